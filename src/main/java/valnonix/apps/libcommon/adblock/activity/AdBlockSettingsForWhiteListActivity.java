/*
 * Shows the ad-block whitelist of hostnames with an add button and an empty-state view. At
 * creation the adapter's current and original hostname fields are set to the same loaded
 * collection. On every stop the two are compared, and each hostname in either one but not both is
 * sent as its own local broadcast. Additions and removals are not told apart in those broadcasts.
 */
package valnonix.apps.libcommon.adblock.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.d1_2;

import com.google.android.material.datepicker.m_2;

import app.core.AbstractEncoder;

import app.main.ColorUtils;

import pool.BoundedPool;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.TreeSet;

import valnonix.apps.vd.R;

import androidx.core.view.ViewCompat;

import adblock.ui.AdBlockWhitelistAdapter;

import app.App;

public class AdBlockSettingsForWhiteListActivity extends AppCompatActivity {
    /** Flags the whitelist screen is started with; none are set. */
    public static final int DEFAULT_FLAG = 0;

    public AdBlockWhitelistAdapter adapter;
    public RecyclerView hostList;
    public View emptyView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        AbstractEncoder.applyEdgeToEdge(this);
        super.onCreate(savedInstanceState);
        ColorUtils.setupContentView(this, R.layout.adblock_settings_for_whitelist_activity);

        final View addButton = findViewById(R.id.addButton);
        addButton.setOnClickListener(new m_2(this, 17));

        final var adapter = new AdBlockWhitelistAdapter();
        // Both fields start as the same object, so onStop finds changes only if the adapter later
        // assigns a different collection to hostnames; changes made in place to this object show
        // up in both and cancel out.
        adapter.hostnames = adapter.originalHostnames = AdBlockWhitelistAdapter.loadHostnames();
        this.adapter = adapter;
        adapter.registerAdapterDataObserver(new d1_2(this, 7));

        final RecyclerView hostList = findViewById(R.id.hostList);
        this.hostList = hostList;
        hostList.setAdapter(adapter);

        final LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);

        hostList.setLayoutManager(layoutManager);

        final var emptyView = findViewById(R.id.hostListEmptyView);
        this.emptyView = emptyView;

        updateEmptyState();

        // This is the same hostList view found again, so the first insets listener is attached to
        // the list.
        final View rootView = findViewById(R.id.hostList);

        ViewCompat.setOnApplyWindowInsetsListener(rootView, new BoundedPool(23));
        ViewCompat.setOnApplyWindowInsetsListener(addButton, new BoundedPool(22));
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        final boolean handled = ColorUtils.handleOptionsItem(this, item);
        return handled || super.onOptionsItemSelected(item);
    }

    @Override
    public final void onStop() {
        super.onStop();

        final var adapter = this.adapter;
        final var originalWhitelist = adapter.originalHostnames;
        final var currentWhitelist = adapter.hostnames;

        // Builds the symmetric difference: for original {a, b} and current {b, c}, diff is {a},
        // reversedDiff is {c} and the union is {a, c}, giving two broadcasts.
        final var diff = new HashSet<>(originalWhitelist);
        diff.removeAll(currentWhitelist);
        final var reversedDiff = new HashSet<>(currentWhitelist);
        reversedDiff.removeAll(originalWhitelist);
        // The result is a new set holding diff's elements, kept as a TreeSet only if diff is one,
        // and reversedDiff is then added to it.
        final Set<String> diffTemp;
        if ((Set) diff instanceof TreeSet) {
            diffTemp = new TreeSet<>(diff);
        }
        else {
            diffTemp = new HashSet<>(diff);
        }
        diffTemp.addAll(reversedDiff);
        final var changedHosts = diffTemp;

        // Iteration order follows the set, so broadcast order is not guaranteed; an unchanged list
        // sends nothing.
        for (var host : new ArrayList<>(changedHosts)) {
            // Each intent carries one hostname, with no flag saying whether it was added or
            // removed.
            final var intent = new Intent("ADBLOCK_WHITE_LIST_MODIFIED_MSG");
            intent.putExtra("ADBLOCK_WHITE_LIST_MODIFIED_MSG_HOSTNAME_PARAM", host);
            App.sendLocalBroadcast(intent);
        }
    }

    public final void updateEmptyState() {
        // As on the filters screen, only one of the list and the empty view is visible at a time,
        // decided by the current hostname count.
        final int visibility = adapter.hostnames.size() > 0 ? View.VISIBLE : View.GONE;
        hostList.setVisibility(visibility);

        final int emptyViewVisibility = adapter.hostnames.size() == 0 ? View.VISIBLE : View.GONE;
        emptyView.setVisibility(emptyViewVisibility);
    }
}
