/*
 * Renders the rows for a video download picker. Each row shows the title plus icons for download
 * state and selection. getView asks DownloadHelper whether a video already exists locally and
 * reads its control state. Rows found locally get a status icon and colour and are never drawn as
 * selected. Other rows show a check mark, or an enlarged corner icon, when their video is in the
 * list passed to setSelectedVideos. The owning view controls that list.
 */
package com.zalnera.androidphone.ui.detail.layout.select;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.pplauncher3.R;
import com.zalnera.android.data.model.FlaggedVideo;
import com.zalnera.android.data.model.Video;
import com.zalnera.android.download.provider.DownloadHelper;
import com.zalnera.android.util.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

public class VideosDownAdapter extends BaseAdapter {

    private Context context;

    /**
     * selectedVideos stays null until setSelectedVideos is called, and isSelected treats null as
     * nothing selected.
     */
    private List<FlaggedVideo> videos, selectedVideos;

    private LayoutInflater inflater;

    private boolean showCheckMark;

    public VideosDownAdapter(Context context, List<FlaggedVideo> videos, boolean showCheckMark, BasePlaySelectView view) {
        this.videos = videos;
        this.context = context;
        this.showCheckMark = showCheckMark;
        this.inflater = LayoutInflater.from(context);
    }
    private boolean isSelected(Video video){
        // Membership uses the list's contains, so it depends on the videos' equals.
        return selectedVideos!=null&&selectedVideos.contains(video);
    }
    public Video getVideo(int position) {
        // Returns null when no list is set; otherwise it reads the item at the position, which
        // must be in range.
        return videos == null ? null : showCheckMark ? (videos.get(position)) : videos.get(position);
    }

    public List<FlaggedVideo> getVideos() {
        return videos;
    }

    /**
     * Swaps the list reference and redraws; the selection list is left as it is.
     */
    public void setVideos(ArrayList<FlaggedVideo> videos) {
        this.videos = videos;
        notifyDataSetChanged();
    }

    public void setSelectedVideos(List<FlaggedVideo> selectedVideos) {
        this.selectedVideos = selectedVideos;
        notifyDataSetChanged();
    }

    /**
     * Virtual videos are looked up by vid alone; all others by play code and vid.
     */
    public boolean isDownloaded(Video v) {
        if(v.isVirtual()) {
            return DownloadHelper.isVirtualExist(context, v.getVid());
        } else {
            return DownloadHelper.isExist(context, v.getPlayCode(), v.getVid());
        }
    }

    @Override
    public int getCount() {
        return videos == null ? 0 : videos.size();
    }

    @Override
    public Object getItem(int position) {
        return getVideo(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses recycled rows, so every branch below has to reset each icon, colour and
        // background it may have changed earlier.
        if (null == convertView) {
			convertView = inflater.inflate(R.layout.serials_down_item, parent, false);
		}

		TextView text = (TextView) convertView.findViewById(R.id.text);
		ImageView icon = (ImageView) convertView.findViewById(R.id.icon);
        ImageView checkMark = (ImageView) convertView.findViewById(R.id.variety_icon);
		ImageView foreground = (ImageView) convertView.findViewById(R.id.foreground);

        Video video = getVideo(position);
		// Default row height is (screen width - 64 dp) / 5 × 0.6. For example, 1920 px with 64 dp
		// = 128 px gives 1792 / 5 = 358 (integer division), times 0.6 = 214.8, cast to 214 px.
		int hei=(int) ((DisplayUtil.screenWidthPx(context) - DisplayUtil.dip2px(context,64.0))/5 * 0.6);

		text.setText(video.getTitle());
		// Check-mark mode replaces the computed height with a fixed 40 dp row, matching the 40 dp
		// per row used by adjustListHeight.
		if(showCheckMark){
            checkMark.setVisibility(View.VISIBLE);
            text.setLines(1);
            hei=DisplayUtil.dip2px(context, 40.0);
            text.setPadding(DisplayUtil.dip2px(context,8.0), 0, DisplayUtil.dip2px(context,16.0), 0);
            text.setGravity(Gravity.CENTER_VERTICAL);
            icon.setImageResource(R.drawable.non_chosse);
        }else{
            checkMark.setVisibility(View.GONE);
            text.setLines(1);
        }
		// The status icon is 40% of the row height. At 40 dp and density 2 that is 80 × 0.4 = 32
		// px.
		icon.setLayoutParams(new FrameLayout.LayoutParams((int) (hei * 0.4), (int) (hei * 0.4), Gravity.BOTTOM | Gravity.RIGHT));
		convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, hei));

		// Downloaded rows take this branch, so they never show the selection mark. A control value
		// of 3 gets the downadd icon and blue text; any other value gets the downing icon and
		// orange text.
		if (isDownloaded(video)) {
            if(DownloadHelper.getDownloadControl(context, video.getPlayCode(), video.getVid()) == 3){
                icon.setImageResource(R.drawable.player_downadd);
                text.setTextColor(context.getResources().getColor(R.color.detail_blue));
            }else{
                icon.setImageResource(R.drawable.player_downing);
                text.setTextColor(context.getResources().getColor(R.color.light_orange));
            }
			// Clears the check mark a recycled row may still carry.
			checkMark.setImageResource(0);
			foreground.setBackgroundResource(0);
		} else {
			text.setTextColor(context.getResources().getColor(R.color.detail_brief_content));
			icon.setImageResource(0);
			foreground.setBackgroundResource(0);
            if(!showCheckMark){
                convertView.setBackgroundResource(R.drawable.detail_select_list_item_background);
            }else{
                // Clears any list-item background left from a recycled row while in check-mark
                // mode.
                convertView.setBackgroundColor(0);
                checkMark.setImageResource(R.drawable.non_chosse);
            }
			if(isSelected(video)){
                if(showCheckMark){
                    checkMark.setImageResource(R.drawable.choose);
                }else{
                    // Without check marks the selection appears as a larger corner icon, 60% of
                    // the row height instead of 40%.
                    icon.setLayoutParams(new FrameLayout.LayoutParams((int) (hei * 0.6), (int) (hei * 0.6), Gravity.BOTTOM | Gravity.RIGHT));
                    icon.setImageResource(R.drawable.choose);
                }
			}
		}
        return convertView;
    }

    @Override
    public void notifyDataSetChanged() {

        super.notifyDataSetChanged();
    }
}
