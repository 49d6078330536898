/*
 * The API paths of the stub server (see StubServer), each answered from its data and the request.
 */
package stubserver;

import com.alibaba.fastjson.JSONObject;

class Routes {
    static void register(final StubServer s) {
        // Where the push long connection is: this server's host, and the push server's port.
        s.route("/conn_info/get", req -> {
            JSONObject info = new JSONObject(true);
            String host = req.host == null ? "localhost" : req.host.replaceAll(":\\d+$", "");
            info.put("host", host);
            info.put("port", s.push.port());
            return info;
        });
        PushGuideRoutes.register(s);
        SearchRoutes.register(s);
        EssenceFindRoutes.register(s);
        AccountRoutes.register(s);
        CatalogRoutes.register(s);
        PayShareRoutes.register(s);
        ComicRoutes.register(s);
        DetailRoutes.register(s);
        ReaderRoutes.register(s);
    }
}
