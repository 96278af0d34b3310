/*
 * An image view that shows an offscreen bitmap. Into that bitmap it paints the shared
 * OptionActivity.bitmap, the piece ViratConstant.getBitmap returns for the last touch-down point,
 * and a green ring at that point. The constructor reads OptionActivity.bitmap, so that static must
 * be set before the view is inflated. onDraw draws into the buffer and canvas that setImageBitmap
 * creates, so a non-null setImageBitmap call must come before the first draw; each touch-down
 * calls it again and starts a fresh buffer.
 */
package com.lorsatix.bodyshapemaker.main;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class CanvasView2 extends AppCompatImageView {

    Bitmap virat_Bitmap2;
    Canvas virat_mCanvas;
    private Paint virat_mPaint;
    Context virat_context;
    private Bitmap virat_mBitmap;
    float virat_width;
    float virat_height;
    RelativeLayout virat_lay_reltv;
    float virat_x;
    float virat_y;
    float virat_preX, virat_preY;
    private Bitmap virat_orgBit;
    private Bitmap virat_small_btm = null;

    public CanvasView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        virat_context = context;
        // init Paint
        virat_mPaint = new Paint();
        virat_mPaint.setAntiAlias(true);
        virat_mPaint.setColor(Color.GREEN);
        virat_mPaint.setStyle(Paint.Style.STROKE);
        virat_mPaint.setStrokeJoin(Paint.Join.ROUND);
        virat_mPaint.setStrokeWidth(4f);
        virat_mBitmap = OptionActivity.bitmap;
        virat_width = virat_mBitmap.getWidth();
        virat_height = virat_mBitmap.getHeight();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {

        // A null bitmap leaves the buffer and canvas unchanged; the new buffer is sized from the
        // shared source bitmap, not from bm.
        if (bm != null) {
            this.virat_orgBit = bm.copy(Bitmap.Config.ARGB_8888, true);


            // new Bitmap and plug to Canvas
            this.virat_Bitmap2 = Bitmap.createBitmap(
                    virat_mBitmap.getWidth(),
                    virat_mBitmap.getHeight(),
                    Bitmap.Config.ARGB_8888);
            this.virat_mCanvas = new Canvas(virat_Bitmap2);

            super.setImageBitmap(virat_Bitmap2);
        }
    }


    @Override
    protected void onDraw(Canvas canvas) {

        // These draws land in the offscreen buffer after the superclass has painted it, so they
        // appear on screen from the following draw pass.
        super.onDraw(canvas);
        // draw bitmap, the picked part and a marker at the touch point
        virat_mCanvas.drawBitmap(virat_mBitmap, 0, 0, null);
        if (virat_small_btm != null) {
            virat_mCanvas.drawBitmap(virat_small_btm, virat_x, virat_y, null);
        }
        virat_mCanvas.drawCircle(virat_x, virat_y, 10, virat_mPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float[] point = {event.getX(), event.getY()};
        // Coordinates are truncated toward zero before being stored as floats, e.g. 57.8 becomes
        // 57.0.
        virat_x = (int) point[0];
        virat_y = (int) point[1];
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                virat_small_btm = ViratConstant.getBitmap(virat_mBitmap, virat_x, virat_y, 100, 100);

                Log.e("virat_small_btm is", "" + virat_small_btm);
                setImageBitmap(virat_Bitmap2);
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                virat_preX = (int) point[0];
                virat_preY = (int) point[1];
                break;
        }
        // Returning true keeps the later events of the gesture, including ACTION_UP, coming to
        // this view.
        return true;
    }

    public void setlayout(RelativeLayout layout) {
        this.virat_lay_reltv = layout;

    }

    /**
     * Scales source to W by H first, then rotates it by angle and mirrors it left to right about
     * (W / 2, H / 2) using integer halves, so W = 101 pivots at 50. For angles that are not
     * multiples of 90, the returned bitmap grows to fit the rotated bounds.
     */
    public static Bitmap RotateBitmap(Bitmap source, float angle, int W, int H) {
        Matrix matrix = new Matrix();

        matrix.postRotate(angle);
        matrix.postScale(-1, 1, W / 2, H / 2);
        source = Bitmap.createScaledBitmap(source, W, H, true);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }


}
