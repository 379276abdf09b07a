/*
 * Holds one Activity reference, set by the constructor and public, so callers may read or replace
 * it.
 */
package com.minevel.GenericViews;

import android.app.Activity;

/**
 * Controls a widget screen. Its primitives are built in parentActivity, the Activity the widget
 * lives in.
 */
public class WidgetViewController {
    public Activity parentActivity;

    public WidgetViewController(Activity parentActivity) {
        this.parentActivity = parentActivity;
    }
}
