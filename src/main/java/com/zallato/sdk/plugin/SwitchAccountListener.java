/*
 * Positive-button handler for the fallback account-switch dialog. It passes the trimmed input text
 * to YHSDK as the new account, reports code 4 with a switch-success message and closes the dialog.
 * Unlike the login confirm, it leaves YHSDK.isLogin untouched.
 */
package com.zallato.sdk.plugin;

import android.content.DialogInterface;
import android.widget.EditText;

import com.zallato.sdk.YHSDK;

final class SwitchAccountListener implements DialogInterface.OnClickListener {
    private final EditText inputField;

    SwitchAccountListener(EditText inputField) {
        this.inputField = inputField;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        String account = inputField.getText().toString().trim();
        YHSDK.getInstance().onSwitchAccount(account);
        YHSDK.getInstance().onResult(4, "切换成功");
        dialog.dismiss();
    }
}
