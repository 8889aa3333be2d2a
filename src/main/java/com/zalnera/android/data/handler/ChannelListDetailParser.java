/*
 * Parses a batch channel-detail response into a ResultPage, with one ChannelDetail for each v
 * element. buildUrl joins the requested ids onto a fixed query. startDocument creates a fresh
 * page, and startElement opens a ChannelDetail or a site. endElement copies text into the open
 * ChannelDetail and adds it to the page when its v element closes. currentVideo and currentSite
 * hold the objects being built between callbacks, and an err element stops parsing with its text
 * as the message.
 */
package com.zalnera.android.data.handler;

import android.content.Context;

import com.zalnera.android.data.common.DataCommon;
import com.zalnera.android.data.model.ChannelDetail;
import com.zalnera.android.data.model.ResultPage;
import com.zalnera.android.data.model.VideoAlbum;
import com.zalnera.android.network.ParseUtil;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class ChannelListDetailParser extends BaseHandler<ArrayList<String>, ResultPage> {

    private final Context context;
    /**
     * Recreated at every start tag and never cleared, so at a container's end tag it holds only
     * the text gathered since the last child opened.
     */
    private StringBuilder textBuffer;
    /**
     * Entry for the v element being parsed; null outside v elements.
     */
    private ChannelDetail currentVideo;
    /**
     * Site most recently opened; reset at each v start so a site never carries over to the next
     * entry.
     */
    private VideoAlbum currentSite;

    public ChannelListDetailParser(Context context, ArrayList<String> value) {
        super(value);
        this.context = context;
        url = DataCommon.getChannelListDetailInfoPath(context);
    }

    /**
     * Each id is followed by a comma, so ids a and b give "&ids=a,b,", and an empty list gives
     * "&ids=". The fixed c=20, s=1 and virtual=1 come before the ids.
     */
    @Override
    public String buildUrl() {
        StringBuilder sb = new StringBuilder("");
        for( String item : param ) {
        	sb.append(item);
        	sb.append(",");
        }
        StringBuilder fullUrl = new StringBuilder(String.valueOf(url));
        fullUrl.append("&c=20&s=1&virtual=1");
        fullUrl.append("&ids=" + sb);
        return fullUrl.toString();
    }

    @Override
    public void characters(char[] arg0, int arg1, int arg2) throws SAXException {
        // Assumes a start tag has already created textBuffer.
        textBuffer.append(arg0, arg1, arg2);
    }

    @Override
    public void endElement(String arg0, String arg1, String arg2) throws SAXException {
        arg2 = arg1.length() > 0 ? arg1 : arg2;

        // count sets the page value on the result; page_count, countInPage and page are recognised
        // but their text is discarded.
        if ("count".equals(arg2)) {
            result.setPage(ParseUtil.parseInt(textBuffer.toString().trim()));
        } else if ("page_count".equals(arg2)) {
            ;
        } else if ("countInPage".equals(arg2)) {
            ;
        } else if ("page".equals(arg2)) {
            ;
        } else if ("vid".equals(arg2)) {
            // This and the following fields write to currentVideo, so these elements must appear
            // inside a v element.
            currentVideo.setVid(ParseUtil.parseInt(textBuffer.toString().trim()));
        } else if ("subChannel".equals(arg2)) {
            currentVideo.setSubChannel(textBuffer.toString().trim());
        } else if ("playlink".equals(arg2)) {
            currentVideo.setPlayCode(textBuffer.toString().trim());
        } else if ("title".equals(arg2)) {
            currentVideo.setTitle(textBuffer.toString().trim());
        } else if ("type".equals(arg2)) {
            currentVideo.setType(textBuffer.toString().trim());
		} else if ("virtualStatus".equals(arg2)) {
            currentVideo.virtualStatus = ParseUtil.parseInt(textBuffer.toString().trim());
		} else if ("catalog".equals(arg2)) {
            currentVideo.setCatalog(textBuffer.toString().trim());
        } else if ("director".equals(arg2)) {
            currentVideo.setDirector(textBuffer.toString().trim());
        } else if ("act".equals(arg2)) {
            currentVideo.setAct(textBuffer.toString().trim());
        } else if ("year".equals(arg2)) {
            currentVideo.setYear(textBuffer.toString().trim());
        } else if ("area".equals(arg2)) {
            currentVideo.setArea(textBuffer.toString().trim());
        } else if ("imgurl".equals(arg2)) {
            currentVideo.setImgurl(textBuffer.toString().trim());
        } else if ("sloturl".equals(arg2)) {
            currentVideo.setSloturl(textBuffer.toString().trim());
        } else if ("state".equals(arg2)) {
            // If parsing throws, state and total_state fall back to 1 and mark falls back to 0.
            try {
                currentVideo.setState(ParseUtil.parseInt(textBuffer.toString().trim()));
            } catch (Exception e) {
                currentVideo.setState(1);
            }
        } else if ("total_state".equals(arg2)) {
            try {
                currentVideo.setTotalstate(ParseUtil.parseInt(textBuffer.toString().trim()));
            } catch (Exception e) {
                currentVideo.setTotalstate(1);
            }
        } else if ("note".equals(arg2)) {
            currentVideo.setNote(textBuffer.toString().trim());
        } else if ("mark".equals(arg2)) {
            try {
                currentVideo.setMark(ParseUtil.parseDouble(textBuffer.toString().trim()));
            } catch (Exception e) {
                currentVideo.setMark(0d);
            }
        } else if ("hot".equals(arg2)) {
            currentVideo.setHot(textBuffer.toString().trim());
        } else if ("pv".equals(arg2)) {
            currentVideo.setPv(ParseUtil.parseInt(textBuffer.toString().trim()));
        } else if ("pv7".equals(arg2)) {
            currentVideo.pv7 = ParseUtil.parseInt(textBuffer.toString().trim());
        } else if ("bitrate".equals(arg2)) {
            currentVideo.setBitrate(ParseUtil.parseInt(textBuffer.toString().trim()));
        } else if ("resolution".equals(arg2)) {
            currentVideo.setResolution(textBuffer.toString().trim());
        } else if ("flag".equals(arg2)) {
            currentVideo.setFlags(textBuffer.toString().trim());
        } else if ("duration".equals(arg2)) {
            currentVideo.setDuration(ParseUtil.parseFloat(textBuffer.toString().trim()));
        } else if ("vip".equals(arg2)) {
            currentVideo.setVip(textBuffer.toString().trim());
        } else if ("content".equals(arg2)) {
            currentVideo.setContent(textBuffer.toString().trim());
        } else if ("pay".equals(arg2)) {
            currentVideo.pay = ParseUtil.parseInt(textBuffer.toString().trim());
        } else if ("ftAll".equals(arg2)) {
            currentVideo.ftAll = ParseUtil.parseInt(textBuffer.toString().trim());
        } else if ("vsValue".equals(arg2)) {
            currentVideo.vsValue = textBuffer.toString().trim();
        } else if ("vsTitle".equals(arg2)) {
            currentVideo.vsTitle = textBuffer.toString().trim();
        } else if ("vt".equals(arg2)) {
            currentVideo.vt = textBuffer.toString().trim();
        } else if ("durationSecond".equals(arg2)) {
            currentVideo.durationSecond = ParseUtil.parseInt(textBuffer.toString().trim());
        } else if ("upHot".equals(arg2)) {
            currentVideo.upHot = ParseUtil.parseInt(textBuffer.toString().trim());
        } else if ("upHotAbsolute".equals(arg2)) {
            currentVideo.upHotAbsolute = ParseUtil.parseInt(textBuffer.toString().trim());
        } else if ("contype".equals(arg2)) {
            currentVideo.contype = ParseUtil.parseInt(textBuffer.toString().trim());
        } else if ("site".equals(arg2)) {
            // Adds the site opened most recently to the current entry's channels.
            currentVideo.channels.add(currentSite);
        }

        // Checked after the chain, so closing v always adds the entry to the page and clears it.
        if ("v".equals(arg2)) {
            result.addItem(currentVideo);
            currentVideo = null;
        }
        if ("err".equals(arg2)) {
            // An err element ends parsing by throwing with its trimmed text, or with an empty
            // message when there is no buffer.
            throw new SAXException(textBuffer != null ? textBuffer.toString().trim() : "");
        }

    }

    @Override
    public void startDocument() throws SAXException {
        // A new page for each parse keeps items from an earlier parse out; it is created before
        // super.startDocument runs.
        result = new ResultPage();
        super.startDocument();
    }

    @Override
    public void startElement(String arg0, String arg1, String arg2, Attributes arg3) throws SAXException {
        arg2 = arg1.length() > 0 ? arg1 : arg2;
        if ("site".equals(arg2)) {
            currentSite = new VideoAlbum();
            currentSite.title = arg3.getValue("logo");
            currentSite.subtitle = arg3.getValue("title");
            currentSite.count = ParseUtil.parseInt(arg3.getValue("siteid"));
            currentSite.total = ParseUtil.parseInt(arg3.getValue("total"));
            currentSite.coverUrl = arg3.getValue("denydownload");
            currentSite.description = arg3.getValue("mode");
            // The entry's index takes the siteid of its first site with a non-zero siteid. For
            // sites 5 then 8 inside one v, index is 5, and a site outside any v sets nothing.
            if (currentVideo != null && currentVideo.index == 0) {
                currentVideo.index = currentSite.count;
            }
        } else if ("v".equals(arg2)) {
            // Clearing the site here stops the previous entry's last site from being added to this
            // one.
            currentSite = null;
            currentVideo = new ChannelDetail();
        }
        textBuffer = new StringBuilder();
    }
}
