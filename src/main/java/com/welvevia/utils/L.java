/*
 * Debug logging helper, plus two calls that style an activity's status bar.
 */
package com.welvevia.utils;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class L {
		
	public static boolean flag = true ;

	public static  void l(String  info)
	{
		if(flag){
			// Index 1 is the caller of l, so each entry is tagged with the caller's file and line.
			// Setting flag to false silences all output.
			StackTraceElement ste = new Throwable().getStackTrace()[1];
			Log.e("--Nil--",String.format("[%s][%s][%s]", ste.getFileName(),ste.getLineNumber(),info));
		}
	}
	
	/**
	 * 标题栏,字体白色
	 * @param activity
	 */
	public static void title_white(Activity activity)
	{
		Window window = activity.getWindow();
		window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS); 
	}
	
	/**
	 * 标题栏,字体黑色
	 * @param activity
	 */
	public static void title_black(Activity activity)
	{
		Window window = activity.getWindow();
		window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS); 
		// This call replaces any other system UI visibility flags already set on the decor view.
		window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

	}
}
