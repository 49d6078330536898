/*
 * Immutable pair of the code and message of an error the server reported in its answer; HttpTest's
 * recorder receives it through onError.
 */
package platform.http.result;

/**
 * An error the server reported: its code and message.
 */
public class ErrorResult {
    public final int code;
    public final String message;

    public ErrorResult(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
