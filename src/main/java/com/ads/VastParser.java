/*
 * Turns VAST XML into a VideoAd. decode keeps the bytes as a string only when it contains "<VAST".
 * matches uses a pull parser to accept a root VAST element that opens with an Ad, and toCreative
 * hands the string to parseVast. parseVast builds a DOM and reads the first Ad's InLine metadata
 * and impressions, the creative whose AdID is "video" for the linear video, and the optional
 * "endcard" and "contentbar" creatives through parseCompanionAd. Any exception during parsing is
 * logged and makes the whole result null, so every required element must be present.
 */
package com.ads;

import java.io.ByteArrayInputStream;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class VastParser implements CreativeParser {

	/**
	 * Reads the first Companion of the first CompanionAds, and each resource inside it is
	 * optional. A missing CompanionAds or Companion throws, and so does a present element with no
	 * child node; parseVast turns either into a null result.
	 */
	private AdMarkup parseCompanionAd(Element e) {
		AdMarkup c = new AdMarkup();
		Element cs = (Element) e.getElementsByTagName("CompanionAds").item(0);
		Element companionAd = (Element) cs.getElementsByTagName("Companion").item(0);

		// Ad HTML Resource
		Element htmlResourceNode = (Element) companionAd.getElementsByTagName("HTMLResource").item(0);
		if (htmlResourceNode != null) {
			c.htmlContent = htmlResourceNode.getChildNodes().item(0).getNodeValue();
		}
		// Ad URL Resource
		Element iframeResourceNode = (Element) companionAd.getElementsByTagName("IFrameResource").item(0);
		if (iframeResourceNode != null) {
			c.url = iframeResourceNode.getChildNodes().item(0).getNodeValue();
		}
		// Static Resource
		Element staticResourceNode = (Element) companionAd.getElementsByTagName("StaticResource").item(0);
		if (staticResourceNode != null) {
			NodeList children = staticResourceNode.getChildNodes();
			Node valueNode;
			// With two or more children, such as whitespace before a CDATA section, the second
			// child is read; otherwise the first is read.
			if (children.getLength() > 1) {
				valueNode = children.item(1);
			} else {
				valueNode = children.item(0);
			}
			c.imageUrl = valueNode.getNodeValue();
		}
		// Ad Click
		Element clickThroughNode = (Element) companionAd.getElementsByTagName("CompanionClickThrough").item(0);
		if (clickThroughNode != null) {
			c.linkUrl = clickThroughNode.getChildNodes().item(0).getNodeValue();
		}

		Element altTextNode = (Element) companionAd.getElementsByTagName("AltText").item(0);
		if (altTextNode != null) {
			// Looks up AltText again by tag, which reaches the same node as altTextNode.
			c.altText = companionAd.getElementsByTagName("AltText").item(0).getChildNodes().item(0).getNodeValue();
		}
		// Trackers
		Element trackingNode = (Element) companionAd.getElementsByTagName("TrackingEvents").item(0);
		// Every Tracking entry goes into impressionUrls, whatever its event attribute.
		if (trackingNode != null) {
			NodeList trackers = trackingNode.getElementsByTagName("Tracking");
			for(int i = 0;i<trackers.getLength();i++)
			{
				String vastTracker = trackers.item(i).getTextContent().trim();
				c.impressionUrls.add(vastTracker);
			}
		}
		NodeList trackers = companionAd.getElementsByTagName("CompanionClickTracking");
		for(int i = 0;i<trackers.getLength(); i++)
		{
			String vastCompanionTracker = trackers.item(i).getTextContent().trim();
			if (vastCompanionTracker != null) {
				c.clickUrls.add(vastCompanionTracker);
			}
		}

		return c;
	}

	/**
	 * Scans only the direct children of root and returns the first one whose attribute equals
	 * value, or null when none matches. Text nodes and other nodes without attributes are skipped.
	 */
	private Element findChildByAttribute(Element root, String attribute, String value) {
		String val;
		Element res = null;
		NamedNodeMap childAttributes = null;
		NodeList creatives = root.getChildNodes();
		Node childNode = null;
		int idx = 0;
		for(idx = 0; idx < creatives.getLength(); idx ++)
		{
			childNode = creatives.item(idx);
			childAttributes = childNode.getAttributes();
			if (childAttributes != null) {
				// childNode is reused for the attribute node, so the match is read again from the
				// list for the cast.
				childNode = childAttributes.getNamedItem(attribute);
				if (childNode != null)
				{
					val = childNode.getNodeValue();
					if (value.equals(val))
					{
						res = (Element) creatives.item(idx);
						break;
					}
				}
			}

		}
		return res;
	}
	public AdCreative parseVast(String vastResponse)
	{
		VideoAd creativeData = new VideoAd();
		creativeData.setType("VAST");
		try{
			AdEvents creativeDataEvent = new AdEvents();

			DocumentBuilderFactory bFactory = DocumentBuilderFactory.newInstance();
			try {
				// Turns off loading of external general and parameter entities where the factory
				// supports these features.
				bFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				bFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (ParserConfigurationException ignored) {
				// The platform parser does not support these features
			}
			Document doc;
			DocumentBuilder builder = bFactory.newDocumentBuilder();

			// getBytes encodes the string with the platform default charset before parsing.
			doc = builder.parse(new ByteArrayInputStream(vastResponse.getBytes()));
			// Merges adjacent text nodes, so item(0) of an element's children holds its whole
			// text.
			doc.getDocumentElement().normalize();

			// Root VAST element
			NodeList vast = doc.getChildNodes();

			// Assumes the document's first child is the VAST element, and reads only its first Ad
			// and that Ad's first InLine.
			Element ad = (Element) ((Element) vast.item(0)).getElementsByTagName("Ad").item(0);

			Element inlineAd = (Element) ad.getElementsByTagName("InLine").item(0);
			String adTitle = inlineAd.getElementsByTagName("AdTitle").item(0).getChildNodes().item(0).getNodeValue();
			String description;
			try{
				// Description is optional: when it is absent or empty, the resulting exception
				// gives an empty string.
				description = inlineAd.getElementsByTagName("Description").item(0).getChildNodes().item(0).getNodeValue();
			}catch (Exception e) {
				description = "";
			}
			String advertiser;
			// Advertiser stays null when the tag is missing or has no child node.
			Node advertiserElement = inlineAd.getElementsByTagName("Advertiser").getLength() > 0 ? inlineAd.getElementsByTagName("Advertiser").item(0).getChildNodes().item(0) : null;
			if(advertiserElement != null){
				advertiser = inlineAd.getElementsByTagName("Advertiser").item(0).getChildNodes().item(0).getNodeValue();
			}else{
				advertiser = null;
			}

			// Impression event that will be sent on start
			NodeList impressions = inlineAd.getElementsByTagName("Impression");
			for(int i = 0; i<impressions.getLength();i++)
			{
				String vastImpression = impressions.item(i).getTextContent().trim();
				creativeDataEvent.startUrls.add(vastImpression);
			}

			Element creativesNode = (Element) ad.getElementsByTagName("Creatives").item(0);
			// The creative with AdID "video" is required; without it creativeNode is null and
			// parsing fails.
			Element creativeNode = findChildByAttribute(creativesNode, "AdID", "video");
			Element linearNode = (Element) creativeNode.getElementsByTagName("Linear").item(0);
			NamedNodeMap linearAttributes = linearNode.getAttributes();
			String skipOffset = null;
			if (linearAttributes.getNamedItem("skipoffset") != null) {
				skipOffset = linearAttributes.getNamedItem("skipoffset").getNodeValue();
			}

			String duration = ((Element) creativeNode.getElementsByTagName("Duration").item(0)).getChildNodes().item(0).getNodeValue();

			Element adParametersNode = (Element) creativeNode.getElementsByTagName("AdParameters").item(0);
			// AdParameters is first read as a wrapping child element that holds the text. If that
			// cast or lookup fails, the text is read directly, and if both fail the ad parameters
			// stay unset.
			try {
				Element childNode = (Element) adParametersNode.getChildNodes().item(0);
				AdConfig adParams = new AdConfig(childNode.getChildNodes().item(0).getNodeValue());
				creativeData.setAdParams(adParams);
			}
			catch(Exception e)
			{
				try {
					AdConfig adParams = new AdConfig(adParametersNode.getChildNodes().item(0).getNodeValue());
					creativeData.setAdParams(adParams);
				}
				catch(Exception ce) {
					// Ad parameters are left unset
				}
			}
			Element videoClickNode = (Element) creativeNode.getElementsByTagName("VideoClicks").item(0);
			// In DOM an Element's own node value is null, so the text is taken from ClickThrough's
			// first child when it has one.
			String videoClickThrough = videoClickNode.getElementsByTagName("ClickThrough").item(0).getNodeValue();

			if (videoClickThrough == null && videoClickNode.getElementsByTagName("ClickThrough").item(0).getFirstChild() != null) {
				videoClickThrough = videoClickNode.getElementsByTagName("ClickThrough").item(0).getFirstChild().getNodeValue();
			}
			creativeData.setVideoClickThrough(videoClickThrough);
			NodeList tracks = videoClickNode.getElementsByTagName("ClickTracking");
			// ClickTracking URLs go into trackingUrls untrimmed, and CustomClick URLs go into
			// clickUrls.
			for(int i = 0;i<tracks.getLength();i++)
			{
				String vastClickTracking = tracks.item(i).getChildNodes().item(0).getNodeValue();
				creativeDataEvent.trackingUrls.add(vastClickTracking);

			}
			NodeList clicks = videoClickNode.getElementsByTagName("CustomClick");
			for(int i = 0; i < clicks.getLength(); i++)
			{
				String vastClick = clicks.item(i).getChildNodes().item(0).getNodeValue();
				creativeDataEvent.clickUrls.add(vastClick);
			}

			Element mediaFilesNode = (Element) creativeNode.getElementsByTagName("MediaFiles").item(0);
			// Only the first MediaFile is used. Its delivery, type, width and height attributes
			// are required, and a non-numeric width or height throws NumberFormatException.
			Node mediaFileNode = mediaFilesNode.getElementsByTagName("MediaFile").item(0);

			String videoWebUrl = mediaFileNode.getChildNodes().item(0).getNodeValue();
			NamedNodeMap mediaAttributes = mediaFileNode.getAttributes();
			String delivery = mediaAttributes.getNamedItem("delivery").getNodeValue();
			String type = mediaAttributes.getNamedItem("type").getNodeValue();
			int width = Integer.parseInt(mediaAttributes.getNamedItem("width").getNodeValue());
			int height = Integer.parseInt(mediaAttributes.getNamedItem("height").getNodeValue());

			// End card and content bar creatives are optional and are parsed only when found.
			Element endCardNode = findChildByAttribute(creativesNode, "AdID", "endcard");

			if (endCardNode != null) {
				creativeData.setEndCard(parseCompanionAd(endCardNode));
			}
			Element contentBarNode = findChildByAttribute(creativesNode, "AdID", "contentbar");

			if (contentBarNode != null) {
				creativeData.setContentBar(parseCompanionAd(contentBarNode));
			}

			long offset = 0;
			if (skipOffset != null) {
				offset = TimeFormat.parseTime(skipOffset);
			}
			// An offset that parses to zero or less, or no skipoffset at all, leaves the ad not
			// skippable.
			if(offset > 0) {
				creativeData.setSkipable(true);
				creativeData.setSkipableOffset(offset);
			}
			long durationMillis = TimeFormat.parseTime(duration);

			creativeData.setDuration(durationMillis);
			creativeData.setTitle(adTitle);
			creativeData.setDescription(description);
			creativeData.setAdvertiserName(advertiser);

			creativeData.setVideoWebUrl(videoWebUrl);
			creativeData.setVideoParams(new MediaInfo(delivery, type, width, height));
			creativeData.setEvents(creativeDataEvent);

		}catch (Exception ex){
			Logger.getInstance();
			Logger.logException(ex);
			return null;
		}

		return creativeData;
	}

	@Override
	public boolean matches(Object object) {
		if (!(object instanceof String)) {
			return false;
		}
		String vast = (String) object;

		StringReader r = new StringReader(vast);
		boolean result = false;
		try {

			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			XmlPullParser parser = factory.newPullParser();
			parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
			parser.setInput(r);
			// nextTag skips whitespace and throws on any other text, and the catch turns that into
			// false.
			parser.nextTag();

			parser.require(XmlPullParser.START_TAG, null, "VAST");
			parser.nextTag();
			String name = parser.getName();

			if (name != null && !name.equals("Error")) {
				result = name.equals("Ad");
			}
		} catch (Exception ex) {
			result = false;
			Logger.getInstance();
		}

		return result;
	}

	public String extractVastXml(byte[] data)
	{
		// Decodes with the platform default charset and returns null when the text lacks "<VAST";
		// nothing else is checked.
		String res = new String(data);
		if(!res.contains("<VAST")){
			res = null;
		}
		return res;
	}

	@Override
	public CacheValue extractValue(Object object) {
		return null;
	}

	@Override
	public Object decode(byte[] bytes) {
		return extractVastXml(bytes);
	}

	@Override
	public AdCreative toCreative(Object object) {
		return parseVast((String) object);
	}
}
