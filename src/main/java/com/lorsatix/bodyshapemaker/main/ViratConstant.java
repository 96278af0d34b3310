package com.lorsatix.bodyshapemaker.main;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Environment;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

import com.lorsatix.bodyshapemaker.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class ViratConstant {

    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * The editor saves here and the saved photos screen lists it: a folder named after the app,
     * beside OptionActivity's temp.jpg.
     */
    public static File getPhotoFolder(Context context) {
        return new File(Environment.getExternalStorageDirectory(), context.getString(R.string.app_name));
    }

    /**
     * Decodes the image behind the uri, sampled down by powers of two while it stays at least
     * width x height. Throws when the uri can't be read or holds no image.
     */
    public static Bitmap getBitmapFromUri(Context context, Uri uri, float width, float height) throws IOException {
        BitmapFactory.Options virat_options = new BitmapFactory.Options();
        virat_options.inJustDecodeBounds = true;
        try (InputStream virat_in = context.getContentResolver().openInputStream(uri)) {
            BitmapFactory.decodeStream(virat_in, null, virat_options);
        }
        if (virat_options.outWidth <= 0 || virat_options.outHeight <= 0) {
            throw new IOException("no image: " + uri);
        }
        int virat_sample = 1;
        while (virat_options.outWidth / (virat_sample * 2) >= width && virat_options.outHeight / (virat_sample * 2) >= height) {
            virat_sample *= 2;
        }
        virat_options = new BitmapFactory.Options();
        virat_options.inSampleSize = virat_sample;
        try (InputStream virat_in = context.getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(virat_in, null, virat_options);
        }
    }

    /**
     * Scales to fit inside width x height, keeping the aspect ratio.
     */
    public static Bitmap resizeBitmap(Bitmap bitmap, int width, int height) {
        float virat_scale = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * virat_scale)),
                Math.max(1, Math.round(bitmap.getHeight() * virat_scale)), true);
    }

    public static SpannableString getSpannableString(Context context, final Typeface typeface, int stringId) {
        SpannableString virat_string = new SpannableString(context.getString(stringId));
        virat_string.setSpan(new MetricAffectingSpan() {
            @Override
            public void updateMeasureState(TextPaint paint) {
                paint.setTypeface(typeface);
            }

            @Override
            public void updateDrawState(TextPaint paint) {
                paint.setTypeface(typeface);
            }
        }, 0, virat_string.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return virat_string;
    }

    /**
     * The w x h part of the bitmap from (x, y), cut to its bounds; null when (x, y) lies outside.
     */
    public static Bitmap getBitmap(Bitmap bitmap, float x, float y, int w, int h) {
        int virat_x = (int) x;
        int virat_y = (int) y;
        if (x < 0 || y < 0 || virat_x >= bitmap.getWidth() || virat_y >= bitmap.getHeight()) {
            return null;
        }
        return Bitmap.createBitmap(bitmap, virat_x, virat_y,
                Math.min(w, bitmap.getWidth() - virat_x), Math.min(h, bitmap.getHeight() - virat_y));
    }
}
