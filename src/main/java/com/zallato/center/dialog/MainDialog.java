/*
 * Shows a login and registration dialog and sends each form to a login request. One layout holds
 * login, registration, password-change and phone-lookup panels, and the title radio buttons switch
 * between them. Submissions go through doLogin, doReg or doTokenVerify, which build a parameter
 * map and start a LoginTask with the caller's LoginListener. Saved accounts from Utils prefill the
 * login form: a name with a stored token puts the PJSDKPWD marker in the password box, so
 * submitting verifies the token instead of sending a password. When Consts.IS_QUICK_REG_FLAG or
 * IS_LANDSCAPE_FLAG is set, forms are broadcast inside the package and the receiver registered by
 * show(boolean) calls doLogin, so show(boolean) must run before dismiss.
 */
package com.zallato.center.dialog;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zallato.center.Consts;
import com.zallato.center.H5WebViewActivity;
import com.zallato.center.ZallaToSDK;
import com.zallato.center.bean.ZallaToConfigurationBean.ThridPartInfo;
import com.zallato.center.http.Api;
import com.zallato.center.http.response.ConfigurationResponse;
import com.zallato.center.http.response.CustomerServiceResponse;
import com.zallato.center.listener.LoginListener;
import com.zallato.center.task.HttpTask;
import com.zallato.center.task.LoginTask;
import com.zallato.center.utils.AppCacheUtils;
import com.zallato.center.utils.FormVerifyUtils;
import com.zallato.center.utils.ImageLoaderFactory;
import com.zallato.center.utils.ResourceUtils;
import com.zallato.center.utils.ZallaToLogger;
import com.zallato.center.utils.Utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainDialog extends BaseDialog implements Serializable {

	/**
	 * Passed to every LoginTask this dialog starts, so it receives the result of login, quick
	 * registration, registration and token checks alike.
	 */
	LoginListener mLoginListener;
	RadioButton mLoginButton;
	private RadioButton mRegistButton;
	private LinearLayout mThirdPartLogin;
	RelativeLayout mLoginLayout;
	EditText mLoginUserName;
	EditText mLoginPassword;
	ImageView mLoginExpand;
	private TextView mLoginEntry;
	private TextView mLoginForget;
	CheckBox mLoginRemeber;
	ListView mLoginHistory;

	/**
	 * Password-change panel; only the find-phone check button makes it visible.
	 */
	RelativeLayout mMotifyLayout;
	private Button mMotifyEntry;

	private EditText mMotifyPassword;
	private EditText mMotifyRepassword;
	private TextView mCustomerService;

	RelativeLayout mRegistLayout;
	private Button mRegistEntry;
	EditText mRegistUserName;
	EditText mRegistPassword;
	EditText mRegistRePassword;
	CheckBox mRegistAgreenment;
	private Button mRegistOnkey;
	private TextView mRegistProtect;
	RelativeLayout mFindLayout;
	EditText mFindPhone;
	private EditText mFindAuthcode;
	private Button mFindGetCode;
	private Button mFindCheckPhone;

	private TextView mThirdPartTips;
	private ImageView mTitleIcon;
	private TextView mTitleText;
	private ArrayAdapter<String> mHistoryUserNameAdapter;
	/**
	 * Replaced on every initData call; the adapter built there wraps this same list object, and
	 * index 0 is the name prefilled into the login form.
	 */
	List<String> mHistoryUserNameList;
	/**
	 * A new instance is made in each show(boolean) call and unregistered in dismiss.
	 */
	private DoThirdLoginReceiver mReceiver;
	private ImageLoader mImageLoader;
	private LinearLayout mTitleContent;
	private ImageButton mTitleClose;

	/**
	 * setContentView must come first, because initView looks up every view in this layout and
	 * fails if it is not set.
	 */
	public MainDialog(Context context, LoginListener listener) {
		super(context);
		setContentView(ResourceUtils.getLayoutId(mContext, "pj_dialog_main"));
		mLoginListener = listener;
		// Returning true consumes BACK and SEARCH, so the hardware back key cannot close the
		// dialog; the title close button calls dismiss instead.
		setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
				if (keyCode == KeyEvent.KEYCODE_SEARCH || keyCode == KeyEvent.KEYCODE_BACK) {
					return true;
				}
				return false;
			}
		});
		// Must be set before initView, because configurationView calls it to load the title image
		// and third-party icons.
		mImageLoader = ImageLoaderFactory.getImageLoader(getContext());
		initView();
	}

	/**
	 * 设置视图
	 */
	private void configurationView() {
		// Caches in memory and on disk and falls back to the default icon if loading fails; only
		// the title image uses these options, while third-party icons use the loader's defaults.
		DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).showImageOnFail(ResourceUtils.getDrawableId(mContext, "pj_icon_default")).build();
		// Reads configuration JSON cached under the key "configuration"; if nothing is cached, the
		// title and third-party row keep their layout defaults.
		String cache = AppCacheUtils.get(mContext).getString("configuration");
		if (!TextUtils.isEmpty(cache)) {
			Gson json = new Gson();
			ConfigurationResponse configurationResponse = json.fromJson(cache, ConfigurationResponse.class);
			if (configurationResponse != null) {
				// An image takes precedence over text: with both set, only the icon shows; with
				// both empty, neither view's visibility changes.
				if (configurationResponse.getData().title != null) {
					String img = configurationResponse.getData().title.img;
					String text = configurationResponse.getData().title.text;
					if (!TextUtils.isEmpty(img)) {
						mTitleIcon.setVisibility(View.VISIBLE);
						mTitleText.setVisibility(View.GONE);
						mImageLoader.displayImage(img, mTitleIcon, options);
					} else if (!TextUtils.isEmpty(text)) {
						mTitleText.setVisibility(View.VISIBLE);
						mTitleIcon.setVisibility(View.GONE);
						mTitleText.setText(text);
					}
				}
				ArrayList<ThridPartInfo> thridPartInfos = configurationResponse.getData().thirdPartyLogin;
				// One LayoutParams object is shared by all icons, giving each a 20 dp margin on
				// the left and right.
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				params.rightMargin = Utils.dip2px(mContext, 20.0F);
				params.leftMargin = Utils.dip2px(mContext, 20.0F);
				// A null or empty list hides the icon row and its caption together.
				if (thridPartInfos != null && thridPartInfos.size() > 0) {
					mThirdPartLogin.setVisibility(View.VISIBLE);
					mThirdPartTips.setVisibility(View.VISIBLE);
					// Icons are appended to the row, and configurationView runs only from
					// initView, so each dialog fills the row once.
					for (int i = 0, n = thridPartInfos.size(); i < n; i++) {
						// Final so the click listener below captures this entry rather than the
						// loop index.
						final ThridPartInfo info = thridPartInfos.get(i);
						ImageView imageView = new ImageView(mContext);
						imageView.setLayoutParams(params);
						mImageLoader.displayImage(info.logo, imageView);
						imageView.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								Utils.doThirdPartAct(mContext, info, null);
							}
						});
						mThirdPartLogin.addView(imageView);
					}
				} else {
					mThirdPartLogin.setVisibility(View.GONE);
					mThirdPartTips.setVisibility(View.GONE);
				}
			}
		}
	}

	// -----------------------------界面相关方法 ---------------------------------------------
	private boolean isFirstShowRecommend = true;

	private View.OnClickListener mTitleCloseListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			MainDialog.this.dismiss();
		}
	};

	/**
	 * Shows the login panel, hides the others, and calls initData again so accounts saved after
	 * construction appear in the history list.
	 */
	private View.OnClickListener mLoginButtonListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			ZallaToLogger.getInstance().setTesting(4086, Log.VERBOSE, "-----》点击了主界面的登录按钮");
			mLoginButton.setChecked(true);
			mLoginLayout.setVisibility(View.VISIBLE);
			mRegistLayout.setVisibility(View.GONE);
			mMotifyLayout.setVisibility(View.GONE);
			mFindLayout.setVisibility(View.GONE);
			isFirstShowRecommend = true;
			initData();
		}
	};

	private View.OnClickListener mRegistButtonListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			ZallaToLogger.getInstance().setTesting(4086, Log.VERBOSE, "-----》点击了主界面的注册帐号按钮");
			mRegistButton.setChecked(true);
			mRegistLayout.setVisibility(View.VISIBLE);
			mLoginLayout.setVisibility(View.GONE);
			mMotifyLayout.setVisibility(View.GONE);
			mFindLayout.setVisibility(View.GONE);
			isFirstShowRecommend = true;
		}
	};

	@Deprecated
	private View.OnClickListener mRecommendButtonListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			ZallaToLogger.getInstance().setTesting(4086, Log.VERBOSE, "-----》点击了主界面的推荐游戏按钮");
			mRegistLayout.setVisibility(View.GONE);
			mLoginLayout.setVisibility(View.GONE);
			mMotifyLayout.setVisibility(View.GONE);
			mFindLayout.setVisibility(View.GONE);
		}
	};

	/**
	 * With either flag set, the trimmed input is broadcast unchecked with isQuickReg false, and
	 * DoThirdLoginReceiver passes it to doLogin; it is only received between show(boolean) and
	 * dismiss.
	 */
	private View.OnClickListener mLoginEntryListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (Consts.IS_QUICK_REG_FLAG || Consts.IS_LANDSCAPE_FLAG) {
				Intent intent = new Intent(Consts.DO_THIRD_LOGIN);
				intent.putExtra("isQuickReg", false);
				intent.setPackage(mContext.getPackageName());
				intent.putExtra("userName", mLoginUserName.getText().toString().trim());
				intent.putExtra("password", mLoginPassword.getText().toString().trim());
				mContext.sendBroadcast(intent);
			} else {
				String loginUserName = mLoginUserName.getText().toString().trim();
				String loginPassword = mLoginPassword.getText().toString().trim();
				// 验证用户名
				if (!FormVerifyUtils.checkUsername(loginUserName)) {
					Toast.makeText(mContext, "请输入正确的用户名", Toast.LENGTH_SHORT).show();
				}
				// 验证密码
				else if (!FormVerifyUtils.checkPassword(loginPassword)) {
					Toast.makeText(mContext, "密码包含：6~20位，数字、字母", Toast.LENGTH_LONG).show();
				} else {
					// isRemember gets the name, password and checkbox state before any request
					// starts.
					isRemember(loginUserName, loginPassword, mLoginRemeber.isChecked());
					// The marker means the field was filled from a saved token. For example,
					// picking saved account "player01" sets the password to PJSDKPWD, so this
					// branch looks up player01's token and verifies it instead of sending a
					// password.
					if ("PJSDKPWD".equals(loginPassword)) {
						doTokenVerify(Utils.getTokenByUserName(loginUserName));
					} else {
						doLogin(false, loginUserName, loginPassword);
					}
				}
			}
		}
	};

	// 忘记密码界面 - 进入
	private View.OnClickListener mLoginForgetListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			ZallaToLogger.getInstance().setTesting(4086, Log.VERBOSE, "-----》点击了主界面的忘记密码按钮");
			// Opens the reset page from Api.RESET_PWD in H5WebViewActivity; url_type, title and
			// params go to that activity as extras.
			Intent intent = new Intent(mContext, H5WebViewActivity.class);
			intent.putExtra("url_type", 4);
			intent.putExtra("url", Api.RESET_PWD);
			intent.putExtra("title", "忘记密码");
			intent.putExtra("params", "?");
			mContext.startActivity(intent);
		}
	};

	private View.OnClickListener mCustomerServiceListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			ZallaToLogger.getInstance().setTesting(4086, Log.VERBOSE, "-----》点击了主界面的客服热线按钮");
			doCustomerService();
		}
	};

	/**
	 * Toggles the history list; the arrow shows the expand image while the list is hidden and the
	 * collapse image while it is open.
	 */
	private View.OnClickListener mLoginExpandListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (mLoginHistory.getVisibility() == View.VISIBLE) {
				mLoginHistory.setVisibility(View.GONE);
				mLoginExpand.setImageResource(ResourceUtils.getDrawableId(mContext, "pj_expand_large_holo_light"));
			} else {
				mLoginExpand.setImageResource(ResourceUtils.getDrawableId(mContext, "pj_collapse_large_holo_light"));
				mLoginHistory.setVisibility(View.VISIBLE);
			}
		}
	};

	/**
	 * Fills the form from a chosen saved account and closes the list.
	 */
	private AdapterView.OnItemClickListener mLoginItemListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
			ZallaToLogger.getInstance().setTesting(4086, Log.VERBOSE, "-----》点击了主界面的历史账号点击按钮");
			String item = (String) adapterView.getItemAtPosition(i);
			// The name must be set before the password: the text watcher added in initData clears
			// the marker whenever the name changes, so setting the password first would erase it.
			mLoginUserName.setText(item);
			if (!TextUtils.isEmpty(Utils.getTokenByUserName(item))) {
				mLoginPassword.setText("PJSDKPWD");
			} else {
				mLoginPassword.setText("");
			}
			mLoginHistory.setVisibility(View.GONE);
			mLoginExpand.setImageResource(ResourceUtils.getDrawableId(mContext, "pj_expand_large_holo_light"));
		}
	};

	// 修改密码界面
	private View.OnClickListener mMotifyEntryListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			ZallaToLogger.getInstance().setTesting(4086, Log.VERBOSE, "-----》点击了主界面的修改密码按钮");
		}
	};

	// 忘记密码界面 - 检查手机
	private View.OnClickListener mFindCheckPhoneListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Moves from the phone-lookup panel to the password-change panel, hiding all the
			// others.
			ZallaToLogger.getInstance().setTesting(4086, Log.VERBOSE, "-----》点击了主界面的验证手机号按钮");
			mLoginLayout.setVisibility(View.GONE);
			mFindLayout.setVisibility(View.GONE);
			mMotifyLayout.setVisibility(View.VISIBLE);
			mRegistLayout.setVisibility(View.GONE);
		}
	};

	// 忘记密码界面 - 获取验证码
	private View.OnClickListener mFindGetCodeListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			ZallaToLogger.getInstance().setTesting(4086, Log.VERBOSE, "-----》点击了主界面的获取验证码按钮");
			// Trimmed before checking, so surrounding spaces do not fail the mobile-number check.
			String phone = mFindPhone.getText().toString().trim();
			// 验证手机号码
			if (!FormVerifyUtils.checkMobile(phone)) {
				Toast.makeText(mContext, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
			}
		}
	};

	private View.OnClickListener mRegistOnkeyListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			ZallaToLogger.getInstance().setTesting(4086, Log.VERBOSE, "-----》点击了主界面的一键快速注册按钮");
			// One-key registration needs the agreement box ticked; doLogin(true, null, null) then
			// calls the quick-login URL with no name or password.
			if (!mRegistAgreenment.isChecked()) {
				Toast.makeText(mContext, "必须接受用户协议", Toast.LENGTH_SHORT).show();
			} else {
				doLogin(true, null, null);
			}
		}
	};

	private View.OnClickListener mRegistEntryListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			// With either flag set, only the name and first password are broadcast, with
			// isQuickReg true; the receiver passes that to doLogin, which then uses the
			// quick-login URL and does not add the typed name and password to the request.
			if (Consts.IS_QUICK_REG_FLAG || Consts.IS_LANDSCAPE_FLAG) {
				Intent intent = new Intent(Consts.DO_THIRD_LOGIN);
				intent.putExtra("isQuickReg", true);
				intent.setPackage(mContext.getPackageName());
				intent.putExtra("userName", mRegistUserName.getText().toString().trim());
				intent.putExtra("password", mRegistPassword.getText().toString().trim());
				mContext.sendBroadcast(intent);
			} else {
				String registUserName = mRegistUserName.getText().toString().trim();
				String registPassword = mRegistPassword.getText().toString().trim();
				String registRePassword = mRegistRePassword.getText().toString().trim();
				// 验证用户名
				if (!FormVerifyUtils.checkUsername(registUserName)) {
					Toast.makeText(mContext, "请输入正确的用户名", Toast.LENGTH_SHORT).show();
				}
				// 验证密码
				else if (!FormVerifyUtils.checkPassword(registPassword)) {
					Toast.makeText(mContext, "密码包含：6~20位，数字、字母", Toast.LENGTH_LONG).show();
				}
				// 验证密码一致性
				else if (!FormVerifyUtils.isSamePassword(registPassword, registRePassword)) {
					Toast.makeText(mContext, "两次密码输入不一致", Toast.LENGTH_SHORT).show();
				} else {
					doReg(registUserName, registPassword);
				}
			}
		}
	};

	private View.OnClickListener mRegistProtectListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Opens the user agreement in H5WebViewActivity with its own url_type and a fixed
			// address.
			Intent intent = new Intent(mContext, H5WebViewActivity.class);
			intent.putExtra("url_type", "type_protect");
			intent.putExtra("url", "http://agreement.gamecenter.example/rz/customer_agr.do");
			intent.putExtra("title", "用户协议");
			intent.putExtra("params", "?");
			mContext.startActivity(intent);
		}
	};

	// -----------------------------业务逻辑方法 ---------------------------------------------
	// 客服热线
	final void doCustomerService() {
		HashMap<String, String> params = new HashMap<String, String>();
		ZallaToLogger.getInstance().setTesting(4086, Log.VERBOSE,"doCustomerService()");
		new HttpTask(Api.CUSTOMER_SERVICE, params, new HttpTask.HttpCallback() {
			@Override
			public void onExecute(Object result) {
				if (result == null) {
					Toast.makeText(mContext, "网络异常, 请您稍后重试", Toast.LENGTH_SHORT).show();
					return;
				}
				String json = (String) result;
				Gson gson = new Gson();
				final CustomerServiceResponse customerServiceResponse = gson.fromJson(json, CustomerServiceResponse.class);
				switch (customerServiceResponse.getStatus()) {
					case 0 :
						AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
						builder.setTitle("请拨打客服电话").setMessage("客服电话：" + customerServiceResponse.getData().tel).setCancelable(false).setIcon(ResourceUtils.getDrawableId(mContext, "pj_icon")).setPositiveButton("拨打", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								if (customerServiceResponse != null) {
									getContext().startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + customerServiceResponse.getData().tel)));
								}
							}
						}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
							}
						}).show();
						break;
					default :
						Toast.makeText(mContext, customerServiceResponse.getMsg(), Toast.LENGTH_SHORT).show();
				}
			}
		}).execute();
	}

	// isQuickReg : true -->一键快速登录和一键快速注册接口
	final void doLogin(boolean isQuickReg, String inputUserName, String inputPassword) {
		// 参数
		Map<String, String> params = new HashMap<String, String>();
		String url = Api.LOGIN;
		if (isQuickReg) {
			url = Api.QUICK_LOGIN;
			Consts.LOGIN_USERNAME = "游客";
			ZallaToLogger.getInstance().setTesting(4086, Log.VERBOSE,"点击了一键注册！");
			ZallaToLogger.getInstance().setTesting(4086, Log.VERBOSE,"一键注册url为 ： " + url);
		} else {
			Consts.LOGIN_USERNAME = inputUserName;
			params.put("userName", inputUserName);
			params.put("password", inputPassword);
			ZallaToLogger.getInstance().setTesting(4086, Log.VERBOSE,"登录url为 ： " + url);
			ZallaToLogger.getInstance().setTesting(4086, Log.VERBOSE,"doLogin_userName : " + inputUserName);
			// The password is logged masked; only the name and URL are logged in full.
			ZallaToLogger.getInstance().setTesting(4086, Log.VERBOSE,"doLogin_password : ******");
		}

		// 执行请求
		new LoginTask(mContext, isQuickReg, url, params, mLoginListener, this, 2).start();
	}

	// 注册
	final void doReg(String username, String password) {
		// 参数
		Map<String, String> params = new HashMap<String, String>();
		params.put("userName", username);
		params.put("password", password);
		params.put("cid", ZallaToSDK.getZallaToChannelId());
		params.put("gameId", ZallaToSDK.getAppId() + "");
		params.put("udid", ZallaToSDK.getUDID());
		params.put("model", Utils.getPhoneModel());
		params.put("imei", Utils.getIMEI(mContext));
		params.put("platformType", "0");
		ZallaToLogger.getInstance().setTesting(4086, Log.VERBOSE,"普通注册url为 : "+Api.REG);
		ZallaToLogger.getInstance().setTesting(4086, Log.VERBOSE,"doReg_userName : "+username);
		ZallaToLogger.getInstance().setTesting(4086, Log.VERBOSE,"doReg_password : ******");
		ZallaToLogger.getInstance().setTesting(4086, Log.VERBOSE,"doReg_cid : "+ZallaToSDK.getZallaToChannelId());
		ZallaToLogger.getInstance().setTesting(4086, Log.VERBOSE,"doReg_gameId : "+ZallaToSDK.getAppId());
		ZallaToLogger.getInstance().setTesting(4086, Log.VERBOSE,"doReg_udid : "+ZallaToSDK.getUDID());
		ZallaToLogger.getInstance().setTesting(4086, Log.VERBOSE,"doReg_model : "+Utils.getPhoneModel());
		ZallaToLogger.getInstance().setTesting(4086, Log.VERBOSE,"doReg_imei : "+Utils.getIMEI(mContext));
		ZallaToLogger.getInstance().setTesting(4086, Log.VERBOSE,"doReg_platformType : 0");
		// 执行请求
		new LoginTask(mContext, Api.REG, params, mLoginListener, this, 2).start();
	}

	// 自动登录
	final void doTokenVerify(String token) {
		// 参数
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", token);
		ZallaToLogger.getInstance().setTesting(4086, Log.VERBOSE,"doTokenVerify_token : ******");
		// 执行请求
		new LoginTask(mContext, Api.TOKEN_VERIFY, params, mLoginListener, this, 1).start();
	}

	/**
	 * Reloads saved account names. The first name is prefilled, along with the marker if it has a
	 * token, and the expand arrow is hidden when there is no history. Calling it repeatedly
	 * replaces the adapter but keeps the typed text.
	 */
	private void initData() {
		mHistoryUserNameList = Utils.getUserNameList();
		if (mHistoryUserNameList.size() > 0) {
			String userName = mHistoryUserNameList.get(0);
			mLoginExpand.setVisibility(View.VISIBLE);
			mLoginUserName.setText(userName);
			// The name is set before the marker so that a text watcher from an earlier initData
			// call, which fires on the name change, cannot clear the marker afterwards.
			if (!TextUtils.isEmpty(Utils.getTokenByUserName(userName))) {
				mLoginPassword.setText("PJSDKPWD");
			}
		} else {
			mLoginExpand.setVisibility(View.GONE);
		}
		mHistoryUserNameAdapter = new ArrayAdapter<String>(mContext, ResourceUtils.getLayoutId(mContext, "pj_adapter_account_choose_item"), mHistoryUserNameList);
		// Editing the name clears the marker, so a token login is never attempted with a name
		// other than the one that was prefilled.
		mLoginUserName.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (mLoginPassword != null && mLoginPassword.getText() != null && mLoginPassword.getText().toString() != null && mLoginPassword.getText().toString().equals("PJSDKPWD")) {
					mLoginPassword.setText("");
				}
			}
		});
		mLoginHistory.setAdapter(mHistoryUserNameAdapter);
	}

	/**
	 * Binds views by resource name through ResourceUtils, then attaches listeners.
	 * configurationView and initData run last because they write to views bound above.
	 */
	private void initView() {
		mTitleIcon = (ImageView)findViewById(ResourceUtils.getId(mContext, "pj_main_title_icon"));
		mTitleText = (TextView)findViewById(ResourceUtils.getId(mContext, "pj_main_title_text"));
		mTitleClose = (ImageButton)findViewById(ResourceUtils.getId(mContext, "pj_main_title_close"));

		mLoginButton = (RadioButton)findViewById(ResourceUtils.getId(mContext, "pj_main_title_login"));
		mRegistButton = (RadioButton)findViewById(ResourceUtils.getId(mContext, "pj_main_title_regist"));

		mTitleClose.setOnClickListener(mTitleCloseListener);

		mLoginButton.setOnClickListener(mLoginButtonListener);
		mRegistButton.setOnClickListener(mRegistButtonListener);

		mLoginLayout = (RelativeLayout)findViewById(ResourceUtils.getId(mContext, "pj_main_login_layout"));
		mLoginUserName = (EditText)findViewById(ResourceUtils.getId(mContext, "pj_main_login_username"));
		mLoginExpand = (ImageView)findViewById(ResourceUtils.getId(mContext, "pj_main_login_expand"));
		mLoginPassword = (EditText)findViewById(ResourceUtils.getId(mContext, "pj_main_login_password"));
		mLoginEntry = (TextView)findViewById(ResourceUtils.getId(mContext, "pj_main_login_entry"));
		mLoginForget = (TextView)findViewById(ResourceUtils.getId(mContext, "pj_main_login_forget"));
		mLoginRemeber = (CheckBox)findViewById(ResourceUtils.getId(mContext, "pj_main_login_remember"));
		mLoginHistory = (ListView)findViewById(ResourceUtils.getId(mContext, "pj_main_login_userlist"));
		mThirdPartLogin = (LinearLayout)findViewById(ResourceUtils.getId(mContext, "pj_main_login_third"));
		mThirdPartTips = (TextView) findViewById(ResourceUtils.getId(mContext, "pj_main_login_third_tips"));
		mCustomerService = (TextView) findViewById(ResourceUtils.getId(mContext, "pj_main_login_customer_service"));
		mLoginEntry.setOnClickListener(mLoginEntryListener);
		mLoginForget.setOnClickListener(mLoginForgetListener);
		mLoginExpand.setOnClickListener(mLoginExpandListener);
		mLoginHistory.setOnItemClickListener(mLoginItemListener);

		mMotifyLayout = (RelativeLayout)findViewById(ResourceUtils.getId(mContext, "pj_main_motify_layout"));
		mMotifyPassword = (EditText)findViewById(ResourceUtils.getId(mContext, "pj_main_motify_password"));
		mMotifyRepassword = (EditText)findViewById(ResourceUtils.getId(mContext, "pj_main_motify_repassword"));
		mMotifyEntry = (Button)findViewById(ResourceUtils.getId(mContext, "pj_main_motify_entry"));
		mMotifyEntry.setOnClickListener(mMotifyEntryListener);

		mFindLayout = (RelativeLayout)findViewById(ResourceUtils.getId(mContext, "pj_main_find_layout"));
		mFindPhone = (EditText)findViewById(ResourceUtils.getId(mContext, "pj_main_find_phone"));
		mFindAuthcode = (EditText)findViewById(ResourceUtils.getId(mContext, "pj_main_find_authcode"));
		mFindGetCode = (Button)findViewById(ResourceUtils.getId(mContext, "pj_main_find_getcode"));
		mFindCheckPhone = (Button)findViewById(ResourceUtils.getId(mContext, "pj_main_find_check"));
		mFindCheckPhone.setOnClickListener(mFindCheckPhoneListener);
		mFindGetCode.setOnClickListener(mFindGetCodeListener);

		mRegistLayout = (RelativeLayout)findViewById(ResourceUtils.getId(mContext, "pj_main_regist_layout"));
		mRegistUserName = (EditText)findViewById(ResourceUtils.getId(mContext, "pj_main_regist_username"));
		mRegistPassword = (EditText)findViewById(ResourceUtils.getId(mContext, "pj_main_regist_password"));
		mRegistRePassword = (EditText)findViewById(ResourceUtils.getId(mContext, "pj_main_regist_repassword"));
		mRegistAgreenment = (CheckBox)findViewById(ResourceUtils.getId(mContext, "pj_main_regist_agreement"));
		mRegistProtect = (TextView)findViewById(ResourceUtils.getId(mContext, "pj_main_regist_protect"));
		mRegistOnkey = (Button)findViewById(ResourceUtils.getId(mContext, "pj_main_regist_onekey"));
		mRegistEntry = (Button)findViewById(ResourceUtils.getId(mContext, "pj_main_regist_entry"));
		mRegistOnkey.setOnClickListener(mRegistOnkeyListener);
		mRegistEntry.setOnClickListener(mRegistEntryListener);
		mRegistProtect.setOnClickListener(mRegistProtectListener);
		// Posted with a 50 ms delay, so setPositon runs on the login button after the constructor
		// returns rather than inline.
		mLoginButton.postDelayed(new Runnable() {
			@Override
			public void run() {
				MainDialog.this.setPositon(mLoginButton);
			}
		}, 50);
		mCustomerService.setOnClickListener(mCustomerServiceListener);
        configurationView();
		initData();
	}

	/**
	 * Clears only the password box; the name field and history list stay as they are.
	 */
	public void cleanPassword() {
		if (mLoginPassword != null) {
			mLoginPassword.setText("");
		}
	}

	/**
	 * The receiver must have been registered by show(boolean): unregistering a receiver that is
	 * not registered throws IllegalArgumentException.
	 */
	@Override
	public void dismiss() {
		mContext.unregisterReceiver(mReceiver);
		super.dismiss();
	}

	/**
	 * Registers a new receiver on each call. Android 13 (TIRAMISU) and later require an exported
	 * flag, and RECEIVER_NOT_EXPORTED limits it to broadcasts from this app, matching the
	 * setPackage calls on the sending side.
	 */
	public void show(boolean isFirstShow) {
		mReceiver = new DoThirdLoginReceiver();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			mContext.registerReceiver(mReceiver, new IntentFilter(Consts.DO_THIRD_LOGIN), Context.RECEIVER_NOT_EXPORTED);
		} else {
			mContext.registerReceiver(mReceiver, new IntentFilter(Consts.DO_THIRD_LOGIN));
		}
		super.show();
	}

	/**
	 * 处理第三方登录注册后的回调
	 */
	private class DoThirdLoginReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			doLogin(intent.getBooleanExtra("isQuickReg",false), intent.getStringExtra("userName"), intent.getStringExtra("password"));
		}
	}
}
