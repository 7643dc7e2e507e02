/*
 * Drives LoginUserActivity under Robolectric against AppServer. It covers the agreement toggle,
 * the toasts shown without agreement, the return button, and system login with a right and a wrong
 * password. It also covers the privacy and protocol screens and both ways a WeChat authorization
 * code can reach the login screen.
 */
package com.dongman.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.dongman.camera.wxapi.WXEntryActivity;
import com.syvolin.chuangshi.AboutPrivacyActivity;
import com.syvolin.chuangshi.LoginUserActivity;
import com.syvolin.chuangshi.UserProtocolActivity;
import com.welvevia.utils.MyPreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class LoginTest extends WithServer {

	/**
	 * A field initializer runs for each test instance, so every test starts with a new, fully
	 * set-up login screen.
	 */
	private final ActivityController<LoginUserActivity> controller = Robolectric.buildActivity(LoginUserActivity.class).setup();
	private final LoginUserActivity login = controller.get();

	private void click(int id) {
		login.findViewById(id).performClick();
	}

	private void loginAs(String username, String password) {
		// Ticks the agreement through preferences first, because both login buttons only toast
		// without it.
		MyPreferenceUtil.setSelectedReadTag(login, 1);
		((EditText) login.findViewById(R.id.username)).setText(username);
		((EditText) login.findViewById(R.id.password)).setText(password);
		click(R.id.login);
	}

	/**
	 * The login screen reports how the user logged in through the "from" extra, which
	 * AboutMeActivity reads.
	 */
	private void assertResult(String from) {
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
		assertEquals(from, shadowOf(login).getResultIntent().getStringExtra("from"));
	}

	@Test
	public void agreementTogglesPersistsAndShowsItsState() {
		assertTrue((login.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0);
		assertEquals(R.drawable.secret_unselected, shadowOf(login.findViewById(R.id.selected_image_button).getBackground()).getCreatedFromResId());
		click(R.id.selected_image_button);
		assertTrue(MyPreferenceUtil.getSelectedReadTag(login));
		// The icon is chosen when the screen is built, so a second activity is needed to see the
		// persisted state.
		LoginUserActivity again = Robolectric.setupActivity(LoginUserActivity.class);
		assertEquals(R.drawable.secret_selected, shadowOf(again.findViewById(R.id.selected_image_button).getBackground()).getCreatedFromResId());
		click(R.id.selected_image_button);
		// A second click flips the stored flag back, and the first activity reads the same
		// preference.
		assertFalse(MyPreferenceUtil.getSelectedReadTag(login));
	}

	@Test
	public void withoutTheAgreementBothLoginsToast() {
		for(int button : new int[] {R.id.login, R.id.weixinlogin}) {
			ShadowToast.reset();
			click(button);
			assertEquals("先勾选阅读同意下面的协议！", ShadowToast.getTextOfLatestToast());
		}
		// Neither button may close the screen while the agreement is unticked.
		assertFalse(login.isFinishing());
	}

	@Test
	public void returnCloses() {
		click(R.id.returnback);
		assertEquals(Activity.RESULT_CANCELED, shadowOf(login).getResultCode());
		assertTrue(login.isFinishing());
	}

	@Test
	public void systemAccountLogsIn() throws Exception {
		loginAs("vipuser", "vip888");
		// waitFor polls until both the finish and the locally saved user are seen instead of
		// asserting at once.
		waitFor(() -> login.isFinishing() && MyPreferenceUtil.getSYWUserLocal(login) != null);
		assertResult("syw_login");
		assertEquals("vipuser 系统用户成功登录中!", ShadowToast.getTextOfLatestToast());
		// The saved text uses the same key:"value" form that WeixinUser.toString extends.
		assertTrue(MyPreferenceUtil.getSYWUserLocal(login).contains("username:\"vipuser\""));
	}

	@Test
	public void wrongPasswordFails() throws Exception {
		loginAs("vipuser", "123456");
		// A wrong password leaves the screen open and only shows the failure toast.
		waitFor(() -> "系统用户登录失败!".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(login.isFinishing());
	}

	@Test
	public void privacyAndProtocolShowTheirTexts() {
		int[] buttons = {R.id.user_secret, R.id.user_privacy};
		Class<?>[] screens = {AboutPrivacyActivity.class, UserProtocolActivity.class};
		int[] texts = {R.string.privacy_text, R.string.protocol_text};
		for(int i = 0; i < buttons.length; i++) {
			// Each button must start its text screen; the started intent then builds that screen,
			// and its only content child must show the matching string resource.
			click(buttons[i]);
			Intent intent = shadowOf(login).getNextStartedActivity();
			assertEquals(screens[i].getName(), intent.getComponent().getClassName());
			Activity screen = Robolectric.buildActivity(screens[i].asSubclass(Activity.class), intent).setup().get();
			TextView text = (TextView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
			assertEquals(login.getString(texts[i]), text.getText().toString());
		}
	}

	/** Ticks the agreement, presses WeChat login and lets the WeChat stand-in's answer reach WXEntryActivity. */
	private void weixinAnswers() {
		// Clearing the registry means a later match on the openid proves this test registered it.
		AppServer.registered.clear();
		MyPreferenceUtil.setSelectedReadTag(login, 1);
		click(R.id.weixinlogin);
		Intent answer = shadowOf(login).getNextStartedActivity();
		assertEquals(WXEntryActivity.class.getName(), answer.getComponent().getClassName());
		// The entry activity finishes inside onResp, so being finished right after setup shows the
		// answer was handled.
		assertTrue(Robolectric.buildActivity(WXEntryActivity.class, answer).setup().get().isFinishing());
	}

	private void assertWeixinLoggedIn() throws Exception {
		// Waits for both the screen closing and the server recording the openid before checking
		// the result.
		waitFor(() -> login.isFinishing() && AppServer.registered.containsKey("oWX8a1b2c3"));
		assertResult("wx_login");
		assertEquals("小明同学授权成功登录!", ShadowToast.getTextOfLatestToast());
		assertTrue(MyPreferenceUtil.getWeixinUserLocal(login).contains("openid:\"oWX8a1b2c3\""));
		assertEquals("小明同学", AppServer.registered.get("oWX8a1b2c3").get("nickname"));
		// Every dialog shown during the login must be closed by the end.
		for(Dialog dialog : ShadowDialog.getShownDialogs())
			assertFalse(dialog.isShowing());
	}

	@Test
	public void weixinLoginThroughRebackCode() throws Exception {
		weixinAnswers();
		assertWeixinLoggedIn();
	}

	@Test
	public void weixinLoginThroughTheStoredCode() throws Exception {
		// With no listener, WXEntryActivity stores the success flag and code in preferences
		// instead of calling back.
		WXEntryActivity.setWeixinInterface(null);
		weixinAnswers();
		assertEquals(1, MyPreferenceUtil.getWeixinSuccess(login));
		// Pausing and resuming the login screen makes it pick up the stored code; the code must
		// then be cleared from preferences.
		controller.pause().resume();
		assertWeixinLoggedIn();
		assertEquals(null, MyPreferenceUtil.getWeixinCode(login));
	}
}
