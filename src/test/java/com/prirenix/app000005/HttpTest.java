/*
 * Robolectric tests of the HTTP layer against the stub server. Requests go through ConnInfoApi
 * with a Recorder callback, and the test polls until onFinish, then compares the callback's
 * outcome with what the stub server says it received. The checks cover the common parameters added
 * to every request, the encoding of GET and POST parameters, delivery on the main thread, and a
 * 404 ending in onFailure.
 */
package com.prirenix.app000005;

import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.prirenix.app000005.common.callback.ResponseCallback;
import com.prirenix.app000005.common.request.ConnInfoApi;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import platform.http.result.ErrorResult;
import platform.http.result.FailureResult;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HttpTest {
    @BeforeClass
    public static void startServer() {
        TestSupport.server();
    }

    /** Records what a request ended in, and whether that reached the main thread. */
    static class Recorder extends ResponseCallback<JSONObject> {
        JSONObject data;
        FailureResult failure;
        ErrorResult error;
        /**
         * Set only in onSuccess, so it stays false for requests that fail.
         */
        boolean onMain;
        /**
         * onFinish runs after both success and failure, as the second test shows, so waiting on it
         * covers either outcome.
         */
        boolean finished;

        @Override
        public void onSuccess(JSONObject data) {
            this.data = data;
            onMain = Looper.myLooper() == Looper.getMainLooper();
        }

        @Override
        protected void onFailure(FailureResult failure) {
            this.failure = failure;
        }

        @Override
        protected void onError(ErrorResult error) {
            this.error = error;
        }

        @Override
        public void onFinish() {
            finished = true;
        }
    }

    @Test
    public void getAndPostCarryCommonParamsAndAnswerOnMainThread() {
        Map<String, String> params = new HashMap<>();
        // The space here, and the ampersand in the POST value, check that values arrive intact
        // rather than split into extra parameters.
        params.put("probe", "g 1");
        Recorder get = new Recorder();
        new ConnInfoApi(ConnInfoApi.CONN_INFO_PATH).get(params, get);
        TestSupport.waitFor(() -> get.finished);
        assertTrue(get.onMain);
        assertEquals("localhost", get.data.getString("host"));
        // The conn-info answer points at localhost and the stub server's push port, where the long
        // connection goes.
        assertEquals(TestSupport.server().push.port(), get.data.getIntValue("port"));
        StubServer.Request seen = TestSupport.server().lastRequest(ConnInfoApi.CONN_INFO_PATH);
        assertEquals("GET", seen.method);
        assertEquals("g 1", seen.param("probe"));
        // os, androidkey, cuid and timestamp were never put in params, so the request layer added
        // them.
        assertEquals("android", seen.param("os"));
        assertEquals("yiren", seen.param("androidkey"));
        assertNotNull(seen.params.get("cuid"));
        assertNotNull(seen.params.get("timestamp"));

        params.put("probe", "p&2");
        Recorder post = new Recorder();
        new ConnInfoApi(ConnInfoApi.CONN_INFO_PATH).post(params, post);
        TestSupport.waitFor(() -> post.finished);
        assertTrue(post.onMain);
        seen = TestSupport.server().lastRequest(ConnInfoApi.CONN_INFO_PATH);
        assertEquals("POST", seen.method);
        assertEquals("p&2", seen.param("probe"));
        // lang and channel are common parameters as well, checked here on the POST.
        assertEquals("zh_CN", seen.param("lang"));
        assertEquals("00", seen.param("channel"));
    }

    @Test
    public void unknownPathEndsInFailureCallback() {
        Recorder r = new Recorder();
        // A null params map is accepted.
        new ConnInfoApi("/no/such/path").get(null, r);
        TestSupport.waitFor(() -> r.finished);
        assertNull(r.data);
        // A 404 counts as a transport failure, so it lands in onFailure with the HTTP status
        // rather than in onError.
        assertEquals(404, r.failure.status);
    }
}
