/*
 * Toggles an episode's download selection when a row in the serials download view is tapped. It
 * then pushes the new selection into the adapter and notifies the owner's selection listener so
 * the panel can refresh; null and already-downloaded rows are ignored.
 */
package com.zalnera.androidphone.ui.detail.layout.select;

import android.view.View;
import android.widget.AdapterView;

import com.zalnera.android.data.model.FlaggedVideo;

import java.util.List;

/** 
 * 点击分集时切换其下载选中状态
 * */ 
class SerialsDownloadItemClickListener implements AdapterView.OnItemClickListener {
    
        final SerialsDownloadView owner;
        
    SerialsDownloadItemClickListener(SerialsDownloadView mSerialsDownloadView){
            this.owner = mSerialsDownloadView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // position must index owner.adapter.getVideos(), not the parent view. Null and
        // already-downloaded items cannot be toggled.
        FlaggedVideo selectedInDownload = (FlaggedVideo) owner.adapter.getVideos().get(position);

        if (selectedInDownload == null) {
            return;
        }

        if (owner.adapter.isDownloaded(selectedInDownload)) {
            return;
        }

        // Toggling flips membership, so a second tap on the same row deselects it.
        owner.downloadManager.toggleSelection(selectedInDownload); // 切换选中状态

        // The adapter is handed the store's list after every toggle so its checked rows match the
        // store.
        owner.adapter.setSelectedVideos((List) owner.downloadManager.getSelected());

        owner.selectListener.onSelectionChanged();
    }
    
    
};
