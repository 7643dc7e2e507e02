// Stand-in for the WeChat SDK and the WeChat app on the device: it plays WeChat when the person approves an
// authorisation. WeChat's server (the system property weixin.api, stubs/server/AppServer here) hands out
// the code for the account that this WeChat is signed in with; the answer goes to <package>.wxapi.WXEntryActivity.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelmsg.SendAuth;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class WXAPIFactory {

	public static IWXAPI createWXAPI(final Context context, final String appId, boolean checkSignature) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String id) {
				return true;
			}

			@Override
			public int getWXAppSupportAPI() {
				return 0x21020001;
			}

			@Override
			public boolean sendReq(SendAuth.Req req) {
				String api = System.getProperty("weixin.api", "https://api.weixin.qq.com");
				try (InputStream in = new URL(api + "/sns/code?appid=" + appId + "&scope=" + req.scope).openStream()) {
					Intent intent = new Intent().setClassName(context, context.getPackageName() + ".wxapi.WXEntryActivity");
					intent.putExtra("errCode", 0).putExtra("state", req.state);
					intent.putExtra("code", new String(in.readAllBytes(), StandardCharsets.UTF_8));
					context.startActivity(intent);
					return true;
				} catch (IOException e) {
					return false;
				}
			}

			@Override
			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				SendAuth.Resp resp = new SendAuth.Resp();
				resp.errCode = intent.getIntExtra("errCode", -1);
				resp.code = intent.getStringExtra("code");
				resp.state = intent.getStringExtra("state");
				handler.onResp(resp);
				return true;
			}
		};
	}
}
