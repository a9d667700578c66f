/*
 * Interface for any object that can supply its RecyclerView.
 */
package app.list;

import androidx.recyclerview.widget.RecyclerView;

public interface RecyclerViewProvider {
    
    RecyclerView getRecyclerView();
}
