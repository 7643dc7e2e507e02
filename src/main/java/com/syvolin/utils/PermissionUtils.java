/*
 * Keeps one refusal counter per permission group in the "permission" shared preferences file. Each
 * adjust call resets its counter to 0 on a grant and adds one on a refusal. The camera counter is
 * read back with getCameraPermissionFailCount.
 */
package com.syvolin.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public class PermissionUtils {

	public static final String PERMISSION_TAG = "permission";
	public static final String CAMERA_FAIL_COUNT = "camera_fail_count";
	public static final String WRITE_FAIL_COUNT = "write_fail_count";

	public static int getCameraPermissionFailCount(Context context) {
		return context.getSharedPreferences(PERMISSION_TAG, Context.MODE_PRIVATE).getInt(CAMERA_FAIL_COUNT, 0);
	}

	public static void adjustCameraPermissionFailCount(Context context, Activity activity, int requestCode, boolean granted) {
		adjustFailCount(context, CAMERA_FAIL_COUNT, granted);
	}

	public static void adjustWritePermissionFailCount(Context context, Activity activity, int requestCode, boolean granted) {
		adjustFailCount(context, WRITE_FAIL_COUNT, granted);
	}

	//拒绝一次加一，授权后清零
	private static void adjustFailCount(Context context, String key, boolean granted) {
		SharedPreferences preference = context.getSharedPreferences(PERMISSION_TAG, Context.MODE_PRIVATE);
		// commit writes synchronously, so a read right afterwards sees the new value; for example,
		// two refusals give 2 and a grant then gives 0.
		preference.edit().putInt(key, granted ? 0 : preference.getInt(key, 0) + 1).commit();
	}
}
