/*
 * Collects playback-event values in fields and serialises them into a parameter string that is
 * appended to the base request's parameters. Callers fill the fields directly or through setters,
 * and some setters are aliases of others (setPlaySucceeded and setFlag both write flag,
 * setViewDuration and setLValue both write lValue, setPlayRequestResult and setTValue both write
 * tValue). buildParams reads every field at call time, so it must be called again after the fields
 * change. Some keys are written only when their value is non-empty, and others are always written,
 * falling back to a default or zero.
 */
package com.zalnera.android.data.report;

import android.text.TextUtils;

import com.zalnera.android.ad.vast.AdLocation;

public class PlayEventRecord extends BaseRequest {
	
	public int netType;
	public int screenWidth;
	public int screenHeight;
	private String fValue;
	private String s1Value;
	public boolean flag;
	private String gValue;
	private String hValue;
	private int iValue;
	public String jValue;
	private String lbValue;
	private String kValue;
	public String rValue;
	public String tValue;
	private int uValue;
	public int wValue;
	private long lValue;
	private int vNum;
	private int mValue;
	private int oValue;
	private String typeCode;
	private String vvid;
	
	private String ftValue;
	private String fnValue;
	public String fmValue;
	public String pmValue;
	/**
	 * These three are written on every build without an emptiness check, so their defaults are
	 * what goes out when callers leave them alone.
	 */
	public String ptValue = "0";
	public String ppValue = "0";
	public String acValue = "";
    public String lhValue;
    public String f1Value;
    public String f2Value;
    public String f3Value;
	public long g1Value;
    public String pvValue;
    public String r1Value;
    public String r2Value;
    public String r3Value;
    public String r4Value;
    public int w3Value;
    public long w1Value;
    public String statusCode;
    public String searchKeyword;
    public String d5Value;
    public String k1Value;
    public String ksValue;
    public long uiInitDuration;
    public long l4Value;

	public long arValue;
	public long ad1Value;
	public long ad2Value;
	public long ulValue;
	public String phValue;
	public String puValue;
	public String ruValue;
	public String ztValue;
	public int pm2Value;
    public String y7Value;
    public String y8Value;
    public String pwValue;
    public String pkValue;
    public String pdValue;

	// Members under the names the player's DAC reporter and the detail pages set them.
	public String cloudDeviceId, playSourceId, playState, stopReason, stopDetail, channelCode, channelName,
			channelType, deviceId, cloudPlay, ppBoxVersion, sdkVersion, externalSource, searchExtra,
			videoDuration, apnType, apnName, dataPlanEnabled, dataPlanType, cdnName, cdnSuffix, sourceTag,
			sourceExtra, status, playerType, siteId;
	/**
	 * These numeric members are always sent, even when zero, through the parallel counts and
	 * countKeys arrays.
	 */
	public long playElapsed, videoVid, detailRequestDuration, adInfoRequestDuration, adDownloadDuration,
			adDisplayDuration, playStartDuration;
	public int phase, bufferCount, stallCount, loadingDuration, dacFlag;
	/**
	 * These are set only through the setters below and are sent through the same key table as the
	 * public strings.
	 */
	private String playType, type, videoId, title, vt, playKey, autoPlay, networkType, playId, viewFrom;
	private long channelId, startDuration;
	private int seekCount, bufferDuration, bitrate;

	/**
	 * Both constructors set client type 3, and the second one first passes the given BaseRequest
	 * to the superclass constructor.
	 */
	public PlayEventRecord() {
		setClientType(3);
	}

	public PlayEventRecord(BaseRequest baseRequest) {
		super(baseRequest);
		setClientType(3);
	}

