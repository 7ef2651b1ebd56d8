/*
 * Posts the login request to the given url and, when the response has a data object, builds a user
 * bean from it, marks the SDK logged in, reports to the listener, stores tokens and account names,
 * records new notices, asks for an ad popup, shows the floating view and may open real-name
 * verification. A network exception, a server failure or missing data instead notifies the
 * listener, blanks the stored token for the current user name and toasts the message. The supplied
 * dialog hosts the progress dialog for the request. Static fields in Consts (CUR_USERNAME,
 * CUR_UID, IS_THIRD_PART, IS_REMEMBER_PASSWORD) are state shared with the rest of the SDK and are
 * read and written here. Calling start() runs the whole flow.
 */
package com.zallato.center.task;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.zallato.center.Consts;
import com.zallato.center.H5WebViewActivity;
import com.zallato.center.ZallaToSDK;
import com.zallato.center.bean.ZallaToAdPopBean;
import com.zallato.center.bean.ZallaToNoticeBean;
import com.zallato.center.bean.ZallaToUserBean;
import com.zallato.center.dialog.ADPopwindowDialog;
import com.zallato.center.dialog.BaseDialog;
import com.zallato.center.dialog.LoginingDialog;
import com.zallato.center.dialog.MainDialog;
import com.zallato.center.dialog.QuickRegisterSuccessDialog;
import com.zallato.center.http.Api;
import com.zallato.center.http.HttpListener;
import com.zallato.center.http.HttpUtils;
import com.zallato.center.listener.LoginListener;
import com.zallato.center.utils.AdDao;
import com.zallato.center.utils.NoticeDao;
import com.zallato.center.utils.ZallaToLogger;
import com.zallato.center.utils.Utils;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 登录异步任务
 */
public class LoginTask implements BaseTask {

	Context mContext;
	private Map<String, String> params;
	private String url;
	/**
	 * Hosts the progress dialog built in onStart and dismissed in onFinish, and is dismissed
	 * itself on success; onStart, onFinish and onSuccess call it without a null check, so it must
	 * be non-null.
	 */
	BaseDialog mDialog;
	LoginListener loginListener;
	private NoticeDao mNoticeDao;
	/**
	 * True only through the first constructor with isQuickRegister set; the second constructor
	 * leaves it false, so no registration success dialog appears.
	 */
	boolean isQuickLogin;
	/**
	 * Copied into the user bean on success; a quick login replaces it with 2.
	 */
	int type;//登录类型
	private AdDao mAdDao;
	private boolean isChangeAccount;

	/**
	 * 
	 * @param context
	 * @param isQuickRegister
	 *            是否是快速注册成功后马上登录的
	 * @param url
	 * @param params
	 * @param loginListener
	 * @param dialog
	 * @param type
	 */
	public LoginTask(Context context, boolean isQuickRegister, String url,
			Map<String, String> params, LoginListener loginListener,
			BaseDialog dialog, int type) {
		this.type = type;
		isQuickLogin = isQuickRegister;
		mContext = context;
		this.url = url;
		this.params = params;
		this.loginListener = loginListener;
		mDialog = dialog;
		mNoticeDao = new NoticeDao(mContext);
		mAdDao = new AdDao(mContext);
	}

	/**
	 * Same as the other constructor except that isQuickLogin stays false.
	 */
	public LoginTask(Context context, String url, Map<String, String> params,
			LoginListener loginListener,BaseDialog dialog, int type) {
		this.type = type;
		mContext = context;
		this.url = url;
		this.params = params;
		this.loginListener = loginListener;
		mDialog = dialog;
		mNoticeDao = new NoticeDao(mContext);
		mAdDao = new AdDao(mContext);
	}

