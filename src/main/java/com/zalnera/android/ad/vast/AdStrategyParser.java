/*
 * Turns an ad-strategy XML document into an AdConfig holding the ad request parameters for one
 * playback situation. The constructor only stores the video length, the watch time since the last
 * ad, the position code and the XML. resolve parses the XML, reads the ad-free and cached-ad
 * probability settings, picks the rule element for the position and hands it to applyElement.
 * evaluateCondition, evaluateGroup, evaluateLeaf and applyBranch walk the rule tree through the
 * shared if/then/else fields and leave their outcome in resultAd, so one instance should serve one
 * resolve at a time.
 */
package com.zalnera.android.ad.vast;

import com.zalnera.android.ad.AdCodes;
import com.zalnera.android.ad.vast.model.AdConfig;
import com.zalnera.android.network.ParseUtil;
import com.zalnera.android.util.LogUtils;

import java.io.StringReader;
import java.util.Iterator;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

public class AdStrategyParser {

	/**
	 * noAdStrategy
	 */
	public static String noStrategy = "NO_STRATEGY";
	
	/**
	 * default params
	 */
	public static String defaultParams = "maxc=1&maxl=60";
	
	/**
	 * default params
	 */
	private String defaultParamsAlt = "maxl=60&maxc=1";
	
	/**
	 * program video length
	 */
	private long programVideoLength;
	
	/**
	 * watch time since last ad
	 */
	private long watchTimeSinceLastAd;
	
	/**
	 * ad play position
	 */
	private String adPosition;
	
	/**
	 * ads strategy xml
	 */
	private String xml;
	
	/**
	 * dom object tree
	 */
	private Document document;
	
	/**
	 * configuration
	 */
	private AdConfig config;
	
	/**
	 * resolved ad strategy
	 */
	private String resultAd;
	
	/**
	 * if element
	 */
	private Element ifElement;
	
	/**
	 * then element
	 */
	private Element thenElement;
	
	/**
	 * else element
	 */
	private Element elseElement;
	
	/**
	 * Nothing is parsed here. The two lengths are compared against XML thresholds in whatever unit
	 * the caller passes.
	 */
	public AdStrategyParser(long vlen, long wt, String adp, String xml) {
		programVideoLength = vlen;
		watchTimeSinceLastAd = wt;
		adPosition = adp;
		config = new AdConfig();
		this.xml = xml;
	}

