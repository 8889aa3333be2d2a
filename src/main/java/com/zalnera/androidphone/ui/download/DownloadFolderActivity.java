/*
 * Lists the downloaded videos of one channel, chosen by the int extras EXTRA_CHANNEL_ID and
 * EXTRA_CONTROL; if either is missing, the activity finishes at once. onCreate wires the views,
 * then loadCursor queries MediaQueryHelper. It binds the rows to a DownloadedListAdapter and hands
 * the same cursor to a DownloadItemClickListener, so both work on one row set. setEditMode keeps
 * the adapter, the click listener and the header, delete bar and storage view in step, and both
 * the back key and the delete dialog leave edit mode through it. A download broadcast receiver is
 * registered at the end of onCreate and released in onDestroy, and each onResume posts a refresh
 * runnable 1500 ms later.
 */
package com.zalnera.androidphone.ui.download;

import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pplauncher3.R;
import com.zalnera.android.data.database.MediaQueryHelper;
import com.zalnera.android.data.model.ChannelDetail;
import com.zalnera.android.util.BaseActivity;
import com.zalnera.android.util.LogUtils;
import com.zalnera.androidphone.layout.StorageSizeView;

@SuppressWarnings("deprecation")
public class DownloadFolderActivity extends BaseActivity implements DialogInterface.OnClickListener, View.OnClickListener {

    public static final String EXTRA_CHANNEL_ID = "channle_id";

    public static final String EXTRA_CONTROL = "control";

    public static final String EXTRA_TITLE = "title";

    public static final String EXTRA_CHANNEL_TYPE = "extra_channle_type";

    /**
     * Multi-select state, changed only through setEditMode; it stays false while the bound list
     * has no rows.
     */
    boolean editMode = false;

    private TextView titleView;

    private ListView listView;

    private TextView settingText;

    private View moreButton;

    private TextView selectAllButton;

    private TextView deleteButton;

    public int channelId;

    private int control;

    private ImageButton editButton;

    private View deleteLayout;

    private StorageSizeView storageView;

    DownloadedListAdapter adapter;

    Cursor cursor;

    DownloadItemClickListener clickListener;

    /**
     * Created with the object, so onDestroy has an instance to unregister even when onCreate
     * returned before registering it.
     */
    private BroadcastReceiver receiver = new DownloadFolderReceiver(this);

    ChannelDetail channelDetail = null;

    /**
     * Starts as "" but is replaced by getStringExtra, which can be null; loadCursor only compares
     * it with "2" and "3", so null takes the _id ordering.
     */
    private String channelType = "";

    final void afterLoad() {
    }

