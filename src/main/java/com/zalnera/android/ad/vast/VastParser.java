/*
 * Turns a VAST XML string into a list of VastAd objects. parse reads the text with dom4j and
 * passes the root to parseAds. parseAds builds one ad per Ad child, fills in InLine or Wrapper
 * data, and recurses into any BackupAdList extension. For each Creatives block it calls
 * parseCreatives, which builds linear creatives with their extensions, tracking events, clicks and
 * media files. Each object comes from a builder in the b package, and a failed parse ends in a
 * null result rather than an exception.
 */
package com.zalnera.android.ad.vast;

import android.text.TextUtils;

import com.zalnera.android.ad.vast.b.AdBuilder;
import com.zalnera.android.ad.vast.model.AdExtension;
import com.zalnera.android.ad.vast.model.AdPod;
import com.zalnera.android.ad.vast.model.AdType;
import com.zalnera.android.ad.vast.b.BackupAdList;
import com.zalnera.android.ad.vast.model.ClickThrough;
import com.zalnera.android.ad.vast.b.ClickThroughBuilder;
import com.zalnera.android.ad.vast.model.ClickTracking;
import com.zalnera.android.ad.vast.b.ClickTrackingBuilder;
import com.zalnera.android.ad.vast.b.CreativeBuilder;
import com.zalnera.android.ad.vast.model.CreativeExtension;
import com.zalnera.android.ad.vast.b.CreativeExtensionBuilder;
import com.zalnera.android.ad.vast.b.InLine;
import com.zalnera.android.ad.vast.b.LinearCreative;
import com.zalnera.android.ad.vast.model.MediaFile;
import com.zalnera.android.ad.vast.b.MediaFileBuilder;
import com.zalnera.android.ad.vast.model.TrackingEvent;
import com.zalnera.android.ad.vast.b.TrackingEventBuilder;
import com.zalnera.android.ad.vast.model.VastAd;
import com.zalnera.android.ad.vast.b.Wrapper;
import com.zalnera.android.network.ParseUtil;
import com.zalnera.android.util.LogUtils;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Iterator;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

public class VastParser
{
	/**
	 * The raw VAST text given to the constructor; only parse reads it.
	 */
	private String xml;

	public VastParser(String vast)
	{
		this.xml = vast;
	}

	public ArrayList<VastAd> parse()
	{
		ArrayList<VastAd> ads = null;
		try
		{
			SAXReader reader = new SAXReader();
			// Every external entity or DTD reference resolves to empty input, so reading never
			// loads anything beyond the given string.
			reader.setEntityResolver(new EntityResolver()
			{
				public InputSource resolveEntity(String publicId, String systemId)
				{
					return new InputSource(new StringReader(""));
				}
			});
			// A null xml makes the StringReader constructor throw, and the general catch below
			// turns that into a null result.
			Document doc = reader.read(new StringReader(xml));

			ads = parseAds(doc.getRootElement());

		}
		catch (DocumentException e)
		{
			// Malformed XML is only logged; parse then returns null, just as it does for a
			// document with no Ad elements.
			LogUtils.error(e.toString());
		}
		catch (Exception e)
		{
			LogUtils.error(e.toString());
		}
		
		return ads;
	}

