// Stand-in for chrisbanes' PhotoViewAttacher (JitPack only, not served): fits the image by scale type (mBaseMatrix), keeps the user's zoom and pan (mSuppMatrix) and shows both (checkAndDisplayMatrix).
package com.github.chrisbanes.photoview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

public class PhotoViewAttacher implements View.OnTouchListener, View.OnLayoutChangeListener {
    private static final float MIN_SCALE = 1f;
    /**
     * PhotoView's default mid and max scales are 1.75 and 3; this stub uses 2.5 and 4.
     */
    private static final float MID_SCALE = 2.5f;
    private static final float MAX_SCALE = 4f;

    private final ImageView mImageView;
    private final Matrix mBaseMatrix = new Matrix();
    private final Matrix mDrawMatrix = new Matrix();
    private final Matrix mSuppMatrix = new Matrix();
    private final RectF mDisplayRect = new RectF();
    private final float[] mMatrixValues = new float[9];
    private final ScaleGestureDetector mScaleDetector;
    private final GestureDetector mGestureDetector;
    private ImageView.ScaleType mScaleType = ImageView.ScaleType.FIT_CENTER;

    public PhotoViewAttacher(ImageView imageView) {
        mImageView = imageView;
        imageView.setOnTouchListener(this);
        imageView.addOnLayoutChangeListener(this);
        mScaleDetector = new ScaleGestureDetector(imageView.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                float target = getScale() * factor;
                if (target < MIN_SCALE || target > MAX_SCALE) {
                    return true;
                }
                mSuppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                checkAndDisplayMatrix();
                return true;
            }
        });
        // There is no onFling override, so a drag stops where the finger lifts. PhotoView instead
        // keeps a zoomed image sliding after a fling with an OverScroller.
        mGestureDetector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                if (mScaleDetector.isInProgress()) {
                    return false;
                }
                mSuppMatrix.postTranslate(-dx, -dy);
                checkAndDisplayMatrix();
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return mImageView.performClick();
            }

            @Override
            public void onLongPress(MotionEvent e) {
                mImageView.performLongClick();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // This toggles only between mid and min and jumps at once, so a double tap never
                // reaches MAX_SCALE. PhotoView steps min, mid, max and animates the zoom.
                float scale = getScale() < MID_SCALE ? MID_SCALE : MIN_SCALE;
                float factor = scale / getScale();
                mSuppMatrix.postScale(factor, factor, e.getX(), e.getY());
                checkAndDisplayMatrix();
                return true;
            }
        });
    }

    public ImageView.ScaleType getScaleType() {
        return mScaleType;
    }

    public void setScaleType(ImageView.ScaleType scaleType) {
        // MATRIX and null are both ignored silently here. PhotoView also returns quietly for null,
        // but it throws IllegalStateException for MATRIX.
        if (scaleType != null && scaleType != ImageView.ScaleType.MATRIX && scaleType != mScaleType) {
            mScaleType = scaleType;
            update();
        }
    }

    public float getScale() {
        mSuppMatrix.getValues(mMatrixValues);
        return (float) Math.sqrt(mMatrixValues[Matrix.MSCALE_X] * mMatrixValues[Matrix.MSCALE_X]
                + mMatrixValues[Matrix.MSKEW_Y] * mMatrixValues[Matrix.MSKEW_Y]);
    }

    /** Fits a new image or a new size afresh and drops the user's zoom. */
    public void update() {
        updateBaseMatrix(mImageView.getDrawable());
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (mImageView.getDrawable() == null) {
            return false;
        }
        // This stub never calls requestDisallowInterceptTouchEvent, so a parent such as a
        // ViewPager2 may take a drag from the zoomed image. PhotoView blocks the parent on touch
        // down and hands the drag back only when the image is at its edge.
        boolean handled = mScaleDetector.onTouchEvent(event);
        handled |= mGestureDetector.onTouchEvent(event);
        return handled;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if (left != oldLeft || top != oldTop || right != oldRight || bottom != oldBottom) {
            update();
        }
    }

    private Matrix getDrawMatrix() {
        mDrawMatrix.set(mBaseMatrix);
        mDrawMatrix.postConcat(mSuppMatrix);
        return mDrawMatrix;
    }

    private void checkAndDisplayMatrix() {
        if (checkMatrixBounds()) {
            mImageView.setImageMatrix(getDrawMatrix());
        }
    }

    /** Keeps the image on screen: centred where it is smaller than the view, edge to edge where larger. */
    private boolean checkMatrixBounds() {
        Drawable d = mImageView.getDrawable();
        if (d == null) {
            return false;
        }
        mDisplayRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        getDrawMatrix().mapRect(mDisplayRect);
        float viewWidth = mImageView.getWidth() - mImageView.getPaddingLeft() - mImageView.getPaddingRight();
        float viewHeight = mImageView.getHeight() - mImageView.getPaddingTop() - mImageView.getPaddingBottom();
        // Any axis where the image is smaller than the view is centred, whatever the scale type.
        // PhotoView keeps FIT_START at the top or left and FIT_END at the bottom or right, so here
        // such images jump to the centre on the first gesture.
        float dx = shift(mDisplayRect.left, mDisplayRect.right, viewWidth);
        float dy = shift(mDisplayRect.top, mDisplayRect.bottom, viewHeight);
        mSuppMatrix.postTranslate(dx, dy);
        return true;
    }

    private static float shift(float start, float end, float size) {
        float length = end - start;
        if (length <= size) {
            return (size - length) / 2f - start;
        }
        if (start > 0) {
            return -start;
        }
        if (end < size) {
            return size - end;
        }
        return 0f;
    }

    private void updateBaseMatrix(Drawable d) {
        mSuppMatrix.reset();
        mBaseMatrix.reset();
        if (d == null) {
            return;
        }
        float viewWidth = mImageView.getWidth() - mImageView.getPaddingLeft() - mImageView.getPaddingRight();
        float viewHeight = mImageView.getHeight() - mImageView.getPaddingTop() - mImageView.getPaddingBottom();
        int drawableWidth = d.getIntrinsicWidth();
        int drawableHeight = d.getIntrinsicHeight();
        if (viewWidth <= 0 || viewHeight <= 0 || drawableWidth <= 0 || drawableHeight <= 0) {
            mImageView.setImageMatrix(getDrawMatrix());
            return;
        }
        float widthScale = viewWidth / drawableWidth;
        float heightScale = viewHeight / drawableHeight;
        RectF src = new RectF(0, 0, drawableWidth, drawableHeight);
        RectF dst = new RectF(0, 0, viewWidth, viewHeight);
        switch (mScaleType) {
            case CENTER:
                mBaseMatrix.postTranslate((viewWidth - drawableWidth) / 2f, (viewHeight - drawableHeight) / 2f);
                break;
            case CENTER_CROP: {
                float scale = Math.max(widthScale, heightScale);
                mBaseMatrix.postScale(scale, scale);
                mBaseMatrix.postTranslate((viewWidth - drawableWidth * scale) / 2f, (viewHeight - drawableHeight * scale) / 2f);
                break;
            }
            case CENTER_INSIDE: {
                float scale = Math.min(1f, Math.min(widthScale, heightScale));
                mBaseMatrix.postScale(scale, scale);
                mBaseMatrix.postTranslate((viewWidth - drawableWidth * scale) / 2f, (viewHeight - drawableHeight * scale) / 2f);
                break;
            }
            case FIT_START:
                mBaseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.START);
                break;
            case FIT_END:
                mBaseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.END);
                break;
            case FIT_XY:
                mBaseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.FILL);
                break;
            default:
                mBaseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
                break;
        }
        mImageView.setImageMatrix(getDrawMatrix());
    }
}
