/*
 * Builds a client type 6 request that reports a mode. buildParams rebuilds both maps, putting
 * Action, A and B in extraParams and C, C1, D, E (the mode), F and O in queryParams.
 */
package com.zalnera.android.data.report;

public class ModeRequest extends BaseRequest {

	private int mode;
	private int subMode;

	public ModeRequest(BaseRequest _r) {
		super(_r);
		setClientType(6);
	}

	@Override
	public String buildParams() {

		queryParams.clear();
		extraParams.clear();

		StringBuffer sb = new StringBuffer();
		appendExtra("Action", "0", sb);
		appendExtra("A", Integer.toString(clientType), sb);
		appendExtra("B", Integer.toString(clientVersion), sb);
		appendString("C", Integer.toString(sourceId), sb);
		appendString("C1", this.subCode, sb);
		appendString("D", dataId, sb);
		appendString("E", Integer.toString(mode), sb);
		// F carries subMode only when mode is 0; mode 2 sends E=2 and no F.
		if (mode == 0) {
			appendString("F", Integer.toString(subMode), sb);
		}
		appendString("O", extra, sb);
		return sb.toString();
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public void setSubMode(int subMode) {
		this.subMode = subMode;
	}

}
