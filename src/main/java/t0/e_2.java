package t0;

import android.content.ClipData;
import android.view.ContentInfo;

/**
 * The platform-backed view of a ContentInfoCompat (AndroidX ContentInfoCompat.Compat, which is
 * private there): the clip, the flags, the wrapped platform ContentInfo and the source.
 * TaggedHolder kind 12 wraps a platform ContentInfo with it.
 */
public interface e_2 {

    ClipData d();

    int g();

    ContentInfo m();

    int n();
}
