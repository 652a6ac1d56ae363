/*
 * Checks the parsing rules that the rest of the app relies on. Versions compare part by part as
 * numbers, and a malformed version reads as 0.0.0. Property names swap their index digit for a new
 * index, and property values are read by the type set on them. Nickname maps skip entries that are
 * incomplete, survive a round trip through their own JSON, and empty themselves when parsing
 * fails.
 */
package solrotor.pelrivia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import solrotor.utils.Utils.AFVersion;

/** The parsing rules the jobs rest on: versions, property names and values, nicknames. */
@RunWith(RobolectricTestRunner.class)
public class ParsingRulesTest {
    @Test
    public void versionsCompareNumericallyAndAMalformedOneIsZero() {
        AFVersion parser = new AFVersion();
        // 10 is greater than 9 as a number, although "1.10.0" sorts before "1.9.5" as text.
        assertEquals(1, parser.ParseStr("1.10.0").Compare(parser.ParseStr("1.9.5")));
        assertEquals(-1, parser.ParseStr("2.0.3").Compare(parser.ParseStr("2.0.12")));
        // The trailing dot makes "1.2." malformed, so it equals a version of 0.0.0.
        assertEquals(0, parser.ParseStr("1.2.").Compare(new AFVersion(0, 0, 0)));
    }

    @Test
    public void propertyNamesReindexAndValuesReadAsTheirType() {
        assertEquals("Pelrivia.UserInterface.TabWeb4:Enabled", Property.ReIndexPropertyName("Pelrivia.UserInterface.TabWeb1:Enabled", 4));
        // A name with no index to replace comes back unchanged.
        assertEquals("Pelrivia.Eula:Accepted", Property.ReIndexPropertyName("Pelrivia.Eula:Accepted", 4));
        Property.PropertyInfo info = new Property.PropertyInfo();
        info.setTypeFromString("bool");
        info.setValue("1");
        assertTrue(info.getBoolValue());
        info.setValue("TRUE");
        // Only "1" reads as true here; "TRUE" reads as false.
        assertFalse(info.getBoolValue());
        info.setTypeFromString("no-such-type");
        // An unknown type name gives type 0.
        assertEquals(0, info.m_nType);
    }

    @Test
    public void nicknamesSkipIncompleteEntriesAndSurviveARoundTrip() {
        PelriviaNicknameMap map = new PelriviaNicknameMap("{\"extNumberNicknames\":[{\"extNumber\":\"3\",\"nickname\":\"Office\"},"
                + "{\"extNumber\":\"4\",\"nickname\":\"\"},{\"extNumber\":\"5\"}]}");
        // The entry with an empty nickname and the entry with no nickname are both dropped, which
        // leaves one entry.
        assertEquals(1, map.size());
        assertEquals("Office", map.get("3"));
        assertEquals(map, new PelriviaNicknameMap(map.getJSON()));
        // Parsing that fails returns false and also clears the entries already held.
        assertFalse(map.parseJSON("not json"));
        assertTrue(map.isEmpty());
    }
}
