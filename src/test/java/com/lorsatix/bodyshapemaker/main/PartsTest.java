/*
 * Tests two drawing parts under native graphics. CustomAdapter pages drawable ids into a
 * ViewPager. CanvasView2.RotateBitmap is checked pixel by pixel for output size, rotation and
 * left-right mirroring.
 */
package com.lorsatix.bodyshapemaker.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import com.lorsatix.bodyshapemaker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PartsTest {

    @Test
    public void customAdapterPagesTheImages() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ViewPager pager = new ViewPager(activity);
        activity.setContentView(pager);
        // The first two pages have different images, so the two built children can be told apart.
        // The third page repeats ic_star but is not built.
        pager.setAdapter(new CustomAdapter(activity, new Integer[]{R.drawable.ic_star, R.mipmap.ic_launcher, R.drawable.ic_star}));
        // Measuring, laying out at 480 x 800 and idling the looper make the pager build its pages
        // before the children are counted.
        pager.measure(480, 800);
        pager.layout(0, 0, 480, 800);
        shadowOf(Looper.getMainLooper()).idle();
        // the current page and the one beside it
        assertEquals(2, pager.getChildCount());
        // Each getDrawable call returns a new Drawable, so the test compares constant states to
        // tell whether the page shows that resource.
        assertSame(activity.getDrawable(R.drawable.ic_star).getConstantState(),
                pager.getChildAt(0).findViewById(R.id.thumbnail_image).getBackground().getConstantState());
        assertSame(activity.getDrawable(R.mipmap.ic_launcher).getConstantState(),
                pager.getChildAt(1).findViewById(R.id.thumbnail_image).getBackground().getConstantState());
    }

    @Test
    public void rotateBitmapScalesRotatesAndMirrors() {
        Bitmap source = Bitmap.createBitmap(2, 1, Bitmap.Config.ARGB_8888);
        source.setPixel(0, 0, Color.RED);
        source.setPixel(1, 0, Color.BLUE);
        // Even at angle 0, the 2 x 1 source is scaled to 40 x 20 and mirrored. On the middle row
        // 10, the blue right pixel lands at x 0 and the red left pixel at x 39.
        Bitmap mirrored = CanvasView2.RotateBitmap(source, 0, 40, 20);
        assertEquals(40, mirrored.getWidth());
        assertEquals(Color.BLUE, mirrored.getPixel(0, 10));
        assertEquals(Color.RED, mirrored.getPixel(39, 10));

        // At 90 degrees the 40 x 20 target comes out 20 wide and 40 tall. Red ends at the top and
        // blue at the bottom.
        Bitmap turned = CanvasView2.RotateBitmap(source, 90, 40, 20);
        assertEquals(20, turned.getWidth());
        assertEquals(40, turned.getHeight());
        assertEquals(Color.RED, turned.getPixel(10, 0));
        assertEquals(Color.BLUE, turned.getPixel(10, 39));
    }
}
