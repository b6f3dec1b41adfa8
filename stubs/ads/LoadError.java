package ads;

/**
 * Stand-in for the Mobile Ads SDK's load error, which is not served.
 */
public final class LoadError {
    public final int code;
    public final String message;

    public LoadError(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
