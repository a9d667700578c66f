package formatting;

import android.content.Context;
import android.text.format.Formatter;

import java.util.Locale;

/**
 * Formats numbers for display in the stream lists. Kind 4 formats a bit rate in bits per second
 * as kbps or Mbps (for example 800000 as "800 kbps", 2500000 as "2.5 Mbps"); other kinds format a
 * size in bytes the platform's short way.
 */
public final class StringFormatter {

    public final Context context;
    public final int kind;

    public StringFormatter(Context context, int kind) {
        this.context = context;
        this.kind = kind;
    }

    public String format(long value) {
        if (kind != 4) {
            return Formatter.formatShortFileSize(context, value);
        }
        Locale locale = context.getResources().getConfiguration().locale;
        if (value >= 1000000L) {
            double mbps = value / 1000000.0;
            // One decimal below 10 Mbps, none above, as in "2.5 Mbps" and "12 Mbps".
            return mbps < 10.0
                    ? String.format(locale, "%.1f Mbps", mbps)
                    : String.format(locale, "%d Mbps", Math.round(mbps));
        }
        if (value >= 1000L) {
            return String.format(locale, "%d kbps", Math.round(value / 1000.0));
        }
        return String.format(locale, "%d bps", value);
    }
}
