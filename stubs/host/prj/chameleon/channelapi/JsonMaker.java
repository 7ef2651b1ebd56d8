// Stand-in for the channel host API (not served by any registry).
package prj.chameleon.channelapi;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonMaker {
    public static JSONObject makeLoginResponse(String uid, String name, String session, String channel,
                                               boolean guest, String others) {
        JSONObject o = new JSONObject();
        try {
            o.put("uid", uid).put("name", name).put("session", session).put("channel", channel)
                    .put("guest", guest).put("others", others);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return o;
    }
}
