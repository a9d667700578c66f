/*
 * Read access to items by position, along with their total count.
 */
package app.datasource;

public interface ItemProvider {

    Object getItem(int position);

    int getCount();
}
