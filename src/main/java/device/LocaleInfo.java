/*
 * Reports the JVM's current default locale language code and default time zone ID. Each value is
 * read fresh on every call and passed through a Kotlin Intrinsics non-null check before it is
 * returned.
 */
package device;

import kotlin.jvm.internal.Intrinsics;

import java.util.Locale;
import java.util.TimeZone;

public final class LocaleInfo implements DeviceInfo {
    @Override public String getLanguage() { String language = Locale.getDefault().getLanguage(); Intrinsics.checkNotNull(language, "getDefault().language"); return language; }
    @Override public String getTimeZoneId() { String ID = TimeZone.getDefault().getID(); Intrinsics.checkNotNull(ID, "getDefault().id"); return ID; }
}
