/*
 * An Activity that also acts as an uncaught-exception handler. When installed, it only logs the
 * throwable and returns.
 */
package com.welvevia.utils;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

public class MyCatchException extends Activity implements Thread.UncaughtExceptionHandler {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	
	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		
		Log.i("＝＝＝＝＝＝mmm=====", "uncaughtException   "+ex);
		return;
	}

}
