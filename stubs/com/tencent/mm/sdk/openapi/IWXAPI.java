// Stand-in for the WeChat SDK (the WeChat app on the device is not here): the app's handle on WeChat.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelmsg.SendAuth;

public interface IWXAPI {
	boolean registerApp(String appId);

	int getWXAppSupportAPI();

	boolean sendReq(SendAuth.Req req);

	boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
