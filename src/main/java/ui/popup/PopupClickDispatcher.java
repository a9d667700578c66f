/*
 * One click listener type serves several owners, chosen by kind, with owner and target as untyped
 * slots cast per kind. Kind 0 dispatches a popup menu item and then dismisses the popup, and 1
 * shows a tutorial. Kind 2 forwards to a ClickActionListener and logs an analytics event, and any
 * other kind updates a selection among a list of views. Kinds other than 0 and 1 need owner and
 * target assigned by the caller, or the casts fail.
 */
package ui.popup;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

import ads.ClickActionListener;

import analytics.Analytics;

import app.App;

import app.bookmarks.TaggedHolder;

import feedback.dialog.FeedbackDialogs;

import java.util.ArrayList;
import java.util.HashMap;

import selection.SelectionState;

import app.shortcuts.ShortcutsAdapter;
import shortcuts.TutorialController;

import adrequest.AdRequest;

public final class PopupClickDispatcher implements View.OnClickListener {
	public int kind;
	public Object owner;

	public Object target;

	public PopupClickDispatcher(int kind) {
		this.kind = kind;
	}

	@Override
	public final void onClick(View view) {
		switch (kind) {
			case 0:
				// The item is dispatched before dismissal, so its handlers run while the popup is
				// still showing.
				dispatchClick(view);
				((PopupWindow)((PopupMenuHolder)this.owner).popupWindow).dismiss();
				return;
			case 1:
				((TutorialController) this.target).show();
				TaggedHolder builder = ((ShortcutsAdapter) this.owner).tutorial.tutorialState;
				if (builder != null) {
					if (com.bumptech.glide.d_2.d == null) {
						com.bumptech.glide.d_2.d = App.context.getSharedPreferences("AppTutorial", Context.MODE_PRIVATE);
					}
					// The button is hidden only while WAS_TUTORIAL_BUTTON_DISMISSED_KEY in the
					// AppTutorial preferences reads false, which is the default.
					if (!com.bumptech.glide.d_2.d.getBoolean("WAS_TUTORIAL_BUTTON_DISMISSED_KEY", false)) {
						builder.hideTutorialButton();
					}
				}
				return;
			case 2:
				((ClickActionListener) this.target).onClick(view);
				AdRequest request = (AdRequest) this.owner;
				String message = request.adUnit;
				Analytics.logEvent(request.placement, request.type);
				return;
			default:
				// A clicked view that is not in the list leaves every view unselected and keeps
				// the old selectedIndex. E.g. with views [a, b, c], a click on b tints only b and
				// sets selectedIndex to 1.
				int i = 0;

				// marks the clicked view as selected and all others as not selected
				while (i < ((ArrayList) this.target).size()) {
					View view2 = (View) ((ArrayList) this.target).get(i);
					final boolean selected = view == view2;
					FeedbackDialogs.tintStorageIcons(view2, selected);
					if (selected) {
						((SelectionState) this.owner).selectedIndex = i;
					}
					i++;
				}
				return;
		}
	}

	public PopupClickDispatcher(ShortcutsAdapter box) {

		super();

		this.kind = 1;
		this.owner = box;
		this.target = new TutorialController(box);
	}

	public void dispatchClick(View view) {
		View.OnClickListener listener;
		PopupMenuHolder holder;

		holder = (PopupMenuHolder) this.target;
		final PopupItemListener callback = (PopupItemListener) holder.menuCallback;

		if (callback != null) {
			callback.onItemSelected(view.getId());
		}

		// Both the menu callback and a per-id listener may run for one click; the autoboxed id
		// means the keys must be Integer view ids.
		listener = (View.OnClickListener) ((HashMap) holder.listeners).get(view.getId());

		if (listener != null) {
			listener.onClick(view);
		}
	}

	/**
	 * owner and target are the same holder: kind 0 dismisses through owner and dispatches through
	 * target.
	 */
	public PopupClickDispatcher(PopupMenuHolder holder) {
		super();
		this.kind = 0;
		this.owner = holder;
		this.target = holder;
	}
}
