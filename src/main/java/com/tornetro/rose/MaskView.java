/*
 * Full-screen custom view that draws the lock: a background image, optional date and time text,
 * and overlay bitmaps that follow the finger vertically. The constructor reads the background path
 * and the date and time switches from preferences. onMeasure then takes the display size and
 * scales every bitmap to it. onDraw layers them each frame with Porter-Duff modes: DST_OVER puts
 * later layers behind earlier ones, and CLEAR cuts through them. onTouch starts a drag only from
 * the top 35% of the screen and finishes the host activity when a drag is released in the bottom
 * 20%.
 */
package com.tornetro.rose;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Build;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.tornetro.rose.Util.PrefManager;
import com.tornetro.wolf.R;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Drawing lock screen functionality
 */

public class MaskView extends View implements View.OnTouchListener {
    private boolean isDragging = false;
    private MaskView maskView = this;

    /**
     * Static, so the background path last read by a MaskView is visible to other classes; each
     * constructor rewrites it.
     */
    public static String imageBack = "";


    private Point list1pos = new Point(0, 0);
    private Point list2pos = new Point(0, 0);
    private Point list3pos = new Point(0, 0);
    private Point list4pos = new Point(0, 0);

    private int deltaX = 0;
    private int oldX = 0;

    /**
     * Placeholders used until onMeasure replaces them with the real display size in pixels.
     */
    private int width = 480;
    private int height = 800;


    private int mPosX = 0;
    private int mPosY = 0;

    /**
     * Static switches filled from the "time" and "date" preferences each time a MaskView is built.
     */
    public static boolean timeEnabled, dateEnabled;

    private Bitmap sImage, sZip, sMask, sZipOpen, sZipClose, mImage;
    private final Paint maskPaint = new Paint(), imagePaint, zipPaint,
            zipClosePaint, txtPaint, shdPaint, zipOpenPaint;

    Display display;
    Point size;

    /**
     * Constructor
     */

