/*
 * Adds up sizes during a ColorUtils walk, counting both files and directories, with the result in
 * value. For sizes 10, 40 and 25, mode 0 ends at 40 and any other mode ends at 75.
 */
package app.filetree;

import app.doctree.ColorUtils;
import app.multi.TypedHolder;

public final class SizeTracker extends ColorUtils {
	public final int mode;
	/**
	 * Starts at 0, so in mode 0 only positive sizes can change it.
	 */
	public long value;

	public SizeTracker(int initType) {
		super();
		this.mode = initType;
	}

	// Mode 0 keeps the largest size seen, any other mode sums the sizes.
	@Override
	public final void onFile(TypedHolder item) {
		if(this.mode != 0) {
			long v0 = this.value;
			this.value = item.getSize() + v0;
		} else if(item.getSize() > this.value) {
			this.value = item.getSize();
		}
	}

	@Override
	public final void onDirectoryStart(TypedHolder item) {
		if(this.mode != 0) {
			long v0 = this.value;
			this.value = item.getSize() + v0;
		} else if(item.getSize() > this.value) {
			this.value = item.getSize();
		}
	}
}
