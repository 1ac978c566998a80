/*
 * Wraps the OpenImage viewer's builder for five preview cases: a single image, an oval avatar, a
 * plain list, a list opened from one ImageView in a grid, and a list opened from a RecyclerView.
 * Each entry point first checks its reference arguments with Kotlin's Intrinsics, which throws on
 * null, then configures and shows the viewer in one chain. Every case except the avatar uses the
 * same download-button layout: 28dp square, at the bottom end, inset 22dp from both edges, drawn
 * with ic_delete and a green percentage. showImage is static; the other previews are instance
 * methods reached through INSTANCE.
 */
package app.preview;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.flyjingfish.openimagelib.BaseInnerFragment;
import com.flyjingfish.openimagelib.OpenImage;
import com.sy.westudy.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import kotlin.jvm.JvmStatic;

import org.jetbrains.annotations.NotNull;

import com.flyjingfish.openimagelib.beans.DownloadParams;
import com.flyjingfish.openimagelib.beans.OpenImageUrl;

import com.flyjingfish.openimagelib.enums.MediaType;

// 自定义辅助工具类
public final class ImagePreviewHelper {

    /**
     * The class holds no other fields, so this one shared instance can serve every caller.
     */
    @NotNull
    public static final ImagePreviewHelper INSTANCE = new ImagePreviewHelper();