	/**
	 * Returns the same config each time, with params copied from resultAd. The other config fields
	 * are set only when their XML elements exist.
	 */
	public AdConfig resolve() {
		// A negative input falls back to 3 * 60 * 1000 = 180000 before any rule is evaluated.
		if (programVideoLength < 0) {
			programVideoLength = 3 * 60 * 1000;
		}
		if (watchTimeSinceLastAd < 0) {
			watchTimeSinceLastAd = 3 * 60 * 1000;
		}
		try {
			SAXReader reader = new SAXReader();
			// never resolve external entities
			reader.setEntityResolver(new EntityResolver() {
				@Override
				public InputSource resolveEntity(String publicId, String systemId) {
					return new InputSource(new StringReader(""));
				}
			});
			document = reader.read(new StringReader(xml));
			if (document == null) {
				if (adPosition.equals(AdCodes.CODE_INIT)) {
					// When no document is read, the INIT position picks between two fixed
					// parameter sets by comparing the video length with 5 * 60 = 300. Every other
					// position takes the fallback.
					resultAd = programVideoLength < 5 * 60 ? defaultParamsAlt : "maxl=48&maxc=2";
				} else {
					resultAd = defaultParamsAlt;
				}
			} else {
				Element root = document.getRootElement();
				Element noad = root.element("NoAdConditions");
				if (noad != null) {
					// Once NoAdConditions is present, both RegistTimeLength and its
					// LessThanOrEqualTo child are required, and the trimmed text becomes the
					// ad-free seconds.
					config.adFreeSeconds = ParseUtil.parseLong(noad.element("RegistTimeLength").element("LessThanOrEqualTo").getTextTrim());
				}
				
				// Any exception in the Extends block is swallowed, so a malformed probability
				// never stops rule evaluation. Without CachedVideoAdsPosibility the probability is
				// set to 0.
				try {
					Element extend = root.element("Extends");
					if(extend != null){
						Element d = extend.element("CachedVideoAdsPosibility");
						config.probability = d != null ? ParseUtil.parseFloat(extend.element("CachedVideoAdsPosibility").getStringValue(), 0.0f) : 0.0f;
						LogUtils.debug("~~CachedVideoAdsPosibility~~~" + config.probability);
					}
				} catch (Exception e) { }
				
				Element start;
				if (programVideoLength < 0) {
					start = root.element("Timeouts");
				} else {
					// Each known position code selects one child of LinearRules, so LinearRules
					// must be present for these codes.
					if (adPosition.equals(AdCodes.CODE_INIT)) {
						start = root.element("LinearRules").element("OnStart");
					} else if (adPosition.equals(AdCodes.CODE_OVERLAY)) {
						start = root.element("LinearRules").element("OnMidRollPoint");
					} else if (adPosition.equals(AdCodes.CODE_PREROLL)) {
						start = root.element("LinearRules").element("OnStop");
					} else {
						// An unrecognised position skips the rule tree and returns the fixed
						// parameters at once.
						resultAd = defaultParamsAlt;
						config.params = resultAd;
						return config; 
					}
				}
				applyElement(start);
			}
		} catch (DocumentException e) {
			// A parse failure leaves NO_STRATEGY as the params instead of propagating. Only
			// DocumentException is caught, so runtime errors from the rule walk still reach the
			// caller.
			e.printStackTrace();
			useNoStrategy();
		}
		
		config.params = resultAd;
		return config;
	}
	
	/**
	 * This is the entry into the rule tree. An element with no children yields NO_STRATEGY, a
	 * direct Ad child wins over an If child, and anything else also yields NO_STRATEGY.
	 */
	@SuppressWarnings("unchecked")
	public void applyElement(Element element) {
		Iterator<Element> iter = element.elementIterator();
		if (!iter.hasNext()) {
			useNoStrategy();
		} else if (element.element("Ad") != null) {
			Element adelement = element.element("Ad");
			resultAd = adelement.getStringValue();
		} else if (element.element("If") != null) {
			ifElement = element.element("If");
			elseElement = element.element("Else");
			thenElement = element.element("Then");
			
			evaluateCondition();
		} else {
			useNoStrategy();
		}
	}
	
