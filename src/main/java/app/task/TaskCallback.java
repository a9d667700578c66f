package app.task;

import android.content.Context;
import android.os.AsyncTask;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayDeque;
import java.util.ArrayList;

import adblock2.RequestFilter;
import app.bookmarks.TaggedHolder;
import app.history.HistoryItemCallback;
import app.multi.TypedHolder;
import app.store.QueueStorage;
import app.suggest.AutoCompleteAdapter;
import config.BoundedPool;
import features.AdBlockFeatureFlags;
import features.MinerFeatureFlags;
import filterengine.FilterRegistry;
import selection.Selectable;

/**
 * A callback and holder whose role the kind picks:
 * <ul>
 * <li>2: the owner of a variant resolution (a running AsyncTask): isActive while not cancelled;</li>
 * <li>7: media info a page script reported: request (the thumbnail), key (the media address) and
 * name (the title);</li>
 * <li>25 and 26: the slot of one filter engine, ad block (25) or miner blocking (26): filter (its
 * RequestFilter), storage (the engine) and target (the ad-block update queue, or the miner
 * engine); made once per engine and shared;</li>
 * <li>27: a fixed query (first, second, third);</li>
 * <li>28: the URL-bar suggestions panel shown over the browser below root: create, isCreated,
 * show, isShowing, dismiss/close; tabController loads a chosen suggestion;</li>
 * <li>a view-update runner: current is the running update task, further ones wait and start when
 * onTaskDone is told the current one ended.</li>
 * </ul>
 */
public final class TaskCallback {
    public final int kind;

    public Object target;
    public Object first;
    public Object second;
    public Object third;
    public Object request;
    public Object key;
    public Object name;
    public Object storage;
    public Object filter;

    public Object current;
    private final ArrayDeque<AsyncTask> queued = new ArrayDeque<>();

    public Object root;
    public Object tabController;
    public Object container;
    public Object contentView;
    private PopupWindow popup;

    private static Object[] adBlockSlot;
    private static Object[] minerSlot;

    public TaskCallback(int kind) {
        this.kind = kind;
        if (kind == 25 || kind == 26) {
            Object[] slot = engineSlot(kind);
            this.filter = slot[0];
            this.storage = slot[1];
            this.target = slot[2];
        }
    }

    public TaskCallback(int kind, boolean unused) {
        this(kind);
    }

    public TaskCallback(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    public TaskCallback(Object first, Object second, Object third) {
        this.kind = 0;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    private static synchronized Object[] engineSlot(int kind) {
        if (kind == 25) {
            if (adBlockSlot == null) {
                TypedHolder engine = TypedHolder.getSharedInstance();
                RequestFilter requestFilter = new RequestFilter("AdBlock", engine, new BoundedPool(), null,
                        new Selectable() {
                            @Override
                            public boolean isSelected() {
                                return AdBlockFeatureFlags.isEnabled();
                            }
                        });
                adBlockSlot = new Object[]{requestFilter, engine, QueueStorage.getInstance()};
            }
            return adBlockSlot;
        }
        if (minerSlot == null) {
            TypedHolder engine = FilterRegistry.getInstance().engine;
            RequestFilter requestFilter = new RequestFilter("Miner", engine, new BoundedPool(), null,
                    new Selectable() {
                        @Override
                        public boolean isSelected() {
                            return MinerFeatureFlags.isEnabled();
                        }
                    });
            minerSlot = new Object[]{requestFilter, engine, engine};
        }
        return minerSlot;
    }

    /** Kind 2: the resolution's owner still wants results. */
    public boolean isActive() {
        return !((AsyncTask) this.target).isCancelled();
    }

    // View-update runner

    /** Runs task now when nothing runs, else after the ones before it. */
    public synchronized void submit(AsyncTask task) {
        if (current == null) {
            current = task;
            task.execute();
        } else {
            queued.add(task);
        }
    }

    /** The current update ended (its task cleared current); the next waiting one starts. */
    public synchronized void onTaskDone() {
        if (current != null) {
            return;
        }
        AsyncTask next = queued.poll();
        if (next != null) {
            current = next;
            next.execute();
        }
    }

    // Kind 28: the suggestions panel

    public boolean isCreated() {
        return contentView != null;
    }

    /** Builds the panel: a list of suggestions under root; not shown yet. */
    public void create() {
        View anchor = (View) this.root;
        Context context = anchor.getContext();
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        AutoCompleteAdapter adapter = new AutoCompleteAdapter();
        adapter.controller = new TaggedHolder(this, 0);
        adapter.iconCache = new HistoryItemCallback(adapter);
        adapter.suggestions = new ArrayList();
        adapter.historyItems = new ArrayList();
        // Marks the typed text in the titles and addresses of the content rows.
        adapter.imageLoader = new TypedHolder(context);
        list.setAdapter(adapter);
        FrameLayout content = new FrameLayout(context);
        content.addView(list, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        this.contentView = content;
        this.container = content;
        this.popup = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        this.popup.setOutsideTouchable(true);
    }

    /** Shows the panel below root, creating it first when needed. */
    public void show() {
        if (!isCreated()) {
            create();
        }
        if (!popup.isShowing()) {
            // Over the top of the browser content, right under the toolbar with the URL bar.
            View anchor = (View) this.root;
            int[] location = new int[2];
            anchor.getLocationInWindow(location);
            popup.showAtLocation(anchor, Gravity.TOP | Gravity.START, 0, location[1]);
        }
    }

    public boolean isShowing() {
        return popup != null && popup.isShowing();
    }

    public void dismiss() {
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }
    }

    /** A suggestion was chosen: the panel goes away. */
    public void close() {
        dismiss();
    }
}