	@SuppressWarnings("unchecked")
	public ArrayList<VastAd> parseAds(Element root)
	{
		ArrayList<VastAd> ads = null;
		
		// Returns null rather than an empty list when root has no Ad children; AdPlaylist turns
		// such a null into an empty list.
		Iterator adIter = root.elementIterator("Ad");
        if (adIter.hasNext())
        {
        	ads = new ArrayList<VastAd>();
        	
            while (adIter.hasNext())
            {
                // The raw iterator needs each child cast to Element, which is why the unchecked
                // warning is suppressed.
                Element adElement = (Element) adIter.next();
                AdBuilder adBuilder = new AdBuilder();
                // The ad is built and appended before its id, type and source are set through
                // adBuilder.
                VastAd vastAd = adBuilder.build();
                ads.add(vastAd);
                
                // When the id attribute is absent, attributeValue gives null.
                adBuilder.setId (adElement.attributeValue("id"));
                
                // InLine is checked before Wrapper, so an Ad holding both is read as inline; an Ad
                // with neither stays in the list with no type or source set here.
                if (null != adElement.element("InLine"))
                {
                	adBuilder.setType(AdType.INLINE);
                	Element inlineElement = adElement.element("InLine");
	                InLine inline = new InLine();
	                // The InLine object is attached as the source first and filled in by the lines
	                // below.
	                adBuilder.setSource(inline.build());
	                
	                // AdSystem and AdTitle are set only when present, leaving the InLine defaults
	                // otherwise; the Wrapper branch instead passes null for a missing element.
	                Element adSystemElement = inlineElement.element("AdSystem");
	                if (null != adSystemElement)
	                {
	                	inline.setAdSystem(adSystemElement.getTextTrim());
	                }

	                Element adTitleElement = inlineElement.element("AdTitle");
	                if (null != adTitleElement)
	                {
	                	inline.setAdTitle(adTitleElement.getTextTrim());
	                }
	                
	                ArrayList<String> impressions = new ArrayList<String>();
	                Iterator impressionIter = inlineElement.elementIterator("Impression");
	                String impressionValue = "";
		            // Impressions are trimmed and blank ones dropped, so three Impression
		            // elements, one holding only whitespace, give a list of two URLs.
		            while (impressionIter.hasNext())
		            {
		                Element impressionElement = (Element) impressionIter.next();
		                impressionValue = impressionElement.getTextTrim();
		                if (!TextUtils.isEmpty(impressionValue))
		                {
		                	impressions.add(impressionValue);
		                }
		            }
		            inline.setImpressions (impressions);
	                
		            
		            Element creativesOfInline = inlineElement.element("Creatives");
	                // Creatives may be missing; parseCreatives then returns an empty list, so the
	                // setter never receives null.
	                inline.setCreatives (parseCreatives(creativesOfInline, AdType.INLINE));
	                
	                ArrayList<AdPod> adPodsOfInline = null;
	                Element adPodOfInline = null;
	                BackupAdList backupAdList = null;
	                Element backupAdListElement = null;
	                
	                Element extensionsOfInline = inlineElement.element("Extensions");
	                // Only the first Extension is read. One BackupAdList pod is built and added
	                // whenever Extensions exists, even when no BackupAdList element follows, and
	                // its ads are set afterwards.
	                if (extensionsOfInline != null) {
		                adPodsOfInline = new ArrayList<AdPod>();
		                inline.setExtensions(adPodsOfInline);
		                
		                adPodOfInline = extensionsOfInline.element("Extension");
		                backupAdList = new BackupAdList();
		                adPodsOfInline.add(backupAdList.build());
		                
		                backupAdListElement = adPodOfInline != null ? adPodOfInline.element("BackupAdList") : null;
		                if (backupAdListElement != null) {
		                	// The recursion reads the Ad children of BackupAdList exactly like
		                	// top-level ads; a BackupAdList without Ad children sets null ads.
		                	backupAdList.setAds(parseAds(backupAdListElement));
		                }
	                }
	                
                }
                else if (null != adElement.element("Wrapper"))
                {
                	adBuilder.setType(AdType.WRAPPER);
                	Element wrapperElement = adElement.element("Wrapper");
	                Wrapper wrapper = new Wrapper();
	                adBuilder.setSource(wrapper.build());
	                
	                // elementTextTrim yields null when the child element is missing.
	                String adSystemText = wrapperElement.elementTextTrim("AdSystem");
	                wrapper.setAdSystem(adSystemText);
	                
	                // The VASTAdTagURI is only stored; no further document is fetched here.
	                String vastAdTagUri = wrapperElement.elementTextTrim("VASTAdTagURI");
	                wrapper.setVastAdTagUri(vastAdTagUri);
	                
	                ArrayList<String> impressions = new ArrayList<String>();
	                Iterator impressionIter = wrapperElement.elementIterator("Impression");
	                String impressionValue = "";
		            while (impressionIter.hasNext())
		            {
		                Element impressionElement = (Element) impressionIter.next();
		                impressionValue = impressionElement.getTextTrim();
		                if (!TextUtils.isEmpty(impressionValue))
		                {
		                	impressions.add(impressionValue);
		                }
		            }
		            
		            wrapper.setImpressions (impressions);
		            
		            Element creativesElement = wrapperElement.element("Creatives");
	                wrapper.setCreatives (parseCreatives(creativesElement, AdType.WRAPPER));
	                
	                
	                Element extensionsElement = wrapperElement.element("Extensions");
	                if (null != extensionsElement)
	                {
	                	// Mirrors the InLine branch: one backup pod whenever Extensions is
	                	// present, filled from the BackupAdList of the first Extension.
	                	ArrayList<AdPod> adPodList = new ArrayList<AdPod>();
		                wrapper.setExtensions(adPodList);
		                
		                BackupAdList backupAdListObj = new BackupAdList();
		                adPodList.add(backupAdListObj.build());
		                Element extensionElement = extensionsElement.element("Extension");
		                if (null != extensionElement)
		                {
			                Element backupAdListElement1 = extensionElement.element("BackupAdList");
			                if (null != backupAdListElement1)
			                {
				                ArrayList<VastAd> backupAds =  parseAds(backupAdListElement1);
				                backupAdListObj.setAds(backupAds);
			                }
		                }
	                }
                }
            }
        }
        
        return ads;
	}

