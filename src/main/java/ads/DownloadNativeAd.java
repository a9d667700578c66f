/*
 * Native ad config for the download list: base variant 1 sets its layout and behaviour, and
 * variant3 picks one of two ad unit ids.
 */
package ads;

public final class DownloadNativeAd extends NativeAdConfig {
	public final int variant3;
	@Override
	public final String getSubtitle() {
		switch (this.variant3) {
			case 0:

				return "ca-app-pub-0000000000000000/0000000003";
			default:

				return "ca-app-pub-0000000000000000/0000000004";
		}
	}


	public DownloadNativeAd(int variant3) {
		super(1);
		this.variant3 = variant3;
	}
}
