/*
 * Shows the episode picker of a detail page: a title line, an optional site filter row, a VIP tag
 * and a selection control chosen by type. setupSelect inflates the layout on first use, picks a
 * default entry with chooseDefaultVideo, and fills the title from the type and vsValue fields. It
 * then either hands new data to the existing BasePlaySelectView or creates one (1 serials, 2
 * variety, otherwise short video) and adds it to select_layout. Nothing is inflated in the
 * constructor, so setSelectedIndex needs a prior setupSelect call.
 */
package com.zalnera.androidphone.ui.detail.layout;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pplauncher3.R;
import com.zalnera.android.data.model.ChannelDetail;
import com.zalnera.android.data.model.FlaggedVideo;
import com.zalnera.androidphone.ui.detail.b.DetailUtils;
import com.zalnera.androidphone.ui.detail.layout.select.BasePlaySelectView;
import com.zalnera.androidphone.ui.detail.layout.select.SerialsSelectView;
import com.zalnera.androidphone.ui.detail.layout.select.ShortVideoSelectView;
import com.zalnera.androidphone.ui.detail.layout.select.VarietySelectView;

import java.util.ArrayList;

public class DetailSelectView extends LinearLayout {
    Context context;
    private ChannelDetail videoInfo;
    private ArrayList<FlaggedVideo> videos;
    private ImageView backButton;
    private LinearLayout selectLayout;
    private TextView titleText;
    private TextView titleSizeText;
    private TextView virtualSiteText;
    private ImageView virtualSiteImage;
    private ImageView virtualSiteArrow;
    private TextView vipText;
    private BasePlaySelectView playSelectView;

    /**
     * -1 means no site index has been set; setupSelect applies video.index only while the value is
     * still -1.
     */
    private int selectedIndex = -1;

    private FlaggedVideo selectedVideo;
    /**
     * Passed into the selection control's constructor; the type argument of setupSelect, not this
     * field, chooses which control class is built.
     */
    private int type;

    private boolean initialized = false;

    /** Constructor */
    public DetailSelectView(final Context context, final int type) {
        super(context);
        this.context = context;
        this.type = type;
    }

    /**
     * Init the select view
     */
    private void initViews() {
        // The flag keeps repeated setupSelect calls from inflating the layout a second time.
        if (!initialized) {
            initialized = true;
            LayoutInflater.from(getContext()).inflate(R.layout.channel_detail_select, this);
            selectLayout = (LinearLayout)findViewById(R.id.select_layout);
            titleText = (TextView)findViewById(R.id.title);
            titleSizeText = (TextView)findViewById(R.id.title_size);
            backButton = (ImageView)findViewById(R.id.detail_select_back);
            backButton.setOnClickListener(new BackClickListener(this));
            virtualSiteText = (TextView)findViewById(R.id.virtual_site);
            virtualSiteImage = (ImageView)findViewById(R.id.virtual_site_image);
            virtualSiteArrow = (ImageView)findViewById(R.id.virtual_site_right_image);

            vipText = (TextView)findViewById(R.id.vip);
        }
    }

    /**
     * Find default video to focus on
     *
     * @param video Main video info
     * @param videos Sub video list
     * @param vid Current playable VID
     * @param bAddRecord true Try next
     *                   false Use the current one
     * @param bVirtual Virtual series
     */
    private void chooseDefaultVideo(ChannelDetail video, ArrayList<FlaggedVideo> videos, long vid, boolean bAddRecord, boolean bVirtual) {
        // The loop keeps the last entry whose vid matches; a vid of -1 matches nothing. It also
        // keeps the last pending entry that did not match, or with bAddRecord the entry after it.
        // Example: pending at indices 2 and 5 of 8 entries with bAddRecord gives index 6; if the
        // pending entry is the final one, it stays.
        FlaggedVideo firstPlayableVideo = null;
        FlaggedVideo targetVideo = null; // Video matching vid
        // Find the one matching vid, else the playable one
        for (int i = 0; i < videos.size(); i++) {
            if (vid != -1 && vid == videos.get(i).vid) {
                targetVideo = videos.get(i);
            } else if (videos.get(i).getFlags().isPending()) {
                firstPlayableVideo = videos.get(i);
                if (bAddRecord) {
                    if (i < videos.size() - 1) {
                        firstPlayableVideo = videos.get(i + 1);
                    }
                }
            }
        }
        // Non-virtual lists, and virtual lists whose type is neither "2" nor "3", prefer the vid
        // match. Virtual lists of type "2" or "3" prefer the pending entry.
        if (!bVirtual || !video.getType().equals("2") && !video.getType().equals("3")) {
            // Prefer the video matching vid over the playable one
            selectedVideo = targetVideo == null ? firstPlayableVideo : targetVideo;
        } else {
            // Virtual series prefer the playable one
            selectedVideo = firstPlayableVideo == null ? targetVideo : firstPlayableVideo;
        }
        // When neither is found, type "2" or "3" with vsValue "4" and a non-empty vsTitle falls
        // back to the last entry, and everything else to the first. The caller ensures the list is
        // non-empty.
        if (selectedVideo == null) {
            if ("4".equals(video.vsValue) && (video.getType().equals("2") || video.getType().equals("3")) && !TextUtils.isEmpty(video.vsTitle)) {
                selectedVideo = videos.get(videos.size() - 1);
            } else {
                selectedVideo = videos.get(0);
            }
        }
    }

