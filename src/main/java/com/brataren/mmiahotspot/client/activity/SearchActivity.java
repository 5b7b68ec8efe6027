/*
 * Runs the search entry screen: it shows saved search history or an empty picture, fetches hot
 * words, and asks the server for suggested keywords while the user types. Each edit that changes
 * the trimmed text schedules a SearchTask 600 ms later on the scheduler; if the text is still the
 * same then, the task posts to SearchHandler, which calls loadSuggestions on the main thread.
 * loadSuggestions allows one suggestion request at a time through loadState and keeps the latest
 * skipped keyword in pendingKeyword, which loadPending sends once the reply, failure or network
 * error arrives. Picking a keyword by the search key or from history, hot words or suggestions
 * records it and opens SearchResultActivity.
 */
package com.brataren.mmiahotspot.client.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.BounceInterpolator;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.adapter.SearchHistoryAdapter;
import com.brataren.mmiahotspot.client.adapter.SearchSuggestionAdapter;
import com.brataren.mmiahotspot.client.listener.StateListener;
import com.brataren.mmiahotspot.client.view.KeyboardListenRelativeLayout;
import com.brataren.mmiahotspot.client.view.SwipeMenuRecyclerView;
import com.brataren.mmiahotspot.manager.ApiManager;
import com.brataren.mmiahotspot.manager.HttpRequestManager;
import com.brataren.mmiahotspot.model.http.response.ResponseSearchSuggestion;
import com.brataren.mmiahotspot.util.AppUtils;
import com.brataren.mmiahotspot.util.BehaviorUtil;
import com.brataren.mmiahotspot.util.ClickUtil;
import com.brataren.mmiahotspot.util.ConfirmDialog;
import com.brataren.mmiahotspot.util.LogUtils;
import com.brataren.mmiahotspot.util.SearchHistoryStore;
import com.brataren.mmiahotspot.util.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class SearchActivity extends BaseActivity implements StateListener {
    /**
     * Set from the root layout's keyboard state callback.
     */
    public boolean keyboardOpen = false;
    public List<String> historyList;
    /**
     * The trimmed text last seen by the text watcher; SearchTask compares against it to drop stale
     * keywords, and it is reset to empty when the box is cleared.
     */
    public String currentKeyword;
    SearchSuggestionAdapter suggestionAdapter;
    SearchHistoryAdapter historyAdapter;
    SearchHandler searchHandler;
    List<String> historyKeywords = new ArrayList<>();
    List<String> suggestionKeywords = new ArrayList<>();
    /**
     * True while the search box is empty; checked before a suggestion request is sent so none goes
     * out for a cleared box.
     */
    boolean isQueryEmpty = true;
    /**
     * Read only in the keyboard-hide callback, where true finishes the activity.
     */
    boolean pendingExit = false;
    /**
     * Limits the no-network toast to once per activity.
     */
    boolean networkErrorShown = false;
    private SwipeMenuRecyclerView mainList;
    private KeyboardListenRelativeLayout rootLayout;
    private EditText searchEdit;
    private ImageView clearButton;
    private TextView backButton;
    /**
     * SUGGESTION_CODE tags suggestion requests and is the only code onLoadSuccess parses;
     * HISTORY_CODE tags the hot-words requests.
     */
    private final static int SUGGESTION_CODE = 101;
    private final static int HISTORY_CODE = 102;
    private String initialKeyword;
    private int searchType;
    // The latest keyword that fired while a suggestion request was loading; asked when it ends
    private String pendingKeyword;
    /**
     * Runs the delayed SearchTask objects off the main thread; it is shut down in onDestroy.
     */
    private ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(10);

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_search);
    }

    @Override
    protected void initViews() {
        mainList = findViewById(R.id.main_list);
        rootLayout = findViewById(R.id.main_layout);
        searchEdit = findViewById(R.id.search_edittext);
        clearButton = findViewById(R.id.iv_search_delete);
        backButton = findViewById(R.id.btn_back);

        // Opens the keyboard on entry and keeps the window from resizing or panning for it.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        // Created on the main thread, so its messages are handled there, where loadSuggestions can
        // safely change the list and its adapters.
        searchHandler = new SearchHandler();
        mainList.setLayoutManager(new LinearLayoutManager(this));
        mainList.setOpenInterpolator(new BounceInterpolator());
        mainList.setCloseInterpolator(new BounceInterpolator());
        // Optional preset keyword and search type; the type defaults to 0 and is passed on to
        // SearchResultActivity.
        initialKeyword = getIntent().getStringExtra("SearchWord");
        searchType = getIntent().getIntExtra("type", 0);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        suggestionAdapter = new SearchSuggestionAdapter(this, suggestionKeywords, this);
        SearchHistoryStore.getInstance(context);
        historyKeywords = SearchHistoryStore.getHistory();
        historyList = new ArrayList<>();
        // With no saved history the list gets no adapter and the empty picture is shown instead.
        if (historyKeywords.size() > 0) {
            historyAdapter = new SearchHistoryAdapter(this, historyKeywords, this, historyList, mainList);
            mainList.setAdapter(historyAdapter);
        } else {
            loadingLayout.showEmpty(R.mipmap.bg_no_search_history);
        }

        // Hot words are fetched here and again whenever the box is cleared, asking for at most 10.
        ApiManager.getInstance(this).getHotWords(handler, 10, HISTORY_CODE);

    }

    @Override
    protected void bindListeners() {

        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Compares the trimmed text, so edits that only add or remove outer spaces
                // schedule nothing. Example: going from "abc" to "abc " leaves currentKeyword at
                // "abc" and no task is scheduled.
                String text = s.toString();
                if (!TextUtils.isEmpty(text)) {
                    //open Delete button
                    clearButton.setVisibility(View.VISIBLE);
                    isQueryEmpty = false;
                    if (!(text.trim().equals(currentKeyword))) {
                        currentKeyword = text.trim();
                        scheduleSuggestion(currentKeyword);
                    }
                } else {
                    // close Delete button
                    clearButton.setVisibility(View.INVISIBLE);
                    // Resetting currentKeyword to empty makes any waiting SearchTask with a
                    // non-empty keyword drop it when it runs.
                    isQueryEmpty = true;
                    currentKeyword = "";
                    // The history adapter exists only when history was non-empty at start;
                    // otherwise whatever adapter the list has stays on it.
                    if (historyAdapter != null) {
                        mainList.setAdapter(historyAdapter);
                    }
                    ApiManager.getInstance(SearchActivity.this).getHotWords(handler, 10, HISTORY_CODE);
                    mainList.setLayoutAnimation(createLayoutAnimation());

                }
            }
        });

        if (!TextUtils.isEmpty(initialKeyword)) {
            // Set after the watcher is attached, so a preset keyword goes through afterTextChanged
            // and schedules suggestions like typed text.
            searchEdit.setText(initialKeyword);
        }
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                if (i == EditorInfo.IME_ACTION_SEARCH) {
                    String keyword = searchEdit.getText().toString().trim();
                    if (!TextUtils.isEmpty(keyword)) {
                        // hideKeyboard runs before clearFocus because it takes the window token
                        // from the focused view and does nothing when no view has focus.
                        hideKeyboard();
                        dataManager.saveRecord("6-1-5");
                        searchEdit.clearFocus();
                        openSearchResult(keyword.trim());
                    }
                    // The search action is consumed even when the text is empty, so nothing else
                    // handles it.
                    return true;
                } else {
                    return false;
                }
            }
        });

        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchEdit.setText("");
            }
        });

        mainList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch on the list drops focus and hides the keyboard; returning false leaves
                // scrolling and clicks to the list.
                searchEdit.clearFocus();
                hideKeyboard();
                return false;
            }
        });

        rootLayout.setOnKeyboardStateChangedListener(new KeyboardListenRelativeLayout.KeyboardStateListener() {
            @Override
            public void onKeyboardStateChanged(int state) {
                switch (state) {
                    case KeyboardListenRelativeLayout.KEYBOARD_STATE_SHOW:
                        keyboardOpen = true;
                        searchEdit.requestFocus();
                        String queryTxt = searchEdit.getText().toString();
                        // Both branches move the cursor to the end of the current text.
                        if (StringUtil.isEmpty(queryTxt)) {
                            searchEdit.setSelection(queryTxt.length());
                        } else {
                            searchEdit.setSelection(queryTxt.length());
                        }
                        break;
                    case KeyboardListenRelativeLayout.KEYBOARD_STATE_HIDE:
                        keyboardOpen = false;
                        searchEdit.clearFocus();
                        if (pendingExit) {
                            finish();
                            overridePendingTransition(android.R.anim.fade_in, R.anim.slide_out_right);
                        }
                        break;
                }
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitSearch();
            }
        });
    }

    public void scheduleSuggestion(String keyword) {
        // Each keystroke schedules its own task and none is cancelled; SearchTask.run drops stale
        // ones instead. Example: typing "a" then "ab" within 600 ms runs the "a" task while
        // currentKeyword is "ab", so only the "ab" task sends.
        postDelayed(new SearchTask(keyword), 600);
    }

    /**
     * The delay is in milliseconds; scheduleSuggestion ignores the returned future.
     */
    public ScheduledFuture<?> postDelayed(Runnable r, long delay) {
        return scheduler.schedule(r, delay, TimeUnit.MILLISECONDS);
    }


    @Override
    public void onHistoryClick(String keyword) {
        // Each pick is acted on only when ClickUtil.isClickAllowed() returns true; the event code
        // is recorded before the result screen opens.
        if (ClickUtil.isClickAllowed()) {
            dataManager.saveRecord("6-1-3");
            openSearchResult(keyword);
        }
    }

    @Override
    public void onHotWordClick(String keyword) {
        if (ClickUtil.isClickAllowed()) {
            dataManager.saveRecord("6-1-2");
            openSearchResult(keyword);
        }
    }

    @Override
    public void onHistoryClear() {
        confirmClearHistory();
    }

    /**
     * Clearing happens only when the user confirms in the dialog; the positive button is recolored
     * after the dialog is shown.
     */
    protected void confirmClearHistory() {
        ConfirmDialog confirm = new ConfirmDialog(context);
        confirm.show(null, "是否清空搜索记录", "确定", "取消");
        confirm.show();
        confirm.setListener(new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onConfirm() {
                if (ClickUtil.isClickAllowed()) {
                    try {
                        // Empties the store, then the in-memory history list, then redraws; any
                        // exception is only logged.
                        SearchHistoryStore.clearHistory();
                        historyKeywords.clear();
                        historyAdapter.notifyDataSetChanged();

                    } catch (Exception e) {
                        LogUtils.debug(e.getMessage());
                    }
                }
            }

            @Override
            public void onCancel() {

            }
        });
        TextView button = confirm.dialog.getPositiveButton();
        button.setTextColor(getResources().getColor(R.color.theme_red));
    }

    @Override
    public void onSuggestionClick(String keyword) {
        if (ClickUtil.isClickAllowed()) {
            dataManager.saveRecord("6-1-4");
            openSearchResult(keyword);
        }
    }

    @Override
    public void onHistoryDelete(String keyword) {
        if (ClickUtil.isClickAllowed()) {
            // After removing the keyword from the store, historyKeywords is refilled in place from
            // the store so its contents and order match what the store now holds.
            SearchHistoryStore.removeHistory(keyword);
            historyKeywords.clear();
            historyKeywords.addAll(SearchHistoryStore.getHistory());
            if (historyAdapter != null) {
                historyAdapter.notifyDataSetChanged();
            }
        }
    }

    private void loadSuggestions(String keyword) {
        // While a request is loading, the latest new keyword is kept, not sent, and asked when the
        // response, failure or error comes.
        if (loadState != LoadState.loading) {
            // Old suggestions are cleared and the suggestion adapter is put on the list before the
            // request, so the list stays empty until the reply arrives.
            suggestionKeywords.clear();
            mainList.setAdapter(suggestionAdapter);
            ApiManager.getInstance(this).associativeWords(handler, keyword, 10, SUGGESTION_CODE);
            loadState = LoadState.loading;
        } else {
            // Only the newest skipped keyword is kept: if "ab" is loading and "abc" then "abcd"
            // arrive, only "abcd" is sent afterwards.
            pendingKeyword = keyword;
        }
    }

    /** Asks for the keyword kept while the last request loaded, unless the box was emptied since. */
    private void loadPending() {
        // The field is cleared before loadSuggestions runs, so each kept keyword is sent at most
        // once and loadSuggestions can store a new one.
        String keyword = pendingKeyword;
        pendingKeyword = null;
        if (keyword != null && !isQueryEmpty) {
            loadSuggestions(keyword);
        }
    }

    private void openSearchResult(String keyword) {
        // Records the search behavior and adds the keyword to history before starting the result
        // screen.
        ApiManager.getInstance(context).recordBehavior(handler, BehaviorUtil.buildSearchBehavior(context, keyword, BehaviorUtil.TYPE_SEARCH));
        SearchHistoryStore.addHistory(keyword);
        Intent intent = new Intent(this, SearchResultActivity.class);
        intent.putExtra("keyword", keyword);
        intent.putExtra("type", searchType);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, android.R.anim.fade_out);
    }

    @Override
    public void onLoadSuccess(Message msg) {
        try {
            // Every reply, including the hot-words one, ends with loadingSuccess unless something
            // here throws, in which case loadingFailed is set instead.
            super.onLoadSuccess(msg);
            HttpRequestManager.RequestHolder holder = (HttpRequestManager.RequestHolder) msg.obj;
            int qrType = holder.requestType;
            LogUtils.debug("one", "qr.responseString:" + holder.responseData);
            Gson gson = new Gson();
            switch (qrType) {
                case SUGGESTION_CODE:
                    ResponseSearchSuggestion res = gson.fromJson(holder.responseData, ResponseSearchSuggestion.class);
                    // Appended to the list cleared in loadSuggestions; with one suggestion request
                    // in flight, the list holds only this reply.
                    suggestionKeywords.addAll(res.getHotKeywordList());
                    suggestionAdapter.notifyDataSetChanged();
                    mainList.setLayoutAnimation(createLayoutAnimation());
                    break;
            }
            loadState = LoadState.loadingSuccess;
        } catch (Exception ex) {
            ex.printStackTrace();
            loadState = LoadState.loadingFailed;
        }
        // Runs after the try in every case, so a keyword skipped while loading is still asked.
        loadPending();
    }

    @Override
    public void onBackPressed() {
        // Does not call super; exitSearch finishes the activity with the slide-out animation.
        dataManager.saveRecord("6-1-1");
        exitSearch();
    }

    @Override
    protected void onDestroy() {
        // shutdownNow removes tasks still waiting out their delay, so they never run after the
        // screen is destroyed.
        scheduler.shutdownNow();
        super.onDestroy();
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View focus = getCurrentFocus();
        if (focus != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    public void exitSearch() {
        // The keyboard is hidden first, while the search box may still hold focus.
        hideKeyboard();
        finish();
        overridePendingTransition(android.R.anim.fade_in, R.anim.slide_out_right);
    }

    private LayoutAnimationController createLayoutAnimation() {
        // Each row fades from half to full opacity while sliding in from 10% of the parent's
        // width, both over 100 ms; the 0.1 delay starts each next row 10% of the duration, 10 ms,
        // after the previous one.
        AnimationSet set = new AnimationSet(true);

        Animation animation = new AlphaAnimation(0.5f, 1.0f);
        animation.setDuration(100);
        set.addAnimation(animation);

        animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.1f, Animation.RELATIVE_TO_PARENT,
                0.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
        animation.setDuration(100);
        set.addAnimation(animation);

        return new LayoutAnimationController(set, 0.1f);
    }

    @Override
    public void onLoadFailed(Message msg) {
        loadState = LoadState.loadingFailed;
        AppUtils.showToast(this, R.string.warning_network_error);
        // A keyword skipped during the failed request is still sent.
        loadPending();
    }

    @Override
    public void onNetworkError(Message msg) {
        // The no-network toast is shown once per activity; every error updates loadState.
        loadState = LoadState.networkError;
        if (!networkErrorShown) {
            networkErrorShown = true;
            AppUtils.showToast(this, R.string.warning_network_none);
        }
        loadPending();
    }

    private class SearchHandler extends Handler {
        public void handleMessage(Message msg) {
            // what 1 is the message SearchTask sends, with the keyword as obj; isQueryEmpty is
            // checked again because the box may have been cleared after the task posted.
            switch (msg.what) {
                case 1:
                    String keyword = (String) msg.obj;
                    if (!isQueryEmpty) {
                        loadSuggestions(keyword);
                    }
                    break;
            }
        }
    }

    class SearchTask implements Runnable {

        /**
         * The keyword as it was when the task was scheduled.
         */
        String query;

        public SearchTask(String query) {
            this.query = query;
        }

        @Override
        public void run() {
            // only request suggestions if the keyword did not change during the delay
            if (query != null && query.equals(currentKeyword)) {
                searchHandler.sendMessage(searchHandler.obtainMessage(1, query));
            }
        }
    }
}
