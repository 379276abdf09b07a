/*
 * Loads requested images on one background thread, resizes them when a target size is given, and
 * shows them in the request's view on the main thread. getImage queues the work; the worker opens
 * the URL, decodes it, scales it plainly or through stretchMiddle, then posts show to the main
 * looper. All callers share one instance and so one worker, which runs requests one after another
 * in queue order.
 */
package com.minevel.Utilities;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.makeramen.RoundedImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads images off the UI thread and shows them in image views on the UI thread.
 */
public class ImageManager {
    /**
     * Created on the first getInstance call; the synchronized method keeps concurrent first calls
     * from building two.
     */
    private static ImageManager instance;

    /**
     * One worker, so a slow or hanging URL delays every request queued after it.
     */
    private ExecutorService loader = Executors.newSingleThreadExecutor();
    /**
     * Bound to the main looper so show, which touches views, runs on the UI thread.
     */
    private Handler uiHandler = new Handler(Looper.getMainLooper());

    public static class ImageRequest {
        // The avi of the view that asked for the image, and the layout it sits in.
        public String aviOfView;
        public View backgroundLayout;

        // An http, https or file URL.
        public String url;
        public ImageView imageView;
        // When both are nonzero the image is scaled to width x height pixels.
        public int width, height;
        // The corner radius, used when imageView is a RoundedImageView.
        public int radius;
        // "stf" stretches the image to fill the view.
        public String contentMode;
        // Set together instead of a content mode: edges of these sizes keep their size while the
        // middle stretches to width x height.
        public int leftCap, topCap;
    }

    public static synchronized ImageManager getInstance() {
        if (instance == null) {
            instance = new ImageManager();
        }
        return instance;
    }

    public void getImage(final ImageRequest request) {
        loader.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap;
                try {
                    InputStream in = new URL(request.url).openStream();
                    bitmap = BitmapFactory.decodeStream(in);
                    in.close();
                } catch (IOException e) {
                    Log.w("ImageManager", "Could not load " + request.url, e);
                    return;
                }
                // Both sizes must be nonzero to resize, and leftCap alone picks the cap path; e.g.
                // a 4 x 4 source with no caps and a 648 x 64 target is scaled, filtered, to 648 x
                // 64.
                if (request.width != 0 && request.height != 0) {
                    bitmap = request.leftCap != 0 ? stretchMiddle(bitmap, request) : Bitmap.createScaledBitmap(bitmap, request.width, request.height, true);
                }
                final Bitmap image = bitmap;
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        show(request, image);
                    }
                });
            }
        });
    }

    private void show(ImageRequest request, Bitmap image) {
        // Without a content mode the caps were applied, and the image is already stretched.
        if (request.contentMode == null || request.contentMode.equals("stf")) {
            // Any other content mode leaves the view's current scale type.
            request.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        }
        if (request.imageView instanceof RoundedImageView) {
            ((RoundedImageView) request.imageView).setCornerRadius((float) request.radius);
        }
        request.imageView.setImageBitmap(image);
    }

    /**
     * Draws the source into width x height in nine parts: the corners keep their size, the edges
     * stretch along their length and the middle stretches both ways.
     */
    private static Bitmap stretchMiddle(Bitmap source, ImageRequest request) {
        // Cut lines for source and target: caps of 10 on a 30 x 30 source drawn to 100 x 50 give
        // srcX {0,10,20,30}, dstX {0,10,90,100} and dstY {0,10,40,50}, so the source middle 10..20
        // fills 10..90. Each cap must be at most half of every size involved, or the middle rects
        // get negative extent.
        int l = request.leftCap, t = request.topCap;
        int[] srcX = {0, l, source.getWidth() - l, source.getWidth()};
        int[] srcY = {0, t, source.getHeight() - t, source.getHeight()};
        int[] dstX = {0, l, request.width - l, request.width};
        int[] dstY = {0, t, request.height - t, request.height};

        Bitmap result = Bitmap.createBitmap(request.width, request.height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                canvas.drawBitmap(source, new Rect(srcX[i], srcY[j], srcX[i + 1], srcY[j + 1]),
                        new Rect(dstX[i], dstY[j], dstX[i + 1], dstY[j + 1]), null);
            }
        }
        return result;
    }
}
