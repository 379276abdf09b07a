/*
 * Robolectric tests for PaginationPrimitive on a 720 x 1280 pixel screen at density 2, plus checks
 * of UtilitiesClass conversions on that screen. onScreen builds a primitive with a fixed iPhone
 * frame, adds it to the Activity's content and lays it out. send delivers local broadcasts, and
 * idle runs the main looper so posted work, including broadcast delivery and ImageManager's show,
 * actually happens. The tests assert pixel results traced from the iPhone values by the screen's
 * scale factors.
 */
package com.minevel.WidgetPrimitives;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.makeramen.RoundedImageView;
import com.minevel.GenericViews.WidgetViewController;
import com.minevel.Utilities.UtilitiesClass;
import com.minevel.Views.PageControl;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.HashMap;

// 720 x 1280 pixels at density 2: iPhone x scales by 2.25, y by 2.667.
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PaginationPrimitiveTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Builds the primitive at 32,300 sized 288 x 24, on a screen, laid out at once. */
    private PaginationPrimitive onScreen(HashMap<String, Object> element) {
        PaginationPrimitive p = new PaginationPrimitive(element, new WidgetViewController(activity));
        p.x = 32;
        p.y = 300;
        p.width = 288;
        p.height = 24;
        p.initialize();
        RelativeLayout screen = new RelativeLayout(activity);
        activity.setContentView(screen);
        screen.addView(p);
        // With a duration of 0, the tests expect the new params in place as soon as the looper has
        // idled.
        p.relayoutView(0);
        idle();
        return p;
    }

    private void send(String action, String avi, String navz, String key, int value) {
        Intent i = new Intent(action).putExtra("avi", avi).putExtra("navz", navz).putExtra(key, value);
        LocalBroadcastManager.getInstance(activity).sendBroadcast(i);
        idle();
    }

    private static int dot(PageControl pc, int i) {
        // Works only while the indicator shows a drawn dot rather than a loaded image; otherwise
        // the cast fails.
        return ((GradientDrawable) ((ImageView) pc.getChildAt(i)).getDrawable()).getColor().getDefaultColor();
    }

    @Test
    public void showsImageAndFollowsPagesOfItsParent() throws Exception {
        File png = tmp.newFile("bg.png");
        // A 4 x 4 PNG on disk, read back by ImageManager through its file URI.
        Bitmap source = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(png)) {
            source.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        HashMap<String, Object> element = new HashMap<>();
        element.put("parent", "list");
        element.put("border", "yes");
        // Border width and corner radius arrive as a Double and a String; the asserts expect them
        // as 2 and 5 pixels, unconverted.
        element.put("borders", 2.0);
        element.put("bc", "ff0000");
        element.put("cr", "5");
        element.put("bi", png.toURI().toString());
        PaginationPrimitive p = onScreen(element);

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) p.getLayoutParams();
        // Traced: width 288 * 2.25 = 648, height 24 * 1280 / 480 = 64, x 32 * 2.25 = 72, y 300 *
        // 1280 / 480 = 800.
        assertEquals(648, lp.width);
        assertEquals(64, lp.height);
        assertEquals(72, lp.leftMargin);
        assertEquals(800, lp.topMargin);

        RoundedImageView image = (RoundedImageView) p.getChildAt(0);
        // The image loads on ImageManager's worker, so this waits up to 250 rounds of 20 ms,
        // idling the looper each round so the posted show can run.
        for (int i = 0; i < 250 && image.getDrawable() == null; i++) {
            Thread.sleep(20);
            idle();
        }
        // The 4 x 4 source is scaled to the full 648 x 64 of the primitive, and the image view
        // sits 2 pixels in.
        assertEquals(648, image.getDrawable().getIntrinsicWidth());
        assertEquals(64, image.getDrawable().getIntrinsicHeight());
        assertEquals(5f, image.getCornerRadius(), 0);
        assertEquals(2, ((RelativeLayout.LayoutParams) image.getLayoutParams()).leftMargin);
        PageControl pc = (PageControl) p.getChildAt(1);
        assertEquals(64, pc.getHeight());
        assertEquals(648, pc.getWidth());

        // Page counts are matched on avi and page changes on navz, both against the parent "list";
        // the two "menu" messages are ignored, which leaves 3 pages with page 1 current.
        send("pagesCounted", "list", "", "pages", 3);
        send("pageChanged", "", "list", "page", 1);
        send("pagesCounted", "menu", "menu", "pages", 2);
        send("pageChanged", "menu", "menu", "page", 0);
        assertEquals(3, pc.getChildCount());
        assertEquals(Color.GRAY, dot(pc, 0));
        assertEquals(Color.WHITE, dot(pc, 1));

        p.onDestroy();
        // After onDestroy, matching messages change nothing: still 3 indicators, and page 1 still
        // white.
        send("pagesCounted", "list", "list", "pages", 2);
        send("pageChanged", "list", "list", "page", 0);
        assertEquals(3, pc.getChildCount());
        assertEquals(Color.WHITE, dot(pc, 1));
    }

    @Test
    public void animatedRelayoutEndsAtNewSize() {
        PaginationPrimitive p = onScreen(new HashMap<String, Object>());
        p.x = 0;
        p.width = 320;
        p.y = 120;
        p.height = 48;
        // A 300 ms animation; idling 400 ms runs it past its end, where 320 * 2.25 = 720, 48 *
        // 1280 / 480 = 128 and 120 * 1280 / 480 = 320.
        p.relayoutView(300);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) p.getLayoutParams();
        assertEquals(720, lp.width);
        assertEquals(128, lp.height);
        assertEquals(0, lp.leftMargin);
        assertEquals(320, lp.topMargin);
        p.onDestroy();
    }

    @Test
    public void colourStringsAndConversions() {
        assertEquals(Color.TRANSPARENT, UtilitiesClass.getColorFromString("transparent"));
        assertEquals(Color.WHITE, UtilitiesClass.getColorFromString("ffffff"));
        // Unscaled lengths go by density.
        assertEquals(64, UtilitiesClass.iPhoneXToAndroid(32, false));
        assertEquals(48, UtilitiesClass.iPhoneYToAndroid(24, false));
        // Unscaled positions keep their distance from the centre, the far or the near edge.
        assertEquals(240, UtilitiesClass.iPhoneXToAndroid(100, false, "c"));
        assertEquals(680, UtilitiesClass.iPhoneXToAndroid(300, false, "r"));
        assertEquals(1200, UtilitiesClass.iPhoneYToAndroid(440, false, "b"));
        // "t" is not special: any alignment but "c" and "b" counts from the top, so 10 * 2 = 20.
        assertEquals(20, UtilitiesClass.iPhoneYToAndroid(10, false, "t"));
    }
}
