/*
 * User record for a system account, created lazily by Instance() and shared through the static
 * user field. Setters return that shared instance, so a chain started from Instance() keeps
 * updating one object. Login code fills the record, and toString serializes it for preferences.
 */
package com.welvevia.model;

import android.content.Context;

import com.welvevia.utils.MyPreferenceUtil;

public class SYWUser {

	protected static SYWUser user  ;
	protected String username,email,mobile,web_token;
	protected String password = null;
	protected int group_id;
	protected String rules;

	protected SYWUser() {

	}

	public static SYWUser Instance() {
		// The first call creates a user with null strings and group 0.
		if(user == null)
			user = new SYWUser();
		return user;
	}
	
	public void setSYWUser(String username,String password,String email,String mobile,String web_token)
	{
		this.username = username;
		this.password = password;
		this.email = email;
		this.mobile = mobile;
		this.web_token = web_token;
	}
	
	public String getUsername()
	{
		return username;
	}
	
	public String getPassword()
	{
		return password;
	}
	public String getEmail()
	{
		return email;
	}
	public String getWebToken() {
		return web_token;
	}
	
	public SYWUser setRules(String rules)
	{
		this.rules = rules;
		return user;
	}
	
	public String getRules()
	{
		return rules;
	}
	public SYWUser setGroupId(int group_id)
	{
		this.group_id = group_id;
		return user;
	}
	public int getGroupId()
	{
		return group_id;
	}
	
	public SYWUser setUserName(String username)
	{
		this.username = username;
		return user;
	}
	public SYWUser setPassword(String password)
	{
		this.password = password;
		return user;
	}
	public SYWUser setMobile(String mobile)
	{
		this.mobile = mobile;
		return user;
	}
	public SYWUser setWebToken(String web_token)
	{
		this.web_token = web_token;
		return  user;
	}
	
	public void clear(Context context)
	{
		// Storing null removes the saved copy. Clearing user makes the next Instance() build a
		// fresh, empty record.
		MyPreferenceUtil.setSYWUserLocal(context, null);
		user = null;
	}
	@Override
	public String toString()
	{
		// Builds JSON-like text with unquoted keys and every value quoted, group_id included. The
		// password is left out, and null fields appear as the word null in quotes.
		String sywuser = "{"+"username:"+"\""+username+"\"," +
							"email:"+"\""+email+"\","+
							"mobile:"+"\""+mobile+"\","+
							"group_id:"+"\""+group_id+"\","+
							"rules:"+"\""+rules+"\","+
							"web_token:"+"\""+web_token+"\"}"
							;
		return sywuser;
	}
}
