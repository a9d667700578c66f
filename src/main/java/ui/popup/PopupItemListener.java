/*
 * Receives the view id of a tapped popup item; dispatchClick ignores the boolean it returns.
 */
package ui.popup;

public interface PopupItemListener {
	abstract boolean onItemSelected(int itemId);
}
