package com.zallato.sdk.plugin;

import android.content.DialogInterface;

import com.zallato.sdk.YHSDK;

/**
 * Cancel button of the fallback login dialog: reports login failure (code 5).
 */
final class LoginCancelListener implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        YHSDK.getInstance().onResult(5, "登录取消");
    }
}
