// Stand-in for the channel host API (not served by any registry).
package prj.chameleon.channelapi;

import org.json.JSONObject;

public interface IDispatcherCb {
    void onFinished(int retCode, JSONObject data);
}
