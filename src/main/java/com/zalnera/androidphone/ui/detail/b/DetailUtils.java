/*
 * Helpers for the detail screens: paging math and page labels for episode lists, site-code icon
 * lookup, custom toasts, channel lookup and blacklist mode filtering, paged fetching of channel
 * videos, and the rules for download eligibility and single-episode display. paginate relies on
 * getPageCount, and getDisplayMode relies on hasNumericTitle. All methods are static and work from
 * their arguments, apart from config values read through ConfigUtil and data fetched through
 * DataService.
 */
package com.zalnera.androidphone.ui.detail.b;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pplauncher3.R;
import com.zalnera.android.data.DataService;
import com.zalnera.android.data.common.DataCommon;
import com.zalnera.android.data.model.ChannelDetail;
import com.zalnera.android.data.model.FlaggedVideo;
import com.zalnera.android.data.model.Video;
import com.zalnera.android.data.model.VideoAlbum;
import com.zalnera.android.data.model.VideoCollection;
import com.zalnera.android.download.provider.DownloadInfo;
import com.zalnera.android.util.ConfigUtil;
import com.zalnera.android.util.LogUtils;

import java.util.ArrayList;
import java.util.Formatter;
import java.util.List;
import java.util.Locale;

public class DetailUtils {
    /**
     * formatter writes into formatBuilder, so the two share one static buffer for the whole class.
     */
    private static StringBuilder formatBuilder = new StringBuilder();
    private static Formatter formatter = new Formatter(DetailUtils.formatBuilder, Locale.getDefault());

    /**
     * Ceiling division of totalCount by the page capacity rows*cols; e.g. 23 items at 3x4 gives
     * 23/12=1 with remainder 11, so 2 pages. 0 items gives 0 pages, and a zero rows or cols value
     * throws ArithmeticException.
     */
    public static int getPageCount(int totalCount, int pageRows, int pageCols) {
        return totalCount % (pageRows * pageCols) == 0 ? totalCount / (pageRows * pageCols) : (totalCount / (pageRows * pageCols)) + 1;
    }

    /**
     * Maps a numeric site code to its logo drawable; codes with no case, such as 8, 17 to 19, 21
     * or anything above 22, return null, so callers must handle a missing icon.
     */
    public static Drawable getSiteDrawable(Context context, int site) {
        Drawable drawable = null;
        switch (site) {
            case 1:
                drawable = context.getResources().getDrawable(R.drawable.youku);
                break;
            case 2:
                drawable = context.getResources().getDrawable(R.drawable.tudou);
                break;
            case 3:
                drawable = context.getResources().getDrawable(R.drawable.souhu);
                break;
            case 4:
                drawable = context.getResources().getDrawable(R.drawable.sina);
                break;
            case 5:
                drawable = context.getResources().getDrawable(R.drawable.qiyi);
                break;
            case 6:
                drawable = context.getResources().getDrawable(R.drawable.leshi);
                break;
            case 7:
                drawable = context.getResources().getDrawable(R.drawable.tencentvideo);
                break;
            case 9:
                drawable = context.getResources().getDrawable(R.drawable.pps);
                break;
            case 10:
                drawable = context.getResources().getDrawable(R.drawable.xunlei);
                break;
            case 11:
                drawable = context.getResources().getDrawable(R.drawable.tv56);
                break;
            case 12:
                drawable = context.getResources().getDrawable(R.drawable.ku6);
                break;
            case 13:
                drawable = context.getResources().getDrawable(R.drawable.m1905);
                break;
            case 14:
                drawable = context.getResources().getDrawable(R.drawable.fenxing);
                break;
            case 15:
                drawable = context.getResources().getDrawable(R.drawable.pptv);
                break;
            case 16:
                drawable = context.getResources().getDrawable(R.drawable.tianyi);
                break;
            case 20:
                drawable = context.getResources().getDrawable(R.drawable.huashutv);
                break;
            case 22:
                drawable = context.getResources().getDrawable(R.drawable.mangotv);
                break;
        }
        return drawable;
    }

