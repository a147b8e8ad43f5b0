package cvu.development.kiss.BLL.Utils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class XMLParser {
    /**
     * Parses an XML String and returns an ArrayList of Hashmaps containing the results.
     *
     * @param rawXML XML data String
     * @param theElementTag (whichever tag we want to add to the hashmap )
     * @return The XML Parsed ArrayList
     */
    public ArrayList<HashMap<String, String>> parseMultipleResultsXMLIgnoringMessagesAndHiddenPics(String rawXML, String theElementTag) {
        return parseMultipleResultsXML(rawXML, theElementTag, "messages", "hiddenpics");
    }

    /**
     * Parses an XML String and returns an ArrayList of Hashmaps containing the results.
     *
     * @param rawXML XML data String
     * @param theElementTag (whichever tag we want to add to the hashmap )
     * @param theIgnoredTag (whichever tag we want to ignore (if present) )
     * @return The XML Parsed ArrayList
     */
    public ArrayList<HashMap<String, String>> parseMultipleResultsXML(String rawXML, String theElementTag, String... theIgnoredTag) {
        try {
            HashMap<String, String> element;
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser parser = factory.newPullParser();
            InputStream in_s = new ByteArrayInputStream(rawXML.getBytes("UTF-8"));
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
            parser.setInput(in_s, null);

            ArrayList<HashMap<String, String>> arr = new ArrayList<HashMap<String, String>>();

            String name = null;
            Boolean withinTheElementTag = false;
            Boolean withinTheIgnoredTag = false;
            element = new HashMap<String, String>();
            int eventType = parser.getEventType();
            while ((eventType != XmlPullParser.END_DOCUMENT)) {
                switch (eventType) {

                    case XmlPullParser.START_TAG:
                        name = parser.getName();
                        if (name.equals(theElementTag)) {
                            element = new HashMap<String, String>();
                            withinTheElementTag = true;
                        }
                        for(String e : theIgnoredTag){
                            if (name.equals(e)){
                                withinTheIgnoredTag = true;
                            }
                        }
                        break;

                    case XmlPullParser.END_TAG:
                        if (parser.getName().equals(theElementTag)) {
                            arr.add(element);
                            withinTheElementTag = false;
                        }
                        name = null;
                        for(String e : theIgnoredTag) {
                            if (parser.getName().equals(e)) {
                                withinTheIgnoredTag = false;
                            }
                        }
                        break;

                    case XmlPullParser.TEXT:
                        if (withinTheElementTag && !withinTheIgnoredTag && name != null) {
                            String attValue = parser.getText(); //current value
                            attValue = CachedEnglishRawResources.getCurrentLanguageStringIfExists(attValue);
                            element.put(name, attValue);
                        }
                        break;
                }
                eventType = parser.next();
            }
            return arr;

        } catch (XmlPullParserException | IOException e) {
            e.printStackTrace();
        }
        return null;
    }
}