	/**
	 * Returns whether watch (the runtime value) stands in the named relation to origin (the XML
	 * threshold). The operator is matched case-insensitively, and an unrecognised operator returns
	 * true. Example: GreaterThan with origin 600000 and watch 900000 gives true.
	 */
	public boolean compare(String operator, long origin, long watch) {
		operator = operator.toLowerCase();
		if (operator.equals("greaterthanorequalto")) {
			if (watch < origin) {
				return false;
			}
		} else if (operator.equals("lessthanorequalto")) {
			if (watch > origin) {
				return false;
			}
		} else if (operator.equals("greaterthan")) {
			if (!(watch > origin)) {
				return false;
			}
		} else if (operator.equals("lessthan")) {
			if (!(watch < origin)) {
				return false;
			}
		} else if (operator.equals("equalto")) {
			if (watch != origin) {
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Evaluates the current If, then follows Then when it holds and Else otherwise. Group and leaf
	 * evaluation never touch the branch fields, so they still belong to this If when read; a
	 * nested If in the chosen branch then overwrites them.
	 */
	@SuppressWarnings("unchecked")
	public void evaluateCondition() {
		boolean boo = false;
		if (ifElement.element("And") != null) {
			boo = evaluateGroup(ifElement.element("And"));
		} else if (ifElement.element("Or") != null) {
			boo = evaluateGroup(ifElement.element("Or"));
		} else if (ifElement.element("Not") != null) {
			boo = evaluateGroup(ifElement.element("Not"));
		} else {
			// Without a group, only the first child is evaluated. An If with no children leaves
			// boo false and takes Else.
			Iterator<Element> iter = ifElement.elementIterator();
			while (iter.hasNext()) {
				Element element = (Element) iter.next();
				boo = evaluateLeaf(element);
				break;
			}
		}
		if (boo) {
			applyBranch(thenElement);
		} else {
			applyBranch(elseElement);
		}
	}

	/**
	 * A missing branch, or one with neither If nor Ad, yields NO_STRATEGY. Unlike applyElement, If
	 * is checked before Ad here.
	 */
	public void applyBranch(Element branch) {
		if (branch == null) {
			useNoStrategy();
		} else if (branch.element("If") != null) {
			ifElement = branch.element("If");
			elseElement = branch.element("Else");
			thenElement = branch.element("Then");
			
			evaluateCondition();
		} else if (branch.element("Ad") != null) {
			Element adelement = branch.element("Ad");
			resultAd = adelement.getStringValue();
		} else {
			useNoStrategy();
		}
	}

	/**
	 * Every dead end of the rule walk, and a parse failure, ends here, and resolve copies the
	 * marker into config.params.
	 */
	public void useNoStrategy() {
		resultAd = noStrategy;
		return;
	}

	/**
	 * Combines the children according to the group's own name, recursing into nested groups. And
	 * stops at the first false, Or stops at the first true, and Not returns the negation of its
	 * first child only. An empty group returns false. Example: And over a true leaf then a false
	 * leaf returns false after two evaluations.
	 */
	public boolean evaluateGroup(Element group) {
		boolean b = false;
		String name = group.getName();
		@SuppressWarnings("unchecked")
		Iterator<Element> iter = group.elementIterator();
		while (iter.hasNext()) {
			Element item = (Element) iter.next();
			String iname = item.getName();
			if (iname.equals("And") || iname.equals("Or") || iname.equals("Not")) {
				b = evaluateGroup(item);
			} else {
				b = evaluateLeaf(item);
			}
			if (name.equals("And")) {
				if (b == false) {
					break;
				}
			} else if (name.equals("Or")) {
				if (b == true) {
					break;
				}
			} else if (name.equals("Not")) {
				return !b;
			} else {
				// only And, Or and Not groups can match
				b = false;
			}
		}
		return b;
	}

	/**
	 * The leaf's first child is the comparison: its element name is the operator and its trimmed
	 * text is the threshold. The threshold is read with Integer.parseInt, so a non-numeric or
	 * out-of-int value throws NumberFormatException. Unknown leaf names return true.
	 */
	public boolean evaluateLeaf(Element item) {
		boolean b = true;
		
		String lname = item.getName();
		String operator = null;
		String left = null;
		@SuppressWarnings("unchecked")
		Iterator<Element> conditionIter = item.elementIterator();
		if (conditionIter.hasNext()) {
			Element element = (Element) conditionIter.next();
			operator = element.getName();
			left = element.getTextTrim();
		}
		
		if (lname.equals("ProgramVideoLength")) {
			b = compare(operator, Integer.parseInt(left), programVideoLength);
		} else if (lname.equals("WatchTimeSinceLastAd")) {
			b = compare(operator, Integer.parseInt(left), watchTimeSinceLastAd);
		} else if (lname.equals("DecisionRatio")) {
			// DecisionRatio compares its own text with a random integer from 0 to 99. With ratio
			// 30 the test passes for 31 of the 100 values, 0 through 30.
			b = compare("LessThanOrEqualTo", Integer.parseInt(item.getTextTrim()), (int)(Math.random() * 100));
		} else if (lname.equals("TimeSinceLastAd")) {
			// These conditions are accepted unconditionally, so they never block a branch.
			b = true;
		} else if (lname.equals("AdPlayedTime")) {
			b = true;
		} else if (lname.equals("AdPlayedCount")) {
			b = true;
		} else if (lname.equals("PreRollAdPlayedTime")) {
			b = true;
		} else if (lname.equals("MidRollAdPlayedTime")) {
			b = true;
		} else if (lname.equals("IsSerial")) {
			b = true;
		}
		return b;
	}

}