	private void doLogin() {
		HttpUtils.post(url, params, new HttpListener() {

			@Override
			public void onExcetion(String errorMsg) {
				super.onExcetion(errorMsg);
				ZallaToLogger.getInstance().setTesting(4086, Log.DEBUG,
						"登录失败onExcetion_errorMsg ："+errorMsg);
				if (loginListener != null) {
					loginListener.onFailure();
				}
				// Consts.CUR_USERNAME is only updated on a successful login, so this blanks the
				// token of the previously logged-in account.
				cleanUserInfo();
				Toast.makeText(mContext, errorMsg, Toast.LENGTH_SHORT)
						.show();
			}
			
			@Override
			public void onFailure(String errorCode, String msg) {
			  super.onFailure(errorCode, msg);
				ZallaToLogger.getInstance().setTesting(4086, Log.DEBUG,
				    "登录失败onFailure_code ："+errorCode);
        ZallaToLogger.getInstance().setTesting(4086, Log.DEBUG,
            "登录失败onFailure_errorMsg ："+msg);
				if (loginListener != null) {
					loginListener.onFailure();
				}
				cleanUserInfo();
				Toast.makeText(mContext, msg, Toast.LENGTH_SHORT)
						.show();
			}

			@Override
			public void onFinish() {
				super.onFinish();
				ZallaToLogger.getInstance().setTesting(4086, Log.DEBUG,
				    "登录完成onFinish");
				// Cleared when the request finishes so a third-party flag set for this login does
				// not carry over to the next one.
				Consts.IS_THIRD_PART = false;
				mDialog.dismissProgressDialog();
			}

			@Override
			public void onStart() {
				super.onStart();
				LoginingDialog loginingDialog = new LoginingDialog(
						mDialog.getContext());
				// The progress dialog is created on the host dialog's context and shown for the
				// duration of the request.
				mDialog.buildProgressDialog(loginingDialog).show();
			}

			@Override
			public void onSuccess(JSONObject json,String msg) {
				super.onSuccess(json, msg);
				ZallaToLogger.getInstance().setTesting(4086, Log.DEBUG,
						"登录成功onSuccess_msg ："+msg);
				// optJSONObject yields null when data is absent or not an object; that case goes
				// to onFailure below with code -1.
				JSONObject data = json.optJSONObject("data");
				if(data!=null){
					mDialog.dismiss();

					Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();

					ZallaToUserBean ssUser = new ZallaToUserBean();
					ssUser.setUserName(data.optString("userName"));
					ssUser.setToken(data.optString("token"));
					ssUser.setUid(data.optString("userId"));
					ssUser.setNickname(data.optString("niceName"));
					ssUser.setEmail(data.optString("email"));
					ssUser.setActiveTime(data.optString("activeTime"));
					ssUser.setCreatedTime(data.optString("createdTime"));
					ssUser.setMobile(data.optString("mobile"));
					ssUser.setPassword(data.optString("password"));

					// The SDK records the token, userId and userName taken straight from data, not
					// from the bean.
					ZallaToSDK.setLogined(true);
					ZallaToSDK.setLoginedInfo(data.optString("token"), data.optString("userId"), data.optString("userName"));

					// The bean's type is the task's type unchanged; the quick-login branch below
					// overrides it.
					if (LoginTask.this.type==2) {
					    ssUser.setType(LoginTask.this.type);
					}else if (LoginTask.this.type==1) {
					    ssUser.setType(LoginTask.this.type);
					    
					}else {
					    ssUser.setType(LoginTask.this.type);
					}

					// A quick registration shows the new account's name and password before the
					// password is blanked; if ZallaToSDK.getContext() is null, no dialog appears
					// and the type stays as passed.
					if (isQuickLogin && ZallaToSDK.getContext()!=null) {//快速登录
						
					    ssUser.setType(2);

						QuickRegisterSuccessDialog regis = 
								new QuickRegisterSuccessDialog(ZallaToSDK.getContext(), ssUser.getUserName(),
										ssUser.getPassword(), ssUser.getToken(), ssUser.getUid());
						regis.show();
					}
					
					//清除密码，再返回给用户
					ssUser.setPassword("");
					
					// The listener receives the bean with an empty password.
					if (loginListener != null) {
						loginListener.onSuccess(ssUser);
					}
					
					// Set before saveNotice runs, because notices are keyed by
					// Consts.CUR_USERNAME.
					Consts.CUR_USERNAME=ssUser.getUserName();
					Consts.CUR_UID=ssUser.getUid();
					
					// 设置保存密码
					if (Consts.IS_REMEMBER_PASSWORD) {
						// Each object in data.accounts gets its token saved and its name added to
						// the list, then the current user's token is saved; for a third-party
						// login the current name is not added to the list.
						JSONArray ulist= data.optJSONArray("accounts");
						if(ulist!=null){

							for (int i = 0; i< ulist.length();i++) {

								JSONObject jo = ulist.optJSONObject(i);
								if (jo != null) {
									String userName = jo.optString("userName");
									String token = jo.optString("token");
									Utils.saveUserToken(userName,token);
									Utils.updateUserNameList(userName);
								}
							}
						}
						Utils.saveUserToken(ssUser.getUserName(),
								ssUser.getToken());
						if (!Consts.IS_THIRD_PART) {
					    Utils.updateUserNameList(ssUser.getUserName());
						}
					} else {
						// 不记住密码
						Utils.saveUserToken(ssUser.getUserName(), "");
						// Without remembering, an empty token is stored for the current user, and
						// the name list is still updated unless the login is third-party.
						if (!Consts.IS_THIRD_PART) {
				    	Utils.updateUserNameList(ssUser.getUserName());
						}

					}

					// Notices become beans with id, startTime and sdkNavId; non-object entries are
					// skipped, and saving is skipped when none remain.
					JSONArray array = data.optJSONArray("notices");
					if (array != null) {
						ArrayList<ZallaToNoticeBean> list = new ArrayList<ZallaToNoticeBean>(
								array.length());
						ZallaToNoticeBean notice;
						for (int i = 0; i < array.length(); i++) {
							JSONObject jo = array.optJSONObject(i);
							if (jo != null) {
								notice = new ZallaToNoticeBean();
								notice.id = jo.optString("id");
								notice.time = jo.optString("startTime");
								notice.navId = jo.optString("sdkNavId");
								list.add(notice);

							}
						}

						if (list.size() != 0) {
							saveNotice(list);
						}
					}

					//广告悬浮窗
					getADV(data.optString("userId"));

					//显示悬浮窗
					ZallaToSDK.showFloatingView();

					//是否已实名认证
					int isBindCard = data.optInt("isBindCard");
					//是否需要实名认证
					int statusIdc = data.optInt("statusIDC");
          // optInt returns 0 for a missing key, so a response without statusIDC never opens
          // verification.
          ZallaToLogger.getInstance().setTesting(4086, Log.DEBUG,
              "登录成功onSuccess_isBindCard_是否已实名 ："+ isBindCard+": 1是，0否");
          ZallaToLogger.getInstance().setTesting(4086, Log.DEBUG,
              "登录成功onSuccess_statusIDC_是否需要实名 ：" + statusIdc+": 1是，0否");
					//实名认证
					if (isBindCard == 0 && statusIdc == 1) {
						ZallaToLogger.getInstance().setTesting(4086, Log.VERBOSE,
								"----》没有实名并且需要实名！");
						ZallaToLogger.getInstance().setTesting(4086, Log.VERBOSE,
								"----》实名验证_url : " + Api.BIND_IDCARD);
						ZallaToLogger.getInstance().setTesting(4086, Log.VERBOSE,
								"----》实名验证_userid : " + data.optString("userId"));
						ZallaToLogger.getInstance().setTesting(4086, Log.VERBOSE,
								"----》实名验证_cid : " + ZallaToSDK.getZallaToChannelId());
						// With userId 123 the string reads ?flag=dobind&userId=123&cid= followed
						// by the channel id and a trailing &.
						String params = MessageFormat.format("?flag={0}&userId={1}&cid={2}&", "dobind",data.optString("userId"), ZallaToSDK.getZallaToChannelId());
						Intent intent = new Intent(mContext, H5WebViewActivity.class);
						intent.putExtra("url", Api.BIND_IDCARD);//服务器域名
						intent.putExtra("params",params);
						intent.putExtra("url_type",7);
						intent.putExtra("title", "实名验证");
						// mContext need not be an Activity, and starting an activity from a
						// non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						mContext.startActivity(intent);
					}

				}else{
					// Reuses the failure callback, so a missing data object gets the same listener
					// call, token clearing and toast, with the message 服务器异常.
					onFailure("-1", "服务器异常");
				}

			}

		});
	}
	
