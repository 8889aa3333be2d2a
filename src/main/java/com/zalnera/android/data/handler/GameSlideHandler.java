/*
 * Parses the fixed game slide XML into a PagedResult of CoverDetail items and a ResponseStatus
 * from its TJ block. startDocument creates the result and attaches the item list up front.
 * startElement begins an item at Item or a status at TJ and always opens a fresh buffer.
 * endElement routes the trimmed text by tag name to the status or the current item, then drops the
 * buffer, and endDocument drops it as well.
 */
package com.zalnera.android.data.handler;

import com.zalnera.android.data.model.CoverDetail;
import com.zalnera.android.data.model.PagedResult;
import com.zalnera.android.data.model.ResponseStatus;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class GameSlideHandler extends BaseHandler<Void, PagedResult<CoverDetail>> {

    private CoverDetail currentItem;
    private ResponseStatus currentTj;
    private StringBuilder textBuffer;
    private ArrayList<CoverDetail> items;
    private boolean inTj = false;
    private boolean inItem = false;

    public GameSlideHandler(Void request) {
        super(request);

        url = "http://static.g.video.example/game/store/aph_v3/slide.xml";
    }

    @Override
    public String buildUrl() {
        return url;
    }

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        // The buffer is null between a close and the next open, so text there is ignored.
        if (textBuffer != null) {
            textBuffer.append(ch, start, length);
        }
    }

    @Override
    public void endDocument() throws SAXException {
        super.endDocument();
        textBuffer = null;
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        qName = localName.length() > 0 ? localName : qName;
        // TJ tags are checked first, and item tags are then checked independently of them.
        if (inTj) {
            if (qName.equals("modShow")) {
                currentTj.setCode(textBuffer.toString().trim());
            } else if (qName.equals("appShow")) {
                currentTj.setMessage(textBuffer.toString().trim());
                // Clearing inTj at appShow means locationCode is recorded only if it closes before
                // appShow.
                inTj = false;
            } else if (qName.equals("locationCode")) {
                currentTj.setDetail(textBuffer.toString().trim());
            }
        }

        if (inItem) {
            if (qName.equals("Item")) {
                items.add(currentItem);
                inItem = false;
            } else if (currentItem != null) {
                if (qName.equals("id")) {
                    currentItem.setCategory(textBuffer.toString().trim());
                } else if (qName.equals("title")) {
                    currentItem.setTitle(textBuffer.toString().trim());
                } else if (qName.equals("gid")) {
                    // vid is the String hashCode of the trimmed gid, and the gid text itself is
                    // kept as the source; e.g. gid "ab" gives vid 97*31+98 = 3105.
                    currentItem.setVid(textBuffer.toString().trim().hashCode());
                    currentItem.setSource(textBuffer.toString().trim());
                } else if (qName.equals("link")) {
                    currentItem.setLabel(textBuffer.toString().trim());
                } else if (qName.equals("image")) {
                    currentItem.setCoverImgUrl(textBuffer.toString().trim());
                } else if (qName.equals("type")) {
                    currentItem.setVtype(textBuffer.toString().trim());
                } else if (qName.equals("tjClick")) {
                    currentItem.setTag(textBuffer.toString().trim());
                } else if (qName.equals("tjDownload")) {
                    currentItem.setSortKey(textBuffer.toString().trim());
                } else if (qName.equals("tjDownsuc")) {
                    currentItem.setHint(textBuffer.toString().trim());
                } else if ("tjInstall".equals(qName)) {
                    currentItem.setExtraText(textBuffer.toString().trim());
                } else if ("tjInstallsuc".equals(qName)) {
                    currentItem.setRemark(textBuffer.toString().trim());
                } else if ("name".equalsIgnoreCase(qName)) {
                    // name
                    currentItem.subtitle = textBuffer.toString().trim();
                } else if ("icon".equalsIgnoreCase(qName)) {
                    // icon
                    currentItem.region = textBuffer.toString().trim();
                }
            }
        }
        // Dropped so that only text inside the next opened element is collected.
        textBuffer = null;
    }

    @Override
    public void startDocument() throws SAXException {
        super.startDocument();
        result = new PagedResult<CoverDetail>();
        // Created here, so items are collected whether or not a Result element appears.
        items = new ArrayList<CoverDetail>();
        result.setItems(items);
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes)
            throws SAXException {
        qName = localName.length() > 0 ? localName : qName;
        if (qName.equals("Item")) {
            currentItem = new CoverDetail();
            inItem = true;
        }
        if (qName.equals("TJ")) {
            currentTj = new ResponseStatus();
            result.setStatus(currentTj);
            inTj = true;
        }
        // A fresh buffer at every open, so a value holds only the text since its own start tag.
        textBuffer = new StringBuilder();
    }
}
