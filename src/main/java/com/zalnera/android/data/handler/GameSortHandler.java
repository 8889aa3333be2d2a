/*
 * Parses the fixed game sort XML into a PagedResult of AppCredentials entries plus a
 * ResponseStatus from the TJ block. startDocument attaches the item list. Item and TJ start tags
 * create new objects and set flags, and every start tag opens a fresh buffer. Every end tag routes
 * the trimmed text to the status or the current entry by tag name and then drops the buffer.
 */
package com.zalnera.android.data.handler;

import com.zalnera.android.data.model.AppCredentials;
import com.zalnera.android.data.model.PagedResult;
import com.zalnera.android.data.model.ResponseStatus;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class GameSortHandler extends BaseHandler<Void, PagedResult<AppCredentials>> {

    private AppCredentials currentItem;
    private ResponseStatus currentTj;
    private StringBuilder textBuffer;
    private ArrayList<AppCredentials> items;
    private boolean inTj = false;
    private boolean inItem = false;

    public GameSortHandler(Void request) {
        super(request);

        url = "http://static.g.video.example/game/store/aph_v3/gamelistsort.xml";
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
        if (inTj) {
            // Only modShow and appShow are read from TJ, and inTj ends when appShow closes.
            if (qName.equals("modShow")) {
                currentTj.setCode(textBuffer.toString().trim());
            } else if (qName.equals("appShow")) {
                currentTj.setMessage(textBuffer.toString().trim());
                inTj = false;
            }
        }

        if (inItem) {
            if (qName.equals("Item")) {
                items.add(currentItem);
                inItem = false;
            } else if (currentItem != null) {
                // Tags map to setters as written: id to setAppSecret, gsort to setAppId, gsname to
                // setAppKey; other item tags are ignored.
                if (qName.equals("id")) {
                    currentItem.setAppSecret(textBuffer.toString().trim());
                } else if (qName.equals("gsort")) {
                    currentItem.setAppId(textBuffer.toString().trim());
                } else if (qName.equals("gsname")) {
                    currentItem.setAppKey(textBuffer.toString().trim());
                }
            }
        }

        // Dropped so that only text inside the next opened element is collected.
        textBuffer = null;
    }

    @Override
    public void startDocument() throws SAXException {
        super.startDocument();
        result = new PagedResult<AppCredentials>();
        items = new ArrayList<AppCredentials>();
        // Created here, so entries are collected without needing a Result element.
        result.setItems(items);
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes)
            throws SAXException {
        qName = localName.length() > 0 ? localName : qName;
        if (qName.equals("Item")) {
            currentItem = new AppCredentials();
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
