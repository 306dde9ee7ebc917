/*
 * Holds one immutable progress record: a type code, a timestamp string, retry and limit counts
 * clamped at zero, and a duration kept at two decimal places. The main constructor normalizes
 * every field. The four-argument constructor takes the timestamp from the device clock and rounds
 * a double duration, then delegates to the main one. TimestampParser.parse builds instances from
 * supplied timestamps after checking their format, and equals and hashCode cover all five fields.
 */
package app.events;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.StringCompanionObject;

import enums.EnumOrdinals;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;

import util.Iterators;

public final class DownloadProgress {
    /**
     * TimestampParser has no fields and its parse method is static, so this shared instance
     * carries no state.
     */
    public static final TimestampParser FACTORY = new TimestampParser(0);
    public final String date;
    public final BigDecimal duration;
    public final int limit;
    public final int retries;
    public final int type;

    public DownloadProgress(int type, String date, int retries, int limit, BigDecimal duration) {
        Iterators.checkArgument("type", type);
        Intrinsics.checkNotNullParameter(date, "date");
        this.type = type;
        this.date = date;
        // Negative counts are stored as zero, so retries of -2 become 0 while 5 stays 5.
        this.retries = Math.max(retries, 0);
        this.limit = Math.max(limit, 0);
        FACTORY.getClass();
        BigDecimal scaled;
        // Zero and negative durations collapse to 0.00, and positive ones are rounded half-even to
        // two places: 1.005 becomes 1.00 and 1.015 becomes 1.02. Both branches leave scale 2,
        // which equals relies on because BigDecimal equality also compares scale.
        if (duration.compareTo(BigDecimal.ZERO) <= 0) {
            scaled = new BigDecimal("0.00");
        } else {
            scaled = duration.setScale(2, RoundingMode.HALF_EVEN);
            Intrinsics.checkNotNullExpressionValue(scaled, "duration.setScale(2, RoundingMode.HALF_EVEN)");
        }
        this.duration = scaled;
    }

    public DownloadProgress(int type, int retries, int limit, double duration) {
        this(checkType(type), currentTimestamp(), retries, limit, formatDuration(duration));
    }

    private static int checkType(int type) {
        Iterators.checkArgument("type", type);
        FACTORY.getClass();
        return type;
    }

    private static String currentTimestamp() {
        Calendar now = Calendar.getInstance();
        Intrinsics.checkNotNullExpressionValue(now, "now");
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
        simpleDateFormat.setTimeZone(now.getTimeZone());
        String timestamp = simpleDateFormat.format(now.getTime());
        // This is the local zone's offset at this instant in milliseconds, so daylight saving is
        // included. For example, -19800000 gives 19800 s and 330 min, which is 5 h with 30 min
        // left, formatted as -05:30.
        int offset = now.getTimeZone().getOffset(now.getTimeInMillis());
        String zone = "+00:00";
        if (offset != 0) {
            String sign = offset < 0 ? "-" : "+";
            int abs = Math.abs(offset);
            int seconds = abs / 1000;
            int minutes = seconds / 60;
            int hours = minutes / 60;
            int remainingMinutes = minutes % 60;
            StringCompanionObject ignored = StringCompanionObject.INSTANCE;
            Object[] args = {sign, Integer.valueOf(hours), Integer.valueOf(remainingMinutes)};
            zone = String.format("%s%02d:%02d", Arrays.copyOf(args, 3));
            Intrinsics.checkNotNullExpressionValue(zone, "format(format, *args)");
        }
        return Iterators.concat(timestamp, zone);
    }

    /**
     * Rounds to two places half-even through text (with a '.' whatever the locale) before the main
     * constructor applies the same scale.
     */
    private static BigDecimal formatDuration(double value) {
        DecimalFormat decimalFormat = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
        decimalFormat.setRoundingMode(RoundingMode.HALF_EVEN);
        // Example: 0.125 is exact in binary and formats to 0.12 under half-even. A negative input
        // passes through here and becomes 0.00 in the main constructor.
        return new BigDecimal(decimalFormat.format(value));
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof DownloadProgress)) {
            return false;
        }
        if (obj == this) {
            return true;
        }
        DownloadProgress other = (DownloadProgress) obj;
        // Intrinsics.areEqual is a null-tolerant equals. The constructors always set date and
        // duration, so both are compared by value.
        return this.type == other.type && Intrinsics.areEqual(this.date, other.date) && this.retries == other.retries && this.limit == other.limit && Intrinsics.areEqual(this.duration, other.duration);
    }

    @Override
    public final int hashCode() {
        // Combines the fields with multiplier 31 in long arithmetic and truncates the result to
        // int. The type enters through EnumOrdinals.ordinal rather than its raw value, while
        // equals compares the raw type.
        return (int) (((((EnumOrdinals.ordinal(this.type) + 31L) * 31L + this.date.hashCode()) * 31L + this.retries) * 31L + this.limit) * 31L + this.duration.hashCode());
    }
}
