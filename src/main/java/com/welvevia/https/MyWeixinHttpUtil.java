/*
 * Static helpers call WeChat endpoints through MyHttpHelper.sendGet and read the reply through
 * getJson, which turns unparsable text into an empty JSONObject. Callers therefore see a missing
 * key rather than an exception, and the user-info and refresh calls copy results into the
 * WeixinUser singleton.
 */
package com.welvevia.https;

import com.welvevia.model.WeixinUser;
import com.welvevia.utils.L;
import com.welvevia.utils.MyConstance;

import org.json.JSONException;
import org.json.JSONObject;

public class MyWeixinHttpUtil {

	//获取微信用户信息，存入WeixinUser
	public static boolean getUserInfo(String access_token, long expires_in, String openid)
	{
		JSONObject info = getJson(MyConstance.GET_USER_INFO + "access_token=" + access_token + "&openid=" + openid);
		// An empty object from a failed parse also has no openid, so it returns false too.
		if(!info.has("openid")) //出错时只有errcode
			return false;
		WeixinUser.Instance().setUserInfo(info);
		return true;
	}

	//access_token有效时返回true
	public static boolean isAccessTokenValid(String access_token, String openid)
	{
		JSONObject result = getJson(MyConstance.CHECK_ACCESSTOKEN_VALID + "access_token=" + access_token + "&openid=" + openid);
		// Default -1 makes an empty or errcode-less reply count as invalid.
		return result.optInt("errcode", -1) == 0;
	}

	//刷新access_token，存入WeixinUser
	public static boolean isRefreshAccessToken(String openid, String refresh_token)
	{
		JSONObject result = getJson(MyConstance.REFRESH_TOKEN + "appid=YOUR_WEIXIN_APP_ID&grant_type=refresh_token&refresh_token=" + refresh_token);
		try {
			WeixinUser user = WeixinUser.Instance();
			// Fields are set one by one, so a missing later field throws after earlier ones are
			// already stored.
			user.setAccess_token(result.getString("access_token"));
			user.setRefresh_token(result.getString("refresh_token"));
			user.setOpenId(result.getString("openid"));
			user.setExpires_in(result.getLong("expires_in"));
			return true;
		} catch (JSONException e) {
			L.l(e.toString());
			return false;
		}
	}

	private static JSONObject getJson(String url)
	{
		try {
			return new JSONObject(MyHttpHelper.sendGet(url));
		} catch (JSONException e) {
			L.l(e.toString());
			// Empty object, not null, so callers can call has/opt safely.
			return new JSONObject();
		}
	}
}
