/*
 * An immutable code and message; whether the code is a server code or an HTTP status depends on
 * where it came from.
 */
package platform.http.error;

/**
 * Why a request failed: the server's error code, or the HTTP status (-1 when no answer came),
 * with its message.
 */
public class ErrorInfo {
    public final int code;
    public final String message;

    public ErrorInfo(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
