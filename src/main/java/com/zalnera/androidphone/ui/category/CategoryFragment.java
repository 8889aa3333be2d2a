/*
 * Header of the hotbar page. It shows the current channel name and three buttons that open the
 * category, download and search screens. The name is first read from shared preferences and later
 * replaced by NameHolder events from EventBus. The fragment is registered in onCreate and
 * unregistered in onDestroy.
 */
package com.zalnera.androidphone.ui.category;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.pplauncher3.R;
import com.android.pplauncher3.LauncherPrefs;
import com.zalnera.androidphone.NameHolder;
import com.zalnera.androidphone.ui.download.DownloadListActivity;
import com.zalnera.androidphone.ui.search.SearchActivity;

import de.greenrobot.event.EventBus;

public class CategoryFragment extends Fragment implements View.OnClickListener {

	private TextView channelNameView;
	
	private ImageView channelButton;
	
	private ImageView downloadButton;
	
	private ImageView searchButton;
	
	
	
	private void initViews(View root) {

		this.channelNameView = (TextView) root.findViewById(R.id.category_main_channelname);
		String hotbar_fragment_channelname = getActivity().getResources().getString(R.string.hotbar_fragment_channelname);
		// Stored as "<url>_<name>"
		String defaultchannelplus = getActivity().getSharedPreferences(LauncherPrefs.getPreferencesName(),Context.MODE_PRIVATE)
				.getString("default_channel_name", "app://aph.example/v4/home_"+hotbar_fragment_channelname);
		String defaultChannelName = defaultchannelplus.substring(defaultchannelplus.indexOf('_') + 1);
		this.channelNameView.setText(defaultChannelName);
		
		this.channelButton = (ImageView )root.findViewById(R.id.categroy_channel);
		this.downloadButton = (ImageView )root.findViewById(R.id.category_download);
		this.searchButton = (ImageView )root.findViewById(R.id.category_search);
		
		channelButton.setOnClickListener(this);
		downloadButton.setOnClickListener(this);
		searchButton.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		// Each button opens its own screen; any other view id is ignored.
		switch (v.getId()) {
		case R.id.categroy_channel:
			startActivity(new Intent(getActivity(), CategoryActivity.class));
			break;
			
		case R.id.category_download:
			startActivity(new Intent(getActivity(), DownloadListActivity.class));
			break;
			
		case R.id.category_search:
			startActivity(new Intent(getActivity(), SearchActivity.class));
			break;			
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered here and unregistered in onDestroy so onEvent only receives events during the
		// fragment's life.
		EventBus.getDefault().register(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.category_hotbar_main, container, false);
		initViews(root);
		return root;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Called by EventBus for posted NameHolder events; a null or empty name leaves the current
	 * text unchanged.
	 */
	public void onEvent(NameHolder holder) {
		String currentlyName = holder.getName();
		if (!TextUtils.isEmpty(currentlyName))
			this.channelNameView.setText(currentlyName);
	}

}