    /**
     * Builds a toast around a custom white-text view on the popup background and shows it at once;
     * returning it lets the caller cancel it early.
     */
    public static Toast makeTipToast(CharSequence text, Context context) {
        Toast toast = new Toast(context);
        LinearLayout linearLayout = new LinearLayout(context);
        TextView txt = new TextView(context);
        txt.setTextColor(Color.WHITE);
        // Padding is 14dp converted to pixels, e.g. 28px at density 2.0.
        float scale = context.getResources().getDisplayMetrics().density;
        txt.setPadding((int) (14 * scale), (int) (14 * scale), (int) (14 * scale), (int) (14 * scale));
        txt.setText(text);
        txt.setGravity(Gravity.TOP | Gravity.LEFT);
        txt.setBackgroundResource(R.drawable.player_popbg);
        linearLayout.addView(txt);
        toast.setView(linearLayout);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
        return toast;
    }

    public static VideoAlbum findItemById(ChannelDetail currentDetail, int channelId) {
        // Returns null for a missing detail or empty channel list, and also when no entry matches.
        if (currentDetail == null || currentDetail.channels == null || currentDetail.channels.isEmpty()) {
            return null;
        }

        // 取最后一个匹配的频道
        VideoAlbum channel = null;      
        // The loop does not stop at the first hit, so when several channels have count equal to
        // channelId the last one wins; null entries are skipped.
        for (VideoAlbum channelX : currentDetail.channels) {
            if (channelX != null && channelX.count == channelId) {
                channel = channelX;
            }
        }

        return channel;        
    }

    /**
     * 判断频道是否在黑名单中
     * 
     * @param context
     * @param mode
     * @param chId
     * @return
     */
    public static String filterBlackChannel(Context context, String mode, String chId) {
        // The result is mode on every path except one: mode is not "1", chId is not in the
        // blacklist, and the configured mode is "1", which forces "1". Any exception falls back to
        // mode.
        try {
            if ("1".equals(mode)) {
                return mode;
            }
            // The blacklist is one string of ids separated by '|'; split takes a regex, hence the
            // escaped pipe. An empty config string leaves blackChannels null and skips the lookup.
            String chs = ConfigUtil.getBlackChannels(context, "");
            String[] blackChannels = null;
            if (!TextUtils.isEmpty(chs)) {
                blackChannels = chs.split("\\|");
            }
            if (blackChannels != null && chId != null) {
                for (String ch : blackChannels) {
                    if (chId.equals(ch)) {
                        return mode;
                    }
                }
            }

            if ("1".equals(ConfigUtil.getCldMode(context, "0"))) {
                return "1";
            }
        } catch (Exception e) {
            return mode;
        }

        return mode;
    }

    /**
     * Builds one label per page from the titles at its first and last position, where begin and
     * end are 1-based. E.g. 23 videos at 12 per page: page 0 covers 1..12, page 1 covers 13..23
     * after end is clamped. Returns null for a null or empty list.
     */
    public static ArrayList<PageItem> paginate(ArrayList<FlaggedVideo> videos, int pageRows, int pageCols) {
        if (videos != null && videos.size() > 0) {
            ArrayList<PageItem> pageItems = new ArrayList<PageItem>();
            int pages = DetailUtils.getPageCount(videos.size(), pageRows, pageCols);
            LogUtils.error("pageCount:" + pages);
            for (int i = 0; i < pages; i++) {
                int begin = (pageRows * pageCols) * i + 1;
                int end = (pageRows * pageCols) * (i + 1);
                if (end > videos.size()) {
                    end = videos.size();
                }
                LogUtils.error("begin:" + begin + "" + "end:" + end);
                PageItem pageItem = new PageItem();
                // A page holding a single video, e.g. 13 videos at 12 per page where page 1 has
                // begin = end = 13, gets only startTitle and keeps endTitle null.
                if (end > begin) {
                    LogUtils.error("end>begin");
                    pageItem.startTitle = videos.get(begin - 1).getTitle();
                    pageItem.endTitle = videos.get(end - 1).getTitle();
                    pageItem.index = i;

                } else {
                    LogUtils.error("end=begin");
                    pageItem.startTitle = videos.get(begin - 1).getTitle();
                    pageItem.index = i;
                }
                pageItems.add(pageItem);

            }
            return pageItems;
        } else {
            return null;
        }

    }

