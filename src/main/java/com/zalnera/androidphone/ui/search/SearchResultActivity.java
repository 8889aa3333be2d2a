/*
 * Shows search results for the keyword passed in the intent, in an expandable list with a category
 * bar and a filter popup. resetResults clears state and starts a SearchRecommendThread for page 1.
 * Results come back through ResultHandler and the listener helpers, which call back into
 * loadCategories, expandAllGroups and updateFooterVisibility. loadPage moves through main results
 * (direction 0) or related results (direction 1). finish always returns the current input as the
 * keyword to the caller.
 */
package com.zalnera.androidphone.ui.search;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.android.pplauncher3.R;
import com.prinetix.tint.StatusBarTint;
import com.zalnera.android.data.database.SearchRecordDao;
import com.zalnera.android.data.search.model.SearchNavigation;
import com.zalnera.android.data.search.model.SearchResult;
import com.zalnera.android.util.BaseActivity;
import com.zalnera.android.util.NetworkUtils;
import com.zalnera.androidphone.layout.HorizontalTextListView;

import java.util.ArrayList;
import java.util.List;

public class SearchResultActivity extends BaseActivity {

    EditText searchInput;

    VoiceSearchView voiceView;

    Button filterButton;
    
    ListPopupWindow filterPopup;
    
    PopupMenuListAdapter filterAdapter;

    private LayoutInflater inflater;

    RelativeLayout loadingLayout;

    View noResultLayout;

    private View resultLayout;

    HorizontalTextListView categoryNav;

    View clearButton;

    ExpandableListView resultList;

    SearchResultListAdapter resultAdapter;

    List<SearchNavigation> groups;

    private List<SearchNavigation> previousGroups;

    private List<SearchNavigation> nextGroups;

    /**
     * Only one reference is kept. Dropping it in startSearchTask does not stop a thread that was
     * already started.
     */
    private SearchRecommendThread searchTask = null;

    SearchResult searchResult;

    SearchRecommendView recommendView;

    View footer;

    String keyword;
    
    Button searchButton;

    int source = 1;
    /**
     * page counts main-result pages and relatedPage counts related ones; resetResults sets both
     * back to 1.
     */
    int page = 1;
	private int relatedPage = 1;
	/**
	 * Makes loadCategories build the category bar only once per keyword; startNewSearch clears it.
	 */
	private boolean loaded = false;
	/**
	 * Reset to -2 by startNewSearch. Passed to each search task and used as the key for the totals
	 * compared in updateFooterVisibility.
	 */
	int filterId = -2;
	/**
	 * Default category label, restored by startNewSearch.
	 */
	String defaultCategory = "全部";
	
    TipsList tipsList;

    boolean pending = false;
    
    /**
     * The list backing filterAdapter. resetResults clears it and loadCategories fills it with the
     * same names as the category bar.
     */
    private List<String> filterNames = new ArrayList<String>();

    final Handler handler = new Handler();
    final Runnable delayedRunnable = new RefreshRunnable(this);
    
    final Handler pageHandler = new ResultHandler(this);

