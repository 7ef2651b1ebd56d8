/*
 * Base dialog that keeps its context for subclasses and can hold one progress dialog to close
 * later.
 */
package com.zallato.center.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.CompoundButton;

import com.zallato.center.Consts;

public class BaseDialog extends Dialog {
	protected Context mContext;
	private BaseDialog mProgressDialog;

	public BaseDialog(Context context) {
		// Without a theme argument, dialogs use the Holo light no-action-bar dialog theme.
		this(context, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
	}

	protected BaseDialog(Context context, int theme) {
		super(context, theme);
		mContext = context;
	}

	/**
	 * Stores and returns the dialog without showing it; a later call replaces the stored one.
	 */
	public BaseDialog buildProgressDialog(BaseDialog dialog) {
		mProgressDialog = dialog;
		return dialog;
	}

	public void dismissProgressDialog() {
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
	}

	// 选中标签（在布局完成后调用）
	public void setPositon(View v) {
		if (v instanceof CompoundButton) {
			((CompoundButton) v).setChecked(true);
		}
	}

	/**
	 * Sets the global remember flag that other classes read from Consts.
	 */
	public void isRemember(String name, String password, boolean remember) {
		Consts.IS_REMEMBER_PASSWORD = remember;
	}
}
