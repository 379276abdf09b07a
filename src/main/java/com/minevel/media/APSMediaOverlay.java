/*
 * A timed overlay attached to a media unit. It keeps a start and end point that may be written as
 * a percentage of the media length, an absolute value, or, for the end, a duration after the
 * start. adjustRelativeToDuration turns these into absolute values once the length is known, and
 * incrementStartAndEndPointsWithInterval can shift both. cloneOverlay copies the display settings
 * and the current points into a new instance.
 */
package com.minevel.media;

import java.util.HashMap;

public class APSMediaOverlay extends APSMediaTrackableObject implements Cloneable {


    public enum APSMediaOverlayPosition {
        kAPSMediaOverlayPositionFullscreen,
        kAPSMediaOverlayPositionBottomLeft,
        kAPSMediaOverlayPositionBottomRight,
        kAPSMediaOverlayPositionTopLeft,
        kAPSMediaOverlayPositionTopRight,
        kAPSMediaOverlayPositionTop,
        kAPSMediaOverlayPositionBottom,
        kAPSMediaOverlayPositionLeft,
        kAPSMediaOverlayPositionRight,
        kAPSMediaOverlayPositionUnspecified,
    }

    public String type;
    public HashMap<String, Object> parameters;
    public APSMediaOverlayPosition position;
    public int zIndex;
    public APSMediaUnit parentUnit;
    public String width;
    public String height;
    public String absoluteOffsetX;
    public String absoluteOffsetY;
    public float fadeInDuration;
    /**
     * Starts at -1; nothing in this class reads it, apart from copying it into clones.
     */
    public float repeatAfter = -1;
    public boolean shouldBeRemoved = false;

    /**
     * The start and end default to 0 and 100 with the end marked relative, so an overlay whose
     * points are never set covers 0% to 100% of the media.
     */
    private int _startPoint = 0;
    private int _endPoint = 100;
    private boolean _relativeStartPoint;
    private boolean _relativeEndPoint = true;
    private boolean _absoluteDuration;
    public Object controller;


    /**
     * A new overlay sits at the bottom, full width and 20% high, until these fields are
     * overwritten.
     */
    public APSMediaOverlay() {
        position = APSMediaOverlayPosition.kAPSMediaOverlayPositionBottom;
        width = "100%";
        height = "20%";
    }


    /**
     * A value containing "%" is stored as a percentage to scale later; otherwise it is absolute.
     * Text that is not an integer after removing "%" makes Integer.parseInt throw
     * NumberFormatException, and a null argument throws NullPointerException.
     */
    public void setStartPoint(String startPoint) {
        if (startPoint.contains("%")) {
            _startPoint = Integer.parseInt(startPoint.replace("%", ""));
            _relativeStartPoint = true;
        }
        else {
            _startPoint = Integer.parseInt(startPoint);
            _relativeStartPoint = false;
        }
    }


    /**
     * Three forms: "50%" is relative, "+5" is a duration to add to the start later, and a plain
     * integer is absolute. The "%" check runs first, so a string holding both signs fails to
     * parse.
     */
    public void setEndPoint(String endPoint) {
        if (endPoint.contains("%")) {
            _endPoint = Integer.parseInt(endPoint.replace("%", ""));
            _relativeEndPoint = true;
            _absoluteDuration = false;
        }
        else if (endPoint.contains("+")) {
            _endPoint = Integer.parseInt(endPoint.replace("+", ""));
            _relativeEndPoint = false;
            _absoluteDuration = true;
        }
        else {
            _endPoint = Integer.parseInt(endPoint);
            _relativeEndPoint = false;
            _absoluteDuration = false;
        }
    }

    public int startPoint() {
        return _startPoint;
    }

    public int endPoint() {
        return _endPoint;
    }

    /**
     * The compound assignment adds the float and casts back to int, dropping the fraction: a start
     * of 5 shifted by 2.7 becomes 7.
     */
    public void incrementStartAndEndPointsWithInterval(float duration) {
        _startPoint += duration;
        _endPoint += duration;
    }

    /**
     * Clearing each flag makes a second call leave the values unchanged. Percentages are scaled
     * before the duration is added, so with a length of 30, a start of "10%" and an end of "+5",
     * the start becomes floor(10*30/100)=3 and the end 5+3=8.
     */
    public void adjustRelativeToDuration(int duration) {
        if (_relativeStartPoint) {
            _relativeStartPoint = false;
            double startPointDouble = _startPoint;
            _startPoint = (int)Math.floor(startPointDouble * duration / 100.0);
        }
        if (_relativeEndPoint) {
            _relativeEndPoint = false;
            double endPointDouble = _endPoint;
            _endPoint = (int)Math.floor(endPointDouble * duration / 100.0);
        }
        if (_absoluteDuration) {
            _absoluteDuration = false;
            _endPoint += _startPoint;
        }
    }


    /**
     * The type and parameters of this overlay must be non-null, or copying them throws
     * NullPointerException. parentUnit, controller and shouldBeRemoved are not copied.
     */
    public APSMediaOverlay cloneOverlay() {
        APSMediaOverlay clone = new APSMediaOverlay();
        clone.type = new String(this.type);
        clone.parameters = new HashMap<String, Object>(this.parameters);
        clone.position = position;
        clone.zIndex = zIndex;
        clone.width = width;
        clone.height = height;
        clone.absoluteOffsetX = absoluteOffsetX;
        clone.absoluteOffsetY = absoluteOffsetY;
        clone.fadeInDuration = fadeInDuration;
        if (trackingURLs != null) clone.trackingURLs = new HashMap<>(this.trackingURLs);
        clone.repeatAfter = repeatAfter;
        // The current values are passed as plain integers, so the clone treats both points as
        // absolute, even if this overlay has not yet been adjusted.
        clone.setStartPoint(Integer.toString(_startPoint));
        clone.setEndPoint(Integer.toString(_endPoint));
        return clone;
    }

}