    private void initViews() {
        searchInput = (EditText) findViewById(R.id.search_input);
        voiceView = (VoiceSearchView) findViewById(R.id.search_voice);

        filterButton = (Button) findViewById(R.id.search_result_filter);
        filterButton.setVisibility(View.VISIBLE);
        filterPopup = new ListPopupWindow(this);
        filterAdapter = new PopupMenuListAdapter(this, filterNames, 0);
        filterPopup.setAdapter(filterAdapter);
        filterPopup.setAnchorView(filterButton);
        // Width is in pixels.
        filterPopup.setWidth(300);
        filterPopup.setOnItemClickListener(new SearchResultItemClickListener(this));

        filterButton.setOnClickListener(new SearchBoxClickListener(this));

        clearButton = findViewById(R.id.clear_btn);
        searchButton = (Button) findViewById(R.id.search_btn);
        
        voiceView.setVisibility(View.GONE);
        clearButton.setVisibility(View.VISIBLE);

        resultLayout = findViewById(R.id.result_content_layout);
        categoryNav = (HorizontalTextListView) findViewById(R.id.category_nav_textlist);
        resultList = (ExpandableListView) findViewById(R.id.video_list_view);
        loadingLayout = (RelativeLayout) findViewById(R.id.loading);
        noResultLayout = findViewById(R.id.no_result_layout);
        recommendView = (SearchRecommendView) findViewById(R.id.no_result_recommend);

        // keyword comes from the intent before initViews runs and must be non-null, or length()
        // throws.
        searchInput.setText(keyword);
        searchInput.setSelection(keyword.length());
        searchInput.setOnFocusChangeListener(new SearchFocusChangeListener(this));
        searchInput.setOnEditorActionListener(new SearchEditorActionListener(this));
        searchInput.addTextChangedListener(new SearchTextWatcher(this));
        voiceView.setVoiceCallback(new VoiceSearchCallback(this));

        clearButton.setOnClickListener(new VoiceSearchCancelListener(this));
        searchButton.setOnClickListener(new SearchButtonClickListener(this));

        footer = getLayoutInflater().inflate(R.layout.category_list_footer, null);
        footer.setVisibility(View.INVISIBLE);

        resultAdapter = new SearchResultListAdapter(this, searchResult);
        resultAdapter.setListListener(new ResultLoadListener(this));
        resultAdapter.setPageChangeListener(new SearchResultListener(this));

        resultList.setAdapter(resultAdapter);
        resultList.addFooterView(footer);
        resultList.setOnTouchListener(new TouchFocusListener(this));
        resultList.setOnScrollListener(new ScrollLoadListener(this));

        this.expandAllGroups();

        categoryNav.setOnItemClickListener(new TextItemClickListener(this));

        tipsList = new TipsList(this);
        tipsList.attach(searchInput);
        tipsList.setListView((ListView) findViewById(R.id.tips_list));
        tipsList.setItemClickListener(new ResultItemClickListener(this));
    }

    private void loadPage(int direction) {
        int page = 1;
        // Example for direction 0: page goes from 1 to 2, the handler is sent message 1, and no
        // search runs. The next call makes page 3 and requests page 2, then 4 requests 3, so the
        // requested page lags the counter by one.
        if (direction == 0) {
            SearchResultActivity.this.source = 12;
            this.page++;
            page = this.page;
            if (this.page == 2) {
                pageHandler.sendEmptyMessage(1);
                return;
            }
            if (page > 2) {
                page--;
            }
        } else if (direction == 1) {
            // Related results just step their own counter, so the first call requests page 2.
            SearchResultActivity.this.source = 13;
            this.relatedPage++;
            page = this.relatedPage;
        }
        
        // Any direction other than 0 or 1 requests page 1.
        startSearchTask(true, direction, page);
    }

    private void startSearchTask(Boolean preLoaded, int direction, int page) {
        // A blank keyword starts no task and does not show the loading layout.
        if (keyword == null || keyword.trim().equals("")) {
            return;
        }

        if (searchTask != null) {
            searchTask = null;
        }

        // Only full searches show the loading overlay; paging keeps the current list on screen.
        if (!preLoaded) {
            loadingLayout.setVisibility(View.VISIBLE);
        }

        searchTask = new SearchRecommendThread(this, this.keyword, page, this.filterId, direction);
        searchTask.start();
    }

    private void setKeywordText(String text) {
        if (text == null) {
            text = "";
        }
        tipsList.stopListening();
        searchInput.setText(text);
        searchInput.setSelection(text.length());
        tipsList.startListening();
    }

    final void checkKeyword(String keyword, boolean filter) {
        if (TextUtils.isEmpty(keyword)) {
        }
    }

