/*
 * Items by position with their count, plus whether each position is enabled.
 */
package app.datasource;

public interface ToggleItemProvider {

    Object getItem(int position);

    boolean isEnabledAt(int position);

    int getCount();
}