    // 预览单张图片
    @JvmStatic
    public static final void showImage(@NotNull Context context, @NotNull String imageData) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(imageData, "imageData");
        // 创建布局参数，调整下载按钮位置和大小
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                (int) com.flyjingfish.openimagelib.utils.ScreenUtils.dp2px(context, 28),
                (int) com.flyjingfish.openimagelib.utils.ScreenUtils.dp2px(context, 28)
        );
        // 设置右下角位置
        layoutParams.gravity = Gravity.END | Gravity.BOTTOM;

        // 设置边距，让按钮不紧贴屏幕边缘
        layoutParams.setMarginEnd((int) com.flyjingfish.openimagelib.utils.ScreenUtils.dp2px(context, 22));
        layoutParams.bottomMargin = (int) com.flyjingfish.openimagelib.utils.ScreenUtils.dp2px(context, 22);

        // setNoneClickView gives the viewer no on-screen source view, so it opens on its own
        // rather than from a tapped image.
        OpenImage.with(context)
                .setNoneClickView()
                .setImageUrl(imageData, MediaType.IMAGE)
                .setShowDownload(new DownloadParams()

                        .setDownloadSrc(R.drawable.ic_delete)
                        .setDownloadLayoutParams(layoutParams)
                        .setPercentColor(Color.GREEN)
                        .setTouchingHide(false)
                )
                // 最后执行显示
                .show();
    }

    /**
     * The parameter named recyclerView is the avatar view that was tapped. OVAL tells the viewer
     * the source image is drawn as an oval, and click position 0 picks the only image. No download
     * button is configured here.
     */
    public final void loadCircleImage(@NotNull Context context, @NotNull CircleImageView recyclerView, @NotNull String ImageUrl) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
        Intrinsics.checkNotNullParameter(ImageUrl, "ImageUrl");
        OpenImage.with(context)
                .setClickImageView(recyclerView)
                .setImageUrl(ImageUrl,MediaType.IMAGE)
                .addPageTransformer(new com.flyjingfish.openimagelib.transformers.ScaleInTransformer())
                .setClickPosition(0)
                .setImageShapeParams(com.flyjingfish.openimagelib.enums.ImageShapeType.OVAL, null)
                .show();
    }

    /**
     * Opens the list with no source view; position selects the page shown first.
     */
    public final void showImageList(@NotNull Context context, @NotNull List<String> imageList, int position) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(imageList, "imageList");
        // 创建布局参数，调整下载按钮位置和大小
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                (int) com.flyjingfish.openimagelib.utils.ScreenUtils.dp2px(context, 28),
                (int) com.flyjingfish.openimagelib.utils.ScreenUtils.dp2px(context, 28)
        );
        // 设置右下角位置
        layoutParams.gravity = Gravity.END | Gravity.BOTTOM;

        // 设置边距，让按钮不紧贴屏幕边缘
        layoutParams.setMarginEnd((int) com.flyjingfish.openimagelib.utils.ScreenUtils.dp2px(context, 22));
        layoutParams.bottomMargin = (int) com.flyjingfish.openimagelib.utils.ScreenUtils.dp2px(context, 22);

        OpenImage.with(context)
                .setNoneClickView()
                .setImageUrlList(imageList, MediaType.IMAGE)
                .setClickPosition(position)
                .setShowDownload(new DownloadParams()

                        .setDownloadSrc(R.drawable.ic_delete)
                        .setDownloadLayoutParams(layoutParams)
                        .setPercentColor(Color.GREEN)
                        .setTouchingHide(false
                        )
                )
                .show();

    }

    /**
     * The tapped ImageView is the source of the transition, and CENTER_CROP with true tells the
     * viewer how that thumbnail is scaled. Item clicks inside the viewer go to onFragmentReleased.
     */
    public final void showImageGrid(@NotNull Context context, @NotNull ImageView view, @NotNull List<String> imageData, int position) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(view, "imageView");
        Intrinsics.checkNotNullParameter(imageData, "imageData");

        // 创建布局参数，调整下载按钮位置和大小
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                (int) com.flyjingfish.openimagelib.utils.ScreenUtils.dp2px(context, 28),
                (int) com.flyjingfish.openimagelib.utils.ScreenUtils.dp2px(context, 28)
        );
        // 设置右下角位置
        layoutParams.gravity = Gravity.END | Gravity.BOTTOM;

        // 设置边距，让按钮不紧贴屏幕边缘
        layoutParams.setMarginEnd((int) com.flyjingfish.openimagelib.utils.ScreenUtils.dp2px(context, 22));
        layoutParams.bottomMargin = (int) com.flyjingfish.openimagelib.utils.ScreenUtils.dp2px(context, 22);

       OpenImage.with(context)
                .setClickImageView(view)
                .setImageUrlList(imageData, MediaType.IMAGE)
                .setClickPosition(position)
                .setSrcImageViewScaleType(ImageView.ScaleType.CENTER_CROP, true)
                .setOnItemClickListener((inner, item, index) -> onFragmentReleased(inner, item, index))

                .setShowDownload(new DownloadParams()

                        .setDownloadSrc(R.drawable.ic_delete)
                        .setDownloadLayoutParams(layoutParams)

                        .setPercentColor(Color.GREEN)
                        .setTouchingHide(false)
                )
                .setWechatExitFillInEffect(true)
                .show();

    }

    /**
     * Here the source views are looked up inside the RecyclerView's rows: resolveItemId supplies
     * the view id to use in each row. Item clicks inside the viewer go to onFragmentPrepared.
     */
    public final void showRecyclerImages(@NotNull Context context, @NotNull RecyclerView recyclerView, @NotNull List<String> imageData, int position) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
        Intrinsics.checkNotNullParameter(imageData, "imageData");

        // 创建布局参数，调整下载按钮位置和大小
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                (int) com.flyjingfish.openimagelib.utils.ScreenUtils.dp2px(context, 28),
                (int) com.flyjingfish.openimagelib.utils.ScreenUtils.dp2px(context, 28)
        );

        // 设置右下角位置
        layoutParams.gravity = Gravity.END | Gravity.BOTTOM;

        // 设置边距，让按钮不紧贴屏幕边缘
        layoutParams.setMarginEnd((int) com.flyjingfish.openimagelib.utils.ScreenUtils.dp2px(context, 22));
        layoutParams.bottomMargin = (int) com.flyjingfish.openimagelib.utils.ScreenUtils.dp2px(context, 22);

        OpenImage.with(context)
                .setClickRecyclerView(recyclerView, (item, index) -> resolveItemId(item, index))
                .setSrcImageViewScaleType(ImageView.ScaleType.CENTER_CROP, true)
                .setImageUrlList(imageData, MediaType.IMAGE)
                .setClickPosition(position)
                .setOnItemClickListener((inner, item, index) -> onFragmentPrepared(inner, item, index))
                .setShowDownload(new DownloadParams()
                        .setDownloadSrc(R.drawable.ic_delete)
                        .setDownloadLayoutParams(layoutParams)
                        .setPercentColor(Color.GREEN)
                        .setTouchingHide(false)
                )
                .setWechatExitFillInEffect(true)
                .show();
    }

    /**
     * Ignores both arguments and returns iv_icon for every row.
     */
    public static final int resolveItemId(OpenImageUrl item, int index) {
        return R.id.iv_icon;
    }

    public static final void onFragmentReleased(BaseInnerFragment inner, OpenImageUrl item, int index) {

    }

    public static final void onFragmentPrepared(BaseInnerFragment inner, OpenImageUrl item, int index) {

    }
}
