/*
 * A spinner adapter over storage locations: labels and paths are parallel lists read by position,
 * and getCount takes its size from labels, so paths needs at least as many entries. The closed
 * spinner shows only the label. Each drop-down row also gets an icon chosen by whether the path is
 * removable, and a text tint that marks the spinner's current selection. The selection is read
 * through spinnerHost, whose target must be a StorageBarController whose spinnerView is a Spinner.
 */
package storage2;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import app.storage.bar.StorageBarController;

import com.applovin.impl.h8_2;
import com.bumptech.glide.c_2;

import app.util.ContextUtils;
import colors.ColorUtils;
import actions.ActionRunner;
import app.storage.ProviderHolder;

import java.util.ArrayList;

import valnonix.apps.vd.R;

public final class StorageListAdapter extends BaseAdapter implements SpinnerAdapter
{
    /**
     * Row texts, one per position; the size of this list is the item count for both views.
     */
    public ArrayList<String> labels;
    /**
     * Storage path for each label at the same index; only getDropDownView reads it, to pick the
     * icon.
     */
    public ArrayList<String> paths;
    /**
     * Its target is cast to StorageBarController on every drop-down bind, so a target of any other
     * type throws ClassCastException there.
     */
    public ActionRunner spinnerHost;

    @Override
    public final int getCount()
    {
        return labels.size();
    }

    @Override
    public final Object getItem(int position)
    {
        return labels.get(position);
    }

    @Override
    public final long getItemId(int position)
    {
        // The id is the position itself, so ids follow the order of the lists rather than
        // identifying a storage.
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent)
    {
        View view = convertView;
        // A recycled row is reused as is; a new one is created only when convertView is null.
        if (view == null) {
            view = h8_2.g(parent, R.layout.storage_list_item, parent, false);
        }
        TextView title = view.findViewById(R.id.title);
        title.setText(labels.get(position));
        return view;
    }

    @Override
    public final View getDropDownView(int position, View convertView, ViewGroup parent)
    {
        var view = convertView;
        if (view == null) {
            view = h8_2.g(parent, R.layout.storage_list_dropdown_item, parent, false);
        }
        final TextView title = view.findViewById(R.id.title);
        title.setText(labels.get(position));
        // icon
        final Context context = view.getContext();
        final String path = paths.get(position);
        // Removable paths get the SD-card icon and all others the phone icon, as decided by
        // ProviderHolder for each bind.
        final int resId = ProviderHolder.getInstance().isRemovable(path) ?
                R.drawable.ic_sd_card_black_24dp
                :
                R.drawable.ic_phone_black_24dp;
        final Drawable icon = ContextUtils.getDrawable(context, resId);
        // Compound drawables are ordered left, top, right, bottom, so the icon goes on the left
        // (slot 0) when isRtl() is true and on the right (slot 2) otherwise.
        final int index = ColorUtils.isRtl() ? 0 : 2;
        // When no drawable is found, a recycled row keeps whatever icon it already had.
        if (icon != null) {
            // The existing drawables are read first so the other three slots survive the reset.
            final Drawable[] dr = title.getCompoundDrawables();
            dr[index] = icon;
            title.setCompoundDrawablesWithIntrinsicBounds(dr[0], dr[1], dr[2], dr[3]);
        }
        // tint
        final Spinner spinner = (Spinner) ((StorageBarController) spinnerHost.target).spinnerView;
        // Tint is recomputed on every bind because recycled rows may still carry another row's
        // colour: the selected row uses colorSecondary and every other row colorOnSurfaceVariant.
        final int attrId = position == spinner.getSelectedItemPosition() ?
                R.attr.colorSecondary
                :
                R.attr.colorOnSurfaceVariant;
        final int tintColor = ColorUtils.resolveColor(attrId, view);
        c_2.h0(title, ColorStateList.valueOf(tintColor));
        return view;
    }
}
