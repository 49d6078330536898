/*
 * HttpUtils calls this on an empty map before a request's own params go in, so those params
 * override any of the same name.
 */
package platform.http;

import android.support.annotation.NonNull;

import java.util.Map;

/**
 * Adds the params that every request carries.
 */
public interface HttpParamsFilter {
    void fillParams(@NonNull Map<String, String> nameValuePairs);
}
