/*
 * Creates and retargets file-browsing view controllers rooted at a home path. Kind 0 builds a
 * FileViewContainer and any other kind builds a FileListFragment. Both start at homeUrl, which
 * falls back to the download directory when create runs with none set. setHomeUrl stores a new
 * path and, once content exists, pushes it into the existing controller. The fragment drops its
 * recycler views and child views and reopens the path, while the container navigates to it.
 */
package app.presenters;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.f_2;

import app.files.PermissionRequest;

import app.settings.AppSettings;
import app.filecopy.StorageAccess;
import app.files.AppBroadcastReceiver;
import app.files.CurrentUrlSupplier;
import app.files.FileListFragment;
import app.files.FileViewContainer;
import app.files.ViewToggler;
import app.files.MultiReceiver;
import app.core2.MultiTypeHelper;
import app.core3.ResourceDispatcher;
import app.ads.bridge.AdBridge;
import app.holders.IntentDispatcher;

import java.util.ArrayList;

import valnonix.apps.vd.application.MyApplication;

import viewcontroller.ViewController;

public final class StartPagePresenterFactory extends IntentDispatcher {

    /**
     * Null until create or setHomeUrl fills it. After that, every create reuses the stored path.
     */
    public String homeUrl;
    public final int kind;

    public StartPagePresenterFactory(int kind) {
        super();
        this.kind = kind;
    }

    @Override
    public final ViewController create() {

        switch (this.kind) {
            default: {
                // The first create without a set path reads the download directory and keeps it
                // for later calls.
                if (homeUrl == null) {
                    homeUrl = AppSettings.getDownloadDirectory();
                }

                String initialUrl = homeUrl;
                FileListFragment fragment = new FileListFragment();
                fragment.glideManager = new f_2(1);
                fragment.thumbnailCache = new AdBridge(fragment, 28);
                fragment.itemProvider = new ViewToggler(fragment, 1);
                fragment.recyclerViews = new ArrayList<>();
                fragment.downloadReceiver = new MultiReceiver(fragment, 0);
                fragment.currentPath = initialUrl;
                // A new fragment starts as not paused; the container branch does the same.
                fragment.wasPaused = false;
                return fragment;
            }
            case 0: {
                if (homeUrl == null) {
                    homeUrl = AppSettings.getDownloadDirectory();
                }

                String initialUrl = homeUrl;
                FileViewContainer container = new FileViewContainer();
                container.requestManager = new f_2(1);
                container.fileOperations = new ResourceDispatcher(container, 4);
                MyApplication context = MyApplication.getInstance();
                // The clipboard helper wraps storage access built on the application instance.
                container.clipboard = new PermissionRequest(new StorageAccess(context));

                ViewToggler ui =
                    new ViewToggler(container, 0);

                // The same toggler is kept as the container's shared state.
                container.sharedState = ui;

                CurrentUrlSupplier urlSupplier =
                    new CurrentUrlSupplier(container);

                MultiTypeHelper multiTypeHelper = new MultiTypeHelper(2, false);
                multiTypeHelper.second = new ArrayList(4);
                multiTypeHelper.first = urlSupplier;
                // The task queue gets the URL supplier first and a list with initial capacity 4
                // second.
                container.taskQueue = multiTypeHelper;
                container.viewStack = new ArrayList();
                container.downloadReceiver = new AppBroadcastReceiver(container, 0);
                // The container opens at the resolved home path; setHomeUrl later overwrites this
                // value.
                container.homePath = initialUrl;
                container.wasPaused = false;

                return container;
            }
        }
    }

    public final void setHomeUrl(String homeUrl) {

        switch (this.kind) {
            default: {
                this.homeUrl = homeUrl;
                // Before content exists, only the field changes and the next create uses the new
                // path. The cast assumes content was made by create with the same kind.
                if (hasContent()) {
                    FileListFragment fragment = (FileListFragment) content;
                    fragment.currentPath = homeUrl;
                    ArrayList recyclers = fragment.recyclerViews;
                    // Each recycler is released before the list is cleared and the container
                    // emptied. openPath then starts from no lists, so old ones are not kept beside
                    // the new path's.
                    for (RecyclerView view : (ArrayList<RecyclerView>) recyclers) {
                        FileListFragment.releaseRecyclerView(view);
                    }

                    recyclers.clear();
                    fragment.fileListContainer.removeAllViews();
                    fragment.openPath(homeUrl);
                }
                break;
            }
            case 0: {
                this.homeUrl = homeUrl;
                if (hasContent()) {
                    FileViewContainer container = (FileViewContainer) content;
                    // homePath is updated before navigating, so the container's stored home
                    // matches the page it moves to.
                    container.homePath = homeUrl;
                    container.navigateTo(homeUrl);
                }

                break;
            }
        }
    }
}