	@Override
	public String buildParams() {
		// The base parameters come first, and this record's keys are collected in sb and appended
		// after them.
		String base = super.buildParams();
		StringBuffer sb = new StringBuffer();
		if(!TextUtils.isEmpty(fValue)) {
			appendString("F", fValue, sb);
		}
		// S1 goes out only when typeCode is exactly "22"; setS1Value stores the long as its
		// decimal string, so any set value is non-empty.
		if(!TextUtils.isEmpty(s1Value) && "22".equals(this.typeCode)) {
			appendString("S1", s1Value, sb);
		}
		if(!TextUtils.isEmpty(gValue)) {
			appendString("G", gValue, sb);
		}
		if(!TextUtils.isEmpty(hValue)) {
			appendString("H", hValue, sb);
		}
		appendString("I", Integer.toString(iValue), sb);
		if(!TextUtils.isEmpty(jValue)) {
			appendString("J", jValue, sb);
		}
		// LB falls back to "0" and K falls back to "-1" when unset or empty, so both keys are
		// always present.
		if (!TextUtils.isEmpty(lbValue)) {
			appendString("LB", lbValue, sb);
		} else {
			appendString("LB", "0", sb);
		}

		if (!TextUtils.isEmpty(kValue)) {
			appendString("K", kValue, sb);
		} else {
			appendString("K", "-1", sb);
		}
		if(!TextUtils.isEmpty(ksValue)) {
			appendString("KS", ksValue, sb);
		}
		// L, M, N, O, P, Q and R are written unconditionally; R passes rValue as is, even when it
		// is null.
		appendLong("L", lValue, sb);
		appendString("M", Integer.toString(mValue), sb);
		appendString("N", netType + "", sb);
		appendString("O", Integer.toString(oValue), sb);
		appendString("P", screenWidth + "", sb);
		appendString("Q", screenHeight + "", sb);
		appendString("R", rValue, sb);
		// S is chosen in priority order: 1 when flag is set, else 0 when tValue is "0", else 2
		// when lValue exceeds 15, else 3. Example: flag false, tValue "200" and lValue 20 give
		// S=2, while lValue 10 leaves it at 3.
		int sValue = 3;
		if(flag) {
			sValue = 1;
		} else if(tValue != null && "0".equals(tValue)) {
			sValue = 0;
		} else if(lValue > 15) {
			sValue = 2;
		}
		appendInt("S", sValue, sb);
		// T and U are each also written under L1 and L2, and all four keys go out only when tValue
		// is non-empty, so uValue is never sent alone.
		if(!TextUtils.isEmpty(tValue)) {
			appendString("T", tValue, sb);
			appendString("U", uValue + "", sb);
			appendString("L1", tValue, sb);
			appendString("L2", uValue + "", sb);
		}
		appendString("V", Integer.toString(vNum), sb);
		appendString("W", wValue+"", sb);
		// W3 goes out only when wValue is exactly 1.
		if(wValue == 1) {
			appendInt("W3", w3Value, sb);
		}
		// Y1 and Y2 come from the inherited getters and are always written.
		appendString("Y1", getExtra(), sb);
		appendString("Y2", getToken(), sb);
		if(!TextUtils.isEmpty(keyword)) {
			appendString("Y3", keyword, sb);
		}
		if(!TextUtils.isEmpty(vvid)) {
			appendString("VVID", vvid, sb);
		}
		appendString("D1", userRole, sb);
		if("1".equals(userRole) || "2".equals(userRole)) {
			appendString("D2", detail, null);
		}
		// D3 is skipped only when retCode equals -1.
		if (retCode != -1) {
			appendString("D3", retCode + "", sb);
    	}
		
		if(!TextUtils.isEmpty(ftValue)) {
			appendString("FT", ftValue, sb);
		}
		if(!TextUtils.isEmpty(fnValue)) {
			appendString("FN", fnValue, sb);
		}
		if(!TextUtils.isEmpty(fmValue)) {
			appendString("FM", fmValue, sb);
		}
		if(!TextUtils.isEmpty(pmValue)) {
			appendString("PM", pmValue, sb);
		}
		
		// PT, PP and AC are always written, using their field defaults "0", "0" and "" unless they
		// were changed.
		appendString("PT", ptValue, sb);
		appendString("PP", ppValue, sb);
		appendString("AC", acValue, sb);
        if (!TextUtils.isEmpty(lhValue)) {
            appendString("LH", lhValue, sb);
        }
        if (!TextUtils.isEmpty(f1Value)) {
            appendString("F1", f1Value, sb);
        }
        if (!TextUtils.isEmpty(f2Value)) {
            appendString("F2", f2Value, sb);
        }
        if (!TextUtils.isEmpty(f3Value)) {
            appendString("F3", f3Value, sb);
        }
		// G1 is written only when it is nonzero.
		if (g1Value != 0) {
            appendString("G1", String.valueOf(g1Value), sb);
        }
		// G2 joins the longitude, latitude and accuracy from the shared AdLocation with colons,
		// and G3 adds the city code; both are read at build time and always written.
		appendString("G2", AdLocation.getinstance().getLongitude() + ":" + AdLocation.getinstance().getLatitude() + ":" + AdLocation.getinstance().getAccuracy(), sb);
		appendString("G3", AdLocation.getinstance().getCityCode(), sb);
        if (!TextUtils.isEmpty(referer)) {
            appendString("Y5",referer,sb);
        }
        if (!TextUtils.isEmpty(y7Value)) {
            appendString("Y7", y7Value, sb);
        }
        if (!TextUtils.isEmpty(y8Value)) {
            appendString("Y8", y8Value, sb);
        }
        if (!TextUtils.isEmpty(pwValue)) {
            appendString("PW", pwValue, sb);
        }
        if (!TextUtils.isEmpty(pkValue)) {
            appendString("PK", pkValue, sb);
        }
        if (!TextUtils.isEmpty(pdValue)) {
            appendString("PD", pdValue, sb);
        }
        if (!TextUtils.isEmpty(pvValue)) {
            appendString("PV", pvValue, sb);
        }
        if (!TextUtils.isEmpty(r1Value)) {
            appendString("R1", r1Value, sb);
        }
        if (!TextUtils.isEmpty(r2Value)) {
            appendString("R2", r2Value, sb);
        }
        if (!TextUtils.isEmpty(r3Value)) {
            appendString("R3", r3Value, sb);
        }
        if (!TextUtils.isEmpty(r4Value)) {
            appendString("R4", r4Value, sb);
        }

        // W1 is always written and holds whatever setExitCode stored, 0 by default.
        appendLong("W1", w1Value, sb);
        if (!TextUtils.isEmpty(statusCode)) {
            appendString("W2", statusCode, sb);
        }
		if(!TextUtils.isEmpty(promoCode)){
			appendString("C2",promoCode,sb);
		}
		
		if (!TextUtils.isEmpty(searchKeyword)) {
			appendString("KW", searchKeyword, sb);
		}

		if (!TextUtils.isEmpty(k1Value)) {
			appendString("K1", k1Value, sb);
		}
		if (!TextUtils.isEmpty(d5Value)) {
			appendString("D5", d5Value, sb);
		}
		if (!TextUtils.isEmpty(phValue)) {
			appendString("PH", phValue, sb);
		}
		if (!TextUtils.isEmpty(puValue)) {
			appendString("PU", puValue, sb);
		}
		if (!TextUtils.isEmpty(ruValue)) {
			appendString("RU", ruValue, sb);
		}
		if (!TextUtils.isEmpty(ztValue)) {
			appendString("ZT", ztValue, sb);
		}

		// PM2, UI, L4, AR, AD1, AD2 and UL are always written, as zero when unset.
		appendInt("PM2", pm2Value, sb);
        appendLong("UI", uiInitDuration, sb);
        appendLong("L4", l4Value, sb);

        appendLong("AR", arValue, sb);
		appendLong("AD1", ad1Value, sb);
		appendLong("AD2", ad2Value, sb);
		appendLong("UL", ulValue, sb);
		// The key table pairs each key with its field, and the loop writes the entries in table
		// order, skipping null or empty values.
		String[][] named = { { "CD", cloudDeviceId }, { "PS", playSourceId }, { "PST", playState },
				{ "SR", stopReason }, { "SD", stopDetail }, { "CC", channelCode }, { "CN", channelName },
				{ "CT", channelType }, { "DI", deviceId }, { "CP", cloudPlay }, { "PBV", ppBoxVersion },
				{ "SV", sdkVersion }, { "ES", externalSource }, { "SE", searchExtra }, { "VD", videoDuration },
				{ "APT", apnType }, { "APN", apnName }, { "DPE", dataPlanEnabled }, { "DPT", dataPlanType },
				{ "CDN", cdnName }, { "CDS", cdnSuffix }, { "STG", sourceTag }, { "SX", sourceExtra },
				{ "ST", status }, { "PLT", playerType }, { "SI", siteId }, { "PY", playType }, { "TY", type },
				{ "VI", videoId }, { "TI", title }, { "VT", vt }, { "PKY", playKey }, { "AP", autoPlay },
				{ "NT", networkType }, { "UUID", playId }, { "VF", viewFrom } };
		for (String[] kv : named) {
			if (!TextUtils.isEmpty(kv[1])) {
				appendString(kv[0], kv[1], sb);
			}
		}
		// counts and countKeys are parallel arrays matched by index, so a new value and its key
		// must go at the same position in both; the int fields widen to long, and every entry is
		// written even when zero.
		long[] counts = { playElapsed, videoVid, detailRequestDuration, adInfoRequestDuration,
				adDownloadDuration, adDisplayDuration, playStartDuration, phase, bufferCount, stallCount,
				loadingDuration, dacFlag, channelId, startDuration, seekCount, bufferDuration, bitrate };
		String[] countKeys = { "PE", "VV", "DRD", "AIR", "ADD", "ADS", "PSD", "PH2", "BC", "SC", "LD",
				"DF", "CI", "SUD", "SKC", "BD", "BR" };
		// The loop is bounded by countKeys, so counts must be at least as long or the indexing
		// throws.
		for (int i = 0; i < countKeys.length; i++) {
			appendLong(countKeys[i], counts[i], sb);
		}
		// String.valueOf turns a null base into the text "null" rather than throwing.
		return new StringBuilder(String.valueOf(base)).append(sb.toString()).toString();
	}

