/*
 * Applies a row chosen in a single-choice dialog to a pending media selection, then either prompts
 * again or starts playback. Kind 0 turns the row into a Filter for a MediaSelectionCallback. Other
 * kinds turn it into a TrackId for a DashSelectionCallback. Both paths add picks to a list owned
 * by the callback's builder, so each pick joins what earlier steps stored there. Both finish by
 * handing that list and the builder's DownloadItem to DownloadLauncher.
 */
package app.dialog3;

import app.dash.TrackId;
import app.dash.DescriptionId;
import app.download.DownloadItem;
import app.download.DownloadLauncher;
import app.util3.CommonUtils;
import choice.DashDialogBuilder;
import choice.DashSelectionCallback;
import choice.MediaSelectionCallback;
import stream.Filter;
import stream.FilterOption;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * kind 0 handles filter choices. Any other kind handles stream choices. state must match kind:
 * MediaSelectionCallback or DashSelectionCallback.
 */
public final class ItemSelectionHandler extends ListDialogListener {

    public final int kind;
    /**
     * Rows must be FilterOption for kind 0 and DescriptionId otherwise, matching the casts in
     * onItemChosen.
     */
    public final ArrayList items;
    /**
     * When true, index items.size() denotes one extra row after the listed items, and choosing it
     * means no pick.
     */
    public final boolean hasHeader;
    public final Object state;

    public ItemSelectionHandler(ArrayList list, boolean z, Object obj, int i) {
        this.kind = i;
        this.items = list;
        this.hasHeader = z;
        this.state = obj;
    }


    /**
     * Invoked when an item is chosen from the list, executes the corresponding callback
     * depending on the current state.
     */
    @Override
    public final void onItemChosen(int index) {

        switch (this.kind) {
            case 0: {
                Filter selectedFilter;
                ItemSelectionHandler this2 = this;
                // For example, with 3 items and a header, index 3 is that extra row and gives a
                // null filter.
                if (this2.hasHeader && index == this2.items.size()) {
                    selectedFilter = null;
                } else {
                    FilterOption listItem = (FilterOption) this2.items.get(index);
                    selectedFilter = listItem.filter;
                }

                MediaSelectionCallback state = (MediaSelectionCallback) this2.state;

                // Mode 0 may prompt again with a narrowed list. Any other mode records the pick
                // and plays at once.
                switch (state.mode) {

                    case 0: {

                        androidx.recyclerview.widget.b_2 builder = state.builder;
                        ArrayList selectedFilters = (ArrayList) builder.a_5;

                        if (selectedFilter != null) {
                            selectedFilters.add(selectedFilter);
                        }

                        List activeFilters = (List) builder.e;
                        List availableFilters;

                        // Three cases decide what is left to choose. A grouped pick narrows the
                        // list to enabled filters of the same group, an ungrouped pick leaves
                        // nothing, and no pick offers every enabled filter.
                        if (selectedFilter != null && CommonUtils.isNotEmpty(selectedFilter.group)) {

                            String group = selectedFilter.group;

                            availableFilters = new ArrayList(activeFilters.size());
                            for (Filter filter : (List<Filter>) activeFilters) {
                                if (filter.isEnabled() && CommonUtils.isNotEmpty(filter.group) && filter.group.equals(group)) {
                                    availableFilters.add(filter);
                                }
                            }
                            
                            // Make sure first item in the list is same as chosen filter
                            if (availableFilters.size() > 1 && selectedFilter.pinned) {
                                availableFilters.add(0, selectedFilter);
                            }

                        } else if (selectedFilter != null) {

                            // An ungrouped pick yields an empty list, so playback starts with the
                            // picks gathered so far.
                            availableFilters = Collections.emptyList();

                        } else {

                            availableFilters = new ArrayList(activeFilters.size());
                            for (Filter filter : (List<Filter>) activeFilters) {
                                if (filter.isEnabled()) {
                                    availableFilters.add(filter);
                                }
                            }
                        }

                        // With one candidate left, it is taken without asking; with none, playback
                        // starts with what was gathered. For example, no pick and three enabled
                        // filters leaves three, so they go to builder.z instead.
                        if (availableFilters.size() <= 1) {

                            if (availableFilters.size() == 1) {
                                selectedFilter = (Filter) availableFilters.get(0);
                                selectedFilters.add(selectedFilter);
                            }

                            DownloadItem downloadItem = (DownloadItem) builder.d;
                            ((DownloadLauncher) builder.f).owner.playWithList(downloadItem, selectedFilters);
                            return;
                        }

                        // More than one choice left: let the user pick again
                        builder.z(availableFilters);
                        return;
                    }

                    default: {

                        androidx.recyclerview.widget.b_2 builder = state.builder;
                        ArrayList selectedFilters = (ArrayList) builder.a_5;

                        // The contains check keeps a repeated pick from appearing twice in the
                        // list.
                        if (selectedFilter != null && !selectedFilters.contains(selectedFilter)) {
                            selectedFilters.add(selectedFilter);
                        }

                        DownloadItem downloadItem = (DownloadItem) builder.d;
                        ((DownloadLauncher) builder.f).owner.playWithList(downloadItem, selectedFilters);
                    }
                }

                return;
            }

            default: {
                TrackId streamFormat;
                ItemSelectionHandler this3 = this;
                // Same header rule as the filter branch: the extra row gives a null TrackId.
                if (this3.hasHeader && index == this3.items.size()) {
                    streamFormat = null;
                } else {
                    DescriptionId format = (DescriptionId) this3.items.get(index);
                    streamFormat = format.id;
                }

                DashSelectionCallback state = (DashSelectionCallback) this3.state;

                // Mode 0 records the pick and opens the playlist straight away. Other modes may
                // first ask for audio.
                switch (state.mode) {

                    case 0: {

                        DashDialogBuilder builder = state.builder;
                        ArrayList streamFormats = (ArrayList) builder.selected;

                        if (streamFormat != null) {
                            streamFormats.add(streamFormat);
                        }

                        DownloadItem downloadItem = (DownloadItem) builder.item;
                        ((DownloadLauncher) builder.launcher).openPlaylist(downloadItem, streamFormats);
                        return;
                    }

                    default: {
                        DashDialogBuilder builder = state.builder;
                        ArrayList streamFormats = (ArrayList) builder.selected;
                        if (streamFormat != null) {
                            streamFormats.add(streamFormat);
                        }
                        // With more than one audio choice, chooseAudio is called instead of
                        // opening the playlist, and the pick stays in the list for the next step.
                        if (builder.audioCount > 1) {
                            builder.chooseAudio();
                            return;
                        } else {
                            // With at most one stream left, add the first enabled stream
                            // and open the playlist
                            Iterator it = ((ArrayList) builder.streams).iterator();
                            TrackId s;
                            // Reset so that the pick already added above is not added again when
                            // no stream qualifies.
                            streamFormat = null;
                            // Takes the first stream that is both audio and enabled. If none
                            // qualifies, the playlist opens with the earlier picks alone.
                            while (it.hasNext()) {
                                s = (TrackId) it.next();
                                if (s.isAudio() && s.isEnabled()) {
                                    streamFormat = s;
                                    break;
                                }
                            }

                            if (streamFormat != null) {
                                streamFormats.add(streamFormat);
                            }
                            DownloadItem downloadItem = (DownloadItem) builder.item;
                            ((DownloadLauncher) builder.launcher).openPlaylist(downloadItem, streamFormats);
                            return;
                        }
                    }
                }
            }
        }
    }
}
