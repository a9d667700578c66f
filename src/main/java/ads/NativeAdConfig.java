/*
 * Base class for native ad configs, where the base variant selects the screen: 0 is the browser
 * big banner, 1 the download list, and 2 or any other value the file list. Each override switches
 * on that variant to give a layout, span count, collapsible and selectable flags, scale type and
 * transformer. Consent checking and the ad unit id, taken from the subclass's getSubtitle, follow
 * the same path for every variant.
 */
package ads;

import android.widget.ImageView;

import app.consent.ConsentManager;

import app.gallery.ImageViewBase;
import app.gallery.StringTransformer;

import functions.ObjectFactory;

import valnonix.apps.vd.R;

public abstract class NativeAdConfig extends ImageViewBase {

	//region variables

	public final int variant;

	//endregion

	//region constructor

	public NativeAdConfig(int variant) {
		this.variant = variant;
	}

	//endregion

	//region methods

	@Override
	public final boolean isAdsAllowed() {
		switch (this.variant) {
		case 0:
			return ConsentManager.getInstance().isAdsAllowed();
		case 1:
			return ConsentManager.getInstance().isAdsAllowed();
		default:
			return ConsentManager.getInstance().isAdsAllowed();
		}
	}

	@Override
	public final int getMaxLines() {
		int resId;

		// Returns a layout resource id, not a line count.
		switch (this.variant) {
			case 0:
				resId = R.layout.browser_vc_ad_admob_native_big_banner;
				break;
			case 1:
				resId = R.layout.download_vc_list_item_ad_admob_native_banner;
				break;
			default:
				resId = R.layout.file_vc_list_item_ad_admob_native_banner;
				break;
		}

		return resId;
	}

	@Override
	public StringTransformer createTransformer() {
		// Only the browser variant replaces the transformer and the scale type; the list variants
		// keep the ImageViewBase defaults.
		switch (this.variant) {
		case 0:
			return new ObjectFactory(22);
		default:
			return super.createTransformer();
		}
	}

	@Override
	public final boolean isCollapsible() {
		// Variant 0 is the only collapsible variant, and isSelectable below makes it the only one
		// that cannot be selected.
		switch (this.variant) {
		case 0:
			return true;
		case 1:
			return false;
		default:
			return false;
		}
	}

	@Override
	public final int getSpanCount() {
		// Span 1 for the browser ad and 2 for both list variants.
		switch (this.variant) {
		case 0:
			return 1;
		case 1:
			return 2;
		default:
			return 2;
		}
	}

	@Override
	public ImageView.ScaleType getScaleType() {
		switch (this.variant) {
		case 0:
			return ImageView.ScaleType.CENTER_CROP;
		default:
			return super.getScaleType();
		}
	}

	/** The ad unit id of a native config is the one getSubtitle names. */
	@Override
	public final String getTitle() {
		return getSubtitle();
	}

	@Override
	public final boolean isSelectable() {
		switch (this.variant) {
		case 0:
			return false;
		case 1:
			return true;
		default:
			return true;
		}
	}

	//endregion
}
