package logging;

/**
 * Log tags of the work classes.
 */
public final class WorkLogger {
    private WorkLogger() {
    }

    public static String tag(String name) {
        return name;
    }
}
