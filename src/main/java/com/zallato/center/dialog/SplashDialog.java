/*
 * Full-screen, non-cancelable splash image that closes itself after a delay and then notifies the
 * SDK's splash listener.
 */
package com.zallato.center.dialog;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.zallato.center.ZallaToSDK;
import com.zallato.center.listener.SplashListener;
import com.zallato.center.utils.ResourceUtils;

public class SplashDialog extends BaseDialog {

	public SplashDialog(Context context) {
		super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		ImageView image = new ImageView(context);
		image.setScaleType(ImageView.ScaleType.CENTER_CROP);
		image.setImageResource(ResourceUtils.getDrawableId(context, "pj_splash"));
		setContentView(image);
		setCancelable(false);
	}

	public void show(int millis) {
		show();
		// Runs on the main looper after millis; the listener is fetched when this fires, and it is
		// called even if the dialog was already dismissed.
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				if (isShowing()) {
					dismiss();
				}
				SplashListener listener = ZallaToSDK.getSplashListener();
				if (listener != null) {
					listener.onSplashEnd();
				}
			}
		}, millis);
	}
}
