/*
 * Binds the video_player layout: a FrameLayout root holding three ImageViews, a TextView, a media3
 * PlayerView and a VideoView. inflate builds the tree and calls bind. bind checks the six children
 * one after another and builds the binding only when all of them exist. The first absent id ends
 * the method with a NullPointerException that names it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.media3.ui.PlayerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.sy.westudy.R;

public final class VideoPlayerBinding implements ViewBinding {

    @NonNull public final FrameLayout root;
    /**
     * Despite its name, this field holds the view with id back, and the view with id thumbnail is
     * stored in overlayIcon. Use the ids, not the field names, when matching these fields to the
     * layout.
     */
    @NonNull public final ImageView thumbnail;
    @NonNull public final TextView title;
    @NonNull public final ImageView iconView;
    /**
     * Both this PlayerView and videoView are required. bind fails if the layout lacks either one,
     * even if a caller uses only one of them.
     */
    @NonNull public final PlayerView playerView;
    @NonNull public final ImageView overlayIcon;
    @NonNull public final VideoView videoView;

    public VideoPlayerBinding(@NonNull FrameLayout root,
                              @NonNull ImageView thumbnail,
                              @NonNull TextView title,
                              @NonNull ImageView iconView,
                              @NonNull PlayerView playerView,
                              @NonNull ImageView overlayIcon,
                              @NonNull VideoView videoView) {
        this.root = root;
        this.thumbnail = thumbnail;
        this.title = title;
        this.iconView = iconView;
        this.playerView = playerView;
        this.overlayIcon = overlayIcon;
        this.videoView = videoView;
    }

    @NonNull
    @Override
    public FrameLayout getRoot() {
        return root;
    }

    @NonNull
    public static VideoPlayerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static VideoPlayerBinding inflate(@NonNull LayoutInflater inflater,
                                             @Nullable ViewGroup parent,
                                             boolean attachToParent) {
        // The view is not attached during inflation, so bind receives the layout root.
        // attachToParent true then adds it to parent, which must be non-null.
        View view = inflater.inflate(R.layout.video_player, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static VideoPlayerBinding bind(@NonNull View view) {
        // id is updated before each lookup, so the final throw reports the child that was not
        // found.
        int id = R.id.back;
        ImageView thumbnail = ViewBindings.findChildViewById(view, id);
        if (thumbnail != null) {
            id = R.id.header_title;
            TextView title = ViewBindings.findChildViewById(view, id);
            if (title != null) {
                id = R.id.playButton;
                ImageView iconView = ViewBindings.findChildViewById(view, id);
                if (iconView != null) {
                    id = R.id.player_view;
                    PlayerView playerView = ViewBindings.findChildViewById(view, id);
                    if (playerView != null) {
                        id = R.id.thumbnail;
                        ImageView overlayIcon = ViewBindings.findChildViewById(view, id);
                        if (overlayIcon != null) {
                            id = R.id.videoView;
                            VideoView videoView = ViewBindings.findChildViewById(view, id);
                            if (videoView != null) {
                                // The root is cast to FrameLayout; any other root class throws
                                // ClassCastException.
                                return new VideoPlayerBinding(
                                        (FrameLayout) view,
                                        thumbnail,
                                        title,
                                        iconView,
                                        playerView,
                                        overlayIcon,
                                        videoView);
                            }
                        }
                    }
                }
            }
        }
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
