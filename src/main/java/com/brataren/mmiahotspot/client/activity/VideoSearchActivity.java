/*
 * Lists the saved search history under a search box and hands a chosen keyword on to
 * VideoSearchResultActivity. initData loads the history from SearchHistoryStore into historyItems,
 * which the adapter shows, and the adapter reports row actions back through the StateListener
 * methods (onHistoryClick, onHistoryDelete, onHistoryClear). A keyboard search action and a
 * history tap both go through performSearch, which stores the keyword, opens the result screen and
 * finishes this one. The root layout's keyboard listener keeps keyboardVisible and the box's focus
 * in step with the soft keyboard. The listeners in bindListeners use the views found in initViews
 * and the adapter built in initData.
 */
package com.brataren.mmiahotspot.client.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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

import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.adapter.VideoSearchHistoryAdapter;
import com.brataren.mmiahotspot.client.listener.StateListener;
import com.brataren.mmiahotspot.client.view.KeyboardListenRelativeLayout;
import com.brataren.mmiahotspot.client.view.SwipeMenuRecyclerView;
import com.brataren.mmiahotspot.manager.ApiManager;
import com.brataren.mmiahotspot.util.BehaviorUtil;
import com.brataren.mmiahotspot.util.ClickUtil;
import com.brataren.mmiahotspot.util.LogUtils;
import com.brataren.mmiahotspot.util.SearchHistoryStore;
import com.brataren.mmiahotspot.util.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class VideoSearchActivity extends BaseActivity implements StateListener {
    private SwipeMenuRecyclerView historyList;
    VideoSearchHistoryAdapter historyAdapter;
    private KeyboardListenRelativeLayout rootLayout;
    private EditText searchEdit;
    private TextView backButton;
    public String searchKeyword;
    public boolean keyboardVisible = false;
    /**
     * Backs scheduleTask; tasks run on these pool threads, not the UI thread, so they must not
     * touch views directly.
     */
    private ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(10);
    private ImageView clearButton;
    SearchHistoryStore searchHistory;
    /**
     * initData swaps this for the list from SearchHistoryStore.getHistory() and gives that same
     * object to the adapter; later changes use clear/addAll on it in place, so the adapter sees
     * them after notifyDataSetChanged without being handed a new list.
     */
    List<String> historyItems = new ArrayList<>();
    /**
     * True while the box is empty and false once it holds text, as set in afterTextChanged.
     */
    boolean showingHistory = true;
    //是否在收回键盘后结束Activity
    boolean closeOnKeyboardHide = false;

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_video_search);
    }

    @Override
    protected void initViews() {
        historyList = (SwipeMenuRecyclerView) findViewById(R.id.main_list);
        rootLayout = (KeyboardListenRelativeLayout) findViewById(R.id.main_layout);
        searchEdit = (EditText) findViewById(R.id.search_edittext);
        clearButton = (ImageView) findViewById(R.id.iv_search_delete);
        backButton = (TextView) findViewById(R.id.btn_back);
        // STATE_VISIBLE opens the keyboard on entry, and ADJUST_NOTHING keeps the window from
        // resizing or panning when it appears.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
                        | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        historyList.setLayoutManager(new LinearLayoutManager(this));
        historyList.setOpenInterpolator(new BounceInterpolator());
        historyList.setCloseInterpolator(new BounceInterpolator());
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        searchHistory = SearchHistoryStore.getInstance(this);
        historyItems = SearchHistoryStore.getHistory();
        historyAdapter = new VideoSearchHistoryAdapter(this, historyItems, this, historyList);
        historyList.setAdapter(historyAdapter);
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
                // For input "  cat " this shows the clear button and sets searchKeyword to "cat";
                // an empty box hides the button, resets the keyword to "" and returns to history
                // mode.
                String text = s.toString();
                if (!TextUtils.isEmpty(text)) {
                    clearButton.setVisibility(View.VISIBLE);
                    showingHistory = false;
                    if (!text.trim().equals(searchKeyword)) {
                        searchKeyword = text.trim();
                    }
                } else {
                    clearButton.setVisibility(View.INVISIBLE);
                    showingHistory = true;
                    searchKeyword = "";
                    // A layout animation runs at the list's next layout pass, so the history rows
                    // animate back in after the box is cleared.
                    historyList.setLayoutAnimation(createListAnimation());
                }
            }
        });
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Only the IME search action is consumed; input that trims to empty, such as "
                // ", still returns true but starts no search.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String keyword = searchEdit.getText().toString().trim();
                    if (!TextUtils.isEmpty(keyword)) {
                        // The keyboard is hidden first because performSearch finishes this
                        // activity.
                        hideKeyboard();
                        dataManager.saveRecord("6-1-5");
                        searchEdit.clearFocus();
                        performSearch(keyword.trim());
                    }
                    handled = true;
                }
                return handled;
            }

        });
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Setting empty text runs afterTextChanged's empty branch, which restores history
                // mode.
                searchEdit.setText("");
            }
        });
        historyList.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                searchEdit.clearFocus();
                hideKeyboard();
                // Returning false leaves the touch to the list, so scrolling and swipe menus still
                // work after the keyboard is dismissed.
                return false;
            }
        });
        rootLayout.setOnKeyboardStateChangedListener(new KeyboardListenRelativeLayout.KeyboardStateListener() {
            @Override
            public void onKeyboardStateChanged(int state) {
                switch (state) {
                    case KeyboardListenRelativeLayout.KEYBOARD_STATE_SHOW: // 软键盘弹出
                        keyboardVisible = true;
                        // When the keyboard appears, the box takes focus and the caret moves to
                        // the end of any text.
                        searchEdit.requestFocus();
                        String text = searchEdit.getText().toString();
                        if (StringUtil.isNotEmpty(text)) {
                            searchEdit.setSelection(text.length());
                        } else {
                            searchEdit.setSelection(text.length());
                        }
                        break;
                    case KeyboardListenRelativeLayout.KEYBOARD_STATE_HIDE: // 软键盘隐藏
                        keyboardVisible = false;
                        searchEdit.clearFocus();
                        // Only when closeOnKeyboardHide is set does hiding the keyboard close the
                        // page, with the same slide-out as exitPage.
                        if (closeOnKeyboardHide) {
                            finish();
                            overridePendingTransition(android.R.anim.fade_in, R.anim.slide_out_right);
                        }
                        break;

                }
            }


        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exitPage();
            }
        });
    }

    /**
     * Runs the task once after the given delay in milliseconds on the scheduler; the returned
     * future can cancel it before it starts.
     */
    public ScheduledFuture<?> scheduleTask(Runnable task, long milliseconds) {
        return scheduler.schedule(task, milliseconds, TimeUnit.MILLISECONDS);
    }

    @Override
    public void onSuggestionClick(String keyword) {

    }

    /**
     * Called as "delete this history row" with that row's keyword. ClickUtil.isClickAllowed() throttles
     * repeated taps.
     */
    @Override
    public void onHistoryDelete(String keyword) {
        // After removing the keyword, the whole list is reloaded from the store instead of
        // dropping one entry, so the shown rows match the store's contents and order.
        if (ClickUtil.isClickAllowed()) {
            SearchHistoryStore.removeHistory(keyword);
            historyItems.clear();
            historyItems.addAll(SearchHistoryStore.getHistory());
            if (historyAdapter != null) {
                historyAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Called as "search this history row" with the keyword to search again.
     */
    @Override
    public void onHistoryClick(String keyword) {
        if (ClickUtil.isClickAllowed()) {
            // The code string is passed to dataManager.saveRecord before the search starts.
            dataManager.saveRecord("6-1-3");
            performSearch(keyword);
        }
    }

    @Override
    public void onHotWordClick(String keyword) {

    }

    /**
     * Clears all search history, throttled by ClickUtil.isClickAllowed().
     */
    @Override
    public void onHistoryClear() {
        if (ClickUtil.isClickAllowed()) {
            try {
                // If clearHistory throws, the exception is only logged and historyItems is left
                // unchanged.
                SearchHistoryStore.clearHistory();
                historyItems.clear();
                historyAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                LogUtils.debug(e.getMessage());
            }
        }
    }

    /**
     * Sends a search behavior record through ApiManager, adds the keyword to history, opens
     * VideoSearchResultActivity with it under the "keyword" extra, and finishes, so going back
     * from the results does not return to this screen.
     */
    private void performSearch(String keywords) {
        ApiManager.getInstance(context).recordBehavior(handler, BehaviorUtil.buildSearchBehavior(context, keywords, BehaviorUtil.TYPE_SEARCH));
        SearchHistoryStore.addHistory(keywords);
        Intent intent = new Intent(context, VideoSearchResultActivity.class);
        intent.putExtra("keyword", keywords);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, android.R.anim.fade_out);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back passes its code string to dataManager.saveRecord, then leaves through exitPage so
        // the keyboard is hidden first.
        dataManager.saveRecord("6-1-1");
        exitPage();
    }


    /***
     * 隐藏软键盘
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // getCurrentFocus() returns null when no view has focus; the search box's window token is
        // used then.
        View focused = VideoSearchActivity.this.getCurrentFocus();
        imm.hideSoftInputFromWindow((focused != null ? focused : searchEdit).getWindowToken(),
                0);
    }

    /***
     * 收起键盘并关闭页面
     */
    public void exitPage() {
        // Hiding the keyboard before finish lets the slide-out animation run without the keyboard
        // over it.
        hideKeyboard();
        this.finish();
        overridePendingTransition(android.R.anim.fade_in, R.anim.slide_out_right);
    }


    /**
     * Each row fades from 50% to full opacity while sliding in from 10% of the parent's width to
     * the right, over 100 ms; a delay of 0.1 of that duration starts each row 10 ms after the one
     * before it.
     */
    private LayoutAnimationController createListAnimation() {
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


}
