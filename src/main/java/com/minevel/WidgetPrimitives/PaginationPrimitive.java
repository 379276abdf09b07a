/*
 * A RelativeLayout that shows a PageControl indicator, styled from the element map and kept in
 * step with the view named by "parent" through local broadcasts. The constructor reads the keys,
 * builds the PageControl from "pi" and "spi" and registers both receivers; initialize() then
 * applies background, border and optional image and adds the indicator on top. Callers set x, y,
 * width, height and alpha and call relayoutView() to move or fade the view. The receivers forward
 * page counts and page changes to the indicator, and onDestroy() must run last to unregister them.
 */
package com.minevel.WidgetPrimitives;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.LocalBroadcastManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;

import com.minevel.GenericViews.GenericViewController;
import com.minevel.GenericViews.WidgetViewController;
import com.minevel.Utilities.ImageManager;
import com.minevel.Utilities.UtilitiesClass;
import com.minevel.Views.PageControl;
import com.minevel.Views.ResizeAnimation;
import com.makeramen.RoundedImageView;

import java.util.HashMap;

public class PaginationPrimitive extends RelativeLayout {
    public static final String PRIMITIVE_TYPE = "pagination";

    /**
     * Layout values that relayoutView() converts through UtilitiesClass before applying; width and
     * height also size the image request if they are set before initialize().
     */
    public int x, y, width, height;
    private int borders = 0;
    private boolean hasBorder;

    public float   alpha = 1;
    /**
     * Start value of the fade in relayoutView(); this class never updates it, so a caller must
     * keep it in step with alpha.
     */
    public float   oldalpha = 1;

    public boolean scaleVertically    = true;
    public boolean scaleHorizontally  = true;
    public String  scaleHorizontallyAlignment  = "c";
    public String  scaleVerticallyAlignment = "c";

    public  String avi;
    private String parent;
    private WidgetViewController wvc;
    private HashMap<String, Object> element;
    private PageControl holder;

    public PaginationPrimitive(Context context) {
        super(context);
    }

    public PaginationPrimitive(HashMap<String, Object> element, WidgetViewController wvc) {
        super(wvc.parentActivity);

        this.element = element;
        this.avi = GenericViewController.getVarValueString(element, element, "avi", "");
        this.parent = GenericViewController.getVarValueString(element, element, "parent", "");

        this.wvc = wvc;

        // Both image keys pass null when absent; the control is created here but only added to the
        // layout in initialize().
        holder = new PageControl(wvc.parentActivity, GenericViewController.getVarValueString(element, element, "pi", null), GenericViewController.getVarValueString(element, element, "spi", null));

        // Instance field initialisers run before this body, so both receiver fields are already
        // non-null when registered here.
        LocalBroadcastManager.getInstance(wvc.parentActivity).registerReceiver(pagesCounted, new IntentFilter("pagesCounted"));
        LocalBroadcastManager.getInstance(wvc.parentActivity).registerReceiver(pageChanged, new IntentFilter("pageChanged"));
    }

    public void initialize() {
        // Only the exact string "yes" turns on the border; otherwise borders stays 0, which also
        // leaves the image margins at 0.
        hasBorder = GenericViewController.getVarValueString(element, element, "border", "no").equals("yes");
        if (hasBorder) {
            borders = GenericViewController.getVarValueInteger(element, element, "borders", 1);
        }

        setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        String bc = GenericViewController.getVarValueString(element, element, "bc", "transparent");

        // A "cr" above zero only switches on rounding: the radii below are fixed, so cr = 4 and cr
        // = 30 both give 10 px corners.
        if (GenericViewController.getVarValueInteger(element, element, "cr", 0) > 0) {
            //noinspection ResourceType
            GradientDrawable background = new GradientDrawable();
            background.setColor(UtilitiesClass.getColorFromString(bc));
            // Eight values, an x and y radius for each of the four corners.
            background.setCornerRadii(new float[]{10, 10, 10, 10, 10, 10, 10, 10});
            if (hasBorder) {
                background.setStroke(GenericViewController.getVarValueInteger(element, element, "borders", 1), UtilitiesClass.getColorFromString(GenericViewController.getVarValueString(element, element, "borderc", "ffffff")));
            }

            //noinspection deprecation
            setBackgroundDrawable(background);
        } else if (hasBorder) {
            //noinspection ResourceType
            GradientDrawable background = new GradientDrawable();
            background.setColor(UtilitiesClass.getColorFromString(bc));
            background.setStroke(borders, UtilitiesClass.getColorFromString(GenericViewController.getVarValueString(element, element, "borderc", "ffffff")));
            //noinspection deprecation
            setBackgroundDrawable(background);

        } else {
            setBackgroundColor(UtilitiesClass.getColorFromString(bc));
        }

        String bi = GenericViewController.getVarValueString(element, element, "bi", null);
        if (bi != null) {
            RoundedImageView imageView = new RoundedImageView(wvc.parentActivity);
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            // Insetting the image by the border width keeps the stroke drawn by the background
            // visible around it.
            params.setMargins(borders, borders, borders, borders);
            imageView.setLayoutParams(params);
            addView(imageView);

            // Set the background color of the roundedCorner image
            if (!bc.equals("transparent")) {
                imageView.setBackgroundColor(UtilitiesClass.getColorFromString(bc));
            }

            // Load the image using the Image Manager
            ImageManager.ImageRequest imgreq = new ImageManager.ImageRequest();
            imgreq.aviOfView = avi;
            // If either size is still 0, the request carries no target size.
            if (width != 0 && height != 0) {
                imgreq.width = UtilitiesClass.iPhoneXToAndroid(this.width, scaleHorizontally);
                imgreq.height = UtilitiesClass.iPhoneYToAndroid(this.height, scaleVertically);
            }

            imgreq.url = bi;
            imgreq.radius = GenericViewController.getVarValueInteger(element, element, "cr", 0);
            imgreq.backgroundLayout = this;
            imgreq.imageView = imageView;
            // Cap insets are used only when both ilc and itc are non-zero; with only one set, the
            // content mode from "icm" applies instead.
            if (GenericViewController.getVarValueInteger(element, element, "ilc", 0) != 0 &&
                    GenericViewController.getVarValueInteger(element, element, "itc", 0) != 0) {
                imgreq.leftCap = GenericViewController.getVarValueInteger(element, element, "ilc", 0);
                imgreq.topCap = GenericViewController.getVarValueInteger(element, element, "itc", 0);
            } else {
                imgreq.contentMode = GenericViewController.getVarValueString(element, element, "icm", "stf");
            }
            ImageManager.getInstance().getImage(imgreq);
        }

        // Added after the image view, so the indicator is drawn above it.
        addView(holder);
    }