	public void setMValue(int mark) {
		this.mValue = mark;
	}

	/**
	 * Stores the long as its decimal string, which is sent as S1 only when typeCode is "22".
	 */
	public void setS1Value(long s1Value) {
		this.s1Value = s1Value + "";
	}

	public void setFlag(boolean flag) {
		this.flag = flag;
	}

	public void setVNum(int vNum) {
		this.vNum = vNum;
	}

	public void setLValue(long value) {
		this.lValue = value;
	}

	public void setTValue(String value) {
		this.tValue = value;
	}

	public void setFValue(String value) {
		this.fValue = value;
	}

	public void setIValue(int value) {
		this.iValue = value;
	}

	public void setGValue(String value) {
		this.gValue = value;
	}

	public void setOValue(int value) {
		this.oValue = value;
	}

	public void setHValue(String value) {
		this.hValue = value;
	}

	public void setUValue(int value) {
		this.uValue = value;
	}

	public void setJValue(String value) {
		this.jValue = value;
	}

	@Deprecated
	public void setWValue(int value) {
		this.wValue = value;
	}

	public void setKValue(String value) {
		this.kValue = value;
	}

	public String getFValue() {
		return this.fValue;
	}

	public void setRValue(String value) {
		this.rValue = value;
	}

	public int getIValue() {
		return this.iValue;
	}

