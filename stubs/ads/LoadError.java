package ads;

/**
 * Stand-in for the Mobile Ads SDK's load error, which is not served.
 */
public final class LoadError {
    public final String message;

    public LoadError(String message) {
        this.message = message;
    }
}
