/*
 * Static helpers that turn numbers, amounts, dates and strings into display text, some through
 * string resources read from the application context. A missing value is shown as "--": empty
 * strings in resource formatting, and null or zero amounts in the amount helpers. Dates are
 * formatted from epoch millis with the shared SimpleDateFormat instances.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.Log;

import com.idcastunai.yudcas.R;
import com.alreria.bizkt.App;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class TextFormatter {

    /**
     * 86,400 * 1000 = 86,400,000 ms, which fits in an int, so the int multiplication does not
     * overflow.
     */
    public static long millisPerDay = 86400 * 1000;

    /**
     * Groups digits in threes with the default locale's separator and shows no fraction: 1234567.8
     * prints as 1,234,568.
     */
    public static final DecimalFormat thousandsFormat = new DecimalFormat(",###,###");

    // limit our decimal to 2 places
    public static final DecimalFormat decimalFormat = new DecimalFormat("0.##");

    static {
        new DecimalFormat("+#;-#");
    }

    public static final SimpleDateFormat dateTimeFormat =
            new SimpleDateFormat("dd-M-yyyy HH:mm:ss", Locale.getDefault());

    public static final SimpleDateFormat dateFormat =
            new SimpleDateFormat("dd-M-yyyy", Locale.getDefault());

    /**
     * The resource string must contain a placeholder such as %s, or the value is dropped; null or
     * empty values become "--".
     */
    public static String formatWithDefault(int id, String value, Context context) {
        Resources resources = context.getResources();
        return String.format(resources.getString(id), TextUtils.isEmpty(value) ? "--" : value);
    }

    public static String formatResource(int id, String value) {
        return formatWithDefault(id, value, App.getContext());
    }

    /**
     * value + "" gives the decimal text, so 0 prints as "0" rather than "--".
     */
    public static String formatInt(int value) {
        return formatResource(R.string.dm, value + "");
    }

    public static String formatLong(long value) {
        return formatResource(R.string.dm, value + "");
    }

    public static String formatText(String text) {
        return formatResource(R.string.dm, text);
    }

    public static String formatAmountOrDash(BigDecimal amount) {
        // compareTo ignores scale, so 0, 0.0 and 0.00 all count as zero and give "--".
        if (amount == null || amount.compareTo(new BigDecimal(0)) == 0) {
            return "--";
        } else {
            return thousandsFormat.format(amount);
        }
    }

    public static String formatDecimalOrDash(BigDecimal amount) {
        if (amount == null || amount.compareTo(new BigDecimal(0)) == 0) {
            return "--";
        } else {
            // At most two decimals, rounded half-even: 1.005 prints "1", and a small non-zero
            // amount such as 0.001 prints "0", not "--".
            return decimalFormat.format(amount);
        }
    }

    public static String formatAmountWithUnit(BigDecimal amount) {
        return formatResource(R.string.dw, formatAmountOrDash(amount));
    }

    public static String formatDecimalWithUnit(BigDecimal rate) {
        return formatResource(R.string.om, formatDecimalOrDash(rate));
    }

    public static String formatDate(long date) {
        return formatMillis(dateFormat, date);
    }

    public static boolean isNullOrEmpty(String s) {
        return s == null || s.isEmpty();
    }

    public static String nullToEmpty(String s) {
        if (TextUtils.isEmpty(s)) {
            return "";
        }

        return s;
    }

    public static String getCurrentTimeZone() {
        TimeZone tz = TimeZone.getDefault();
        String result = tz.getDisplayName(false, TimeZone.SHORT);
        Log.e("------------", "getCurrentTimeZone: " + result);
        return result;

    }

    public static String formatMillis(SimpleDateFormat format, long millis) {
        Calendar assetCal = Calendar.getInstance();
        TimeZone localTimeZone = assetCal.getTimeZone();

        dateTimeFormat.setTimeZone(localTimeZone);

        assetCal.setTimeZone(TimeZone.getTimeZone(getCurrentTimeZone()));
        assetCal.setTimeInMillis(millis);

        return format.format(assetCal.getTime());
    }

    /**
     * Returns "" for an empty list; a null first element throws NullPointerException in the
     * StringBuilder constructor, while later nulls are appended as "null".
     */
    public static String join(List<String> list, String delim) {
        if (list.size() > 0) {
            StringBuilder sb = new StringBuilder(list.get(0));
            for (int i = 1; i < list.size(); i++) {
                sb.append(delim).append(list.get(i));
            }

            return sb.toString();
        }
        return "";
    }
}
