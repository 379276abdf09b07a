/*
 * trackingURLs has no initializer, so it stays null until a user of the object assigns a map.
 */
package com.minevel.media;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Base of the media objects that report events: trackingURLs maps an event name of
 * {@link APSMediaEvents} to the URLs called when that event happens.
 */
public class APSMediaTrackableObject {

    public HashMap<String, ArrayList<String>> trackingURLs;

}
