/*
 * Exercises the login, rules and order managers directly against the server, with no screen. The
 * tests share the SYWUser and WeixinUser singletons, so each one logs in again, and the @Before
 * hook first clears the WeChat user's web token.
 */
package com.dongman.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.welvevia.goods.Goods;
import com.welvevia.https.MyHttpHelper;
import com.welvevia.manager.LoginUserManager;
import com.welvevia.manager.PostUnpayOrderManager;
import com.welvevia.manager.RulesAccessManager;
import com.welvevia.model.SYWUser;
import com.welvevia.model.WeixinUser;
import com.welvevia.utils.MyConstance;
import com.welvevia.utils.MyPreferenceUtil;
import com.welvevia.utils.SecurityUtil;

import net.sourceforge.simcpux.MD5;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ManagersTest extends WithServer {

	private final Context context = RuntimeEnvironment.getApplication();

	@Before
	public void noWeixinUser() {
		WeixinUser.Instance().setWebToken(null);
	}

	/** Logs a system account in as LoginUserActivity does, and returns its web token. */
	private static String login(String username, String password) {
		// The password sent is the AES encryption of the plain password under the MD5 hex of the
		// username, for example "123456" keyed by the digest of "xiaoming".
		SYWUser.Instance().setUserName(username).setPassword(SecurityUtil.encrypt(password, MD5.getMessageDigest(username.getBytes())));
		assertTrue(LoginUserManager.sywLogin(SYWUser.Instance()));
		return SYWUser.Instance().getWebToken();
	}

	@Test
	public void logoutKillsTheTokenAndClearForgetsTheUser() {
		String token = login("xiaoming", "123456");
		assertTrue(LoginUserManager.isLogin());
		// A second logout with the same token fails, which shows the token is no longer accepted.
		assertTrue(LoginUserManager.loginOut(token));
		assertFalse(LoginUserManager.loginOut(token));
		// The user is saved locally first, so clear can be seen removing the stored record too.
		MyPreferenceUtil.setSYWUserLocal(context, SYWUser.Instance().toString());
		SYWUser.Instance().clear(context);
		assertEquals(null, MyPreferenceUtil.getSYWUserLocal(context));
		assertFalse(LoginUserManager.isLogin());
	}

	@Test
	public void updateUserRulesRestoresTheServersGroup() throws Exception {
		login("vipuser", "vip888");
		// Lowering the group locally lets the wait show updateUserRules restoring the VIP group
		// from the server and saving the user.
		SYWUser.Instance().setGroupId(RulesAccessManager.USER_PUTONG);
		LoginUserManager.updateUserRules(context);
		waitFor(() -> SYWUser.Instance().getGroupId() == RulesAccessManager.USER_VIP
				&& MyPreferenceUtil.getSYWUserLocal(context) != null);
	}

	@Test
	public void vipAndWatermarkRules() {
		login("xiaoming", "123456");
		assertFalse(LoginUserManager.isVIP());
		// The watermark check reads the current account's rules: false for the plain account and
		// true after switching to vipuser.
		assertFalse(RulesAccessManager.hasVipVideoWatermark(SYWUser.Instance().getRules()));
		login("vipuser", "vip888");
		assertSame(SYWUser.Instance(), LoginUserManager.getLogingUser());
		assertTrue(LoginUserManager.isVIP());
		assertTrue(RulesAccessManager.hasVipVideoWatermark(SYWUser.Instance().getRules()));
	}

	@Test
	public void preOrderIsCancelledOnlyByItsAccount() throws Exception {
		String other = login("xiaoming", "123456");
		String token = login("vipuser", "vip888");
		Goods goods = new Goods(3, "VIP", 30);
		int orderId = new JSONObject(PostUnpayOrderManager.PostGoodsBySYW(goods, SYWUser.Instance(), MyConstance.PAY_METHOD)).getInt("order_id");
		// Only the token of the account that placed the order can cancel it; another account's
		// token and a repeated cancel both fail.
		assertFalse(PostUnpayOrderManager.cancelPayOrder(orderId, other));
		assertTrue(PostUnpayOrderManager.cancelPayOrder(orderId, token));
		assertFalse(PostUnpayOrderManager.cancelPayOrder(orderId, token));
		SYWUser.Instance().setWebToken("dead");
		// With a token the server rejects, posting goods answers status -1 instead of an order.
		assertEquals(-1, new JSONObject(PostUnpayOrderManager.PostGoodsBySYW(goods, SYWUser.Instance(), MyConstance.PAY_METHOD)).getInt("status"));
	}

	@Test
	public void weixinTokenIsCheckedAndRefreshed() {
		String code = MyHttpHelper.sendGet(MyConstance.WEIXIN_API + "/sns/code");
		assertTrue(LoginUserManager.firstGetUserInfo(MyConstance.WEB_ACCESS_URL + "code=" + code + "&mt_id=" + MyConstance.MT_ID));
		// The code fetched from the WeChat endpoint works once; using it again fails.
		assertFalse(LoginUserManager.firstGetUserInfo(MyConstance.WEB_ACCESS_URL + "code=" + code + "&mt_id=" + MyConstance.MT_ID));
		WeixinUser user = WeixinUser.Instance();
		assertTrue(PostUnpayOrderManager.PostGoodsByWeixin(new Goods(3, "VIP", 30), user, MyConstance.PAY_METHOD).contains("order_id"));
		assertTrue(LoginUserManager.isUserValid(user));
		// A dead access token is replaced through the refresh token; once the refresh token is
		// dead too, the user is no longer valid.
		user.setAccess_token("dead");
		assertTrue(LoginUserManager.isUserValid(user));
		assertNotEquals("dead", user.getAccess_token());
		user.setAccess_token("dead");
		user.setRefresh_token("dead2");
		assertFalse(LoginUserManager.isUserValid(user));
	}
}
