/*
 * Shows each file in the photo folder as a square thumbnail in a grid, newest first, and opens
 * ViratShareActivityNew with the tapped file's uri in the string extra named uri. The array is
 * listed and sorted once in onCreate and shared by the adapter and the click listener. Grid
 * positions therefore index the same order in both. A file saved later appears only when the
 * screen is created again.
 */
package com.lorsatix.bodyshapemaker.main;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.lorsatix.bodyshapemaker.R;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

public class ViratSavedHistoryActivity extends Activity {
    File[] virat_files;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.virat_activity_saved_history);
        // null when the editor has not saved yet
        virat_files = ViratConstant.getPhotoFolder(this).listFiles();
        if (virat_files == null) {
            // An empty array lets the sort and getCount run as usual, so the screen opens with an
            // empty grid instead of failing.
            virat_files = new File[0];
        }
        // Comparing b to a puts the largest lastModified first. For example, files at 2,000,000
        // and 1,000,000 end up in that order.
        Arrays.sort(virat_files, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        GridView virat_grid = (GridView) findViewById(R.id.grid);
        virat_grid.setAdapter(new virat_photoAdapter());
        virat_grid.setOnItemClickListener(new virat_photoPressed());
    }

    class virat_photoAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return virat_files.length;
        }

        @Override
        public Object getItem(int position) {
            return virat_files[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Only ImageViews are created here, so a recycled convertView can be cast back and
            // reused.
            ImageView virat_thumb = convertView != null ? (ImageView) convertView : new ImageView(ViratSavedHistoryActivity.this);
            // 100 dp in pixels, for example 200 px at density 2. It sets the cell size and is also
            // the lower bound for decoding, so getBitmapFromUri halves a large photo only while
            // both sides stay at least this size.
            int virat_size = ViratConstant.dpToPx(ViratSavedHistoryActivity.this, 100);
            virat_thumb.setLayoutParams(new GridView.LayoutParams(virat_size, virat_size));
            virat_thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
            try {
                virat_thumb.setImageBitmap(ViratConstant.getBitmapFromUri(ViratSavedHistoryActivity.this,
                        Uri.fromFile(virat_files[position]), virat_size, virat_size));
            } catch (IOException e) {
                // A file that can't be read or isn't an image leaves the cell empty. Clearing it
                // also stops a recycled view from keeping the previous photo.
                virat_thumb.setImageBitmap(null);
            }
            return virat_thumb;
        }
    }

    // opens the share screen with the tapped photo
    class virat_photoPressed implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent virat_intent = new Intent(ViratSavedHistoryActivity.this, ViratShareActivityNew.class);
            virat_intent.putExtra("uri", Uri.fromFile(virat_files[position]).toString());
            startActivity(virat_intent);
        }
    }
}
