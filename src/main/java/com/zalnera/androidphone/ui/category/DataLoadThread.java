/*
 * Background load of the category list. On a first load it posts cached data from DataService at
 * once, then requests the server copy, passing the refreshing flag. A pull-to-refresh skips the
 * cache step. Each result is filtered to "t_cate_1" items and sent to the activity's handler as a
 * message.
 */
package com.zalnera.androidphone.ui.category;

import android.os.Message;

import com.zalnera.android.data.DataService;
import com.zalnera.android.data.model.BaseResponse;
import com.zalnera.android.data.model.group.ChannelGroup;
import com.zalnera.androidphone.utils.TabBarUtils;

import java.util.ArrayList;

class DataLoadThread extends Thread {

	final CategoryActivity activity;
	
	DataLoadThread(CategoryActivity activity) {
		this.activity = activity;
	}
	
	private void loadData() {
		
		// Skipped during a pull so the cached list does not briefly replace the one on screen.
		if(!activity.refreshing) {
			ChannelGroup localGroup = DataService.get(activity.activity).getLocalData("app://aph.example/v4/cate");
			handleResult(localGroup,true);
		}
		
		ChannelGroup serverGroup = DataService
				.get(activity.activity).getModuleLists("app://aph.example/v4/cate",activity.refreshing,true);	
		handleResult(serverGroup,false);
	}
	
	// Local results only report data; a failure is reported for the server result
	private void handleResult(ChannelGroup channelGroup,boolean islocal) {
        ArrayList<BaseResponse> list = TabBarUtils.findItemsByType(channelGroup != null ? channelGroup.movies :null, "t_cate_1");
        // A first load can post two what 0 messages, cache then server, and the second replaces
        // the first list. An empty cache posts nothing, and an empty server result posts what 1.
        if (list != null && list.size() !=0) {
            Message message = new Message();
            message.what = 0;
            message.obj = list;
            activity.handler.sendMessage(message); 
        }else if(!islocal){
        	Message message = new Message();
        	message.what = 1;
        	activity.handler.sendMessage(message);        	
        }	
	}
	
	@Override
	public void run() {
		super.run();
		loadData();
	}
	
}
