/*
 * Loads the list of media types into MediaInfo2 objects from a types URL fixed in the constructor.
 * startElement records the latest element name and opens a new item on type, and characters
 * buffers text only for five leaf fields. endElement copies that text into the open item and adds
 * the item to the list when type closes.
 */
package com.zalnera.android.data.handler;

import android.content.Context;

import com.zalnera.android.data.common.DataCommon;
import com.zalnera.android.data.model.MediaInfo2;
import com.zalnera.android.data.model.PipeValue;
import com.zalnera.android.network.ParseUtil;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class TypeListHandler extends BaseHandler<Void, ArrayList<MediaInfo2>> {

	public TypeListHandler(Context context, Void param) {
		super(param);
		// The list is created here rather than in startDocument, so items from each parse done
		// with this instance go into the same list.
		result = new ArrayList<MediaInfo2>();
		this.url = DataCommon.getTypesPath(context);
		this.url += DataCommon.urlTail;
		requestType = 2;
	}

	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		if ("tid".equals(currentTag) || "name".equals(currentTag)
				|| "image".equals(currentTag) || "tag_dimesion".equals(currentTag)  || "treeleft_support".equals(currentTag)) {
			text.append(ch, start, length);
		}
	}

	@Override
	public void endDocument() throws SAXException {
		currentTag = null;
		super.endDocument();
	}

	@Override
	public void endElement(String uri, String localName, String name) throws SAXException {
		String currentName = 0 < localName.length() ? localName : name;
		// currentTag is reset to "" at every end tag, so only the end tag directly after a leaf
		// field's start assigns a value; a parent's end tag matches none of these.
		if ("tid".equals(currentTag)) {
			currentType.setIndex(ParseUtil.parseInt(text.toString().trim()));
		} else if ("name".equals(currentTag)) {
			currentType.setName(text.toString().trim());
		} else if ("image".equals(currentTag)) {
			currentType.setUrl(text.toString().trim());
		} else if ("tag_dimesion".equals(currentTag)) {
			// The tag_dimesion text is handed to PipeValue.parse, and its parts become the item's
			// tags.
			currentType.setTags(PipeValue.parse(text.toString().trim()).parts);
		} else if ("treeleft_support".equals(currentTag)) {
			currentType.setEnabled(ParseUtil.parseBoolean(text.toString().trim()));
		}
		if ("type".equals(currentName)) {
			result.add(currentType);
		}
		currentTag = "";
	}

	@Override
	public void startElement(String uri, String localName, String name, Attributes attributes) throws SAXException {
		String currentName = 0 < localName.length() ? localName : name;
		if ("type".equals(currentName)) {
			currentType = new MediaInfo2();
		}
		if ("tid".equals(currentName) || "name".equals(currentName) || "image".equals(currentName) || "tag_dimesion".equals(currentName)
				|| "treeleft_support".equals(currentName)) {
			text = new StringBuilder();
		}
		currentTag = currentName;
	}

	/**
	 * Name of the latest started element, or "" after any end tag; characters uses it to decide
	 * whether to buffer text.
	 */
	private String currentTag = "";
	private StringBuilder text;
	private MediaInfo2 currentType;
}
