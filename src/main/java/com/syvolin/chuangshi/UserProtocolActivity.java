/*
 * Reuses the privacy screen but shows the protocol string instead.
 */
package com.syvolin.chuangshi;

import com.dongman.camera.R;

public class UserProtocolActivity extends AboutPrivacyActivity {

	@Override
	protected int getTextId() {
		return R.string.protocol_text;
	}
}
