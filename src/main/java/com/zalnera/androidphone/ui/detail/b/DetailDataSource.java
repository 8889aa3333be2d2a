/*
 * Fetches detail data through the DataService for the given Context: channel detail by the vid
 * string, and live detail by the item's vid converted to text with a false flag.
 */
package com.zalnera.androidphone.ui.detail.b;

import android.content.Context;

import com.zalnera.android.data.DataService;
import com.zalnera.android.data.model.VideoItem;
import com.zalnera.android.data.model.content.ContentListModel;
import com.zalnera.android.data.model.content.ChannelDetail;

public class DetailDataSource {
    
    public ChannelDetail getChannelDetail(Context context , String vid){
        return DataService.get(context).getDipChannelDetail(vid);
    }

    public ContentListModel getLiveDetail(Context context , VideoItem videoItem ){
        return DataService.get(context).getDipLiveDetail(String.valueOf(videoItem.getVid()), false);
    }
}
