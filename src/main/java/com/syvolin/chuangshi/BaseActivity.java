/*
 * Base for screens that need runtime permissions. A subclass calls haveGetPermissionForCamera or
 * haveGetPermissionForWrite with a request code; when a permission is missing and ask is true, the
 * system request is made. onRequestPermissionsResult later routes the answer to the abstract
 * onSucceed or onFailed with that same code. onCreate also installs MyCatchException as the
 * default uncaught exception handler.
 */
package com.syvolin.chuangshi;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;

import androidx.appcompat.app.AlertDialog;

import com.welvevia.utils.MyCatchException;

import java.io.File;

public abstract class BaseActivity extends Activity {

	public static final String APP_FOLDER = "DongmanCamera";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The instanceof check keeps a handler that is already installed from being replaced each
		// time an activity is created.
		if(!(Thread.getDefaultUncaughtExceptionHandler() instanceof MyCatchException)){
			Thread.setDefaultUncaughtExceptionHandler(new MyCatchException());
		}
	}

	public abstract void onSucceed(int requestCode);

	public abstract void onFailed(int requestCode);

	public boolean haveGetPermissionForCamera(int requestCode, boolean ask) {
		return havePermissions(requestCode, ask, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
	}

	public boolean haveGetPermissionForWrite(int requestCode, boolean ask) {
		return havePermissions(requestCode, ask, Manifest.permission.WRITE_EXTERNAL_STORAGE);
	}

	/**
	 * Stops at the first missing permission but requests the whole list, so with camera granted
	 * and audio missing, both are asked for again.
	 */
	private boolean havePermissions(int requestCode, boolean ask, String... permissions) {
		for(String permission : permissions){
			if(checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED){
				if(ask){
					requestPermissions(permissions, requestCode);
				}
				return false;
			}
		}
		return true;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// One denial fails the whole request; an empty grantResults array skips the loop and so
		// reaches onSucceed.
		for(int result : grantResults){
			if(result != PackageManager.PERMISSION_GRANTED){
				onFailed(requestCode);
				return;
			}
		}
		onSucceed(requestCode);
	}

	//创建应用存储目录
	public void prepareFolder() {
		// mkdirs also creates missing parents and does nothing when the folder already exists.
		new File(Environment.getExternalStorageDirectory(), APP_FOLDER).mkdirs();
	}

	public void showWritePermissionDialog(Context context) {
		new AlertDialog.Builder(context).setTitle("软件需要您授予【空间存储读写】权限，才能保存作品。请授权。")
			.setNegativeButton("暂不使用", null)
			.setPositiveButton("同意", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Code 101 comes back through onRequestPermissionsResult to the subclass's
					// onSucceed or onFailed.
					haveGetPermissionForWrite(101, true);
				}
			}).create().show();
	}
}
