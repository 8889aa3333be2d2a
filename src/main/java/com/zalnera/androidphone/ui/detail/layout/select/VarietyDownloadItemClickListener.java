/*
 * Toggles a variety episode's download selection when a row in the variety download view is
 * tapped, then hands owner.selection's list to downloadAdapter and notifies the owner's selection
 * listener. Null or already-downloaded rows are left unchanged.
 */
package com.zalnera.androidphone.ui.detail.layout.select;

import android.view.View;
import android.widget.AdapterView;

import com.zalnera.android.data.model.FlaggedVideo;

import java.util.List;

/** 
 * 点击综艺分期时切换其下载选中状态
 * */ 
class VarietyDownloadItemClickListener implements AdapterView.OnItemClickListener {
    
        final VarietyDownloadView owner;
        
    VarietyDownloadItemClickListener(VarietyDownloadView mVarietyDownloadView){
            this.owner = mVarietyDownloadView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // position must index downloadAdapter.getVideos(). Null and already-downloaded items cannot
        // be toggled.
        FlaggedVideo selectedInDownload = (FlaggedVideo) owner.downloadAdapter.getVideos().get(position);

        if (selectedInDownload == null) {
            return;
        }

        if (owner.downloadAdapter.isDownloaded(selectedInDownload)) {
            return;
        }

        // Toggling flips membership, so tapping the same row twice leaves the selection as before.
        owner.selection.toggleSelection(selectedInDownload); // 切换选中状态

        // The adapter gets the full current selection after each change so its checked rows stay
        // in step.
        owner.downloadAdapter.setSelectedVideos((List) owner.selection.getSelected());
        owner.selectListener.onSelectionChanged();
    }
    
    
};
