/*
 * Parses an XML cover list into an ArrayList of Cover objects and builds the request URL from a
 * CoverListRequest. startDocument creates the list. startElement records the opened tag, starts a
 * fresh text buffer and opens a new Cover on each c element. characters fills that buffer.
 * endElement copies the trimmed text into the current Cover by the recorded tag, or appends the
 * Cover when c closes, so value fields are read only for leaf elements that open after a c
 * element.
 */
package com.zalnera.android.data.handler;

import android.content.Context;

import com.zalnera.android.data.common.DataCommon;
import com.zalnera.android.data.model.Cover;
import com.zalnera.android.data.model.param.CoverListRequest;
import com.zalnera.android.network.ParseUtil;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class CoverListHandler extends BaseHandler<CoverListRequest, ArrayList<Cover>> {

    private Cover currentCover;
    /**
     * Name of the most recently opened element; it is reset to empty after each value element
     * closes, so an enclosing element's end tag matches no field.
     */
    private String currentTag = "";
    /**
     * Null between a value element's close and the next open, so text between tags is dropped
     * rather than added to a field.
     */
    private StringBuilder textBuffer;

    public CoverListHandler(Context context, CoverListRequest request) {
        super(request);
        url = DataCommon.getCoverListPath(context);
        cacheTime = 3;
    }

    @Override
    public String buildUrl() {
        // Category, content length and a fixed ver=3 are always sent; e.g. category 5 and content
        // length 20 append "&c=5&conlen=20&ver=3" to the base path.
        String url = this.url + "&c=" + getRequest().getCategory() + "&conlen=" + getRequest().getContentLength()+ "&ver=3";
        // The image size is sent only when both width and height are positive; a zero or negative
        // value in either omits both parameters.
        if (getRequest().getImageWidth() > 0 && getRequest().getImageHeight() > 0) {
            url += "&img_width=" + getRequest().getImageWidth() + "&img_height="
                    + getRequest().getImageHeight();
        }
        // nav_id is omitted when it is zero or negative.
        if (getRequest().getNavId() > 0) {
            url += "&nav_id=" + getRequest().getNavId();
        }
        url += "&platform=" + DataCommon.platform.toString().trim();
        return url;
    }

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        if (textBuffer != null) {
            String s = new String(ch, start, length);
            textBuffer.append(s);
        }
    }

    @Override
    public void endDocument() throws SAXException {
        currentTag = null;
    }

    @Override
    public void endElement(String uri, String localName, String qName)throws SAXException {
        // the value fields below are matched against the tag recorded in startElement
        if ("c".equals(localName.length() > 0 ? localName : qName)) {
            // The Cover is appended at its own end tag, after all its child fields have closed and
            // been stored.
            result.add(currentCover);
            currentTag = "";
        } else {
            if ("title".equals(currentTag)) {
                // E.g. "<title> News </title>" opens with currentTag title, and its close stores
                // "News" after trimming.
                currentCover.setTitle(textBuffer.toString().trim());
            } else if ("note".equals(currentTag)) {
                currentCover.setNote(textBuffer.toString().trim());
            } else if ("channelid".equals(currentTag)) {
                currentCover.setChannelId(ParseUtil.parseInt(textBuffer.toString().trim()));
            } else if ("vid".equals(currentTag)) {
                currentCover.setVid(ParseUtil.parseInt(textBuffer.toString().trim()));
            } else if ("vtype".equals(currentTag)) {
                currentCover.setVtype(textBuffer.toString().trim());
            } else if ("cover_imgurl".equals(currentTag)) {
                currentCover.setCoverImgUrl(textBuffer.toString().trim());
            } else if ("onlinetime".equals(currentTag)) {
                currentCover.setOnlineTime(textBuffer.toString().trim());
            } else if("recType".equals(currentTag)) {
                currentCover.setRecType(textBuffer.toString().trim());
            } else if("recTypeInfo".equals(currentTag)) {
                currentCover.setRecTypeInfo(textBuffer.toString().trim());
            } else if ("recid".equalsIgnoreCase(currentTag)) {
                currentCover.recId = textBuffer.toString().trim();
            } else if ("recIcon".equalsIgnoreCase(currentTag)) {
                currentCover.recIcon = textBuffer.toString().trim();
            }
            // Clearing both makes the enclosing element's later end tag fall through without
            // overwriting a field with stale text.
            textBuffer = null;
            currentTag = "";
        }
    }

    @Override
    public void startDocument() throws SAXException {
        // A new list for each document, so each parse starts empty.
        result = new ArrayList<Cover>();
        super.startDocument();
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        // Uses localName when the parser supplies one and falls back to qName, so matching works
        // with or without namespace processing.
        currentTag = localName.length() > 0 ? localName : qName;
        if ("c".equals(currentTag)) {
            currentCover = new Cover();
        }
        textBuffer = new StringBuilder();
    }
}
