/*
 * Draws a semicircular protractor scale once into an off-screen bitmap at construction. Each frame
 * copies that bitmap to the view. After a touch in the upper half, it also draws a line from the
 * center to the touch point, labelled with the angle and its supplement. onTouchEvent stores the
 * latest touch in touchX and touchY and requests a redraw, and onDraw reads them.
 */
package style_7.ruler_7;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import common.settings.RulerSettings;

public class ProtractorView extends View {

    /**
     * Half the screen width in pixels; the bitmap is 2*radius square and the protractor center
     * sits at (radius, radius).
     */
    public int radius;
    public Bitmap bitmap;

    public int offsetX;
    public int offsetY;

    public ProtractorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        DisplayMetrics metrics = this.getContext().getResources().getDisplayMetrics();
        radius = Math.min(metrics.heightPixels, metrics.widthPixels / 2);
        radius = metrics.widthPixels / 2;

        bitmap = Bitmap.createBitmap(2 * radius, 2 * radius, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(RulerSettings.backgroundColor);

        offsetX = (metrics.widthPixels - 2 * radius)/2;
        offsetY = (metrics.heightPixels - radius)/2;

        offsetX = 0;
        offsetY = 0;

        Canvas c = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(RulerSettings.lineColor);
        paint.setStrokeWidth(1);
        paint.setTextAlign(Paint.Align.CENTER);
        float textSize = Math.min(metrics.heightPixels, metrics.widthPixels) * 0.045f;
        paint.setTextSize(textSize);
        paint.setTypeface(RulerSettings.typefaceFor(RulerSettings.font));

        // Lengths are fractions of radius, so the scale keeps its proportions on any screen width.
        float bigline = 0.08f*radius;
        float middleline = 0.05f*radius;
        float smallline = 0.02f*radius;
        float outerTickStart = 0.01f*radius;
        float innerTickRadius = 0.675f*radius;
        float rayRadius = 0.6f*radius;


        int crossArm = (int) (0.015f * Math.min(metrics.heightPixels, metrics.widthPixels));

        // Each pass rotates the canvas i degrees clockwise about the center, so one upright tick
        // lands at every angle: -90 on the left edge, 0 at the top, 90 on the right.
        for(int i = -90; i <= 90; i++ )
        {
            c.save();
            c.rotate(i,radius,radius);
            float len = middleline;

            if(i%10 == 0){
                len = bigline;
                // The outer label runs from 180 on the left down to 0 on the right, and the inner
                // one the other way; for example, i = -60 shows 150 outside and 30 inside.
                c.drawText(String.valueOf(90-i), radius, outerTickStart + len +  textSize, paint);
                c.drawText(String.valueOf(i+90), radius, 3*textSize + (middleline + smallline), paint);


            }
            else if(i%5 == 0){
                len = middleline;
            }else{
                len = smallline;
            }


            c.drawLine(radius, outerTickStart, radius, outerTickStart+len, paint);
            // The inner tick starts 0.675*radius from the center and extends outward by len.
            c.drawLine(radius, radius - innerTickRadius  , radius, radius - innerTickRadius - len, paint);
            if(i % 15 == 0){
                paint.setAlpha(128);
                // Every 15 degrees a half-transparent ray spans from 0.6*radius to 0.92*radius
                // from the center.
                c.drawLine(radius, radius - rayRadius, radius, radius - bigline, paint);
                paint.setAlpha(255);


            }


            // Undoes this pass's rotation, so the next one starts from the unrotated canvas
            // instead of accumulating.
            c.restore();
        }
        c.drawLine(radius, radius -crossArm, radius, radius+crossArm, paint);
        c.drawLine(radius-crossArm,radius, radius+crossArm,radius, paint);
    }


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(RulerSettings.backgroundColor);
        canvas.drawBitmap(bitmap, offsetX, offsetY, null);

        // touchX stays -1 until the first touch, so nothing is overlaid before then, and only
        // touches above the center are measured.
        if(touchX > 0 && touchY < radius){
            // Counterclockwise angle from the rightward horizontal. Straight above the center the
            // divisor is zero and the quotient infinite, giving 90. Left of center atan is
            // negative, so touching (radius-10, radius-10) gives -45, shown as 135.
            double angle = Math.toDegrees(Math.atan((radius-touchY)/(touchX-radius)));
            if(angle < 0){
                angle = 180 + angle;
            }
            DisplayMetrics metrics = this.getContext().getResources().getDisplayMetrics();
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(RulerSettings.lineColor);
            paint.setStrokeWidth(1);
            paint.setTextAlign(Paint.Align.CENTER);
            float textSize = Math.min(metrics.heightPixels, metrics.widthPixels) * 0.045f;
            paint.setTextSize(textSize);
            paint.setTypeface(RulerSettings.typefaceFor(RulerSettings.font));

            canvas.drawLine(radius, radius , touchX, touchY, paint);
            canvas.drawText(String.format("%.0f",angle), radius, radius + textSize +textSize/4, paint);
            canvas.drawText(String.format("%.0f", (180 - angle)), radius, radius +2*textSize +textSize/2, paint);
        }

    }

    public float touchX = -1.0f;
    public float touchY;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        if (event.getAction() == MotionEvent.ACTION_DOWN
                || event.getAction() == MotionEvent.ACTION_MOVE) {
            touchX = event.getX();
            touchY = event.getY();

            invalidate();
        }

        // Returning true claims the gesture so MOVE events keep arriving after DOWN.
        return true;
    }
}
