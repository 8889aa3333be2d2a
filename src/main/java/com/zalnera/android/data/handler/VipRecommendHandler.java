/*
 * Parses an XML recommendation feed into a list of ChannelDetail2 tabs, each holding a list of
 * ChannelInfo entries. startElement opens a tab, its vlist and each v entry. endElement copies
 * each element's text into the open tab or entry, attaches finished entries to the tab and
 * finished tabs to the result. inTab decides where jumpkind and jumpurl go: to the tab before its
 * vlist starts, to the current entry after. The result list is created in the constructor, so
 * parsing again with the same instance appends to it.
 */
package com.zalnera.android.data.handler;

import android.content.Context;

import com.zalnera.android.data.common.DataCommon;
import com.zalnera.android.data.model.ChannelDetail2;
import com.zalnera.android.data.model.ChannelInfo;
import com.zalnera.android.network.ParseUtil;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * 推荐列表
 */
public class VipRecommendHandler extends
        BaseHandler<Void, ArrayList<ChannelDetail2>> {
    /**
     * True from a tab start until that tab's vlist starts.
     */
    private boolean inTab = false;
    private ChannelDetail2 currentTab;
    private ChannelInfo channel;
    /**
     * Replaced at every start tag, so an element's end tag sees only text written after its last
     * child started.
     */
    private StringBuilder textBuffer;

    public VipRecommendHandler(Context context, Void params) {
        super(params);
        result = new ArrayList<ChannelDetail2>();
        url = DataCommon.getVIPRecomUrl(context);
        requestType = 4;
    }

    @Override
    public String buildUrl() {
        return url;
    }

    @Override
    public void characters(char[] p1, int p2, int p3) throws SAXException {
        if (textBuffer == null)
            return;
        String data = new String(p1, p2, p3);
        textBuffer.append(data);
    }

    @Override
    public void endDocument() throws SAXException {
        super.endDocument();
    }

    @Override
    public void endElement(String uri, String localName, String name)
            throws SAXException {
        localName = localName.length() > 0 ? localName : name;
        // index, name, clickname, clickid and clickft are tab fields and need currentTab to be
        // set, that is, an open tab.
        if ("index".equals(localName)) {
            currentTab.setChannelId(ParseUtil
                    .parseInt(textBuffer.toString().trim()));
        } else if ("name".equals(localName)) {
            currentTab.setName(textBuffer.toString().trim());
        } else if ("clickname".equals(localName)) {
            currentTab.setDescription(textBuffer.toString().trim());
        } else if ("jumpkind".equals(localName.trim())) {
            if (inTab) {
                currentTab.setUrl(textBuffer.toString().trim());
            } else {
                channel.setJumpkind(textBuffer.toString().trim());
            }
        } else if ("jumpurl".equals(localName.trim())) {

            // In a tab's header jumpurl becomes the tab's image; after the vlist starts it becomes
            // the entry's jumpurl.
            if (inTab) {
                currentTab.setImage(textBuffer.toString().trim());
            } else {
                channel.setJumpurl(textBuffer.toString().trim());
            }
        } else if ("clickid".equals(localName)) {
            currentTab.setCategory(textBuffer.toString().trim());
        } else if ("clickft".equals(localName)) {
            currentTab.setTag(textBuffer.toString().trim());
        } else if ("vid".equals(localName)) {
            // vid is parsed as a long, while index is parsed as an int.
            channel.setVid(ParseUtil.parseLong(textBuffer.toString().trim()));
        } else if ("title".equals(localName)) {
            channel.setTitle(textBuffer.toString().trim());
        } else if ("subtitle".equals(localName)) {
            channel.setSubtitle(textBuffer.toString().trim());
        } else if ("cover_imgurl".equals(localName)) {
            channel.setImgurl(textBuffer.toString().trim());
        } else if ("tips".equals(localName)) {
            channel.setTips(textBuffer.toString().trim());
        } else if ("v".equals(localName)) {
            // The entry joins the tab's list, which exists once a vlist has started; channel is
            // then cleared, so later entry fields need a new v element.
            currentTab.channelList.add(channel);
            channel = null;
        }
        // Checked apart from the chain above; the finished tab joins the result and currentTab is
        // cleared until the next tab starts.
        if ("tab".equals(localName)) {
            result.add(currentTab);
            currentTab = null;
        }
    }

    @Override
    public void startElement(String uri, String localName, String name,
            Attributes attributes) throws SAXException {
        localName = localName.length() > 0 ? localName : name;
        if ("tab".equals(localName)) {
            inTab = true;
            currentTab = new ChannelDetail2();
        } else if ("vlist".equals(localName)) {
            inTab = false;
            // A second vlist in the same tab replaces the list and drops the entries collected so
            // far.
            currentTab.channelList = new ArrayList<ChannelInfo>();
        } else if ("v".equals(localName)) {
            channel = new ChannelInfo();
        }
        textBuffer = new StringBuilder();
    }
}
