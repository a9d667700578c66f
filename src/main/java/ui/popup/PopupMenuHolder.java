/*
 * Backs two kinds of holder through the same untyped fields. When built from an anchor view it is
 * a popup menu. showPopup inflates the shared popup frame, fills it with the subclass layout and
 * wires each id from getItemIds to one PopupClickDispatcher. It then shows the window where
 * updatePopupPosition places it, a position computed and cached from the anchor's location. When
 * built from a UrlBarTab with an inflater, the same fields hold a tab card's views and adapter,
 * and updateColors tints them. Each group of methods casts the fields to its own types, so it
 * works only on a holder made by the matching constructor.
 */
package ui.popup;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.browser.ClickHandler2;
import app.browser.UrlBarTab;
import app.layout.ViewLayouts;
import app.util4.RangePair;

import callback.ProviderHolder;

import com.google.android.material.appbar.MaterialToolbar;

import androidx.core.content.ContextCompat;

import java.util.HashMap;

import androidx.appcompat.view.ContextThemeWrapper;

import valnonix.apps.vd.R;

import colors.ColorUtils;

public abstract class PopupMenuHolder {

	//region variables

	public final Object listeners;

	/**
	 * Menu mode: the single PopupClickDispatcher set on every item. Tab mode: the tab type icon.
	 */
	public final Object clickListener;

	public final View anchorView;

	/**
	 * Menu mode: the PopupItemListener told of each item click. Tab mode: the close button.
	 */
	public final Object menuCallback;

	/**
	 * Menu mode: the PopupWindow, which stays null until the first showPopup builds it. Tab mode:
	 * the screenshot container.
	 */
	public Object popupWindow;

	/**
	 * Menu mode: the anchor position and size from the last layout pass, compared against to skip
	 * recomputing. Tab mode: the screenshot image.
	 */
	public Object anchorBounds;

	/**
	 * Menu mode: the popup position and size that showPopup reads. Tab mode: the title text view.
	 */
	public Object popupPosition;

	//endregion

	//region methods


	public abstract int getLayoutId();

	public abstract int[] getItemIds();


	public void onDismissed() {
	}

	//endregion

	//region constructor

	public PopupMenuHolder(View view) {
		this.clickListener = new PopupClickDispatcher(this);
		this.listeners = new HashMap<Integer, View.OnClickListener>();
		this.anchorView = view;
		// With no caller-supplied callback, a ProviderHolder built around this holder serves as
		// menuCallback.
		this.menuCallback = new ProviderHolder(this);
	}

	//endregion

	public void onClick(View view) {
		// Lets the holder act as the anchor's click handler.
		showPopup();
	}

	public PopupMenuHolder(MaterialToolbar anchorView, PopupItemListener callback) {
		this.clickListener = new PopupClickDispatcher(this);
		this.listeners = new HashMap<Integer, View.OnClickListener>();
		this.anchorView = anchorView;
		this.menuCallback = callback;
	}

	public void showPopup() {
		boolean hasWidth;
		View anchor;
		PopupWindow window;
		int layoutId;
		Context context;
		LayoutInflater inflater;
		View view;
		ViewGroup itemContainer;
		int width, height;
		int[] idList;
		int xPos, yPos;

		// The window and its content are built on the first call only; later calls reuse them and
		// just refresh the position.
		hasWidth = (PopupWindow) this.popupWindow != null;
		anchor = this.anchorView;

		if (!hasWidth) {

			context = anchor.getContext();

			// toolbars inflate the menu with their popup theme
			if (anchor instanceof Toolbar)
				context = new ContextThemeWrapper(context, ((Toolbar) anchor).getPopupTheme());

			inflater = LayoutInflater.from(context);
			view = inflater.inflate(R.layout.popup_menu_default, null);

			itemContainer = view.findViewById(R.id.menuItemContainer);

			// The item layout inflates with the frame's context, so a toolbar's popup theme also
			// applies to the items.
			inflater = LayoutInflater.from(view.getContext());

			layoutId = getLayoutId();

			inflater.inflate(layoutId, itemContainer);


			idList = getItemIds();
			// Each id from getItemIds must exist in the item layout, because the result of
			// findViewById is used without a null check.
			for (int id : idList) {
				view.findViewById(id).setOnClickListener((PopupClickDispatcher) clickListener);
			}

			// This runs before the window exists because the window is created with the size it
			// computes.
			updatePopupPosition(view);
			
			width = ((RangePair) this.popupPosition).vertical.width;
			height = ((RangePair) this.popupPosition).vertical.height;

			window = new PopupWindow(view, width, height);

			window.setFocusable(true);
			window.setOutsideTouchable(true);

			window.setBackgroundDrawable(new ColorDrawable(0));

			// Dismissal reaches onDismissed through PopupDismissDispatcher kind 0.
			window.setOnDismissListener(new PopupDismissDispatcher(this, 0));
			this.popupWindow = window;
		}

		// This runs on every show so that a moved anchor repositions the popup. When the anchor is
		// unchanged, the cache check returns early.
		updatePopupPosition(((PopupWindow) this.popupWindow).getContentView());

		// showAtLocation with gravity 0 (Gravity.NO_GRAVITY) places the popup at these window
		// coordinates.
		xPos = ((RangePair) this.popupPosition).horizontal.x;
		yPos = ((RangePair) this.popupPosition).horizontal.y;

		((PopupWindow) this.popupWindow).showAtLocation(anchor, 0, xPos, yPos);
		onPopupShown(((PopupWindow) this.popupWindow).getContentView());
	}

