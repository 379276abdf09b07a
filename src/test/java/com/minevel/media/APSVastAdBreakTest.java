/*
 * Tests APSVastAdBreak.parseAdBreaksDictionary on a configuration parsed by Gson, checking the
 * order, types, URLs and offsets of the breaks it returns.
 */
package com.minevel.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;

public class APSVastAdBreakTest {

    @Test
    public void parsesBreaksInConfigOrder() {
        String json = "{\"postContent\":[{\"urls\":[\"http://ads/post\"]}],"
                + "\"midContent\":[{\"urls\":[\"http://ads/mid1\",\"http://ads/mid2\"],\"offset\":\"00:01:00\"},{\"urls\":[]}],"
                + "\"other\":[{\"urls\":[\"http://ads/other\"]}],"
                + "\"nonlinears\":[{\"urls\":[\"http://ads/nl\"]}],"
                + "\"preContent\":[{\"urls\":[\"http://ads/pre\"],\"offset\":\"00:00:05\"}]}";
        // Gson reads a JSON object as a LinkedTreeMap, which keeps keys in document order, and
        // reads arrays as lists.
        LinkedTreeMap<String, Object> config = (LinkedTreeMap<String, Object>) new Gson().fromJson(json, Object.class);

        ArrayList<APSVastAdBreak> breaks = APSVastAdBreak.parseAdBreaksDictionary(config);

        // Six entries give five breaks, ordered as their keys appear in the config: post-content
        // first and pre-content last.
        assertEquals(5, breaks.size());
        assertEquals(APSVastAdBreak.APSVASTConfigurationOptions.APSVASTPostContent, breaks.get(0).type);
        assertEquals(Arrays.asList("http://ads/post"), breaks.get(0).urls);
        assertNull(breaks.get(0).adOffset);
        assertEquals(APSVastAdBreak.APSVASTConfigurationOptions.APSVASTMidContent, breaks.get(1).type);
        assertEquals(Arrays.asList("http://ads/mid1", "http://ads/mid2"), breaks.get(1).urls);
        assertEquals("00:01:00", breaks.get(1).adOffset);
        // This break has no offset in the config and gets "00:00:10", as does the nonlinear one.
        assertEquals("00:00:10", breaks.get(2).adOffset);
        assertEquals(APSVastAdBreak.APSVASTConfigurationOptions.APSVASTNonLinear, breaks.get(3).type);
        assertEquals("00:00:10", breaks.get(3).adOffset);
        assertEquals(APSVastAdBreak.APSVASTConfigurationOptions.APSVASTPreContent, breaks.get(4).type);
        // The "00:00:05" given for pre-content is not kept.
        assertNull(breaks.get(4).adOffset);
    }
}
