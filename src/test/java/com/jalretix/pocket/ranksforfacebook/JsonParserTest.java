/*
 * Runs JsonParser under Robolectric so its android.util.Log output is captured by ShadowLog. One
 * test parses a viewer followed by a user, a group and a page, then checks where each lands and
 * which uids were logged. The other checks that parseData returns false when the first payload
 * entry is not a user or the text is not JSON.
 */
package com.jalretix.pocket.ranksforfacebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jalretix.pocket.facebook.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class JsonParserTest {

    @Test
    public void parsesViewerFollowedByUserGroupAndPage() {
        // Entry one is the viewer; entry two carries a JSON number and boolean that the asserts
        // below read back as "7" and "false".
        String json = "{\"actions\":{\"payload\":["
                + "{\"type\":\"user\",\"uid\":\"1\"},"
                + "{\"type\":\"user\",\"uid\":\"2\",\"text\":\"Ann Bee\",\"index_rank\":7,\"is_verified\":false,\"l_type\":\"user\"},"
                + "{\"type\":\"group\",\"uid\":\"3\",\"size\":\"12\"},"
                + "{\"type\":\"page\",\"uid\":\"4\",\"l_type\":\"page\"}]}}";
        JsonParser parser = new JsonParser();
        assertTrue(parser.parseData(json, new User()));

        assertEquals("Ann Bee", parser.mUser.getText());
        assertEquals("7", parser.mUser.getIndex_rank());
        assertEquals("false", parser.mUser.getIs_verified());
        // Every field that is printed is read, as a device's log refuses a null message.
        assertEquals("user", parser.mUser.getL_type());
        assertEquals("3", parser.mGroup.getUid());
        assertEquals("page", parser.mPage.getL_type());
        // The viewer is printed first, then each user it holds.
        List<String> printedUids = new ArrayList<>();
        // The tag includes the trailing colon and space, matching what the parser passes to Log.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("getUid: ")) {
            printedUids.add(item.msg);
        }
        assertEquals(List.of("1", "2"), printedUids);
    }

    @Test
    public void rejectsPayloadNotStartingWithUserAndTextThatIsNotJson() {
        assertFalse(new JsonParser().parseData(
                "{\"actions\":{\"payload\":[{\"type\":\"page\",\"uid\":\"4\"}]}}", new User()));
        assertFalse(new JsonParser().parseData("not json", new User()));
    }
}
