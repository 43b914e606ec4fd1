/*
 * Checks that GetEntries drops rows whose text is blank or only spaces, while each kept reading
 * keeps the time of its own row, interval × position.
 */
package com.belnomex.reactionratecalculator;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class UserEntryAdapterTest {

    @Test
    public void getEntriesSkipsBlankRowsButKeepsTheTimesOfTheOthers() {
        UserEntryAdapter adapter = new UserEntryAdapter(RuntimeEnvironment.getApplication(),
                UserEntry.GetDefaultList(RuntimeEnvironment.getApplication()));
        adapter.valData[0] = "0.8";
        adapter.valData[1] = "  ";
        adapter.valData[3] = "0.5";

        ArrayList<UserEntry> entries = adapter.GetEntries(15);
        assertEquals(2, entries.size());
        assertEquals(0, entries.get(0).getTime());
        assertEquals("0.8", entries.get(0).getValue());
        // Row 3 at a 15 s interval gives 3 × 15 = 45, not the 15 its index in the result would
        // give.
        assertEquals(45, entries.get(1).getTime());
        assertEquals("0.5", entries.get(1).getValue());
    }
}