    /**
     * The first back press only leaves edit mode; the activity closes on the next one.
     */
    public void onBackPressed() {
        if (editMode) {
            setEditMode(false);
        } else {
            super.onBackPressed();
        }
    }

    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            // The positive button deletes the selected rows and then falls through to default, so
            // every dialog button ends by leaving edit mode.
            case DialogInterface.BUTTON_POSITIVE:
                if (adapter != null)
                    adapter.deleteSelected();
            default:
                setEditMode(false);
                break;
        }
    }

    public void onClick(View v) {
        Toast.makeText(this, "Todo", Toast.LENGTH_SHORT).show();
    }

    public boolean onContextItemSelected(MenuItem item) {
        return false;
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.download_folder_activity);
        TextView header = (TextView) findViewById(R.id.download_title);
        listView = (ListView) findViewById(R.id.download_list);
        listView.setEmptyView(findViewById(R.id.download_empty));
        listView.setOnCreateContextMenuListener(this);
        editButton = (ImageButton) findViewById(R.id.edit_btn);
        editButton.setOnClickListener(new DownloadFolderEditClickListener(this));
        titleView = (TextView) findViewById(R.id.download_title);
        deleteLayout = findViewById(R.id.delete_layout);
        selectAllButton = (TextView) findViewById(R.id.select_all_button);
        selectAllButton.setOnClickListener(new DownloadFolderToggleClickListener(this));
        deleteButton = (TextView) findViewById(R.id.delete_button);
        deleteButton.setOnClickListener(new DownloadFolderDialogClickListener(this));
        findViewById(R.id.download_list).setVisibility(View.GONE);

        // Both ids default to -1, which is also the marker tested below, so an extra explicitly
        // set to -1 counts as absent.
        channelId = -1;
        control = -1;
        Intent localIntent = getIntent();
        if (localIntent != null) {
            channelId = localIntent.getIntExtra(EXTRA_CHANNEL_ID, -1);
            control = localIntent.getIntExtra(EXTRA_CONTROL, -1);
            String title = localIntent.getStringExtra(EXTRA_TITLE);
            if (!TextUtils.isEmpty(title)) {
                header.setText(title);
            }
            channelType = localIntent.getStringExtra(EXTRA_CHANNEL_TYPE);
        }
        // Returning here skips the more button, the storage view, the cursor load and the receiver
        // registration.
        if (channelId == -1 || control == -1) {
            LogUtils.error("channelId == -1 || control == -1");
            finish();
            return;
        }

        moreButton = findViewById(R.id.download_more_btn);
        moreButton.setOnClickListener(new DownloadFolderSeriesClickListener(this));
        settingText = (TextView) findViewById(R.id.download_set_text);

        storageView= (StorageSizeView)findViewById(R.id.storage_size_view);
        storageView.updateStorageSize();

        loadCursor();
        registerDownloadReceiver();
    }

    protected void onDestroy() {
        super.onDestroy();
        unregisterDownloadReceiver();
    }

    protected void onResume() {
        super.onResume();
        // Posted on the list view, so the refresh runs on the UI thread 1500 ms after each resume.
        listView.postDelayed(new DownloadFolderRefreshRunnable(this), 1500);
    }

    /**
     * If the list has an adapter with no rows, edit mode is forced off whatever flag says; with no
     * adapter at all (control other than 3) flag is taken as given. Turning the mode off also
     * clears the selection. The header views are then switched by the resulting editMode, not by
     * flag.
     */
    final void setEditMode(boolean flag) {
        if (listView.getAdapter() != null
                && listView.getAdapter().isEmpty()) {
            editMode = false;
        } else {
            editMode = flag;
            if (adapter != null) {
                adapter.setSelectMode(flag);
                adapter.notifyDataSetChanged();
            }
            if (clickListener != null)
                clickListener.setSelectMode(flag);
        }
        if (!flag && adapter != null) {
            adapter.selectedItems.clear();
            adapter.notifyDataSetChanged();
        }
        if (editMode) {
            editButton.setVisibility(View.GONE);
            titleView.setText(R.string.select_item);
            deleteLayout.setVisibility(View.VISIBLE);
            // Edit mode starts with nothing selected, so the delete button is disabled and
            // select-all shows its select label.
            updateDeleteButton(0, false);
            storageView.setVisibility(View.GONE);
        } else {
            editButton.setVisibility(View.VISIBLE);
            titleView.setText(R.string.download_title);
            deleteLayout.setVisibility(View.GONE);
            storageView.setVisibility(View.VISIBLE);
        }
        updateCount();
    }

    /**
     * Example: a count of 3 enables the button and shows the delete string followed by "(3)". A
     * count of 0 or less disables it and drops the number. allSelected only switches the
     * select-all label between its select and unselect texts.
     */
    final void updateDeleteButton(int count, boolean allSelected) {
        if (count > 0) {
            deleteButton.setEnabled(true);
            deleteButton.setText(getString(R.string.delete) + "(" + count + ")");
        } else {
            deleteButton.setEnabled(false);
            deleteButton.setText(getString(R.string.delete));
        }
        if (allSelected) {
            selectAllButton.setText(getString(R.string.unselect_all));
        } else {
            selectAllButton.setText(getString(R.string.select_all));
        }
    }

    /**
     * All three actions go to the one receiver; an IllegalArgumentException from registering is
     * logged, not thrown.
     */
    private void registerDownloadReceiver() {
        try {
            IntentFilter filter = new IntentFilter("android.intent.action.DOWNLOAD_NOTIFY_PPTV");
            filter.addAction("android.intent.action.DOWNLOAD_FULL_PPTV");
            filter.addAction("android.intent.action.DOWNLOAD_NOTEXSIT_PPTV");
            registerReceiver(receiver, filter);
        } catch (IllegalArgumentException e) {
            LogUtils.error("e.getMessage:" + e.getMessage());
        }
    }

    /**
     * Unregistering a receiver that was never registered, as after the early finish in onCreate,
     * throws IllegalArgumentException; it is logged here so onDestroy does not crash.
     */
    private void unregisterDownloadReceiver() {
        try {
            unregisterReceiver(receiver);
        } catch (IllegalArgumentException e) {
            LogUtils.error("e.getMessage:" + e.getMessage());
        }
    }

    private void loadCursor() {
        // Only control 3 loads rows; for any other value no adapter or item listener is set, but
        // edit mode is still reset below.
        if (control == 3) {
            try {
                String sortOrder;
                // Example: titles "10" and "2" sort as 2 then 10 instead of in text order, and _id
                // breaks ties between equal numbers.
                if ("2".equals(channelType) || "3".equals(channelType)) {// 类型为2或3时按video_title数值排序
                    sortOrder = " cast(video_title as int), _id";
                } else {
                    sortOrder = "_id";
                }
                // Rows must match the channel id, have control '3', and have either a null
                // mimetype or one of the three listed types; the four arguments fill the four
                // placeholders in order.
                cursor = MediaQueryHelper.getInstance(this).query(null,
                        "channel_vid == ? AND control == '3' AND (mimetype is null OR mimetype in (?,?,?)  )",
                        new String[]{channelId + "",
                                "video/mp4",
                                "video/mp4-local",
                                "video/virtual"}, sortOrder);
            } catch (Exception e) {
                LogUtils.error(e.toString(), e);
            }
            DownloadFolderEditListener localViewListener = new DownloadFolderEditListener(this);
            // A failed query leaves cursor null because the exception is only logged, and the
            // activity then finishes instead of showing an empty list.
            if (cursor == null) {
                finish();
                return;
            }
            // startManagingCursor ties the cursor's lifecycle to this activity.
            startManagingCursor(cursor);
            adapter = new DownloadedListAdapter(this, cursor);
            adapter.setPosition(channelId);
            adapter.setListener(localViewListener);
            listView.setAdapter(adapter);
            // The click listener reads the same cursor the adapter shows, so list positions map
            // directly to cursor rows.
            clickListener = new DownloadItemClickListener(this, cursor);
            listView.setOnItemClickListener(new DownloadFolderItemClickListener(this));
        }

        setEditMode(false);
        afterLoad();
    }

    public void updateCount() {
        if (adapter != null) {
            adapter.selectedItems.size();
        }
    }

}
