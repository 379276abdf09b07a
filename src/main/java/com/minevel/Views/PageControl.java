/*
 * addPages builds the indicators, and one index, currentPage, decides which of them has the
 * selected look. Every redraw goes through showIndicator, which sets a drawn oval or asks the
 * shared ImageManager to load the page image into the indicator asynchronously. changePage redraws
 * only two indicators; the rest keep what they last showed.
 */
package com.minevel.Views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.minevel.Utilities.ImageManager;
import com.minevel.Utilities.UtilitiesClass;

/**
 * A centred row of page indicators, one a page. The current page shows selectedPageIndicatorImage
 * and the others pageIndicatorImage; where an image is null a dot is drawn instead, white for the
 * current page and grey for the others.
 */
public class PageControl extends LinearLayout {
    private String pageIndicatorImage;
    private String selectedPageIndicatorImage;
    // -1 while no page is current.
    private int currentPage = -1;

    public PageControl(Context context, String pageIndicatorImage, String selectedPageIndicatorImage) {
        super(context);
        this.pageIndicatorImage = pageIndicatorImage;
        this.selectedPageIndicatorImage = selectedPageIndicatorImage;
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setGravity(Gravity.CENTER);
    }

    public void addPages(int count) {
        // Indicators are 7 iPhone points wide with 4 points on each side.
        int size = UtilitiesClass.iPhoneXToAndroid(7, false);
        int margin = UtilitiesClass.iPhoneXToAndroid(4, false);
        for (int i = 0; i < count; i++) {
            LayoutParams params = new LayoutParams(size, size);
            params.setMargins(margin, margin, margin, margin);
            addView(new ImageView(getContext()), params);
            // Each call appends, so calling addPages twice lengthens the row; a new indicator
            // whose index already equals currentPage is drawn selected.
            showIndicator(getChildCount() - 1);
        }
    }

    public void changePage(int page) {
        // Only the indicators of the previous and the new current page change.
        int previous = currentPage;
        currentPage = page;
        // On the first call previous is -1, which showIndicator ignores; a page outside the row is
        // stored but draws nothing until its indicator exists.
        showIndicator(previous);
        showIndicator(page);
    }

    private void showIndicator(int i) {
        if (i < 0 || i >= getChildCount()) {
            return;
        }
        ImageView indicator = (ImageView) getChildAt(i);
        String image = i == currentPage ? selectedPageIndicatorImage : pageIndicatorImage;
        if (image == null) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == currentPage ? Color.WHITE : Color.GRAY);
            indicator.setImageDrawable(dot);
        } else {
            ImageManager.ImageRequest imgreq = new ImageManager.ImageRequest();
            imgreq.url = image;
            // The image is scaled to the indicator's pixel size, stretched to fill it, and appears
            // only after the worker thread has loaded it.
            imgreq.width = indicator.getLayoutParams().width;
            imgreq.height = indicator.getLayoutParams().height;
            imgreq.contentMode = "stf";
            imgreq.imageView = indicator;
            ImageManager.getInstance().getImage(imgreq);
        }
    }
}
