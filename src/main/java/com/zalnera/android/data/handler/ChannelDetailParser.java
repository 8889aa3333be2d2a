/*
 * Parses one channel-detail response into a single ChannelDetail for the vid passed in as the
 * request parameter. buildUrl adds that vid and fixed series and virtual flags to the base path,
 * and resolveStatus judges the finished result. During parsing, startElement creates whatever
 * object an element describes and opens a fresh text buffer. characters collects text while an
 * element is open, and endElement copies that text into the model and resets the buffer. The
 * fields currentVideo, currentSite, currentEpisode, currentSeriesItem and currentOption carry the
 * object being built between these callbacks, and inSeries switches endElement to a separate
 * mapping for series entries.
 */
package com.zalnera.android.data.handler;

import android.content.Context;
import android.os.Bundle;

import com.zalnera.android.data.common.DataCommon;
import com.zalnera.android.data.model.ChannelDetail;
import com.zalnera.android.data.model.ExtraInfo;
import com.zalnera.android.data.model.Restriction;
import com.zalnera.android.data.model.Video;
import com.zalnera.android.data.model.VideoAlbum;
import com.zalnera.android.network.ParseUtil;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class ChannelDetailParser extends BaseHandler<String, ChannelDetail> {

    /**
     * Entry created for each v element inside series and added to the result's extras at once; its
     * fields are filled as the entry's child elements close.
     */
    private ExtraInfo currentSeriesItem;
    private Video currentVideo;
    /**
     * Episode most recently opened; it is added to the current site's videos in startElement, so
     * nothing in endElement touches it.
     */
    private Video currentEpisode;
    private VideoAlbum currentSite;
    /**
     * Text of the currently open element; recreated at every start tag and set to null at every
     * end tag, so text never carries over from one element to the next.
     */
    private StringBuilder textBuffer;
    /**
     * Name of the open element, or "" between elements; characters appends only while it is
     * non-empty, and most scalar fields in endElement are matched against it.
     */
    private String currentElement = "";
    /**
     * True from the series start tag until its end tag; while set, endElement maps text onto
     * currentSeriesItem and skips all other handling.
     */
    private boolean inSeries;
    /**
     * Restriction opened by an item element, waiting for the item's text as its message; cleared
     * again when the item closes.
     */
    private Restriction currentOption;

    public ChannelDetailParser(Context context, String vid, String sendLog, Bundle bundle) {
        super(vid);
        // The result exists before parsing starts, so endElement can cast and fill it without a
        // null check.
        result = new ChannelDetail();
        url = resolveUrl(sendLog);
        this.bundle = bundle;
        requestType = 11;
    }

    public ChannelDetailParser(Context context, String vid, boolean showTraceList) {
        super(vid);
        result = new ChannelDetail();
        // showTraceList=1 is appended only when the flag is true; otherwise the plain detail path
        // is used.
        if (showTraceList)
            url = DataCommon.getChannelDetailInfoPath(context) + "&showTraceList=1";
        else
            url = DataCommon.getChannelDetailInfoPath(context);
        requestType = 11;
    }

    /**
     * Returns 3 when the result is missing or belongs to another vid. Otherwise it returns 0 when
     * the result has channels, 4 when it has neither channels nor videos, and 0 in every other
     * case. For example, a request for "123" whose response carries vid 456 gives 3 before
     * channels or videos are looked at.
     */
    @Override
    protected int resolveStatus(ChannelDetail result) {
        // missing result or a result for another vid
        if (result == null) {
            return 3;
        }
        // The numeric vid is turned into a string to compare with the string param, which must not
        // be null here because equals is called on it.
        if (!param.equals(String.valueOf(result.getVid()))) {
            return 3;
        }
        // Channels are checked first, so a result with sites but an empty video list still counts
        // as 0.
        if (result.hasChannels()) {
            return 0;
        }
        if (((ChannelDetail) result).getVideos() == null || ((ChannelDetail) result).getVideos().isEmpty()) {
            return 4;
        }
        return 0;
    }

    /**
     * The url field is overwritten with the output of the path and bip steps, so each call feeds
     * the previous call's output back into them.
     */
    @Override
    public String buildUrl() {
        url = DataCommon.getChannelDetailInfoPath(appContext, url);
        url += DataCommon.addBipParam(appContext);
        // vid, series, virtual and urlTail go only into the returned string, not into the url
        // field.
        String fullUrl = url + "&vid=" + param;
        fullUrl += "&series=1";
        fullUrl += "&virtual=1";
        fullUrl += DataCommon.urlTail;
        return fullUrl;
    }

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        // SAX may split one element's text across several calls, so the pieces are appended; text
        // between elements is dropped because currentElement is "" there.
        if (!currentElement.equals("")) {
            String tmp = new String(ch, start, length);
            textBuffer.append(tmp);
        }
    }

    @Override
    public void endDocument() throws SAXException {
        currentElement = null;
    }

    @Override
    public void endElement(String arg0, String arg1, String arg2) throws SAXException {
        // Takes the local name and falls back to the qualified name when the parser reports no
        // local name.
        arg2 = arg1.length() > 0 ? arg1 : arg2;
        ChannelDetail video = (ChannelDetail) result;

        // Inside series, the tags vid, title, imgurl, ftAll, vsValue and vsTitle set the entry's
        // name, url, icon, description, label and value. The early return keeps these tags off the
        // ChannelDetail itself.
        if (inSeries) {
            if ("vid".equals(arg2)) {
                currentSeriesItem.name = textBuffer.toString().trim();
            } else if ("title".equals(arg2)) {
                currentSeriesItem.url = textBuffer.toString().trim();
            } else if ("imgurl".equals(arg2)) {
                currentSeriesItem.icon = textBuffer.toString().trim();
            } else if ("ftAll".equals(arg2)) {
                currentSeriesItem.description = textBuffer.toString().trim();
            } else if ("vsValue".equals(arg2)) {
                currentSeriesItem.label = textBuffer.toString().trim();
            } else if ("vsTitle".equals(arg2)) {
                currentSeriesItem.value = textBuffer.toString().trim();
            } else if ("series".equals(arg2)) {
                inSeries = false;
            }

            currentElement = "";
            textBuffer = null;
            return;
        }

        if ("video".equals(arg2)) {
            // A video element whose only content is text stores that text as its play code. After
            // child elements textBuffer is null, so the play code keeps whatever a source child
            // set.
            if (textBuffer != null) {
                currentVideo.setPlayCode(textBuffer.toString().trim());
            }
            video.getVideos().add(currentVideo);
            currentVideo = null;
        }

        // playlink2 entries are built entirely from attributes in startElement, so closing one
        // only appends it.
        if ("playlink2".equals(arg2)) {
            video.getVideos().add(currentVideo);
            currentVideo = null;
        }

        // The site's episodes were already added to it as they opened, so closing the site just
        // appends it to channels.
        if ("site".equals(arg2)) {
            ((ChannelDetail) result).channels.add(currentSite);
        }

        // Needs currentVideo from an enclosing video or playlink2; the source text becomes that
        // video's play code.
        if ("source".equals(arg2)) {
            currentVideo.setPlayCode(textBuffer.toString().trim());
        }

        // currentElement equals the closing name only at a leaf end tag, because any child's end
        // tag resets it to "". So a container closing after its children sets none of these
        // fields.
        if ("vid".equals(currentElement)) {
            video.setVid(ParseUtil.parseInt(textBuffer.toString().trim()));
        } else if ("playlink".equals(currentElement)) {
            video.setPlayCode(textBuffer.toString().trim());
        } else if ("title".equals(currentElement)) {
            video.setTitle(textBuffer.toString().trim());
        } else if ("type".equals(currentElement)) {
            video.setType(textBuffer.toString().trim());
        } else if ("cataId".equals(currentElement)) {
            video.cataId = textBuffer.toString().trim();
        } else if ("catalog".equals(currentElement)) {
            video.setCatalog(textBuffer.toString().trim());
        } else if ("director".equals(currentElement)) {
            video.setDirector(textBuffer.toString().trim());
        } else if ("act".equals(currentElement)) {
            video.setAct(textBuffer.toString().trim());
        } else if ("year".equals(currentElement)) {
            video.setYear(textBuffer.toString().trim());
        } else if ("area".equals(currentElement)) {
            video.setArea(textBuffer.toString().trim());
        } else if ("imgurl".equals(currentElement)) {
            video.setImgurl(textBuffer.toString().trim());
        } else if ("state".equals(currentElement)) {
            video.setState(ParseUtil.parseInt(textBuffer.toString().trim(), 1));
        } else if ("note".equals(currentElement)) {
            video.setNote(textBuffer.toString().trim());
        } else if ("mark".equals(currentElement)) {
            video.setMark(ParseUtil.parseDouble(textBuffer.toString().trim()));
        } else if ("hot".equals(currentElement)) {
            video.setHot(textBuffer.toString().trim());
        } else if ("vip".equals(arg2)) {
            video.setVip(textBuffer.toString().trim());
        } else if ("bitrate".equals(currentElement)) {
            video.setBitrate(ParseUtil.parseInt(textBuffer.toString().trim()));
        } else if ("resolution".equals(currentElement)) {
            video.setResolution(textBuffer.toString().trim());
        } else if ("flag".equals(currentElement)) {
            video.setFlags(textBuffer.toString().trim());
        } else if ("duration".equals(currentElement)) {
            video.setDuration(ParseUtil.parseFloat(textBuffer.toString().trim()));
        } else if ("content".equals(currentElement)) {
            video.setContent(textBuffer.toString().trim());
        } else if ("video_list_count".equals(currentElement)) {
            video.setBitmask(ParseUtil.parseInt(textBuffer.toString().trim()));
        } else if ("video_list_page_count".equals(currentElement)) {
            video.setSortOrder(ParseUtil.parseInt(textBuffer.toString().trim()));
        } else if ("pay".equals(arg2)) {
            video.pay = ParseUtil.parseInt(textBuffer.toString().trim());
        } else if ("ftAll".equals(arg2)) {
            video.ftAll = ParseUtil.parseInt(textBuffer.toString().trim());
        } else if ("vsValue".equals(arg2)) {
            video.vsValue = textBuffer.toString().trim();
        } else if ("vsTitle".equals(arg2)) {
            video.vsTitle = textBuffer.toString().trim();
        } else if ("share_slogan".equals(arg2)) {
            // share_slogan is the only field stored untrimmed, so surrounding whitespace is kept.
            video.share_slogan = textBuffer.toString();
        } else if ("durationSecond".equals(arg2)) {
            video.durationSecond = ParseUtil.parseInt(textBuffer.toString().trim());
        } else if ("upHot".equals(arg2)) {
            video.upHot = ParseUtil.parseInt(textBuffer.toString().trim());
        } else if ("upHotAbsolute".equals(arg2)) {
            video.upHotAbsolute = ParseUtil.parseInt(textBuffer.toString().trim());
        } else if ("contype".equals(arg2)) {
            video.contype = ParseUtil.parseInt(textBuffer.toString().trim());
        } else if ("pv".equals(arg1)) {
            video.setPv(ParseUtil.parseInt(textBuffer.toString().trim()));
        } else if ("sloturl".equals(arg1)) {
            video.setSloturl(textBuffer.toString().trim());
        } else if ("vt".equals(arg1)) {
            video.vt = textBuffer.toString().trim();
        } else if ("infoId".equals(arg1)) {
            video.flag = textBuffer.toString().trim();
        } else if ("programNO".equals(arg1)) {
            video.tag = textBuffer.toString().trim();
        } else if ("denyDownload".equals(arg1)) {
            video.order = ParseUtil.parseInt(textBuffer.toString().trim());
        } else if ("item".equals(arg1)) {
            // A second close with no new item start does nothing, because currentOption was
            // cleared on the first.
            if (currentOption != null) {
                currentOption.message = textBuffer.toString().trim();
                currentOption = null;
            }
        }

        // After this reset, characters ignores text between elements, and a container closing next
        // finds currentElement empty.
        currentElement = "";
        textBuffer = null;
    }

    @Override
    public void startElement(String arg0, String arg1, String arg2, Attributes arg3) throws SAXException {
        arg2 = arg1.length() > 0 ? arg1 : arg2;

        // playlink2 carries all of its data as attributes: title, duration, durationSecond,
        // sloturl, id (parsed to a long vid), date and pay.
        if ("playlink2".equals(arg2)) {
            String title = arg3.getValue("title");
            double duration = ParseUtil.parseDouble(arg3.getValue("duration"));
            double durationSecond = ParseUtil.parseDouble(arg3.getValue("durationSecond"));
            String sloturl = arg3.getValue("sloturl");
            String vid = arg3.getValue("id");
            String date = arg3.getValue("date");
            String pay = arg3.getValue("pay");
            currentVideo = new Video();
            currentVideo.setTitle(title);
            currentVideo.sloturl = sloturl;
            currentVideo.duration = duration;
            currentVideo.durationSecond = durationSecond;
            currentVideo.setVid(ParseUtil.parseLong(vid));
            currentVideo.date = date;
            currentVideo.pay = pay;
        }

        if ("source".equals(arg2)) {
            // Needs currentVideo from an enclosing video or playlink2; the filelength attribute is
            // parsed as a long.
            long filelength = ParseUtil.parseLong(arg3.getValue("filelength"));
            currentVideo.setFileLength(filelength);
        }

        if ("video".equals(arg2)) {
            currentVideo = new Video();
            String title = arg3.getValue("title");
            currentVideo.setTitle(title);
        } else if ("video_list".equals(arg2) || "video_list2".equals(arg2)) {
            ((ChannelDetail) result).setMode(ParseUtil.parseInt(arg3.getValue("maxChars")));
            // isNumber "1" gives true, "0" gives false, and any other value goes through
            // ParseUtil.parseBoolean. The attribute must be present, because equalsIgnoreCase is
            // called on it.
            String isNumber = arg3.getValue("isNumber");
            boolean is = isNumber.equalsIgnoreCase("1") ? true : isNumber.equalsIgnoreCase("0") ? false : ParseUtil.parseBoolean(isNumber);
            result.setReady(is);
        } else if ("site".equals(arg2)) {
            // Attributes are stored as they stand: logo to title, title to subtitle, siteid to
            // count, total to total, denydownload to coverUrl and mode to description.
            currentSite = new VideoAlbum();
            currentSite.title = arg3.getValue("logo");
            currentSite.subtitle = arg3.getValue("title");
            currentSite.count = ParseUtil.parseInt(arg3.getValue("siteid"));
            currentSite.total = ParseUtil.parseInt(arg3.getValue("total"));
            currentSite.coverUrl = arg3.getValue("denydownload");
            currentSite.description = arg3.getValue("mode");
            // index records the siteid of the first site whose mode is "1", and keeps it once it
            // is non-zero. For sites with siteid 3/mode 0, 7/mode 1 and 9/mode 1, index ends as 7.
            if (((ChannelDetail) result).index == 0) {
                if ("1".equals(currentSite.description)) {
                    ((ChannelDetail) result).index = currentSite.count;
                }
            }
        } else if ("episode".equals(arg2)) {
            currentEpisode = new Video();
            // siteId falls back to 0 when no site is open, but the add to currentSite.videos below
            // still needs an open site.
            currentEpisode.siteId = currentSite == null ? 0 : currentSite.count;
            currentEpisode.setVirtual(true);
            // The vid attribute is kept as the virtual ID and is also parsed into the numeric vid.
            currentEpisode.setVirtualID(arg3.getValue("vid"));
            currentEpisode.setVid(ParseUtil.parseLong(currentEpisode.getVirtualID()));
            currentEpisode.title = arg3.getValue("title");
            currentEpisode.url = arg3.getValue("url");
            currentEpisode.extid = arg3.getValue("extid");
            currentEpisode.swfUrl = arg3.getValue("swfUrl");
            currentEpisode.m3u8Url = arg3.getValue("m3u8Url");
            currentSite.videos.add(currentEpisode);
        } else if ("series".equals(arg2)) {
            inSeries = true;
        } else if ("v".equals(arg2) && inSeries) {
            currentSeriesItem = new ExtraInfo();
            ((ChannelDetail) result).extras.add(currentSeriesItem);

        }

        // Checked outside the main chain, so every item element registers a Restriction in
        // restrictions, keyed by its id attribute, with intValue as its flag.
        if ("item".equals(arg2) && result != null) {
            int id = ParseUtil.parseInt(arg3.getValue("id"));
            int intValue = ParseUtil.parseInt(arg3.getValue("intValue"));
            currentOption = new Restriction();
            currentOption.kind = id;
            currentOption.flag = intValue;
            ((ChannelDetail) result).restrictions.put(id, currentOption);
        }

        // The normalized name is stored so endElement can match leaf text against it.
        currentElement = arg2;
        textBuffer = new StringBuilder();
    }
}
