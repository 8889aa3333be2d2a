/*
 * SAX handler that builds the privilege URL from the encoded username and, while parsing, adds one
 * empty Privilege for each privilege element, reading no attributes or text. startDocument must
 * run first, since it creates the result that startElement appends to.
 */
package com.zalnera.android.data.user;

import android.net.Uri;

import com.zalnera.android.data.handler.BaseHandler;
import com.zalnera.android.util.XMLParseUtils;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * The privileges of a user from the VIP server: one Privilege per privilege element.
 */
public class UserPrivilegeHandler extends BaseHandler<PrivilegeRequest, PrivilegeResult> {

    public UserPrivilegeHandler(PrivilegeRequest request) {
        super(request);
        url = "https://api.vip.example/vip/privilege?username=" + Uri.encode(request.username);
    }

    @Override
    public void startDocument() throws SAXException {
        result = new PrivilegeResult();
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes)
            throws SAXException {
        if ("privilege".equals(XMLParseUtils.chooseString(localName, qName))) {
            result.privileges.add(new Privilege());
        }
    }
}
