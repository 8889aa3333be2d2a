/*
 * Hosts three DownloadListFragment tabs in a ViewPager (index 0 downloaded, 1 downloading, 2
 * local), all sharing one DownloadListEditListener. onCreate must run initViews, initPager and
 * handleIntent in that order, since the pager and its adapter have to exist before a tab is
 * selected. Edit mode is delegated to the fragment at currentTab, and its answer decides the
 * header, delete bar and storage view. Each onResume broadcasts a media scan request and reloads
 * all three fragments. The scan-complete receiver registered in initPager is released in
 * onDestroy.
 */
package com.zalnera.androidphone.ui.download;

import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.android.pplauncher3.R;
import com.zalnera.android.download.provider.DownloadHelper;
import com.zalnera.android.util.ConfigUtil;
import com.zalnera.androidphone.layout.StorageSizeView;

@SuppressWarnings("deprecation")
public class DownloadListActivity extends FragmentActivity
        implements DialogInterface.OnClickListener, View.OnClickListener {

    View downloadingTab;

    View downloadedTab;
    View localTab;

    private ViewPager viewPager;

    /**
     * Holds what the current fragment last returned from setEditMode.
     */
    private boolean editMode = false;

    private TextView titleView;

    private TextView selectAllButton;

    private TextView deleteButton;

    /**
     * Filled only by selectDefaultTab, together with downloadedCount, to choose the first tab.
     */
    private int downloadingCount;

    private int downloadedCount;

    private ImageButton editButton;

    private View deleteLayout;

    StorageSizeView storageView;

    DownloadListFragment downloadedFragment;
    DownloadListFragment downloadingFragment;
    DownloadListFragment localFragment;

    private BroadcastReceiver scanReceiver = new DownloadListScanReceiver(this);

    private DownloadListPagerAdapter pagerAdapter;

    /**
     * Pager position used by currentFragment; it is 0 until selectTab sets it.
     */
    int currentTab;

    @Override
    public void onBackPressed() {
        // The first back press leaves edit mode. Without a parent activity the activity finishes
        // directly; otherwise the default back handling runs.
        if (editMode) {
            setEditMode(false);
        } else {
            if (getParent() == null) {
                finish();
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        DownloadListFragment fragment = currentFragment();
        switch (which) {
            // The positive button has the current fragment finish the edit and then falls through,
            // so every button ends edit mode.
            case DialogInterface.BUTTON_POSITIVE:
                if (fragment != null)
                    fragment.finishEdit();
            default:
                setEditMode(false);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.edit_btn:
                setEditMode(true);
                break;
            case R.id.download_local_tab: {
                selectTab(2);
            }
            break;
            case R.id.download_downloaded_tab: {
                selectTab(0);
            }
            break;
            case R.id.select_all_button:
                selectAllInCurrent();
                break;
            case R.id.delete_button:
                showDeleteDialog();
                break;
            // The downloading tab shares the default branch, so any view id not listed above also
            // selects tab 1.
            case R.id.download_downloading_tab:
            default: {
                selectTab(1);
            }
            break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.download_activity);
        initViews();
        initPager();
        handleIntent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (scanReceiver != null) {
            unregisterReceiver(scanReceiver);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume requests a shallow media scan, then reloads all three tabs and the storage
        // figure.
        sendMediaScan();
        refreshAll();
    }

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
     * The fragment's return value, not flag, sets the mode, so a false answer to true keeps the
     * normal header. With no fragment, editMode keeps its previous value.
     */
    final void setEditMode(boolean flag) {
        DownloadListFragment f = currentFragment();
        if (f != null) {
            editMode = f.setEditMode(flag);
        }
        if (editMode) {
            editButton.setVisibility(View.GONE);
            titleView.setText(R.string.select_item);
            deleteLayout.setVisibility(View.VISIBLE);
            // Edit mode starts with nothing selected, so the delete button is disabled.
            updateDeleteButton(0, false);
            storageView.setVisibility(View.GONE);
        } else {
            editButton.setVisibility(View.VISIBLE);
            titleView.setText(R.string.download_title);
            deleteLayout.setVisibility(View.GONE);
            storageView.setVisibility(View.VISIBLE);
        }
    }

    private void initViews() {
        editButton = (ImageButton) findViewById(R.id.edit_btn);
        editButton.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.download_title);
        deleteLayout = findViewById(R.id.delete_layout);
        selectAllButton = (TextView) findViewById(R.id.select_all_button);
        selectAllButton.setOnClickListener(this);
        deleteButton = (TextView) findViewById(R.id.delete_button);
        deleteButton.setOnClickListener(this);

        downloadingTab = findViewById(R.id.download_downloading_tab);
        downloadingTab.setOnClickListener(this);
        downloadedTab = findViewById(R.id.download_downloaded_tab);
        downloadedTab.setSelected(true);
        downloadedTab.setOnClickListener(this);
        localTab = findViewById(R.id.download_local_tab);
        localTab.setOnClickListener(this);

        viewPager = (ViewPager) findViewById(R.id.view_pager);

        storageView = (StorageSizeView) findViewById(R.id.storage_size_view);
    }

    /**
     * Only the scan-complete action is handled; initPager registers it once.
     */
    private void registerScanReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action.local.video.scan.complete");
        registerReceiver(scanReceiver, intentFilter);
    }

    private void initPager() {
        // One listener instance serves all three fragments; the int passed to each fragment
        // matches the tab index used by selectTab.
        DownloadListEditListener listener = new DownloadListEditListener(this);
        downloadedFragment = new DownloadListFragment(this,
                0, listener);
        downloadingFragment = new DownloadListFragment(this,
                1, listener);
        localFragment = new DownloadListFragment(this,
                2, listener);
        pagerAdapter = new DownloadListPagerAdapter(this,
                getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(new DownloadListPageChangeListener(this));
        registerScanReceiver();
    }

    /**
     * Returns whatever the pager adapter gives for currentTab, cast to DownloadListFragment; it
     * returns null only while pagerAdapter is unset.
     */
    final DownloadListFragment currentFragment() {
        if (pagerAdapter != null) {
            return (DownloadListFragment) pagerAdapter.getItem(currentTab);
        }
        return null;
    }

    /**
     * Sends the scan request as a broadcast with a maximum depth of 1; nothing here waits for it
     * to finish.
     */
    private void sendMediaScan() {
        Intent i = new Intent(
                "com.zalnera.action.MEDIA_MOUNTED");
        i.putExtra("android.ppmedia.service.MediaScannerService.INTENT_KEY_MAX_DEPTH", 1);
        sendBroadcast(i);
    }

    /**
     * ACTION_SELECT opens the downloading tab, ACTION_OFFLINE the downloaded tab, and ACTION_LINK
     * the tab in its "tab" extra (default 0). A missing intent or any other action falls back to
     * selectDefaultTab.
     */
    private void handleIntent() {
        Intent intent = getIntent();
        if (intent != null && "com.zalnera.androidphone.ACTION_SELECT".equals(intent.getAction())) {
            selectTab(1);
        } else if (intent != null && "ACTION_OFFLINE".equals(intent.getAction())) {
            selectTab(0);
        } else if (intent != null && "ACTION_LINK".equals(intent.getAction())) {
            int tab = intent.getIntExtra("tab", 0);
            selectTab(tab);
        } else {
            selectDefaultTab();
        }
    }

    /**
     * Example: 0 downloading and 4 downloaded opens tab 0; 2 downloading opens tab 1 whatever the
     * downloaded count; with nothing in either, tab 1 is also chosen.
     */
    private void selectDefaultTab() {
        downloadingCount = DownloadHelper.getDownloadingNum(this);
        downloadedCount = DownloadHelper.getDownloadedNum(this);
        if (downloadingCount > 0) {
            selectTab(1);
        } else if (downloadedCount > 0) {
            selectTab(0);
        } else {
            selectTab(1);
        }
    }

    /**
     * Reloads every tab, not only the visible one, and then the storage figure.
     */
    private void refreshAll() {
        downloadedFragment.reload();
        downloadingFragment.reload();
        localFragment.reload();
        storageView.updateStorageSize();
    }

    /**
     * The dialog comes from DeleteDialogHelper as a support DialogFragment and is shown under the
     * tag "v4dialog".
     */
    private void showDeleteDialog() {
        DeleteDialogHelper helper = new DeleteDialogHelper();
        DialogFragment deleteDialogFragment = (DialogFragment) helper.createDelegate(true);
        deleteDialogFragment.show(getSupportFragmentManager(), "v4dialog");
    }

    private void selectAllInCurrent() {
        DownloadListFragment f = currentFragment();
        if (f != null) {
            f.toggleAllSelection();
        }
    }

    public void refreshStorage() {
        storageView.updateStorageSize();
    }

    // 0: 已下载, 1: 下载中, 2: 本地
    public void selectTab(int index) {
        // A valid index updates currentTab, stores it through ConfigUtil and jumps the pager there
        // without smooth scrolling. Any other index, such as an ACTION_LINK tab of 5, changes
        // nothing.
        switch (index) {
            case 0:
                currentTab = 0;
                ConfigUtil.setLastSelectedDownloadTab(this,
                        0);
                viewPager.setCurrentItem(0, false);
                break;
            case 1:
                currentTab = 1;
                ConfigUtil.setLastSelectedDownloadTab(this,
                        1);
                viewPager.setCurrentItem(1, false);
                break;
            case 2:
                currentTab = 2;
                ConfigUtil.setLastSelectedDownloadTab(this,
                        2);
                viewPager.setCurrentItem(2, false);
                break;
        }
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 0 with RESULT_OK refreshes the storage figure; other results are
        // ignored.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            storageView.updateStorageSize();
        }
    }
}
