/*
 * Fetches filter tags for a content type and parses them into a StringArrayMap keyed by dimension.
 * Each "info" element gives its dimension attribute as the key and its text, split on '|', as the
 * value array. The constructor creates the result and fixes the base URL to request the catalog,
 * area and year dimensions. buildUrl adds the integer type given as the request.
 */
package com.zalnera.android.data.handler;

import android.content.Context;

import com.zalnera.android.data.common.DataCommon;
import com.zalnera.android.data.common.DataLog;
import com.zalnera.android.data.model.StringArrayMap;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class MultiTagHandler extends
        BaseHandler<Integer, StringArrayMap> {

    /**
     * Text is collected and stored only while this names "info"; it is emptied after every end
     * tag, so text outside an info element is ignored.
     */
    private String currentElement = "";

    /**
     * Read from the opening info tag and used as the map key when that tag closes; it is null if
     * the attribute is missing.
     */
    private String currentDimension = "";

    private StringBuilder textBuffer;

    public MultiTagHandler(Context context, Integer type) {
        super(type);
        result = new StringArrayMap();

        this.url = DataCommon.getMultitagsPath(context)
                + "&dimension=catalog|area|year";
        requestType = 1;
    }

    @Override
    public String buildUrl() {
        String url = this.url;
        // The Integer request is appended as it is; for example, type 2 gives "&type=2", followed
        // by DataCommon.urlTail.
        url += "&type=" + getRequest();
        url += DataCommon.urlTail;
        return url;
    }

    @Override
    public void characters(char[] ch, int start, int length)
            throws SAXException {
        // textBuffer is created only when an info element opens, which is the only state in which
        // this branch appends to it.
        if ("info".equals(currentElement)) {
            String s = new String(ch, start, length);
            textBuffer.append(s);
        }
    }

    @Override
    public void endDocument() throws SAXException {
        currentElement = null;
        currentDimension = null;

        DataLog.logInfo("MultiTagHandler", "result:\n"
                + result.toString().trim());

        super.endDocument();
    }

    @Override
    public void endElement(String uri, String localName, String name)
            throws SAXException {
        if ("info".equals(currentElement)) {
            String info = textBuffer.toString().trim();

            DataLog.logInfo("MultiTagHandler", "(" + currentDimension
                    + ") data=" + info);

            // values of one dimension are separated by '|'
            String[] dataValue = info.split("[|]");
            // For example, "2019|2018|2017" under dimension "year" maps "year" to three strings;
            // an empty info gives a one-element array holding "".
            result.getEntries().put(currentDimension, dataValue);
        }

        currentDimension = "";
        currentElement = "";
    }

    @Override
    public void startElement(String uri, String localName, String name,
            Attributes attributes) throws SAXException {
        DataLog.logInfo("MultiTagHandler", localName);

        // The local name is preferred when it is non-empty; otherwise the qualified name passed in
        // is used.
        if (localName.length() > 0) {
            name = localName;
        }

        if ("info".equals(name)) {
            currentDimension = attributes.getValue("dimension");

            DataLog.logInfo("MultiTagHandler", "dimension:"
                    + currentDimension);

            textBuffer = new StringBuilder();
        }

        this.currentElement = name;
    }

}
