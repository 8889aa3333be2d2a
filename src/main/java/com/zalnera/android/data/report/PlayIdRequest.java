/*
 * Builds a client type 7 request carrying a playId. buildParams adds A and B to extraParams and C
 * through F to queryParams, then returns null.
 */
package com.zalnera.android.data.report;

public class PlayIdRequest extends BaseRequest {

	public String playId;

	public PlayIdRequest() {
		setClientType(7);
	}

	public PlayIdRequest(BaseRequest _req) {
		super(_req);
		setClientType(7);
	}

	@Override
	public String buildParams() {
		appendExtra("A", Integer.toString(clientType), null);
		appendExtra("B", Integer.toString(clientVersion), null);
		appendString("C", Integer.toString(sourceId), null);
		appendString("C1", this.subCode, null);
		appendString("D", dataId, null);
		appendString("D1", userRole, null);
		// D2 carries detail only for user role "1" or "2", and only if detail is non-null.
		if ("1".equals(userRole) || "2".equals(userRole))
			appendString("D2", detail, null);
		appendString("E", playId, null);
		appendString("F", extra, null);
		return null;
	}

}
