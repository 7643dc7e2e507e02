/*
 * Holds the single WeChat user profile and its tokens, extending the system user. Instance creates
 * the shared object on first use. setUserInfo fills the profile from a user-info JSON reply, and
 * the token setters are fed by the refresh call. toString appends all of these fields to the
 * parent's text.
 */
package com.welvevia.model;

import org.json.JSONObject;

public class WeixinUser extends SYWUser {

	protected static WeixinUser weixinUser;
	protected String openid, nickname, language, city, province, country, headimgurl, unionid;
	protected String access_token, refresh_token;
	protected int sex;
	protected long expires_in;

	protected WeixinUser() {

	}

	/**
	 * Creates the object on the first call and returns that same object afterwards.
	 */
	public static WeixinUser Instance() {
		if(weixinUser == null)
			weixinUser = new WeixinUser();
		return weixinUser;
	}

	//填充微信用户信息 (sns/userinfo)
	public void setUserInfo(JSONObject info)
	{
		// openid keeps its old value when the reply lacks it; every other field falls back to ""
		// or 0.
		openid = info.optString("openid", openid);
		nickname = info.optString("nickname");
		sex = info.optInt("sex");
		language = info.optString("language");
		city = info.optString("city");
		province = info.optString("province");
		country = info.optString("country");
		headimgurl = info.optString("headimgurl");
		unionid = info.optString("unionid");
	}

	public String getOpenid() {
		return openid;
	}
	public String getNickname() {
		return nickname;
	}
	//number为true时返回数字(1男,2女,0未知)，否则返回文字
	public String getSex(boolean number) {
		if(number)
			return String.valueOf(sex);
		return sex == 1 ? "男" : sex == 2 ? "女" : "未知";
	}
	public String getLanguage() {
		return language;
	}
	public String getCity() {
		return city;
	}
	public String getProvince() {
		return province;
	}
	public String getCountry() {
		return country;
	}
	public String getHeadimgurl() {
		return headimgurl;
	}
	public String getUnionid() {
		return unionid;
	}
	public String getAccess_token() {
		return access_token;
	}
	public String getRefresh_token() {
		return refresh_token;
	}

	public void setAccess_token(String access_token) {
		this.access_token = access_token;
	}
	public void setOpenId(String openid) {
		this.openid = openid;
	}
	public void setRefresh_token(String refresh_token) {
		this.refresh_token = refresh_token;
	}
	public void setExpires_in(long expires_in) {
		this.expires_in = expires_in;
	}

	@Override
	public String toString()
	{
		String sywuser = super.toString();
		// Cuts the parent string's last character, the closing brace, and continues the same
		// key:"value" list, closing it again after expires_in.
		return sywuser.substring(0, sywuser.length() - 1) + "," +
				"openid:"+"\""+openid+"\","+
				"nickname:"+"\""+nickname+"\","+
				"sex:"+"\""+sex+"\","+
				"language:"+"\""+language+"\","+
				"city:"+"\""+city+"\","+
				"province:"+"\""+province+"\","+
				"country:"+"\""+country+"\","+
				"headimgurl:"+"\""+headimgurl+"\","+
				"unionid:"+"\""+unionid+"\","+
				"access_token:"+"\""+access_token+"\","+
				"refresh_token:"+"\""+refresh_token+"\","+
				"expires_in:"+"\""+expires_in+"\"}";
	}
}
