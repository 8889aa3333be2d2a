/*
 * Shows the category grid and loads its data. onCreate sets the layout and initViews wires the
 * back button, adapter and pull-to-refresh, then startLoading runs a DataLoadThread. That thread
 * posts its results to CategoryHandler, which fills the adapter, hides or shows the loading and
 * empty views and calls stopRefreshing. The refreshing flag is shared with RefreshListener and
 * DataLoadThread: it marks a pull in progress and decides whether cached data is shown before the
 * server result.
 */
package com.zalnera.androidphone.ui.category;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pplauncher3.R;
import com.zalnera.android.util.BaseActivity;
import com.zalnera.androidphone.layout.refreshlist.PullToRefreshListView;
import com.zalnera.androidphone.utils.PlayerUtils;

public class CategoryActivity extends BaseActivity {

	Activity activity;
	
	View emptyView;
	
	private final int columnCount = 4;
	
	private PullToRefreshListView refreshListView;

	CategoryAdapter adapter;

	LinearLayout loadingView;
	
	boolean refreshing = false;
	
	/**
	 * Built with the activity, so its messages run on the thread that creates the activity, where
	 * views may be touched.
	 */
	Handler handler = new CategoryHandler(this);

	private Thread loadThread;

	// Maps the last path segment of a channel url to its icon
	final int getChannelIcon(String url) {
		String name = "";
		if(url.indexOf("?") != -1) {
			name = url.substring(url.lastIndexOf("/"), url.indexOf("?"));
		}else{
			name = url.substring(url.lastIndexOf("/"));
		}
		return "/live".equals(name)?R.drawable.hotbar_channel_live:
			   "/movie".equals(name)?R.drawable.hotbar_channel_film:
			   "/tv".equals(name)?R.drawable.hotbar_channel_tv:
			   "/cartoon".equals(name)?R.drawable.hotbar_channel_cartoon:
			   "/zongyi".equals(name)?R.drawable.hotbar_channel_variety:
			   "/sports".equals(name)?R.drawable.hotbar_channel_sports:
			   "/travel".equals(name)?R.drawable.hotbar_channel_tour:
			   "/8".equals(name)?R.drawable.hotbar_channel_star:
			   "/joke".equals(name)?R.drawable.hotbar_channel_funny:	
			   "/finance".equals(name)?R.drawable.hotbar_channel_finance:
			   "/news".equals(name)?R.drawable.hotbar_channel_hot:
			   "/in".equals(name)?R.drawable.hotbar_channel_vogue:
			   "/documentary".equals(name)?R.drawable.hotbar_channel_documentary:
			   "/game".equals(name)?R.drawable.hotbar_channel_game:
			   "/auto".equals(name)?R.drawable.hotbar_channel_car:
			   "/kid".equals(name)?R.drawable.hotbar_channel_patemity:
			   "/viptv".equals(name)?R.drawable.hotbar_channel_vip:
			   "/life".equals(name)?R.drawable.hotbar_channel_life:
				"/music".equals(name)?R.drawable.hotbar_channel_music:
			   "/home".equals(name)?R.drawable.hotbar_channel_tuijian:
				R.drawable.hotbar_channel_live;
	}
	
	/**
	 * True when the adapter, its items or the item count is missing or zero; the handler uses it
	 * to decide whether the empty view is shown.
	 */
	final boolean isListEmpty() {
		return adapter == null || adapter.items == null || adapter.items.size() <= 0;
	}
	
	/**
	 * Only ends the list's refresh animation when a pull started the load, and clears the flag so
	 * the next pull can start a new load.
	 */
	final void stopRefreshing() {
		if(refreshing) {
			refreshListView.stopRefresh();
			refreshing = false;
		}
	}
	
	private void initViews() {
		TextView text = (TextView)findViewById(R.id.top_txt);
		text.setText(getResources().getString(R.string.hotbar_fragment_catetitle));
		findViewById(R.id.top_back).setOnClickListener(new BackClickListener(this));
		refreshListView = (PullToRefreshListView) findViewById(R.id.cate_pop_cate_list);
		adapter = new CategoryAdapter(this,this);
		refreshListView.setAdapter(adapter);
		emptyView = findViewById(R.id.empty);
		emptyView.setVisibility(View.GONE);
		// Loading view and refresh listener are set up before startLoading so the handler has a
		// loading view to hide when the first result arrives.
		if(refreshListView != null) {
			loadingView = (LinearLayout) findViewById(R.id.cate_popcategory_loading);
			loadingView.setVisibility(View.VISIBLE);
			refreshListView.setPullRefreshEnable(true);
			refreshListView.setPullAndRefreshListViewListener(new RefreshListener(this));
			startLoading();
		} 

	}
	
	/**
	 * Each call creates and starts a new DataLoadThread; the field only holds the newest one, and
	 * an earlier thread is not interrupted.
	 */
	final void startLoading() {
		if(loadThread != null) {
			loadThread = null;
		}
		loadThread = new DataLoadThread(this);
		loadThread.start();
	}
	
	@Override
	public void finish() {
		super.finish();
	}

	/**
	 * Shows the data error text when the network is available and the network error text when it
	 * is not.
	 */
	final void showLoadError() {
        Toast.makeText(this, checkNetwork() ? (String) getText(R.string.data_err) : (String) getText(R.string.network_err), Toast.LENGTH_SHORT).show();
    }
	
	private boolean checkNetwork() {
        if (!PlayerUtils.getInstance().isNetworkAvailable(activity)) {
            onNoNetwork();
            return false;
        }
        return true;
    }
	
    private void onNoNetwork() {
        
    }
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.category_popwindow_gridview);
        // Set before initViews because the load started there reads this field through
        // DataLoadThread and checkNetwork.
        activity = this;
        initViews();
    }
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	if(loadThread != null) {
    		loadThread = null;
    	}
    }
    
    @Override
    protected void onPause() {
    	super.onPause();
    }
    
    @Override
    protected void onResume() {
    	super.onResume();
    	// Redraws the rows on return to the screen; the adapter is null only before initViews has
    	// run.
    	if(adapter != null) {
    		adapter.notifyDataSetChanged();    	
    	}
    }
}
