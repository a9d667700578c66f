package bundles;

import android.os.Bundle;

import com.google.common.collect.ImmutableList;

import java.util.List;

import com.google.common.base.Function;

/**
 * Turns lists of bundles back into objects.
 */
public final class BundleLists {

    private BundleLists() {
    }

    /** Each bundle converted by fromBundle, in order; a null result throws NullPointerException. */
    public static ImmutableList fromBundleList(Function fromBundle, List<Bundle> bundles) {
        ImmutableList.Builder builder = ImmutableList.builder();
        for (int index = 0; index < bundles.size(); index++) {
            Bundle bundle = bundles.get(index);
            if (bundle == null) {
                throw new NullPointerException("bundle " + index);
            }
            builder.add(fromBundle.apply(bundle));
        }
        return builder.build();
    }
}
