/*
 * List adapter for downloaded videos in the player's selection panel, one DownloadInfo per row.
 * compact chooses the row shape: full-width rows 48dp tall with two lines of vertically centred
 * text, or 50 by 36dp tiles with one centred line and a tile background. Played items get grey
 * text, and the item whose videoId equals playingVideoId is marked with blue text in compact mode
 * or with a playing icon and no text otherwise.
 */
package com.zalnera.androidphone.ui.videoplayer.layout;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.pplauncher3.R;
import com.zalnera.android.download.provider.DownloadInfo;

import java.util.List;

public class PlayerLocalAdapter extends BaseAdapter {
	private float density;
	private List<DownloadInfo> downloads;
	private boolean compact;
	private LayoutInflater inflater;
	private long playingVideoId;

	public PlayerLocalAdapter(Context context, List<DownloadInfo> downloads, boolean compact) {
		this.downloads = downloads;
		this.density = context.getResources().getDisplayMetrics().density;
        this.compact = compact;
        inflater = LayoutInflater.from(context);
        
	}
	
	/**
	 * A null list gives null; a position outside the list throws from List.get.
	 */
	public DownloadInfo getDownloadInfo(int position) {
        return downloads == null ? null : downloads.get(position);
    }
	
	/**
	 * Starts at 0; the new value shows on rows as getView next binds them.
	 */
	public void setPlayingVideoId(long playingVideoId) {
	    this.playingVideoId = playingVideoId;
	}

	@Override
	public int getCount() {
        return downloads == null ? 0 : downloads.size();
    }

	@Override
	public Object getItem(int position) {
		return getDownloadInfo(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		View v = view;
		if (v == null) {
            v = inflater.inflate(R.layout.player_select_item, parent, false);
        }
		TextView title = (TextView)v.findViewById(R.id.text); 
		DownloadInfo item = getDownloadInfo(position);
		// Sizes are dp times density, e.g. density 2 gives a 100 by 72 pixel tile, or a row 96
		// pixels tall in compact mode.
		int width = (int) (50 * density);
        int height = (int) (36 * density);
        if(compact){
            height = (int) (48 * density);
            title.setLines(2);
            title.setPadding((int) (10 * density), 0, (int) (10 * density), 0);
            title.setGravity(Gravity.CENTER_VERTICAL);
            width = ViewGroup.LayoutParams.MATCH_PARENT;
        } else{
            title.setLines(1);
            title.setGravity(Gravity.CENTER);
        }
        
		v.setLayoutParams(new AbsListView.LayoutParams(width, height));
        title.setText(item.videoTitle);
        if(item.isPlayed){
            title.setTextColor(0xFF828282);
        } else{
            title.setTextColor(0xFFFFFFFF);
        }
		if(!compact){
			// Set on every non-compact bind, so a recycled row that showed the playing icon gets
			// the normal background back.
			v.setBackgroundResource(R.drawable.player_selectbg);
		}
        if(item.videoId == playingVideoId){
		    if(compact){
                title.setTextColor(0xFF1D9BFB);
            } else{
                v.setBackgroundResource(R.drawable.playing_icon);
                title.setText("");
            }
		}
		return v;
    }

}
