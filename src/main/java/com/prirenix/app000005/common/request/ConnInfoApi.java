/*
 * Sends GET, POST and multipart upload requests through HttpUtils to one URL fixed at
 * construction, passing the caller's response handler through.
 */
package com.prirenix.app000005.common.request;

import com.prirenix.app000005.common.AppConstants;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import platform.http.HttpUtils;
import platform.http.handler.ResponseHandler;

public class ConnInfoApi {
    /**
     * A relative path: it does not start with "http", so the one-argument constructor prefixes it
     * with HOST_URL and API_PREFIX.
     */
    public static final String CONN_INFO_PATH = "/conn_info/get";

    private String baseUrl = "";


    /**
     * Any url starting with "http", https included, is used as is; a null url throws
     * NullPointerException.
     */
    public ConnInfoApi(String url) {
        if (url.startsWith("http")) {
            this.baseUrl = url;
        } else {
            this.baseUrl = AppConstants.HOST_URL + AppConstants.API_PREFIX + url;
        }
    }

    /**
     * Host and url are joined with no separator, so they must carry the slash between them.
     */
    public ConnInfoApi(String host, String url) {
        this.baseUrl = host + url;
    }


    /**
     * A null map becomes an empty one, so HttpUtils always receives a map; upload does the same.
     */
    public void get(Map<String, String> params, ResponseHandler responseHandler) {
        if (params == null) {
            params = new HashMap<>();
        }
        HttpUtils.get(baseUrl, params, responseHandler);
    }


    public void post(Map<String, String> params, ResponseHandler responseHandler) {
        if (params == null) {
            params = new HashMap<>();
        }

        // Always empty: this class adds no headers to POST or upload requests.
        Map<String, String> headers = new HashMap<>();
        HttpUtils.post(baseUrl, headers, params, responseHandler);
    }


    /** A request whose params go in the body, as {@link #post} sends them. */
    public void request(Map<String, String> params, ResponseHandler responseHandler) {
        post(params, responseHandler);
    }


    public void upload(Map<String, String> params, Map<String, File> files,
                       ResponseHandler responseHandler) {
        if (params == null) {
            params = new HashMap<>();
        }

        Map<String, String> headers = new HashMap<>();
        HttpUtils.upload(baseUrl, headers, params, files, responseHandler);
    }
}
