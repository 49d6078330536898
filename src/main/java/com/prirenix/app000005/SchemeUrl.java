/*
 * Holds a string and decodes its percent-escapes as UTF-8 on request; if that encoding is
 * unsupported, decodeUrl returns an empty string.
 */
package com.prirenix.app000005;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class SchemeUrl {
    private String schema;

    public SchemeUrl(String schema) {
        this.schema = schema;
    }

    public String decodeUrl() {
        String result = "";
        try {
            result = URLDecoder.decode(this.schema, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }
        return result;
    }
}
