package com.minevel.media;

/**
 * A piece of media that overlays are shown on; an overlay refers to it as its parentUnit.
 */
public class APSMediaUnit {

}
