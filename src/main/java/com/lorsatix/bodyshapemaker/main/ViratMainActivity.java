/*
 * Hosts the editor: shows OptionActivity.bitmap in a CanvasView2 and, on save, writes the view's
 * virat_Bitmap2 as a quality-100 JPEG into the photo folder. It then starts ViratShareActivityNew
 * with that file's uri as a string extra named uri. The picture must be in OptionActivity.bitmap
 * before this screen starts, because both layout inflation and setImageBitmap read it.
 */
package com.lorsatix.bodyshapemaker.main;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.lorsatix.bodyshapemaker.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ViratMainActivity extends Activity {
    CanvasView2 virat_canvasView;
    RelativeLayout virat_lay_reltv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // CanvasView2 reads OptionActivity.bitmap while the layout is inflated.
        setContentView(R.layout.virat_activity_main);
        virat_lay_reltv = (RelativeLayout) findViewById(R.id.lay_reltv);
        virat_canvasView = (CanvasView2) findViewById(R.id.canvas);
        virat_canvasView.setImageBitmap(OptionActivity.bitmap);
        virat_canvasView.setlayout(virat_lay_reltv);
        findViewById(R.id.save).setOnClickListener(new virat_btnSavePressed());
    }

    // saves the picture as CanvasView2 drew it and opens the share screen with it
    class virat_btnSavePressed implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            File virat_folder = ViratConstant.getPhotoFolder(ViratMainActivity.this);
            // The result of mkdirs is ignored. If the folder can't be made, the FileOutputStream
            // below throws FileNotFoundException, which the IOException catch handles.
            virat_folder.mkdirs();
            // The millisecond timestamp makes names differ between saves. The saved photos screen
            // orders by modification time, not by this name.
            File virat_file = new File(virat_folder, "IMG_" + System.currentTimeMillis() + ".jpg");
            try (FileOutputStream virat_out = new FileOutputStream(virat_file)) {
                virat_canvasView.virat_Bitmap2.compress(Bitmap.CompressFormat.JPEG, 100, virat_out);
            } catch (IOException e) {
                e.printStackTrace();
                // When the write fails, the share screen is not opened, so it never gets a uri for
                // a file that wasn't written.
                return;
            }
            Intent virat_intent = new Intent(ViratMainActivity.this, ViratShareActivityNew.class);
            virat_intent.putExtra("uri", Uri.fromFile(virat_file).toString());
            startActivity(virat_intent);
        }
    }
}
