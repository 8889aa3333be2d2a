/*
 * Builds a collection request URL and turns the SAX events of its XML response into a
 * PlaylistCollection. startElement creates the collection on "collection", one ProgramSchedule per
 * "section" that is added to the result at once, and one ProgramEpisode per "stream" that is added
 * to the current section. endElement copies trimmed text into whichever object currentTag selects.
 * currentTag works as a mode switch: "section" and "stream" route leaf fields such as id and
 * title, and "catalogs" ignores leaves until the catalogs element closes. The element order is
 * therefore fixed: a collection before any section, and a section before any stream.
 */
package com.zalnera.android.data.handler;

import com.zalnera.android.data.common.DataCommon;
import com.zalnera.android.data.model.playlist.CollectionRequest;
import com.zalnera.android.data.model.playlist.PlaylistCollection;
import com.zalnera.android.data.model.playlist.ProgramEpisode;
import com.zalnera.android.data.model.playlist.ProgramSchedule;
import com.zalnera.android.network.ParseUtil;
import com.zalnera.android.util.LogUtils;
import com.zalnera.android.util.XMLParseUtils;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class CollectionHandler extends
        BaseHandler<CollectionRequest, PlaylistCollection> {

    /**
     * Set to each opening element's name and reset to the empty string after every closing tag;
     * endElement only does its work while this is non-null.
     */
    private String currentElement = "";

    /**
     * Null until the first section opens, so leaf elements that close before any section match no
     * branch and are ignored. A "stream" value stays in place after the stream closes, until a
     * catalogs close switches routing back to "section".
     */
    private String currentTag;

    /**
     * Must already be set when a stream opens, because startElement adds each new episode to this
     * section.
     */
    private ProgramSchedule currentSection;

    /**
     * Filled in place after it has been added to currentSection, so later field writes are visible
     * through the section.
     */
    private ProgramEpisode currentStream;

    /**
     * Replaced at every opening tag, so a closing tag sees only the text gathered since the most
     * recent opening tag; for a leaf element this is exactly its own content.
     */
    private StringBuilder textBuffer;

    public CollectionHandler(CollectionRequest request) {
        super(request);
        // The base URL already carries a query, so buildUrl joins every further parameter with
        // '&'.
        url = "http://media.example/api/v1/collection"
                + "?auth=AUTH_TOKEN_PLACEHOLDER";
    }

    @Override
    public String buildUrl() {
        // For example, platform "android", id "12" and start "0" give url +
        // "&platform=android&id=12&start=0", and DataCommon.addBipParam adds its part after that.
        String requestUrl = url + "&platform=" + getRequest().platform + "&id=" + getRequest().id
                + "&start=" + getRequest().start;

        requestUrl += DataCommon.addBipParam(appContext);

        // end and recommend are optional; when either is null, its parameter is left out of the
        // query entirely.
        if (getRequest().end != null) {
            requestUrl += "&end=" + getRequest().end;
        }

        if (getRequest().recommend != null) {
            requestUrl += "&recommend=" + getRequest().recommend;
        }

        LogUtils.error(requestUrl);
        return requestUrl;
    }

    @Override
    public void characters(char[] ch, int start, int length)
            throws SAXException {
        // Text that arrives before the first opening tag is dropped; SAX may split one text node
        // across several calls, so the pieces are appended rather than assigned.
        if (textBuffer != null) {
            String s = new String(ch, start, length);
            textBuffer.append(s);
        }
    }

    @Override
    public void endElement(String namespaceURI, String localName, String qName)
            throws SAXException {

        String elementName = XMLParseUtils.chooseString(localName, qName);
        if (currentElement != null) {
            // after the catalogs block, following elements belong to the section again
            if ("catalogs".equals(elementName)) {
                currentTag = "section";
            } else if ("section".equals(currentTag)) {
                // A leaf's value is taken when its own end tag closes; the same names (id, title)
                // go to different fields depending on whether a section or a stream is active.
                if ("id".equals(elementName)) {
                    currentSection.id = textBuffer.toString().trim();
                } else if ("start_time".equals(elementName)) {
                    currentSection.startTime = textBuffer.toString().trim();
                } else if ("end_time".equals(elementName)) {
                    currentSection.endTime = textBuffer.toString().trim();
                    // updateStatus runs when end_time closes, so it sees start_time only if
                    // start_time came earlier in the same section.
                    currentSection.updateStatus();
                } else if ("title".equals(elementName)) {
                    currentSection.name = textBuffer.toString().trim();
                } else if ("visible".equals(elementName)) {
                    currentSection.visible = textBuffer.toString().trim();
                } else if ("isjump".equals(elementName)) {
                    // isjump and vip_pay are converted with ParseUtil.parseInt; the other section
                    // fields keep the trimmed text.
                    currentSection.isJump = ParseUtil.parseInt(textBuffer
                            .toString().trim());
                } else if ("vip_pay".equals(elementName)) {
                    currentSection.vipPay = ParseUtil.parseInt(textBuffer
                            .toString().trim());
                }
            } else if ("stream".equals(currentTag)) {
                if ("id".equals(elementName)) {
                    currentStream.id = textBuffer.toString().trim();
                } else if ("title".equals(elementName)) {
                    currentStream.title = textBuffer.toString().trim();
                } else if ("channel_id".equals(elementName)) {
                    currentStream.channelId = textBuffer.toString().trim();
                } else if ("position".equals(elementName)) {
                    currentStream.position = ParseUtil.parseInt(textBuffer.toString()
                            .trim());
                }
            }
            // Reset after every close, whether or not a field matched.
            currentElement = "";
        }
    }

    @Override
    public void startDocument() throws SAXException {
        super.startDocument();
        LogUtils.error("startDocument");
    }

    @Override
    public void startElement(String namespaceURI, String localName,
            String qName, Attributes atts) throws SAXException {
        // A new buffer for every opening tag, including container tags, so text never carries over
        // from one element into the next.
        textBuffer = new StringBuilder();
        String elementName = XMLParseUtils.chooseString(localName, qName);
        currentElement = elementName;
        if (elementName != null) {
            if ("collection".equals(elementName)) {
                // Every later section is added to this object, so the collection element must open
                // first.
                result = new PlaylistCollection();
            } else if ("sections".equals(elementName)) {
                // container element, nothing to create
            } else if ("section".equals(elementName)) {
                currentTag = "section";
                currentSection = new ProgramSchedule();
                // Added to the result before its fields are parsed; endElement fills it later
                // through the same reference.
                result.addProgram(currentSection);
            } else if ("catalogs".equals(elementName)) {
                currentTag = "catalogs";
            } else if ("stream".equals(elementName)) {
                currentTag = "stream";
                currentStream = new ProgramEpisode();
                // Each stream is attached to the section opened most recently.
                currentSection.addEpisode(currentStream);
            }
        }
    }

}
