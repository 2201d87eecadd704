/*
 * Keeps one Matrix that maps the drawable into the view. fitImage resets it to the fitting scale
 * whenever the drawable or the view size changes. zoom scales it about a point, and move shifts
 * it, then clamps it so no gap opens between the image and the view edges. onTouchEvent passes
 * every event to a GestureDetector, which turns a single tap into the listener call and a double
 * tap into a fit/2x toggle; it also turns a second finger into a pinch and one finger on a zoomed
 * image into a pan. startMoving and stopMoving tell the OnMovingListener whether this view wants
 * the current drag.
 */
package com.elbera.app_ymyh.ui.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * An image fitted to the view that zooms by pinch or double tap and pans while zoomed. While it
 * pans, its OnMovingListener (the pager holding it) is told to leave the touches alone.
 */
public class MatrixImageView extends ImageView {

    /**
     * Upper bound on zoom as a multiple of fitScale, not an absolute scale: with fitScale 0.5 the
     * image stops at 2.0.
     */
    private static final float MAX_ZOOM = 4f;

    /**
     * startMoving is called when this view takes the gesture (a pinch, or a pan while zoomed);
     * stopMoving when it lets go, including a sideways drag at the image edge.
     */
    public interface OnMovingListener {
        void startMoving();

        void stopMoving();
    }

    /**
     * Fired only once the detector has ruled out a double tap.
     */
    public interface OnSingleTapListener {
        void onSingleTap();
    }

    /**
     * The only transform the image gets; scale and position are always read back from it, and each
     * change is applied through setImageMatrix.
     */
    private final Matrix matrix = new Matrix();
    private final GestureDetector gestureDetector;
    private OnMovingListener movingListener;
    private OnSingleTapListener singleTapListener;
    /**
     * The scale at which the whole image fits the view.
     */
    private float fitScale = 1f;
    /**
     * Last position of the panning finger in view coordinates; each ACTION_MOVE takes its delta
     * from it.
     */
    private float lastX;
    private float lastY;
    /**
     * Finger distance at the previous pinch step, so each step zooms by the ratio of the new
     * distance to it.
     */
    private float lastDistance;
    /**
     * True from a second finger going down until a finger lifts; while true, single-finger moves
     * are not treated as pans.
     */
    private boolean zooming = false;

