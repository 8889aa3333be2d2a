/*
 * Parses an XML list of covers into an ArrayList of Cover, fetched from a URL that DataCommon
 * supplies for the given Context. Each element named c starts a new Cover in startElement, and
 * endElement adds it to the result. Child elements record their name in currentTag and their text
 * in textBuffer, which endElement reads and then clears. vipCover, currentTag and textBuffer are
 * shared across callbacks and describe the element being read.
 */
package com.zalnera.android.data.handler;

import android.content.Context;

import com.zalnera.android.data.common.DataCommon;
import com.zalnera.android.data.model.Cover;
import com.zalnera.android.network.ParseUtil;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class VipCoverHandler extends BaseHandler<Void, ArrayList<Cover>> {
    private StringBuilder textBuffer;
    private String currentTag = "";
    private Cover vipCover;

    public VipCoverHandler(Context context, Void params) {
        super(params);
        this.url = DataCommon.getVIPCoverUrl(context);
        requestType = 3;
    }

    @Override
    public String buildUrl() {
        return url;
    }

    @Override
    public void characters(char[] p1, int p2, int p3) throws SAXException {
        // After an end tag the buffer is null, so text between elements, such as whitespace after
        // a child closes, is dropped.
        if (textBuffer == null)
            return;
        String data = new String(p1, p2, p3);
        textBuffer.append(data);
    }

    @Override
    public void endDocument() throws SAXException {
        currentTag = null;
    }

    @Override
    public void endElement(String uri, String localName, String name)
            throws SAXException {
        localName = localName.length() > 0 ? localName : name;
        // The Cover is added at its own end tag, after its children have filled it.
        if ("c".equals(localName)) {
            result.add(vipCover);
            currentTag = "";
        } else {
            // Uses currentTag rather than localName, so text is stored only when the element that
            // ends is the one started last; a child nested inside another has already emptied
            // currentTag.
            if ("title".equals(currentTag)) {
                vipCover.setTitle(textBuffer.toString().trim());
            } else if ("vid".equals(currentTag)) {
                vipCover.setVid(ParseUtil.parseInt(textBuffer.toString().trim()));
            } else if ("cover_imgurl".equals(currentTag)) {
                vipCover.setCoverImgUrl(textBuffer.toString().trim());
            } else if ("jumpkind".equals(currentTag)) {
                // jumpkind 0 is stored as rec type 5, 1 is kept as 1, and any other value leaves
                // the rec type unset.
                if ("0".equals(textBuffer.toString().trim())) {
                    vipCover.setRecType("5");
                } else if ("1".equals(textBuffer.toString().trim())) {
                    vipCover.setRecType(textBuffer.toString().trim());
                }
            } else if ("url".equals(currentTag)) {
                vipCover.setRecTypeInfo(textBuffer.toString().trim());
            }
            // Clearing both means the enclosing element's end tag finds no leftover text or tag
            // from this child.
            textBuffer = null;
            currentTag = "";
        }
    }

    @Override
    public void startDocument() throws SAXException {
        result = new ArrayList<Cover>();
        super.startDocument();
    }

    @Override
    public void startElement(String uri, String localName, String name,
            Attributes attributes) throws SAXException {
        // Unlike endElement, this writes the local name into name, so currentTag holds the local
        // name whenever the parser supplies one.
        if (localName.length() > 0) {
            name = localName;
        }
        if ("c".equals(name)) {
            vipCover = new Cover();
        }
        currentTag = name;
        textBuffer = new StringBuilder();
    }

}
