/*
 * Builds a list of navigation sections (ChannelDetail2), each with a list of ChannelInfo items.
 * The two constructors differ only in base path, and buildUrl appends the Bundle as a query.
 * startElement opens a section on nav, its item list on vlist and an item on v. endElement fills
 * the open item or section from the text, appending items when v closes and sections when nav
 * closes. Section and item tags are matched in one chain, so the tag name alone decides which
 * object receives the text.
 */
package com.zalnera.android.data.handler;

import android.content.Context;
import android.os.Bundle;

import com.zalnera.android.data.common.DataCommon;
import com.zalnera.android.data.model.ChannelDetail2;
import com.zalnera.android.data.model.ChannelInfo;
import com.zalnera.android.network.HttpUtils;
import com.zalnera.android.network.ParseUtil;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class RecommendNavParser extends BaseHandler<Bundle, ArrayList<ChannelDetail2>> {


    /**
     * Replaced at every start tag, so it holds the text gathered since the latest element opened.
     */
    private StringBuilder textBuffer;
    private ChannelDetail2 currentNav;
    private ChannelInfo currentChannel;

    public RecommendNavParser(Context context, Bundle bundle) {
        super(bundle);
        result = new ArrayList<ChannelDetail2>();
        // Uses the path from getNewRecommandNavPath.
        url = DataCommon.getNewRecommandNavPath(context);
        requestType = 4;
    }

    /**
     * 2.x的接口
     */
    public RecommendNavParser(Context context, Bundle bundle, boolean useUapi) {
        super(bundle);
        result = new ArrayList<ChannelDetail2>();
        // Choosing this overload selects the path from get2XRecommandNavPath, whatever the flag's
        // value.
        url = DataCommon.get2XRecommandNavPath(context);
        requestType = 4;
    }

    @Override
    public String buildUrl() {
        StringBuilder fullUrl = new StringBuilder(String.valueOf(url));
        // "&" is always added. A null or empty bundle gives the url followed by "&", otherwise the
        // generated query follows, and only that result is trimmed.
        fullUrl.append("&");
        if (param != null && !param.isEmpty()) {
            fullUrl.append(HttpUtils.generateQuery(param));
            return fullUrl.toString().trim();
        }
        return fullUrl.toString();
    }

    @Override
    public void characters(char[] ch, int start, int length)
            throws SAXException {
        if (textBuffer != null) {
            String tmp = new String(ch, start, length);
            textBuffer.append(tmp);
        }
    }

    @Override
    public void endDocument() throws SAXException {
        super.endDocument();
    }

    @Override
    public void endElement(String uri, String localName, String qName)
            throws SAXException {
        qName = localName.length() > 0 ? localName : qName;
        // Section tags navid, name, image, showcount, clicktype, clickid, clickname and imgtype
        // set channelId, name, logo, type, summary, category, description and rank.
        if ("navid".equals(qName)) {
            currentNav.setChannelId(ParseUtil.parseInt(textBuffer.toString().trim()));
        } else if ("name".equals(qName)) {
            currentNav.setName(textBuffer.toString().trim());
        } else if ("image".equals(qName)) {
            currentNav.setLogo(textBuffer.toString().trim());
        } else if ("showcount".equals(qName)) {
            currentNav.setType(ParseUtil.parseInt(textBuffer.toString().trim()));
        } else if ("clicktype".equals(qName)) {
            currentNav.setSummary(textBuffer.toString().trim());
        } else if ("clickid".equals(qName)) {
            currentNav.setCategory(textBuffer.toString().trim());
        } else if ("clickname".equals(qName)) {
            currentNav.setDescription(textBuffer.toString().trim());
        } else if ("imgtype".equals(qName)) {
            currentNav.setRank(ParseUtil.parseInt(textBuffer.toString().trim()));
        } else if ("vid".equals(qName)) {
            // From vid onward the fields go to currentChannel, so these tags must appear inside a
            // v; recid and recIcon match regardless of case.
            currentChannel.setVid(ParseUtil.parseLong(textBuffer.toString().trim()));
        } else if ("title".equals(qName)) {
            currentChannel.setTitle(textBuffer.toString().trim());
        } else if ("imgurl".equals(qName)) {
            currentChannel.setImgurl(textBuffer.toString().trim());
        } else if ("pv".equals(qName)) {
            currentChannel.setPv(ParseUtil.parseInt(textBuffer.toString().trim()));
        } else if ("recType".equals(qName)) {
            currentChannel.setRecType(ParseUtil.parseInt(textBuffer.toString().trim()));
        } else if ("recTypeInfo".equals(qName)) {
            currentChannel.setRecTypeInfo(textBuffer.toString().trim());
        } else if ("vtype".equals(qName)) {
            currentChannel.setVtype(textBuffer.toString().trim());
        } else if ("subtitle".equals(qName)) {
            currentChannel.setSubtitle(textBuffer.toString().trim());
        } else if ("flagurl".equals(qName)) {
            currentChannel.setFlagurl(textBuffer.toString().trim());
        } else if ("recid".equalsIgnoreCase(qName)) {
            currentChannel.recid = textBuffer.toString().trim();
        } else if ("recIcon".equalsIgnoreCase(qName)) {
            currentChannel.recIcon = textBuffer.toString().trim();
        } else if ("v".equals(qName)) {
            // Needs vlist to have created channelList before the first v closes.
            currentNav.channelList.add(currentChannel);
            currentChannel = null;
        }

        // nav matches no name in the chain above, so closing nav always appends the section and
        // clears it.
        if ("nav".equals(qName)) {
            result.add(currentNav);
            currentNav = null;
        }
    }

    @Override
    public void startElement(String uri, String localName, String qName,
                             Attributes attributes) throws SAXException {
        qName = localName.length() > 0 ? localName : qName;
        if ("nav".equals(qName)) {
            currentNav = new ChannelDetail2();
        } else if ("vlist".equals(qName)) {
            // Each vlist puts a new empty list on the section, dropping any items added before it.
            currentNav.channelList = new ArrayList<ChannelInfo>();
        } else if ("v".equals(qName)) {
            currentChannel = new ChannelInfo();
        }
        textBuffer = new StringBuilder();
    }
}
