package app.storage.bar;

import android.widget.Spinner;

import androidx.appcompat.app.ActionBar;

import app.bookmarks.TaggedHolder;
import app.files.FileViewContainer;
import app.storage.ProviderHolder;
import app.storage.StorageProvider;
import components.ComponentContainer;
import storage2.StorageSelectionListener;

/**
 * The storage chooser of the files view when the device has more than one storage: a spinner of
 * the storage roots shown in the action bar while the view is started. Choosing a storage opens
 * its root in the view (selectionCallback holds the FileViewContainer); navigating elsewhere
 * moves the spinner to the storage of the new path.
 */
public final class StorageBarController implements StorageSelectionListener {

    public final int kind;
    public ActionBar actionBar;
    public ComponentContainer toolbarHolder;
    public TaggedHolder selectionCallback;
    public int selectedIndex;
    public Spinner spinnerView;

    public StorageBarController(int kind) {
        this.kind = kind;
    }

    /** The view went to path: select the storage holding it, without navigating again. */
    @Override
    public void onPathSelected(String normalizedPath) {
        StorageProvider provider = ProviderHolder.getInstance().provider;
        int index = provider.directories.indexOf(provider.findRoot(normalizedPath, provider.directories));
        if (index != -1 && index != selectedIndex) {
            selectedIndex = index;
            spinnerView.setSelection(index);
        }
    }

    /** The user picked the storage at position: its root opens in the files view. */
    public void onStorageSelected(int position) {
        if (position == selectedIndex) {
            return;
        }
        selectedIndex = position;
        String root = ProviderHolder.getInstance().provider.directories.get(position);
        ((FileViewContainer) selectionCallback.value).navigateTo(root);
    }

    /** The view stopped: the spinner leaves the action bar (the view restores its options). */
    @Override
    public void onCancel() {
        actionBar.setCustomView(null);
    }

    /** The view started: the spinner takes the title's place in the action bar. */
    @Override
    public void onConfirm() {
        actionBar.setCustomView(spinnerView);
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM,
                ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_SHOW_TITLE);
    }
}
