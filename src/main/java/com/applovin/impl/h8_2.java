package com.applovin.impl;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Static helpers of the app kept under this name: row inflation for the list adapters, string
 * joining, and the names under which the settings enums are stored in the preferences. Each enum
 * is an int code (1 for the first constant); the parsers throw IllegalArgumentException for a
 * name that is not a constant, which the callers turn into their default.
 */
public final class h8_2 {

    /** browserSearchEngine: codes 1..7 (1 is the default engine, 6 Yandex, 7 Baidu). */
    public static final String[] SEARCH_ENGINES = {"GOOGLE", "BING", "YAHOO", "ASK", "DUCKDUCKGO", "YANDEX", "BAIDU"};

    /** appTheme: 1 follows the system, 2 light, 3 dark. */
    public static final String[] THEMES = {"SYSTEM", "LIGHT", "DARK"};

    /** browserUserAgent: the names AppSettings.setBrowserUserAgent stores for codes 1..5. */
    public static final String[] USER_AGENTS = {"DEFAULT", "ANDROID_TABLET", "IPHONE", "IPAD", "DESKTOP"};

    /** downloadInterface: 1 downloads over Wi-Fi only, 2 over any network. */
    public static final String[] DOWNLOAD_INTERFACES = {"WIFI", "ANY"};

    /** browserGeolocationRequestHandling: 1 allows and remembers, 2 asks, 3 denies and remembers. */
    public static final String[] GEOLOCATION_HANDLINGS = {"ALLOW", "ASK", "DENY"};

    /** fileSortOrder: the entries of the file sort dialog, in its order. */
    public static final String[] SORT_ORDERS = {"DEFAULT", "NAME_ASC", "NAME_DESC", "DATE_ASC", "DATE_DESC", "SIZE_ASC", "SIZE_DESC"};

    private h8_2() {
    }

    /** Inflates a list row from the parent's context into root (attached only when asked). */
    public static View g(ViewGroup parent, int layoutId, ViewGroup root, boolean attachToRoot) {
        return LayoutInflater.from(parent.getContext()).inflate(layoutId, root, attachToRoot);
    }

    /** The three parts joined in order. */
    public static String k(String first, String second, String third) {
        return first + second + third;
    }

    private static int parse(String[] names, String name) {
        for (int i = 0; i < names.length; i++) {
            if (names[i].equals(name)) {
                return i + 1;
            }
        }
        throw new IllegalArgumentException("No constant " + name);
    }

    private static String nameOf(String[] names, int code) {
        if (code < 1 || code > names.length) {
            throw new IllegalArgumentException("No constant with code " + code);
        }
        return names[code - 1];
    }

    /** The stored name of a search engine code. */
    public static String x(int engine) {
        return nameOf(SEARCH_ENGINES, engine);
    }

    /** The search engine code of a stored name. */
    public static int D(String name) {
        return parse(SEARCH_ENGINES, name);
    }

    /** The stored name of a theme code. */
    public static String w(int theme) {
        return nameOf(THEMES, theme);
    }

    /** The theme code of a stored name. */
    public static int y(String name) {
        return parse(THEMES, name);
    }

    /** The user agent code of a stored name. */
    public static int z(String name) {
        return parse(USER_AGENTS, name);
    }

    /** The download interface code of a stored name. */
    public static int A(String name) {
        return parse(DOWNLOAD_INTERFACES, name);
    }

    /** The geolocation handling code of a stored name. */
    public static int B(String name) {
        return parse(GEOLOCATION_HANDLINGS, name);
    }

    /** The file sort order code of a stored name. */
    public static int E(String name) {
        return parse(SORT_ORDERS, name);
    }
}
