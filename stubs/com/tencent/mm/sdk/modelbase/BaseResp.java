// Stand-in for the WeChat SDK (the WeChat app on the device is not here): an answer from WeChat.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {

	public interface ErrCode {
		int ERR_OK = 0;
	}

	public int errCode;
}
