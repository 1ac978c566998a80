/*
 * Routes each page click through an AspectJ around advice before the adapter's item callback runs.
 * onClick packs the listener, the view and a new join point into an ImageClickCall and passes it
 * to AspectRuntime.aroundClick. If the advice proceeds, performClick forwards the stored position
 * and image to the adapter's listener. The static initializer builds the join-point static part
 * before any click can happen.
 */
package app.imagepager;

import android.view.View;

import com.donkingliang.imageselector.entry.Image;

import aspect.AspectRuntime;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class ImageClickListener implements View.OnClickListener {
    public static JoinPoint.StaticPart  joinPointStaticPart;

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
            JoinPoint joinPoint = Factory.makeJP(joinPointStaticPart, this, this, view);
            AspectRuntime aspect = AspectRuntime.aspectOf();
            Object[] state = {this, view, joinPoint};
            // 由切面决定是否执行 performClick
            aspect.aroundClick(new ImageClickCall(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // rethrow only casts, so checked throwables escape unwrapped. The throw here only
            // tells the compiler that the method ends.
            throw rethrow(throwable);
        }
    }

    public static final void performClick(ImageClickListener imageClickListener, View view, JoinPoint joinPoint){
        // The adapter's listener is read at click time, so a listener set after the page was built
        // still receives the click. The join point argument is unused.
        if (ImagePagerAdapter.getListener(imageClickListener.imagePagerAdapter) != null){
            ImagePagerAdapter.getListener(imageClickListener.imagePagerAdapter).onItemClick(imageClickListener.position, imageClickListener.image);
        }
    }

    public static void initJoinPoints() {
        Factory factory = new Factory("ImagePagerAdapter.java", ImageClickListener.class);
        joinPointStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.donkingliang.imageselector.adapter.ImagePagerAdapter$2", "android.view.View", "", "", "void"), 103);
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    static {
        initJoinPoints();
    }
}
