// Stand-in for OpenImage (io.github.flyjingfish:openimage, not served): show() opens a full-screen viewer of the pictures (Glide loads them; swipe between them, tap to close). No opening animation from the clicked view and no download button here; the item-click listener gets a null fragment, as the pages are plain views.
package com.flyjingfish.openimagelib;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.CompositePageTransformer;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;
import com.flyjingfish.openimagelib.beans.DownloadParams;
import com.flyjingfish.openimagelib.beans.OpenImageUrl;
import com.flyjingfish.openimagelib.beans.RectangleConnerRadius;
import com.flyjingfish.openimagelib.enums.ImageShapeType;
import com.flyjingfish.openimagelib.enums.MediaType;
import com.flyjingfish.openimagelib.listener.OnItemClickListener;
import com.flyjingfish.openimagelib.listener.SourceImageViewIdGet;

import java.util.ArrayList;
import java.util.List;

public final class OpenImage {
    private final Context context;
    private final List<OpenImageUrl> openImageUrls = new ArrayList<>();
    private final CompositePageTransformer transformers = new CompositePageTransformer();
    private int clickDataPosition;
    private OnItemClickListener onItemClickListener;
    private ImageView.ScaleType srcImageViewScaleType;
    private DownloadParams downloadParams;
    private boolean callShow;

    private OpenImage(Context context) {
        if (!(context instanceof Activity)) {
            throw new IllegalArgumentException("context must be activity");
        }
        this.context = context;
    }

    public static OpenImage with(Context context) {
        return new OpenImage(context);
    }

    public OpenImage setImageUrl(String openImageUrl, MediaType mediaType) {
        openImageUrls.add(new Url(openImageUrl, mediaType));
        return this;
    }

    public OpenImage setImageUrlList(List<String> openImageUrls, MediaType mediaType) {
        for (String url : openImageUrls) {
            this.openImageUrls.add(new Url(url, mediaType));
        }
        return this;
    }

    public OpenImage setClickImageView(ImageView imageView) {
        return this;
    }

    public OpenImage setClickRecyclerView(RecyclerView recyclerView, SourceImageViewIdGet<OpenImageUrl> sourceImageViewIdGet) {
        return this;
    }

    public OpenImage setNoneClickView() {
        return this;
    }

    public OpenImage setClickPosition(int clickPosition) {
        this.clickDataPosition = clickPosition;
        return this;
    }

    /**
     * The scale type is stored but never read in this stub, whereas the library uses it for the
     * transition from and back to the source view.
     */
    public OpenImage setSrcImageViewScaleType(ImageView.ScaleType srcImageViewScaleType, boolean autoSetScaleType) {
        this.srcImageViewScaleType = srcImageViewScaleType;
        return this;
    }

    /**
     * Only the null check is kept here; the shape and radii are ignored, while the library uses
     * them to shape the picture during the opening and closing transition.
     */
    public OpenImage setImageShapeParams(ImageShapeType shapeType, RectangleConnerRadius rectangleConnerRadius) {
        if (shapeType == null) {
            throw new IllegalArgumentException("shapeType 不能为 null");
        }
        return this;
    }

    public OpenImage addPageTransformer(ViewPager2.PageTransformer... pageTransformer) {
        for (ViewPager2.PageTransformer transformer : pageTransformer) {
            transformers.addTransformer(transformer);
        }
        return this;
    }

    /**
     * This setting is ignored in this stub, while the library applies it to the viewer's closing
     * effect.
     */
    public OpenImage setWechatExitFillInEffect(boolean wechatExitFillInEffect) {
        return this;
    }

    public OpenImage setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        return this;
    }

    public OpenImage setShowDownload(DownloadParams downloadParams) {
        this.downloadParams = downloadParams;
        return this;
    }

    public void show() {
        if (callShow || openImageUrls.isEmpty()) {
            return;
        }
        callShow = true;
        Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        ViewPager2 pager = new ViewPager2(context);
        pager.setBackgroundColor(Color.BLACK);
        pager.setPageTransformer(transformers);
        pager.setAdapter(new PageAdapter(dialog));
        pager.setCurrentItem(openImageUrls.size() == 1 ? 0 : Math.max(0, Math.min(clickDataPosition, openImageUrls.size() - 1)), false);
        dialog.setContentView(pager, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        dialog.show();
    }

    private final class PageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final Dialog dialog;

        PageAdapter(Dialog dialog) {
            this.dialog = dialog;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            ImageView page = new ImageView(parent.getContext());
            page.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            page.setScaleType(ImageView.ScaleType.FIT_CENTER);
            return new RecyclerView.ViewHolder(page) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ImageView page = (ImageView) holder.itemView;
            OpenImageUrl url = openImageUrls.get(position);
            Glide.with(page).load(url.getImageUrl()).into(page);
            page.setOnClickListener(v -> {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(null, url, holder.getBindingAdapterPosition());
                }
                dialog.dismiss();
            });
        }

        @Override
        public int getItemCount() {
            return openImageUrls.size();
        }
    }

    /** A url given as a string, as the library's SingleImageUrl. */
    private static final class Url implements OpenImageUrl {
        private final String url;
        private final MediaType type;

        Url(String url, MediaType type) {
            this.url = url;
            this.type = type;
        }

        @Override
        public String getImageUrl() {
            return url;
        }

        @Override
        public String getVideoUrl() {
            return type == MediaType.VIDEO ? url : null;
        }

        @Override
        public String getCoverImageUrl() {
            return url;
        }

        @Override
        public MediaType getType() {
            return type;
        }
    }
}
