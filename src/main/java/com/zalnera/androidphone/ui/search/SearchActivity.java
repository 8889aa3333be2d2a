/*
 * Search entry screen where typed, voice, hot-word and history input all lead to performSearch.
 * performSearch opens SearchResultActivity for a result, and the keyword that screen returns on
 * finish is written back into the box. Text set by code is wrapped so the tips list pauses
 * listening during the change. A connectivity receiver is registered in onCreate and unregistered
 * in onDestroy, and the history and hot words refresh on each resume.
 */
package com.zalnera.androidphone.ui.search;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.android.pplauncher3.R;
import com.prinetix.tint.StatusBarTint;
import com.zalnera.android.util.BaseActivity;

public class SearchActivity extends BaseActivity {
	/**
	 * Request code matched in onActivityResult to recognise the return from the result screen.
	 */
	private static final int SEARCH_FILTER_REQUEST_CODE = 0x00aabbcc;

	String keyword = "";

	Context appContext;

	EditText searchInput;

	VoiceSearchView voiceSearchView;

	HotWordsView hotWordsView;

	private View contentLayout;

	private SearchHistoryView historyView;

    private Button filterButton;

    View clearButton;

    private View searchButton;

	final Handler handler = new Handler();
	final Runnable searchRunnable = new SearchHistoryRunnable(this);

	/**
	 * Sent as the "source" extra with each search. It defaults to 1, and performSearch(int)
	 * changes it only for the duration of one call.
	 */
	int source = 1;

	private TipsList tipsList;

	private BroadcastReceiver networkReceiver = new SearchBroadcastReceiver(this);

	/** Searches with the given source, then puts back the one set before for later searches. */
	final void performSearch(int searchSource) {
		int previousSource = source;
		source = searchSource;
		performSearch();
		source = previousSource;
	}

	final void performSearch() {
		String keyword = searchInput.getText().toString().trim();
		// A blank or whitespace-only input does nothing: no screen opens and no history is saved.
		if (TextUtils.isEmpty(keyword)) {
			return;
		}
		// Posts searchRunnable with zero delay, so it runs on the main thread after the current
		// event. onKeyDown also posts it before calling here, so a search-key press posts it
		// twice.
		handler.postDelayed(searchRunnable, 0);
		Intent intent = new Intent(this, SearchResultActivity.class);
		intent.putExtra("keyword", keyword);
		intent.putExtra("source", source);
		// The result arrives in onActivityResult with SEARCH_FILTER_REQUEST_CODE.
		startActivityForResult(intent, SEARCH_FILTER_REQUEST_CODE);
		tipsList.dismissIfShown();
		if (historyView != null) {
			historyView.setEditMode(false);
			historyView.saveHistory(keyword);
		}
	}

	final void setKeywordText(String text) {
		if (text == null) {
			text = "";
		}
		// setText is placed between stopListening and startListening, so the tips list pauses only
		// for this change made by code.
		tipsList.stopListening();
		searchInput.setText(text);
		// Places the cursor after the last character.
		searchInput.setSelection(text.length());
		tipsList.startListening();
	}

	private final View.OnClickListener searchClickListener = new SearchButtonClickListener2(this);


	private void initViews() {
		voiceSearchView = (VoiceSearchView) findViewById(R.id.search_voice);
		voiceSearchView.setVisibility(View.VISIBLE);
		
		filterButton = (Button) findViewById(R.id.search_result_filter);
        filterButton.setVisibility(View.GONE);
        
        clearButton = findViewById(R.id.clear_btn);

		contentLayout = findViewById(R.id.content_layout);

		searchInput = (EditText) findViewById(R.id.search_input);
		searchInput.addTextChangedListener(new SearchInputWatcher(this));
		searchInput.setOnEditorActionListener(new SearchEditorListener(this));
		clearButton.setOnClickListener(new ClearTextClickListener(this));
		voiceSearchView.setVoiceCallback(new VoiceSearchResultListener(this));

		searchButton = findViewById(R.id.search_btn);
		searchButton.setOnClickListener(searchClickListener);
		searchButton.requestFocus();

		hotWordsView = (HotWordsView) findViewById(R.id.hotwords_layout);
		hotWordsView.setListener(new SearchSubmitListener(this));

		historyView = (SearchHistoryView) findViewById(R.id.search_history_layout);
		historyView.setListener(new DelayedSearchListener(this));

		tipsList = new TipsList(this);
		tipsList.attach(searchInput);
		tipsList.setListView((ListView) findViewById(R.id.tips_list));
		tipsList.setItemClickListener(new SearchHistoryItemClickListener(this));

	}

	final void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
		}
	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == SEARCH_FILTER_REQUEST_CODE && resultCode == RESULT_OK) {
            // Returns from search result activity
            String keyword = data.getStringExtra("keyword");
            this.keyword = keyword;
            setKeywordText(keyword);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

	@Override
	public void onBackPressed() {
		if (!tipsList.dismissIfShown()) {
			super.onBackPressed();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		// Any exception during setup is only printed, so the activity can go on with some views or
		// the receiver left unset.
		try{
		    // Tint the status bar on Android 4.4 and later
		    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
		        StatusBarTint mTint = new StatusBarTint(this);
		        mTint.setTintVisible(true);
		        mTint.setTintResource(R.color.blue);
		    }
		
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			setContentView(R.layout.search_layout);
			appContext = getBaseContext();
			initViews();

			IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
			registerReceiver(networkReceiver, filter);
		}catch (Exception e){
			e.printStackTrace();
		}

	}

	@Override
	protected void onDestroy() {
		try {
			if (voiceSearchView.recognizer != null) {
				voiceSearchView.recognizer.dismiss();
			}
			unregisterReceiver(networkReceiver);
		} catch (Exception e) {
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean onReturn = true;
		// The search key is consumed here, and every other key goes to the default handling.
		if (keyCode == KeyEvent.KEYCODE_SEARCH) {
			handler.postDelayed(searchRunnable, 0);
			keyword = searchInput.getText().toString();
			performSearch();
		} else {
			onReturn = super.onKeyDown(keyCode, event);
		}
		return onReturn;
	}

	@Override
	protected void onResume() {
		try {
			super.onResume();
			// Reloads the history on every resume, so keywords saved while the result screen was
			// open appear on return.
			historyView.refresh();
			hotWordsView.loadIfNeeded();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
