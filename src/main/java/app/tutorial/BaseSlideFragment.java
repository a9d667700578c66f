/*
 * Tutorial slide base that makes the slide image clickable and fills in and shows the auxiliary
 * description under the inherited layout. It also releases a per-slide resource on request.
 * Subclasses supply the description text, the slide state and what happens when no state exists.
 */
package app.tutorial;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.datepicker.m_2;

import valnonix.apps.vd.R;

import app.ads.bridge.Releasable;
import app.bookmarks.TaggedHolder;
import app.media5.MediaStoreHelper;
import app.ui2.ContextProvider;

public abstract class BaseSlideFragment extends TutorialSlideFragment {
	/**
	 * May be null. releaseResources then calls onMissingState instead of releasing anything.
	 */
	public ContextProvider slideState;
	
	public abstract MediaStoreHelper getPageModel();
	
	@Override
	public final void releaseResources() {
		ContextProvider slideState = this.slideState;
		if (slideState != null) {
			TaggedHolder holder = slideState.holder;
			if (holder != null) {
				((Releasable) holder.value).release();
				// Clearing the holder after release makes later calls skip it, so each held value
				// is released at most once.
				slideState.holder = null;
			}
		} else {
			onMissingState();
		}
	}
	
	public abstract void onMissingState();
	
	public abstract ContextProvider createSlideState();
	
	public abstract String getDescriptionText();
	
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The superclass inflates the layout and assigns auxDescriptionView, so this call must
		// come first or the lines below would fail.
		View rootView = super.onCreateView(inflater, container, savedInstanceState);
		rootView.findViewById(R.id.image).setOnClickListener(new m_2(this, 6));
		String desc = getDescriptionText();
		auxDescriptionView.setText(desc);
		// The auxiliary description is made visible only for these slides; plain slides leave its
		// visibility as the layout sets it.
		auxDescriptionView.setVisibility(View.VISIBLE);
		return rootView;
	}
}
