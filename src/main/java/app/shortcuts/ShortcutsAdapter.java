/*
 * Shows the start page's shortcut tiles from the shortcut store. init loads them once and
 * registers the adapter as a store listener. Each store change triggers onNotify, which reloads a
 * position-sorted copy into items and redraws. The mode field, shared by every bound tile, decides
 * whether a tap opens the tile's address or removes it. items is null until the first reload, so
 * init must run before the list asks for a count.
 */
package app.shortcuts;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import app.browser.model.ShortcutEntry;
import app.browser.startpage.StartPageViewController;
import app.core.BackgroundRunner;
import callbacks.AdapterCallback;
import callbacks.Notifiable;
import shortcuts.TutorialController;
import storage.AdblockEngine;
import valnonix.apps.vd.R;

/**
 * The start page's shortcut tiles: the stored shortcuts in their order, reloaded whenever the
 * store changes while registered. Mode 1 opens a tile's address in the current tab; a long press
 * switches to mode 2, where tapping a tile removes it (the controller's reset returns to mode 1).
 */
public final class ShortcutsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Notifiable {
    /**
     * The sorted list the tiles are bound from; each reload replaces it with a new list.
     */
    public ArrayList items;
    /** The list being filled by a reload before it replaces items. */
    public ArrayList itemBuffer;
    public AdapterCallback callback;
    public int mode;
    public boolean registered;
    public ComponentActivity activity;
    public View rootView;
    public StartPageViewController controller;
    public TutorialController tutorial;

    /** Loads the shortcuts and follows the store's changes until the controller lets go. */
    public void init() {
        reload();
        // The flag makes the adapter register only once, even if init is called again.
        synchronized (this) {
            if (!registered) {
                AdblockEngine.getShortcutStore().addListener(this);
                registered = true;
            }
        }
    }

    @Override
    public void onNotify() {
        // The reload and the redraw run together in one posted task, so the redraw always follows
        // the list it shows.
        BackgroundRunner.post(new Runnable() {
            @Override
            public void run() {
                reload();
                notifyDataSetChanged();
            }
        });
    }

    private void reload() {
        itemBuffer.clear();
        itemBuffer.addAll(AdblockEngine.getShortcutStore().getShortcuts());
        // Sorts by stored position, ascending: positions 3, 0, 2 become 0, 2, 3.
        Collections.sort(itemBuffer, new Comparator() {
            @Override
            public int compare(Object a, Object b) {
                return Integer.compare(((ShortcutEntry) a).position, ((ShortcutEntry) b).position);
            }
        });
        // A new list is made so that the next reload's clear of itemBuffer never changes the list
        // that tiles are bound from.
        items = new ArrayList(itemBuffer);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.browser_vc_start_page_shortcut, parent, false);
        // The subclass body is empty because RecyclerView.ViewHolder is abstract.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ShortcutEntry entry = (ShortcutEntry) items.get(position);
        View view = holder.itemView;
        ((TextView) view.findViewById(R.id.title)).setText(entry.title);
        ImageView icon = view.findViewById(R.id.icon);
        // Without a stored icon, the tile shows a letter icon made from the title and address.
        icon.setImageBitmap(entry.icon != null ? entry.icon : ShortcutEntry.createDefaultIcon(entry.title, entry.url));
        view.findViewById(R.id.removeBadge).setVisibility(mode == 2 ? View.VISIBLE : View.GONE);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mode == 2) {
                    // The store then notifies this adapter, which reloads and drops the tile.
                    AdblockEngine.getShortcutStore().remove(entry);
                } else {
                    controller.host.tabController.loadUrlInCurrentTab(entry.url);
                }
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mode != 2) {
                    mode = 2;
                    notifyDataSetChanged();
                }
                // Returning true consumes the press, so the click listener does not also fire.
                return true;
            }
        });
    }
}
