/*
 * Static mutable fields shared across the whole process; both lists start null until assigned.
 */
package com.brataren.mmiahotspot.bean;

import java.util.List;

/**
 * 全局变量
 */
public class CommonValues {
    public static boolean GoldSwitch = false;//金币任务开关状态
    public static List<String> images;
    public static List<String> selectedImages;
}