    final void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
        }
    }

    static void setKeywordText(SearchResultActivity activity, String text) {
        // The static form lets the helper listener classes reach the private setKeywordText.
        activity.setKeywordText(text);
    }

    final void saveHistory(String keyword) {
        SearchRecordDao.getInstance(this).addRecord(keyword);
    }

    private void onReset() {
    }

    static void loadPage(SearchResultActivity activity, int direction) {
        activity.loadPage(direction);
    }

    /**
     * Clears the keyword-specific state (categories, no-result view, filter, default label) and
     * then restarts the search from page 1.
     */
    final void startNewSearch(String keyword) {
        this.keyword = keyword;
		loaded = false;
        categoryNav.setItems(new ArrayList<String>());
        noResultLayout.setVisibility(View.GONE);
        filterId = -2;
        defaultCategory = "全部";
        resetResults();
    }

    final void resetResults() {
        tipsList.dismissIfShown();
        filterNames.clear();
        if (filterPopup.isShowing()) {
            filterPopup.dismiss();
        }
        
        resultList.setVisibility(View.GONE);
        resultList.setAdapter(resultAdapter);
        // Both groups are made visible again before the new search, and updateFooterVisibility
        // hides each one once its count reaches the total.
        resultAdapter.setGroupVisible(0, true);
        resultAdapter.setGroupVisible(1, true);
        
        page = 1;
        relatedPage = 1;
        // Direction -1 with preLoaded false means a full first-page search with the loading
        // overlay shown.
        startSearchTask(false, -1, 1);

        onReset();
    }

    final void expandAllGroups() {
        for (int i = 0; i < resultAdapter.getGroupCount(); i++) {
            resultList.expandGroup(i);
        }
    }

    final void updateFooterVisibility() {
        if (searchResult != null) {
            // Compare the loaded counts with the totals of the current filter
            if (page == 1 && resultAdapter.getChildrenCount(2) >= SearchNavigation.findCount(previousGroups, filterId)) {
                resultAdapter.setGroupVisible(0, false);
            } else if (page > 1 && searchResult.countMainVideos() >= SearchNavigation.findCount(previousGroups, filterId)) {
                resultAdapter.setGroupVisible(0, false);
            }
            
            if (searchResult.countSubVideos() >= SearchNavigation.findCount(nextGroups, filterId)) {
                resultAdapter.setGroupVisible(1, false);
            }
        }
    }
    
    final boolean checkNetwork() {
        return NetworkUtils.isNetworkAvailable(this);
    }

    final void loadCategories() {
		if (!loaded) {
			// searchResult must already be set, because it is read without a null check.
			groups = searchResult.getSortedNavigation();
			previousGroups = searchResult.getMainNavigation();
			nextGroups = searchResult.getSubNavigation();
			// When groups is null, loaded stays false, so the next call tries again.
			if (groups != null) {
                ArrayList<String> list = new ArrayList<String>();
				for (SearchNavigation nav : groups) {
					list.add(nav.name);
					filterNames.add(nav.name);
				}
				// Each name goes into both the category bar and the filter list, so their
				// positions match; position 0 is then selected in both.
				categoryNav.setItemsWithLayout(list, -1, -1, R.layout.search_result_nav_item);
				categoryNav.setSelectedPosition(0);
                filterAdapter.setSelectedPosition(0);
                filterAdapter.notifyDataSetChanged();
                
				loaded = true;
			}
		}
    }

	@Override
	public void finish() {
		// Sets RESULT_OK with the trimmed input on every finish, including a back press, and
		// SearchActivity copies that keyword into its own box.
		Intent i = new Intent();
		i.putExtra("keyword", searchInput.getText().toString().trim());
		setResult(RESULT_OK, i);
		super.finish();
	}

    @Override
    public void onBackPressed() {
        if (!tipsList.dismissIfShown()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		// Tint the status bar on Android 4.4 and later
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            StatusBarTint mTint = new StatusBarTint(this);
            mTint.setTintVisible(true);
            mTint.setTintResource(R.color.blue);
        }
        
        setContentView(R.layout.search_result_layout);
        inflater = LayoutInflater.from(this);
        Intent intent = getIntent();
        keyword = intent.getStringExtra("keyword");
        initViews();

        // Read after initViews, and 0 when the extra is absent. This replaces the field's default
        // of 1.
        source = intent.getIntExtra("source", 0);
        resetResults();
    }

    @Override
    protected void onDestroy() {
        if (voiceView.recognizer != null) {
            voiceView.recognizer.dismiss();
        }
        if (filterPopup != null) {
            filterPopup.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean onReturn = true;
        if (keyCode == KeyEvent.KEYCODE_SEARCH) {
            // The search key closes the filter popup and then runs the same path as tapping the
            // search button.
            if (filterPopup.isShowing()) {
                filterPopup.dismiss();
            }
            if (searchButton != null) {
                searchButton.performClick();
            }
        } else {
            onReturn = super.onKeyDown(keyCode, event);
        }
        return onReturn;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
