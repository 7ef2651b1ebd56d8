package com.zallato.sdk.plugin;

import android.content.DialogInterface;

import com.zallato.sdk.YHSDK;

/**
 * Cancel button of the fallback exit dialog: the game goes on.
 */
final class ExitCancelListener implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        YHSDK.getInstance().onCancelQuitResult();
    }
}
