/*
 * Dialog button handler whose only action is closing the dialog that fired it.
 */
package com.zallato.sdk.plugin;

import android.content.DialogInterface;

final class DismissListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
