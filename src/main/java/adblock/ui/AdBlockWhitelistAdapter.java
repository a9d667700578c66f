/*
 * Shows the ad-block whitelist hostnames as a RecyclerView list, one text row per hostname with a
 * remove button. loadHostnames takes a snapshot of the whitelist from the engine. The bind step
 * tags each remove button with its hostname, so the row's hostname can be read from the clicked
 * view.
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
import locks.DbLock;
import storage.AdblockEngine;
import storage.AdblockWhitelist;

import java.util.ArrayList;

import valnonix.apps.vd.R;

public final class AdBlockWhitelistAdapter extends RecyclerView.Adapter {
    public ArrayList originalHostnames;
    /**
     * Hostnames in display order; getItemCount and onBindViewHolder index into it.
     */
    public ArrayList hostnames;

    /**
     * Copies whitelistRaw while holding DbLock.LOCK, so the read never overlaps other code
     * synchronized on that lock, and the caller gets its own list that it can change without
     * touching the whitelist.
     */
    public static ArrayList loadHostnames() {
        Analytics.getInstance().getClass();
        AdblockWhitelist adblockWhitelist = AdblockEngine.getWhitelist();
        adblockWhitelist.getClass();
        synchronized (DbLock.LOCK) {
            return new ArrayList<>(adblockWhitelist.whitelistRaw);
        }
    }

    @Override
    public final int getItemCount() {
        return this.hostnames.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        AdBlockWhitelistViewHolder adBlockWhitelistViewHolder = (AdBlockWhitelistViewHolder) viewHolder;
        String hostname = (String) this.hostnames.get(i);
        adBlockWhitelistViewHolder.hostnameView.setText(hostname);
        // The tag is reset on each bind; otherwise a recycled row would keep the previous
        // hostname.
        adBlockWhitelistViewHolder.removeButton.setTag(hostname);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = h8_2.g(viewGroup, R.layout.adblock_settings_for_whitelist_item, viewGroup, false);
        AdBlockWhitelistViewHolder adBlockWhitelistViewHolder = new AdBlockWhitelistViewHolder(view);
        adBlockWhitelistViewHolder.hostnameView = (TextView) view.findViewById(R.id.hostname);
        adBlockWhitelistViewHolder.removeButton = (ImageButton) view.findViewById(R.id.removeButton);
        adBlockWhitelistViewHolder.removeButton.setOnClickListener(new m_2(this, 18));
        return adBlockWhitelistViewHolder;
    }
}
