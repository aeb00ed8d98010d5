package app.text;

/**
 * The app's number helpers for typed amounts: parse reads one (grouping commas allowed), isNumber
 * tells whether text is one, and countBeforeCursor / format / cursorAfter keep the cursor in place
 * while format regroups the digits and cuts the decimals as the user types.
 */
public final class AmountFormat {

    public static double parse(String text) {
        return Double.parseDouble(text.replace(",", "").trim());
    }

    public static boolean isNumber(String text) {
        try {
            parse(text);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /** How many digits and points stand before the cursor. */
    public static int countBeforeCursor(int cursor, String text) {
        int count = 0;
        for (int i = 0; i < Math.min(cursor, text.length()); i++) {
            if (text.charAt(i) != ',') count++;
        }
        return count;
    }

    /** Regroups the whole part with commas and keeps at most the given number of decimals. */
    public static String format(int decimals, String text) {
        String plain = text.replace(",", "");
        int point = plain.indexOf('.');
        String whole = point < 0 ? plain : plain.substring(0, point);
        StringBuilder grouped = new StringBuilder();
        for (int i = 0; i < whole.length(); i++) {
            if (i > 0 && (whole.length() - i) % 3 == 0 && Character.isDigit(whole.charAt(i - 1))) grouped.append(',');
            grouped.append(whole.charAt(i));
        }
        if (point >= 0) {
            String fraction = plain.substring(point + 1).replace(".", "");
            grouped.append('.').append(fraction, 0, Math.min(decimals, fraction.length()));
        }
        return grouped.toString();
    }

    /** The cursor position in the formatted text after the given count of digits and points. */
    public static int cursorAfter(int count, String formatted) {
        int seen = 0;
        for (int i = 0; i < formatted.length(); i++) {
            if (seen == count) return i;
            if (formatted.charAt(i) != ',') seen++;
        }
        return formatted.length();
    }
}
