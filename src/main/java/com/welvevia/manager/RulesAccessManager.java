/*
 * Group ids and rule ids as they appear in the server's rules string.
 */
package com.welvevia.manager;

public class RulesAccessManager {

	//用户分组
	public static final int USER_VIP = 9;    
	public static final int USER_PUTONG = 7;
	
	//用户所有规则
	private static final int NO_ADS = 40;    //去广告 
	private static final int MUTIPLE_WATERMARK_VIDEO = 41;    //复合水印视频
	private static final int DOWNLOAD_PUTONGVIP_FON = 42;     //下载普通vip字库
	private static final int WORD_WATERMARK_SETTING = 43;     //文字水印设置
	private static final int VIP_VIDEO_WATERMARK = 56;        //去除VIP视频水印
	
	public static boolean hasVipVideoWatermark(String rules)
	{
		// True when the text 56 appears anywhere in rules. Null rules throws NullPointerException.
		return rules.contains(String.valueOf(VIP_VIDEO_WATERMARK));
	}
}
