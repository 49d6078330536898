/*
 * Wraps a parsed Uri and only answers questions about it; parse is the only way to get one, and it
 * rejects strings that lack a scheme or a host.
 */
package com.prirenix.app000005.common.utils;

import android.net.Uri;
import android.text.TextUtils;

/**
 * An in-app link such as "wandu://book_detail?novel_id=1": its scheme, host and query params.
 */
public class DeepLinkSchema {
    private final Uri uri;

    private DeepLinkSchema(Uri uri) {
        this.uri = uri;
    }

    /** Parses the link; throws IllegalArgumentException when it has no scheme or host. */
    public static DeepLinkSchema parse(String url) {
        Uri uri = Uri.parse(url);
        // A bare word such as "book_detail" has no scheme and fails here; "wandu:book" has a
        // scheme but, being opaque, no host, and fails too.
        if (TextUtils.isEmpty(uri.getScheme()) || TextUtils.isEmpty(uri.getHost())) {
            throw new IllegalArgumentException("not a link: " + url);
        }
        return new DeepLinkSchema(uri);
    }

    public String getScheme() {
        return uri.getScheme();
    }

    public String getHost() {
        return uri.getHost();
    }

    /** The decoded query param, or null. */
    public String getParam(String key) {
        return uri.getQueryParameter(key);
    }

    public String getParamOrDefault(String key, String def) {
        String value = getParam(key);
        // An empty value counts as missing, so "?novel_id=" gives def.
        return TextUtils.isEmpty(value) ? def : value;
    }

    @Override
    public String toString() {
        return uri.toString();
    }
}
