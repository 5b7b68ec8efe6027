/*
 * Runs a search screen that swaps between a suggestion fragment and a result fragment in one
 * container, driven by the edit text, the soft keyboard and the back controls. initViews reads the
 * launch keyword and type, gives them to the result fragment and starts in result mode. Typing
 * switches to the search fragment and forwards the trimmed query, while the keyboard's search
 * action stores a new keyword and refreshes the results. The mode, searchShown and keyword fields
 * are shared state that handleCancel and handleBack read to decide whether to go back to the
 * results or finish. Keyboard show and hide events toggle the field's focusability, the delete
 * button and the top view.
 */
package com.brataren.mmiahotspot.client.activity;

import android.content.Context;
import android.content.Intent;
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
import com.brataren.mmiahotspot.client.fragment.SearchFragment;
import com.brataren.mmiahotspot.client.fragment.SearchResultFragment;
import com.brataren.mmiahotspot.client.view.KeyboardListenRelativeLayout;
import com.brataren.mmiahotspot.util.ClickUtil;
import com.brataren.mmiahotspot.util.SearchHistoryStore;
import com.brataren.mmiahotspot.util.StringUtil;

public class SearchResultActivity extends BaseActivity {
	private KeyboardListenRelativeLayout mainLayout;
	private EditText searchEditText;
	private ImageView deleteButton;
	private TextView backButton;
	private View topView;
	private SearchFragment searchFragment;
	private SearchResultFragment searchResultFragment;
	
	/**
	 * Initial result tab given to setInitialTab; 0 when the "type" extra is absent.
	 */
	private int type;
	
	private static final int MODE_NONE = 0;
	private static final int MODE_SEARCH = 1;
	private static final int MODE_RESULT = 2;
	public FragmentManager fragmentManager;
	/**
	 * Set only by showSearchFragment and showResultFragment; handleCancel switches on it, and
	 * MODE_NONE matches neither of its cases.
	 */
	private int mode = MODE_NONE;
	/**
	 * True while the search fragment is on screen; handleBack uses it to go back to the results
	 * instead of finishing.
	 */
	public boolean searchShown = false;
	/**
	 * Keyword whose results are shown; null when the extra is absent, and written back into the
	 * field when search mode is cancelled.
	 */
	public String keyword;
	/**
	 * Trimmed when set from typing, but stored untrimmed by the search action, by search() and by
	 * the top view click.
	 */
	public String query = "";
	private boolean keyboardShown = false;
	private boolean keyboardFocusPending = false;

	@Override
	protected void initContentView() {
		setContentView(R.layout.activity_search_result);
	}

	@Override
	protected void initViews() {
		// This reads the "keyword" and "type" extras, so it must run before the keyword check and
		// setInitialTab below.
		readExtras();
		mainLayout = (KeyboardListenRelativeLayout) findViewById(R.id.searchresult_main_layout);
		searchEditText = (EditText) findViewById(R.id.search_edittext);
		deleteButton = (ImageView) findViewById(R.id.iv_search_delete);
		backButton = (TextView) findViewById(R.id.btn_back);
		topView = findViewById(R.id.viewtop);
		searchFragment = new SearchFragment();
		searchResultFragment = new SearchResultFragment();
		fragmentManager = getSupportFragmentManager();
		
		if (!TextUtils.isEmpty(keyword)) {
			searchEditText.setText(keyword);
			// With a launch keyword the field starts unfocusable and stays so until a
			// keyboard-shown event, which the top view click can cause by toggling the soft input.
			searchEditText.setFocusable(false);
			searchResultFragment.setKeyword(keyword);
			hideKeyboard();
		}
		
		searchResultFragment.setInitialTab(type);
		
		// The first call adds both fragments, with the search fragment hidden.
		showResultFragment();
		topView.setVisibility(View.VISIBLE);
	}

	@Override
	protected void initData(Bundle bundle) {

	}

