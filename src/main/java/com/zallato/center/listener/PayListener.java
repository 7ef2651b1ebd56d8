package com.zallato.center.listener;

import org.json.JSONObject;

/**
 * Payment outcome: parsed JSON on success, a message or raw text on failure.
 */
public interface PayListener {
    void onSuccess(JSONObject data);

    void onFailure(String msg);
}
