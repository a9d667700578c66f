/*
 * Marks an object that can report whether it is currently selected.
 */
package selection;

public interface Selectable {
    boolean isSelected();
}
