/*
 * Native ad config for the browser screen: base variant 0 sets its layout and behaviour, and
 * variant2 picks one of two ad unit ids.
 */
package ads;

public final class BrowserNativeAd extends NativeAdConfig {
	public final int variant2;
	@Override
	public final String getSubtitle() {
		switch (this.variant2) {
			case 0:

				return "ca-app-pub-0000000000000000/0000000001";
			default:

				return "ca-app-pub-0000000000000000/0000000002";
		}
	}

	public BrowserNativeAd(int variant2) {
		super(0);
		this.variant2 = variant2;
	}
}
