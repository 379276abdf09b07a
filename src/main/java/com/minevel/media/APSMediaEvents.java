/*
 * String constants naming media playback and ad tracking events, such as start, pause, click and
 * error. The class holds only these static values, so other code can pass and compare event names
 * through one shared set. All but one are lowercase words, some joined by hyphens.
 */
package com.minevel.media;

public class APSMediaEvents {

    public static final String START = "start";
    public static final String IMPRESSION = "impression";
    public static final String FINISH = "finish";
    public static final String REWIND = "rewind";
    public static final String MUTE = "mute";
    public static final String UNMUTE = "unmute";
    public static final String PAUSE = "pause";
    public static final String FULLSCREEN = "fullscreen";
    public static final String EXIT_FULLSCREEN = "exit-fullscreen";
    public static final String CLOSE = "close";
    public static final String CLOSE_LINEAR = "close-linear";
    public static final String LICENSE_INVALID = "license-invalid";
    public static final String SKIP = "skip";
    /**
     * The value is uppercase, and string comparison is case-sensitive, so code matching this event
     * must use this exact spelling.
     */
    public static final String COMPLETE = "COMPLETE";
    public static final String ERROR = "error";
    public static final String UNIT_FINISHED = "unit-finished";
    public static final String UNIT_FINISHED_URL = "unit-finished-url";
    public static final String CLICK = "click";
    public static final String RESUME = "resume";
    public static final String LAUNCH = "launch";
    public static final String CREATIVE_VIEW = "creative-view";

}
