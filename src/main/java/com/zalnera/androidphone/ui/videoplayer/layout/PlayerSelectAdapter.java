/*
 * List adapter for the episodes of a video in the player's selection panel. ascending does two
 * jobs: it picks the row shape, full-width two-line rows when true and 50 by 36dp tiles when
 * false, and through getEpisode it decides whether long lists are shown reversed. In downloadMode
 * each row shows the episode's download state from DownloadHelper; otherwise played episodes are
 * greyed and the episode matching currentVideo is highlighted. getCurrentVideoPosition goes
 * through getEpisode, so the index it returns is a display position.
 */
package com.zalnera.androidphone.ui.videoplayer.layout;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.pplauncher3.R;
import com.zalnera.android.data.model.FlaggedVideo;
import com.zalnera.android.data.model.Video;
import com.zalnera.android.download.provider.DownloadHelper;

import java.util.List;

public class PlayerSelectAdapter extends BaseAdapter {
	private float density;
	private List<FlaggedVideo> episodes;
	private boolean ascending;
	private Context context;
	private boolean downloadMode;
	private LayoutInflater inflater;
	private Video currentVideo;

	public PlayerSelectAdapter(Context context, List<FlaggedVideo> episodes, boolean ascending, boolean downloadMode) {
		this.episodes = episodes;
		this.context = context;
		this.density = context.getResources().getDisplayMetrics().density;
		this.ascending = ascending;
		this.downloadMode = downloadMode;
		inflater = LayoutInflater.from(context);
		
	}
	
	/**
	 * Returns the display position of the episode whose vid matches currentVideo; 0 when the list
	 * or current video is null, and episodes.size() when nothing matches.
	 */
	public int getCurrentVideoPosition() {
	    if (episodes == null || currentVideo == null) {
	        return 0;
	    }
	    int position = 0;
        for (int index = 0; index < episodes.size(); index++) {
            Video video = (Video) getEpisode(index);
            if (video != null && video.getVid() == currentVideo.getVid()) {
                return position;
            }
            position++;
        }
        return position;
	}
	
	/**
	 * With ascending false and 60 or more episodes the order is reversed: for 100 episodes,
	 * position 0 reads element 99 and position 99 reads element 0. With fewer than 60, or with
	 * ascending true, positions map straight to the list.
	 */
	public FlaggedVideo getEpisode(int position) {
        return episodes == null ? null : 
            (ascending ? episodes.get(position) : 
                (episodes.size() >= 60 ? episodes.get(episodes.size() - 1 - position) : episodes.get(position)));
    }
	
	public void setCurrentVideo(Video video) {
        this.currentVideo = video;
    }

	@Override
	public int getCount() {
        return episodes == null ? 0 : episodes.size();
    }

	@Override
	public Object getItem(int position) {
		return getEpisode(position);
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
		ImageView tag = (ImageView)v.findViewById(R.id.icon); 
		FlaggedVideo video = getEpisode(position);
		// Sizes are dp times density; e.g. density 3 gives a 150 by 108 pixel tile or a full-width
		// row 144 pixels tall.
		int width = (int) (50 * density);
        int height = (int) (36 * density);
        if(ascending){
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
		if(downloadMode){
            boolean exist = false;
		    // Virtual episodes are looked up by vid alone, others by play code and vid.
		    if(video.isVirtual()){
		        exist = DownloadHelper.isVirtualExist(context, video.getVid());
            }else{
                exist = DownloadHelper.isExist(context,
                        video.getPlayCode(),
                        video.getVid());
            }
            if (exist) {
                int status = 0;
                status = DownloadHelper.getDownloadControl(context, video.getPlayCode(), video.getVid());
                // Status 3 shows the player_downadd icon and, on tiles, blue text and background;
                // any other status shows player_downing with orange styling.
                if (status == 3) {
                    tag.setImageResource(R.drawable.player_downadd);
                    if (!ascending) {
                        title.setTextColor(context.getResources().getColor(R.color.new_blue));
                        v.setBackgroundResource(R.drawable.player_selectbg_blue);
                    }
                } else {
                    tag.setImageResource(R.drawable.player_downing);
                    if (!ascending) {
                        title.setTextColor(context.getResources().getColor(R.color.light_orange));
                        v.setBackgroundResource(R.drawable.player_selectbg_yellow);
                    }
                }
            } else {
                // Resource 0 clears any icon left by a recycled row.
                tag.setImageResource(0);
                if (!ascending) {
                    v.setBackgroundResource(R.drawable.player_selectbg);
                }
                title.setTextColor(0xFFFFFFFF);
            }
            title.setText(video.getTitle());
		} else{
		    title.setText(video.getTitle());
		    // A null flags object counts as not played.
		    if(video.getFlags() != null && video.getFlags().isPlayed()){
                title.setTextColor(0xFF828282);
            } else{
                title.setTextColor(0xFFFFFFFF);
            }
            if(!ascending){
                v.setBackgroundResource(R.drawable.player_selectbg);
            }
            // Comes after the played colour and background so it overrides them: blue text on
            // full-width rows, or a playing icon with the text cleared on tiles.
            if(currentVideo != null && currentVideo.getVid() == video.getVid()){
                if(ascending){
                    title.setTextColor(0xFF1D9BFB);
                } else{
                    v.setBackgroundResource(R.drawable.playing_icon);
                    title.setText("");
                }
            }
		}
		return v;
    }

}
