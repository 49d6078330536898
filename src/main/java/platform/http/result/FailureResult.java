/*
 * Immutable status and message of a request that got no usable answer; HttpTest sees status 404
 * here for an unknown path.
 */
package platform.http.result;

/**
 * A request that got no usable answer: the HTTP status (-1 for none) and why.
 */
public class FailureResult {
    public final int status;
    public final String message;

    public FailureResult(int status, String message) {
        this.status = status;
        this.message = message;
    }
}
