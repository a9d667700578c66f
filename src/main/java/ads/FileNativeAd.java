/*
 * Native ad config for the file list on base variant 2; variant4 picks between the same two ad
 * unit ids that DownloadNativeAd uses.
 */
package ads;

public final class FileNativeAd extends NativeAdConfig {
	public final int variant4;
	@Override
	public final String getSubtitle() {
		switch (this.variant4) {
			case 0:

				return "ca-app-pub-0000000000000000/0000000003";
			default:

				return "ca-app-pub-0000000000000000/0000000004";
		}
	}


	public FileNativeAd(int variant4) {
		super(2);
		this.variant4 = variant4;
	}
}
