package app.imagepager;

import android.view.View;

import com.donkingliang.imageselector.entry.Image;

import app.aspect.AspectRuntime;
import md.a_2;
import pd.b_2;

public class ImageClickListener implements View.OnClickListener {
    public static a_2.a_3  joinPointStaticPart;

    public final int position;
    public final Image image;
    public final ImagePagerAdapter imagePagerAdapter;

    public ImageClickListener(ImagePagerAdapter imagePagerAdapter, int position, Image image) {
        this.imagePagerAdapter = imagePagerAdapter;
        this.position = position;
        this.image = image;
    }

    @Override
    public void onClick(View view) {
        try {
            a_2 joinPoint = b_2.c(joinPointStaticPart, this, this, view);
            AspectRuntime aspect = AspectRuntime.aspectOf();
            Object[] state = {this, view, joinPoint};
            // 由切面决定是否执行 performClick
            aspect.aroundClick(new ImageClickCall(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    public static final void performClick(ImageClickListener imageClickListener, View view, a_2 joinPoint){
        if (ImagePagerAdapter.getListener(imageClickListener.imagePagerAdapter) != null){
            ImagePagerAdapter.getListener(imageClickListener.imagePagerAdapter).onItemClick(imageClickListener.position, imageClickListener.image);
        }
    }

    public static void initJoinPoints() {
        b_2 factory = new b_2("ImagePagerAdapter.java", ImageClickListener.class);
        joinPointStaticPart = factory.f("method-execution", factory.e("1", "onClick", "com.donkingliang.imageselector.adapter.ImagePagerAdapter$2", "android.view.View", "", "", "void"), 103);
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    static {
        initJoinPoints();
    }
}
