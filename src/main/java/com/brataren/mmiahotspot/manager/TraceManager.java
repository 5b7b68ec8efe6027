/*
 * Records user events configured per screen and queues them for upload. The constructor reads
 * assets/statistics.json, whose trace array maps an activity name to comma-separated local ids and
 * matching server ids. matchesId both tests an id and remembers the activity, and trace uses that
 * remembered activity, so matchesId must be called first for trace to find any config. Each
 * matched event is appended to a JSON list in preferences, and once the list reaches
 * reportThreshold StatisticsUploader is asked to send it.
 */
package com.brataren.mmiahotspot.manager;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brataren.mmiahotspot.bean.BuriedBean;
import com.brataren.mmiahotspot.util.LogUtils;
import com.brataren.mmiahotspot.util.PreferenceUtils;
import com.brataren.mmiahotspot.util.StringUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Describe:业务数据采集管理类，对外提供trace、record方法入口
 */
public class TraceManager {

    private Context context;
    private BuriedBean currentRecord;
    private List<TraceConfig> traceConfigs;
    private Gson gson = new Gson();
    private static TraceManager instance;
    private static Object lock = new Object();
    /**
     * Set only by matchesId; before its first call it is null, which matches no config because a
     * missing activity name loads as an empty string.
     */
    private String currentActivity;
    /**
     * Stored list size at which saveTraceRecords hands the list to StatisticsUploader; it is
     * separate from StatisticsUploader.uploadThreshold, and mode 0 sends only when both are
     * reached.
     */
    public static int reportThreshold = 10;

    public TraceManager(Context context) {
        this.context = context;
        AssetManager assets = context.getAssets();
        try {
            InputStream inputStream = assets.open("statistics.json");
            // The buffer is sized from available() and filled by one read call; the text is
            // decoded with the platform default charset.
            int lenght = inputStream.available();
            byte[] buffer = new byte[lenght];
            inputStream.read(buffer);
            inputStream.close();
            //开始解析数据
            String result = new String(buffer);
            JSONObject jsonObject = new JSONObject(result);

            JSONArray jsonArray = jsonObject.optJSONArray("trace");//获得对象下面的trace集合
            // With a missing or empty trace array traceConfigs stays null, and every lookup then
            // returns null.
            if (jsonArray != null && jsonArray.length() > 0) {
                traceConfigs = new ArrayList<TraceConfig>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject obj = jsonArray.getJSONObject(i);
                    if (obj != null) {
                        //获取Activity的配置项
                        TraceConfig traceConfig = new TraceConfig();
                        String activity = obj.optString("activity", "");
                        traceConfig.activity = activity;
                        String allTrackApis = obj.optString("ids", "");
                        if (!TextUtils.isEmpty(allTrackApis)) {
                            // ids and serverIds are split separately and paired by position, so
                            // "a,b" with "101,102" maps a to 101 and b to 102.
                            traceConfig.ids = allTrackApis.split(",");
                        }
                        String allServerId = obj.optString("serverids", "");
                        if (!TextUtils.isEmpty(allServerId)) {
                            traceConfig.serverIds = allServerId.split(",");
                        }
                        traceConfigs.add(traceConfig);
                    }
                }
            }
        } catch (IOException e) {
            // A missing asset or malformed JSON is only logged; construction still completes, with
            // traceConfigs null or holding the entries parsed before the failure.
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static TraceManager getInstance(Context context) {
        // Locking a dedicated object makes concurrent first calls build only one instance;
        // contexts passed on later calls are ignored.
        synchronized (lock) {
            if (instance == null) {
                instance = new TraceManager(context);
            }
            return instance;
        }
    }

    /**
     * Returns the ids of the first config whose activity equals the name exactly; null when none
     * matches or no config loaded.
     */
    public String[] getIds(String activityName) {
        if (traceConfigs != null && traceConfigs.size() > 0) {
            for (TraceConfig traceConfig : traceConfigs) {
                if (TextUtils.equals(traceConfig.activity, activityName)) {
                    return traceConfig.ids;
                }
            }
        }
        return null;
    }

    public String[] getServerIds(String activityName) {
        if (traceConfigs != null && traceConfigs.size() > 0) {
            for (TraceConfig traceConfig : traceConfigs) {
                if (TextUtils.equals(traceConfig.activity, activityName)) {
                    return traceConfig.serverIds;
                }
            }
        }
        return null;
    }

    /**
     * Matching is by suffix: with a configured id "btn_ok", the id "main:btn_ok" matches.
     */
    public boolean matchesId(String activity, String id) {
        boolean matches = false;
        if (TextUtils.isEmpty(id)) {
            return matches;
        }
        currentActivity = activity;
        String[] ids = getIds(activity);
        if (ids != null && ids.length > 0) {
            for (String i : ids) {
                if (id.endsWith(i)) {
                    matches = true;
                    break;
                }
            }
        }
        return matches;
    }

    /**
     * Every configured id that is a suffix of id records one event, so overlapping suffixes can
     * record several; the server id at the same position is what gets saved.
     */
    public void trace(String id) {
        if (TextUtils.isEmpty(id)) {
            return;
        }
        String[] ids = getIds(currentActivity);
        String[] serverIds = getServerIds(currentActivity);
        if (ids != null && ids.length > 0) {
            for (int i = 0; i < ids.length; i++) {
                if (id.endsWith(ids[i])) {
                    saveRecord(serverIds[i]);
                }
            }
        }
    }

    /**
     * Replaces currentRecord with a new event stamped with the current time, then persists it
     * immediately.
     */
    public void saveRecord(String id) {
        currentRecord = new BuriedBean();
        currentRecord.setId(id);
        currentRecord.setTime(System.currentTimeMillis());
        LogUtils.debug(id);
        saveTraceRecords();
    }

    /**
     * synchronized serializes the read-modify-write of the stored list on this instance. Each call
     * rewrites the whole list and its count, and the list grows until a successful upload makes
     * HttpRequestManager remove both keys.
     */
    private synchronized void saveTraceRecords() {
        String content = PreferenceUtils.getString(context, "app_statis_list", "");
        List<BuriedBean> finalList = null;
        if (StringUtil.isEmpty(content)) {
            finalList = new ArrayList<>();
        } else {
            finalList = gson.fromJson(content, new TypeToken<List<BuriedBean>>() {
            }.getType());
        }
        finalList.add(currentRecord);
        PreferenceUtils.putString(context, "app_statis_list", gson.toJson(finalList));
        PreferenceUtils.putString(context, "app_statis_num", String.valueOf(finalList.size()));
        // With the default threshold of 10, the 10th stored event and each one after it calls
        // upload until the list is cleared.
        if (finalList.size() >= reportThreshold) {
            StatisticsUploader.upload(context, false, finalList);
        }
    }

    public static class TraceConfig {
        public String activity;//记录页面名
        public String[] ids;//记录事件id
        public String[] serverIds;//服务端事件id
    }
}