    /**
     * Set selected index, trigger filter refresh
     *
     * @param index Index
     */
    public void setSelectedIndex(int index) {
        // Makes the site image, text and arrow visible and fills them from DetailUtils for this
        // index. The views exist only after setupSelect has inflated the layout.
        this.selectedIndex = index;
        virtualSiteImage.setVisibility(View.VISIBLE);
        virtualSiteText.setVisibility(View.VISIBLE);
        virtualSiteArrow.setVisibility(View.VISIBLE);
        virtualSiteText.setText(DetailUtils.findItemById(videoInfo, selectedIndex).title);
        virtualSiteImage.setBackgroundDrawable(DetailUtils.getSiteDrawable(context, selectedIndex));
    }

    /**
     * Set data
     *
     * @param video Main video info
     * @param videos Sub video list
     * @param vid Current playable VID
     * @param type Category
     * @param bAddRecord true Try next
     *                   false Use the current one
     * @param bVirtual Virtual series
     */
    public void setupSelect(ChannelDetail video, ArrayList<FlaggedVideo> videos, long vid, int type, boolean bAddRecord, boolean bVirtual) {
        // Nothing happens when the main video has no videos. A null or empty sub-list instead
        // shows an error toast below.
        if (video.getVideos() != null && !video.getVideos().isEmpty()) {
            this.videoInfo = video;
            this.videos = videos;
            initViews();
            // Update title

            if (videos != null && videos.size() > 0) {
                chooseDefaultVideo(video, videos, vid, bAddRecord, bVirtual);

                // Types other than "2" and "3", or an empty vsTitle, get the generic title.
                // Otherwise vsValue "3" and "4" pick their own title string, and any other vsValue
                // leaves the title as it was.
                if (!video.getType().equals("2") && !video.getType().equals("3") || TextUtils.isEmpty(video.vsTitle)) {
                    // With channels the title shows the total count of the main video's videos.
                    // Without them, titleSizeText shows the bitmask in parentheses, for example "
                    // (12)", and titleText's text is not changed.
                    if (video.hasChannels() && video.getVideos().size() > 0) {
                        titleText.setVisibility(View.VISIBLE);
                        titleText.setTextColor(getResources().getColor(R.color.detail_brief_title));
                        titleText.setTextSize(18);
                        titleText.setText(context.getString(R.string.total_selects, video.getVideos().size()));
                    } else {
                        titleText.setVisibility(View.VISIBLE);
                        titleSizeText.setVisibility(View.VISIBLE);
                        String bitmaskText = " (" + video.getBitmask() + ")";
                        titleSizeText.setTextSize(14);
                        titleSizeText.setText(bitmaskText);
                    }
                } else if ("3".equals(video.vsValue)) { //Quan
                    titleText.setVisibility(View.VISIBLE);
                    titleText.setTextColor(getResources().getColor(R.color.detail_brief_title));
                    titleText.setTextSize(18);
                    titleText.setText(context.getString(R.string.category_cover_quan, video.vsTitle));
                } else if ("4".equals(video.vsValue)){ //Ji
                    titleText.setVisibility(View.VISIBLE);
                    titleText.setTextColor(getResources().getColor(R.color.detail_brief_title));
                    titleText.setTextSize(18);
                    titleText.setText(context.getString(R.string.category_cover_jishu, video.vsTitle));
                }

                // Update filter
                if (video.hasChannels() && selectedIndex == -1) {
                    setSelectedIndex(video.index);
                }


                // The VIP tag is only ever made visible here and is not hidden again by a later
                // call.
                if ("1".equals(video.getVip())) {
                    vipText.setVisibility(View.VISIBLE);
                }

                // Update selection control
                if (playSelectView != null) {
                    playSelectView.setData(videos, video, selectedVideo);
                } else {
                    ScrollView scrollView = null;
                    // Enclosing scroll view, if any
                    if (getParent().getParent() instanceof ScrollView) {
                        scrollView = (ScrollView) getParent().getParent();
                    }
                    // This type is the method argument, which shadows the field; the field
                    // this.type is what the control receives.
                    if (type == 1) {
                        playSelectView = new SerialsSelectView(context, videos, selectedVideo, video, this.type);
                        playSelectView.refresh();
                        selectLayout.addView(playSelectView);
                    } else if (type == 2) {
                        playSelectView = new VarietySelectView(context, videos, selectedVideo, video,  this.type);
                        if (scrollView != null) {
                            ((VarietySelectView)playSelectView).setScrollView(scrollView);
                        }
                        playSelectView.refresh();
                        selectLayout.addView(playSelectView);
                    } else { //Default for short video
                        playSelectView = new ShortVideoSelectView(context, videos, selectedVideo, video,  this.type);
                        if (scrollView != null) {
                            ((ShortVideoSelectView)playSelectView).setScrollView(scrollView);
                        }
                        playSelectView.refresh();
                        selectLayout.addView(playSelectView);
                    }
                }
            } else {
                // Reached when the main video has videos but the sub-list is null or empty.
                Toast.makeText(getContext(), R.string.detail_load_detail_error, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
