/*
 * Downloads a URL into a file on a background thread and reports to the listener on the main
 * thread. Success requires an HTTP 200 and a completed copy.
 */
package com.zallato.center.http;

import android.os.AsyncTask;

import com.zallato.center.utils.ZallaToLogger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载文件到 file，结果在主线程回调
 */
public class DownloadTask extends AsyncTask<Void, Void, Boolean> {
    private final String mUrl;
    private final File mFile;
    private final DownloadListener mListener;

    public DownloadTask(String url, File file, DownloadListener listener) {
        mUrl = url;
        mFile = file;
        mListener = listener;
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(mUrl).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            // Any other status gives failure before the file is opened, leaving an existing file
            // untouched.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            File dir = mFile.getParentFile();
            // Creates missing parent directories; a file with no parent skips this step.
            if (dir != null) {
                dir.mkdirs();
            }
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(mFile)) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                }
            }
            return true;
        } catch (Exception e) {
            ZallaToLogger.getInstance().e("----》download 异常 ：" + e.getMessage());
            // Any exception removes the target file, so a failed copy leaves no truncated file
            // behind.
            mFile.delete();
            return false;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    @Override
    protected void onPostExecute(Boolean ok) {
        if (mListener == null) {
            return;
        }
        // doInBackground returns only true or false, never null, so the unboxing cannot fail.
        if (ok) {
            mListener.onSuccess(mFile);
        } else {
            mListener.onFailure(mFile);
        }
        // Called after either outcome, so onFinish always follows exactly one of onSuccess or
        // onFailure.
        mListener.onFinish();
    }
}
