/*
 * After a one-tap registration, shows the generated username and password and lets the player send
 * them to a phone number. The constructor stores the credentials, token and uid, fills the two
 * text views and wires the buttons. Tapping send trims and checks the number, then sendUserInfo
 * posts the stored values plus device and app identifiers to the account-info endpoint. The close
 * button and an accepted send both end in dismiss, while a rejected number only shows a toast and
 * leaves the dialog open.
 */
package com.zallato.center.dialog;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.zallato.center.ZallaToSDK;
import com.zallato.center.http.Api;
import com.zallato.center.http.HttpListener;
import com.zallato.center.http.HttpUtils;
import com.zallato.center.utils.FormVerifyUtils;
import com.zallato.center.utils.ResourceUtils;
import com.zallato.center.utils.ZallaToLogger;
import com.zallato.center.utils.Utils;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class QuickRegisterSuccessDialog extends BaseDialog{
	private TextView mUserNameTv;
	private TextView mPasswordTv;
	EditText mPhoneEt;
	private TextView mSendTv;
	private ImageButton mClose;

	private String token;
	private String userName;
	private String password;
    /**
     * Set on each send tap and read by sendUserInfo, so it must be filled before that method runs;
     * it stays null until the first tap.
     */
    String mobile;
	private String uid;
	public QuickRegisterSuccessDialog(Context context,String userName,String password,String token,String uid) {
		super(context);
		setContentView(ResourceUtils.getLayoutId(context, "pj_dialog_quick_register_success"));
		this.token=token;
		this.userName=userName;
		this.password=password;
		this.uid=uid;
		
		mUserNameTv=(TextView) findViewById(ResourceUtils.getId(mContext, "pj_quick_regist_username"));
		mPasswordTv=(TextView) findViewById(ResourceUtils.getId(mContext, "pj_quick_regist_password"));
		mPhoneEt=(EditText) findViewById(ResourceUtils.getId(mContext, "pj_quick_regist_phone"));
		mSendTv=(TextView) findViewById(ResourceUtils.getId(mContext, "pj_quick_regist_send"));
		mClose=(ImageButton) findViewById(ResourceUtils.getId(mContext, "pj_quick_regist_close"));
		
		mUserNameTv.setText(userName);
		mPasswordTv.setText(password);
		
		mClose.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		
		mSendTv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Trimming first keeps spaces around a pasted number from failing the check.
				mobile=mPhoneEt.getText().toString().trim();
				if(!FormVerifyUtils.checkMobile(mobile)){
					Toast.makeText(mContext, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
                    
                } else {
                    sendUserInfo();
                } 
			}
		});
		
		
		
	}
	
	/**
	 * Builds the request map from the constructor's fields and SDK state; gameId becomes text
	 * through string concatenation, and any null field is put into the map as null.
	 */
	final void sendUserInfo(){
		HashMap<String, String> params = new HashMap<>();
		params.put("token", token);
		params.put("gameId", ZallaToSDK.getAppId()+"");
		params.put("cid", ZallaToSDK.getZallaToChannelId());
		params.put("udid", ZallaToSDK.getUDID());
		params.put("model", Utils.getPhoneModel());
		params.put("imei", Utils.getIMEI(mContext));
		params.put("mobile", mobile);
		params.put("userName", userName);
		params.put("password", password);
		params.put("uid", uid);
		
		// Each parameter is logged as well, except the token and the password, which are logged as
		// fixed asterisks instead of their values.
		ZallaToLogger.getInstance().setTesting(4086, Log.VERBOSE, "一键注册，用户信息至手机，url为 : "+Api.SEND_ACCOUNT_INFO);
		ZallaToLogger.getInstance().setTesting(4086, Log.VERBOSE, "sendUserInfo_token : ***");
		ZallaToLogger.getInstance().setTesting(4086, Log.VERBOSE, "sendUserInfo_gameId : "+ZallaToSDK.getAppId());
		ZallaToLogger.getInstance().setTesting(4086, Log.VERBOSE, "sendUserInfo_cid : "+ZallaToSDK.getZallaToChannelId());
		ZallaToLogger.getInstance().setTesting(4086, Log.VERBOSE, "sendUserInfo_udid : "+ZallaToSDK.getUDID());
		ZallaToLogger.getInstance().setTesting(4086, Log.VERBOSE, "sendUserInfo_model : "+Utils.getPhoneModel());
		ZallaToLogger.getInstance().setTesting(4086, Log.VERBOSE, "sendUserInfo_imei : "+Utils.getIMEI(mContext));
		ZallaToLogger.getInstance().setTesting(4086, Log.VERBOSE, "sendUserInfo_mobile : "+mobile);
		ZallaToLogger.getInstance().setTesting(4086, Log.VERBOSE, "sendUserInfo_userName : "+userName);
		ZallaToLogger.getInstance().setTesting(4086, Log.VERBOSE, "sendUserInfo_password : ***");
		ZallaToLogger.getInstance().setTesting(4086, Log.VERBOSE, "sendUserInfo_uid : "+uid);
		
		
		
		// Only onSuccess is overridden here, so this dialog shows the player feedback only when
		// the server reports success.
		HttpUtils.post(Api.SEND_ACCOUNT_INFO, params, new HttpListener() {

	   		 @Override
	   		 public void onSuccess(JSONObject json,String msg) {
	   		    Utils.showToast("账号信息已发送您的手机，请注意查收并保管！");
	   		    
	   		 ZallaToLogger.getInstance().setTesting(4086, Log.VERBOSE, "sendUserInfo_mobile json: "+json.toString());
	   		 ZallaToLogger.getInstance().setTesting(4086, Log.VERBOSE, "sendUserInfo_mobile msg: "+msg);
	   		 }
	   		 
			});
		 
		// dismiss is called as soon as post returns, without waiting for the listener, so the
		// dialog closes whether or not the send later succeeds.
		dismiss();
	}

	@Override
	public void show() {
		super.show();
		
	}
}
