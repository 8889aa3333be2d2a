/*
 * Parses a fixed game configuration XML into one GameConfig. The result is created on the first
 * start tag. characters feeds a shared buffer, and every end tag stores the trimmed buffer into a
 * field if its localName matches one, then empties the buffer.
 */
package com.zalnera.android.data.handler;

import com.zalnera.android.data.model.GameConfig;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class GameConfigHandler extends BaseHandler<Object, GameConfig> {

	private StringBuilder textBuffer;

	public GameConfigHandler() {
		super(null);
		url = "http://static.g.video.example/game/store/aph_v3/gameconfig.xml";
		textBuffer = new StringBuilder();
	}

	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		super.characters(ch, start, length);
		// Text between tags also lands here; e.g. "\n  true" trims to "true".
		textBuffer.append(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		super.endElement(uri, localName, qName);
		if ("State".equals(localName)) {
			// Only the exact text true sets state; anything else, including True, gives false.
			result.state = textBuffer.toString().trim().equals("true") ? true : false;
		} else if ("Message".equals(localName)) {
			result.message = textBuffer.toString().trim();
		} else if ("modShow".equals(localName)) {
			result.modShow = textBuffer.toString().trim();
		} else if ("appShow".equals(localName)) {
			result.appShow = textBuffer.toString().trim();
		} else if ("uptime".equals(localName)) {
			result.uptime = textBuffer.toString().trim();
		} else if ("light".equals(localName)) {
			// light is true only for the text 1.
			result.light = "1".equals(textBuffer.toString().trim()) ? true : false;
		} else if ("newSerCount".equals(localName)) {
			// Integer.parseInt throws NumberFormatException for empty or non-numeric text, and
			// that exception propagates out of the parse.
			result.newSerCount = Integer.parseInt(textBuffer.toString().trim());
		} else if ("handleClick".equals(localName)) {
			result.handleClick = textBuffer.toString().trim();
		}
		textBuffer.setLength(0);
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes)
			throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		if(result ==null){
			result = new GameConfig();
		}
	}
}
