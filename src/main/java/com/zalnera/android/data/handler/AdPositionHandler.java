/*
 * Parses an XML list of pos elements with SAX into a list of key/value pairs, fetched from the
 * catalog address built for the current platform. startDocument creates the list, and startElement
 * opens a pair at each pos and resets the text buffer. characters fills the buffer, and endElement
 * copies pid and name text into the open pair, adding the pair to the list when pos closes.
 */
package com.zalnera.android.data.handler;

import com.zalnera.android.data.common.DataCommon;
import com.zalnera.android.data.model.ConfigPair;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class AdPositionHandler extends BaseHandler<Void, ArrayList<ConfigPair>> {

    /**
     * Pair being filled; created when a pos tag opens and added to the result when it closes.
     */
    private ConfigPair currentPosition;
    private StringBuilder textBuffer;

    public AdPositionHandler(Void param) {
        super(param);
    }

    @Override
    public String buildUrl() {
        return DataCommon.getAppStoreCatelog(DataCommon.platform);
    }

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        // The buffer is null before the first start tag and after endDocument, so text read at
        // those points is dropped.
        if (textBuffer != null)
            textBuffer.append(ch, start, length);
    }

    @Override
    public void endDocument() throws SAXException {
        super.endDocument();
        textBuffer = null;
    }

    @Override
    public void endElement(String uri, String localName, String name) throws SAXException {
        // A parser that is not namespace aware passes an empty localName, so the qualified name is
        // used instead.
        if (localName.length() > 0)
            name = localName;

        // For <pos><pid> 7 </pid><name>Top</name></pos> the pair gets key "7" and value "Top" and
        // is added here.
        if (name.equals("pos")) {
            result.add(currentPosition);
        } else {
            if (currentPosition != null) {
                if (name.equals("pid")) {
                    currentPosition.setKey(textBuffer.toString().trim());
                } else if (name.equals("name")) {
                    currentPosition.setValue(textBuffer.toString().trim());
                }
            }
        }
    }

    @Override
    public void startDocument() throws SAXException {
        super.startDocument();
        result = new ArrayList<ConfigPair>();
    }

    @Override
    public void startElement(String uri, String localName, String name, Attributes attributes) throws SAXException {
        if (localName.length() > 0)
            name = localName;
        if (name.equals("pos")) {
            currentPosition = new ConfigPair();
        }

        // A fresh buffer at every start tag keeps only text read since the latest tag opened, so a
        // leaf tag's buffer holds just its own content.
        textBuffer = new StringBuilder();
    }
}
