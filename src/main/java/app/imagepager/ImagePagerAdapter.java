/*
 * Pages a list of images, showing each one in a PhotoView taken from a fixed pool of four.
 * instantiateItem takes a view from the front of the pool, tags it with its position, starts a
 * Glide load and sets an ImageClickListener. destroyItem clears the request, the image and the
 * tag, then puts the view back. A bitmap result is used only while the tag still matches its
 * position, and is then sized by fitBitmapToView.
 */
package app.imagepager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.donkingliang.imageselector.entry.Image;
import com.github.chrisbanes.photoview.PhotoView;

import com.github.chrisbanes.photoview.PhotoViewAttacher;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class ImagePagerAdapter extends PagerAdapter {

    public Context context;
    public List<Image> images;
    public ItemClickListener listener;
    /**
     * Chooses getUri() over getPath() as the load source; it is set once from
     * VersionUtils.isAndroidQ().
     */
    public boolean useOriginal;

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    public static ItemClickListener getListener(ImagePagerAdapter adapter) {
        return adapter.listener;
    }

    public interface ItemClickListener {
        void onItemClick(int position, Image image);
    }

    /**
     * Idle views are taken from index 0 and appended on destroy. With four views in total, a fifth
     * live page would call remove(0) on an empty list, which throws.
     */
    public List<PhotoView> cachedViews = new ArrayList<>(4); // 缓存

    public ImagePagerAdapter(Context context, List<Image> images) {
        // context must be set before initViewPool, because every pooled PhotoView is built with
        // it.
        this.useOriginal = com.donkingliang.imageselector.utils.VersionUtils.isAndroidQ();
        this.context = context;
        initViewPool();
        this.images = images;
    }
    public final void initViewPool() {
        for (int i = 0; i < 4; i++) {
            PhotoView imageView = new PhotoView(context);
            imageView.setAdjustViewBounds(true);
            cachedViews.add(imageView);
        }
    }

    @Override
    public int getCount() {
        return images == null ? 0 : images.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final PhotoView photoView = cachedViews.remove(0);
        final Image image = images.get(position);
        container.addView(photoView);
        // A pooled view is reused for another page; a late bitmap load checks this tag first.
        photoView.setTag(position);
        // GIFs load straight into the view with FIT_CENTER. They skip the tag check and
        // fitBitmapToView.
        if (image.isGif()) {
            photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            Glide.with(context)
                    .load(useOriginal ? image.getUri() : image.getPath())
                    .apply(new com.bumptech.glide.request.RequestOptions().diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE))
                    .override(720, 1080)
                    .into(photoView);
        } else {
            Glide.with(context)
                    .asBitmap()
                    .apply(new com.bumptech.glide.request.RequestOptions().diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE))
                    .load(useOriginal ? image.getUri() : image.getPath())
                    .into(new com.bumptech.glide.request.target.CustomTarget<Bitmap>(720, 1080) {
                        @Override
                        public void onLoadCleared(@Nullable android.graphics.drawable.Drawable placeholder) {
                        }

                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
                            // Example: page 3's view was destroyed, or reused for page 7, before
                            // this bitmap arrived. Its tag is now null or 7, so the bitmap is
                            // dropped.
                            if (!Integer.valueOf(position).equals(photoView.getTag())) {
                                return;
                            }
                            int w = resource.getWidth();
                            int h = resource.getHeight();
                            // A bitmap over 4096 on either side, such as 3000x5000, is first
                            // passed through ImageUtil.zoomBitmap with a 4096x4096 bound.
                            if (w <= 4096 && h <= 4096) {
                                ImagePagerAdapter.applyBitmap(ImagePagerAdapter.this, photoView, resource);
                            } else {
                                Bitmap bitmap = com.donkingliang.imageselector.utils.ImageUtil.zoomBitmap(resource, 4096, 4096);
                                ImagePagerAdapter.applyBitmap(ImagePagerAdapter.this, photoView, bitmap);
                            }
                        }
                    });
        }
        // The listener is set anew on each instantiate, so a reused view reports its current
        // page's position and image.
        photoView.setOnClickListener(new ImageClickListener(this, position, image));

        return photoView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (object instanceof PhotoView) {
            final PhotoView photoView = (PhotoView) object;
            Glide.with(context).clear(photoView);
            photoView.setImageDrawable(null);
            // A null tag makes any late bitmap for this page fail the position check.
            photoView.setTag(null);
            cachedViews.add(photoView);
            container.removeView(photoView);
        }
    }

    public static void applyBitmap(ImagePagerAdapter adapter, PhotoView photoView, Bitmap bitmap) {
        adapter.fitBitmapToView(photoView, bitmap);
    }

    /**
     * Picks the scale type by comparing height/width ratios. Example: a 1000x3000 bitmap (ratio 3)
     * in a 1080x1920 view (about 1.78) gets CENTER_CROP. Scaled to the view width it is
     * 3000*1080/1000 = 3240 tall, and (3240-1920)/2 = 660 goes to translateAttacher; that is how
     * far a centered crop puts the bitmap's top above the view.
     */
    public final void fitBitmapToView(PhotoView photoView, Bitmap bitmap) {
        photoView.setImageBitmap(bitmap);
        if (bitmap != null) {
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            // 图片尺寸不能为0
            if (w != 0 && h != 0) {
                int pw = photoView.getWidth();
                int ph = photoView.getHeight();
                // 控件宽高不能为0
                if (pw != 0 && ph != 0) {
                    if (1.0f * h / w > 1.0f * ph / pw) {
                        photoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        float offset = 1.0f * h * pw / w;
                        // 设置偏移的位置
                        translateAttacher(photoView, (offset - ph) / 2f);
                    } else {
                        photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    }

                }
            }
        }
    }

    /**
     * Reads a declared PhotoViewAttacher field by reflection as a Matrix, shifts it vertically by
     * distance, then calls a declared no-argument method. Exceptions are printed, not rethrown.
     */
    public final void translateAttacher(PhotoView photoView, float distance) {
        PhotoViewAttacher attacher = photoView.getAttacher();
        try {
            Field matrixField = PhotoViewAttacher.class.getDeclaredField("");
            matrixField.setAccessible(true);
            Matrix matrix = (Matrix) matrixField.get(attacher);
            matrix.postTranslate(0, distance);

            Method attacherMethod = PhotoViewAttacher.class.getDeclaredMethod("");
            attacherMethod.setAccessible(true);
            attacherMethod.invoke(attacher);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
