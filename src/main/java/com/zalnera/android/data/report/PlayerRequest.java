/*
 * Builds the player report request with client type 5. buildParams first runs the base build,
 * which clears both maps and adds the common keys. It then appends player keys to queryParams: the
 * list id and counters every time, most string keys only when non-empty. It returns null, so the
 * result is held only in the maps.
 */
package com.zalnera.android.data.report;

import android.text.TextUtils;

import com.zalnera.android.network.ParseUtil;

public class PlayerRequest extends BaseRequest {

	public int abCode;
	
	public String hKey;
	
	public String mKey;
	
	public String nKey;
	
	public String icKey;
	
	public String iiKey;
	
	public String oKey;
	
	public String rKey;
	
	public String tKey;
	
	public String uKey;
	
	public String r1Key;
	
	public String r2Key;
	
	public String r3Key;
	
	public String r4Key;
	
	public String videoId;

	public String qKey;
	
	public String vvid;
	
	public String j1Key;
	
	public String u2Key;
	
	public String p3Code;
	
	public PlayerRequest() {
		setClientType(5);
	}

	public PlayerRequest(BaseRequest _r) {
		super(_r);
		setClientType(5);
	}

	public int listId;
	public String fKey, gKey;
	public int jCount, kCount, lCount;
	public String ftKey, fnKey;
	public String pCode, p1Code, p2Code;
	public String q1Key;
	public String searchKey;
	public String extraUid;

	@Override
	public String buildParams() {
		// This call has to come first: the base build clears both maps, so anything appended
		// before it would be lost.
		super.buildParams();
		StringBuffer sb = new StringBuffer();
		// Primitive fields are sent even when zero, so abCode 0 gives AB=0.
		appendString("AB", abCode + "", sb);
		if(!TextUtils.isEmpty(referer))
			appendString("DN", referer, sb);
		// userRole+"" turns a null role into the text "null", so D1 is always present.
		appendString("D1", userRole+"", sb);
		// D2 is added for roles "1" and "2"; a null detail is skipped by appendString.
		if("1".equals(userRole) || "2".equals(userRole))
			appendString("D2", detail, null);
		if (!TextUtils.isEmpty(fKey)) {
			appendString("F", fKey, sb);
		}
		if (!TextUtils.isEmpty(gKey)) {
			appendString("G", gKey, sb);
		}
		if(!TextUtils.isEmpty(hKey))
		{
			appendString("H", hKey, sb);
		}
		appendString("I", Long.toString(listId), sb);
		appendString("J", jCount+"", sb);
		appendString("K", kCount+"", sb);
		appendString("L", lCount+"", sb);
		if (!TextUtils.isEmpty(ftKey)) {
			appendString("FT", ftKey, sb);
		}

		if (!TextUtils.isEmpty(fnKey)) {
			appendString("FN", fnKey, sb);
		}

		if (!TextUtils.isEmpty(pCode)) {
			appendString("P", pCode, sb);
		}
		if (!TextUtils.isEmpty(p1Code)) {
			appendString("P1", p1Code, sb);
		}

		if (!TextUtils.isEmpty(p2Code)) {
			appendString("P2", p2Code, sb);
		}
		
		if (!TextUtils.isEmpty(p3Code)) {
			appendString("P3", p3Code, sb);
		}

		if (!TextUtils.isEmpty(qKey)) {
			appendString("Q", qKey, sb);
		}

		if (!TextUtils.isEmpty(q1Key)) {
			appendString("Q1", q1Key, sb);
		}

		if (!TextUtils.isEmpty(searchKey)) {
			appendString("S", searchKey, sb);
		}
		
		if(!TextUtils.isEmpty(mKey))
		{
			appendString("M", mKey, sb);
		}
		
		if(!TextUtils.isEmpty(nKey))
		{
			appendString("N", nKey, sb);
		}
		
		if(!TextUtils.isEmpty(icKey))
		{
			appendString("IC", icKey, sb);
		}
		
		if(!TextUtils.isEmpty(iiKey))
		{
			appendString("II", iiKey, sb);
		}
		
		if(!TextUtils.isEmpty(oKey))
		{
			appendString("O", oKey, sb);
		}
		
		if(!TextUtils.isEmpty(rKey))
		{
			appendString("R", rKey, sb);
		}
		
		if(!TextUtils.isEmpty(tKey))
		{
			appendString("T", tKey, sb);
		}
		
		// U is the one key with a fallback: an empty or null uKey sends U=0.
		if(!TextUtils.isEmpty(uKey))
		{
			appendString("U", uKey, sb);
		}else{
			appendString("U", "0", sb);
		}
		
		if(!TextUtils.isEmpty(r1Key))
		{
			appendString("R1", r1Key, sb);
		}
		
		if(!TextUtils.isEmpty(r2Key))
		{
			appendString("R2", r2Key, sb);
		}
		
		if(!TextUtils.isEmpty(r3Key))
		{
			appendString("R3", r3Key, sb);
		}
		
		if(!TextUtils.isEmpty(r4Key))
		{
			appendString("R4", r4Key, sb);
		}
		
		if(!TextUtils.isEmpty(vvid))
		{
			appendString("VVID", vvid, sb);
		}
		
		if(!TextUtils.isEmpty(j1Key))
		{
			appendString("J1", j1Key, sb);
		}
		
		if(!TextUtils.isEmpty(u2Key))
		{
			// The text is converted with ParseUtil.parseInt first, so the value sent is the
			// decimal form of whatever that returns.
			appendInt("U2", ParseUtil.parseInt(u2Key), sb);
		}
		
		if(!TextUtils.isEmpty(extraUid))
		{
			appendString("U1", extraUid, sb);
		}
		
		return null;
	}

}