    public void relayoutView(final int duration) {
        // Posting defers the work to the view's message queue, so it runs on the UI thread after
        // the current pass; it relies on RelativeLayout layout params, as set in initialize().
        this.post(new Runnable() {
            @Override
            public void run() {
                // Set the dimensions
                LayoutParams params = (LayoutParams) PaginationPrimitive.this.getLayoutParams();
                // Nothing is redone unless a converted size or margin differs from the current
                // params or the alpha changed, so repeated calls with the same values start no
                // animation.
                if (params.width != UtilitiesClass.iPhoneXToAndroid(width, scaleHorizontally) || params.height != UtilitiesClass.iPhoneYToAndroid(height, scaleVertically) || params.topMargin != UtilitiesClass.iPhoneYToAndroid(y, scaleVertically, scaleVerticallyAlignment) || params.leftMargin != UtilitiesClass.iPhoneXToAndroid(x, scaleHorizontally, scaleHorizontallyAlignment) || oldalpha != alpha) {
                    if (duration == 0) {
                        params.width     = UtilitiesClass.iPhoneXToAndroid(width, scaleHorizontally);
                        params.height    = UtilitiesClass.iPhoneYToAndroid(height, scaleVertically);
                        params.leftMargin  = UtilitiesClass.iPhoneXToAndroid(x, scaleHorizontally, scaleHorizontallyAlignment);
                        params.topMargin   = UtilitiesClass.iPhoneYToAndroid(y, scaleVertically, scaleVerticallyAlignment);
                        PaginationPrimitive.this.setLayoutParams(params);

                        // A zero-length alpha animation with fill-after is how the fade level is
                        // applied instantly, since the view's own alpha property is not set.
                        AlphaAnimation aa = new AlphaAnimation(oldalpha, alpha);
                        aa.setDuration(0);
                        aa.setFillAfter(true);

                        startAnimation(aa);
                    } else {
                        // The true flag shares the linear interpolator and the duration set below
                        // with both child animations.
                        AnimationSet anims = new AnimationSet(true);
                        anims.setInterpolator(new LinearInterpolator());
                        anims.setFillAfter(true);
                        // Animates from the current params to the converted targets, width and
                        // height first, then left and top margins.
                        ResizeAnimation ra = new ResizeAnimation(PaginationPrimitive.this,
                                params.width, params.height, UtilitiesClass.iPhoneXToAndroid(width, scaleHorizontally), UtilitiesClass.iPhoneYToAndroid(height, scaleVertically),
                                params.leftMargin,  params.topMargin, UtilitiesClass.iPhoneXToAndroid(x, scaleHorizontally, scaleHorizontallyAlignment), UtilitiesClass.iPhoneYToAndroid(y, scaleVertically, scaleVerticallyAlignment));
                        AlphaAnimation aa = new AlphaAnimation(oldalpha, alpha);

                        anims.addAnimation(ra);
                        anims.addAnimation(aa);
                        anims.setDuration(duration);

                        startAnimation(anims);
                    }

                    // Visibility is set as soon as the animation starts: alpha 0 gives GONE, which
                    // also drops the view from layout; any other value, such as 0.5, gives
                    // VISIBLE.
                    if (alpha == 0) {
                        setVisibility(GONE);
                    } else {
                        setVisibility(VISIBLE);
                    }
                }
            }
        });

    }



    /**
     * Returns the unconverted height as last assigned, not the measured on-screen height.
     */
    public int contentHeight() {
        return height;
    }

    private BroadcastReceiver pagesCounted = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent i) {
            String avi = i.getStringExtra("avi");
            String navz = i.getStringExtra("navz");
            int count = i.getIntExtra("pages", 0);

            // Matches when either the sending view's avi or its navz equals this view's parent;
            // both extras must be present, since equals is called on each. A missing page count
            // adds 0 pages.
            if (avi.equals(parent) || navz.equals(parent)) {
                holder.addPages(count);
            }
        }
    };

    private BroadcastReceiver pageChanged = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent i) {
            String avi = i.getStringExtra("avi");
            String navz = i.getStringExtra("navz");
            // A missing page extra reaches changePage as -1.
            int page = i.getIntExtra("page", -1);

            if (avi.equals(parent) || navz.equals(parent)) {
                holder.changePage(page);
            }
        }
    };

    /**
     * Unregistering drops the broadcast manager's references to this view; because wvc is nulled
     * afterwards, a second call would fail on wvc.parentActivity, so call it once.
     */
    public void onDestroy() {
        LocalBroadcastManager.getInstance(wvc.parentActivity).unregisterReceiver(pagesCounted);
        LocalBroadcastManager.getInstance(wvc.parentActivity).unregisterReceiver(pageChanged);
        this.wvc = null;
    }
}
