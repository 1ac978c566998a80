/*
 * Resolves each required child of the inflated chat layout once and exposes it as a final field,
 * so callers use binding.send instead of repeated lookups. inflate creates the view tree and bind
 * verifies it, failing at once with the first missing id.
 */
package com.sy.westudy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sy.westudy.R;

/**
 * Binds activity_chat: header, message list and input bar of a private chat.
 */
public final class ActivityChatBinding implements ViewBinding {
  /**
   * The layout's root, returned by getRoot. bind casts the given view to LinearLayout, so any
   * other root type throws ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final ImageView avatar;

  @NonNull
  public final TextView name;

  @NonNull
  public final ImageView chatInfo;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final LinearLayout inputBar;

  @NonNull
  public final EditText input;

  @NonNull
  public final TextView send;

  @NonNull
  public final ImageView sendImage;

  private ActivityChatBinding(@NonNull LinearLayout rootView, @NonNull ImageView back, @NonNull ImageView avatar, @NonNull TextView name, @NonNull ImageView chatInfo, @NonNull RecyclerView recyclerView, @NonNull LinearLayout inputBar, @NonNull EditText input, @NonNull TextView send, @NonNull ImageView sendImage) {
    this.rootView = rootView;
    this.back = back;
    this.avatar = avatar;
    this.name = name;
    this.chatInfo = chatInfo;
    this.recyclerView = recyclerView;
    this.inputBar = inputBar;
    this.input = input;
    this.send = send;
    this.sendImage = sendImage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChatBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attach, the root gets no layout params from a parent, and the
    // caller must add getRoot() wherever it belongs.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached and adds the view by hand afterwards, while a given parent still
    // supplies layout params. attachToParent true with a null parent throws NullPointerException
    // at addView.
    View root = inflater.inflate(R.layout.activity_chat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChatBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first, so when a check breaks out of this labeled block, id holds the
    // view that was missing and the later lookups are skipped.
    missingId: {
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.avatar;
      ImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.chat_info;
      ImageView chatInfo = ViewBindings.findChildViewById(rootView, id);
      if (chatInfo == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.input_bar;
      LinearLayout inputBar = ViewBindings.findChildViewById(rootView, id);
      if (inputBar == null) {
        break missingId;
      }

      id = R.id.input;
      EditText input = ViewBindings.findChildViewById(rootView, id);
      if (input == null) {
        break missingId;
      }

      id = R.id.send;
      TextView send = ViewBindings.findChildViewById(rootView, id);
      if (send == null) {
        break missingId;
      }

      id = R.id.send_image;
      ImageView sendImage = ViewBindings.findChildViewById(rootView, id);
      if (sendImage == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeeded, which is what backs the @NonNull fields.
      return new ActivityChatBinding((LinearLayout) rootView, back, avatar, name, chatInfo, recyclerView, inputBar, input, send, sendImage);
    }
    // For example, a layout without send_image reaches here with id = R.id.send_image, and the
    // message ends with its full resource name, <package>:id/send_image.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
