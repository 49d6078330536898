/*
 * Immutable holder that the response handlers build for both failure paths, so code holds either a
 * server error code or a transport status, and the two can't be told apart here.
 */
package platform.http.result;

/**
 * Why a request handled by an AmbJsonResponseHandler failed: the server's error code, or the
 * HTTP status (-1 when there was no answer), with its message.
 */
public class FailedResult {
    public final int code;
    public final String message;

    public FailedResult(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
