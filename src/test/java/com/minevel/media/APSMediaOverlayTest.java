/*
 * Tests APSMediaOverlay's start and end points, which are given as text and resolved against a
 * unit duration, and the field copying done by cloneOverlay.
 */
package com.minevel.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import java.util.ArrayList;
import java.util.HashMap;

import org.junit.Test;

public class APSMediaOverlayTest {

    @Test
    public void resolvesStartAndEndAgainstTheUnitDuration() {
        APSMediaOverlay overlay = new APSMediaOverlay();
        overlay.setStartPoint("10%");
        overlay.setEndPoint("+5");
        // Traced: "10%" of 200 is 20, and "+5" counts from the start, giving 25.
        overlay.adjustRelativeToDuration(200);
        assertEquals(20, overlay.startPoint());
        assertEquals(25, overlay.endPoint());

        // the default end is 100% of the unit; an absolute start stays as it is
        APSMediaOverlay byDefault = new APSMediaOverlay();
        byDefault.setStartPoint("10");
        byDefault.adjustRelativeToDuration(200);
        assertEquals(10, byDefault.startPoint());
        assertEquals(200, byDefault.endPoint());

        // an absolute end is kept, and a second adjustment rescales nothing
        byDefault.setEndPoint("50");
        byDefault.adjustRelativeToDuration(90);
        assertEquals(50, byDefault.endPoint());

        // The points stay whole numbers: adding 2.7 turns 10 into 12 and 50 into 52.
        byDefault.incrementStartAndEndPointsWithInterval(2.7f);
        assertEquals(12, byDefault.startPoint());
        assertEquals(52, byDefault.endPoint());
    }

    @Test
    public void cloneIsEqualWithItsOwnMaps() {
        APSMediaOverlay overlay = new APSMediaOverlay();
        overlay.type = "image";
        overlay.parameters = new HashMap<String, Object>();
        overlay.parameters.put("src", "a.png");
        overlay.trackingURLs = new HashMap<String, ArrayList<String>>();
        overlay.trackingURLs.put(APSMediaEvents.CLICK, new ArrayList<String>());
        overlay.zIndex = 3;
        overlay.setStartPoint("5");
        overlay.setEndPoint("15");

        // The clone's parameters and trackingURLs maps equal the originals but are new map
        // objects, so adding or removing a key in one leaves the other unchanged.
        APSMediaOverlay clone = overlay.cloneOverlay();
        assertEquals("image", clone.type);
        assertEquals(overlay.parameters, clone.parameters);
        assertNotSame(overlay.parameters, clone.parameters);
        assertEquals(overlay.trackingURLs, clone.trackingURLs);
        assertNotSame(overlay.trackingURLs, clone.trackingURLs);
        assertEquals(3, clone.zIndex);
        assertEquals(5, clone.startPoint());
        assertEquals(15, clone.endPoint());
    }
}