	/**
	 * Builds one AdExtension per Creative element in document order, whether or not it contains
	 * Linear, so a non-linear creative keeps only its sequence. A null creatives element gives an
	 * empty list.
	 */
	@SuppressWarnings("unchecked")
	public ArrayList<AdExtension> parseCreatives(Element creatives, int type)
	{
		ArrayList<AdExtension> creativeList = new ArrayList<AdExtension>();
		
		if (null != creatives)
		{
			Iterator creativeIter = creatives.elementIterator("Creative");
	        while (creativeIter.hasNext())
	        {
	            Element creative = (Element) creativeIter.next();
	            
	            CreativeBuilder creativeBuilder = new CreativeBuilder();
	            AdExtension extention = creativeBuilder.build();
	            creativeList.add(extention);
	            
	            

	            // The sequence is passed as text, and is null when the attribute is absent.
	            String sequence = creative.attributeValue("sequence");
	            creativeBuilder.setSequence(sequence);
	            
	            

	            Element linear = creative.element("Linear");
	            if (null != linear)
	            {
	            	LinearCreative linearCreative = new LinearCreative();
	            	// The linear creative is attached first and then filled; its creative
	            	// extensions stay unset when CreativeExtensions is missing.
	            	creativeBuilder.setLinear(linearCreative.build());
	            	        	
	            		Element creativeExtensionsElement = linear.element("CreativeExtensions");
	            		if (null != creativeExtensionsElement)
	            		{
	            			ArrayList<CreativeExtension> creativeExtensionList = new ArrayList<CreativeExtension>();
	            			
	            			Iterator<Element> iterator = creativeExtensionsElement.elementIterator("CreativeExtension");
	            			// Each CreativeExtension element gets a fresh builder, so values from
	            			// one extension never carry into the next.
	            			while (iterator.hasNext())
	            			{
	            				Element creativeExtensionElement = iterator.next();
	            				CreativeExtensionBuilder creativeExtensionBuilder = new CreativeExtensionBuilder();
	            				
	            				Element positionElement = creativeExtensionElement.element("PositionId");
	            				creativeExtensionBuilder.setPositionId(positionElement != null ? positionElement.getTextTrim() : null);
	            				
	            				Element muteElement = creativeExtensionElement.element("Mute");
	            				String muteStr = muteElement != null ? muteElement.getTextTrim() : null;
	            				// A flag is true only for the exact trimmed text true, so True, 1
	            				// or a missing element all give false; a missing PositionId gives
	            				// null.
	            				if  ("true".equals(muteStr))
	            				{
	            					creativeExtensionBuilder.setMute(true);
	            				}
	            				else
	            				{
	            					creativeExtensionBuilder.setMute(false);
	            				}
	            				
	            				String thirdPartyStr = creativeExtensionElement.elementTextTrim("ThirdPartyCreative");
	            				if  ("true".equals(thirdPartyStr))
	            				{
	            					creativeExtensionBuilder.setThirdParty(true);
	            				}
	            				else
	            				{
	            					creativeExtensionBuilder.setThirdParty(false);
	            				}
	            				
	            				// SDKextension and, below, SDKmonitor are kept as trimmed text and
	            				// are null when absent.
	            				String sdkextensionStr = creativeExtensionElement.elementTextTrim("SDKextension");
	            				creativeExtensionBuilder.setSdkExtension(sdkextensionStr);
	            				
	            				String ownerStr = creativeExtensionElement.elementTextTrim("Owner");
	            				// Owner, Ui and IgnoreAdvert go through ParseUtil.parseInt, which
	            				// receives null when the element is absent.
	            				creativeExtensionBuilder.setOwner(ParseUtil.parseInt(ownerStr));
	            				
	            				String uiStr = creativeExtensionElement.elementTextTrim("Ui");
	            				creativeExtensionBuilder.setUi(ParseUtil.parseInt(uiStr));
	            	
	            				String ignoreAdvertStr = creativeExtensionElement.elementTextTrim("IgnoreAdvert");
	            				creativeExtensionBuilder.setIgnoreAdvert(ParseUtil.parseInt(ignoreAdvertStr));
	            				
	            				String durationStr = creativeExtensionElement.elementTextTrim("IgnoreDuration");
	            				creativeExtensionBuilder.setIgnoreDuration("true".equals(durationStr));
	            				
	            				String monitorStr = creativeExtensionElement.elementTextTrim("SDKmonitor");
	            				creativeExtensionBuilder.setSdkMonitor(monitorStr);
	            				
	            				String oralAd = creativeExtensionElement.elementTextTrim("IsOralAd");
	            				// IsOralAd follows a different convention from the other flags:
	            				// only the text 1 sets it.
	            				if("1".equals(oralAd)) {
	            					creativeExtensionBuilder.setOralAd(true);
	            				} else {
	            					creativeExtensionBuilder.setOralAd(false);
	            				}
	            				
	            				// The extension is built only after every field is set, unlike the
	            				// outer creative and the ad.
	            				CreativeExtension extension = creativeExtensionBuilder.build();
	            				
	            				creativeExtensionList.add(extension);
	            			}
	            			// The list is set even when CreativeExtensions has no children and the
	            			// list is empty.
	            			linearCreative.setCreativeExtensions(creativeExtensionList);
	            		}
	            		
	            		String durationStr = linear.elementTextTrim("Duration");
	            		// Duration is stored as the trimmed text, for example 00:00:15, with no
	            		// conversion here.
	            		linearCreative.setDuration(durationStr);
	            		
	            		Element trackingEventsElement = linear.element("TrackingEvents");
	            		if (null != trackingEventsElement)
	            		{
	            			ArrayList<TrackingEvent> events = new ArrayList<TrackingEvent>();
	            			Iterator<Element> iter = trackingEventsElement.elementIterator("Tracking");
	            			while (iter.hasNext())
	            			{
	            				Element trackingElement = iter.next();
	            				TrackingEventBuilder trackingEventBuilder = new TrackingEventBuilder();
	            				
	            				// The event attribute, such as start or complete, and the trimmed
	            				// URL text are kept together as one TrackingEvent; an empty
	            				// Tracking element still produces an entry.
	            				trackingEventBuilder.setEvent(trackingElement.attributeValue("event"));
	            				trackingEventBuilder.setUrl(trackingElement.getTextTrim());
	            				TrackingEvent trackingEvent = trackingEventBuilder.build();
	            				events.add(trackingEvent);
	            			}
	            			linearCreative.setTrackingEvents(events);
	            		}
	            		else
	            		{
	            			// Without TrackingEvents an empty list is set instead of leaving the
	            			// field unset, so the creative always receives a list.
	            			ArrayList<TrackingEvent> events = new ArrayList<TrackingEvent>();
	            			linearCreative.setTrackingEvents(events);
	            		}
	            		
	            		Element clicksElement = linear.element("VideoClicks");
	            		if (null != clicksElement)
	            		{
		            		ArrayList<ClickThrough> clickThroughs = new ArrayList<ClickThrough>();
		            		// ClickThrough and ClickTracking are both read from VideoClicks, and
		            		// every element adds an entry even when its text is empty.
		            		Iterator<Element> clickThroughIter = clicksElement.elementIterator("ClickThrough");
		            		while (clickThroughIter.hasNext())
		            		{
		            			Element clickThroughElement = clickThroughIter.next();
		            			ClickThroughBuilder clickThroughBuilder = new ClickThroughBuilder();
		            			
		            			clickThroughBuilder.setUrl(clickThroughElement.getTextTrim());
		            			ClickThrough clickThrough = clickThroughBuilder.build();
		            			clickThroughs.add(clickThrough);
		            		}	            			
		            		linearCreative.setClickThroughs(clickThroughs);
		            		
		            		
		            		ArrayList<ClickTracking> clickTrackings = new ArrayList<ClickTracking>();
		            		Iterator<Element> clickTrackingIter = clicksElement.elementIterator("ClickTracking");
		            		while (clickTrackingIter.hasNext())
		            		{
		            			Element clickTrackingElement = clickTrackingIter.next();
		            			ClickTrackingBuilder clickTrackingBuilder = new ClickTrackingBuilder();
		            			
		            			clickTrackingBuilder.setUrl(clickTrackingElement.getTextTrim());
		            			ClickTracking clickTracking = clickTrackingBuilder.build();
		            			clickTrackings.add(clickTracking);
		            		}	            			
		            		linearCreative.setClickTrackings(clickTrackings);
	            		}
	            		else
	            		{
	            			// Without VideoClicks both lists are set empty, matching the
	            			// TrackingEvents fallback.
	            			ArrayList<ClickThrough> clickThroughs = new ArrayList<ClickThrough>();
		            		linearCreative.setClickThroughs(clickThroughs);
		            		
		            		ArrayList<ClickTracking> clickTrackings = new ArrayList<ClickTracking>();
		            		linearCreative.setClickTrackings(clickTrackings);			
	            		}
	            		
	            		Element mediaFiles = linear.element("MediaFiles");
	            		// Unlike the other parts, a missing MediaFiles element sets no list at
	            		// all.
	            		if (null != mediaFiles)
	            		{
		            		ArrayList<MediaFile> mediaFileList = new ArrayList<MediaFile>();
		            		Iterator<Element> mediaFileIter = mediaFiles.elementIterator("MediaFile");
		            		while (mediaFileIter.hasNext())
		            		{
		            			Element mediaFileElement = mediaFileIter.next();
		            			MediaFileBuilder mediaFileBuilder = new MediaFileBuilder();
		            			
		            			mediaFileBuilder.setDelivery(mediaFileElement.attributeValue("delivery"));
		            			// height and width go through ParseUtil.parseInt and
		            			// maintainAspectRatio through ParseUtil.parseBoolean, each
		            			// receiving null when the attribute is missing; the URL is the
		            			// element's trimmed text.
		            			mediaFileBuilder.setHeight(ParseUtil.parseInt(mediaFileElement.attributeValue("height")));
		            			mediaFileBuilder.setWidth(ParseUtil.parseInt(mediaFileElement.attributeValue("width")));
		            			mediaFileBuilder.setId(mediaFileElement.attributeValue("id"));
		            			mediaFileBuilder.setMaintainAspectRatio(ParseUtil.parseBoolean(mediaFileElement.attributeValue("maintainAspectRatio")));
		            			mediaFileBuilder.setType(mediaFileElement.attributeValue("type"));
		            			mediaFileBuilder.setUrl(mediaFileElement.getTextTrim());
		            			
		            			MediaFile mediaFile = mediaFileBuilder.build();
		            			mediaFileList.add(mediaFile);
		            		}	            		
		            		// Every MediaFile child is kept in document order; no choice by type
		            		// or size is made here.
		            		linearCreative.setMediaFiles(mediaFileList);
	            		}
	            	
	            }//if (null != linear)
            
	        }//while (creativeIter.hasNext())

		}//if (null != creatives)
        
        return creativeList;
	}
}
