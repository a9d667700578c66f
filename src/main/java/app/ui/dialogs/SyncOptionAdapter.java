/*
 * Feeds the static SyncDialogOptions list to a list view and uses each row's position as its id.
 * getView reuses a recycled row when one is given, otherwise it inflates the row layout, and it
 * treats the row's root as a TextView holding the label and a start icon. context must be set
 * before getView is called without a recycled view.
 */
package app.ui.dialogs;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.util.ContextUtils;

import valnonix.apps.vd.R;

public final class SyncOptionAdapter extends BaseAdapter {
    public Context context;

    @Override
    public int  getCount() {
        return  SyncDialogOptions.options.size();
    }

    @Override public Object getItem(int  position) {
        return  (SyncOption) SyncDialogOptions.options.get(     position);
    }

    @Override public long   getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View reused, ViewGroup noParent) {
        // Inflation uses a null parent, so the row is not attached by the inflater.
        View output  = reused != null ? reused :
        LayoutInflater.from(context).inflate(R.layout.browser_vc_bookmarks_sync_dialog_row, null);

        SyncOption option = (SyncOption) SyncDialogOptions.options.get(position);
        // This cast requires the row layout's root view to be a TextView.
        TextView topText  = (TextView )   output;

        topText.setText(option.labelRes);

        // With -1 the start drawable is cleared, so a recycled row shows no icon.
        if (option.iconRes != -1) {
             Drawable icon  = ContextUtils.getDrawable(topText.getContext(), option.iconRes);
             if (icon != null) {
                 // Only the start drawable is replaced. The top, end and bottom drawables already
                 // on the view are kept from getCompoundDrawablesRelative.
                 Drawable[] d = topText.getCompoundDrawablesRelative();
                 topText.setCompoundDrawablesRelativeWithIntrinsicBounds(icon, d[1], d[2], d[3]);
             }
        } else {
             Drawable[] d = topText.getCompoundDrawablesRelative();
             topText.setCompoundDrawablesRelativeWithIntrinsicBounds(null, d[1], d[2], d[3]);
        }
        return output;
    }
}
