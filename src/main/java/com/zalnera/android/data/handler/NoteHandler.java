/*
 * Fetches a note list from a URL supplied by the caller and parses it into an ArrayList of
 * ItemCount. "note" creates the list and each "item" creates an ItemCount that is appended when
 * the item closes. Its "type" text is parsed to an int for count, and its "content" text becomes
 * label. Elements are matched on localName only.
 */
package com.zalnera.android.data.handler;

import com.zalnera.android.data.model.ItemCount;
import com.zalnera.android.network.ParseUtil;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class NoteHandler extends
        BaseHandler<Void, ArrayList<ItemCount>> {
    private ItemCount currentItem;

    private StringBuilder textBuffer;

    private String noteUrl;

    /**
     * The URL is taken as given; buildUrl returns it without adding any parameters.
     */
    public NoteHandler(String noteUrl, Void requestData) {
        super(requestData);
        this.noteUrl = noteUrl;
    }

    @Override
    public String buildUrl() {
        return noteUrl;
    }

    @Override
    public void characters(char[] ch, int start, int length)
            throws SAXException {
        if (textBuffer != null) {
            // Chunks are appended straight from the parser's array; SAX may split one text node
            // across several calls.
            textBuffer.append(ch, start, length);
        }
    }

    @Override
    public void endDocument() throws SAXException {
        super.endDocument();

        // Dropped after the document ends, so characters() collects nothing until the next opening
        // tag creates a buffer.
        textBuffer = null;
    }

    @Override
    public void endElement(String namespaceURI, String localName, String qName)
            throws SAXException {

        if ("item".equals(localName)) {
            // Appended at the item's close, after its type and content leaves have filled it;
            // leaves seen before the first item are skipped by the null check.
            result.add(currentItem);
        } else if (currentItem != null && textBuffer != null) {
            if ("type".equals(localName)) {
                currentItem.count = ParseUtil.parseInt(textBuffer.toString()
                        .trim());
            } else if ("content".equals(localName)) {
                currentItem.label = textBuffer.toString().trim();
            }
        }
    }

    @Override
    public void startDocument() throws SAXException {
        super.startDocument();
    }

    @Override
    public void startElement(String namespaceURI, String localName,
            String qName, Attributes atts) throws SAXException {

        if ("note".equals(localName)) {
            result = new ArrayList<ItemCount>();
        } else if ("item".equals(localName)) {
            currentItem = new ItemCount();
        }

        // Reset at every opening tag, so each leaf's close reads only its own text.
        textBuffer = new StringBuilder();
    }

}
