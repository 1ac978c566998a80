// Stand-in for Sketch's SketchImageView (me.panpf:sketch 2.x, not served): an ImageView whose displayImage hands the url on to Glide.
package me.panpf.sketch;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;

public class SketchImageView extends AppCompatImageView {
    public SketchImageView(Context context) {
        super(context);
    }

    public SketchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SketchImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Glide does the loading in this stub, not Sketch's own display pipeline.
     */
    public void displayImage(String uri) {
        Glide.with(this).load(uri).into(this);
    }
}