	public void setTypeCode(String typeCode) {
		this.typeCode = typeCode;
	}

	public void setVvid(String vvid) {
		this.vvid = vvid;
	}

	public void setFtValue(String ftValue) {
		this.ftValue = ftValue;
	}
	
	public void setFnValue(String fnValue) {
		this.fnValue = fnValue;
	}
	public void setLbValue(String lbValue) {
		this.lbValue = lbValue;
	}

	/**
	 * Writes the same flag as setFlag; true forces S to 1 regardless of the other inputs.
	 */
	public void setPlaySucceeded(boolean succeeded) {
		this.flag = succeeded;
	}

	/**
	 * Writes the same field as setLValue, which is sent as L; a value above 15 makes S 2 when flag
	 * is false and tValue is not "0".
	 */
	public void setViewDuration(int seconds) {
		this.lValue = seconds;
	}

	/**
	 * Narrows lValue to int, so a long set through setLValue beyond the int range wraps.
	 */
	public int getViewDuration() {
		return (int) this.lValue;
	}

	/**
	 * Writes the same tValue as setTValue, and any non-empty result also turns on the T, U, L1 and
	 * L2 keys.
	 */
	public void setPlayRequestResult(String result) {
		this.tValue = result;
	}

	/**
	 * The duration is sent as U and L2 only when tValue is non-empty.
	 */
	public void setPlayRequestDuration(int millis) {
		this.uValue = millis;
	}

	/**
	 * This alias of setFtValue is sent as FT when non-empty, and the next setter does the same for
	 * setFnValue and FN.
	 */
	public void setStreamType(String streamType) {
		this.ftValue = streamType;
	}

	public void setStreamName(String streamName) {
		this.fnValue = streamName;
	}

	/**
	 * The code is stored in w1Value, which is always sent as W1.
	 */
	public void setExitCode(int code) {
		this.w1Value = code;
	}

	/**
	 * Stored as a decimal string, so any call makes PY non-empty and sent; setPlayerType does the
	 * same for PLT.
	 */
	public void setPlayType(int playType) {
		this.playType = String.valueOf(playType);
	}

	public void setPlayerType(int playerType) {
		this.playerType = String.valueOf(playerType);
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setVideoId(String videoId) {
		this.videoId = videoId;
	}

	public String getVideoId() {
		return videoId;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setChannelId(long channelId) {
		this.channelId = channelId;
	}

	public void setVt(String vt) {
		this.vt = vt;
	}

	public void setPlayKey(String playKey) {
		this.playKey = playKey;
	}

	public void setAutoPlay(String autoPlay) {
		this.autoPlay = autoPlay;
	}

	public void setNetworkType(String networkType) {
		this.networkType = networkType;
	}

	public void setPlayId(String playId) {
		this.playId = playId;
	}

	public void setViewFrom(String viewFrom) {
		this.viewFrom = viewFrom;
	}

	public void setStartDuration(long startDuration) {
		this.startDuration = startDuration;
	}

	public void setSeekCount(int seekCount) {
		this.seekCount = seekCount;
	}

	public void setBufferDuration(int bufferDuration) {
		this.bufferDuration = bufferDuration;
	}

	public void setBitrate(int bitrate) {
		this.bitrate = bitrate;
	}
}
