/*
 * Shows the app's main menu, opening a feature screen for each tapped entry and gating the camera
 * and photo-edit entries behind runtime permissions. Checks go through haveGetPermissionForWrite
 * and haveGetPermissionForCamera with a request code, first called with false. After the user
 * agrees in a dialog, the same call is made with true. Grants and denials are handled in onSucceed
 * and onFailed by the same codes: 100 camera, 101 storage, 103 photo edit. The back key is
 * intercepted to show an AppQuitDialog with a random message, a store link and an exit button, and
 * the dialog field holds the one current quit dialog.
 */
package com.syvolin.chuangshi;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.dongman.camera.R;
import com.syvolin.finishshare.view.AppQuitDialog;
import com.syvolin.imageedit.activity.MainPuzzleActivity;
import com.syvolin.imageedit.activity.MainStylizeTensorActivity;
import com.syvolin.utils.PermissionUtils;

import java.util.Random;

public class MenuActivity extends BaseActivity {
	
	ImageView  mTakeCamera;
	LinearLayout  mPictureCarton;    //基于图片动漫卡通
	LinearLayout  mVideoCarton;      //基于视频动漫卡通
	LinearLayout  mAboutMe;          //关于我
	LinearLayout  mWork;
	LinearLayout  mStylize;
	LinearLayout  mEdit;
	
