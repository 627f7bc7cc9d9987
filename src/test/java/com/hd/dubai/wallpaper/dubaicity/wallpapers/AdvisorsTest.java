/*
 * Checks how advisors parses one comma-separated line of eight fields. A well-formed line fills
 * the fields and lowercases the network. A non-numeric field or too few fields rejects the line
 * and leaves the defaults.
 */
package com.hd.dubai.wallpaper.dubaicity.wallpapers;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class AdvisorsTest {

    @Test
    public void parsesAcceptedLinesAndRejectsOthers() {
        advisors accepted = new advisors("10, 20, 30, 4, 2, 6, AdMob, unit-1");
        assertEquals(10, accepted.maxImpressions);
        assertEquals(30, accepted.maxClicks);
        assertEquals(2, accepted.showEvery);
        assertEquals(6, accepted.maxCap);
        assertEquals("admob", accepted.network);
        assertEquals("unit-1", accepted.adUnitId);

        // A show interval of 0 is read back as 1.
        assertEquals(1, new advisors("10, 20, 30, 4, 0, 6, admob, unit-1").showEvery);

        // A non-numeric first field rejects the whole line: the numbers stay 0, showEvery
        // included, and the unit id stays empty.
        advisors rejected = new advisors("ten, 20, 30, 4, 0, 6, admob, unit-1");
        assertEquals(0, rejected.maxImpressions);
        assertEquals(0, rejected.showEvery);
        assertEquals("", rejected.adUnitId);
        // Seven fields are too few, and a non-numeric fourth or sixth field also rejects the line.
        assertEquals("", new advisors("10, 20, 30, 4, 0, 6, admob").adUnitId);
        assertEquals("", new advisors("10, 20, 30, four, 0, 6, admob, unit-1").adUnitId);
        assertEquals("", new advisors("10, 20, 30, 4, 0, six, admob, unit-1").adUnitId);
    }
}