	/**
	 * Blanks the stored token for Consts.CUR_USERNAME, marks the SDK logged out and, when the host
	 * dialog is a MainDialog, clears its password.
	 */
	final void cleanUserInfo() {
		Utils.saveUserToken(Consts.CUR_USERNAME,"");
		ZallaToSDK.setLogined(false);
		if (mDialog != null && mDialog instanceof MainDialog) {
			((MainDialog) mDialog).cleanPassword();
		}
	}

	/**
	 * Posts userId to Api.ZALLATO_ADV; when data.advStatus is 1 it builds an ad bean and shows
	 * ADPopwindowDialog if canShow allows it.
	 */
	final void getADV(String userId){
		ZallaToLogger.getInstance().d("------登录成功 getADV()-------");
    ZallaToLogger.getInstance().setTesting(4086, Log.VERBOSE,
        "-------------登录成功 getADV()--------------");
		Map<String, String> params = new HashMap<String,String>();
		params.put("userId",userId);
    ZallaToLogger.getInstance().setTesting(4086, Log.VERBOSE,
        "getADV() userId : "+userId);
		HttpUtils.post(Api.ZALLATO_ADV, params, new HttpListener() {
			@Override
			public void onSuccess(JSONObject json, String msg) {
				super.onSuccess(json, msg);
        ZallaToLogger.getInstance().setTesting(4086, Log.VERBOSE,
            "----》getADV()_onSuccess json ："+json.toString());
        ZallaToLogger.getInstance().setTesting(4086, Log.VERBOSE,
            "----》getADV()_onSuccess msg ："+msg);
				try {
					// The get methods throw JSONException for any missing or mistyped field, so a
					// single absent key stops the popup and is only logged.
					JSONObject jsonObject = json.getJSONObject("data");
					int id = jsonObject.getInt("id");
					int advStatus = jsonObject.getInt("advStatus");
					String adLitImage = jsonObject.getString("adLitImage");
					String advImage = jsonObject.getString("advImage");
					String advUrl = jsonObject.getString("advUrl");
					String adTitle = jsonObject.getString("adTitle");
					String adSubTitle = jsonObject.getString("adSubTitle");

					//开启悬浮广告窗口
					if(advStatus==1){

            ZallaToLogger.getInstance().setTesting(4086, Log.VERBOSE,
                "-------------开启悬浮窗--------------");
						ZallaToAdPopBean bean = new ZallaToAdPopBean();
						// The numeric id and status are stored in the bean as strings, for example
						// 5 becomes "5".
						bean.setId(id+"");
						bean.setAdvStatus(advStatus+"");
						bean.setAdLitImage(adLitImage);
						bean.setAdvImage(advImage);
						bean.setAdvUrl(advUrl);
						bean.setAdTitle(adTitle);
						bean.setAdSubTitle(adSubTitle);

						//弹广告弹窗
						ADPopwindowDialog d = new ADPopwindowDialog(ZallaToSDK.getContext(), bean);
						// The dialog is built on the SDK context, but canShow is asked with this
						// task's context.
						if (ADPopwindowDialog.canShow(mContext)) {
							d.show();
						}
					}
				}catch (JSONException e){
					e.printStackTrace();
          ZallaToLogger.getInstance().setTesting(4086, Log.VERBOSE,
              "----》广告悬浮窗异常信息 ： "+e.getMessage());
				}

      }
		});
	}

	/**
	 * Adds a notice only when query finds no match (result 0 or less) for the current user, navId,
	 * id and time, so repeated logins do not store duplicates.
	 */
	final void saveNotice(ArrayList<ZallaToNoticeBean> list) {
		for (ZallaToNoticeBean notice : list) {
			int v = mNoticeDao.query(Consts.CUR_USERNAME, notice.navId,
					notice.id, notice.time);
			if (v <= 0) {
				mNoticeDao.add(Consts.CUR_USERNAME, notice.id, notice.navId,
						notice.time);
			}

		}
	}

	@Override
	public void start() {
		// Only starts the request; results arrive later through the listener callbacks.
		doLogin();
	}

}
