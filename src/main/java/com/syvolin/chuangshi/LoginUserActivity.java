/*
 * Shows a login screen that signs the user in either with a typed username and password or through
 * WeChat authorization, and on success returns RESULT_OK with a "from" extra naming the route.
 * Both routes first require the agreement flag stored through MyPreferenceUtil. The network work
 * runs on a WXLoginThread whose tag picks the branch. The thread reports progress and outcome only
 * by posting what codes to mHandler, which shows or dismisses the DialogPlus wait dialog, shows
 * toasts and finishes the activity. A WeChat code starts the server step either through
 * rebackCode, after onCreate registers this activity with WXEntryActivity, or through preference
 * values checked in onResume.
 */
package com.syvolin.chuangshi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.dongman.camera.wxapi.WXEntryActivity;
import com.welvevia.R;
import com.welvevia.manager.LoginUserManager;
import com.welvevia.model.SYWUser;
import com.welvevia.model.WeixinUser;
import com.welvevia.utils.L;
import com.welvevia.utils.MyConstance;
import com.welvevia.utils.MyPreferenceUtil;
import com.welvevia.utils.SecurityUtil;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import net.sourceforge.simcpux.MD5;

public class LoginUserActivity extends Activity implements WXEntryActivity.WeixinInterface {


	/**
	 * Message codes posted by sendHandlerMessage and tested in one if-else chain in mHandler, so
	 * each value must stay distinct.
	 */
	private static final int BEGIN_WEIXIN = 2;
	private static final int SYSTEM_USER_FAIL = 3;
	private static final int SYSTEM_USER_SUCCESS = 4;
	private static final int END_WEB = 5;
	private static final int BEGIN_WEB = 6;
	private static final int VALIDATE_TOKEN_FAIL = 7;
	private static final int VALIDATE_TOKEN_SUCCESS = 8;
	private static final int AUTH_FAIL = 9;
	private static final int AUTH_SUCCESS = 10;
	private static final int BEGIN_SERVER = 11;
	
	/**
	 * Tags that select the branch in WXLoginThread.run; they are compared with ==, so the three
	 * values must differ.
	 */
	private int FirstShouQuan = 1;
	private int YanZhengGuoQi = 2;
	private int SYWLOGIN = 3;

	private IWXAPI api;
	private Button userProtocolButton;
	private Button userSecretButton;
	private ImageButton selectedReadImageButton;
	private Button loginButton;
	private Button weixinLoginButton;
	private EditText usernameEditText;
	private EditText passwordEditText;
	
	private Button returnBackButton;
	/**
	 * Stays null until the first BEGIN_* message; createDialog replaces it on each BEGIN_*
	 * message, and the end, success and fail messages dismiss it.
	 */
	private DialogPlus dialog;
	
	
	/**
	 * Lowest value of api.getWXAppSupportAPI() for which the WeChat button sends an authorization
	 * request; lower values only produce a toast showing the value in hex.
	 */
	private static final int TIMELINE_SUPPORTED_VERSION = 0x21020001;

