/*
 * Passes the WeChat SDK callback intent to the API with this activity as handler, and on a
 * successful authorization response hands the state and code to a statically registered listener,
 * or, when none is registered, stores a success flag and the code in preferences for later
 * reading. The activity finishes after every response.
 */
package com.dongman.camera.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.welvevia.utils.L;
import com.welvevia.utils.MyPreferenceUtil;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

	public interface WeixinInterface {
		void rebackCode(String retstring, String code);
	}

	/**
	 * Static, so it outlives any one activity instance; it must be set before the authorization
	 * response arrives to receive the code directly.
	 */
	private static WeixinInterface weixinInterface;

	public static void setWeixinInterface(WeixinInterface weixinInterface) {
		WXEntryActivity.weixinInterface = weixinInterface;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WXAPIFactory.createWXAPI(this, "YOUR_WEIXIN_APP_ID", false).handleIntent(getIntent(), this);
	}

	//微信授权返回code
	@Override
	public void onResp(BaseResp resp) {
		L.l("======onResp===errCode:" + resp.errCode);
		// Errors and non-authorization responses skip delivery but still reach finish below.
		if(resp.errCode == BaseResp.ErrCode.ERR_OK && resp instanceof SendAuth.Resp){
			SendAuth.Resp authResp = (SendAuth.Resp) resp;
			if(weixinInterface != null){
				weixinInterface.rebackCode(authResp.state, authResp.code);
			}else{
				MyPreferenceUtil.setWeixinSuccess(this, 1);
				MyPreferenceUtil.setWeixinCode(this, authResp.code);
			}
		}
		finish();
	}
}
