/*
 * Shows the logged-in name after a login screen returns OK, reading the nickname from the WeChat
 * user singleton when the "from" extra equals "wx_login" and the username from the other user
 * singleton otherwise.
 */
package com.syvolin.chuangshi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dongman.camera.R;
import com.welvevia.model.SYWUser;
import com.welvevia.model.WeixinUser;

public class AboutMeActivity extends Activity {

	private static final int LOGIN_REQUEST = 1;

	TextView mUserName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_me);
		mUserName = findViewById(R.id.user_name);
		findViewById(R.id.login_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(AboutMeActivity.this, LoginUserActivity.class), LOGIN_REQUEST);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or other results leave the shown name unchanged.
		if(requestCode == LOGIN_REQUEST && resultCode == RESULT_OK){
			// Constant-first equals makes a missing "from" extra fall through to the username
			// branch instead of throwing.
			if("wx_login".equals(data.getStringExtra("from"))){
				mUserName.setText(WeixinUser.Instance().getNickname());
			}else{
				mUserName.setText(SYWUser.Instance().getUsername());
			}
		}
	}
}
