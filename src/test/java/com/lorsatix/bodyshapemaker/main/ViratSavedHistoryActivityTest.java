/*
 * Tests the saved photos screen with real JPEGs written into the photo folder. Their modification
 * times are set by hand, so the order does not depend on how fast the files are written. One test
 * checks the count, newest-first order and the uri sent to the share screen on a tap. The other
 * opens with nothing saved and expects an empty grid.
 */
package com.lorsatix.bodyshapemaker.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.GridView;

import com.lorsatix.bodyshapemaker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ViratSavedHistoryActivityTest {

    private static File save(String name, long modified) throws Exception {
        File folder = ViratConstant.getPhotoFolder(RuntimeEnvironment.getApplication());
        folder.mkdirs();
        File file = new File(folder, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The time is set after the stream is closed, so no later write to the file changes it.
        file.setLastModified(modified);
        return file;
    }

    @Test
    public void showsSavedPhotosNewestFirstAndSharesTheTappedOne() throws Exception {
        save("IMG_1.jpg", 1_000_000L);
        // The later time goes on the second file written. Position 0 must therefore be IMG_2 even
        // though IMG_1 was written first.
        File newer = save("IMG_2.jpg", 2_000_000L);
        ViratSavedHistoryActivity activity = Robolectric.buildActivity(ViratSavedHistoryActivity.class).setup().get();
        GridView grid = activity.findViewById(R.id.grid);
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals(newer, grid.getAdapter().getItem(0));

        // The adapter builds a real item view for position 0, which decodes its thumbnail. The
        // click then reports that position.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(ViratShareActivityNew.class.getName(), share.getComponent().getClassName());
        assertEquals(Uri.fromFile(newer).toString(), share.getStringExtra("uri"));
    }

    @Test
    public void opensEmptyWithoutAFolder() {
        // Nothing is saved in this test, so listFiles has no folder to read and the screen falls
        // back to an empty array.
        ViratSavedHistoryActivity activity = Robolectric.buildActivity(ViratSavedHistoryActivity.class).setup().get();
        assertEquals(0, ((GridView) activity.findViewById(R.id.grid)).getAdapter().getCount());
    }
}
