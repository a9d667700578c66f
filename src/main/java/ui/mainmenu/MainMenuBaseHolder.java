/*
 * Base RecyclerView holder for main-menu rows. It looks up the icon and text views once, then
 * binds an item's click handler, icon, optional tint and label.
 */
package ui.mainmenu;

import android.content.res.ColorStateList;
import android.support.v4.media.session.b_2;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import colors.ColorUtils;
import valnonix.apps.vd.R;

public abstract class MainMenuBaseHolder extends RecyclerView.ViewHolder {

    public final ImageView iconView;
    public final TextView textView;

    public MainMenuBaseHolder(View itemView) {
        super(itemView);
        iconView = itemView.findViewById(R.id.icon);
        textView = itemView.findViewById(R.id.text);
    }

    public void bind(MainMenuItem item) {
        itemView.setOnClickListener(item.clickHandler);

        iconView.setImageResource(item.iconResId);
        // A value of -1 means no tint, and the drawable keeps its own colors. Any other value is
        // resolved through ColorUtils against the icon view before it is applied.
        if (item.tintColor != -1) {
            b_2.d0(iconView, ColorStateList.valueOf(ColorUtils.resolveColor(item.tintColor, iconView)));
        }

        textView.setText(item.textResId);
    }
}
