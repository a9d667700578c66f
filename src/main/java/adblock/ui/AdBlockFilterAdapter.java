/*
 * Drives a RecyclerView list of ad-block filter entries (TrackedItem) for
 * AdBlockSettingsForFiltersActivity. getItemCount and onBindViewHolder read the filters list, and
 * onCreateViewHolder builds rows whose remove buttons each get a click listener. Each bound row
 * tags its remove button with its TrackedItem, so the entry can be reached from the clicked view.
 * getAvailableFilters is a separate query that subtracts excludedFilters from the store's full
 * filter list.
 */
package adblock.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.applovin.impl.h8_2;
import com.google.android.material.datepicker.m_2;

import analytics.Analytics;
import app.model.TrackedItem;
import storage.AdblockEngine;
import storage.AdblockSubscriptionStore;

import java.util.ArrayList;

import valnonix.apps.libcommon.adblock.activity.AdBlockSettingsForFiltersActivity;
import valnonix.apps.vd.R;

public final class AdBlockFilterAdapter extends RecyclerView.Adapter {
    public AdBlockSettingsForFiltersActivity activity;
    /**
     * Entries shown, one row per element in index order; must be non-null before the list asks for
     * its size.
     */
    public ArrayList filters;
    /**
     * Filters that getAvailableFilters leaves out; they are matched with contains, so by
     * TrackedItem equality.
     */
    public ArrayList excludedFilters;

    /**
     * Returns a new list, in store order, holding the available filters that are not listed in
     * excludedFilters. The exclusion test relies on TrackedItem equality (by row id).
     */
    public final ArrayList getAvailableFilters() {
        ArrayList arrayList = new ArrayList<>(16);
        // These getClass calls only throw NullPointerException when the instance or store is null;
        // their results are discarded.
        Analytics.getInstance().getClass();
        AdblockEngine.getStore().getClass();
        for (TrackedItem adblockFilterUnit : (ArrayList<TrackedItem>) AdblockSubscriptionStore.getAvailableFilters()) {
            if (!this.excludedFilters.contains(adblockFilterUnit)) {
                arrayList.add(adblockFilterUnit);
            }
        }
        return arrayList;
    }

    @Override
    public final int getItemCount() {
        return this.filters.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        AdBlockFilterViewHolder adBlockFilterViewHolder = (AdBlockFilterViewHolder) viewHolder;
        TrackedItem adblockFilterUnit = (TrackedItem) this.filters.get(i);
        adBlockFilterViewHolder.getClass();
        String name = adblockFilterUnit.name;
        adBlockFilterViewHolder.filterNameView.setText(name);
        String title = adblockFilterUnit.title;
        // Falls back to the path when the title is null or empty, e.g. title "" with path "p"
        // shows "p".
        String attribution = title != null && !title.isEmpty() ? adblockFilterUnit.title : adblockFilterUnit.path;
        adBlockFilterViewHolder.filterAttributionView.setText(attribution);
        // The tag is reset on every bind because rows are recycled; otherwise a reused row's
        // button would still carry the entry it showed before.
        adBlockFilterViewHolder.removeButton.setTag(adblockFilterUnit);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = h8_2.g(viewGroup, R.layout.adblock_settings_for_filters_item, viewGroup, false);
        AdBlockFilterViewHolder adBlockFilterViewHolder = new AdBlockFilterViewHolder(view);
        adBlockFilterViewHolder.filterNameView = (TextView) view.findViewById(R.id.filterName);
        adBlockFilterViewHolder.filterAttributionView = (TextView) view.findViewById(R.id.filterAttribution);
        adBlockFilterViewHolder.removeButton = (ImageButton) view.findViewById(R.id.removeButton);
        // The listener is attached once per created row, not per bind, so the entry for a click
        // has to come from the tag set in onBindViewHolder.
        adBlockFilterViewHolder.removeButton.setOnClickListener(new m_2(this, 16));
        return adBlockFilterViewHolder;
    }
}