	@Override
	protected void bindListeners() {
		searchEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				String editStr = s.toString();
				boolean editIsNotEmpty = StringUtil.isNotEmpty(editStr);
				if (editIsNotEmpty) {
					deleteButton.setVisibility(View.VISIBLE);
					searchEditText.setSelection(editStr.length());
					searchFragment.suppressSearch=false;
				} else {
					deleteButton.setVisibility(View.INVISIBLE);
				}
				// Any change fires this, including setText calls from code and the delete button,
				// so each one switches to the search fragment and passes the query on, even when
				// it is empty.
				query = editStr.trim();
				showSearchFragment();
				searchFragment.onQueryChanged(query);
			}
		});
		
		searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
										  KeyEvent event) {
				String queryStr = v.getText().toString();
				// Only the search action with non-empty text is consumed; other actions return
				// false so default handling runs. Whitespace-only text such as "  " hides the
				// keyboard but leaves keyword unchanged, while query becomes "  ".
				if (actionId == EditorInfo.IME_ACTION_SEARCH && !TextUtils.isEmpty(queryStr)) {
					hideKeyboard();
					searchEditText.clearFocus();
					deleteButton.setVisibility(View.INVISIBLE);
						// The keyword is replaced and the results refreshed whenever the trimmed
						// query is not empty.
						if(!TextUtils.isEmpty(queryStr.trim())){
							keyword = queryStr.trim();
							showResultFragment();
							searchResultFragment.refreshKeyword(keyword);
						}
					
					query = queryStr;
					return true;
				}
				return false;
			}
		});

		deleteButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing the text fires afterTextChanged, which shows the search fragment with
				// an empty query.
				searchEditText.setText("");
			}
		});

		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handleCancel();
			}
		});

		mainLayout.setOnKeyboardStateChangedListener(new KeyboardListenRelativeLayout.KeyboardStateListener() {
			@Override
			public void onKeyboardStateChanged(int state) {
				switch (state) {
					// The top view is hidden only while the keyboard is up.
					case KeyboardListenRelativeLayout.KEYBOARD_STATE_SHOW: // keyboard shown
						keyboardShown = true;
						// Focusability is restored first because initViews or the hide branch may
						// have turned it off, and requestFocus needs a focusable view.
						searchEditText.setFocusable(true);
						searchEditText.setFocusableInTouchMode(true);
						searchEditText.requestFocus();
						final String editStr = searchEditText.getText().toString();
						boolean editIsNotEmpty = StringUtil.isNotEmpty(editStr);
						if (editIsNotEmpty) {
							searchEditText.setSelection(editStr.length());
							deleteButton.setVisibility(View.VISIBLE);
						} else {
							deleteButton.setVisibility(View.INVISIBLE);
						}
						topView.setVisibility(View.GONE);
						break;
					case KeyboardListenRelativeLayout.KEYBOARD_STATE_HIDE: // keyboard hidden
						keyboardShown = false;
						// The field stays unfocusable until the next keyboard-shown event.
						searchEditText.setFocusable(false);
						searchEditText.clearFocus();
						topView.setVisibility(View.VISIBLE);
						deleteButton.setVisibility(View.INVISIBLE);
						break;
				}
			}
		});
		
		topView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The body runs only when ClickUtil.isClickAllowed returns true.
				if (ClickUtil.isClickAllowed()) {
				query = searchEditText.getText().toString();
				showSearchFragment();
				searchFragment.onQueryChanged(query);
				InputMethodManager inputMethodManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);//控制软键盘的显示与隐藏,InputMethodManager继承自Object
				// toggleSoftInput flips the keyboard's state; a show then reaches the keyboard
				// listener, which makes the field focusable and hides the top view.
				inputMethodManager.toggleSoftInput(0, 
						InputMethodManager.HIDE_NOT_ALWAYS);
				}

			}
		});
	}

	/**
	 * Copies the intent extras. type defaults to 0 when the extra is absent.
	 */
	public void readExtras() {
		Intent intent = getIntent();
		keyword = intent.getStringExtra("keyword");
		 type = intent.getIntExtra("type", 0);
	}

	/**
	 * Setting the text fires the text watcher, which switches to the search fragment; results are
	 * refreshed and shown only when a keyword already exists, so with a null or empty keyword the
	 * search fragment stays visible.
	 */
	public void search(String queryStr) {
		if (!TextUtils.isEmpty(queryStr)) {
			hideKeyboard();
			searchEditText.setText(queryStr);
			searchEditText.clearFocus();
			if(!TextUtils.isEmpty(keyword)){
				keyword = queryStr.trim();
				showResultFragment();
				searchResultFragment.refreshKeyword(keyword);
			}
			query = queryStr;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The flag is reset after saving, so a later pause saves again only if the history is
		// cleared again.
		if (searchFragment.isHistoryCleared()) {
			SearchHistoryStore.save();
			searchFragment.setHistoryCleared(false);
		}
	}

	/**
	 * Switches to the search fragment. On first use both fragments are added, with the result
	 * fragment hidden, so later calls only hide or show.
	 * commitAllowingStateLoss lets it run from text callbacks after state has been saved.
	 */
	public void showSearchFragment() {
		mode = MODE_SEARCH;
		if(!searchFragment.isAdded()){
		fragmentManager.beginTransaction().add(R.id.fl_searchresult_change, searchResultFragment, "two").hide(searchResultFragment).add(R.id.fl_searchresult_change, searchFragment, "one").show(searchFragment).commitAllowingStateLoss();
		}else{
		fragmentManager.beginTransaction().hide(searchResultFragment).show(searchFragment).commitAllowingStateLoss();
		}
		searchShown = true;
	}

	/**
	 * Mirrors showSearchFragment: on first use both fragments are added and the result fragment is
	 * left visible, later calls only hide and show. It also resets the search fragment's
	 * suppressSearch flag.
	 */
	public void showResultFragment() {
		mode = MODE_RESULT;
		if(!searchResultFragment.isAdded()){
			fragmentManager.beginTransaction().add(R.id.fl_searchresult_change, searchFragment, "one").hide(searchFragment).add(R.id.fl_searchresult_change, searchResultFragment, "two").commitAllowingStateLoss();
		}else{
			fragmentManager.beginTransaction().hide(searchFragment).show(searchResultFragment).commitAllowingStateLoss();
		}
		searchShown = false;
		searchFragment.suppressSearch=false;
	}

	@Override
	public void onBackPressed() {
		handleBack();
	}

	/**
	 * From search mode it restores the keyword and returns to the results, from result mode it
	 * acts as back, and in MODE_NONE it only hides the keyboard.
	 */
	public void handleCancel() {
		hideKeyboard();
		switch (mode) {
			case MODE_SEARCH:
				// setText must come before showResultFragment: it fires afterTextChanged, which
				// switches to the search fragment, and the next call switches back.
				searchEditText.setText(keyword);
				showResultFragment();
				break;
			case MODE_RESULT:
				handleBack();
				break;
		}
	}

	public void handleBack() {
		// Back leaves the search fragment for the results first; only from the results does it
		// close the activity.
		if (searchShown) {
			showResultFragment();
		} else {
			finish();
			overridePendingTransition(android.R.anim.fade_in, R.anim.slide_out_right);
		}
	}

	/**
	 * The keyboard is hidden only when some view has focus, since the window token comes from that
	 * view.
	 */
	private void hideKeyboard() {
		View focusView = getCurrentFocus();
		if (focusView != null) {
			((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(focusView.getWindowToken(), 0);
		}
	}

	@Override
	public void onNetworkError(Message msg) {

	}

	@Override
	public void onLoadFailed(Message msg) {

	}
}
