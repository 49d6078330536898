package platform.http.result;

/**
 * Why a request failed: the server's error code and message, or the HTTP status (-1 when no
 * answer came) and why.
 */
public class FailedResult {
    public final int code;
    public final String message;

    public FailedResult(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
