/*
 * Static entry points that either reject a request at once or start a task: download hands off to
 * DownloadTask, and the four request methods hand off to HttpTask after the same empty-URL check.
 * On rejection, a listener that was passed in gets its failure callback and then onFinish, and no
 * task is created.
 */
package com.zallato.center.http;

import android.text.TextUtils;

import com.zallato.center.task.HttpTask;
import com.zallato.center.utils.Utils;

import java.io.File;
import java.util.Map;

public class HttpUtils {
	/**
	 * 文件下载
	 * 
	 * @param url
	 * @param file 目标文件
	 * @param listener
	 */
	public static void download(String url, final File file, DownloadListener listener) {

		// Fails without starting a task when there is no SD card, the target file is null or the
		// URL is empty; in the null-file case, onFailure receives null.
		if ((!Utils.existSDCard()) || file == null || TextUtils.isEmpty(url)) {
			if(listener!=null){
				listener.onFailure(file);
				listener.onFinish();
			}
			return;
		}
		new DownloadTask(url, file, listener).execute();
	}

	/**
	 * 普通http请求
	 * 
	 * @param url
	 * @param params
	 * @param listener
	 */
	public static void post(String url, Map<String, String> params, HttpListener listener) {
		if (TextUtils.isEmpty(url)) {
			// A null listener is accepted; the call then returns with no feedback.
			if(listener!=null){
				listener.onExcetion("url不能为空");
				listener.onFinish();
			}
			return;
		}
		new HttpTask(url, params, listener).execute();
	}
	
	/**
	 * pay, checkUpdate and openGame perform the same check and start the same HttpTask as post.
	 */
	public static void pay(String url, Map<String, String> params, HttpListener listener) {
		if (TextUtils.isEmpty(url)) {
			if(listener!=null){
				listener.onExcetion("url不能为空");
				listener.onFinish();
			}
			return;
		}
		new HttpTask(url, params, listener).execute();
	}
	
	public static void checkUpdate(String url, Map<String, String> params, HttpListener listener) {
		if (TextUtils.isEmpty(url)) {
			if(listener!=null){
				listener.onExcetion("url不能为空");
				listener.onFinish();
			}
			return;
		}
		new HttpTask(url, params, listener).execute();
	}
	
	
	public static void openGame(String url, Map<String, String> params, HttpListener listener) {
		if (TextUtils.isEmpty(url)) {
			if(listener!=null){
				listener.onExcetion("url不能为空");
				listener.onFinish();
			}
			return;
		}
		new HttpTask(url, params, listener).execute();
	}
}
