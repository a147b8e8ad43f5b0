/*
 * Feeds one fixed member reply through XMLParser and UserModel. The first test builds a UserModel
 * from the flat record, sends it through the SerializableUtils string round trip and checks the
 * partner and partner-extra values. The second checks three things: that the flat parse skips
 * nested messages and hidden pictures, that indentation adds no values, and that
 * parseMultipleResultsXML still finds the nested message.
 */
package cvu.development.kiss.DAL.Models;

import cvu.development.kiss.BLL.Utils.SerializableUtils;
import cvu.development.kiss.BLL.Utils.XMLParser;
import cvu.development.kiss.TestBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class MemberRecordTest {

    /**
     * The nested message has its own id element, which would clash with the member's id key in a
     * flat map, so skipping nested elements matters.
     */
    private static final String MEMBER = "<result><member><id>16</id><nickname>takeshi</nickname>"
            + "<messages><message><id>99</id><type>FAV</type></message></messages>"
            + "<hiddenpics><pic>7</pic></hiddenpics>"
            + "<pcountry>Japan</pcountry><pagemin>25</pagemin><pheightmax>70</pheightmax><psex>Female</psex>"
            + "<looking>r</looking><children>No</children><starsign>Leo</starsign><salaah>Yes</salaah><halal>No</halal></member></result>";

    @Before
    public void setUp() throws Exception {
        TestBackend.restart();
    }

    @Test
    public void memberRecordKeepsProfilePartnerAndPartnerExtraValuesThroughSerialization() {
        ArrayList<HashMap<String, String>> records = new XMLParser().parseMultipleResultsXMLIgnoringMessagesAndHiddenPics(MEMBER, "member");
        // Same string round trip as the fragment arguments in FragmentSearchPage.
        UserModel member = (UserModel) SerializableUtils.stringToObject(SerializableUtils.objectToString(new UserModel(records.get(0))));

        assertEquals("16", member.getProfile().getId());
        // Tags starting with p land in the partner part.
        assertEquals("Japan", member.getPartner().getPCountry());
        assertEquals("25", member.getPartner().getPAgeMin());
        assertEquals("70", member.getPartner().getPHeightMax());
        assertEquals("Female", member.getPartner().getPSex());
        // Looking, children, star sign and halal land in the partner-extra part.
        assertEquals("r", member.getPartnerExtra().getLooking());
        assertEquals("No", member.getPartnerExtra().getChildren());
        assertEquals("Leo", member.getPartnerExtra().getStarsign());
        assertEquals("No", member.getPartnerExtra().getHalal());
        // salaah is checked only through dataToHashMap, whose keys match the tag names.
        assertEquals("Yes", member.getPartnerExtra().dataToHashMap().get("salaah"));
        assertEquals("No", member.getPartnerExtra().dataToHashMap().get("halal"));
    }

    @Test
    public void parserSkipsMessagesAndHiddenPicturesButTheLoaderReadsMessages() {
        HashMap<String, String> member = new XMLParser().parseMultipleResultsXMLIgnoringMessagesAndHiddenPics(MEMBER, "member").get(0);
        assertEquals("16", member.get("id"));
        // type and pic occur only inside the nested elements, so their absence shows the skip.
        assertFalse(member.containsKey("type"));
        assertFalse(member.containsKey("pic"));
        // Indented replies: the blanks between elements are no values
        HashMap<String, String> indented = new XMLParser().parseMultipleResultsXMLIgnoringMessagesAndHiddenPics(MEMBER.replace("><", ">\n  <"), "member").get(0);
        assertEquals("16", indented.get("id"));
        assertEquals("Leo", indented.get("starsign"));

        // Naming message as the record tag picks up the nested record.
        ArrayList<HashMap<String, String>> messages = new XMLParser().parseMultipleResultsXML(MEMBER, "message");
        assertEquals(1, messages.size());
        assertEquals("99", messages.get(0).get("id"));
        assertEquals("FAV", messages.get(0).get("type"));
    }
}
