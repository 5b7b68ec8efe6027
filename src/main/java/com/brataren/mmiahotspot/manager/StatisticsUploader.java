/*
 * Decides when queued tracking events are sent, using static settings shared across the app. With
 * uploadSaveList true it reads the JSON list stored under app_statis_list and uploads it whenever
 * the network is up; otherwise uploadMode selects a strategy, where mode 0 uploads the given list
 * once it reaches uploadThreshold. Uploads go through ApiManager with request type 1111111, whose
 * successful response makes HttpRequestManager clear the stored list.
 */
package com.brataren.mmiahotspot.manager;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brataren.mmiahotspot.bean.BuriedBean;
import com.brataren.mmiahotspot.util.NetworkUtil;
import com.brataren.mmiahotspot.util.PreferenceUtils;
import com.brataren.mmiahotspot.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 统计上传角色，将根据不同的策略方式来实现统计信息的上传策略，复杂情况待完善
 */
public class StatisticsUploader {

    /**
     * Selects the branch in upload; 0, the default, uploads the passed list.
     */
    public static int uploadMode = 0; //上传策略
    /**
     * Minimum list size for mode 0; with the default 10, a list of 9 events is not sent and a list
     * of 10 is.
     */
    public static int uploadThreshold = 10; //上传阈值
    public static Gson gson = new Gson();

    public static void upload(Context context, boolean uploadSaveList, List<BuriedBean> finalList) {
        if (uploadSaveList) {
            //上传之前保存的统计
            uploadSavedList(context);
        } else {
            switch (uploadMode) {
                case 0:
                    //超过阈值，直接上传
                    uploadList(context, finalList);
                    break;
                case 1:
                    //未实现
                    processModeOne(context);
                    break;
                case 2:
                    //未实现
                    processModeTwo(context);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 达到阈值且有网络时上传统计信息
     *
     * @param context 上下文
     */
    private static void uploadList(Context context, List<BuriedBean> uploadList) {
        // All three conditions must hold; offline, the list is not sent but stays in preferences,
        // so the next saved event tries again while the list is still at or above the threshold.
        if (uploadList != null && uploadList.size() >= uploadThreshold && NetworkUtil.isNetworkAvailable(context)) {
            if (uploadList.size() > 0) {
                ApiManager.getInstance(context).uploadStatistics(null, uploadList, 1111111);
            }
        }
    }

    private static void processModeTwo(Context context) {
    }

    private static void processModeOne(Context context) {
    }

    /**
     * 上传之前保存的统计
     *
     * @param context 上下文
     */
    private static void uploadSavedList(Context context) {
        // An absent or empty entry becomes an empty list, so nothing is sent.
        String content = PreferenceUtils.getString(context, "app_statis_list", "");
        List<BuriedBean> uploadList;
        if (StringUtil.isEmpty(content)) {
            uploadList = new ArrayList<>();
        } else {
            // The TypeToken keeps the generic element type, so entries deserialize as BuriedBean
            // objects rather than generic maps.
            uploadList = gson.fromJson(content, new TypeToken<List<BuriedBean>>() {
            }.getType());
        }
        if (NetworkUtil.isNetworkAvailable(context)) {
            if (uploadList.size() > 0) {
                //有数据，开始上传
                ApiManager.getInstance(context).uploadStatistics(null, uploadList, 1111111);
            }
        }
    }
}