	public void updateColors() {

		android.content.res.ColorStateList tint;
		// Tab mode only: a resumed tab uses the theme's colorSecondary, and any other tab uses the
		// on_background_secondary color list.
		boolean saved = ((UrlBarTab)this.listeners).delegate.isResumed();

		if (saved) {
			tint = android.content.res.ColorStateList.valueOf(ColorUtils.resolveColor(R.attr.colorSecondary, this.anchorView));
		} else {
			tint = ContextCompat.getColorStateList(this.anchorView.getContext(), R.color.on_background_secondary);
		}

		// One tint drives the subclass hook, the title text, the type icon and, through its
		// default color, the screenshot container background.
		applyTint(tint);
		((TextView) this.popupPosition).setTextColor(tint);
		android.support.v4.media.session.b_2.d0((ImageView) this.clickListener, tint);
		((View) this.popupWindow).setBackgroundColor(tint.getDefaultColor());
	}

	public abstract View getContainerView();

	public boolean onOptionSelected(int id) {
		return false;
	}

	public void onPopupShown(View view) {

	}

	public void updatePopupPosition(View view) {
		int adjustedWidth;
		int[] location;
		int left, top;
		int width, height;

		location = new int[2];
		this.anchorView.getLocationInWindow(location);

		// skip recalculation while the anchor has not moved or resized
		if (this.anchorBounds != null && this.popupPosition != null) {
			if (new RangePair(location[0], location[1], this.anchorView.getWidth(), this.anchorView.getHeight()).equals((RangePair) this.anchorBounds)) {
				return;
			}
		}

		this.anchorView.getWindowVisibleDisplayFrame(new Rect());

		// Both dimensions are measured UNSPECIFIED, so the content reports its natural size.
		int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		view.measure(widthSpec, widthSpec);

		// A Toolbar anchor in a left-to-right layout moves the left edge to the toolbar's right
		// end, while RTL layouts and other anchors keep the anchor's x. E.g. a toolbar at x 0 that
		// measures 1080 wide gives left 1080.
		adjustedWidth = this.anchorView instanceof Toolbar ? !ColorUtils.isRtl() ? location[0] + this.anchorView.getMeasuredWidth() : location[0] : location[0];
		// Negative coordinates clamp to 0; e.g. an anchor at y -20 gives top 0.
		left = Math.max(adjustedWidth, 0);
		top = Math.max(location[1], 0 );
		width = view.getMeasuredWidth();
		height = view.getMeasuredHeight();

		// Stored for the cache check at the start of the next call.
		this.anchorBounds = new RangePair(location[0], location[1], this.anchorView.getWidth(), this.anchorView.getHeight());
		this.popupPosition = new RangePair(left, top, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	public abstract void applyTint(android.content.res.ColorStateList colorstatelist);

	/**
	 * Tab-card mode. getContainerView and updateColors, which calls applyTint, run inside this
	 * constructor. Subclass overrides therefore run before the subclass's own fields are
	 * initialised and may rely only on these base fields.
	 */
	public PopupMenuHolder(UrlBarTab adapter, LayoutInflater inflater, int layoutRes, ClickHandler2 clickHandler, ClickHandler2 clickHandler2) {

		View view;

		this.listeners = adapter;
		view = inflater.inflate(layoutRes, null);

		this.anchorView = view;
		this.anchorView.setLayoutParams(ViewLayouts.fillParams);

		this.popupPosition = this.anchorView.findViewById(R.id.title);

		view = this.anchorView.findViewById(R.id.screenShotContainer);

		this.popupWindow = view;
		android.widget.ImageView screenshot = view.findViewById(R.id.screenShot);
		this.anchorBounds = screenshot;

		android.widget.ImageView closeView = this.anchorView.findViewById(R.id.closeTab);
		this.menuCallback = closeView;
		closeView.setOnClickListener(clickHandler2);

		android.widget.ImageView typeIcon = this.anchorView.findViewById(R.id.tabTypeIcon);
		this.clickListener = typeIcon;
		// The icon shows incognito or normal browsing according to the adapter delegate's
		// isIncognito.
		typeIcon.setImageResource(adapter.delegate.isIncognito() ? R.drawable.ic_incognito_black_24dp : R.drawable.ic_internet_black_24dp);

		View container = getContainerView();
		container.setOnClickListener(clickHandler);

		updateColors();
	}
}
