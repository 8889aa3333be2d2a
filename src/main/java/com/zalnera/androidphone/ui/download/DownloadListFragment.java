/*
 * Shows one of three download tabs in a list. Finished downloads and local videos come from
 * cursors, and in-progress tasks come from the download manager's task list. The three-argument
 * constructor builds the adapter and click listener for its tab before any view exists.
 * onCreateView inflates the layout once and wires the list to them, reusing the same root view
 * afterwards. tabType selects the behaviour in every operation: 0 downloaded, 1 downloading, 2
 * local.
 */
package com.zalnera.androidphone.ui.download;

import android.app.AlertDialog;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.ppmedia.provider.MediaMetadata;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pplauncher3.R;
import com.zalnera.android.data.network.unicom.NetworkSettings;
import com.zalnera.android.data.database.LocalVideoQuery;
import com.zalnera.android.data.database.MediaQueryHelper;
import com.zalnera.android.download.extend.DownloadManager;
import com.zalnera.android.download.provider.DownloadHelper;
import com.zalnera.android.download.provider.DownloadInfo;
import com.zalnera.android.util.ConfigUtil;
import com.zalnera.android.util.NetworkUtils;
import com.zalnera.androidphone.layout.EmptyView;

import java.util.ArrayList;

public class DownloadListFragment extends Fragment implements View.OnClickListener {

	/**
	 * Set only by the three-argument constructor; downloads, queries and dialogs all use it.
	 */
	Context context;
	private View rootView;

	private AdapterStateListener listener;
	/**
	 * 0 downloaded, 1 downloading, 2 local; it picks the adapter, cursor, empty text and click
	 * routing.
	 */
	final int tabType;
	private View controlLayout;
	private ListView listView;
	private EmptyView emptyView;
	TextView startAllButton;
	TextView pauseAllButton;
	DownloadingListAdapter downloadingAdapter;
	DownloadedListAdapter downloadedAdapter;
	LocalListAdapter localAdapter;
	/**
	 * Both cursors are replaced by LoadCursorTask on reload and closed in onDestroy.
	 */
	Cursor downloadedCursor;
	Cursor localCursor;
	/**
	 * Latest video task list from the download manager, rebuilt by refreshTasks; a list position
	 * indexes straight into it.
	 */
	ArrayList<DownloadInfo> tasks;
	DownloadItemClickListener downloadedClickListener;
	LocalItemClickListener localClickListener;
	AdapterView.OnItemClickListener downloadingClickListener;
	/**
	 * Forced false when the adapter is empty; on the downloading tab it also hides the start and
	 * pause controls.
	 */
	boolean editMode = false;

	/**
	 * Used when the system re-creates the fragment: only tabType is set, so context, listener and
	 * every adapter stay null.
	 */
	public DownloadListFragment() {
		this.tabType = 1; // downloading
	}

	/**
	 * An unknown tabType matches no case, so every adapter and click listener stays null.
	 */
	public DownloadListFragment(Context context, int tabType,
			AdapterStateListener listener) {
		this.context = context;
		this.tabType = tabType;
		this.listener = listener;
		switch (tabType) {
		case 0: // downloaded
			initDownloaded(context, listener);
			break;
		case 1: // downloading
			initDownloading(context, listener);
			break;
		case 2: // local
			initLocal(context, listener);
			break;
		}
	}

	private void initDownloaded(Context context, AdapterStateListener listener) {
		// If the query returns null, no adapter or click listener is created for this tab.
		downloadedCursor = MediaQueryHelper.getDownloadedCursor(this.context);
		if (downloadedCursor != null) {
			downloadedAdapter = new DownloadedListAdapter(context,
					downloadedCursor);
			downloadedAdapter.setListener(listener);
			downloadedClickListener = new DownloadItemClickListener(context,
					downloadedCursor);
		}
	}
	
	/**
	 * 下载管理任务控制操作
	 */
	void controlTask(final DownloadInfo info) {
		// A control value of 1 pauses the task; 0, 2, 4 and 6 start or restart it; any other value
		// does nothing.
		switch (info.mControl) {
		case 1:
			// 暂停任务
			DownloadManager.getInstance(context).pauseTask(
					info.mId, true);
			break;
		case 0:
		case 2:
		case 4:
		case 6:
			// On a mobile network with mobile downloads turned off in settings, a notice is shown
			// instead and the task is not resumed.
			if (NetworkUtils.isMobileNetwork(context) && !ConfigUtil.isMobileDownloadEnabled(context)) {
				new AlertDialog.Builder(context).setNegativeButton(R.string.unicom_i_know, null).setTitle(R.string.prompt).setMessage(R.string.prompt_setting_mobile_download_text).create().show();
				return;
			}
			// 开始，重启任务
			ResumeConfirmListener listener = new ResumeConfirmListener(this,
					info);
			if (DownloadHelper.check(context, true, true, listener, null,
					"video/virtual".equals(info.mMimeType))) {
				DownloadManager.getInstance(context).resumeTask(
						info.mId);
			}
			break;
		}
	}
	
