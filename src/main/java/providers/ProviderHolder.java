package providers;

import app.datasource.ItemProvider;
import app.datasource.ToggleItemProvider;

/**
 * The rows of a list without ad slots: every position is an item of source (isEnabledAt, "is an ad
 * slot", is always false).
 */
public final class ProviderHolder implements ToggleItemProvider {

    public final ItemProvider source;

    public ProviderHolder(ItemProvider source) {
        this.source = source;
    }

    @Override
    public Object getItem(int position) {
        return source.getItem(position);
    }

    @Override
    public boolean isEnabledAt(int position) {
        // No position is an ad slot.
        return false;
    }

    @Override
    public int getCount() {
        return source.getCount();
    }
}