    public MaskView(Context context) {
        super(context);
        // CLEAR erases the canvas pixels that the mask bitmap covers, punching through layers
        // drawn before it.
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

        imagePaint = new Paint();
        // DST_OVER draws the source beneath what is already on the canvas, so bitmaps drawn later
        // in onDraw end up behind earlier ones.
        imagePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OVER));

        zipPaint = new Paint();
        zipPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OVER));
        zipClosePaint = new Paint();

        zipClosePaint
                .setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OVER));
        zipOpenPaint = new Paint();

        zipOpenPaint
                .setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OVER));

        txtPaint = new Paint();
        txtPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OVER));
        txtPaint.setColor(Color.argb(255, 255, 255, 255));
        // Pixel size taken from a dimension resource, so the text scales with screen density.
        int scaledSize = getResources().getDimensionPixelSize(R.dimen.myFontSize);
        txtPaint.setTextSize(scaledSize);

        txtPaint.setAntiAlias(true);
        shdPaint = new Paint();
        shdPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OVER));
        // Semi-transparent black (alpha 150 of 255) drawn with DST_OVER, so the shadow lands
        // beneath the white text.
        shdPaint.setColor(Color.argb(150, 0, 0, 0));
        shdPaint.setTextSize(scaledSize);
        shdPaint.setAntiAlias(true);

        maskView.setOnTouchListener(this);
        // Transparent so only what onDraw paints is visible.
        maskView.setBackgroundColor(Color.TRANSPARENT);


        //get background image and options from preftermanager;
        imageBack = PrefManager.getDefaultsString("back", getContext());
        timeEnabled = PrefManager.getDefaults("time", getContext());
        dateEnabled = PrefManager.getDefaults("date", getContext());

        File imageFile = new File(imageBack);
        mImage = BitmapFactory.decodeFile(imageFile.getAbsolutePath());
        // Falls back to a 1x1 black bitmap when decoding fails; onMeasure stretches it to a full
        // black background.
        if (mImage == null)
            mImage = Bitmap.createBitmap(new int[] {Color.BLACK}, 1, 1, Bitmap.Config.ARGB_8888);

    }

    /**
     * Draw view for lock screen like all bitmaps and date(time).
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        // Date as day, month and two-digit year separated by dots without zero padding; time in
        // 24-hour hours and minutes.
        DateFormat dateDf = new SimpleDateFormat("d.M.yy");
        dateDf.setLenient(false);
        DateFormat timeDf = new SimpleDateFormat("HH:mm");
        dateDf.setLenient(false);
        Date today = new Date();
        String date = dateDf.format(today);
        String time = timeDf.format(today);

        if (dateEnabled) {
            // Baseline at 10% of width and 88% of height, e.g. x=108 and y=1689.6 on a 1080x1920
            // display. The shadow copy is offset by 0.3% of width and 0.1% of height; the time
            // below uses 78%, giving y=1497.6.
            canvas.drawText(date, width / 10, (float) (height * 0.88), txtPaint);
            canvas.drawText(date, width / 10 + width * 0.003f, (float) (height * 0.88) + height * 0.001f,
                    shdPaint);
        }
        if (timeEnabled) {
            canvas.drawText(time, width / 10, (float) (height * 0.78), txtPaint);
            canvas.drawText(time, width / 10 + width * 0.003f, (float) (height * 0.78) + height * 0.001f,
                    shdPaint);
        }
        // x at 32.5% of width with a bitmap 35% wide centres it (0.325 + 0.175 = 0.5). touchY is 0
        // when idle, so the bitmap rests 2% of the height above the top edge.
        canvas.drawBitmap(sZip, (float) (width * 0.325), touchY
                - (int) (height * 0.02f), zipPaint);
        // Full-screen overlays are shifted up by one screen height, so their bottom edge sits at
        // touchY and they are revealed downward as the finger moves. At touchY=0 they are entirely
        // off-screen.
        canvas.drawBitmap(sZipOpen, width / 2 - sZipOpen.getWidth() / 2,
                touchY - height, zipOpenPaint);
        canvas.drawBitmap(sZipClose, width / 2 - sZipClose.getWidth() / 2,
                mPosY, zipClosePaint);
        // mPosX and mPosY stay 0, so the background and the closed overlay are drawn at the
        // origin.
        canvas.drawBitmap(sImage, mPosX, mPosY, imagePaint);
        canvas.drawBitmap(sMask, width / 2 - sMask.getWidth() / 2, touchY
                - height, maskPaint);

        canvas.restore();
        // Invalidating from onDraw schedules another frame, so the view redraws continuously and
        // the clock text stays current.
        maskView.invalidate();
    }

    /**
     * Last finger position during a drag; reset to 0 on release so the overlays return to their
     * idle position.
     */
    private float touchX, touchY;

    /**
     * OnTouch gives swipe and touch events in view and updates maskview.
     */
    public boolean onTouch(View view, MotionEvent event) {

        // A drag released below 80% of the height unlocks by finishing the host activity; e.g. on
        // a 1920-pixel screen y must exceed 1536.
        if (event.getAction() == MotionEvent.ACTION_CANCEL
                || event.getAction() == MotionEvent.ACTION_UP) {
            if (event.getY() > height * 0.8f && isDragging) {

                // The cast requires the view to be hosted with an Activity context, as lockScreen2
                // does.
                Activity activity = (Activity) getContext();
                activity.finish();
            } else {
                isDragging = false;
                touchX = 0;
                touchY = 0;
                maskView.invalidate();
            }
        } else if (event.getAction() == MotionEvent.ACTION_DOWN
                && event.getY() < height * 0.35f && !isDragging) {
            isDragging = true;
        } else {
            if (event.getAction() == MotionEvent.ACTION_MOVE) {
                // Horizontal change since the x recorded at the previous event.
                deltaX = (int) event.getX() - oldX;
            }
            if (isDragging) {
                touchX = event.getX();
                touchY = event.getY();
                oldX = (int) touchX;
                maskView.invalidate();
            } else {
                touchX = event.getX();
                oldX = (int) touchX;
            }
        }
        // Always consumes the event so the view keeps receiving the rest of the gesture.
        return true;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Requires the parent to supply MarginLayoutParams, as RelativeLayout does; zero margins
        // let the view cover the whole layout.
        ViewGroup.MarginLayoutParams vlp = (ViewGroup.MarginLayoutParams) getLayoutParams();
        vlp.setMargins(0, 0, 0, 0);

    }

    /**
     * OnMeasure give view measurements.
     */

    @SuppressWarnings("deprecation")
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        display = ((Activity) getContext()).getWindowManager()
                .getDefaultDisplay();
        size = new Point();
        // Up to Jelly Bean getSize is used; later versions use getRealSize, which includes system
        // decoration areas, so the bitmaps span the full physical screen.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
            display.getSize(size);
        } else {
            display.getRealSize(size);
        }
        width = size.x;
        height = size.y;

        // Bitmaps are built on the first measure pass only; later passes reuse them even if the
        // measured size changes.
        if (sImage == null || sZipClose == null || sZip == null || sMask == null
                || list1pos == null | list2pos == null || list3pos == null) {

            sImage = Bitmap.createScaledBitmap(mImage, width, height, true);

            // Scaled to 35% of the width and a fifth of the height, e.g. 378x384 on a 1080x1920
            // display.
            sZip = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(
                            getResources(), R.drawable.list),
                    (int) (width * 0.35f), height / 5, true);

            sMask = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(
                    getResources(), R.drawable.maska), width, height, true);

            sZipOpen = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(
                    getResources(), R.drawable.zipopen), width, height, true);

            sZipClose = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(
                    getResources(), R.drawable.zipclose), width, height, true);

            list1pos = new Point(width / 2, -20);
            list2pos = new Point(width / 3, height / 2);
            list3pos = new Point((int) (width * 0.8f), height / 6);
            list4pos = new Point(width / 2, height / 3);

        }

    }
}