	Button mSoftButton;
	/**
	 * Only shows the write-permission dialog; onCreate posts an empty message to it, so the dialog
	 * appears after onCreate returns rather than during it.
	 */
	Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			showWritePermissionDialog(MenuActivity.this);
		}
	};
	/**
	 * One listener serves every menu view; onClick tells them apart by comparing the clicked view
	 * with each field.
	 */
	MyListener listener = new MyListener();
	/**
	 * Current quit dialog, or null when none is built; both showDialog and the exit button reset
	 * it.
	 */
	Dialog dialog = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_menu);	
		
		mSoftButton = findViewById(R.id.app_recomend);
		mTakeCamera = findViewById(R.id.main_camera);
		mPictureCarton = findViewById(R.id.picture_dongman_layout);
		mVideoCarton = findViewById(R.id.video_dongman_layout);
		mAboutMe = findViewById(R.id.about_layout);
		mWork = findViewById(R.id.work_layout);
		mAboutMe = findViewById(R.id.about_layout);
		mStylize = findViewById(R.id.stylize_layout);  //风格化
		mEdit = findViewById(R.id.edit_layout);        //照片编辑
		
		mSoftButton.setOnClickListener(listener);
		mTakeCamera.setOnClickListener(listener);
		mWork.setOnClickListener(listener);
		mPictureCarton.setOnClickListener(listener);
		mVideoCarton.setOnClickListener(listener);
		mAboutMe.setOnClickListener(listener);   //关于我
		mStylize.setOnClickListener(listener);   //风格化
		mEdit.setOnClickListener(listener);   //照片编辑
		// Storage is checked with request code 101, and when it is not yet granted the prompt is
		// deferred through mHandler.
		if(!haveGetPermissionForWrite(101, false)){ //存储卡权限，提示一次
			mHandler.sendEmptyMessage(0);
		}
		
	}
	class MyListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			if(mSoftButton == v){
				Intent intent = new Intent(MenuActivity.this, AppRecommendActivity.class);
				startActivity(intent);
			}else if(mTakeCamera == v) {
				// Opens CameraVideoActivity at once when permission is held. Otherwise the consent
				// dialog appears only while the stored camera failure count is 0, and after a
				// recorded denial only a toast pointing to settings is shown.
				if(haveGetPermissionForCamera(100, false)){
					Intent intent = new Intent(MenuActivity.this, CameraVideoActivity.class);
					startActivity(intent);
				}else{
					if(PermissionUtils.getCameraPermissionFailCount(MenuActivity.this) == 0){
						new AlertDialog.Builder(MenuActivity.this).setTitle("需申请【相机、录音】权限才可拍摄和录制，请先授权，是否同意？")
							.setNegativeButton("暂不使用", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							}).setPositiveButton("同意", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Requests with code 100; a grant reaches onSucceed, which then opens
							// the camera screen.
							haveGetPermissionForCamera(100, true);
						}
					}).create().show();
					}else{
						Toast.makeText(MenuActivity.this, "您已拒绝【相机、麦克风】授权，请到【我的】打开权限。", Toast.LENGTH_LONG).show();
					}
				}
			}else if(mPictureCarton == v){ //基于图片动漫卡通
				Intent intent = new Intent(MenuActivity.this, PictureDealActivity.class);
				startActivity(intent);
			}else if(mVideoCarton == v){ //基于视频动漫卡通
				Intent intent = new Intent(MenuActivity.this, VideoDealActivity.class);
				startActivity(intent);
			}else if(mWork == v){ //作品展示
				Intent intent = new Intent(MenuActivity.this, FinishDealActivity.class);
				startActivity(intent);
			}else if(mAboutMe == v){ //关于我
				Intent intent = new Intent(MenuActivity.this, AboutMeActivity.class);
				startActivity(intent);
			}else if(mStylize == v){ //风格化
				Intent intent = new Intent(MenuActivity.this, MainStylizeTensorActivity.class);
				startActivity(intent);
			}else if(mEdit == v){ //照片美化
				// Photo edit shows the consent dialog on every tap without permission and checks
				// no failure count; a grant for code 103 reaches onSucceed, which opens
				// MainPuzzleActivity.
				if(haveGetPermissionForWrite(103, false)){
					Intent intent = new Intent(MenuActivity.this, MainPuzzleActivity.class);
					startActivity(intent);
				}else{
					new AlertDialog.Builder(MenuActivity.this).setTitle("软件需要您授予【空间存储读写】权限，才能获取图片。请授权。")
					.setNegativeButton("暂不使用", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}).setPositiveButton("同意", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					haveGetPermissionForWrite(103, true);
				}
			}).create().show();
				}
			}
			
		}
		
	}
	@Override
	public void onSucceed(int requestCode) {
		// Each grant repeats the action its request was made for, except 101, which prepares
		// folders instead of opening a screen.
		if(requestCode == 101){ //存储卡权限
			prepareFolder();
		} else if(requestCode == 100){
			Intent intent = new Intent(MenuActivity.this, CameraVideoActivity.class);
			startActivity(intent);
		}else if(requestCode == 102){ //完成作品
			Intent intent = new Intent(MenuActivity.this, FinishDealActivity.class);
			startActivity(intent);
		}else if(requestCode == 103){ //照片美化
			Intent intent = new Intent(MenuActivity.this, MainPuzzleActivity.class);
			startActivity(intent);
		}
	}
	@Override
	public void onFailed(int requestCode) {
		// Denials of 101 and 100 update the stored failure counts, and the camera count decides
		// whether the consent dialog appears again; other codes are ignored.
		if(requestCode == 101){ //存储卡权限
			PermissionUtils.adjustWritePermissionFailCount(this, this, 101, false);
		}else if(requestCode == 100){ //相机权限
			PermissionUtils.adjustCameraPermissionFailCount(this, this, 100, false);
		}
	}
	
	
	@Override
	public void onResume() {
		super.onResume();
		// Folders are prepared on every resume while storage permission is held, not only right
		// after the grant.
		if(haveGetPermissionForWrite(101, false)){
			prepareFolder();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed and shows the quit dialog instead of closing the activity; other keys
		// fall through to default handling.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			exit();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	public void exit(){
		showDialog();
	}
	protected  void showDialog(){
		  
		  // rand.nextInt(3) returns 0, 1 or 2, so it always indexes one of these three strings;
		  // for example, 2 picks dialog_msg3.
		  String[] messages = new  String[3];
		 
			messages[0]=getResources().getString(R.string.dialog_msg1);
			messages[1]=getResources().getString(R.string.dialog_msg2);
			messages[2]=getResources().getString(R.string.dialog_msg3);
     
	
	  Random rand=new Random();
	  int ra=rand.nextInt(3);
	  // Any earlier quit dialog is dismissed and dropped before a new one is built, so repeated
	  // back presses leave only one on screen.
	  if  (dialog !=  null) {
	   if  (dialog.isShowing()) {
	    dialog.dismiss();
	   }
	   dialog =  null;
	  }
	 
	  AppQuitDialog.Builder builder =  new  AppQuitDialog.Builder(this);
	  builder.setTitle(getResources().getString(com.welvevia.R.string.app_name) + "--"
	    + getResources().getString(R.string.app_version));
	  builder.setMessage(messages[ra]);
	  builder.setBackButton(

		getResources().getString(R.string.dialog_comment),
	    new  DialogInterface.OnClickListener()  {
	     public  void  onClick(DialogInterface dialog,  int  which)  {
	      
	      // Opens the store page through a market URI; when no app can handle it,
	      // ActivityNotFoundException is caught and a toast is shown instead of a crash.
	      try  {
	       
	       Intent intent = new  Intent(Intent.ACTION_VIEW,  Uri
	         .parse("market://details?id=com.dongman.camera"));
	       startActivity(intent);
	      } catch  (ActivityNotFoundException e) {
	       
	       Toast
	         .makeText(getApplicationContext(),
	           R.string.no_market_installed,
	           Toast.LENGTH_SHORT).show();
	      }
     }
	    });
	  builder.setConfirmButton(getResources().getString(R.string.dialog_exit), 
	    new  DialogInterface.OnClickListener() {
	     public  void  onClick(DialogInterface dialog,  int  which) {
        // Dismisses and clears the field before finishing, so no showing dialog is left attached
        // to the finished activity.
        if(MenuActivity.this.dialog !=  null)
         {
        if (MenuActivity.this.dialog.isShowing()) {

             MenuActivity.this.dialog.dismiss();
             MenuActivity.this.dialog =  null;
           }
         } 
        MenuActivity.this.finish();
     }

    });
   // The built dialog is kept in the field so that the next showDialog call or the exit button can
   // dismiss it.
   dialog = builder.create();
   dialog.show();
}
}
