package logging;

import android.util.Log;

/**
 * Stand-in for the Mobile Ads SDK's logger, which is not served.
 */
public final class Logger {
    private static final String TAG = "Ads";

    private Logger() {
    }

    public static void debug(String message) {
        Log.d(TAG, message);
    }

    public static void warn(String message, Throwable error) {
        Log.w(TAG, message, error);
    }

    public static void log(String message, Throwable error) {
        Log.e(TAG, message, error);
    }
}