    public static void showLoginTip(Activity activity, String title, String content, int avgQuality) {
        // Shows content as a short toast, or the default login string when content is null.
        Toast.makeText(activity, content == null ? activity.getString(R.string.detail_if_login) : content, Toast.LENGTH_SHORT).show();
    }

    public static void fillVideos(ArrayList<Video> videos, Context context, int channelId, String pageSize) {
        // A null list returns without fetching anything.
        if (videos == null)
            return;

        VideoCollection videollect = null;
        int page = 1;
        // Falls back to "android" when no platform is set.
        String platform = (DataCommon.platform == null) ? "android" : DataCommon.platform.toString();

        // 分页获取视频，最多10页
        while ((videollect = DataService.getVirtualChannel(context, pageSize, "200", "" + page, platform, channelId + "")) != null && page <= 10) {
            ArrayList<Video> result = null;
            // The list is appended to, so entries already in it count toward the total compared
            // with state below.
            if (videollect != null && (result = videollect.findVideos(channelId)) != null)
                videos.addAll(result);

            // A missing or empty result for the channel ends paging, even if later pages exist.
            if (videollect == null || result == null || result.isEmpty())
                break;

            // state is used as the total available; once the list reaches it, no further page is
            // requested. E.g. state 45 with pages of 20 stops after the third page.
            if (videos.size() >= videollect.state) {
                break;
            }
            page++;
        }
        LogUtils.error("fill videos->" + videos.size());
    }

    /**
     * 判断频道下前几集的标题是否是数字
     * 
     * @param channelDetail
     * @return
     */
    public static boolean hasNumericTitle(ChannelDetail channelDetail) {
        // A null detail or video list counts as non-numeric.
        if (channelDetail == null || channelDetail.getVideos() == null)
            return false;

        // 最多检查前4集
        int selectSize = (channelDetail.getVideos().size() <= 4) ? channelDetail.getVideos().size() : 4;
        for (int i = 0; i < selectSize; i++) {

            String title = channelDetail.getVideos().get(i).getTitle();

            // A title of up to four characters that parses as an int returns true at once; a
            // longer title breaks out and returns false; a short non-numeric or null title throws,
            // is caught, and the next video is tried. E.g. titles "abc", "12" give true, while
            // "Episode 1" first gives false.
            try {
                // 只接受不超过四位的数字
                if (title.length() <= 4) {
                    Integer.parseInt(title);
                    return true;
                }
                break;
            } catch (Exception ex) {
            }
        }
        return false;
    }

    public static boolean isDownloadable(List<DownloadInfo> infos) {
        // Only the first entry decides: channelType "2" or "3" blocks download, and anything else,
        // including a null or empty list, allows it.
        if (infos != null && !infos.isEmpty()) {
            DownloadInfo info = infos.get(0);
            if (info != null) {
                if ("2".equals(info.channelType) || "3".equals(info.channelType)) {
                    return false;
                }
            }
        }
        return true;
    }
    /**
     * 符合单集展示策略时返回1，否则返回0
     * @param channelDetail
     * @return
     */
    public static int getDisplayMode(ChannelDetail channelDetail) {
        // Needs a non-empty video list; single mode then applies when the detail is ready, or when
        // its type is "2" or "3" or it has channels and its leading titles are numeric per
        // hasNumericTitle.
        if (channelDetail != null && channelDetail.getVideos() != null && channelDetail.getVideos().size() > 0) {

            boolean isMatchSiglePolicy = channelDetail.isReady() || ((channelDetail.getType().equals("2") || channelDetail.getType().equals("3") || channelDetail.hasChannels()) && hasNumericTitle(channelDetail));

            if ((isMatchSiglePolicy))
                return 1;
        }

        return 0;
    }

}
