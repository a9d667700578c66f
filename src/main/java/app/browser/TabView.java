package app.browser;

import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import ui.popup.PopupMenuHolder;

import valnonix.apps.vd.R;

/**
 * Tab item view built either from a given layout or from the portrait tab layout.
 */
public final class TabView extends PopupMenuHolder
{
    /**
     * Mode 1 comes from the portrait constructor and 0 from the layout-id one. It selects the
     * container view and the tint target.
     */
    public final int mode;

    /** The layout the row was inflated from. */
    public final int layoutId;

    public TabView(final UrlBarTab origin, LayoutInflater inflater, final ClickHandler2 mainAction, final ClickHandler2 altAction)
    {
        super(origin, inflater, R.layout.browser_vc_tab_portrait, mainAction, altAction);
        this.mode = 1;
        this.layoutId = R.layout.browser_vc_tab_portrait;
        // The super constructor asked getContainerView and applyTint while mode still read 0, so
        // the click went to the screenshot container: move it to the whole row and tint again.
        View screenShotContainer = (View) this.popupWindow;
        screenShotContainer.setOnClickListener(null);
        screenShotContainer.setClickable(false);
        getContainerView().setOnClickListener(mainAction);
        updateColors();
    }

    /**
     * The listeners are forwarded in the order received. The names are swapped from the first
     * constructor's, but the positions passed to super match.
     */
    public TabView(final UrlBarTab origin, LayoutInflater inflater, int menuLayoutId, final ClickHandler2 altAction, final ClickHandler2 mainAction)
    {
        super(origin, inflater, menuLayoutId, altAction, mainAction);
        this.mode = 0;
        this.layoutId = menuLayoutId;
    }

    @Override
    public final View getContainerView() {
        if (this.mode == 0)
            return (View) this.popupWindow;
        else
            return this.anchorView;
    }

    @Override
    public final void applyTint(ColorStateList tintList)
    {
        // Mode 0 tints only the closeTab icon. Mode 1 also paints tabDivider with the tint's
        // default colour.
        if (mode == 0)
        {
            ImageView closeTabIcon = (ImageView) ((ImageView) menuCallback).findViewById(R.id.closeTab);
            android.support.v4.media.session.b_2.d0(closeTabIcon, tintList);
        }
        else
        {
            anchorView.findViewById(R.id.tabDivider).setBackgroundColor(tintList.getDefaultColor());
            android.support.v4.media.session.b_2.d0((ImageView) menuCallback, tintList);
        }
    }

    @Override
    public int getLayoutId() {
        return layoutId;
    }

    /** A tab row is no popup menu: its title and close button get their listeners in the constructor. */
    @Override
    public int[] getItemIds() {
        return new int[0];
    }
}
