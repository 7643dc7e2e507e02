/*
 * Reads and writes small app settings in private SharedPreferences files, with one setter and
 * getter pair per value. The WEIXIN_TAG file holds the Weixin code, the success flag, the saved
 * Weixin user and the selected read tag. The SYW_TAG file holds the saved SYW user, and the
 * ALERT_TAG file holds the first-use marker. Each setter writes with commit, which blocks until
 * the value is stored, and getters return null, 0 or -1 when nothing was saved.
 */
package com.welvevia.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class MyPreferenceUtil {
	
	/**
	 * Names of the preference files passed to getSharedPreferences; each key below is read and
	 * written in only one of them.
	 */
	public static final String WEIXIN_TAG = "weixin";
	public static final String SYW_TAG = "chuangshi";
	public static final String ALERT_TAG = "alert_tag";

	
	public static final String WEIXIN_CODE = "weixin_code";
	public static final String WEIXIN_SUCCESS = "weixin_success";
	public static final String WEIXIN_USER = "weixin_user";

	public static final String SYW_USER = "chuangshi_user";
	/**
	 * Kept in the WEIXIN_TAG file, not in a file of its own.
	 */
	public static final String SELECTED_READ_TAG = "selected_read_tag";

	public static final String ALERT_FIRST  = "alert_first";


	public static void setSelectedReadTag(Context context,int tag)
	{
		 SharedPreferences preference = context.getSharedPreferences(WEIXIN_TAG, Context.MODE_PRIVATE);
		 SharedPreferences.Editor editor = preference.edit();
		 editor.putInt(SELECTED_READ_TAG, tag);
		 editor.commit();
	}
	
	/**
	 * Returns true only for a saved tag above 0. For example, after setSelectedReadTag(ctx, 2) it
	 * is true, while a tag never set (default 0) or a saved tag of 0 or below gives false.
	 */
	public static boolean getSelectedReadTag(Context context)
	{
		boolean result = false;
		SharedPreferences preference = context.getSharedPreferences(WEIXIN_TAG, Context.MODE_PRIVATE);
		int selected = preference.getInt(SELECTED_READ_TAG, 0);
		L.l("========selected int:"+selected);
		if(selected > 0)
			result = true;
		
		return result;
	}
	
	public static void setFirstUse(Context context,String result)
	{
		SharedPreferences preference = context.getSharedPreferences(ALERT_TAG,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preference.edit();
		editor.putString(ALERT_FIRST, result);
		editor.commit();
	}
	
	public static String getFirstUse(Context context)
	{
		
		SharedPreferences preference = context.getSharedPreferences(ALERT_TAG,
				Context.MODE_PRIVATE);
		// Null until setFirstUse has been called.
		return preference.getString(ALERT_FIRST, null);
	}
	
	/**
	 * Stores whatever string it is given; updateUserRules passes the user's toString form, which
	 * getSYWUserLocal returns unchanged.
	 */
	public static void setSYWUserLocal(Context context,String user)
	{
		SharedPreferences preference = context.getSharedPreferences(SYW_TAG, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preference.edit();
		editor.putString(SYW_USER, user);
		editor.commit();
	}

	public static String getSYWUserLocal(Context context)
	{
		SharedPreferences preference = context.getSharedPreferences(SYW_TAG, Context.MODE_PRIVATE);
		
		return preference.getString(SYW_USER, null);
	}
	
	public static void setWeixinUserLocal(Context context,String user)
	{
		SharedPreferences preference = context.getSharedPreferences(WEIXIN_TAG, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preference.edit();
		editor.putString(WEIXIN_USER, user);
		editor.commit();
	}

	public static String getWeixinUserLocal(Context context)
	{
		SharedPreferences preference = context.getSharedPreferences(WEIXIN_TAG, Context.MODE_PRIVATE);
		
		return preference.getString(WEIXIN_USER, null);
	}
	
	public static void setWeixinCode(Context context,String code)
	{
		SharedPreferences preference = context.getSharedPreferences(WEIXIN_TAG, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preference.edit();
		editor.putString(WEIXIN_CODE, code);
		editor.commit();
	}
	public static String getWeixinCode(Context context)
	{
		SharedPreferences preference = context.getSharedPreferences(WEIXIN_TAG, Context.MODE_PRIVATE);
		
		return preference.getString(WEIXIN_CODE, null);
	}
	
	public static void setWeixinSuccess(Context context,int result)
	{
		SharedPreferences preference = context.getSharedPreferences(WEIXIN_TAG, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preference.edit();
		editor.putInt(WEIXIN_SUCCESS, result);
		editor.commit();
	}
	
	public static int getWeixinSuccess(Context context)
	{
		SharedPreferences preference = context.getSharedPreferences(WEIXIN_TAG,
				Context.MODE_PRIVATE);
		// Defaults to -1 so that a flag never set can be told apart from any stored value other
		// than -1.
		return preference.getInt(WEIXIN_SUCCESS, -1);
	}
	
	
}
