/*
 * Turns an XML list of "treeleft" records into ChannelTreeItem objects through SAX callbacks.
 * startDocument creates the result list, and startElement opens a node for each "treeleft" element
 * and records the current element name. characters gathers text, and endElement writes it to the
 * open node by that name or, at a closing "treeleft", appends the node. Numeric fields go through
 * ParseUtil.parseInt.
 */
package com.zalnera.android.data.handler;

import android.content.Context;
import android.text.TextUtils;

import com.zalnera.android.data.common.DataCommon;
import com.zalnera.android.data.model.ChannelTreeItem;
import com.zalnera.android.data.model.TreeLeftRequest;
import com.zalnera.android.network.ParseUtil;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class TreeLeftParser 
 extends
		BaseHandler<TreeLeftRequest, ArrayList<ChannelTreeItem>> {

	/**
	 * Name of the most recently opened element; it is cleared after each end tag so that text is
	 * applied at most once.
	 */
	private String currentTag = "";

	private StringBuilder textBuffer;

	private ChannelTreeItem currentNode;

	public TreeLeftParser(Context context, TreeLeftRequest request) {
		super(request);
		url = DataCommon.getTreeleftsPath(context);
	}

	@Override
	public String buildUrl() {
		// Uses the raw base address, not super.buildUrl(). For example, tree-left id 12 and rank 3
		// give url + "&treeleftid=12&rank=3&platform=" followed by the trimmed platform value.
		StringBuilder sb = new StringBuilder().append(url);
		sb.append("&treeleftid=").append(getRequest().getTreeLeftId());
		sb.append("&rank=").append(getRequest().getRank());

		StringBuilder stringBuilder = new StringBuilder(sb.toString());
		stringBuilder.append("&platform=").append(
				DataCommon.platform.toString().trim());
		return stringBuilder.toString();
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		if (textBuffer != null) {
			String text = new String(ch, start, length);
			textBuffer.append(text);
		}
	}

	@Override
	public void endDocument() throws SAXException {
		currentTag = "";
		super.endDocument();
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		String tag = TextUtils.isEmpty(localName) ? qName : localName;

		// The node is appended before the field checks. For a closing "treeleft", currentTag is
		// either "" or "treeleft", so no field branch then runs on the cleared node.
		if ("treeleft".equals(tag)) {
			result.add(currentNode);
			currentNode = null;
		}

		// Field elements must sit inside a "treeleft" element, since each branch writes to
		// currentNode.
		if ("tlid".equals(currentTag)) {
			currentNode.setTlid(ParseUtil.parseInt(textBuffer.toString().trim()));
		} else if ("father_tlid".equals(currentTag)) {
			currentNode.setFatherTlid(ParseUtil.parseInt(textBuffer
					.toString().trim()));
		} else if ("name".equals(currentTag)) {
			currentNode.setName(textBuffer.toString().trim());
		} else if ("remark".equals(currentTag)) {
			currentNode.setRemark(textBuffer.toString().trim());
		} else if ("subtreeleft_count".equals(currentTag)) {
			currentNode.setSubtreeLeftCount(ParseUtil.parseInt(textBuffer
					.toString().trim()));
		} else if ("subtreeleft_totalcount".equals(currentTag)) {
			currentNode.setSubtreeLeftTotal(ParseUtil.parseInt(textBuffer
					.toString().trim()));
		} else if ("subv_count".equals(currentTag)) {
			currentNode.setSubvCount(ParseUtil.parseInt(textBuffer
					.toString().trim()));
		} else if ("subv_totalcount".equals(currentTag)) {
			currentNode.setSubvTotal(ParseUtil.parseInt(textBuffer
					.toString().trim()));
		}
		currentTag = "";
	}

	@Override
	public void startDocument() throws SAXException {
		// The list is created here rather than in the constructor, so each parse starts from an
		// empty result that endElement can append to.
		result = new ArrayList<ChannelTreeItem>();
		super.startDocument();
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		final String tag = TextUtils.isEmpty(localName) ? qName : localName;
		textBuffer = new StringBuilder();
		currentTag = tag;
		if ("treeleft".equals(tag)) {
			currentNode = new ChannelTreeItem();
		}
	}

}