	/**
	 * Created on the main thread with no Looper argument, so messages posted from WXLoginThread
	 * are handled on the UI thread, where dialogs and toasts may be touched.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// AUTH_SUCCESS is posted only after LoginUserManager.firstGetUserInfo returns true, so
			// WeixinUser.Instance() is read here for the nickname shown in the toast.
			if(msg.what == AUTH_SUCCESS){
				dialog.dismiss();
				finishLoginUserActivity("wx_login"); //直接登录成功
				Toast.makeText(LoginUserActivity.this, WeixinUser.Instance().getNickname() + "授权成功登录!", Toast.LENGTH_SHORT).show();
			}else if(msg.what == AUTH_FAIL){
				dialog.dismiss();
				Toast.makeText(LoginUserActivity.this, "授权登录失败!", Toast.LENGTH_SHORT).show();
			} else if(msg.what == VALIDATE_TOKEN_SUCCESS){
				finishLoginUserActivity("wx_login");
				
			} else if(msg.what == VALIDATE_TOKEN_FAIL){
				Toast.makeText(LoginUserActivity.this, WeixinUser.Instance().getNickname() + "验证刷新认证登录失败,重新授权...", Toast.LENGTH_SHORT).show();
				
			} else if(msg.what == BEGIN_WEIXIN){
				// Each start message builds a fresh dialog before setting its info text, so the
				// text lands on the dialog that is about to be shown.
				createDialog();
				((TextView)dialog.findViewById(R.id.info)).setText("启动微信授权中...");
				dialog.show();
				
			} else if(msg.what == BEGIN_SERVER){
				createDialog();
				((TextView)dialog.findViewById(R.id.info)).setText("微信用户连接服务器中...");
				dialog.show();
				
			} else if(msg.what == BEGIN_WEB){
				createDialog();
				((TextView)dialog.findViewById(R.id.info)).setText("系统用户登录中...");
				dialog.show();
				
			} else if(msg.what == END_WEB){
				dialog.dismiss();
				
			} else if(msg.what == SYSTEM_USER_SUCCESS){
				dialog.dismiss();
				Toast.makeText(LoginUserActivity.this, SYWUser.Instance().getUsername() + " 系统用户成功登录中!", Toast.LENGTH_SHORT).show();
				finishLoginUserActivity("syw_login"); //登录成功

			}else if(msg.what == SYSTEM_USER_FAIL){
				dialog.dismiss();
				Toast.makeText(LoginUserActivity.this, "系统用户登录失败!", Toast.LENGTH_SHORT).show();
			} 

		}

	};
	
	/**
	 * Dismisses any earlier dialog before building a new one, so repeated BEGIN_* messages never
	 * leave an older wait dialog on screen; the new dialog is not shown here, and the caller shows
	 * it.
	 */
	private void createDialog() {
		if(dialog != null)
			dialog.dismiss();
		dialog = DialogPlus.newDialog(LoginUserActivity.this)
		.setContentHolder(new ViewHolder(com.dongman.camera.R.layout.logout_wait_layout))
		.setGravity(Gravity.CENTER)
		.create();
		
}

