/*
 * Builds DownloadProgress records from supplied timestamps after checking their format, and holds
 * no state; the int constructor ignores its argument.
 */
package app.events;

import kotlin.jvm.internal.Intrinsics;

import kotlin.text.StringsKt;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

import util.Iterators;

public final class TimestampParser {
    private TimestampParser() {
    }

    public TimestampParser(int marker) {
        this();
    }

    public static DownloadProgress parse(int type, String date, int retries, int limit, BigDecimal duration) throws ParseException {
        Iterators.checkArgument("type", type);
        Locale locale = Locale.ROOT;
        Intrinsics.checkNotNullExpressionValue(locale, "ROOT");
        String upperCase = date.toUpperCase(locale);
        Intrinsics.checkNotNullExpressionValue(upperCase, "this as java.lang.String).toUpperCase(locale)");
        // A trailing Z, matched after upper-casing so a lower-case z counts too, is rewritten to
        // +00:00. This gives the same suffix form as the timestamps DownloadProgress makes itself.
        if (StringsKt.endsWith(upperCase, "Z", false)) {
            String substring = upperCase.substring(0, upperCase.length() - 1);
            Intrinsics.checkNotNullExpressionValue(substring, "this as java.lang.String\u2026ing(startIndex, endIndex)");
            upperCase = substring.concat("+00:00");
        }
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        // Only validates the format; throws ParseException when it does not match.
        simpleDateFormat.parse(upperCase);
        // The upper-cased, Z-rewritten text is what gets stored, not the caller's string.
        // DateFormat.parse reads only from the start, so the text after the seconds, including the
        // zone, is not checked.
        return new DownloadProgress(type, upperCase, retries, limit, duration);
    }
}
