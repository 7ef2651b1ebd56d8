/*
 * Dismisses the exit dialog first, then reports the confirmed quit to the YHSDK singleton through
 * onSureQuitResult.
 */
package com.zallato.sdk.plugin;

import android.content.DialogInterface;

import com.zallato.sdk.YHSDK;

/**
 * Confirm button of the fallback exit dialog.
 */
final class ExitConfirmListener implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        YHSDK.getInstance().onSureQuitResult();
    }
}
