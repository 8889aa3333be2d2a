/*
 * Parses an XML listing of sites and their episodes into a VideoCollection, building the request
 * URL from a resolved base path plus the Bundle query. startElement reads the request header
 * attributes into the result, opens a VideoAlbum for each site and adds a Video marked virtual for
 * each episode to a shared episode list. endElement hands that list to the site when the site
 * closes, and moves the site list into the result at root. episodes and sites are created in
 * startDocument, which must run before any element arrives.
 */
package com.zalnera.android.data.handler;

import android.os.Bundle;

import com.zalnera.android.data.common.DataCommon;
import com.zalnera.android.data.model.Video;
import com.zalnera.android.data.model.VideoAlbum;
import com.zalnera.android.data.model.VideoCollection;
import com.zalnera.android.network.HttpUtils;
import com.zalnera.android.network.ParseUtil;
import com.zalnera.android.util.LogUtils;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * 虚拟频道的站点及剧集列表
 */
public class VirtualChannelHandler extends BaseHandler<Bundle, VideoCollection> {

	/**
	 * Episodes collected since the last site end; a new list replaces it after each site, so no
	 * two sites share one.
	 */
	private ArrayList<Video> episodes;
	private VideoAlbum currentSite;
	private ArrayList<VideoAlbum> sites;
	private StringBuilder textBuffer;

	public VirtualChannelHandler(String baseUrl, Bundle bundle,
			Bundle queryParams) {
		super(queryParams);
		this.url = resolveUrl(baseUrl);
		this.bundle = bundle;
	}

	@Override
	public String buildUrl() {
		// Rewrites the url field in place, so each later call passes the already rewritten path
		// back to getVirtualChannelPath.
		url = DataCommon.getVirtualChannelPath(url);
		if (param == null || param.isEmpty()) {
			return url;
		}

		StringBuffer sb = new StringBuffer();
		// The query is appended straight after the path, with no separator added here.
		sb.append(this.url);
		sb.append(HttpUtils.generateQuery(param));

		return sb.toString().trim();
	}

	@Override
	public void characters(char[] p1, int p2, int p3) throws SAXException {
		if (textBuffer != null) {
			textBuffer.append(p1, p2, p3);
		}
	}

	@Override
	public void endElement(String uri, String localName, String name)
			throws SAXException {
		localName = localName.length() > 0 ? localName : name;
		try {
			if (textBuffer != null) {
				if ("site".equalsIgnoreCase(localName)) {
					// Episodes that appear before a site starts are attached to the next site that
					// closes; episodes after the last site end are never attached.
					currentSite.videos = episodes;
					sites.add(currentSite);
					episodes = new ArrayList<Video>();
				} else if ("root".equalsIgnoreCase(localName)) {
					// groups is set only at the root end, so a document that stops before root
					// leaves groups unset even when sites were read.
					result.groups = sites;
				} else if ("maxTotal".equalsIgnoreCase(localName)) {
					result.state = ParseUtil.parseInt(textBuffer.toString());
				}
			}

		} catch (Exception e) {
			LogUtils.error(e.toString().trim(), e);
		}
	}

	@Override
	public void startDocument() throws SAXException {
		result = new VideoCollection();
		episodes = new ArrayList<Video>();
		sites = new ArrayList<VideoAlbum>();
		super.startDocument();
	}

	@Override
	public void startElement(String uri, String localName, String name,
			Attributes attributes) throws SAXException {
		int len = localName.length();
		try {
			name = len > 0 ? localName : name;
			if ("request".equalsIgnoreCase(name) && (attributes != null)) {
				result.updateTime = ParseUtil.parseLong(attributes
						.getValue("infoid"));
				result.total = ParseUtil.parseInt(attributes
						.getValue("nowpage"));
				result.pageNo = ParseUtil.parseInt(attributes
						.getValue("pagesize"));
				result.pageSize = ParseUtil.parseInt(attributes
						.getValue("siteid"));
				result.title = attributes.getValue("platform");
			} else if ("site".equalsIgnoreCase(name)) {
				currentSite = new VideoAlbum();
				if (attributes != null) {
					currentSite.title = attributes.getValue("logo");
					currentSite.subtitle = attributes.getValue("title");
					currentSite.count = ParseUtil.parseInt(attributes
							.getValue("siteid"));
					currentSite.total = ParseUtil.parseInt(attributes
							.getValue("total"));
					// A missing denydownload or mode attribute makes trim throw; the catch logs
					// it, so the rest of this site's attributes stay unset, but the site itself
					// still exists.
					currentSite.coverUrl = attributes.getValue("denydownload")
							.trim();
					currentSite.description = attributes.getValue("mode")
							.trim();
				}
			} else if ("episode".equalsIgnoreCase(name)) {
				Video virtualEpisode = new Video();
				virtualEpisode.setVirtual(true);
				// siteId copies the enclosing site's count, read from its siteid attribute, and is
				// 0 when no site has started.
				virtualEpisode.siteId = currentSite == null ? 0
						: currentSite.count;
				if (attributes != null) {
					virtualEpisode.setVirtualID(attributes.getValue("vid"));
					virtualEpisode.title = attributes.getValue("title");
					virtualEpisode.url = attributes.getValue("url");
					virtualEpisode.swfUrl = attributes.getValue("swfUrl");
					virtualEpisode.m3u8Url = attributes.getValue("m3u8Url");
					virtualEpisode.extid = attributes.getValue("extid");
					// An episode is added to the list only when attributes is non-null.
					episodes.add(virtualEpisode);
				}
			}
		} catch (Exception e) {
			LogUtils.error(e.toString().trim(), e);
		}
		// Created after the try so that every element, even one that failed above, starts with an
		// empty buffer.
		textBuffer = new StringBuilder();
	}
}
