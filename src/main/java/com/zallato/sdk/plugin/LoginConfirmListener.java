/*
 * Positive-button handler for the fallback login dialog. It reads the trimmed account text,
 * reports it to YHSDK as the login result, sends result code 4 with a success message, marks
 * YHSDK.isLogin and closes the dialog.
 */
package com.zallato.sdk.plugin;

import android.content.DialogInterface;
import android.widget.EditText;

import com.zallato.sdk.YHSDK;

/**
 * Confirm button of the fallback login dialog.
 */
final class LoginConfirmListener implements DialogInterface.OnClickListener {
    private final EditText inputField;

    LoginConfirmListener(EditText inputField) {
        this.inputField = inputField;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        String account = inputField.getText().toString().trim();
        YHSDK.getInstance().onLoginResult(account);
        YHSDK.getInstance().onResult(4, "登录成功");
        // YinHuUser.switchLogin checks this flag and refuses the fallback account switch until it
        // is set.
        YHSDK.isLogin = true;
        dialog.dismiss();
    }
}
