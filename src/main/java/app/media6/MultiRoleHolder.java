/*
 * One class serving several unrelated roles, chosen by the constructor used. Each constructor sets
 * kind and builds or stores target, and each method casts target to the type its role needs.
 * Calling a method meant for another role therefore fails with ClassCastException. The roles are
 * list data over a download or file-browser adapter, reading the application's meta-data Bundle,
 * reading a JSON settings file, walking a document tree for a ColorUtils listener, Glide loader
 * and fetcher factories, and refreshing a browser menu.
 */
package app.media6;

import android.content.ClipDescription;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.DocumentsContract;
import android.text.TextUtils;
import android.util.Log;
import android.widget.PopupWindow;

import androidx.activity.ComponentActivity;

import app.doctree.ColorUtils;

import com.bumptech.glide.load.data.DataFetcher;

import app.util3.CommonUtils;

import compat.BaseContentInfo;

import content.PlatformContentInfo;

import app.datasource.ItemProvider;

import app.download.list.DownloadListAdapter;

import app.filebrowser.FileBrowserAdapter;

import fileio.StreamUtils;

import app.multi.TypedHolder;

import com.bumptech.glide.load.model.AssetUriLoader;
import com.bumptech.glide.load.model.AssetUriLoader.AssetFetcherFactory;
import com.bumptech.glide.load.model.ModelCache;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.load.model.UriLoader;

import valnonix.apps.vd.viewcontainer.internal.webbrowser.menu.BrowserMoreActionsMenuWithNavigation;

import org.json.JSONObject;

import promo.PromoRepository;

import persistence.FileStore;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

