/*
 * Keeps the search history as one in-memory list in a lazily created singleton, loaded once from a
 * JSON string in preferences and written back whole after each change. The static methods all go
 * through store(), which creates the singleton from the application context on first use. Adding
 * moves a keyword to the front, drops its duplicate and trims to ten entries.
 */
package com.brataren.mmiahotspot.util;

import android.content.Context;

import com.brataren.mmiahotspot.application.HotSpotApp;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索历史：最近在前、不重复、最多 10 条，保存在 SharedPreferences（"search_history"）。
 */
public class SearchHistoryStore {

    private static final String KEY = "search_history";
    private static final int MAX = 10;

    private static SearchHistoryStore instance;
    private final Context context;
    private final List<String> history = new ArrayList<>();

    private SearchHistoryStore(Context context) {
        this.context = context.getApplicationContext();
        // A missing key defaults to the text [], so first use starts empty; a null parse result is
        // skipped.
        List<String> saved = JsonUtils.fromJsonList(PreferenceUtils.getString(this.context, KEY, "[]"), String.class);
        if (saved != null) {
            history.addAll(saved);
        }
    }

    public static synchronized SearchHistoryStore getInstance(Context context) {
        if (instance == null) {
            instance = new SearchHistoryStore(context);
        }
        return instance;
    }

    private static SearchHistoryStore store() {
        return getInstance(HotSpotApp.appContext);
    }

    /** 历史关键字的副本，最近的在前 */
    public static List<String> getHistory() {
        // Returns a copy, so callers cannot change the stored list.
        return new ArrayList<>(store().history);
    }

    public static void addHistory(String keyword) {
        if (StringUtil.isBlank(keyword)) {
            return;
        }
        List<String> history = store().history;
        // Removing an equal keyword first keeps entries unique: adding b to [a, b, c] gives [b, a,
        // c].
        history.remove(keyword);
        history.add(0, keyword);
        // Trims from the end, dropping the oldest: with ten stored, a new keyword pushes out the
        // tenth.
        while (history.size() > MAX) {
            history.remove(history.size() - 1);
        }
        save();
    }

    public static void removeHistory(String keyword) {
        store().history.remove(keyword);
        save();
    }

    public static void clearHistory() {
        store().history.clear();
        save();
    }

    public static void save() {
        SearchHistoryStore store = store();
        PreferenceUtils.putString(store.context, KEY, JsonUtils.toJsonList(store.history));
    }
}
