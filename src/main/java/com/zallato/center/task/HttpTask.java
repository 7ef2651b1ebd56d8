/*
 * Sends a form-encoded POST with the SDK's common parameters and delivers the body text on the
 * main thread. A task has either an HttpListener, which receives parsed status results, or an
 * HttpCallback, which receives the raw text; the two public constructors pick one and leave the
 * other null. Any failure in doInBackground becomes a null result, which the listener sees as a
 * network error.
 */
package com.zallato.center.task;

import android.os.AsyncTask;

import com.zallato.center.ZallaToSDK;
import com.zallato.center.http.HttpListener;
import com.zallato.center.utils.ZallaToLogger;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 表单 POST 请求：后台执行，主线程回调
 */
public class HttpTask extends AsyncTask<Void, Void, String> {

    public interface HttpCallback {
        /** result 为响应内容，失败时为 null */
        void onExecute(Object result);
    }

    private final String mUrl;
    private final Map<String, String> mParams;
    private final HttpListener mListener;
    private final HttpCallback mCallback;

    public HttpTask(String url, Map<String, String> params, HttpListener listener) {
        this(url, params, listener, null);
    }

    public HttpTask(String url, Map<String, String> params, HttpCallback callback) {
        this(url, params, null, callback);
    }

    private HttpTask(String url, Map<String, String> params, HttpListener listener, HttpCallback callback) {
        mUrl = url;
        mParams = params;
        mListener = listener;
        mCallback = callback;
    }

    @Override
    protected void onPreExecute() {
        if (mListener != null) {
            mListener.onStart();
        }
    }

    @Override
    protected String doInBackground(Void... voids) {
        HttpURLConnection conn = null;
        try {
            // Defaults are added only for missing keys, and they go into the caller's map itself,
            // so that map must be mutable; a null or unmodifiable map throws here and the task
            // yields null.
            if (!mParams.containsKey("gameId")) {
                mParams.put("gameId", ZallaToSDK.getAppId() + "");
            }
            if (!mParams.containsKey("cid")) {
                mParams.put("cid", ZallaToSDK.getZallaToChannelId());
            }
            if (!mParams.containsKey("udid")) {
                String udid = "";
                try {
                    udid = ZallaToSDK.getUDID();
                } catch (Exception e) {
                    // 未初始化（无 context）时不带 udid
                }
                mParams.put("udid", udid);
            }
            StringBuilder body = new StringBuilder();
            for (Map.Entry<String, String> e : mParams.entrySet()) {
                if (body.length() > 0) {
                    body.append('&');
                }
                // Null values are sent as empty, so {a="x y", b=null} encodes as a=x+y&b=, in the
                // map's iteration order.
                String v = e.getValue() == null ? "" : e.getValue();
                body.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(v, "UTF-8"));
            }
            conn = (HttpURLConnection) new URL(mUrl).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(body.toString().getBytes("UTF-8"));
            }
            // Any status other than 200 is treated like a network failure.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (InputStream in = conn.getInputStream()) {
                byte[] buf = new byte[4096];
                int n;
                while ((n = in.read(buf)) != -1) {
                    bytes.write(buf, 0, n);
                }
            }
            return bytes.toString("UTF-8");
        } catch (Exception e) {
            ZallaToLogger.getInstance().e("----》HttpTask 异常 ：" + mUrl + " " + e.getMessage());
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    @Override
    protected void onPostExecute(String result) {
        // The callback gets the raw text first, null on any failure, before the listener logic
        // runs.
        if (mCallback != null) {
            mCallback.onExecute(result);
        }
        if (mListener == null) {
            return;
        }
        try {
            if (result == null) {
                mListener.onExcetion("网络异常, 请您稍后重试");
                return;
            }
            JSONObject json;
            int status;
            try {
                json = new JSONObject(result);
                // Non-JSON text or a missing or non-numeric status both end in onExcetion.
                status = json.getInt("status");
            } catch (JSONException e) {
                mListener.onExcetion("数据解析异常");
                return;
            }
            String msg = json.optString("msg");
            // For {"status":0,"msg":"ok"} onSuccess gets the object and "ok"; {"status":3} gives
            // onFailure("3", "") since optString yields an empty string for a missing msg.
            if (status == 0) {
                mListener.onSuccess(json, msg);
            } else {
                mListener.onFailure(String.valueOf(status), msg);
            }
        } finally {
            // The finally block makes onFinish run once after every branch, including the early
            // returns.
            mListener.onFinish();
        }
    }
}
