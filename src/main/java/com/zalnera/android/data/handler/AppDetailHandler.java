/*
 * SAX handler that turns an app detail XML document into a FavoriteGameItem. startElement creates
 * the result on Request, a new GameDetailItem on Result and a new screenshot list on apk_screen,
 * and it resets the text buffer for every element. characters gathers text, and endElement copies
 * the trimmed text into the favorite flag, the label or the matching detail field. The detail is
 * attached to the result when Result closes, so Request must open before any State, Message or
 * Result content arrives.
 */
package com.zalnera.android.data.handler;

import android.os.Bundle;

import com.zalnera.android.data.model.FavoriteGameItem;
import com.zalnera.android.data.model.GameDetailItem;
import com.zalnera.android.network.ParseUtil;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class AppDetailHandler extends BaseHandler<Bundle, FavoriteGameItem> {

	/**
	 * Detail being filled between the Result start and end tags; set back to null once it has been
	 * handed to the result.
	 */
	private GameDetailItem appInfo;
	/**
	 * Created at each apk_screen start; item end tags append to it, and the same list is given to
	 * appInfo when apk_screen closes, after all of its items are in.
	 */
	private ArrayList<String> screenshots;
	/**
	 * Stays null until the first start tag, so any text that comes before it is dropped.
	 */
	private StringBuilder textBuffer;
	
	public AppDetailHandler(Bundle params) {
		super(params);
		this.url = "http://static.g.video.example/game/ppstore/aph_v3/";
	}

	@Override
	public String buildUrl() {
		// Appends the lower-cased gid and the .xml suffix, e.g. gid "ABC" gives the base URL plus
		// "app_abc.xml"; with no params the result is an empty string.
		return param != null ? url + "app_" + param.getString("gid").toLowerCase() + ".xml" : "";
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		if (textBuffer != null) {
			String text = new String(ch, start, length);
			textBuffer.append(text);
		}
	}

	@Override
	public void endDocument() throws SAXException {
		super.endDocument();
	}

	@Override
	public void endElement(String uri, String localName, String name)
			throws SAXException {
		// A namespace-aware parser fills localName; otherwise the qualified name passed in is
		// used.
		if (localName.length() > 0) {
			name = localName;
		}
		if ("State".equals(name)) { // 是否收藏
			result.setFavorite(ParseUtil.parseBoolean(textBuffer.toString()
					.trim()));
		} else if ("Message".equals(name)) { // 错误信息
			result.setLabel(textBuffer.toString().trim());
		} else { // 应用软件信息
			if ("gid".equals(name)) { // 游戏id号
				appInfo.setGid(textBuffer.toString().trim());
			} else if ("name".equals(name)) { // 游戏名称
				appInfo.setName(textBuffer.toString().trim());
			} else if ("apk".equals(name)) { // 对应链接
				appInfo.setApk(textBuffer.toString().trim());
			} else if ("apk_update".equals(name)) { // 下载更新链接
				appInfo.setApkUpdate(textBuffer.toString().trim());
			} else if ("logo".equals(name)) { // 游戏图标
				appInfo.setLogo(textBuffer.toString().trim());
			} else if ("note".equals(name)) { // 游戏备注
				appInfo.setNote(textBuffer.toString().trim());
			} else if ("type".equals(name)) { // 游戏类别
				appInfo.setType(textBuffer.toString().trim());
			} else if ("apk_size".equals(name)) { // 安装包容量
				appInfo.setRating(ParseUtil.parseFloat(textBuffer.toString()
						.trim()));
			} else if ("apk_version".equals(name)) { // 安装包版本
				appInfo.setApkVersion(textBuffer.toString().trim());
			} else if ("apk_require".equals(name)) { // Android系统依赖
				appInfo.setApkRequire(textBuffer.toString().trim());
			} else if ("players".equals(name)) { // 玩家数量
				appInfo.setPlayers(ParseUtil.parseInt(textBuffer.toString()
						.trim()));
			} else if ("attntions".equals(name)) { // 关注人数
				appInfo.setAttentions(ParseUtil.parseInt(textBuffer.toString()
						.trim()));
			} else if ("link_bbs".equals(name)) { // 玩家论坛链接
				appInfo.setLinkBbs(textBuffer.toString().trim());
			} else if ("description".equals(name)) { // 游戏描述
				appInfo.setDescription(textBuffer.toString().trim());
			} else if ("apk_src".equals(name)) { // 安装包来源
				appInfo.setExtra(textBuffer.toString().trim());
			} else if ("downloadReport".equals(name)) { // 下载完成上报链接
				appInfo.setDownloadReport(textBuffer.toString().trim());
			} else if ("apk_screen".equals(name)) { // 游戏截屏
				appInfo.setApkScreen(screenshots);
			} else if ("item".equals(name)) { // 游戏截屏, sub-value
				// An item that comes before any apk_screen start has no list to join, so it is
				// ignored.
				if (screenshots != null) {
					screenshots.add(textBuffer.toString().trim());
				}
			} else if (name != null && "Result".equals(name)) { // 应用软件对象结束
				// Clearing appInfo ends this detail; the next Result start creates a new one.
				result.setBaseItem(appInfo);
				appInfo = null;
			}
		}
	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
	}

	@Override
	public void startElement(String uri, String localName, String name,
			Attributes attributes) throws SAXException {
		if (localName.length() > 0) {
			name = localName;
		}
		// The Request check is separate from the chain below, so it runs whatever else the element
		// is.
		if ("Request".equals(name)) {
			result = new FavoriteGameItem();
		}
		if ("Result".equals(name)) { // 应用软件对象开始
			appInfo = new GameDetailItem();
		} else if ("apk_screen".equals(name)) { // 游戏截屏
			screenshots = new ArrayList<String>();
		}
		// Resetting on every start means each end tag reads only the text gathered since the most
		// recent start tag.
		textBuffer = new StringBuilder(); // init
	}
}
