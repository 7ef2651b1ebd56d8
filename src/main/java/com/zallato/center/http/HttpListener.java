/*
 * No-op callback base; HttpTask calls onStart, then exactly one of onSuccess, onFailure or
 * onExcetion, then onFinish, so subclasses override only what they need.
 */
package com.zallato.center.http;

import org.json.JSONObject;

/**
 * 网络请求回调，按需覆盖
 */
public class HttpListener {
    public void onStart() {
    }

    /** status 为 0 */
    public void onSuccess(JSONObject json, String msg) {
    }

    /** status 不为 0 */
    public void onFailure(String errorCode, String msg) {
    }

    /** 无响应或数据无法解析 */
    public void onExcetion(String errorMsg) {
    }

    /** 每次请求最后调用 */
    public void onFinish() {
    }
}
