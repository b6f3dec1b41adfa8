package errors;

/**
 * Stand-in for the consent platform's form error, which is not served.
 */
public final class ConsentError {
    public final int errorCode;
    public final String message;

    public ConsentError(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }
}
