/*
 * Parses one of four fixed game list XML files, chosen by GameListType, into a PagedResult of
 * AppStoreResult items plus a ResponseStatus read from the TJ block. startElement opens the item
 * list at Result, a new item at Item and a status at TJ, sets the inItem and inTj flags, and
 * always starts a fresh buffer. endElement routes the trimmed text by tag to the status or the
 * current item, then drops the buffer. startDocument must run first, because it creates the result
 * that startElement attaches to.
 */
package com.zalnera.android.data.handler;

import com.zalnera.android.data.model.AppStoreResult;
import com.zalnera.android.data.model.PagedResult;
import com.zalnera.android.data.model.ResponseStatus;
import com.zalnera.android.network.ParseUtil;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class GameListHandler extends BaseHandler<String, PagedResult<AppStoreResult>> {

    private AppStoreResult currentItem;
    private ResponseStatus currentTj;
    private StringBuilder textBuffer;
    /**
     * Created only when Result opens, so Result must open before any Item closes or there is no
     * list to add to.
     */
    private ArrayList<AppStoreResult> items;
    private boolean inTj = false;
    /**
     * These flags tell endElement which object the closing tag's text belongs to.
     */
    private boolean inItem = false;

    private GameListType listType = GameListType.ALL_GAME;

    public GameListHandler(String request, GameListType type) {
        super(request);
        listType = type;

        // A type matching none of the four branches leaves url unassigned by this constructor.
        if (listType == GameListType.ALL_GAME) {
            url = "http://static.g.video.example/game/store/aph_v3/gamelist.xml";
        } else if (listType == GameListType.NEW_SERVER) {
            url = "http://static.g.video.example/game/store/aph_v3/new_server.xml";
        } else if (listType == GameListType.NEW_ONLINE) {
            url = "http://static.g.video.example/game/store/aph_v3/new_game.xml";
        } else if (listType == GameListType.HOT_GAME) {
            url = "http://static.g.video.example/game/store/aph_v3/hot_game.xml";
        }
    }

    @Override
    public String buildUrl() {
        // Returned unchanged, with no query parameters appended.
        return url;
    }

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        // textBuffer is null after each end tag, so text between a close and the next open is
        // dropped.
        if (textBuffer != null) {
            String s = new String(ch, start, length);
            textBuffer.append(s);
        }
    }

    @Override
    public void endDocument() throws SAXException {
        super.endDocument();
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        // Uses localName when present, otherwise qName.
        qName = localName.length() > 0 ? localName : qName;
        // TJ tags are checked before item tags, and both blocks run when both flags are set.
        if (inTj) {
            if ("modShow".equals(qName)) {
                currentTj.setCode(textBuffer.toString().trim());
            } else if ("appShow".equals(qName)) {
                currentTj.setMessage(textBuffer.toString().trim());
                // inTj is cleared when appShow closes, not when TJ closes, so locationCode is only
                // read if it closes before appShow.
                inTj = false;
            } else if ("locationCode".equals(qName)) {
                currentTj.setDetail(textBuffer.toString().trim());
            }
        }

        if (inItem) {
            // The item is added at its own end tag, after all its fields have been stored.
            if ("Item".equals(qName)) {
                items.add(currentItem);
                inItem = false;
            } else if ("gid".equals(qName)) {
                currentItem.setGid(textBuffer.toString().trim());
            } else if ("name".equals(qName)) {
                currentItem.setName(textBuffer.toString().trim());
            } else if ("apk".equals(qName)) {
                currentItem.setApk(textBuffer.toString().trim());
            } else if ("apk_package".equals(qName)) {
                currentItem.setCategory(textBuffer.toString().trim());
            } else if ("logo".equals(qName)) {
                currentItem.setLogo(textBuffer.toString().trim());
            } else if ("note".equals(qName)) {
                currentItem.setNote(textBuffer.toString().trim());
            } else if ("apk_size".equals(qName)) {
                currentItem.setRating(ParseUtil.parseFloat(textBuffer.toString().trim()));
            } else if ("attntions".equals(qName)) {
                // attntions, mark, tag and id are parsed with ParseUtil.parseInt.
                currentItem.setAttentions(ParseUtil.parseInt(textBuffer.toString().trim()));
            } else if ("downloadReport".equals(qName)) {
                currentItem.setDownloadReport(textBuffer.toString().trim());
            } else if ("tjClick".equals(qName)) {
                currentItem.setDownloadUrl(textBuffer.toString().trim());
            } else if ("tjDownload".equals(qName)) {
                currentItem.setIconUrl(textBuffer.toString().trim());
            } else if ("tjDownsuc".equals(qName)) {
                currentItem.setPackageName(textBuffer.toString().trim());
            } else if ("tjInstall".equals(qName)) {
                currentItem.setSizeText(textBuffer.toString().trim());
            } else if ("tjInstallsuc".equals(qName)) {
                currentItem.setUpdateTime(textBuffer.toString().trim());
            } else if ("gsort".equals(qName)) {
                currentItem.setGsort(textBuffer.toString().trim());
            } else if ("mark".equals(qName)) {
                currentItem.setMark(ParseUtil.parseInt(textBuffer.toString().trim()));
            } else if ("apk_version".equals(qName)) {
                currentItem.setApkVersion(textBuffer.toString().trim());
            } else if ("tag".equals(qName)) {
                currentItem.setTag(ParseUtil.parseInt(textBuffer.toString().trim()));
            } else if ("id".equals(qName)) {
                currentItem.setId(ParseUtil.parseInt(textBuffer.toString().trim()));
            } else if ("gsname".equals(qName)) {
                currentItem.setGsname(textBuffer.toString().trim());
            }
        }

        // Dropped so that only text inside the next opened element is collected.
        textBuffer = null;
    }

    @Override
    public void startDocument() throws SAXException {
        super.startDocument();
        result = new PagedResult<AppStoreResult>();
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes)
            throws SAXException {
        qName = localName.length() > 0 ? localName : qName;
        if ("Result".equals(qName)) {
            items = new ArrayList<AppStoreResult>();
            result.setItems(items);
        }
        if ("Item".equals(qName)) {
            currentItem = new AppStoreResult();
            inItem = true;
        }
        if ("TJ".equals(qName)) {
            currentTj = new ResponseStatus();
            result.setStatus(currentTj);
            inTj = true;
        }
        // A fresh buffer at every open, containers included, so a leaf value holds only the text
        // since its own start tag.
        textBuffer = new StringBuilder();
    }
}
