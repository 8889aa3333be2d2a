/*
 * SAX handler that fills the CountLabel given by PassportClient.register from the XML reply.
 * startElement resets a text buffer, characters appends to it, and endElement copies the buffer
 * into the result. State is parsed to an int for the count and Msg becomes the label. Tag names
 * are matched case-insensitively, preferring the local name over the qualified name.
 */
package com.zalnera.android.data;

import com.zalnera.android.data.model.CountLabel;
import com.zalnera.android.network.ParseUtil;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

class RegisterResponseHandler extends DefaultHandler {

	StringBuilder text;
	private final CountLabel result;
	final PassportClient client;

	RegisterResponseHandler(PassportClient client,
			CountLabel countLabel) {
		this.client = client;
		this.result = countLabel;
	}

	public void characters(char[] ch, int start, int length)
			throws SAXException {
		// text stays null until the first start tag, so characters before it are dropped.
		if (text != null)
			text.append(ch, start, length);
	}

	public void endElement(String uri, String localName,
			String qName) throws SAXException {
		if (localName.length() > 0)
			qName = localName;
		if ("State".equalsIgnoreCase(qName))
			this.result.setCount(ParseUtil.parseInt(this.text.toString()));
		if ("Msg".equalsIgnoreCase(qName))
			this.result.setLabel(this.text.toString());

	}

	public void startElement(String uri, String localName,
			String qName, Attributes attributes)
			throws SAXException {
		if (localName.length() <= 0)
			;
		// Every start tag resets the buffer, so an element's text covers only what came after the
		// last start tag inside it.
		this.text = new StringBuilder();
	}
}
