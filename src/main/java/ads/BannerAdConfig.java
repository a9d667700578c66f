/*
 * Supplies an AdMob ad unit id for variant 0, 1 or any other value. It allows ads whenever the
 * shared ConsentManager does, the same for every variant; AdManager creates one per interstitial
 * layer.
 */
package ads;

import app.consent.ConsentManager;

import color.ColorUtils;

public final class BannerAdConfig extends ColorUtils {
	public final int variant;

	public BannerAdConfig(int variant) {
		this.variant = variant;
	}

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
	public final String getTitle() {
		switch (this.variant) {
		case 0:
			return "ca-app-pub-0000000000000000/0000000005";
		case 1:
			return "ca-app-pub-0000000000000000/0000000006";
		default:
			return "ca-app-pub-0000000000000000/0000000007";
		}
	}


}
