package com.brataren.mmiahotspot.client;

/**
 * 应用常量与推送状态。
 */
public class AppConstants {

    /** 应用包名（渠道号等 meta-data 从这里读取） */
    public static final String PACKAGE_NAME = "com.brataren.mmiahotspot.client";

    /** 上传文件的访问地址前缀（七牛返回的 key 拼在其后），应用启动时取自 config.xml 的 joint */
    public static String CDN_BASE_URL;

    /** 极光推送的注册 Id */
    public static String registrationId;

    /** 未读推送数（角标） */
    public static int unreadPushCount;
}