    public MatrixImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // ImageView applies setImageMatrix only with the MATRIX scale type.
        setScaleType(ScaleType.MATRIX);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (singleTapListener != null) {
                    singleTapListener.onSingleTap();
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Toggles: any zoom above fit returns to fit, otherwise doubles about the tapped
                // point, e.g. fitScale 0.5 goes to 1.0.
                if (getScale() > fitScale) {
                    fitImage();
                } else {
                    zoom(2f, e.getX(), e.getY());
                }
                return true;
            }
        });
    }

    public void setOnMovingListener(OnMovingListener movingListener) {
        this.movingListener = movingListener;
    }

    public void setOnSingleTapListener(OnSingleTapListener singleTapListener) {
        this.singleTapListener = singleTapListener;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // Refits each new drawable; during construction the view has no size yet, so fitImage
        // stops at its guard.
        fitImage();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The view's first size is usually when the guard in fitImage first lets fitting happen.
        fitImage();
    }

    /**
     * Scales the whole image into the view and centres it.
     */
    private void fitImage() {
        Drawable drawable = getDrawable();
        // Fitting needs a drawable, a laid-out view and positive intrinsic sizes; some drawables
        // report -1.
        if (drawable == null || getWidth() == 0 || getHeight() == 0
                || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return;
        }
        float width = drawable.getIntrinsicWidth();
        float height = drawable.getIntrinsicHeight();
        // The smaller ratio makes the whole image fit: 2000x1000 in a 1000x1000 view gives
        // min(0.5, 1.0) = 0.5, shown as 1000x500.
        fitScale = Math.min(getWidth() / width, getHeight() / height);
        matrix.setScale(fitScale, fitScale);
        // Centres the leftover space: in that example (1000-1000)/2 = 0 across and (1000-500)/2 =
        // 250 down.
        matrix.postTranslate((getWidth() - width * fitScale) / 2, (getHeight() - height * fitScale) / 2);
        setImageMatrix(matrix);
    }

    private float getScale() {
        float[] values = new float[9];
        matrix.getValues(values);
        // Only uniform scales and translations are applied, so the x scale stands for both axes.
        return values[Matrix.MSCALE_X];
    }

    private RectF getImageRect() {
        Drawable drawable = getDrawable();
        // Mapping the drawable's bounds through the matrix gives where the image sits in the view;
        // callers have already checked that a drawable is set.
        RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        matrix.mapRect(rect);
        return rect;
    }

    /**
     * Zooms by factor about (x, y), kept between the fitting scale and MAX_ZOOM times it.
     */
    private void zoom(float factor, float x, float y) {
        if (getDrawable() == null) {
            return;
        }
        float scale = getScale();
        // Clamps the new scale: at fitScale 0.5 and scale 1.8, a factor of 1.5 asks for 2.7 but
        // stops at 0.5*4 = 2.0; a pinch-in stops at 0.5.
        float target = Math.max(fitScale, Math.min(scale * factor, fitScale * MAX_ZOOM));
        // Scaling by target/scale about (x, y) keeps the point under the fingers in place.
        matrix.postScale(target / scale, target / scale, x, y);
        // A zero move re-clamps or re-centres the image after scaling.
        move(0, 0);
    }

    /**
     * Pans by (dx, dy) without uncovering the view past the image edges; an image smaller than the
     * view stays centred. Returns whether it moved sideways.
     */
    private boolean move(float dx, float dy) {
        RectF rect = getImageRect();
        float moveX;
        float moveY;
        if (rect.width() <= getWidth()) {
            // An image narrower than the view is centred across, whatever dx asks.
            moveX = (getWidth() - rect.width()) / 2 - rect.left;
        } else {
            // A wider image must keep left <= 0 and right >= width: in a 1000 view with the image
            // at -300..1200, dx 500 becomes min(500, 300) = 300 and dx -500 becomes max(-200,
            // -500) = -200.
            moveX = Math.max(getWidth() - rect.right, Math.min(dx, -rect.left));
        }
        if (rect.height() <= getHeight()) {
            moveY = (getHeight() - rect.height()) / 2 - rect.top;
        } else {
            moveY = Math.max(getHeight() - rect.bottom, Math.min(dy, -rect.top));
        }
        matrix.postTranslate(moveX, moveY);
        setImageMatrix(matrix);
        // Zero means no sideways shift was possible; onTouchEvent then leaves the drag to the
        // listener.
        return moveX != 0;
    }

    private static float distance(MotionEvent event) {
        // Uses pointers 0 and 1, so callers must only call it with two fingers down.
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees every event, even without a drawable, so taps still reach the
        // listener.
        gestureDetector.onTouchEvent(event);
        if (getDrawable() == null) {
            // Returning true keeps the rest of the gesture coming to this view.
            return true;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                // A zoomed image keeps the touches from the first one, so the pager cannot take
                // the drag before it reaches here.
                if (getScale() > fitScale) {
                    startMoving();
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // The pinch ratio is measured from the finger distance when the second finger
                // lands.
                lastDistance = distance(event);
                zooming = true;
                startMoving();
                break;
            case MotionEvent.ACTION_MOVE:
                // Pinch: fingers going from 100 to 150 px apart zoom by 1.5 about their midpoint.
                if (zooming && event.getPointerCount() > 1) {
                    float distance = distance(event);
                    // A zero previous distance would divide by zero, so that step only records the
                    // new distance.
                    if (lastDistance > 0) {
                        zoom(distance / lastDistance, (event.getX(0) + event.getX(1)) / 2,
                                (event.getY(0) + event.getY(1)) / 2);
                    }
                    lastDistance = distance;
                } else if (!zooming && getScale() > fitScale) {
                    // At the image's edge a sideways drag is left to the pager.
                    if (move(event.getX() - lastX, event.getY() - lastY)
                            || Math.abs(event.getY() - lastY) > Math.abs(event.getX() - lastX)) {
                        startMoving();
                    } else {
                        stopMoving();
                    }
                }
                // Updated on every move, pinches included, so the next pan step does not jump.
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                zooming = false;
                // Follows whichever of the first two fingers is not lifting, so panning continues
                // from it without a jump.
                lastX = event.getX(event.getActionIndex() == 0 ? 1 : 0);
                lastY = event.getY(event.getActionIndex() == 0 ? 1 : 0);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A cancel ends the gesture just as an up does.
                zooming = false;
                stopMoving();
                break;
        }
        return true;
    }

    private void startMoving() {
        if (movingListener != null) {
            movingListener.startMoving();
        }
    }

    private void stopMoving() {
        if (movingListener != null) {
            movingListener.stopMoving();
        }
    }
}