	private void initDownloading(Context context, AdapterStateListener listener) {
		// The tasks are loaded at once, so the adapter has rows before the list is shown.
		downloadingAdapter = new DownloadingListAdapter(context);
		downloadingAdapter.setListener(listener);
		refreshTasks();
		downloadingClickListener = new DownloadingItemClickListener(this);
	}

	private void initLocal(Context context, AdapterStateListener listener) {
		// Any exception from the query becomes a toast and leaves the local adapter and click
		// listener null.
		try {
			localCursor = LocalVideoQuery.getInstance(this.context).queryVideos();
			if (localCursor != null) {
				// Registering the video content URI makes the cursor report changes when the media
				// store's video table is notified.
				localCursor.setNotificationUri(this.context.getContentResolver(), MediaMetadata.Video.CONTENT_URI);
				localAdapter = new LocalListAdapter(context, localCursor);
				localAdapter.setStateListener(listener);
				localClickListener = new LocalItemClickListener(this.context, localCursor);
			}
		} catch (Exception e) {
			Toast.makeText(context, e + "", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Called from the constructor path, reload and every TaskProgressListener event except task
	 * add. Each call registers a new TaskProgressListener for every task.
	 */
	final void refreshTasks() {
		tasks = DownloadManager.getInstance(context).getAllTasks("video");
		downloadingAdapter.setDownloads(tasks);
		if (tasks != null) {
			for (DownloadInfo info : tasks) {
				DownloadManager.getInstance(context).setDownloadListener(info.mId, new TaskProgressListener(this));
			}
		}
		downloadingAdapter.notifyDataSetChanged();
		updateControlVisibility();
	}

	/**
	 * Start and pause controls show only on the downloading tab, with at least one task and
	 * outside edit mode. They are hidden in every other case, and nothing happens before the views
	 * exist.
	 */
	private void updateControlVisibility() {
		if (controlLayout != null ) {
			if(tabType == 1 || controlLayout == null) {
				if (tasks != null && tasks.size() > 0 && !editMode)
					controlLayout.setVisibility(View.VISIBLE);
				else
					controlLayout.setVisibility(View.GONE);
			} else {
				controlLayout.setVisibility(View.GONE);
			}
		}		
	}

	private void initViews() {
		controlLayout = rootView.findViewById(R.id.download_control_layout);
		startAllButton = (TextView) rootView.findViewById(R.id.start_all_button);
		pauseAllButton = (TextView) rootView.findViewById(R.id.pause_all_button);

		startAllButton.setOnClickListener(this);
		pauseAllButton.setOnClickListener(this);

		listView = (ListView) rootView.findViewById(R.id.download_list);
		emptyView = (EmptyView) rootView.findViewById(R.id.download_empty);

		// The list swaps in this view whenever its adapter has no rows.
		listView.setEmptyView(emptyView);
		updateEmptyView();
		updateControlVisibility();
		
		switch (tabType) {
		case 0: // downloaded
			listView.setAdapter(downloadedAdapter);
			break;
		case 1: // downloading
			listView.setAdapter(downloadingAdapter);
			break;
		case 2: // local
			listView.setAdapter(localAdapter);
			break;
		}
		// One listener sends taps to the right adapter or click handler by tabType and edit mode.
		listView.setOnItemClickListener(new FragmentItemClickListener(this));
	}

	private void updateEmptyView() {
		// Downloaded and downloading share one empty text, and local has its own; all three hide
		// the secondary line.
		if (tabType == 0) {
			emptyView.setPrimaryText(getText(R.string.download_empty));
			emptyView.setSecondaryVisibility(View.INVISIBLE);
		} else if (tabType == 1) {
			emptyView.setPrimaryText(getText(R.string.download_empty));
			emptyView.setSecondaryVisibility(View.INVISIBLE);
		} else if (tabType == 2) {
			emptyView.setPrimaryText(getText(R.string.download_local_empty));
			emptyView.setSecondaryVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Fetches a fresh task list instead of using the tasks field, and is true when any task has
	 * the video/virtual mime type.
	 */
	private boolean hasVirtualTask() {
		ArrayList<DownloadInfo> tasks =  DownloadManager.getInstance(context).getAllTasks("video");
		boolean isVirtualTask = false;
		if (tasks != null) {
			for(DownloadInfo task : tasks) {
				isVirtualTask = isVirtualTask || "video/virtual".equals(task.mMimeType);
			}
		}
		return isVirtualTask;
	}
	
	/**
	 * The downloading tab refreshes at once from the manager. The other two tabs run a
	 * LoadCursorTask that queries in the background and swaps in the new cursor.
	 */
	public void reload() {
		boolean isDownloaded = true;
		if (tabType == 1) {// downloading
			refreshTasks();
			downloadingAdapter.notifyDataSetChanged();
			updateControlVisibility();
		} else {
			// True only for tab 0, so tab 2 reloads local videos.
			isDownloaded = (tabType == 0);
			new LoadCursorTask(this, isDownloaded).execute(new Void[0]);
		}
	}

	public boolean setEditMode(boolean editMode) {
		// Returns false before the view or its adapter exists, leaving editMode unchanged.
		if (listView == null || listView.getAdapter() == null) {
			return false;
		}
		// An empty list never enters edit mode, so a request to enter it returns false.
		if (listView.getAdapter().isEmpty()) {
			this.editMode = false;
		} else {
			this.editMode = editMode;
		}
		switch (tabType) {
		case 0: // downloaded
			downloadedAdapter.setSelectMode(this.editMode);
			downloadedAdapter.notifyDataSetChanged();
			break;
		case 1: // downloading
			downloadingAdapter.setSelectMode(this.editMode);
			downloadingAdapter.notifyDataSetChanged();
			updateControlVisibility();
			break;
		case 2: // local
			localAdapter.setSelectMode(this.editMode);
			localAdapter.notifyDataSetChanged();
			break;
		}
		// Returns the mode actually applied, which may differ from the one requested.
		return this.editMode;
	}

	/**
	 * Clears the current tab's selection when everything is selected; otherwise selects
	 * everything.
	 */
	public void toggleAllSelection() {
		switch (tabType) {
		case 0: // downloaded
			if (downloadedAdapter.isAllSelected()) {
				downloadedAdapter.clearSelection();
			} else {
				downloadedAdapter.selectAll();
			}
			break;
		case 1: // downloading
			if (downloadingAdapter.isAllSelected()) {
				downloadingAdapter.clearSelection();
			} else {
				downloadingAdapter.selectAll();
			}
			break;
		case 2: // local
			if (localAdapter.isAllChecked()) {
				localAdapter.clearChecked();
			} else {
				localAdapter.selectAll();
			}
			break;
		}
	}

	/**
	 * Deletes the selected rows, then has a hosting DownloadListActivity refresh its storage
	 * display, then reloads the tab.
	 */
	public void finishEdit() {
		switch (tabType) {
		case 0: // downloaded
			downloadedAdapter.deleteSelected();
			break;
		case 1: // downloading
			downloadingAdapter.deleteSelected();
			break;
		case 2: // local
			localAdapter.deleteChecked();
			break;
		}
		if(getActivity() instanceof DownloadListActivity) {
			((DownloadListActivity)getActivity()).refreshStorage();
		}
		reload();
	}
	
	@Override
	public void onClick(View v) {
		// Edit mode ends before start all or pause all acts.
		setEditMode(false);
		
		switch (v.getId()) {
		case R.id.start_all_button:
			if (NetworkUtils.isMobileNetwork(context) && !ConfigUtil.isMobileDownloadEnabled(context)) {
				new AlertDialog.Builder(context).setNegativeButton(R.string.unicom_i_know, null).setTitle(R.string.prompt).setMessage(R.string.prompt_setting_mobile_download_text).create().show();
				return;
			}
			// On mobile with the Unicom setting on, start all is refused with a notice when any
			// task is virtual.
			if (NetworkUtils.isMobileNetwork(context) 
					&& NetworkSettings.isUnicomEnabled(context)
					&& hasVirtualTask()) {
				new AlertDialog.Builder(context)
				.setNegativeButton(R.string.confirm, null).setTitle(R.string.prompt)
				.setMessage(R.string.download_startall_unicomm).create().show();
				return;
			}
			ResumeAllClickListener resumeAllListener = new ResumeAllClickListener(this);
			// Unlike controlTask, the virtual flag passed here is always false.
			if (DownloadHelper.check(context, true, true, resumeAllListener, null, false)) {
				DownloadManager.getInstance(
						context).resumeAllTask(true);
			}
			break;
		case R.id.pause_all_button:
			// Both buttons are disabled before pauseAllTasks is called with an AllPausedListener
			// as its callback.
			pauseAllButton.setEnabled(false);
			startAllButton.setEnabled(false);
			DownloadManager.getInstance(context).pauseAllTasks(true, new AllPausedListener(this));
			break;
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is inflated and wired only once and then kept across onCreateView calls.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.download_list_fragment,
					container, false);
			
			initViews();
		}
		// A kept view may still sit in its old container; adding a view that already has a parent
		// throws, so it is removed first.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}

	@Override
	public void onDestroy() {
		// Closes whichever cursors the fragment holds; the downloading tab holds none.
		super.onDestroy();
		if (downloadedCursor != null) {
			downloadedCursor.close();
		}
		if (localCursor != null) {
			localCursor.close();
		}
	}

}
