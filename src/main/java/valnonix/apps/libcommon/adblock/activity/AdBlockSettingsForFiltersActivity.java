/*
 * Shows the available filters in a vertical list with a divider decoration, and switches between
 * the list and an empty view. onCreate creates the adapter with an empty excludedFilters list and
 * loads its filters once. It wires the list and the empty view, then sets their initial
 * visibility. On every stop, if the adapter has collected entries in excludedFilters, a copy of
 * them is handed to a CacheTask on the default executor.
 */
package valnonix.apps.libcommon.adblock.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.d1_2;

import app.fetch.ExecutorPools;

import app.core.AbstractEncoder;

import app.main.ColorUtils;

import app.browser.CacheTask;

import androidx.appcompat.app.AppCompatActivity;
import app.task.TaskCallback;

import java.util.ArrayList;

import valnonix.apps.vd.R;

import androidx.core.view.ViewCompat;

import app.dispatch.ConverterDispatcher;

import adblock.ui.AdBlockFilterAdapter;

import app.divider.ComponentContainer;

import app.decor.InsetItemDecoration;

public class AdBlockSettingsForFiltersActivity extends AppCompatActivity {
    /** Flags of the navigation bar spacer's insets listener (ConverterDispatcher kind 27); none are set. */
    public static final int DEFAULT_FLAG = 0;

    /**
     * These three fields are assigned in onCreate; updateEmptyState reads all of them, so it must
     * not run before the empty view is found.
     */
    public AdBlockFilterAdapter adapter;
    public RecyclerView filterList;
    public View emptyView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        AbstractEncoder.applyEdgeToEdge(this);
        super.onCreate(savedInstanceState);
        ColorUtils.setupContentView(this, R.layout.adblock_settings_for_filters_activity);

        final var adapter = new AdBlockFilterAdapter();
        // Starts empty for each activity instance and is what onStop later checks for changes.
        adapter.excludedFilters = new ArrayList<>();
        adapter.activity = this;
        // The filter list is fetched once here and not reloaded while the activity lives.
        adapter.filters = adapter.getAvailableFilters();
        this.adapter = adapter;
        adapter.registerAdapterDataObserver(new d1_2(this, 6));

        RecyclerView filterList = findViewById(R.id.activeFilterList);
        this.filterList = filterList;
        filterList.setAdapter(adapter);

        final LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);

        filterList.setLayoutManager(layoutManager);

        var cs = new ComponentContainer(this);
        final var divider = cs.build();

        filterList.addItemDecoration(new InsetItemDecoration(divider, true));

        final var emptyView = findViewById(R.id.activeFilterListEmptyView);
        this.emptyView = emptyView;

        // Sets the initial visibility; the same method can be called again when the adapter's data
        // changes.
        updateEmptyState();

        final View edgeToEdgeNavigationBarSpacer = findViewById(R.id.edgeToEdgeNavigationBarSpacer);
        ViewCompat.setOnApplyWindowInsetsListener(edgeToEdgeNavigationBarSpacer, new ConverterDispatcher(27));
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        final boolean handled = ColorUtils.handleOptionsItem(this, item);
        return handled || super.onOptionsItemSelected(item);
    }

    @Override
    public final void onStop() {
        super.onStop();
        final var changedFilters = adapter.excludedFilters;
        // Nothing is queued when no filters were collected; the list is not cleared afterwards, so
        // a later stop sends the same entries again.
        if (changedFilters.size() > 0) {

            new TaskCallback(25);

            final var task = new CacheTask(1);
            // The task gets a copy of the adapter's list, not the list object itself.
            task.payload = new ArrayList<>(changedFilters);
            // An empty Void array satisfies the varargs parameter of executeOnExecutor.
            task.executeOnExecutor(ExecutorPools.defaultExecutor, new Void[0]);
        }
    }

    public final void updateEmptyState() {
        // Exactly one of the two views is visible: with 0 filters the list is GONE and the empty
        // view VISIBLE, and with 3 it is the reverse.
        final int visibility = adapter.filters.size() > 0 ? View.VISIBLE : View.GONE;
        filterList.setVisibility(visibility);

        final int emptyViewVisibility = adapter.filters.size() == 0 ? View.VISIBLE : View.GONE;
        emptyView.setVisibility(emptyViewVisibility);
    }
}
