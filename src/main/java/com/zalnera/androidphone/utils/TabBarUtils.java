/*
 * Prepares header tabs for the main pages and opens items chosen from them. selectHeaderTab picks
 * the first head of a given header type and trims its items in place, using filterVisibleItems and
 * getItemLimit. buildHeaderOne and buildLogoHeader make local heads of the two header types.
 * openNativeLink passes player links to playVideoFromLink, which parses the query and posts a
 * LiveAlarmEvent on EventBus. openDetailFromUrl parses a link's query and opens its detail through
 * a new DetailController.
 */
package com.zalnera.androidphone.utils;

import de.greenrobot.event.EventBus;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.zalnera.android.data.model.BaseResponse;
import com.zalnera.android.data.model.ChannelInfo;
import com.zalnera.android.data.model.Video;
import com.zalnera.android.data.model.VideoItem;
import com.zalnera.android.data.model.group.CategoryItem;
import com.zalnera.android.data.model.group.ChannelHead;
import com.zalnera.android.network.ParseUtil;
import com.zalnera.android.util.ConfigUtil;
import com.zalnera.android.util.LogUtils;
import com.zalnera.androidphone.LiveAlarmEvent;

import java.net.URLDecoder;
import java.util.ArrayList;

public class TabBarUtils {

    /**
     * 从responsebody中获取头部数据
     * @param context
     * @param list
     * @param url 
     * @param headType t_header_1 或 t_header_2
     * @return 返回null或者匹配的头部
     */
    public static ChannelHead selectHeaderTab(Context context, ArrayList<ChannelHead> list, String url, String headType) {
        // Only the types t_header_1 and t_header_2 are handled; any other headType, or a null or
        // empty list, gives null. A matching head with no usable items does not end the scan, so a
        // later head with the same tid can still be returned.
        if(list != null && list.size() != 0) {
            for(int i = 0; i < list.size(); ++i) {
                ChannelHead ch = list.get(i);
                if ("t_header_1".equals(headType) && headType.equals(ch.tid)) {
                    // The filtered list is new, so clearing ch.dataList below leaves these items
                    // intact.
                    ArrayList<CategoryItem> items = filterVisibleItems(context, (ArrayList<CategoryItem>)ch.dataList);
                    if (items != null && items.size() > 0) {
                        int n = items.size();
                        int limit = getItemLimit(url);
                        // With six visible items on the home page the limit is 4 and the first
                        // four are kept. With an empty url the limit is 0, so any n exceeds it and
                        // the head comes back with an empty list.
                        if (n > limit) {
                            ArrayList<CategoryItem> newItems = new ArrayList<CategoryItem>();
                            for(int j = 0; j < limit; ++j) {
                                newItems.add(items.get(j));
                            }
                            // The head is changed in place: its old list is emptied and replaced,
                            // so the caller's list of heads sees the trimmed items.
                            ch.dataList.clear();
                            ch.dataList = newItems;
                            return ch;
                        }
                        else {
                            ch.dataList.clear();
                            ch.dataList = items;
                            return ch;
                        }
                    }
                }
                else if ("t_header_2".equals(headType) && headType.equals(ch.tid)) {
                    ArrayList<CategoryItem> items = (ArrayList<CategoryItem>)ch.dataList;
                    ArrayList<CategoryItem> newItems = new ArrayList<CategoryItem>();
                    if (items != null && items.size() > 0) {
                        // The first item is copied before clear, since items and ch.dataList are
                        // the same list.
                        newItems.add(items.get(0));
                        ch.dataList.clear();
                        ch.dataList = newItems;
                        return ch;
                    }
                }
            }
        } 
        return null;
    }
    
    /**
     * Only the home, category and discover page URLs give a head; any other url returns null. The
     * three items are native links in the order download, record, search.
     */
    public static ChannelHead buildHeaderOne(String url) {
        ChannelHead container = null;
        if ("app://aph.example/v4/home".equals(url) || "app://aph.example/v4/cate".equals(url)
                || "app://aph.example/v4/discover".equals(url)) {
            container = new ChannelHead();
            if ("app://aph.example/v4/home".equals(url)) {
                container.title = "Home_Topbar";
            } else if ("app://aph.example/v4/cate".equals(url)) {
                container.title = "channel_Topbar";
            } else if ("app://aph.example/v4/discover".equals(url)) {
                container.title = "Find_Topbar";
            }
            container.tid = "t_header_1";

            ArrayList<CategoryItem> items = new ArrayList<CategoryItem>();
            CategoryItem item = new CategoryItem();
            item.target = "download";
            item.source = "native";
            item.link = "app://aph.example/v4/cache/cached";
            item.extra = "";
            items.add(item);

            item = new CategoryItem();
            item.target = "record";
            item.source = "native";
            item.link = "app://aph.example/v4/history";
            item.extra = "";
            items.add(item);

            item = new CategoryItem();
            item.target = "search";
            item.source = "native";
            item.link = "app://aph.example/v4/search";
            item.extra = "";
            items.add(item);
            container.dataList = items;
        }
        return container;
    }
    
