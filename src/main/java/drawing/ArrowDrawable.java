/*
 * Draws a closed arrow outline that points down and is sized to the drawable's bounds. A vertical
 * shaft runs from the top edge into a head whose tips sit at the left and right middle and whose
 * point is the bottom centre. The outline is cached in arrowPath and drawn with the paint field
 * from BaseDrawable.
 */
package drawing;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;

import androidx.annotation.NonNull;

import drawing.BaseDrawable;

public class ArrowDrawable extends BaseDrawable {
    public int cachedWidth = 0;
    public int cachedHeight = 0;
    public final Path arrowPath = new Path();

    @Override
    public void draw(@NonNull Canvas canvas) {
        // 获取图形所占的空间
        Rect bounds = getBounds();
        int availableWidth = bounds.width(); // 可用的宽度
        int availableHeight = bounds.height(); // 可用的高度

        // The path is rebuilt only when the width or height differs from the cached values, which
        // start at 0; otherwise the cached path is drawn again.
        if (cachedWidth != availableWidth || cachedHeight != availableHeight) {
            // The shaft is 30/225 of the bounds width in whole pixels: a width of 225 gives 30,
            // and 100 gives 13 after integer truncation.
            int stroke = 30 * availableWidth / 225;
            int strokeH = stroke;

            float halfStroke = strokeH / 2f;

            arrowPath.reset();
            // Offsets of the 45° arrow-head edges (0.70710677 = cos 45°)
            float xh = strokeH * 0.70710677f;
            // xh steps diagonally inward from each head tip. yh is the stroke times √2 and lifts
            // the inner shaft corners above the point: at 225 by 225, a stroke of 30 gives xh ≈
            // 21.2, yh ≈ 42.4 and inner corners at y ≈ 167.6.
            float yh = strokeH / 0.70710677f;

            arrowPath.moveTo(availableWidth / 2f, availableHeight);
            arrowPath.lineTo(0, availableHeight / 2f);

            arrowPath.lineTo(xh, availableHeight / 2f - xh);
            arrowPath.lineTo(availableWidth / 2f - halfStroke, availableHeight - yh - halfStroke);
            arrowPath.lineTo(availableWidth / 2f - halfStroke, 0);
            arrowPath.lineTo(availableWidth / 2f + halfStroke, 0);
            arrowPath.lineTo(availableWidth / 2f + halfStroke, availableHeight - yh - halfStroke);
            arrowPath.lineTo(availableWidth - xh, availableHeight / 2f - xh);

            arrowPath.lineTo(availableWidth, availableHeight / 2f);
            arrowPath.close();

            cachedWidth = availableWidth;
            cachedHeight = availableHeight;
        }

        canvas.drawPath(arrowPath, paint);
    }
}
