/*
 * Provides link constants built in the static initializer: a one-element list of app URL schemes
 * and two debug URL prefixes assembled from char arrays.
 */
package app.links;

import lists.ListUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class FacebookLinks {

    public static final List appSchemes;

    public static final String debugUrlPrefix;

    public static final String debugQueryPrefix;

    static {
        Object[] schemes = {"fb://"};
        ArrayList list = new ArrayList<>(1);
        Object scheme = schemes[0];
        // The single scheme is added to the list, and the list returned by addAndWrap becomes
        // appSchemes.
        appSchemes = ListUtils.addAndWrap(scheme, list, scheme, list);

        debugUrlPrefix = String.copyValueOf(new char[]{
                'h', 't', 't', 'p', 's', ':', '/', '/',
                'w', 'w', 'w', '.', 'f', 'a', 'c', 'e',
                'b', 'o', 'o', 'k', '.', 'c', 'o', 'm',
                '/', 'v', 'i', 'd', 'e', 'o', '/', 'p',
                'l', 'a', 'y', 'b', 'a', 'c', 'k', '/',
                'd', 'a', 's', 'h', '_', 'm', 'p', 'd',
                '_', 'd', 'e', 'b', 'u', 'g', '.', 'm',
                'p', 'd', '?', 'v', '='
        });

        // This prefix repeats the final characters of debugUrlPrefix, so it matches the same query
        // tail without the leading host and path.
        debugQueryPrefix = String.copyValueOf(new char[]{
                'd', 'a', 's', 'h', '_', 'm', 'p', 'd',
                '_', 'd', 'e', 'b', 'u', 'g', '.', 'm',
                'p', 'd', '?', 'v', '='
        });
    }
}
