/*
 * Drives the search screen's list: as the query text changes, an empty query requests hot words
 * and shows them with the stored history, and a non-empty query is delayed 600 ms on a scheduler
 * thread, posted back through MessageHandler and sent as a suggestion request. showContent parses
 * each response by request type, updates loadState and puts the matching adapter on the
 * RecyclerView. The suggestion response, a load failure and a network error each end with
 * searchPending, so a query typed while a request was loading is still searched. loadState,
 * suppressSearch and pendingQuery are shared by these paths. Item callbacks record keywords in
 * SearchHistoryStore and pass them to the hosting SearchResultActivity.
 */
package com.brataren.mmiahotspot.client.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.google.gson.Gson;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.activity.SearchResultActivity;
import com.brataren.mmiahotspot.client.adapter.SearchHistoryAdapter;
import com.brataren.mmiahotspot.client.adapter.SearchSuggestionAdapter;
import com.brataren.mmiahotspot.client.listener.StateListener;
import com.brataren.mmiahotspot.client.view.SwipeMenuRecyclerView;
import com.brataren.mmiahotspot.manager.ApiManager;
import com.brataren.mmiahotspot.manager.HttpRequestManager;
import com.brataren.mmiahotspot.model.http.response.ResponseHotWords;
import com.brataren.mmiahotspot.model.http.response.ResponseSearchSuggestion;
import com.brataren.mmiahotspot.util.ClickUtil;
import com.brataren.mmiahotspot.util.LogUtils;
import com.brataren.mmiahotspot.util.SearchHistoryStore;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class SearchFragment extends BaseFragment implements StateListener {

    /**
     * Request codes passed to ApiManager and matched against holder.requestType in showContent to
     * pick the response parser.
     */
    private static final int SUGGESTION_WHAT = 201;
    private static final int HOT_WORDS_WHAT = 202;

    /**
     * The same list object is held by suggestionAdapter, so it is cleared and refilled in place,
     * never replaced.
     */
    List<String> suggestions;
    List<String> hotWords;
    /**
     * Starts as an empty list so the click and delete callbacks can refresh it before any
     * hot-words response has arrived.
     */
    List<String> historyWords=new ArrayList<>();

    SearchSuggestionAdapter suggestionAdapter;

    SearchHistoryAdapter historyAdapter;

    /**
     * Created with no Looper argument, so it delivers messages on the thread that ran initData.
     */
    MessageHandler handler;
    /**
     * Set to true once the query becomes empty; DelayedSearchTask and searchPending check it and
     * drop searches while it is set.
     */
    public boolean suppressSearch;
    private View rootView;
    private SwipeMenuRecyclerView recyclerView;
    private String currentQuery;
    // The latest query that fired while a suggestion request was loading; searched when it ends
    private String pendingQuery;
    /**
     * Runs DelayedSearchTask instances; shut down in onDestroy.
     */
    private ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(10);
    // Sentinel so that the first real query always counts as a change
    private String lastQuery = "$52cc99mm^&";
    private static final String DEFAULT_TITLE = "推荐热词";
    /**
     * Result of the most recent onHistoryClear attempt.
     */
    private boolean historyCleared=false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        rootView = inflater.inflate(R.layout.fragment_search, container, false);
        return rootView;
    }

    @Override
    protected void initViews(View view) {
        recyclerView = (SwipeMenuRecyclerView) view.findViewById(R.id.search_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
    }

    @Override
    protected void initData() {
        suggestions = new ArrayList<>();
        suggestionAdapter = new SearchSuggestionAdapter(activity, suggestions, this);
        handler = new MessageHandler();
    }

    @Override
    protected void initListeners() {
        // Hides the soft keyboard whenever the list is touched; returning false leaves the touch
        // to the RecyclerView, so scrolling still works. The host activity must contain
        // search_edittext.
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                EditText editText = (EditText) activity.findViewById(R.id.search_edittext);
                InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                return false;
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Acts only when the text differs from lastQuery: going from "a" to "ab" schedules a search
     * for "ab", a repeated "ab" does nothing, and "" requests 10 hot words and sets
     * suppressSearch. lastQuery is updated after either branch.
     */
    public void onQueryChanged(String query) {
        currentQuery = query;
        if (!lastQuery.equals(currentQuery)) {
            if (TextUtils.isEmpty(currentQuery)) {
                ApiManager.getInstance(activity).getHotWords(messageHandler, 10, HOT_WORDS_WHAT);
                recyclerView.setLayoutAnimation(createLayoutAnimation());
                suppressSearch=true;
            } else {
                scheduleSearch(currentQuery,suppressSearch);
            }
            lastQuery = currentQuery;
        }

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDestroy() {
        // shutdownNow cancels delayed searches that have not run yet, so none post to the handler
        // after destruction.
        scheduler.shutdownNow();
        super.onDestroy();
    }

    @Override
    public void showContent(Message msg) {
        super.showContent(msg);
        // msg.obj must be a RequestHolder; its requestType tells which request this response
        // answers.
        HttpRequestManager.RequestHolder holder = (HttpRequestManager.RequestHolder) msg.obj;
        int requestType = holder.requestType;
        Gson gson = new Gson();
        switch (requestType) {
            case SUGGESTION_WHAT:
                ResponseSearchSuggestion response = gson.fromJson(holder.responseData, ResponseSearchSuggestion.class);
                // A status of 0 counts as success; any other status marks the load as failed.
                if (response.getStatus() == 0) {
                    loadState = LoadState.loadingSuccess;
                    List<String> suggestionList = response.getHotKeywordList();
                    // Appends to the list that doSearch cleared before sending the request.
                    suggestions.addAll(suggestionList);
                    suggestionAdapter.notifyDataSetChanged();
                    recyclerView.setLayoutAnimation(createLayoutAnimation());
                } else {
                    loadState = LoadState.loadingFailed;
                }
                // Runs on success and on failure, so a query kept during loading is searched
                // either way.
                searchPending();
                break;
            case HOT_WORDS_WHAT:
                ResponseHotWords hotWordsResponse = gson.fromJson(holder.responseData, ResponseHotWords.class);
                if (hotWordsResponse.getStatus() == 0) {
                    loadState = LoadState.loadingSuccess;
                    // Each hot-words response builds a new history adapter from the hot words plus
                    // the history freshly read from the store.
                    hotWords = hotWordsResponse.getHotKeywordList();
                    historyWords=SearchHistoryStore.getHistory();
                    historyAdapter = new SearchHistoryAdapter(activity, historyWords, this, hotWords, recyclerView);
                    recyclerView.setAdapter(historyAdapter);
                } else {
                    loadState = LoadState.loadingFailed;
                }
                break;
        }
    }

    @Override
    public void onNetworkError(Message msg) {
        showToast(getResources().getString(R.string.warning_network_none));
        loadState = LoadState.networkError;
        searchPending();
    }

    @Override
    public void onLoadFailed(Message msg) {
        loadState = LoadState.loadingFailed;
        showToast(getResources().getString(R.string.warning_network_error));
        searchPending();
    }

    /** Searches the query kept while the last request loaded, unless the box was emptied since. */
    private void searchPending() {
        // pendingQuery is cleared before doSearch runs, so that doSearch may store a newer query
        // if a request is still loading.
        String query = pendingQuery;
        pendingQuery = null;
        if (query != null && !suppressSearch) {
            doSearch(query);
        }
    }

    /**
     * Each item fades from half to full opacity while sliding in from 10% of the parent's width,
     * over 100 ms; the 0.1 delay starts each item 10% of that duration (10 ms) after the one
     * before.
     */
    private LayoutAnimationController createLayoutAnimation() {
        AnimationSet set = new AnimationSet(true);
        Animation animation = new AlphaAnimation(0.5f, 1.0f);
        animation.setDuration(100);
        set.addAnimation(animation);
        animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.1f, Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
        animation.setDuration(100);
        set.addAnimation(animation);
        return new LayoutAnimationController(set, 0.1f);
    }

    private void doSearch(String query) {
        // Only one suggestion request may be in flight. A query typed while loading is kept, the
        // latest one only, and searched when the response, failure or error comes.
        if (loadState == LoadState.loading) {
            pendingQuery = query;
            return;
        }
        // Clears the old suggestions and shows the suggestion adapter before asking for up to 10
        // suggestions for the query.
        suggestions.clear();
        recyclerView.setAdapter(suggestionAdapter);
        ApiManager.getInstance(activity).associativeWords(messageHandler, query, 10, SUGGESTION_WHAT);
        // Set after the request is sent; showContent, onLoadFailed or onNetworkError later replace
        // it, which lets the next doSearch through.
        loadState = LoadState.loading;
    }

    /**
     * Every call schedules its own task after 600 ms and none are cancelled, so fast typing can
     * queue several; doSearch's loading check and pendingQuery collapse them to one request plus
     * the latest query.
     */
    public void scheduleSearch(String query, boolean suppressSearch) {
        schedule(new DelayedSearchTask(query), 600);
    }

    public ScheduledFuture<?> schedule(Runnable command, long delayMs) {
        return scheduler.schedule(command, delayMs, TimeUnit.MILLISECONDS);
    }

    /**
     * Records the keyword and hands it to the host, which must be a SearchResultActivity or the
     * cast fails.
     */
    @Override
    public void onHistoryClick(String keyword) {
        if (ClickUtil.isClickAllowed()) {
            SearchHistoryStore.addHistory(keyword);
            SearchResultActivity activity = (SearchResultActivity) getActivity();
            activity.search(keyword);
        }
    }

    @Override
    public void onHotWordClick(String keyword) {
        if (ClickUtil.isClickAllowed()) {
            SearchHistoryStore.addHistory(keyword);
            SearchResultActivity activity = (SearchResultActivity) getActivity();
            activity.search(keyword);
        }
    }


    @Override
    public void onHistoryClear() {
        // ClickUtil.isClickAllowed guards each item callback against rapid repeat taps.
        if (ClickUtil.isClickAllowed()) {
            // The store is cleared before the in-memory list; if any step throws, the flag ends
            // false and the error message is logged.
            try {
                SearchHistoryStore.clearHistory();
                historyWords.clear();
                historyAdapter.notifyDataSetChanged();
                historyCleared=true;
            } catch (Exception e) {
                LogUtils.debug(e.getMessage());
                historyCleared=false;
            }
        }
    }

    /**
     * Reports whether the last history clear succeeded.
     */
    public boolean isHistoryCleared() {
        return historyCleared;
    }

    /**
     * Lets a caller reset the flag read by isHistoryCleared.
     */
    public void setHistoryCleared(boolean historyCleared) {
        this.historyCleared = historyCleared;
    }

    /**
     * Reloads historyWords from the store so the history list, once its adapter exists, shows the
     * new keyword; historyAdapter stays null until the first hot-words response.
     */
    @Override
    public void onSuggestionClick(String key) {
        if (ClickUtil.isClickAllowed()) {
            SearchHistoryStore.addHistory(key);
            historyWords.clear();
            historyWords.addAll(SearchHistoryStore.getHistory());
            if (historyAdapter!=null){
                historyAdapter.notifyDataSetChanged();
            }
            SearchResultActivity activity = (SearchResultActivity) getActivity();
            activity.search(key);
        }
    }

    /**
     * Removes the keyword from the store and reloads the shown history the same way as
     * onSuggestionClick.
     */
    @Override
    public void onHistoryDelete(String key) {
        if (ClickUtil.isClickAllowed()) {
            SearchHistoryStore.removeHistory(key);
            historyWords.clear();
            historyWords.addAll(SearchHistoryStore.getHistory());
            if (historyAdapter!=null){
                historyAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Handles only what == 1, which DelayedSearchTask sends with the query as msg.obj; empty
     * queries are ignored.
     */
    private class MessageHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    String query = (String) msg.obj;
                    if (!TextUtils.isEmpty(query)) {
                        doSearch(query);
                    }
                    break;
                }
            }
        }
    }

    /**
     * Runs on a scheduler thread and reads suppressSearch when it fires, not when scheduled, so a
     * query typed and then cleared within 600 ms is dropped.
     */
    private class DelayedSearchTask implements Runnable {
        String query;

        private DelayedSearchTask(String query) {
            this.query = query;
        }

        @Override
        public void run() {
            if (!suppressSearch) {
                // Hands the query to the handler so doSearch, which touches views, runs on the
                // handler's thread.
                handler.sendMessage(handler.obtainMessage(1, query));
            }
        }
    }
}
