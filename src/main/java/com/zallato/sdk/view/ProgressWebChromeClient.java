/*
 * Shows a WebView's page-load progress in its ProgressWebView's bar, showing the bar while loading
 * and hiding it when loading reaches 100.
 */
package com.zallato.sdk.view;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class ProgressWebChromeClient extends WebChromeClient {
	/**
	 * Owning view; its package-private progressBar is read and updated directly on each progress
	 * change.
	 */
	private ProgressWebView progressWebView;
	
	public ProgressWebChromeClient(ProgressWebView progressWebView) {
		super();
		this.progressWebView = progressWebView;
	}


	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		// 100 means loading finished, so the bar is hidden instead of set to a full value.
		if (newProgress == 100) {
			progressWebView.progressBar.setVisibility(WebView.GONE);
		} else {
			// A new load after a finished one finds the bar GONE, so it is shown again before its
			// progress is set.
			if (progressWebView.progressBar.getVisibility() == WebView.GONE){
				progressWebView.progressBar.setVisibility(WebView.VISIBLE);
			}
			progressWebView.progressBar.setProgress(newProgress);
		}
		super.onProgressChanged(view, newProgress);
	}

}
