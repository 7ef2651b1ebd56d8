/*
 * Blocking update prompt: constructing it shows it, and it cannot be cancelled or closed by an
 * outside touch. Its button downloads the package to update.apk and then hands the file to the
 * system installer.
 */
package com.zallato.center.dialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.zallato.center.http.DownloadListener;
import com.zallato.center.http.HttpUtils;
import com.zallato.center.utils.ResourceUtils;
import com.zallato.center.utils.ZallaToLogger;

import java.io.File;

public class UpdateDialog extends BaseDialog {

	public UpdateDialog(Context context, final String downloadUrl) {
		super(context);
		setContentView(ResourceUtils.getLayoutId(context, "pj_dialog_update"));
		setCancelable(false);
		setCanceledOnTouchOutside(false);
		final View button = findViewById(ResourceUtils.getId(context, "pj_update_entry"));
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				File dir = mContext.getExternalFilesDir(null);
				// Prefers the app's external files directory and falls back to the cache directory
				// when that is unavailable; the same file name is reused on each attempt.
				File file = new File(dir != null ? dir : mContext.getCacheDir(), "update.apk");
				ZallaToLogger.getInstance().setTesting(4086, Log.VERBOSE, "下载更新 : " + downloadUrl);
				// Disabled so repeated taps cannot start parallel downloads; onFinish enables it
				// again after success or failure.
				button.setEnabled(false);
				HttpUtils.download(downloadUrl, file, new DownloadListener() {
					@Override
					public void onSuccess(File file) {
						install(file);
					}

					@Override
					public void onFailure(File file) {
						Toast.makeText(mContext, "下载失败", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onFinish() {
						button.setEnabled(true);
					}
				});
			}
		});
		show();
	}

	final void install(File file) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// 7.0 起 file:// 地址不能交给安装器，经清单中声明的 FileProvider 授权读取
		Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? FileProvider.getUriForFile(mContext, "com.zallato.center.fileprovider", file) : Uri.fromFile(file);
		intent.setDataAndType(uri, "application/vnd.android.package-archive");
		// The read grant lets the installer open the content URI; NEW_TASK is needed when mContext
		// is not an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
		try {
			mContext.startActivity(intent);
		} catch (Exception e) {
			ZallaToLogger.getInstance().e("----》安装失败 ：" + e.getMessage());
			Toast.makeText(mContext, "安装失败", Toast.LENGTH_SHORT).show();
		}
	}
}
