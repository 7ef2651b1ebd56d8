/*
 * Download outcome callbacks: success or failure with the target file, then onFinish.
 */
package com.zallato.center.http;

import java.io.File;

public interface DownloadListener {
    void onSuccess(File file);

    void onFailure(File file);

    void onFinish();
}
