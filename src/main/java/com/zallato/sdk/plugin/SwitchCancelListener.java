package com.zallato.sdk.plugin;

import android.content.DialogInterface;

/**
 * Cancel button of the fallback switch dialog: the current account stays.
 */
final class SwitchCancelListener implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
