/*
 * Shows search results for the keyword passed in the "keyword" extra and lets the user run new
 * searches in place from the search box. initViews reads the keyword, attaches a
 * VideoSearchResultFragment under the tag "two" or reuses the one already there, and fills the
 * box. A keyboard search or a call to performSearch stores the trimmed text in SearchHistoryStore
 * and passes it to resultFragment.search. The keyboard listener switches the box's focusability,
 * the clear button and topView, and currentQuery tracks the box's text.
 */
package com.brataren.mmiahotspot.client.activity;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.fragment.VideoSearchResultFragment;
import com.brataren.mmiahotspot.client.view.KeyboardListenRelativeLayout;
import com.brataren.mmiahotspot.util.ClickUtil;
import com.brataren.mmiahotspot.util.SearchHistoryStore;
import com.brataren.mmiahotspot.util.StringUtil;

public class VideoSearchResultActivity extends BaseActivity {

    private KeyboardListenRelativeLayout keyboardLayout;
    private EditText searchEdit;
    private TextView backButton;
    private ImageView clearButton;
    private View topView;
    private VideoSearchResultFragment resultFragment;
    public FragmentManager fragmentManager;
    public String keyword;
    public String currentQuery = "";

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_search_result);
    }

    @Override
    protected void initViews() {
        // Must run before the keyword check below, which fills the box from the extra.
        readKeyword();
        keyboardLayout = (KeyboardListenRelativeLayout) findViewById(R.id.searchresult_main_layout);
        searchEdit = (EditText) findViewById(R.id.search_edittext);
        clearButton = (ImageView) findViewById(R.id.iv_search_delete);
        backButton = (TextView) findViewById(R.id.btn_back);
        topView = findViewById(R.id.viewtop);
        fragmentManager = getSupportFragmentManager();
        // After the activity is recreated, the fragment manager already holds the fragment, so it
        // is found by tag instead of being added a second time.
        resultFragment = (VideoSearchResultFragment) fragmentManager.findFragmentByTag("two");
        if (resultFragment == null) {
            resultFragment = new VideoSearchResultFragment();
            // commitAllowingStateLoss lets the add go through even after state has been saved, at
            // the cost of the transaction not being kept in that saved state.
            fragmentManager.beginTransaction().add(R.id.fl_searchresult_change, resultFragment, "two")
                    .commitAllowingStateLoss();
        }
        if (!TextUtils.isEmpty(keyword)) {
            searchEdit.setText(keyword);
            // While the box is not focusable it cannot take focus or raise the keyboard; the
            // keyboard listener makes it focusable again when the keyboard shows.
            searchEdit.setFocusable(false);
            hideKeyboard();
        }
        // topView starts visible; a tap on it opens the keyboard (see its click listener), and it
        // is hidden while the keyboard is up.
        topView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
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
                String text = s.toString();
                if (StringUtil.isNotEmpty(text)) {
                    clearButton.setVisibility(View.VISIBLE);
                    // Keeps the caret at the end of the text.
                    searchEdit.setSelection(text.length());
                } else {
                    clearButton.setVisibility(View.INVISIBLE);
                }
                currentQuery = text.trim();
            }
        });
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                String text = v.getText().toString();
                // Empty text or any other action returns false, so the editor handles it as usual.
                if (actionId == EditorInfo.IME_ACTION_SEARCH && !TextUtils.isEmpty(text)) {
                    hideKeyboard();
                    searchEdit.clearFocus();
                    clearButton.setVisibility(View.INVISIBLE);
                    // A search runs only when the screen was opened with a keyword; otherwise only
                    // currentQuery is updated.
                    if (!TextUtils.isEmpty(keyword)) {
                        // History and the fragment get the trimmed text, but currentQuery keeps it
                        // untrimmed: "  dog " searches "dog" while currentQuery becomes "  dog ".
                        SearchHistoryStore.addHistory(text.trim());
                        keyword = text.trim();
                        resultFragment.search(keyword);
                    }
                    currentQuery = text;
                    handled = true;
                }
                return handled;
            }
        });
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchEdit.setText("");
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exitPage();
            }
        });
        keyboardLayout.setOnKeyboardStateChangedListener(new KeyboardListenRelativeLayout.KeyboardStateListener() {
            @Override
            public void onKeyboardStateChanged(int state) {
                switch (state) {
                    case KeyboardListenRelativeLayout.KEYBOARD_STATE_SHOW: // 软键盘弹出
                        // The box was made unfocusable when the keyboard hid or the screen opened,
                        // so focusability is restored before requesting focus.
                        searchEdit.setFocusable(true);
                        searchEdit.setFocusableInTouchMode(true);
                        searchEdit.requestFocus();
                        String text = searchEdit.getText().toString();
                        if (StringUtil.isNotEmpty(text)) {
                            searchEdit.setSelection(text.length());
                            clearButton.setVisibility(View.VISIBLE);
                        } else {
                            clearButton.setVisibility(View.INVISIBLE);
                        }
                        topView.setVisibility(View.GONE);
                        break;
                    case KeyboardListenRelativeLayout.KEYBOARD_STATE_HIDE: // 软键盘隐藏
                        // Dropping focusability again stops the box from taking focus until the
                        // keyboard next appears.
                        searchEdit.setFocusable(false);
                        searchEdit.clearFocus();
                        topView.setVisibility(View.VISIBLE);
                        clearButton.setVisibility(View.INVISIBLE);
                        break;
                }
            }
        });
        topView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ClickUtil.isClickAllowed()) {
                    currentQuery = searchEdit.getText().toString();
                    InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    // With flag HIDE_NOT_ALWAYS, toggleSoftInput shows the keyboard when it is
                    // hidden, and the keyboard listener then does the rest.
                    manager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        });
    }

    /***
     * 读取传入的搜索词
     */
    public void readKeyword() {
        // The "keyword" extra can be null.
        keyword = getIntent().getStringExtra("keyword");
    }

    @Override
    public void onNetworkError(Message msg) {

    }

    @Override
    public void onLoadFailed(Message msg) {

    }

    /**
     * setText runs afterTextChanged, which sets currentQuery to the trimmed word; the last line
     * then replaces it with the untrimmed word.
     */
    public void performSearch(final String word) {
        if (!TextUtils.isEmpty(word)) {
            hideKeyboard();
            searchEdit.setText(word);
            // 清除焦点
            searchEdit.clearFocus();
            if (!TextUtils.isEmpty(keyword)) {
                SearchHistoryStore.addHistory(word.trim());
                keyword = word.trim();
                resultFragment.search(keyword);
            }
            currentQuery = word;
        }
    }

    @Override
    public void onBackPressed() {
        exitPage();
    }

    /***
     * 收起键盘并关闭页面
     */
    public void exitPage() {
        // The keyboard is hidden before finish so it does not stay over the slide-out animation.
        hideKeyboard();
        this.finish();
        overridePendingTransition(android.R.anim.fade_in, R.anim.slide_out_right);
    }

    /***
     * 隐藏软键盘
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // The window's token: no view has the focus yet when initViews calls this.
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }

}
