/*
 * Shows one string resource as a full-screen TextView; onCreate asks getTextId for it, so
 * subclasses change the text by overriding that method.
 */
package com.syvolin.chuangshi;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.dongman.camera.R;

public class AboutPrivacyActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		text.setText(getTextId());
		setContentView(text);
	}

	protected int getTextId() {
		return R.string.privacy_text;
	}
}
