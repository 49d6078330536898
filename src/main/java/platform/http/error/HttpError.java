/*
 * An immutable code and message plus a mutable silent flag, which defaults to false and changes
 * only through setSilent.
 */
package platform.http.error;

/**
 * Why a request did not succeed: the server's error code and message, or the HTTP status (-1
 * when no answer came) and why.
 */
public class HttpError {
    public final int code;
    public final String message;

    public HttpError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    /** Set by a handler that deals with the error itself and wants nothing shown for it. */
    private boolean silent;

    public void setSilent(boolean silent) {
        this.silent = silent;
    }
}
