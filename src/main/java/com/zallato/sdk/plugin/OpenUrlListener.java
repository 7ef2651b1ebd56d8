/*
 * Dialog button handler that first closes its dialog, then parses the stored URL and starts an
 * ACTION_VIEW intent from the YHSDK context, so Android chooses which app opens it.
 */
package com.zallato.sdk.plugin;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.zallato.sdk.YHSDK;

final class OpenUrlListener implements DialogInterface.OnClickListener {

    private final String url;

    OpenUrlListener(String url) {
        this.url = url;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        YHSDK.getInstance().getContext().startActivity(intent);
    }
}