    /**
     * Returns null for a null or empty input, otherwise a new list that may be empty.
     */
    private static ArrayList<CategoryItem> filterVisibleItems(Context context, ArrayList<CategoryItem> items) {
        ArrayList<CategoryItem> newItems = new ArrayList<CategoryItem>();
        if (items != null && items.size() > 0) {
            for(int i = 0; i < items.size(); ++i) {
                CategoryItem item = items.get(i);
                // Items lacking a source or link are dropped. Game items and unknown targets pass,
                // and appstore items pass only when app recommendation is enabled in ConfigUtil.
                if (item != null
                        && !TextUtils.isEmpty(item.source)
                        && !TextUtils.isEmpty(item.link)) {
                    if ("game".equals(item.target)) {
                        newItems.add(item);
                    } else if ("appstore".equals(item.target)) {
                        if (ConfigUtil.isAppRencommendEnabled(context)) {
                            newItems.add(item);
                        }
                    } else {
                        newItems.add(item);
                    }
                }
            }
            return newItems;
        }
        return null;
    }
    
    /**
     * 从responsebody中根据类型找出Items数据
     * @param list
     * @param type 类型
     * @return 返回null或者该类型的Items
     */
    public static ArrayList<BaseResponse> findItemsByType(ArrayList<ChannelHead> list, String type) {
        // Returns the first matching head's own dataList, not a copy, so edits show in that head;
        // null if the list is null or no tid matches.
        if(list != null) {
            for(int i = 0; i < list.size(); ++i) {
                ChannelHead  th = (ChannelHead)list.get(i);
                if(th.tid.equals(type)) {
                    return (ArrayList) th.dataList;
                }
            }
        }
        return null;
    }
    
    
    
    public static void openNativeLink(Context context, CategoryItem item, int view_from) {
        // Only native items with a link are handled. Matching is by substring in this order: a
        // category link does nothing, a half-screen player link plays with show_player 1 and a
        // full-screen one with 0. Other links are ignored.
        if (item != null
                && "native".equals(item.source)
                && !TextUtils.isEmpty(item.link)) {
            String url = item.link;
            int index = url.indexOf("app://aph.example/v4/cate");
            if (index != -1) {
                // nothing to do
            } else {
                index = url.indexOf("app://aph.example/v4/player/halfscreen");
                if (index != -1) {
                    playVideoFromLink(context, item, view_from, 1);
                } else {
                    index = url.indexOf("app://aph.example/v4/player/fullscreen");
                    if (index != -1) {
                        playVideoFromLink(context, item, view_from, 0);
                    }
                }
            }
        }
    }
    
