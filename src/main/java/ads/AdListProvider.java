/*
 * Supplies the ad items for a list screen by mode. Mode 0 gives an empty immutable list. Mode 1
 * and any other mode give at most one ValueHolder, which carries that screen's in-house banner
 * layout id.
 */
package ads;

import app.App;

import app.gallery.ValueHolder;

import app.util.ContextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import valnonix.apps.vd.R;

public final class AdListProvider extends ContextUtils {
	public final int mode;

	public AdListProvider(int mode) {
		this.mode = mode;
	}

	@Override
	public final List getItems() {
		int layoutId;

		switch (this.mode) {

		case 0:
			List empty = Collections.emptyList();
			return empty;

		case 1:

			List<ValueHolder> list;
			ValueHolder holder;
			boolean found;
			list = new ArrayList(8);
			try {
				// getApplicationInfo throws when the package is absent, and any exception here
				// counts as not installed, so the banner appears only then.
				App.context.getPackageManager().getApplicationInfo("valnonix.apps.sr", 0);
				found = true;
			} catch (Exception ignored) {
				found = false;
			}

			layoutId = R.layout.download_vc_list_item_ad_in_house_banner;

			// the in-house banner is shown only while the promoted app is not installed
			if (!found) {
				holder = new ValueHolder();
				holder.value = layoutId;
				list.add(holder);
			}

			return list;

		default:

			List<ValueHolder> fileList;
			ValueHolder itemHolder;
			boolean isInstalled;
			fileList = new ArrayList(8);
			try {
				App.context.getPackageManager().getApplicationInfo("valnonix.apps.sr", 0);
				isInstalled = true;
			} catch (Exception ignored) {
				isInstalled = false;
			}

			layoutId = R.layout.file_vc_list_item_ad_in_house_banner;

			if (!isInstalled) {

				itemHolder = new ValueHolder();
				itemHolder.value = layoutId;
				fileList.add(itemHolder);
			}

			return fileList;
		}
	}
}
