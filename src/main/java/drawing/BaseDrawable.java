/*
 * Abstract drawable that keeps one shared Paint, so alpha and colour filter reach whatever a
 * subclass draws with it; subclasses implement only draw.
 */
package drawing;

import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;

/**
 * Base of the app's shape drawables: one anti-aliased paint that subclasses draw with in
 * draw(Canvas); alpha and colour filter go to that paint.
 */
public abstract class BaseDrawable extends Drawable {
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Always reports translucent, so the drawable is never treated as opaque, whatever the
        // paint's alpha.
        return PixelFormat.TRANSLUCENT;
    }
}
