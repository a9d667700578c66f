/*
 * Base tutorial slide fragment. onCreate reads the title, description, drawable, tint and vector
 * flag from the arguments bundle. onCreateView then inflates the slide layout and fills in the
 * texts, the image and an optional tint. As a SlidePolicy it always lets the user move on. When
 * the arguments ask for it, the first policy check also fires a one-time storage permission
 * request. Subclasses may override releaseResources and can use auxDescriptionView after the base
 * onCreateView has run.
 */
package app.tutorial;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.RequestManagerRetriever;
import com.github.appintro.SlidePolicy;

import permission.PermissionRequest;
import holder.ContextHolder;

import androidx.core.app.ActivityCompat;

import androidx.core.content.ContextCompat;

import valnonix.apps.vd.R;
import valnonix.apps.vd.activity.SettingsActivity;


public abstract class TutorialSlideFragment extends Fragment implements SlidePolicy {
	
	public int titleRes;
	public int descriptionRes;
	public int drawableRes;
	@Nullable
	public Integer tintColor;
	public boolean isVector;
	
	/**
	 * Comes from the optional requestStoragePerm argument, default false. It is cleared after the
	 * first check, so the permission is requested at most once per fragment instance.
	 */
	public boolean requestStoragePerm;
	/**
	 * Assigned in onCreateView and null before that.
	 */
	public TextView auxDescriptionView;
	/**
	 * Built lazily on the first policy check that needs it, then reused.
	 */
	public PermissionRequest permissionHelper;
	
	public static Bundle createArguments(@StringRes int title, @StringRes int description, @DrawableRes int drawable, @ColorInt Integer tintRes, boolean isVectorDrawable) {
		Bundle args = new Bundle();
		args.putInt("title", title);
		args.putInt("description", description);
		args.putInt("drawable", drawable);
		args.putBoolean("isVectorDrawable", isVectorDrawable);
		// The tint key is written only when a tint is given; onCreate uses its presence to choose
		// between that color and null.
		if (tintRes != null) {
			args.putInt("drawableTint", tintRes);
		}
		return args;
	}
	
	/**
	 * Does nothing by default; subclasses override it to free slide resources.
	 */
	public void releaseResources() {
	}
	
	@Override
	public final boolean isPolicyRespected() {
		// Only acts while the flag is set and the permission is not yet granted. If it was already
		// granted, nothing is requested.
		if (requestStoragePerm && ContextCompat.checkSelfPermission(requireContext().getApplicationContext(),
				Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			if (permissionHelper == null) {
				FragmentActivity activity = requireActivity();
				PermissionRequest request = new PermissionRequest(17, false);
				request.activity = activity;
				request.checker = new ContextHolder(activity);
				permissionHelper = request;
			}
			PermissionRequest helper = permissionHelper;
			// Checked again through the helper's ContextHolder before asking, with request code
			// 501 in both branches.
			if (!((ContextHolder) helper.checker).hasStoragePermission()) {
				String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
				FragmentActivity activity = (FragmentActivity) helper.activity;
				// Asks through the helper's activity when it has one, otherwise through the
				// helper's fragment treated as a settings fragment.
				if (activity != null) {
					ActivityCompat.requestPermissions(activity, permissions, 501);
				} else {
					((SettingsActivity.SettingsFragment) helper.fragment).requestPermissions(permissions, 501);
				}
			}
			// Cleared whether or not a request went out, so later checks don't ask again.
			requestStoragePerm = false;
		}
		// Always true: the slide never blocks moving to the next page, whatever the permission
		// outcome.
		return true;
	}
	
	/**
	 * Left empty because isPolicyRespected always returns true.
	 */
	@Override
	public final void onUserIllegallyRequestedNextPage() {
	}
	
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Missing or empty arguments fail creation at once, since every field below depends on
		// them.
		if (getArguments() == null || getArguments().size() == 0) {
			throw new RuntimeException("TutorialSlideFragment parameters not set");
		}
		
		titleRes = getArguments().getInt("title");
		descriptionRes = getArguments().getInt("description");
		drawableRes = getArguments().getInt("drawable");
		// A missing tint key gives null, which leaves the image untinted in onCreateView.
		tintColor = getArguments().containsKey("drawableTint") ? getArguments().getInt("drawableTint") : null;
		isVector = getArguments().getBoolean("isVectorDrawable");
		// Defaults to false when absent, and createArguments never sets this key.
		requestStoragePerm = getArguments().getBoolean("requestStoragePerm", false);
	}
	
	@CallSuper
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View v = inflater.inflate(R.layout.tutorial_slide_fragment, container, false);
		// set fragment layout and text
		((TextView) v.findViewById(R.id.title)).setText(titleRes);
		((TextView) v.findViewById(R.id.description)).setText(descriptionRes);
		// Despite the name this is the slide image; BaseSlideFragment adds a click listener to the
		// same view id.
		ImageView buttonView = v.findViewById(R.id.image);
		// set icon
		if (isVector) {
			// Vector resources are set directly; any other drawable goes through Glide.
			buttonView.setImageResource(drawableRes);
		} else {
			// Glide.with(this) ties the load to this fragment's lifecycle (the application's request
			// manager off the main thread).
			Glide.with(this).load(drawableRes).into(buttonView);
		}
		// tint icon if need
		if (tintColor != null) {
			// Replaces the image's tint with this single color for every state.
			buttonView.setImageTintList(ColorStateList.valueOf(tintColor));
		}
		// Subclasses read this after calling super, as BaseSlideFragment does to show extra text.
		auxDescriptionView = v.findViewById(R.id.auxDescription);
		return v;
	}
}
