/*
 * Sends order requests to the server: a pre-order for one goods item for either account kind, and
 * cancellation of an unpaid order. Both posting entry points go through postData, which builds a
 * single form body. The reply text is returned unparsed.
 */
package com.welvevia.manager;

import android.net.Uri;

import com.welvevia.goods.Goods;
import com.welvevia.https.MyHttpHelper;
import com.welvevia.model.SYWUser;
import com.welvevia.model.WeixinUser;
import com.welvevia.utils.L;
import com.welvevia.utils.MyConstance;

public class PostUnpayOrderManager {

	public static boolean cancelPayOrder(int orderId,String webToken)
	{
		String url = MyConstance.CANCEL_PAY_ORDER;
		String body = "order_id="+orderId+"&web_token="+webToken;
		
		String message = MyHttpHelper.sendPost(url, body);
		
		L.l("=========cancel pay order:"+message);
		
		// Succeeds only when the whole reply is "success" in any letter case. A null reply gives
		// false.
		if("success".equalsIgnoreCase(message))
			return true;
		else
			return false;
	}
	
	public static String PostGoodsBySYW(Goods goods,SYWUser sywUser,String payMethod)
	{		
	
		// System accounts have no openid, so an empty value is sent.
		String openid = "";
		String userName = sywUser.getUsername();
		
		return postData(goods,payMethod,sywUser.getWebToken(),openid,userName);
	}
	
	private static String postData(Goods goods,String payMethod,String webToken,String openid,String userName) 
	{
		String resultString = "";

		String url = MyConstance.POST_PRE_ORDER_TO_SERVER;
		String name = goods.getName();
		int goodsId = goods.getId();
		// Any fractional part of the price is dropped by the int cast.
		int price = (int) goods.getPrice();
		// Without a token, no request is made and the empty string is returned.
		if (webToken != null) {
			
			resultString = MyHttpHelper
					.sendPost(
							url,
							"name=" + name + "&good_id=" + goodsId + "&price="
									+ price + "&user_openid=" + openid
									+ "&user_name=" + Uri.encode(userName) + "&pay_method="
									+ payMethod + "&web_token=" + webToken
									+ "&mt_id=" + MyConstance.MT_ID);
		}
		return resultString;
	
	}

    public static String  PostGoodsByWeixin(Goods goods,WeixinUser weixinUser,String payMethod)
    {
    	String openid = weixinUser.getOpenid();
    	String userName = weixinUser.getUsername();
    	
    	return postData(goods,payMethod,weixinUser.getWebToken(),openid,userName);

    }
}
