/*
 * Shows an advertisement image in a dialog; tapping the image opens its target page in
 * H5WebViewActivity and closes the dialog, and the close button only dismisses it.
 */
package com.zallato.center.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.zallato.center.H5WebViewActivity;
import com.zallato.center.bean.ZallaToAdPopBean;
import com.zallato.center.utils.ImageLoaderFactory;
import com.zallato.center.utils.ResourceUtils;

public class ADPopwindowDialog extends BaseDialog {

	public ADPopwindowDialog(Context context, final ZallaToAdPopBean bean) {
		super(context);
		setContentView(ResourceUtils.getLayoutId(context, "pj_dialog_ad"));
		ImageView image = (ImageView) findViewById(ResourceUtils.getId(context, "pj_ad_image"));
		ImageLoaderFactory.getImageLoader(context).displayImage(bean.getAdvImage(), image);
		image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, H5WebViewActivity.class);
				intent.putExtra("url", bean.getAdvUrl());
				// Passing "?" makes the web activity build advUrl?gameId=… with no extra
				// parameters.
				intent.putExtra("params", "?");
				intent.putExtra("url_type", 5);
				intent.putExtra("title", bean.getAdTitle());
				// Needed because mContext may not be an Activity, and starting an activity from
				// another kind of context requires a new task.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.startActivity(intent);
				dismiss();
			}
		});
		findViewById(ResourceUtils.getId(context, "pj_ad_close")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	public static boolean canShow(Context context) {
		// False for a non-Activity context such as the application, and for an Activity that is
		// finishing.
		return context instanceof Activity && !((Activity) context).isFinishing();
	}
}
