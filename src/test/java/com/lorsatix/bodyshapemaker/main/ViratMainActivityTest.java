/*
 * Tests the editor with a 300 x 200 all-red photo placed in OptionActivity.bitmap before the
 * activity is built, since the layout reads it during setup. A tap is sent as a down and up pair
 * and then a draw on a scratch canvas of the same size. The tests read virat_Bitmap2 only after
 * that draw. Saving is checked through the photo folder, the decoded JPEG and the share intent.
 */
package com.lorsatix.bodyshapemaker.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.lorsatix.bodyshapemaker.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ViratMainActivityTest {
    private ViratMainActivity activity;
    private CanvasView2 canvasView;

    @Before
    public void openEditor() {
        OptionActivity.bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        OptionActivity.bitmap.eraseColor(Color.RED);
        activity = Robolectric.buildActivity(ViratMainActivity.class).setup().get();
        canvasView = activity.findViewById(R.id.canvas);
    }

    private void touch(float x, float y) {
        long now = SystemClock.uptimeMillis();
        canvasView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        canvasView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        // The scratch canvas only gives draw somewhere to paint. The checks read virat_Bitmap2,
        // not this canvas.
        canvasView.draw(new Canvas(Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void touchMarksThePartAndSaveOpensTheShareScreen() {
        touch(100, 80);
        // A pixel far from the touch is still red, so the tap changes only the area around the
        // point.
        assertEquals(Color.RED, canvasView.virat_Bitmap2.getPixel(50, 50));
        // the green ring of radius 10 around the touch point
        assertEquals(Color.GREEN, canvasView.virat_Bitmap2.getPixel(110, 80));

        activity.findViewById(R.id.save).performClick();
        File[] saved = ViratConstant.getPhotoFolder(activity).listFiles();
        assertEquals(1, saved.length);
        // The parent folder is the one getPhotoFolder builds from the app name resource.
        assertEquals("Body Shape Editor", saved[0].getParentFile().getName());
        Bitmap jpeg = BitmapFactory.decodeFile(saved[0].getPath());
        // The saved JPEG has the photo's own 300 x 200 size.
        assertEquals(300, jpeg.getWidth());
        assertEquals(200, jpeg.getHeight());
        int mark = jpeg.getPixel(110, 80);
        // JPEG is lossy, so the ring pixel is checked by range, strong green with little red, not
        // by exact value.
        assertTrue(Color.green(mark) > 200 && Color.red(mark) < 100);

        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(ViratShareActivityNew.class.getName(), share.getComponent().getClassName());
        assertEquals(Uri.fromFile(saved[0]).toString(), share.getStringExtra("uri"));
    }

    @Test
    public void touchOutsideThePhotoPicksNothing() {
        // (310, 250) lies past both edges of the 300 x 200 photo. The corner pixel nearest to it
        // stays red.
        touch(310, 250);
        assertEquals(Color.RED, canvasView.virat_Bitmap2.getPixel(299, 199));
    }
}
