package com.google.android.material.datepicker;

import android.os.LocaleList;

import java.util.Locale;

/** Static helpers of the app kept under this name. */
public final class d_2 {

    private d_2() {
    }

    /** The first (preferred) locale of the list. */
    public static Locale k(LocaleList locales) {
        return locales.get(0);
    }
}
