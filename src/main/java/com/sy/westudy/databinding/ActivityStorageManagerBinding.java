/*
 * Binds the storage-manager screen's layout to typed fields. The inflate methods build the view
 * tree from R.layout.activity_storage_manager and pass its root to bind. bind looks up ten
 * required children by id, in a fixed order, and passes them to the constructor. If any id cannot
 * be found, the lookup stops and throws a NullPointerException naming that id's resource, so a
 * returned binding never holds a null child.
 */
package com.sy.westudy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sy.westudy.R;
import com.sy.westudy.widgets.CustomBaseHeader;

public final class ActivityStorageManagerBinding implements ViewBinding {
  /**
   * The root of the inflated layout. bind casts the given view to LinearLayout, so a root of any
   * other type fails with a ClassCastException before the binding exists.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final CustomBaseHeader header;

  @NonNull
  public final TextView label1;

  @NonNull
  public final TextView label2;

  @NonNull
  public final TextView label3;

  @NonNull
  public final TextView label4;

  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final TextView tvClearOffline;

  @NonNull
  public final TextView tvClearServer;

  @NonNull
  public final TextView tvClearVideo;

  @NonNull
  public final TextView tvClearVideoServer;

  /**
   * Stores the views exactly as given and does no lookups or checks of its own, so a caller other
   * than bind must pass views from one matching tree.
   */
  public ActivityStorageManagerBinding(@NonNull LinearLayout rootView,
      @NonNull CustomBaseHeader header, @NonNull TextView label1, @NonNull TextView label2,
      @NonNull TextView label3, @NonNull TextView label4, @NonNull LinearLayout llContent,
      @NonNull TextView tvClearOffline, @NonNull TextView tvClearServer,
      @NonNull TextView tvClearVideo, @NonNull TextView tvClearVideoServer) {
    this.rootView = rootView;
    this.header = header;
    this.label1 = label1;
    this.label2 = label2;
    this.label3 = label3;
    this.label4 = label4;
    this.llContent = llContent;
    this.tvClearOffline = tvClearOffline;
    this.tvClearServer = tvClearServer;
    this.tvClearVideo = tvClearVideo;
    this.tvClearVideoServer = tvClearVideoServer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityStorageManagerBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no parent to build layout params from, so the root's
    // layout_ attributes in the XML are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityStorageManagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build layout params from parent without adding
    // the view. The add happens below and only when attachToParent is true, which requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_storage_manager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityStorageManagerBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // Each step assigns id before it searches, so a break leaves id holding the failing view's id.
    // If every lookup succeeds, the block returns and the throw is never reached.
    missingId: {
      id = R.id.header;
      CustomBaseHeader header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.label1;
      TextView label1 = ViewBindings.findChildViewById(rootView, id);
      if (label1 == null) {
        break missingId;
      }

      id = R.id.label2;
      TextView label2 = ViewBindings.findChildViewById(rootView, id);
      if (label2 == null) {
        break missingId;
      }

      id = R.id.label3;
      TextView label3 = ViewBindings.findChildViewById(rootView, id);
      if (label3 == null) {
        break missingId;
      }

      id = R.id.label4;
      TextView label4 = ViewBindings.findChildViewById(rootView, id);
      if (label4 == null) {
        break missingId;
      }

      id = R.id.ll_content;
      LinearLayout llContent = ViewBindings.findChildViewById(rootView, id);
      if (llContent == null) {
        break missingId;
      }

      id = R.id.tv_clear_offline;
      TextView tvClearOffline = ViewBindings.findChildViewById(rootView, id);
      if (tvClearOffline == null) {
        break missingId;
      }

      id = R.id.tv_clear_server;
      TextView tvClearServer = ViewBindings.findChildViewById(rootView, id);
      if (tvClearServer == null) {
        break missingId;
      }

      id = R.id.tv_clear_video;
      TextView tvClearVideo = ViewBindings.findChildViewById(rootView, id);
      if (tvClearVideo == null) {
        break missingId;
      }

      id = R.id.tv_clear_video_server;
      TextView tvClearVideoServer = ViewBindings.findChildViewById(rootView, id);
      if (tvClearVideoServer == null) {
        break missingId;
      }

      return new ActivityStorageManagerBinding((LinearLayout) rootView, header, label1, label2,
          label3, label4, llContent, tvClearOffline, tvClearServer, tvClearVideo,
          tvClearVideoServer);
    }
    // Example: if tv_clear_server is absent, the lookups from header through tv_clear_offline
    // succeed and id stays at R.id.tv_clear_server, so the message ends with that id's full
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
