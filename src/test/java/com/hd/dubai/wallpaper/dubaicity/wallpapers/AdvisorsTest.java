package com.hd.dubai.wallpaper.dubaicity.wallpapers;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class AdvisorsTest {

    @Test
    public void parsesAcceptedLinesAndRejectsOthers() {
        advisors accepted = new advisors("10, 20, 30, 4, 2, 6, AdMob, unit-1");
        assertEquals(10, accepted.certify);
        assertEquals(30, accepted.amateurs);
        assertEquals(2, accepted.norway);
        assertEquals(6, accepted.exploring);
        assertEquals("admob", accepted.mahanth);
        assertEquals("unit-1", accepted.alzheimer);

        assertEquals(1, new advisors("10, 20, 30, 4, 0, 6, admob, unit-1").norway);

        advisors rejected = new advisors("ten, 20, 30, 4, 0, 6, admob, unit-1");
        assertEquals(0, rejected.certify);
        assertEquals(0, rejected.norway);
        assertEquals("", rejected.alzheimer);
        assertEquals("", new advisors("10, 20, 30, 4, 0, 6, admob").alzheimer);
        assertEquals("", new advisors("10, 20, 30, four, 0, 6, admob, unit-1").alzheimer);
        assertEquals("", new advisors("10, 20, 30, 4, 0, six, admob, unit-1").alzheimer);
    }
}
