/*
 * Builds the request URL for a channel list, recommendation list or search from a ListParam, then
 * parses the XML reply with SAX callbacks into a ChannelGroup. startDocument creates the result
 * with its listing info and category list. startElement opens per-element objects (channel,
 * segment play link, source, category, item, property list, nav types) from attributes and resets
 * the text buffer. characters collects text, and endElement writes that trimmed text into
 * whichever object is open and attaches finished objects to their parents. All of this runs on
 * shared fields that hold the currently open elements, so it depends on the reply's nesting order,
 * and an "err" element stops parsing with a SAXException carrying its text.
 */
package com.zalnera.android.data.handler;

import android.content.Context;
import android.net.Uri;

import com.zalnera.android.data.common.DataCommon;
import com.zalnera.android.data.common.DataLog;
import com.zalnera.android.data.common.Platform;
import com.zalnera.android.data.model.ChannelInfo;
import com.zalnera.android.data.model.ChannelListing;
import com.zalnera.android.data.model.LocationFix;
import com.zalnera.android.data.model.NavType;
import com.zalnera.android.data.model.SearchType;
import com.zalnera.android.data.model.SortOption;
import com.zalnera.android.data.model.StreamFormat;
import com.zalnera.android.data.model.VideoFlag;
import com.zalnera.android.data.model.channel.ChannelCategory;
import com.zalnera.android.data.model.channel.ChannelGroup;
import com.zalnera.android.data.model.channel.ChannelItem;
import com.zalnera.android.data.model.param.ListParam;
import com.zalnera.android.network.ParseUtil;
import com.zalnera.android.util.LogUtils;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class PageChannelInfoHandler2 extends BaseHandler<ListParam, ChannelGroup> {
	private final Context context;
	/**
	 * True only between the start and end of a "nav" element, so a "type" element there is read as
	 * a nav entry from its attributes rather than as the channel's type text.
	 */
	private boolean inNavBlock = false;
    public PageChannelInfoHandler2(Context context, ListParam param) {
        super(param);
        this.context = context;
    }

    @Override
    public String buildUrl() {
        String requestUrl = "";
        String host = DataCommon.getListPath(context);
        // The branches are tried in priority order, so a depth wins over a search type;
        // requestType records which of the three URL forms was built.
        if (param.hasDepth()) {
        	 host = DataCommon.getRecommendListPath(context);
	        requestUrl = host + "&navid=" + param.depth;
	        requestUrl += "&conlen=" + param.type;
	        requestType = 5;
        } else if (param.hasSearchType()) {
            switch (param.getSearchType()) {
            case SEARCH_TYPE_FIRSTCHRACTOR:
                host = DataCommon.getChSearchPath(context);
                break;
            case SEARCH_TYPE_STRING:
                host = DataCommon.getStringSearchPath(context);
                break;
            default:
                host = DataCommon.getBaseSearchPath(context);
                break;
            }
            // Only the two listed platforms get the extra virtual flag on search requests; the
            // plain list branch adds its own variant below.
            if(Platform.ANDROID3.equals(DataCommon.platform) || Platform.ANDROID_PHONE.equals(DataCommon.platform)) {
            	host += "&hasVirtual=1";
            }
            // The search text is percent-encoded with Uri.encode because it is free user input;
            // every other value is appended as is.
            requestUrl = host + "&k=" + Uri.encode(param.title);
            requestUrl += "&conlen=" + param.type;
            requestUrl += "&shownav=" + param.flag;
            requestUrl += "&type=" + param.level;
            // Smart search is the only search type that also asks for all modes.
            if (SearchType.SEARCH_TYPE_SMART == param.getSearchType()) {
                requestUrl += "&mode=all";
            }
            requestUrl += "&contentype=" + param.order;
            requestType = 8;
        } else {
            requestUrl = DataCommon.getListPath(context);
            requestUrl += "&conlen=" + param.type;
            
            if(Platform.ANDROID3.equals(DataCommon.platform) || Platform.ANDROID_PHONE.equals(DataCommon.platform)) {
            	requestUrl += "&virtual=1";
            }
            // A level of 0 sends no type filter at all.
            if (param.level != 0) {
                requestUrl += "&type=" + param.level;
            }
            requestType = 6; 
            if (param.rank != null)
                requestUrl += "&contype=" + param.rank;
        }
        // Paging is appended for every request kind; for example start 1 and end 20 give
        // "&c=1&s=20".
        requestUrl += "&c=" + param.start + "&s=" + param.end;

        if (param.filter != null) {
            // 根据顺序过滤
            requestUrl += "&order=" + param.filter.toString().trim();
        }

        // Flags are appended straight after the previous parameter with no key of their own and
        // are separated by "|"; two flags produce their trimmed strings joined as "X|Y".
        if (param.items != null) {
            for (int i = 0; i < param.items.length; i++) {
                VideoFlag item = param.items[i];
                requestUrl += item.toString().trim();
                // 添加连接条件
                if (i < param.items.length - 1)
                    requestUrl += "|";
            }
        }

        if (param.limit != null) {
            requestUrl += "&showproperty=" + param.limit;
        }

        if (param.joinedTags != null) {
            // 频道属性
            requestUrl += "&property=" + param.joinedTags;
        }
        // The common tail always goes last, after every optional parameter.
        requestUrl += DataCommon.urlTail;
        DataLog.logDebug("devlog", "devlog shenhua request url :"+requestUrl);
        return requestUrl;
    }

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        // A parser may deliver one text node in several chunks, so chunks are appended; the buffer
        // is replaced at each opening tag, so it holds only text since the last start tag.
        textBuffer.append(ch, start, length);
        DataLog.logInfo("PageChannelInfoHandler", "characters:" + textBuffer.toString().trim());
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        // A namespace-aware parser supplies localName, otherwise it is empty and qName is used.
        if (localName.length() > 0) {
            qName = localName;
        }
        // Closing "nav" stores the collected nav entries on the listing and ends the nav mode, so
        // later "type" elements go to the channel again.
        if ("nav".equals(qName)) {
        	result.getInfo().setEntries(navTypes);
            inNavBlock = false;
        }
        DataLog.logInfo("PageChannelInfoHandler", "endElement:" + qName);
        if ("count".equals(qName)) {
            // 总个数
            result.getInfo().setCount(ParseUtil.parseInt(textBuffer.toString().trim()));
        } else if ("page_count".equals(qName)) {
            // 总页数
            result.getInfo().setPage(ParseUtil.parseInt(textBuffer.toString().trim()));
        } else if ("countInPage".equals(qName)) {
            // 每页个数
            result.getInfo().setPageSize(ParseUtil.parseInt(textBuffer.toString().trim()));
        } else if ("page".equals(qName)) {
            // 页码
            result.getInfo().setTotal(ParseUtil.parseInt(textBuffer.toString().trim()));
        } else if ("vid".equals(qName)) {
            // 视频id
            channelInfo.setVid(ParseUtil.parseInt(textBuffer.toString().trim()));
        } else if ("playlink".equals(qName)) {
            // 旧的播放码
            channelInfo.setPlayCode(textBuffer.toString().trim());
        } else if ("title".equals(qName)) {
            // 标题
            channelInfo.setTitle(textBuffer.toString().trim());
        } else if ("type".equals(qName) && !inNavBlock) {
            // 频道
            channelInfo.setType(textBuffer.toString().trim());
        } else if ("catalog".equals(qName)) {
            // 频道
            channelInfo.setCatalog(textBuffer.toString().trim());
        } else if ("director".equals(qName)) {
            // 导演
            channelInfo.setDirector(textBuffer.toString().trim());
        } else if ("act".equals(qName)) {
            // 演员
            channelInfo.setAct(textBuffer.toString().trim());
        } else if ("year".equals(qName)) {
            // 年份
            channelInfo.setYear(textBuffer.toString().trim());
        } else if ("area".equals(qName)) {
            // 地区
            channelInfo.setArea(textBuffer.toString().trim());
        } else if ("imgurl".equals(qName)) {
            // 图片
            channelInfo.setImgurl(textBuffer.toString().trim());
        } else if ("sloturl".equals(qName)) {
        	// 长图
        	channelInfo.setSloturl(textBuffer.toString().trim());
		} else if ("state".equals(qName)) {
            // 更新状态
            try {
                // If the state text cannot be parsed and the parse throws, the channel's state
                // falls back to 1.
                channelInfo.setState(ParseUtil.parseInt(textBuffer.toString().trim()));
            } catch (Exception e) {
                channelInfo.setState(1);
            }
        } else if ("total_state".equals(qName)) {
            // 更新状态
            try {
                // Same fallback to 1 for the total state.
                channelInfo.setTotalstate(ParseUtil.parseInt(textBuffer.toString().trim()));
            } catch (Exception e) {
                channelInfo.setTotalstate(1);
            }
        } else if ("note".equals(qName)) {
            // 备注
            channelInfo.setNote(textBuffer.toString().trim());
        } else if ("mark".equals(qName)) {
            // 评分
            try {
                // An unparsable score becomes 0 instead of stopping the parse.
                channelInfo.setMark(ParseUtil.parseDouble(textBuffer.toString().trim()));
            } catch (Exception e) {
                channelInfo.setMark(0d);
            }
        } else if ("hot".equals(qName)) {
            // 热度
            channelInfo.setHot(textBuffer.toString().trim());
        } else if ("pv".equals(qName)) {
            // pv
            channelInfo.setPv(ParseUtil.parseInt(textBuffer.toString().trim()));
        } else if ("pv7".equals(qName)) {
            // pv
            channelInfo.pv7 = ParseUtil.parseInt(textBuffer.toString().trim());
        } else if ("bitrate".equals(qName)) {
            // 码率
            channelInfo.setBitrate(ParseUtil.parseInt(textBuffer.toString().trim()));
        } else if ("resolution".equals(qName)) {
            // 分辨率
            channelInfo.setResolution(textBuffer.toString().trim());
        } else if ("flag".equals(qName)) {
            // 标志
            channelInfo.setFlags(textBuffer.toString().trim());
        } else if ("duration".equals(qName)) {
            // 长度
            channelInfo.setDuration(ParseUtil.parseFloat(textBuffer.toString().trim()));
        } else if ("onlinetime".equals(qName)) {
        	// 在线时间
        	channelInfo.onlineTime = textBuffer.toString().trim();
		} else if ("vip".equals(qName)) {
            // VIP
            channelInfo.setVip(textBuffer.toString().trim());
        } else if ("content".equals(qName)) {
            // 专辑或描述
            channelInfo.setContent(textBuffer.toString().trim());
        } else if ("source".equals(qName)) {
            // The source's text becomes both its extra value and the channel's play code,
            // replacing any earlier "playlink" value.
            playSource.extra = textBuffer.toString().trim();
            channelInfo.setPlayCode(playSource.extra);
            // A source is only kept when it sits inside an open playlink2; otherwise it is
            // dropped.
            if (playLink != null) {
                playLink.streams.add(playSource);
                DataLog.logInfo("PageChannelInfoHandler", playSource.toString().trim());
                DataLog.logInfo("PageChannelInfoHandler", "sources.size:" + playLink.streams.size());
            }
            // Cleared so the next source starts from a new object created in startElement.
            playSource = null;
        } else if ("item".equals(qName)) {
        	// A finished item joins the most recently opened category; currentGroup is not cleared
        	// when a category ends.
        	if(currentGroup != null) {
        		currentGroup.getVideos().add(currentItem);
        	}
        	currentItem = null;
        } else if ("p".equals(qName)) {
        	// The category list is created in startDocument, so this adds each closed category in
        	// document order.
        	if(result.getItems() != null) {
        		result.getItems().add(currentGroup);
        	}
      } else if ("pay".equals(qName)) {
          // 付费字段
          channelInfo.pay = ParseUtil.parseInt(textBuffer.toString().trim());
      } else if ("ftAll".equals(qName)) {
    	  // Raw integer fields are assigned directly with no fallback, unlike state and score.
    	  channelInfo.ftAll = ParseUtil.parseInt(textBuffer.toString().trim());
      } else if ("vsValue".equals(qName)) {
    	  channelInfo.vsValue = textBuffer.toString().trim();
      } else if ("vsTitle".equals(qName)) {
    	  channelInfo.vsTitle = textBuffer.toString().trim();
      } else if ("durationSecond".equals(qName)) {
          // 播放长度(秒)
    	  channelInfo.durationSecond = ParseUtil.parseInt(textBuffer.toString().trim());
      } else if ("upHot".equals(qName)) {
          // up热度
    	  channelInfo.upHot = ParseUtil.parseInt(textBuffer.toString().trim());
      } else if ("upHotAbsolute".equals(qName)) {
          // up热度绝对值
    	  channelInfo.upHotAbsolute = ParseUtil.parseInt(textBuffer.toString().trim());
      } else if ("contype".equals(qName)) {
          // ctype
    	  channelInfo.contype = ParseUtil.parseInt(textBuffer.toString().trim());
      } else if ("props".equalsIgnoreCase(qName)) {
    	  // Attaches the list that was filled by the "prop" elements opened since "props" began.
    	  channelInfo.properties = channelProps;
      }
        // Checked outside the else-if chain: closing playlink2 attaches the segment with its
        // collected sources, then clears it.
        if ("playlink2".equalsIgnoreCase(qName)) {
            channelInfo.setPlaylink2(playLink);
            playLink = null;
        }
        // Closing "v" appends the finished channel to the listing and clears it, so field elements
        // must appear inside a "v".
        if ("v".equals(qName)) {
        	result.getInfo().getChannels().add(channelInfo);
            channelInfo = null;
        }
        // The server's error element aborts parsing; the buffer was created at this element's
        // start, so its text becomes the exception message.
        if ("err".equals(qName)) {
            throw new SAXException(textBuffer != null ? textBuffer.toString().trim() : "");
        }
    }

    @Override
    public void startDocument() throws SAXException {
        // Each parse starts a fresh result, so a reused handler does not mix replies; the empty
        // category list lets closed "p" elements be appended.
        result = new ChannelGroup();
        ChannelListing info = new ChannelListing();
        result.setInfo(info);
        ArrayList<ChannelCategory> items = new ArrayList<ChannelCategory>();
        result.setItems(items);
        super.startDocument();
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        if (localName.length() > 0) {
            qName = localName;
        }
        DataLog.logInfo("PageChannelInfoHandler", "startElement:" + qName);
        // Every field element closing after this writes into this new channel until "v" ends.
        if ("v".equals(qName)) {
            channelInfo = new ChannelInfo();
        }
        if ("nav".equals(qName)) {
        	navTypes = new ArrayList<NavType>();
            inNavBlock = true;
        }
        // A nav entry takes id, name and count from attributes; String.valueOf turns a missing
        // name into the text "null".
        if ("type".equals(qName) && inNavBlock) {
        	int id = ParseUtil.parseInt(attributes.getValue("id"));
            String name = String.valueOf(attributes.getValue("name"));
            int count = ParseUtil.parseInt(attributes.getValue("count"));
            NavType nt = new NavType(id, name, count);
            navTypes.add(nt);
        }
        // The segment stores duration in latitude, the id in the timestamp, start_point in
        // longitude and end_point in altitude.
        if ("playlink2".equalsIgnoreCase(qName)) {
            // 段播放码
            playLink = new LocationFix();
            playLink.latitude = ParseUtil.parseDouble(attributes.getValue("duration"));
            // A missing or malformed id is ignored and leaves the timestamp as constructed.
            try {
                String id = attributes.getValue("id");
                playLink.setTimestamp(ParseUtil.parseLong(id));
            } catch (Exception e) {
            }
            // Start and end points are parsed only when the attribute is present.
            String sp = attributes.getValue("start_point");
            if (sp != null) {
                playLink.longitude = ParseUtil.parseDouble(sp);
            }
            String ep = attributes.getValue("end_point");
            if (ep != null) {
                playLink.altitude = ParseUtil.parseDouble(ep);
            }
        } else if ("source".equals(qName)) {
            // 媒体
            playSource = new StreamFormat();
            playSource.mark = attributes.getValue("mark");
            // Both numbers share one try, so a bad bitrate also skips the file length; mark and
            // resolution are read either way.
            try {
                playSource.bitrate = ParseUtil.parseInt(attributes.getValue("bitrate"));
                playSource.fileLength = ParseUtil.parseLong(attributes.getValue("filelength"));
            } catch (Exception e) {
                LogUtils.error(e.toString().trim(), e);
            }
            playSource.resolution = attributes.getValue("resolution");
        } else if ("p".equals(qName)) {
            // The category gets its empty video list first, so items can be added even if reading
            // id or title fails.
            currentGroup = new ChannelCategory();
            ArrayList<ChannelItem> items = new ArrayList<ChannelItem>();
            currentGroup.setVideos(items);
            try {
            	currentGroup.setCode(ParseUtil.parseInt(attributes.getValue("id")));
            	currentGroup.setName(attributes.getValue("title"));
            } catch (Exception e) {
                LogUtils.error(e.toString().trim(), e);
            }
        } 
        else if ("item".equals(qName)) {
            // If the id cannot be parsed, the title is not set either.
            currentItem = new ChannelItem();
            try {
                currentItem.setId(ParseUtil.parseInt(attributes.getValue("id")));
                currentItem.setTitle(attributes.getValue("title"));
            } catch (Exception e) {
                LogUtils.error(e.toString().trim(), e);
            }
        } else if ("props".equalsIgnoreCase(qName)) {
        	channelProps = new ArrayList<SortOption>();
        } else if ("prop".equalsIgnoreCase(qName)) {
        	// The property is added to the list even when reading its attributes failed partway.
        	currentProp = new SortOption();
            try {
            	currentProp.rank = ParseUtil.parseInt(attributes.getValue("id"));
            	currentProp.title = attributes.getValue("title");
            	currentProp.index = ParseUtil.parseInt(attributes.getValue("pid"));
            	currentProp.description = attributes.getValue("ptitle");
            } catch (Exception e) {
                LogUtils.error(e.getMessage());
            }
        	channelProps.add(currentProp);
        }

		// Resetting at every opening tag keeps a leaf's text from including text of earlier
		// siblings.
		textBuffer = new StringBuilder();
    }

    /**
     * Channel for the currently open "v" element; null outside one.
     */
    private  ChannelInfo channelInfo;

    private  LocationFix playLink;

    private  StreamFormat playSource;
    
    /**
     * Latest opened category; it stays set after its "p" closes.
     */
    ChannelCategory currentGroup;
    
    ChannelItem currentItem;

    private  StringBuilder textBuffer;
    
    private ArrayList<SortOption> channelProps;
    
    SortOption currentProp;
    
    private ArrayList<NavType> navTypes;
}
