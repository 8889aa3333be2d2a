/*
 * Fills one PlayItem from a playback-detail XML response. The constructor seeds the item from the
 * request Bundle and the call time, and buildUrl forms the request address from the object id. The
 * SAX callbacks then add to the item: startElement reads attributes into new model objects and
 * tracks the latest container element in parentTag. endElement routes each child's text to the
 * object opened for that container, and endDocument finishes by setting the token from extraData.
 */
package com.zalnera.android.data.handler;

import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;

import com.zalnera.android.data.common.DataCommon;
import com.zalnera.android.data.model.Bounds;
import com.zalnera.android.data.model.ChannelItem;
import com.zalnera.android.data.model.Endpoint;
import com.zalnera.android.data.model.GeoLocation;
import com.zalnera.android.data.model.LangItem;
import com.zalnera.android.data.model.PlayItem;
import com.zalnera.android.data.model.PlaySource;
import com.zalnera.android.data.model.RateGroup;
import com.zalnera.android.data.model.RateItem;
import com.zalnera.android.data.model.StreamGroup;
import com.zalnera.android.data.model.StreamInfo;
import com.zalnera.android.data.model.StreamSet;
import com.zalnera.android.data.model.SubtitleGroup;
import com.zalnera.android.data.model.SubtitleItem;
import com.zalnera.android.network.HttpUtils;
import com.zalnera.android.network.ParseUtil;
import com.zalnera.android.util.LogUtils;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class VideoDetailParser extends
		BaseHandler<Bundle, PlayItem> {

	private Context context;

	/**
	 * Endpoint opened by the latest "dt" element; endElement fills its host, port, key and other
	 * text fields.
	 */
	private Endpoint currentStream;

	/**
	 * Group opened by the latest "drag" element; its "sgm" children add SubtitleItems to it.
	 */
	private SubtitleGroup currentDrag;

	/**
	 * Entry opened by the latest "e" element; it receives the liveEndTime and sectionID text.
	 */
	private ChannelItem currentLiveEnd;

	private StringBuilder textBuffer;

	/**
	 * Name of the most recently opened container element. endElement never clears it, so it keeps
	 * its value after the container closes, until another listed container opens.
	 */
	private String parentTag;

	/**
	 * The "ext" attribute of the latest logo "url" element, used as the map key when that
	 * element's text is stored.
	 */
	private String logoExt;

	public VideoDetailParser(Context context, Bundle request,
			String objectId, Bundle extras, int ftype) {
		super(request);
		this.context = context;
		result = new PlayItem();
		result.context = context;
		// 类别
		result.category = getRequest().getString("type");
		// id
		result.visitId = getRequest().getString("vvid");
		result.serverVersion = getRequest().getString("sv");	
		// 时间
		result.timestamp = SystemClock.elapsedRealtime();
		requestType = 15;
		url = objectId;
		this.bundle = extras;
		this.maxRetries = ftype;
	}

	@Override
	public String buildUrl() {
		StringBuffer sb = new StringBuffer();
		// The object id held in url is passed to DataCommon to form the base path, and the encoded
		// param map follows after "&".
		sb.append(DataCommon.getBoxplayPath(context, url));
		sb.append("&" + HttpUtils.generateQuery(param));
		LogUtils.info(sb.toString());
		return sb.toString().trim();
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		if (textBuffer != null)
			textBuffer.append(ch, start, length);
	}

	@Override
	public void endDocument() throws SAXException {
        result.setToken(extraData);
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		// Uses the local name when there is one, otherwise the qualified name. This tests length
		// rather than using TextUtils, so localName must be non-null.
		qName = localName.length() > 0 ? localName : qName;
		// No element has been opened yet, so there is no text to store.
		if (textBuffer == null)
			return;
		// Branches are chosen first by parentTag, then by the closing element's name. For example,
		// inside a "dt", a closing "port" sets the endpoint's port to its trimmed text.
		if (parentTag != null && "dt".equalsIgnoreCase(parentTag)
				&& currentStream != null) {
			if ("sh".equalsIgnoreCase(qName)) {
				currentStream.host = textBuffer.toString().trim();
			} else if ("st".equalsIgnoreCase(qName)) {
				currentStream.expireTime = textBuffer.toString().trim();
			} else if ("bwt".equalsIgnoreCase(qName)) {
				currentStream.bitrateType = textBuffer.toString().trim();
			} else if ("bh".equalsIgnoreCase(qName)) {
				currentStream.name = textBuffer.toString().trim();
			} else if ("port".equalsIgnoreCase(qName)) {
				currentStream.port = textBuffer.toString().trim();
			} else if ("key".equalsIgnoreCase(qName)) {
				currentStream.key = textBuffer.toString().trim();
			}
		}
		// 结束时间
		else if (parentTag != null && "e".equalsIgnoreCase(parentTag)
				&& currentLiveEnd != null) {
			if ("liveEndTime".equalsIgnoreCase(qName)) {
				currentLiveEnd.liveEndTime = textBuffer.toString().trim();
			} else if ("sectionID".equalsIgnoreCase(qName)) {
				currentLiveEnd.sectionId = textBuffer.toString().trim();
			}
		}
		else if ("logo".equalsIgnoreCase(parentTag)) {
			// The text is stored only when the location exists and an "ext" was read. For example,
			// ext "png" and text " a.png " store "a.png" under "png".
			if ("url".equalsIgnoreCase(qName) && logoExt != null
					&& null != result.location) {
				result.location.extras.put(logoExt, textBuffer.toString()
						.trim());
			}
		}
		else if (parentTag != null && "lang".equalsIgnoreCase(parentTag)) {
			if ("start".equalsIgnoreCase(qName)) {
				result.playUrl = textBuffer.toString().trim();
			} else if ("end".equalsIgnoreCase(qName)) {
				result.partner = textBuffer.toString().trim();
			}
		}
		// This check runs after the parent-specific branches and for any parent, so a "uh" element
		// sets sessionId wherever it appears.
		if ("uh".equalsIgnoreCase(qName)) {
			result.sessionId = textBuffer.toString().trim();
		}
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		// parentTag is updated only at the end of this method. A container's own branch therefore
		// sees the previous parent, while its children see the container.
		qName = TextUtils.isEmpty(localName) ? qName : localName;
		// 错误码
		if ("error".equalsIgnoreCase(qName)) {
			String name = attributes.getValue("code");
			result.errorCode = name;
			String payUrl = attributes.getValue("pay");
			result.videoId = payUrl;
		} 
		else if ("channel".equalsIgnoreCase(qName)) {
			PlaySource source = new PlaySource();
			result.channel = source;
			source.name = attributes.getValue("id");
			source.status = ParseUtil.parseInt(attributes.getValue("dur"));
			source.type = attributes.getValue("vt");
			source.title = attributes.getValue("nm");
			source.cover = attributes.getValue("mv");
			// The value is scaled by 1000, so a "ts" of 1500 gives 1500000.
			source.updateTime = ParseUtil.parseLong(attributes.getValue("ts")) * 1000;
			source.url = attributes.getValue("share_slogan");
		} else if ("point".equalsIgnoreCase(qName)) {
			// The "point", "file" and "stream" branches and their "item" children write to
			// result.channel, so a "channel" element must have been opened before them.
			result.channel.rates = new RateGroup();
		} else if (parentTag != null && "point".equalsIgnoreCase(parentTag)
				&& "item".equalsIgnoreCase(qName)) {
			RateItem item = new RateItem();
			item.type = attributes.getValue("type");
			item.value = ParseUtil.parseInt(attributes.getValue("time"));
			item.label = attributes.getValue("title");
			result.channel.rates.levels.add(item);
		}
		// 多码率
		else if ("file".equalsIgnoreCase(qName)) {
			result.channel.streams = new StreamGroup();
			result.channel.streams.count = ParseUtil.parseInt(attributes.getValue("cur"));
		} else if (parentTag != null && "file".equalsIgnoreCase(parentTag)
				&& "item".equalsIgnoreCase(qName)) {
			StreamInfo stream = new StreamInfo();
			stream.name = attributes.getValue("bitrate");
			stream.index = ParseUtil.parseInt(attributes.getValue("ft"));
			stream.path = attributes.getValue("rid");
			stream.width = ParseUtil.parseInt(attributes.getValue("width"));
			stream.height = ParseUtil.parseInt(attributes.getValue("height"));
			stream.bitrate = ParseUtil.parseInt(attributes.getValue("vip"));
			result.channel.streams.streams.add(stream);
		}
		else if ("stream".equalsIgnoreCase(qName)) {
			StreamSet group = new StreamSet();
			group.name = attributes.getValue("delay");
			group.url = attributes.getValue("interval");
			group.level = ParseUtil.parseInt(attributes.getValue("cft"));
			result.channel.resource = group;
		} else if (parentTag != null && "stream".equalsIgnoreCase(parentTag)
				&& "item".equalsIgnoreCase(qName)) {
			StreamInfo info = new StreamInfo();
			info.path = attributes.getValue("rid");
			info.name = attributes.getValue("bitrate");
			info.index = ParseUtil.parseInt(attributes.getValue("ft"));
			result.channel.resource.streams.add(info);
		}
		// 节点列表
		else if ("dt".equalsIgnoreCase(qName)) {
			currentStream = new Endpoint();
			// Without an "ft" attribute, the endpoint keeps its default index.
			if (attributes.getValue("ft") != null)
			currentStream.index = ParseUtil.parseInt(attributes.getValue("ft"));
			result.endpoints.add(currentStream);
		}
		else if ("img".equalsIgnoreCase(qName)) {
			Bounds bounds = new Bounds();
			bounds.right = ParseUtil.parseInt(attributes.getValue("c"));
			bounds.bottom = ParseUtil.parseInt(attributes.getValue("h"));
			bounds.top = ParseUtil.parseInt(attributes.getValue("r"));
			bounds.left = ParseUtil.parseInt(attributes.getValue("i"));
			result.screen = bounds;
		}
		else if ("logo".equalsIgnoreCase(qName)) {
			GeoLocation location = new GeoLocation();
			result.location = location;
			location.address = attributes.getValue("align");
			location.latitude = ParseUtil.parseDouble(attributes.getValue("ax"));
			location.longitude = ParseUtil.parseDouble(attributes.getValue("ay"));
			location.altitude = ParseUtil.parseDouble(attributes.getValue("width"));
		} else if ("logo".equalsIgnoreCase(parentTag)
				&& "url".equalsIgnoreCase(qName)) {
			// The ext is kept until the matching end tag, where endElement uses it as the map key.
			logoExt = attributes.getValue("ext");
		}
		// 分组
		else if ("drag".equalsIgnoreCase(qName)) {
			currentDrag = new SubtitleGroup();
			currentDrag.index = ParseUtil.parseInt(attributes.getValue("ft"));
			result.subtitles.add(currentDrag);
		} else if ("drag".equalsIgnoreCase(parentTag)
				&& "sgm".equalsIgnoreCase(qName)) {
			// "sgm" elements that come before any "drag" group has been opened are ignored.
			if (currentDrag != null) {
				SubtitleItem item = new SubtitleItem();
				item.language = attributes.getValue("no");
				item.url = attributes.getValue("hl");
				item.name = attributes.getValue("dur");
				item.format = attributes.getValue("fs");
				currentDrag.subtitles.add(item);
			}
		} else if ("e".equals(qName)) {
			// Each "e" element adds a new entry, and endElement fills its fields from the entry's
			// children.
			currentLiveEnd = new ChannelItem();
			result.items.add(currentLiveEnd);
		}
		else if (parentTag != null && "lang".equalsIgnoreCase(parentTag)
				&& "item".equalsIgnoreCase(qName)) {
			LangItem item = new LangItem();
			item.title = attributes.getValue("title");
			item.cid = attributes.getValue("cId");
			result.programs.add(item);
			
		} 
		// 弹幕信息
		else if ("barrage".equalsIgnoreCase(qName)) {
			result.region = attributes.getValue("default_display");
		}
		// The buffer is reset on every start tag, so endElement stores only the text read since
		// the latest opening tag.
		textBuffer = new StringBuilder();
		// Only these containers become parentTag. Leaf and item elements leave it unchanged, so
		// sibling items share the same parent.
		if ("file".equalsIgnoreCase(qName) || "channel".equalsIgnoreCase(qName)
				|| "dt".equalsIgnoreCase(qName)
				|| "drag".equalsIgnoreCase(qName)
				|| "stream".equalsIgnoreCase(qName)
				|| "point".equalsIgnoreCase(qName)
				|| "logo".equalsIgnoreCase(qName)
				|| "drag".equalsIgnoreCase(qName)
				|| "e".equalsIgnoreCase(qName)
				|| "lang".equalsIgnoreCase(qName)) {
			parentTag = qName;
		}
	}
}
