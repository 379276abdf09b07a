/*
 * Converts sizes and positions in iPhone points to pixels of this display, either in proportion to
 * the 320 x 480 screen or by display density, and turns colour strings into colour ints. The
 * public methods pick the axis and its iPhone size, then fall through to place and toAndroid,
 * which read the display metrics on every call.
 */
package com.minevel.Utilities;

import android.content.res.Resources;
import android.graphics.Color;
import android.util.DisplayMetrics;

/**
 * Colour parsing and the conversion of iPhone points (a 320 x 480 point screen) to pixels of
 * this screen.
 */
public class UtilitiesClass {
    private static final int IPHONE_WIDTH = 320;
    private static final int IPHONE_HEIGHT = 480;

    /**
     * "transparent", or a hex colour such as "ffffff" (RRGGBB, or AARRGGBB).
     */
    public static int getColorFromString(String color) {
        // color must not be null; text Color.parseColor can't read throws
        // IllegalArgumentException.
        if (color.equals("transparent")) {
            return Color.TRANSPARENT;
        }
        return Color.parseColor("#" + color);
    }

    /**
     * A length: scaled to the screen width when scale is true, else by display density.
     */
    public static int iPhoneXToAndroid(int x, boolean scale) {
        return toAndroid(x, scale, metrics().widthPixels, IPHONE_WIDTH);
    }

    public static int iPhoneYToAndroid(int y, boolean scale) {
        return toAndroid(y, scale, metrics().heightPixels, IPHONE_HEIGHT);
    }

    /**
     * A position: scaled to the screen width when scale is true. Else it keeps its distance, by
     * display density, from the centre ("c"), the right edge ("r") or the left edge (any other).
     */
    public static int iPhoneXToAndroid(int x, boolean scale, String alignment) {
        return place(x, scale, alignment, "r", metrics().widthPixels, IPHONE_WIDTH);
    }

    /**
     * As iPhoneXToAndroid, with "b" the bottom edge and any other alignment but "c" the top edge.
     */
    public static int iPhoneYToAndroid(int y, boolean scale, String alignment) {
        return place(y, scale, alignment, "b", metrics().heightPixels, IPHONE_HEIGHT);
    }

    private static DisplayMetrics metrics() {
        return Resources.getSystem().getDisplayMetrics();
    }

    private static int toAndroid(int value, boolean scale, int screen, int iPhone) {
        // Scaled, 32 points on a 720 pixel wide screen give 32 * 720 / 320 = 72; unscaled at
        // density 2 they give 64. Both are rounded to the nearest pixel.
        return Math.round(scale ? value * screen / (float) iPhone : value * metrics().density);
    }

    private static int place(int value, boolean scale, String alignment, String farEdge, int screen, int iPhone) {
        if (scale) {
            return toAndroid(value, true, screen, iPhone);
        }
        // alignment is read only when scale is false, and must then be non-null.
        if (alignment.equals("c")) {
            // The distance from the iPhone centre, in density pixels, is added to the screen
            // centre: 100 with "c" on 720 pixels gives 360 + (100 - 160) * 2 = 240.
            return screen / 2 + toAndroid(value - iPhone / 2, false, screen, iPhone);
        }
        if (alignment.equals(farEdge)) {
            // Measured back from the far edge: 300 with "r" gives 720 - (320 - 300) * 2 = 680.
            return screen - toAndroid(iPhone - value, false, screen, iPhone);
        }
        return toAndroid(value, false, screen, iPhone);
    }
}
