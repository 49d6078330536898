/*
 * The stub server's push and guide paths: the app's function config, and the binding of a
 * device's push token (kept in "push_binds", one entry a device).
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

class PushGuideRoutes {
    static void register(final StubServer s) {
        s.route("/app/config", req -> s.data.getJSONObject("app_config"));
        s.route("/push/bind", req -> {
            if (req.param("push_token").isEmpty()) {
                throw new StubServer.ApiError(1, "push_token missing");
            }
            JSONArray binds = s.data.getJSONArray("push_binds");
            binds.removeIf(b -> req.param("cuid").equals(((JSONObject) b).getString("cuid")));
            JSONObject bind = new JSONObject(true);
            bind.put("cuid", req.param("cuid"));
            bind.put("userid", req.param("userid"));
            bind.put("push_token", req.param("push_token"));
            binds.add(bind);
            return bind;
        });
    }
}
