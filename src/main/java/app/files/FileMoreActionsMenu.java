package app.files;

import android.content.res.ColorStateList;
import android.view.View;

import com.google.android.material.appbar.MaterialToolbar;

import ui.popup.PopupItemListener;
import ui.popup.PopupMenuHolder;
import valnonix.apps.vd.R;

/**
 * The more-actions popup of the files view, anchored on the toolbar: create folder, sort, copy,
 * cut, paste, convert to audio, merge playlist, rename, delete, select all / none. A tapped item
 * goes to the view's onItemSelected. Style 0 is the phone layout, 1 the large-screen one.
 */
public final class FileMoreActionsMenu extends PopupMenuHolder {

    private static final int[] ITEM_IDS = {
            R.id.createFolder, R.id.sort, R.id.copy, R.id.cut, R.id.paste, R.id.covertToAudio,
            R.id.mergePlayList, R.id.rename, R.id.delete, R.id.checkAll, R.id.unCheckAll
    };

    public final int style;

    public FileMoreActionsMenu(MaterialToolbar toolbar, PopupItemListener listener, int style) {
        super(toolbar, listener);
        this.style = style;
    }

    @Override
    public int getLayoutId() {
        return style == 0 ? R.layout.file_vc_more_actions_menu : R.layout.file_vc_more_actions_menu_large;
    }

    @Override
    public int[] getItemIds() {
        return ITEM_IDS;
    }

    @Override
    public View getContainerView() {
        return anchorView;
    }

    /** Only tab rows are tinted (PopupMenuHolder.updateColors); a menu keeps its theme colours. */
    @Override
    public void applyTint(ColorStateList tint) {
    }
}
