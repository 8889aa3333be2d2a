/*
 * Parses an XML list of item elements with SAX into a list of AuthParams, requested from a fixed
 * address. startDocument creates the list, and startElement opens a new AuthParams at each item
 * and resets the text buffer. characters appends text, and endElement stores the trimmed text of
 * name, pic, url, order, client_num and summary in the open object, adding it to the list when
 * item closes.
 */
package com.zalnera.android.data.handler;

import com.zalnera.android.data.model.AuthParams;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class RecommendHandler2 extends BaseHandler<Void, ArrayList<AuthParams>> {

    private AuthParams currentItem;
    private StringBuilder textBuffer;

    public RecommendHandler2(Void param) {
        super(param);
    }

    @Override
    public String buildUrl() {
        return "http://app.appstore.example/mtbu/android/";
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

        if (name.equals("item")) {
            result.add(currentItem);
        } else {
            if (currentItem != null) {
                // Tags go to setters under other names: <order> 3 </order> stores "3" through
                // setDeviceId, and summary text goes through setPassword. Text is trimmed, so
                // whitespace-only content becomes an empty string.
                if (name.equals("name")) {
                    currentItem.setAppId(textBuffer.toString().trim());
                } else if (name.equals("pic")) {
                    currentItem.setAppKey(textBuffer.toString().trim());
                } else if (name.equals("url")) {
                    currentItem.setToken(textBuffer.toString().trim());
                } else if (name.equals("order")) {
                    currentItem.setDeviceId(textBuffer.toString().trim());
                } else if (name.equals("client_num")) {
                    currentItem.setUserName(textBuffer.toString().trim());
                } else if (name.equals("summary")) {
                    currentItem.setPassword(textBuffer.toString().trim());
                }
            }
        }
    }

    @Override
    public void startDocument() throws SAXException {
        super.startDocument();
        result = new ArrayList<AuthParams>();
    }

    @Override
    public void startElement(String uri, String localName, String name, Attributes attributes) throws SAXException {
        if (localName.length() > 0)
            name = localName;
        if (name.equals("item")) {
            currentItem = new AuthParams();
        }

        // Started anew at every tag, so text from one child of an item does not carry into the
        // next child's value.
        textBuffer = new StringBuilder();
    }
}
