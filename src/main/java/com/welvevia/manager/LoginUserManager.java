/*
 * Keeps track of the signed-in user. That user is either the WeixinUser singleton or the SYWUser
 * singleton, and a WeixinUser can be used wherever an SYWUser is expected. Login, logout and
 * refresh calls go through MyHttpHelper, parse the JSON reply and write the web token, group id
 * and rules into the matching singleton. The Weixin singleton is checked first everywhere, so it
 * wins when both singletons hold a web token. A non-null web token is what marks a user as logged
 * in, and updateUserRules refreshes the rules in the background and saves the user through
 * MyPreferenceUtil.
 */
package com.welvevia.manager;

import android.content.Context;
import android.net.Uri;

import com.welvevia.https.MyHttpHelper;
import com.welvevia.https.MyWeixinHttpUtil;
import com.welvevia.model.SYWUser;
import com.welvevia.model.WeixinUser;
import com.welvevia.utils.L;
import com.welvevia.utils.MyConstance;
import com.welvevia.utils.MyPreferenceUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginUserManager {

	/**
	 * Posts the URI-encoded username and the web token, which is sent unencoded, and returns the
	 * raw reply string that updateInfoNow parses.
	 */
	public static String updateUserGroupRules(final String username,final String web_token)
	{
		return MyHttpHelper.sendPost(MyConstance.SYSTEMUSER_UPDATE_INFO_URL,"username="+Uri.encode(username)+"&web_token="+web_token);
	}
	
	
	/**
	 * A user counts as logged in when either singleton holds a non-null web token; the server is
	 * not asked.
	 */
	public static boolean isLogin()
	{
		if(WeixinUser.Instance().getWebToken() != null || SYWUser.Instance().getWebToken() != null)
			return true;
		else
			return false;
	}
	
	/**
	 * Compares only group ids, so a singleton with the VIP group id makes this true even if it
	 * holds no web token.
	 */
	public static boolean isVIP()
	{
		if(WeixinUser.Instance().getGroupId() == RulesAccessManager.USER_VIP || 
				SYWUser.Instance().getGroupId() == RulesAccessManager.USER_VIP)
			return true;
		else 
			return false;
	}
	/**
	 * Returns the Weixin singleton if it has a web token, else the SYW singleton if it has one,
	 * else null, so callers must handle null.
	 */
	public static SYWUser  getLogingUser()
	{
		SYWUser user = null;
		if(WeixinUser.Instance().getWebToken() != null)
		{
			user = WeixinUser.Instance();
		}else if(SYWUser.Instance().getWebToken() != null)
		{
			user = SYWUser.Instance();
		}
		return user;
	}
	
	
	
	public static String updateUserInfo(final String username,final String web_token)
	{
		return updateUserGroupRules(username,web_token);
	}
	
	/**
	 * 更新用户信息
	 * @param context 上下文
	 */
	public static void updateUserRules(final Context context)
	{
		// Runs on a new thread because the HTTP call blocks; the caller gets no result, and the
		// singleton is changed from this thread.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				WeixinUser weixinUser = WeixinUser.Instance();
				if(weixinUser.getWebToken() != null)
				{
					String result = LoginUserManager.updateUserGroupRules(
							weixinUser.getUsername(), weixinUser.getWebToken());
					// The reply is applied before saving, so the stored string already carries the
					// new group id and rules.
					updateInfoNow(weixinUser,result);
					
					//更新本地用户
					MyPreferenceUtil.setWeixinUserLocal(context, weixinUser.toString());
				}else if(SYWUser.Instance() != null)
				{
					SYWUser sywUser = SYWUser.Instance();
					String result = LoginUserManager.updateUserGroupRules(
							sywUser.getUsername(), sywUser.getWebToken());
					updateInfoNow(sywUser,result);
					
					MyPreferenceUtil.setSYWUserLocal(context, sywUser.toString());
				}
								
			}
		}).start();

	}
	
	/**
	 * Changes user only when the reply has status 1, a group_id above 0 and a rules value. For
	 * example, {"status":1,"group_id":3,"rules":"a"} sets group 3, while group_id 0, another
	 * status, a null reply or a JSON error leave user unchanged.
	 */
	public static void updateInfoNow(SYWUser user,String result)
	{
		if(result != null)
		{
			JSONObject jsonObj;
			try {
				jsonObj = new JSONObject(result);
			
				if(jsonObj.getInt("status") == 1)
				{
					int group_id = jsonObj.getInt("group_id");
					String rules = jsonObj.getString("rules");
					if(group_id > 0 && rules != null)
					{
						user.setGroupId(group_id);
						user.setRules(rules);
					}
					
				}
			} catch (JSONException e) {
				L.l("====json==e:"+e.toString());
			}
				
		}
		
	}
	
	/**
	 * The username and password come from user, but on success loginWebApi writes the token, group
	 * and rules into the SYWUser singleton rather than into user.
	 */
	public static boolean sywLogin(SYWUser user)
	{
		return LoginUserManager.loginWebApi(
					MyConstance.SYSTEMUSER_LOGIN_URL, 
					user.getUsername(), user.getPassword());
	}
	
	public static boolean loginOut(String web_token)
	{
		return LoginUserManager.loginOutApi(MyConstance.SYSTEMUSER_LOGOUT_URL,
				web_token);
	}
	
	/**
	 * Returns false for null. If the access token fails the check, the result of the refresh-token
	 * call decides; otherwise it returns true.
	 */
	public static boolean isUserValid(WeixinUser user)
	{
		if(user == null)
			return false;
		
		if(!MyWeixinHttpUtil.isAccessTokenValid(user.getAccess_token(),user.getOpenid()))
		{
			return MyWeixinHttpUtil.isRefreshAccessToken(user.getOpenid(),user.getRefresh_token());
		}
			
		
		return true;
	}
	
	
	/**
	 * Sends the web token as a GET query. Any reply status of zero or more counts as logged out,
	 * and a JSON error returns false.
	 */
	public static  boolean loginOutApi(String url,String web_token)
	{
		String message = "";
		boolean result = false;
		
		message = MyHttpHelper.sendGet(url,"web_token="+web_token);
		if(message != "")
		{
			try{
				JSONObject jsonObj = new JSONObject(message);
				int status = jsonObj.getInt("status");
				if(status >= 0)
					result = true;
				
			}catch(JSONException e){
				
			}
		}
		
		
		return result;
	}
	
	public static boolean updateWeixinUserToServer(WeixinUser user)
	{
		boolean result = false;
		String url = MyConstance.UPDATE_WEIXIN_USER_TO_SERVER_URL;
		// Nickname, city, province, country and head image URL are URI-encoded; openid, sex,
		// language and unionid are sent as they are.
		String body  = "openid="+user.getOpenid()+
				"&nickname="+Uri.encode(user.getNickname())+"&sex="+user.getSex(true)+
				"&language="+user.getLanguage()+
				"&city="+Uri.encode(user.getCity())+"&province="+Uri.encode(user.getProvince())+
				"&county="+Uri.encode(user.getCountry())+"&headimgurl="+Uri.encode(user.getHeadimgurl())+
				"&unionid="+user.getUnionid();
		try{
			MyHttpHelper.sendPost(url, body);
			// Success means only that sendPost returned without throwing; the reply body is not
			// read.
			result = true;
		}catch(Exception e)
		{

		}
		return result;
	}
	
	//传统账号登录
	public static  boolean loginWebApi(String url,String account,String password)
	{
		String message = "";
		boolean result = false;
		try {
			message = MyHttpHelper.sendPost(url,
					"username="+URLEncoder.encode(account,"utf-8")+"&"+"password="+URLEncoder.encode(password,"utf-8"));
		} catch (UnsupportedEncodingException e) {
			L.l(e.toString());

		}
		// A reply with status zero or more fills the SYWUser singleton's web token, group id and
		// rules and returns true. A negative status, a JSON error or an empty reply returns false.
		if(message != "")
		{
			try{
				JSONObject jsonObj = new JSONObject(message);
				
				int status = jsonObj.getInt("status");
				if(status >= 0)
				{
					SYWUser.Instance().setWebToken(jsonObj.getString("web_token"))
					.setGroupId(jsonObj.getInt("group_id"))
					.setRules(jsonObj.getString("rules"));
					
					result = true;
				}else 
				{
					if(status == -2)
						 jsonObj.getString("data");

					result = false;
				}
				
				
			}catch(JSONException e){
				L.l(e.toString());
				
			}
		}
		
		
		return result;
	}
	
	/**
	 * Reads the Weixin tokens from the GET reply into the WeixinUser singleton. Status 1 or 2 also
	 * sets the site account (web token, username, group, rules), and only status 1 carries a
	 * password.
	 */
	public static boolean firstGetUserInfo(String url)
	{
		
		String result  = MyHttpHelper.sendGet(url);
		// A missing access_token, openid, refresh_token, expires_in or status key throws before
		// the singleton is changed and returns false.
		try {
			JSONObject jsonObj = new JSONObject(result);
			String access_token = jsonObj.getString("access_token");
			String openid = jsonObj.getString("openid");
			String refresh_token = jsonObj.getString("refresh_token");
			long expires_in = jsonObj.getLong("expires_in");
			
			WeixinUser user = WeixinUser.Instance();
			int status = jsonObj.getInt("status");
			if(status == 1 || status == 2)
			{
				String web_token = jsonObj.getString("web_token");
				user.setWebToken(web_token);
				
				String username = jsonObj.getString("username");
				int group_id = jsonObj.getInt("group_id");
				String rules = jsonObj.getString("rules");
				user.setUserName(username);
				if(status == 1)
					user.setPassword(jsonObj.getString("password"));
				user.setGroupId(group_id);
				user.setRules(rules);
				user.setWebToken(web_token);
			}
			user.setAccess_token(access_token);
			user.setOpenId(openid);
			user.setRefresh_token(refresh_token);
			user.setExpires_in(expires_in);
			
			// The final result is whether fetching the Weixin profile with the new token succeeds.
			return MyWeixinHttpUtil.getUserInfo(access_token,expires_in,openid);
			
			
		} catch (JSONException e) {
			L.l(e.toString());
			return false;
		}
		
	}
				
}