    private static void playVideoFromLink(Context context, CategoryItem item, int view_from, int show_player) {
        if (item != null) {
            try {
                String url = item.link;
                String type = "vod";
                String vid = "";
                String sid = "";

                // Without a '?' there is no query and nothing is posted.
                int index = url.indexOf("?");
                if (index == -1) {
                    return;
                }
                url = url.substring(index + 1);
                if (TextUtils.isEmpty(url)) {
                    return;
                }
                // For a query such as type=live&vid=12&sid=3, type becomes live, vid 12 and sid 3.
                // A pair without '=' throws on arr[1], and the catch resets that key to its
                // default; keys other than these three are ignored.
                String[] params = url.split("&");
                for (int i = 0; i < params.length; ++i) {
                    String param = params[i];
                    String[] arr = param.split("=");
                    try {
                        if ("type".equals(arr[0])) {
                            // The single-argument URLDecoder.decode uses the platform default
                            // charset.
                            type = URLDecoder.decode(arr[1]);
                        } else if ("vid".equals(arr[0])) {
                            vid = URLDecoder.decode(arr[1]);
                        } else if ("sid".equals(arr[0])) {
                            sid = URLDecoder.decode(arr[1]);
                        }
                    } catch (Exception ex) {
                        if ("type".equals(arr[0])) {
                            type = "vod";
                        } else if ("vid".equals(arr[0])) {
                            vid = "";
                        } else if ("sid".equals(arr[0])) {
                            sid = "";
                        }
                    }
                }

                // In either branch, what leaves this method is a LiveAlarmEvent on the default
                // EventBus carrying sid and vid as ints, view_from and show_player.
                if ("live".equals(type)) {
                    VideoItem videoItem = new VideoItem();
                    videoItem.setVid(ParseUtil.parseInt(vid));
                    videoItem.setNowPlay(item.image);

                    Intent i = new Intent();
                    i.putExtra("video", videoItem);
                    i.putExtra("view_from", view_from);
                    i.putExtra("show_player", show_player);
                    EventBus.getDefault().post(new LiveAlarmEvent(
                            ParseUtil.parseInt(sid),
                            ParseUtil.parseInt(vid),
                            view_from,
                            null,
                            show_player, false));
                } else {
                    Intent i = new Intent("com.zalnera.androidphone.launch.video");
                    Video video = new Video();
                    ChannelInfo channelInfo = new ChannelInfo();
                    // Here the ids are parsed as longs for ChannelInfo, while the event takes int
                    // parses of the same strings.
                    channelInfo.setVid(ParseUtil.parseLong(vid));
                    channelInfo.setSiteid(ParseUtil.parseLong(sid));
                    i.putExtra("detail", channelInfo);
                    i.putExtra("view_from", view_from);
                    i.putExtra("show_player", show_player);
                    EventBus.getDefault().post(new LiveAlarmEvent(
                            ParseUtil.parseInt(sid),
                            ParseUtil.parseInt(vid),
                            view_from,
                            null,
                            show_player, false));
                }
            } catch (Exception ex) {
                // Any parse or posting failure is logged and nothing further happens.
                LogUtils.error("" + ex);
            }
        }
    }
    
    public static void openDetailFromUrl(Context ct, String link, int view_from, int position) {
        // An empty link does nothing. A link with no '?', or without vid and sid, still opens a
        // detail with both ids parsed from empty strings.
        if (!TextUtils.isEmpty(link)) {
            String vid = "";
            String sid = "";

            int index = link.indexOf("?");
            if (index != -1) {
                link = link.substring(index + 1);
                if (!TextUtils.isEmpty(link)) {
                    String[] params = link.split("&");
                    for (int i = 0; i < params.length; ++i) {
                        String param = params[i];
                        String[] arr = param.split("=");
                        try {
                            if ("type".equals(arr[0])) {
                                URLDecoder.decode(arr[1]);
                            } else if ("vid".equals(arr[0])) {
                                vid = URLDecoder.decode(arr[1]);
                            } else if ("sid".equals(arr[0])) {
                                sid = URLDecoder.decode(arr[1]);
                            }
                        } catch (Exception ex) {
                            if ("vid".equals(arr[0])) {
                                vid = "";
                            } else if ("sid".equals(arr[0])) {
                                sid = "";
                            }
                        }
                    }
                }
            }
            // A new controller is made per call, and ct must be an Activity since the constructor
            // casts it.
            DetailController controller = new DetailController(ct);
            controller.showDetail(ct, ParseUtil.parseInt(sid), ParseUtil.parseInt(vid), view_from, position);
        }
    }
    

    
    /**
     * Always returns a head of type t_header_2 with one logo item; for a url outside the four
     * pages the title is left as ChannelHead sets it.
     */
    public static ChannelHead buildLogoHeader(String url) {
        ChannelHead container = new ChannelHead();
        if ("app://aph.example/v4/home".equals(url)) {
            container.title = "Home_Topbar";
        } else if ("app://aph.example/v4/cate".equals(url)) {
            container.title = "channel_Topbar";
        } else if ("app://aph.example/v4/discover".equals(url)) {
            container.title = "Find_Topbar";
        } else if ("app://aph.example/v4/usercenter".equals(url)) {
            container.title = "Usercenter_Topbar";
        }
        container.tid = "t_header_2";

        ArrayList<CategoryItem> items = new ArrayList<CategoryItem>();
        CategoryItem item = new CategoryItem();
        item.target = "logo";
        item.source = "";
        item.link = "";
        item.extra = "";
        items.add(item);

        container.dataList = items;
        return container;
    }
    
    
    /**
     * An empty or null url gives 0, the home, category and discover pages give 4, and any other
     * url gives 2.
     */
    private static int getItemLimit(String url) {
        int limit = 0;
        if (!TextUtils.isEmpty(url)) {
            limit = 2;
            if ("app://aph.example/v4/home".equals(url)
                    || "app://aph.example/v4/cate".equals(url)
                    || "app://aph.example/v4/discover".equals(url)) {
                limit = 4;
            }
        }
        return limit;
    }

}
