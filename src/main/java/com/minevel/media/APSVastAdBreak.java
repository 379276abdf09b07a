/*
 * Turns a map of ad break lists, as parsed by Gson, into typed ad break objects.
 * parseAdBreaksDictionary reads each key of the map, picks the break type for the keys it knows,
 * and hands that key's list to generateAdBreaks. generateAdBreaks builds one object per entry in
 * the list, with its URLs and, for mid-content and non-linear breaks, an offset.
 */
package com.minevel.media;

import com.google.gson.internal.LinkedTreeMap;

import java.util.ArrayList;
import java.util.Map;

public class APSVastAdBreak {

    public enum APSVASTConfigurationOptions {
        APSVASTPreContent,
        APSVASTPostContent,
        APSVASTMidContent,
        APSVASTNonLinear
    }

    private static final String PRECONTENT = "preContent";
    private static final String POSTCONTENT = "postContent";
    private static final String NONLINEARS = "nonlinears";
    private static final String MIDCONTENT = "midContent";

    public ArrayList<String> urls = new ArrayList<String>();
    public String adOffset;
    public APSVASTConfigurationOptions type;

    /**
     * Breaks come out grouped by key, in the order the map returns its entries. Unknown keys are
     * skipped. If a known key's value is not a list of maps, the unchecked cast fails with
     * ClassCastException when its elements are read.
     */
    public static ArrayList<APSVastAdBreak> parseAdBreaksDictionary(LinkedTreeMap<String, Object> adBreaksDict) {
        ArrayList<APSVastAdBreak> adBreaks = new ArrayList<>();

        for (Map.Entry<String, Object> entry : adBreaksDict.entrySet()) {
            String breakType = entry.getKey();
            if (breakType.equals(PRECONTENT)) {
                adBreaks.addAll(generateAdBreaks((ArrayList<LinkedTreeMap<String, Object>>) entry.getValue(), APSVASTConfigurationOptions.APSVASTPreContent));
            }
            else if (breakType.equals(MIDCONTENT)) {
                adBreaks.addAll(generateAdBreaks((ArrayList<LinkedTreeMap<String, Object>>) entry.getValue(), APSVASTConfigurationOptions.APSVASTMidContent));
            }
            else if (breakType.equals(POSTCONTENT)) {
                adBreaks.addAll(generateAdBreaks((ArrayList<LinkedTreeMap<String, Object>>) entry.getValue(), APSVASTConfigurationOptions.APSVASTPostContent));
            }
            else if (breakType.equals(NONLINEARS)) {
                adBreaks.addAll(generateAdBreaks((ArrayList<LinkedTreeMap<String, Object>>) entry.getValue(), APSVASTConfigurationOptions.APSVASTNonLinear));
            }
        }

        return adBreaks;
    }

    /**
     * Each entry must have a "urls" list, since addAll on a missing value throws
     * NullPointerException. The strings are copied into this break's own list.
     */
    public static ArrayList<APSVastAdBreak> generateAdBreaks(ArrayList<LinkedTreeMap<String, Object>> adBreakDictionariesArray, APSVASTConfigurationOptions type) {
        ArrayList<APSVastAdBreak> adBreaks = new ArrayList<>();

        for (LinkedTreeMap<String, Object> adBreakDictionary : adBreakDictionariesArray) {
            APSVastAdBreak adBreak = new APSVastAdBreak();
            adBreak.urls.addAll((ArrayList<String>)adBreakDictionary.get("urls"));
            adBreak.type = type;

            // pre- and post-content breaks have no offset
            if (type != APSVASTConfigurationOptions.APSVASTPreContent && type != APSVASTConfigurationOptions.APSVASTPostContent) {
                String offset = (String)adBreakDictionary.get("offset");
                // A mid-content or non-linear break with no "offset" gets a default of ten seconds
                // in hours:minutes:seconds form.
                if (offset == null) offset = "00:00:10";
                adBreak.adOffset = offset;
            }

            adBreaks.add(adBreak);
        }

        return adBreaks;
    }



}
