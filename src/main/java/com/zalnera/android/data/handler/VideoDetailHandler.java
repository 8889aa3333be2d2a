/*
 * SAX handler that parses a video detail XML document into a VideoDetail. The video element
 * creates the result with its id and type attributes, and each episode element adds a new Episode
 * to result.episodes. endElement copies trimmed text into the result's fields. currentElement
 * records whether parsing is inside an episode: a nested title then goes to that episode, and a
 * nested description is skipped so it does not overwrite the video's own.
 */
package com.zalnera.android.data.handler;

import android.content.Context;
import android.text.TextUtils;

import com.zalnera.android.data.model.Episode;
import com.zalnera.android.data.model.VideoDetail;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class VideoDetailHandler extends BaseHandler<String, VideoDetail> {

	/**
	 * Holds "episode" from an episode start tag until its end tag, and null at all other times.
	 */
	private String currentElement;
	private Episode currentEpisode;
	private StringBuilder textBuffer = new StringBuilder();

    public VideoDetailHandler(Context context, String id) {
        super(id);
        url = "http://app.aplus.video.example/mtbu/partner_videos/detail/";
	}

	@Override
	public String buildUrl() {
		// The id is appended directly to the base, e.g. id "123" gives the base URL followed by
		// 123.
		return new StringBuilder(String.valueOf(url)).append(param).toString();
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		String text = new String(ch, start, length);
		textBuffer.append(text);
	}

	@Override
	public void endDocument() throws SAXException {

	}

	@Override
	public void endElement(String uri, String localName, String name)
			throws SAXException {
		if (!TextUtils.isEmpty(localName)) {
			name = localName;
		}

		// Text gathered since the latest start tag, because startElement clears the buffer.
		String chars = textBuffer.toString().trim();

		// Leaving an episode sends later title and description tags back to the video itself.
		if ("episode".equals(name)) {
			currentElement = null;
		} else if ("title".equals(name)) {
			if ("episode".equals(currentElement)) {
				if (currentEpisode != null) {
					currentEpisode.episodeTitle = chars;
				}
			} else {
				result.title = chars;
			}
		} else if ("actors".equals(name)) {
			result.actors = chars;
		} else if ("area".equals(name)) {
			result.area = chars;
		} else if ("pubdate".equals(name)) {
			result.pubDate = chars;
		} else if ("duration".equals(name)) {
			result.duration = chars;
		} else if ("image".equals(name)) {
			result.image = chars;
		} else if ("description".equals(name)) {
			if (!"episode".equals(currentElement)) {
				result.description = chars;
			}
		} else if ("tags".equals(name)) {
			result.tags = chars;
		}
	}

	@Override
	public void startElement(String uri, String localName, String name,
			Attributes attributes) throws SAXException {
		if (!TextUtils.isEmpty(localName)) {
			name = localName;
		}
		if ("video".equals(name)) {
			result = new VideoDetail();
			result.id = attributes.getValue("id");
			result.type = attributes.getValue("type");
		} else if ("episode".equals(name)) {
			currentEpisode = new Episode();
			currentEpisode.episodeId = attributes.getValue("id");
			// The video element must already have created result before any episode appears.
			result.episodes.add(currentEpisode);
			currentElement = name;
		}
		
		// Clears text left over from earlier elements so each end tag reads only its own text.
		textBuffer.setLength(0);
	}

}
