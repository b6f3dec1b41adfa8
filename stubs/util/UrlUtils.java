package util;

/**
 * Stand-in for a Mobile Ads SDK string helper, which is not served.
 */
public final class UrlUtils {
    private UrlUtils() {
    }

    /** Joins the parts in order; a null part adds nothing. */
    public static String concat(String... parts) {
        StringBuilder builder = new StringBuilder();
        for (String part : parts) {
            if (part != null) {
                builder.append(part);
            }
        }
        return builder.toString();
    }
}
