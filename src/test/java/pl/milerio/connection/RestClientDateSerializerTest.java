/*
 * Checks the Gson date adapter in both directions. Plain dates, date-times and epoch seconds
 * (given as text or as a JSON number) are read as UTC instants. Empty text and a null element read
 * as null, and any other form throws. Writing drops the time part at midnight UTC.
 */
package pl.milerio.connection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;

import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RestClientDateSerializerTest {
    private final RestClientDateSerializer serializer = new RestClientDateSerializer();

    /**
     * The type and context arguments are filled in directly here because these calls bypass any
     * Gson instance.
     */
    private Date read(String value) {
        return serializer.deserialize(new JsonPrimitive(value), Date.class, null);
    }

    @Test
    public void readsDatesDateTimesAndEpochSecondsAsUtc() {
        // 1700006400 s is 2023-11-15 00:00:00 UTC, so a bare date reads as that day's UTC
        // midnight.
        assertEquals(1700006400000L, read("2023-11-15").getTime());
        // 13:30:45 adds 48645 s to that midnight, giving 1700055045 s, which is the same instant
        // the next two lines read from raw epoch seconds.
        assertEquals(1700055045000L, read("2023-11-15 13:30:45").getTime());
        assertEquals(1700055045000L, read("1700055045").getTime());
        assertEquals(1700055045000L, serializer.deserialize(new JsonPrimitive(1700055045L), Date.class, null).getTime());
        assertNull(read(""));
        assertNull(serializer.deserialize(null, Date.class, null));
    }

    @Test(expected = JsonParseException.class)
    public void rejectsAnyOtherForm() {
        read("15.11.2023");
    }

    @Test
    public void writesMidnightAsDateOnlyAndOtherTimesWithTheirTime() {
        // These expected strings are the inverses of the readings above: midnight loses its time,
        // and 13:30:45 keeps it.
        assertEquals("2023-11-15", serializer.serialize(new Date(1700006400000L), Date.class, null).getAsString());
        assertEquals("2023-11-15 13:30:45", serializer.serialize(new Date(1700055045000L), Date.class, null).getAsString());
    }
}
