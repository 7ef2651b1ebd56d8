/*
 * Opens a web page whose address is built from the intent extras plus the SDK's game, channel,
 * user and token values, and lets the page call back through the JsBridge instance. The activity
 * stays in Utils.PJ_ACTIVITIES from onCreate until onDestroy. A page either passes third-party
 * account details, which are broadcast inside this app, or a payment result, which goes to the
 * current PayListener; both calls finish the activity.
 */
package com.zallato.center;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.zallato.center.listener.PayListener;
import com.zallato.center.utils.ResourceUtils;
import com.zallato.center.utils.Utils;
import com.zallato.center.utils.ZallaToLogger;

import org.json.JSONObject;

/**
 * Shows an SDK web page (extras url, params, url_type, title). Pages hand results back through
 * the "zallato" JavaScript object.
 */
public class H5WebViewActivity extends Activity {
    JsBridge jsBridge = new JsBridge();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the removal in onDestroy, so the list only holds activities that have not
        // been destroyed.
        Utils.PJ_ACTIVITIES.add(this);
        setContentView(ResourceUtils.getLayoutId(this, "pj_activity_h5"));
        Intent intent = getIntent();
        ((TextView) findViewById(ResourceUtils.getId(this, "pj_h5_title"))).setText(intent.getStringExtra("title"));
        findViewById(ResourceUtils.getId(this, "pj_h5_close")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        WebView webView = (WebView) findViewById(ResourceUtils.getId(this, "pj_h5_webview"));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.addJavascriptInterface(jsBridge, "zallato");
        String url = intent.getStringExtra("url");
        String params = intent.getStringExtra("params");
        ZallaToLogger.getInstance().setTesting(4086, Log.VERBOSE, "H5_url : " + url);
        // The params extra is inserted verbatim before "gameId=", so it must end in "?" or "&";
        // with url U and params "?" the result is U?gameId=…&cid=…&userId=…&token=…, and a null
        // params gives the same shape.
        webView.loadUrl(url + (params == null ? "?" : params) + "gameId=" + ZallaToSDK.getAppId() + "&cid=" + ZallaToSDK.getZallaToChannelId()
                + "&userId=" + ZallaToSDK.getmUserID() + "&token=" + ZallaToSDK.getmToken());
    }

    @Override
    protected void onDestroy() {
        Utils.PJ_ACTIVITIES.remove(this);
        super.onDestroy();
    }

    public class JsBridge {
        @JavascriptInterface
        public void thirdLogin(String userName, String password) {
            // Set before the broadcast so whoever receives DO_THIRD_LOGIN already sees the
            // third-party flag.
            Consts.IS_THIRD_PART = true;
            Intent intent = new Intent(Consts.DO_THIRD_LOGIN);
            intent.putExtra("userName", userName);
            intent.putExtra("password", password);
            // Limits delivery to receivers in this app's own package.
            intent.setPackage(getPackageName());
            sendBroadcast(intent);
            finish();
        }

        @JavascriptInterface
        public void payResult(final String json) {
            // JavaScript interface methods are invoked off the main thread, so the listener call
            // and finish are posted to the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    PayListener listener = ZallaToSDK.getPayListener();
                    if (listener != null) {
                        JSONObject result = null;
                        try {
                            result = new JSONObject(json);
                        } catch (Exception e) {
                            ZallaToLogger.getInstance().e("----》payResult 不是JSON ：" + json);
                        }
                        if (result != null) {
                            listener.onSuccess(result);
                        } else {
                            // Text that is not a JSON object is reported as a failure with the raw
                            // string as its message.
                            listener.onFailure(json);
                        }
                    }
                    finish();
                }
            });
        }
    }
}