	/**
	 * The "from" extra is "wx_login" or "syw_login", which lets the caller tell which route signed
	 * in.
	 */
	private void finishLoginUserActivity(String from) {
		Intent intent = new Intent();
		intent.putExtra("from", from);
		setResult(RESULT_OK, intent);
		this.finish();
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		L.title_black(this);
		this.setContentView(com.dongman.camera.R.layout.activity_login_user);
		usernameEditText = this.findViewById(com.dongman.camera.R.id.username);
		passwordEditText = this.findViewById(com.dongman.camera.R.id.password);
		
		loginButton = this.findViewById(com.dongman.camera.R.id.login);
		weixinLoginButton = this.findViewById(com.dongman.camera.R.id.weixinlogin);
		returnBackButton = this.findViewById(com.dongman.camera.R.id.returnback);
		
		userProtocolButton = this.findViewById(com.dongman.camera.R.id.user_privacy);
		userSecretButton = this.findViewById(com.dongman.camera.R.id.user_secret);
		
		selectedReadImageButton = this.findViewById(com.dongman.camera.R.id.selected_image_button);
		// The checkbox image is set from the stored agreement flag on each creation, so an earlier
		// choice persists across launches.
		if(!MyPreferenceUtil.getSelectedReadTag(LoginUserActivity.this)){
			selectedReadImageButton.setBackgroundResource(com.dongman.camera.R.drawable.secret_unselected);
		}else{
			selectedReadImageButton.setBackgroundResource(com.dongman.camera.R.drawable.secret_selected);
		}
		selectedReadImageButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				L.l("=====click===come===");
				// Toggles by reading the stored flag rather than the image and writes 1 or 0 back;
				// both login buttons read this same flag.
				if(MyPreferenceUtil.getSelectedReadTag(LoginUserActivity.this)){
					selectedReadImageButton.setBackgroundResource(com.dongman.camera.R.drawable.secret_unselected);
					MyPreferenceUtil.setSelectedReadTag(LoginUserActivity.this, 0);
				}else{
					selectedReadImageButton.setBackgroundResource(com.dongman.camera.R.drawable.secret_selected);
					MyPreferenceUtil.setSelectedReadTag(LoginUserActivity.this, 1);
				}
			}
		});
		
		returnBackButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				// Cancels with an empty intent, so the caller gets RESULT_CANCELED and no "from"
				// extra.
				setResult(RESULT_CANCELED, intent);
				LoginUserActivity.this.finish();
			}
		});

		// The API object is created and registered before any button listener that uses it can
		// fire.
		api = WXAPIFactory.createWXAPI(this, "YOUR_WEIXIN_APP_ID", false);

		api.registerApp("YOUR_WEIXIN_APP_ID");

		loginButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				//直接登录
				if(MyPreferenceUtil.getSelectedReadTag(LoginUserActivity.this)){
					String username = usernameEditText.getText().toString();
					String password = passwordEditText.getText().toString();
					// An empty username or password returns silently, with no toast and no thread.
					if(username.isEmpty() || password.isEmpty())
						return;
					
					// The password is passed to SecurityUtil.encrypt with the MD5 digest of the
					// username bytes as the second argument, and the result is stored on the
					// shared SYWUser instance that the thread then logs in with.
					String MD5username = MD5.getMessageDigest(username.getBytes());
					SYWUser.Instance().setUserName(username).setPassword(SecurityUtil.encrypt(password, MD5username));
					new WXLoginThread(SYWUser.Instance(), SYWLOGIN).start(); //系统用户登录
					
				}else{
					Toast.makeText(LoginUserActivity.this, "先勾选阅读同意下面的协议！", Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		weixinLoginButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(MyPreferenceUtil.getSelectedReadTag(LoginUserActivity.this)){
					int wxSdkVersion = api.getWXAppSupportAPI();
					if (wxSdkVersion >= TIMELINE_SUPPORTED_VERSION) {

						// Requests the snsapi_userinfo scope with a fixed state string; rebackCode
						// and onResume are the two places that then start the server step from a
						// returned code.
						final SendAuth.Req req = new SendAuth.Req();
						req.scope = "snsapi_userinfo";
						req.state = "carjob_wx_login";
						boolean Tag = api.sendReq(req);
						L.l("============Tag:" + Tag);
						// The wait dialog is shown only when sendReq returns true; on false
						// nothing is shown to the user.
						if(Tag){
							L.l("=======1=====Tag:" + Tag);
							sendHandlerMessage(BEGIN_WEIXIN); //开始微信
						}else {
							L.l("======2======Tag:" + Tag);
						}
					} else {
						Toast.makeText(LoginUserActivity.this, "wxSdkVersion = " + Integer.toHexString(wxSdkVersion) + "\n微信版本过低不支持,请更新微信", Toast.LENGTH_LONG).show();
					}
				}else{
					Toast.makeText(LoginUserActivity.this, "先勾选阅读同意下面的协议！", Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		userSecretButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(LoginUserActivity.this, AboutPrivacyActivity.class);
				startActivity(intent);
			}
		});
		
		userProtocolButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(LoginUserActivity.this, UserProtocolActivity.class);
				startActivity(intent);
				
			}
		});
		
		// Registers this activity as the WeixinInterface receiver so rebackCode can be called with
		// the authorization code.
		WXEntryActivity.setWeixinInterface(this);
	}

	@Override
	public void onResume(){
		super.onResume();
		L.l("========onResume======");
		// When the stored WeChat success value is 1 and a code is present, the server step starts,
		// and both values are then reset to -1 and null so the next resume does not send the same
		// code again.
		if(MyPreferenceUtil.getWeixinSuccess(LoginUserActivity.this) == 1){
			L.l("=======go====");
			if(MyPreferenceUtil.getWeixinCode(LoginUserActivity.this) != null){
				L.l("========onResume==start====");
				String WEB_URL = MyConstance.WEB_ACCESS_URL + "code=" + MyPreferenceUtil.getWeixinCode(LoginUserActivity.this) + "&mt_id=" + MyConstance.MT_ID;
				new WXLoginThread(WEB_URL, FirstShouQuan).start();
				
				MyPreferenceUtil.setWeixinSuccess(LoginUserActivity.this, -1);
				MyPreferenceUtil.setWeixinCode(LoginUserActivity.this, null);
			}
		}
	
	}

	@Override
	public void rebackCode(String retstring, String code) {
		L.l("======begin===reback===");
		String WEB_URL = MyConstance.WEB_ACCESS_URL + "code=" + code + "&mt_id=" + MyConstance.MT_ID;
		new WXLoginThread(WEB_URL, FirstShouQuan).start();
	}

	/**
	 * Runs one login step off the UI thread. Each constructor sets only the field that its tag's
	 * branch reads, so the tag must match the constructor: a url with FirstShouQuan, a WeixinUser
	 * with YanZhengGuoQi, or a SYWUser with SYWLOGIN.
	 */
	private class WXLoginThread extends Thread {
		private WeixinUser user;
		private SYWUser sywUser;
		private int tag;
		private String url;
		public WXLoginThread(String url, int tag){
			this.url = url;
			this.tag = tag;
		}
		public WXLoginThread(WeixinUser user, int tag){
			this.user = user;
			this.tag = tag;
		}
		public WXLoginThread(SYWUser sywUser, int tag) {
			this.sywUser =sywUser;
			this.tag = tag;
		}
		@Override
		public void run() {
			// The FirstShouQuan and SYWLOGIN branches post a BEGIN_* message before their blocking
			// call, so the wait dialog appears first.
			if(tag == FirstShouQuan){
				sendHandlerMessage(BEGIN_SERVER);
				weixinShouQuan(url);
			}else if(tag == YanZhengGuoQi){
				if(LoginUserManager.isUserValid(user)){ //用户认证OK，登录成功
					sendHandlerMessage(VALIDATE_TOKEN_SUCCESS);
				}else{
					sendHandlerMessage(VALIDATE_TOKEN_FAIL);
				}
			}else if(tag == SYWLOGIN){ //系统用户登录
				sendHandlerMessage(BEGIN_WEB);
				systemUserLogin(sywUser);
			}
		}
		private void systemUserLogin(SYWUser sywUser) {
			// On success the shared SYWUser is saved to preferences in its toString form; on
			// failure nothing is stored and only the fail message is posted.
			if(LoginUserManager.sywLogin(sywUser)){
				sendHandlerMessage(SYSTEM_USER_SUCCESS);
				MyPreferenceUtil.setSYWUserLocal(LoginUserActivity.this, SYWUser.Instance().toString());
			}else{
				sendHandlerMessage(SYSTEM_USER_FAIL);
			}

		}
		//获取用户信息，存储
		private void weixinShouQuan(String url) {
			// On success the handler is told first, then WeixinUser.Instance() is saved locally in
			// its toString form and passed to updateWeixinUserToServer.
			if(LoginUserManager.firstGetUserInfo(url)){
				sendHandlerMessage(AUTH_SUCCESS); //微信用户登录成功，并获得微信信息
				MyPreferenceUtil.setWeixinUserLocal(LoginUserActivity.this, WeixinUser.Instance().toString());
				LoginUserManager.updateWeixinUserToServer(WeixinUser.Instance());
			}else{
				sendHandlerMessage(AUTH_FAIL);
			}
		}
	}

	/**
	 * Wraps a code in a new Message for mHandler, which is the only path the worker thread uses to
	 * reach the UI.
	 */
	private void sendHandlerMessage(int MESSAGE_CODE) {
		Message msg = new Message();
		msg.what = MESSAGE_CODE;
		mHandler.sendMessage(msg);
	}
}
