package app.imagepager;

import static org.junit.Assert.assertNull;

import android.net.Uri;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.donkingliang.imageselector.entry.Image;
import com.github.chrisbanes.photoview.PhotoView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** The picture pager: a page's view, reused for another page, never shows the old page's late picture. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ImagePagerAdapterTest {

    @Test
    public void aLateLoadDoesNotLandOnAReusedOrPooledView() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        List<Image> images = new ArrayList<>();
        for (int i = 0; i < 7; i++) {   // pages 0, 1 and the GIF 3 have a picture; the others have no file, their loads fail
            String type = i == 3 ? "gif" : "png";
            File file = File.createTempFile("page" + i, "." + type);
            if (i < 2 || i == 3) ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), type, file);
            else file.delete();
            images.add(new Image(file.getPath(), 0, "" + i, "image/" + type, Uri.fromFile(file)));
        }
        ImagePagerAdapter adapter = new ImagePagerAdapter(activity, images);
        FrameLayout pager = new FrameLayout(activity);

        List<Object> pages = new ArrayList<>();
        for (int i = 0; i < 4; i++) pages.add(adapter.instantiateItem(pager, i));
        // Quick swipes: pages 0, 1 and 3 go before their pictures have come; page 0's view is reused at once.
        adapter.destroyItem(pager, 0, pages.get(0));
        PhotoView reused = (PhotoView) adapter.instantiateItem(pager, 4);
        adapter.destroyItem(pager, 1, pages.get(1));
        adapter.destroyItem(pager, 3, pages.get(3));
        idle();   // the pictures of pages 0, 1 and 3 come now
        PhotoView pooled = (PhotoView) adapter.instantiateItem(pager, 5);
        PhotoView pooledGif = (PhotoView) adapter.instantiateItem(pager, 6);
        idle();

        assertNull(reused.getDrawable());   // page 4's own picture could not load; page 0's is not shown instead
        assertNull(pooled.getDrawable());   // nor page 1's on page 5
        assertNull(pooledGif.getDrawable());   // nor the GIF of page 3 on page 6
    }

    /** The loads answer on the main thread. */
    private static void idle() throws InterruptedException {
        for (int i = 0; i < 50; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }
}
