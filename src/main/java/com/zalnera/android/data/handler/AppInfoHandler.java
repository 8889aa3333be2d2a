/*
 * Parses an XML list of app elements with SAX into a list of VideoInfo objects, requested from the
 * bundle address built from bundleId and the current platform. startDocument replaces the result
 * list, and startElement opens a VideoInfo at each app tag and starts a fresh text buffer.
 * characters collects text, and endElement stores each known child tag's trimmed text in the open
 * object, adding the object to the list when app closes.
 */
package com.zalnera.android.data.handler;

import com.zalnera.android.data.common.DataCommon;
import com.zalnera.android.data.model.VideoInfo;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class AppInfoHandler extends BaseHandler<Void, ArrayList<VideoInfo>> {

    private VideoInfo currentApp;
    private StringBuilder textBuffer;
    private String bundleId = "1";

    public AppInfoHandler(Void param) {
        super(param);
    }

    @Override
    public String buildUrl() {
        return DataCommon.getAppStoreBundled(bundleId, DataCommon.platform);
    }

    /**
     * buildUrl reads the field on each call, so this only affects addresses built afterwards;
     * until it is called the bundle is "1".
     */
    public void setBundleId(String bundleId) {
        this.bundleId = bundleId;
    }

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        if (textBuffer != null)
            textBuffer.append(ch, start, length);
    }

    @Override
    public void endDocument() throws SAXException {
        super.endDocument();
        textBuffer = null;
    }

    @Override
    public void endElement(String uri, String localName, String name) throws SAXException {
        // A parser that is not namespace aware passes an empty localName, so the qualified name is
        // used instead.
        if (localName.length() > 0)
            name = localName;

        // Closing app adds the object even if none of its child tags appeared; its fields then
        // keep whatever a new VideoInfo starts with.
        if (name.equals("app")) {
            result.add(currentApp);
        } else {
            // Child tags met before the first app tag are ignored, since no object exists yet.
            if (currentApp != null) {
                // Each tag goes to a setter named differently from it: <grade> 4 </grade> stores
                // "4" through setLanguage, and <fileLength>2048</fileLength> stores "2048" through
                // setReleaseDate. Tags not listed here are skipped.
                if (name.equals("sid")) {
                    currentApp.setSourceUrl(textBuffer.toString().trim());
                } else if (name.equals("name")) {
                    currentApp.setCoverUrl(textBuffer.toString().trim());
                } else if (name.equals("content")) {
                    currentApp.setDuration(textBuffer.toString().trim());
                } else if (name.equals("icon")) {
                    currentApp.setDirector(textBuffer.toString().trim());
                } else if (name.equals("link")) {
                    currentApp.setActors(textBuffer.toString().trim());
                } else if (name.equals("grade")) {
                    currentApp.setLanguage(textBuffer.toString().trim());
                } else if (name.equals("mode")) {
                    currentApp.setRegion(textBuffer.toString().trim());
                } else if (name.equals("fileLength")) {
                    currentApp.setReleaseDate(textBuffer.toString().trim());
                } else if (name.equals("publicDate")) {
                    currentApp.setGenre(textBuffer.toString().trim());
                } else if (name.equals("supportDevice")) {
                    currentApp.setTag(textBuffer.toString().trim());
                } else if (name.equals("version")) {
                    currentApp.setImageUrl(textBuffer.toString().trim());
                } else if (name.equals("installedReport")) {
                    currentApp.setSummary(textBuffer.toString().trim());
                }
            }
        }
    }

    @Override
    public void startDocument() throws SAXException {
        super.startDocument();
        result = new ArrayList<VideoInfo>();
    }

    @Override
    public void startElement(String uri, String localName, String name, Attributes attributes) throws SAXException {
        if (localName.length() > 0)
            name = localName;
        if (name.equals("app")) {
            currentApp = new VideoInfo();
        }

        // Resetting at every start tag means a leaf tag's buffer holds only its own text when its
        // end tag arrives.
        textBuffer = new StringBuilder();
    }
}
