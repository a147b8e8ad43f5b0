/*
 * Checks request and image URL building against the local test backend, whose port comes from the
 * kiss.backend.port system property, and sends real GET requests to it.
 */
package cvu.development.kiss.BLL.ServerCommunication;

import cvu.development.kiss.BLL.Utils.DataUtils;
import cvu.development.kiss.TestBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HttpClassTest {

    private String _Base;

    @Before
    public void setUp() throws Exception {
        TestBackend.restart();
        _Base = "http://127.0.0.1:" + System.getProperty("kiss.backend.port");
    }

    @Test
    public void requestUrlsFollowTheServerSettingAndReachTheBackend() {
        HashMap<String, String> parameters = new HashMap<String, String>();
        parameters.put("idemail", "hanako");
        parameters.put("password", "secret1");
        // A null value must leave its key out of the URL.
        parameters.put("unset", null);
        String url = HttpClass.convertParametersToUrl("loginm", parameters, true);

        assertTrue(url, url.startsWith(_Base + "/services4/resources/loginm?"));
        assertTrue(url, url.contains("idemail=hanako") && !url.contains("unset"));
        assertTrue(HttpClass.GET(url).contains("<nickname>hanako</nickname>"));

        parameters.put("password", "wrong one");
        // The space in the value is encoded as %20, not as a plus sign.
        assertTrue(HttpClass.convertParametersToUrl("loginm", parameters, true).contains("password=wrong%20one"));
        // A wrong password yields a reply with an error element instead of member data.
        assertTrue(HttpClass.GET(HttpClass.convertParametersToUrl("loginm", parameters, true)).contains("<error>"));
    }

    @Test
    public void imageUrlsFollowThePhotosSetting() {
        DataUtils dataUtils = DataUtils.getInstance();
        // File names are the id, n and the photo index; a third argument of false gives small,
        // true gives large.
        assertTrue(dataUtils.composeMemberImageURL("16", 1, false, false).startsWith(_Base + "/imgsvr/small/16n1.jpg"));
        assertTrue(dataUtils.composeMemberImageURL("16", 2, true, false).startsWith(_Base + "/imgsvr/large/16n2.jpg"));
        // A fourth argument of true switches to the imgh folder with an encoded file name.
        assertTrue(dataUtils.composeMemberImageURL("16", 1, false, true).startsWith(_Base + "/imgsvr/imgh/" + dataUtils.encodeId("16n1") + ".jpg"));
        assertEquals("56618556", dataUtils.encodeId("16n1"));
    }
}