public final class MultiRoleHolder implements
    ItemProvider, PromoRepository, ModelLoaderFactory, UriLoader.LocalUriFetcherFactory, AssetFetcherFactory {

    /**
     * getItem and getCount test for 3 and build tests for 9; the kinds fixed by the other
     * constructors are not tested in this class.
     */
    public final int kind;
    /**
     * Role-specific object whose type depends on the constructor and is recovered by casts in each
     * method.
     */
    public final Object target;

    public MultiRoleHolder(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Keeps the listener as target, with kind 12, for copyDocumentTree.
     */
    public MultiRoleHolder(TypedHolder source, ColorUtils listener) {
        this.kind = 12;
        this.target = listener;
    }

    public MultiRoleHolder(Context context) {
        this.kind = 2;
        Bundle metaData;
        try {
            // Flag 128 is PackageManager.GET_META_DATA, which is needed for metaData to be filled
            // in. A missing bundle becomes Bundle.EMPTY so getSessionEnabled can query it
            // directly.
            metaData = context.getPackageManager()
                              .getApplicationInfo(context.getPackageName(), 128).metaData;
        } catch (PackageManager.NameNotFoundException e) {
            // NameNotFoundException is checked; sneakyThrow rethrows it unchanged, and its return
            // type lets the call be written as a throw statement.
            throw sneakyThrow(e);
        }
        this.target = metaData == null ? Bundle.EMPTY : metaData;
    }

    public MultiRoleHolder() {
        this.kind = 10;
        // Glide model cache bounded at 500 entries.
        this.target = new ModelCache(500L);
    }

    public MultiRoleHolder(FileStore fileStore) {
        this.kind = 1;
        // Points at a JSON settings file directly under the store's root directory;
        // readSettingsJson reads it.
        this.target = new File((File) fileStore.rootDir, "com.crashlytics.settings.json");
    }

    public MultiRoleHolder(Uri uri, ClipDescription clipDescription, Uri linkUri) {
        this.kind = 4;
        // From SDK 25 the target is a PlatformContentInfo; below that it is a BaseContentInfo with
        // the three values copied into its fields.
        if (Build.VERSION.SDK_INT >= 25) {
            this.target = new PlatformContentInfo(uri, clipDescription, linkUri);
        } else {
            var contentInfo = new BaseContentInfo();
            contentInfo.contentUri = uri;
            contentInfo.description = clipDescription;
            contentInfo.linkUri = linkUri;
            this.target = contentInfo;
        }
    }

    @Override
    public Object getItem(int position) {
        var adapter = this.target;
        // Kind 3 reads a DownloadListAdapter's items. Every other kind is treated as a
        // FileBrowserAdapter, so positions index its filtered list, and getCount follows the same
        // rule.
        if (kind == 3) {
            var downloadListAdapter = (DownloadListAdapter) adapter;
            return downloadListAdapter.items.get(position);
        } else
            return ((FileBrowserAdapter) adapter).filteredItems.get(position);
    }

    @Override
    public int getCount() {
        var adapter = this.target;
        if (kind == 3) {
            var downloadListAdapter = (DownloadListAdapter) adapter;
            return downloadListAdapter.items.size();
        } else
            return ((FileBrowserAdapter) adapter).filteredItems.size();
    }

    @Override
    public DataFetcher build(Uri uri) {
        // Used through the UriLoader built below, which requires target to be a ContentResolver.
        return new com.bumptech.glide.load.data.StreamLocalUriFetcher((ContentResolver) target, uri);
    }

    @Override
    public DataFetcher buildFetcher(AssetManager manager, String path) {
        return new com.bumptech.glide.load.data.StreamAssetPathFetcher(manager, path);
    }

    /**
     * Returns null rather than false when the key is absent, so callers can tell an unset value
     * from a disabled one.
     */
    public Boolean getSessionEnabled() {
        var bundle = (Bundle) this.target;
        if (bundle.containsKey("firebase_sessions_enabled")) {
            return bundle.getBoolean("firebase_sessions_enabled");
        }
        return null;
    }

    /**
     * Returns the parsed settings, or null when the file is missing or when reading or parsing
     * throws. The finally block hands the stream, which may be null, to closeQuietly.
     */
    public JSONObject readSettingsJson() {
        Log.isLoggable("FirebaseCrashlytics", 3);
        FileInputStream stream = null;
        JSONObject settings = null;
        try {
            var file = (File) this.target;
            if (file.exists()) {
                stream = new FileInputStream(file);
                var json = StreamUtils.readString(stream);
                settings = new JSONObject(json);
            } else {
                Log.isLoggable("FirebaseCrashlytics", 2);
                settings = null;
            }
        } catch (final Exception ex) {
            return settings;
        } finally {
            StreamUtils.closeQuietly(stream);
        }
        return settings;
    }

    /**
     * Walks a document tree depth first: onDirectoryStart before a directory's children, onFile
     * for each document with a non-empty MIME type other than the directory type, and
     * onDirectoryEnd after the children.
     */
    public int copyDocumentTree(final TypedHolder holder) {
        final boolean isDirectory = holder.isDirectory();
        final ColorUtils listener = (ColorUtils) this.target;
        if (isDirectory) {
            listener.onDirectoryStart(holder);
        }
        final String mimeType = CommonUtils.queryString(
                (ComponentActivity) holder.primary,
                (Uri) holder.secondary,
                "mime_type");
        // A directory reports the directory MIME type, so it gets start and end calls but not
        // onFile; a document with an empty type gets no onFile at all.
        if (!"vnd.android.document/directory".equals(mimeType)
                && !TextUtils.isEmpty(mimeType)) {
            listener.onFile(holder);
        }
        int result = 1;
        int childResult;
        if (isDirectory) {
            final Context context = (ComponentActivity) holder.primary;
            final ContentResolver contentResolver = context.getContentResolver();
            final Uri treeUri = (Uri) holder.secondary;
            // Queries the tree's children for document_id only and rebuilds each id as a document
            // URI under the same tree, so each child directory can be listed in turn.
            final Uri childrenUri = DocumentsContract.buildChildDocumentsUriUsingTree(
                    treeUri, DocumentsContract.getDocumentId(treeUri));
            final ArrayList<Uri> list = new ArrayList<Uri>();
            Cursor cursor = null;
            try {
                cursor = contentResolver.query(childrenUri, new String[] { "document_id" }, (String) null, (String[]) null, (String) null);
                while (cursor.moveToNext()) {
                    list.add(DocumentsContract.buildDocumentUriUsingTree(treeUri, cursor.getString(0)));
                }
            }
            catch (final Exception ex) {
                // A failed query is swallowed, and the directory is walked with whatever ids were
                // read before the failure; a null cursor ends up here too.
                ex.toString();
            }
            finally {
                if (cursor != null) {
                    try {
                        cursor.close();
                    }
                    catch (final RuntimeException ex2) {
                        throw ex2;
                    }
                    catch (final Exception ex3) {}
                }
            }
            // Each child becomes a new TypedHolder built from the same context and its URI, then
            // is walked recursively in query order.
            final Uri[] children = list.toArray(new Uri[list.size()]);
            final TypedHolder[] childHolders = new TypedHolder[children.length];
            for (int i = 0; i < children.length; ++i) {
                childHolders[i] = new TypedHolder(23, context, children[i]);
            }
            // Stop at the first child that does not report success.
            childResult = 1;
            for (int i = 0; i < childHolders.length && childResult == 1; ++i) {
                childResult = this.copyDocumentTree(childHolders[i]);
            }
        } else {
            childResult = 1;
        }
        // onDirectoryEnd runs only when the last child walked returned 1; otherwise that child's
        // result is returned instead of 1.
        if (childResult == 1 && isDirectory) {
            listener.onDirectoryEnd(holder);
        } else {
            result = childResult;
        }
        return result;
    }

    @Override
    public boolean shouldUpdate() {
        // True only while the menu's popup exists and is showing.
        var menu = (BrowserMoreActionsMenuWithNavigation) target;
        var popupWindow = (PopupWindow) menu.popupWindow;
        return (popupWindow != null) && popupWindow.isShowing();
    }

    @Override
    public void refresh() {
        int itemCount = BrowserMoreActionsMenuWithNavigation.DEFAULT_VALUE;
        ((BrowserMoreActionsMenuWithNavigation) target).updateBuyProText();
    }

    @Override
    public void teardown() {
        // Holds nothing of its own, so nothing is released.
    }

    @Override
    public ModelLoader build(MultiModelLoaderFactory registry) {
        // Kind 9 needs an AssetManager target and passes this object as the asset fetcher factory.
        // Every other kind builds a UriLoader using this object as the local-URI fetcher factory,
        // so build(Uri) must then find a ContentResolver target.
        if (kind == 9) {
            return new AssetUriLoader((AssetManager) this.target, this);
        }
        return new UriLoader(this);
    }

    // Rethrows a checked exception without declaring or wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
