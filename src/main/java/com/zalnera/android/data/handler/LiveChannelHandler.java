/*
 * Fetches a channel's live schedule and parses the XML into a ParadeList of ScheduleItem entries.
 * startElement stores the opening element's name in currentTag, creates the list on "liveList" and
 * a new item on each "live". endElement then fills a field of that item from the trimmed text,
 * choosing the field by currentTag rather than by the name of the closing element. Because
 * currentTag is cleared after every close, a leaf's branch runs only for the end tag that directly
 * follows its open. The enclosing "live" close then reaches the name check, which appends the
 * item.
 */
package com.zalnera.android.data.handler;

import com.zalnera.android.data.common.DataCommon;
import com.zalnera.android.data.model.ParadeList;
import com.zalnera.android.data.model.ScheduleItem;
import com.zalnera.android.data.model.LiveChannelRequest;
import com.zalnera.android.util.LogUtils;
import com.zalnera.android.util.XMLParseUtils;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class LiveChannelHandler extends BaseHandler<LiveChannelRequest, ParadeList> {
    private ScheduleItem currentChannel;

    /**
     * Holds the element opened most recently; it is emptied after every end tag, so container
     * closes fall through to the name check.
     */
    private String currentTag = "";

    /**
     * Null until the first named element opens, so characters() drops any text before that.
     */
    private StringBuilder textBuffer;

    public LiveChannelHandler(
            LiveChannelRequest paramLiveChannelRequest) {
        super(paramLiveChannelRequest);
        // The base path comes from DataCommon; buildUrl appends to whatever the base class builds
        // from it.
        this.url = DataCommon.getMtbu_TV_LIST_PATH();
        LogUtils.error(this.url);
    }

    public String buildUrl() {

        // The channel id and "platform=<value>" are appended as path segments after '/', not as
        // '&' query parameters, followed by the DataCommon.addBipParam suffix.
        String requestUrl = super.buildUrl() + "/" + getRequest().getChannelId()
                + "/platform=" + getRequest().getPlatform()
                + DataCommon.addBipParam(appContext);
        LogUtils.error(requestUrl);
        return requestUrl;
    }

    @Override
    public void characters(char[] paramArrayOfChar, int paramInt1, int paramInt2) throws SAXException {
        if (this.textBuffer != null) {
            String str = new String(paramArrayOfChar, paramInt1, paramInt2);
            this.textBuffer.append(str);
        }
    }

    @Override
    public void endDocument() throws SAXException {
        super.endDocument();
    }

    @Override
    public void endElement(String paramString1, String paramString2, String paramString3) throws SAXException {
        String name = XMLParseUtils.chooseString(paramString2, paramString3);
        if (this.currentTag != null) {
            // Field mapping is by source name: "title" sets the name, "img" the image, "icon" the
            // sub name and "vtype" the url.
            if (this.currentTag.equals("id"))
                this.currentChannel.setId(this.textBuffer.toString().trim());
            else if (this.currentTag.equals("title"))
                this.currentChannel.setName(this.textBuffer.toString().trim());
            else if (this.currentTag.equals("startTime"))
                this.currentChannel.setStartTime(this.textBuffer.toString().trim());
            else if (this.currentTag.equals("endTime"))
                this.currentChannel.setEndTime(this.textBuffer.toString().trim());
            else if (("img".equals(this.currentTag)))
                this.currentChannel.setImage(this.textBuffer.toString().trim());
            else if (("icon".equals(this.currentTag)))
                this.currentChannel.setSubName(this.textBuffer.toString().trim());
            else if (("vtype".equals(this.currentTag)))
                this.currentChannel.setUrl(this.textBuffer.toString().trim());
            else if ((name != null) && (name.equals("live"))) {
                // Added on the live close and then dropped, so each live element yields exactly
                // one entry and the next one starts fresh.
                this.result.addItem(this.currentChannel);
                this.currentChannel = null;
            }
            this.currentTag = "";
        }
    }

    @Override
    public void startDocument() throws SAXException {
        super.startDocument();
    }

    @Override
    public void startElement(String paramString1, String paramString2, String paramString3,
                             Attributes paramAttributes) throws SAXException {
        String str = XMLParseUtils.chooseString(paramString2, paramString3);
        this.currentTag = str;
        if (str != null) {
            if (str.equals("liveList")) {
                // The result exists only once the liveList root has opened, so live items must be
                // nested inside it.
                this.result = new ParadeList();
            } else if (str.equals("live")) {
                this.currentChannel = new ScheduleItem();
            }
            // The buffer is reset for each named opening tag, so each leaf collects only its own
            // text.
            this.textBuffer = new StringBuilder();
        }
    }
}
