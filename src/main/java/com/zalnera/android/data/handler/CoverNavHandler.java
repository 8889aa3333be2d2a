/*
 * Parses navigation entries from XML into ChannelDetail2 objects and builds the URL from the mode
 * given to the constructor. startElement creates an entry at each nav element and a fresh buffer
 * only for the value tags navid, name, image and count. characters appends text only while one of
 * those is the current tag. endElement stores the trimmed text on the current entry and appends
 * the entry when nav closes.
 */
package com.zalnera.android.data.handler;

import android.content.Context;

import com.zalnera.android.data.common.DataCommon;
import com.zalnera.android.data.model.ChannelDetail2;
import com.zalnera.android.network.ParseUtil;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class CoverNavHandler extends BaseHandler<String, ArrayList<ChannelDetail2>> {

    private ChannelDetail2 currentNav;
    private String currentTag;
    private StringBuilder textBuffer;

    public CoverNavHandler(Context context, String mode) {
        super(mode);
        // The result list is created here rather than in startDocument.
        result = new ArrayList<ChannelDetail2>();
        // E.g. mode "1" gives the cover-nav path followed by "&mode=1"; buildUrl later adds the
        // common URL tail.
        url = DataCommon.getCoverNavPath(context) + "&mode=" + mode;
        cacheTime = 12;
    }

    @Override
    public String buildUrl() {
        String url = this.url + DataCommon.urlTail;
        return url;
    }

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        if ("navid".equals(currentTag) || "name".equals(currentTag) || "image".equals(currentTag) || "count".equals(currentTag)) { // nav相关栏目
            textBuffer.append(ch, start, length);
        }
    }

    @Override
    public void endDocument() throws SAXException {
        currentTag = null;
        super.endDocument();
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        // The closing tag name comes from the end event itself, so matching does not depend on
        // what startElement stored.
        currentTag = localName.length() > 0 ? localName : qName;

        if ("navid".equals(currentTag)) {
            // navid and count are parsed with ParseUtil.parseInt; count is stored through setType.
            currentNav.setChannelId(ParseUtil.parseInt(textBuffer.toString().trim()));
        } else if ("name".equals(currentTag)) {
            currentNav.setName(textBuffer.toString().trim());
        } else if ("image".equals(currentTag)) {
            currentNav.setLogo(textBuffer.toString().trim());
        } else if ("count".equals(currentTag)) {
            currentNav.setType(ParseUtil.parseInt(textBuffer.toString().trim()));
        }

        if ("nav".equals(currentTag)) {
            result.add(currentNav);
        }
        // Reset so whitespace after a value tag is not appended to that tag's buffer.
        currentTag = "";
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes)
            throws SAXException {
        currentTag = localName.length() > 0 ? localName : qName;

        if ("nav".equals(currentTag)) {
            currentNav = new ChannelDetail2();
        } else if ("navid".equals(currentTag) || "name".equals(currentTag)
                || "image".equals(currentTag) || "count".equals(currentTag)) { // nav相关栏目
            textBuffer = new StringBuilder();
        }
    }

}
