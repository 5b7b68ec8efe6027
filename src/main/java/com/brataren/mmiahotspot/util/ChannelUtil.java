/*
 * Returns the UMENG_CHANNEL meta-data value, read through CountFormatter.readMetaData.
 */
package com.brataren.mmiahotspot.util;

import android.content.Context;

/**
 * 渠道工具
 *
 */
public class ChannelUtil {
	public static String getUmengChannel( Context context ) {
		// 获取友盟渠道
		return CountFormatter.readMetaData( context, "UMENG_CHANNEL" );
	}

}
