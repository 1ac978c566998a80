/*
 * Binds the views of R.layout.activity_chat_kt, whose root must be a LinearLayout, into typed
 * final fields. inflate builds the layout and hands its root to bind. bind looks up ten child
 * views by id and either returns a populated binding or throws, naming the first missing one.
 * Every view here is required, so a returned instance has no null fields.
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

import de.hdodenhof.circleimageview.CircleImageView;

public final class ActivityChatKtBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView backIcon;

  @NonNull
  public final CircleImageView avatarImage;

  @NonNull
  public final ImageView sendIcon;

  @NonNull
  public final EditText messageInput;

  @NonNull
  public final RecyclerView messageList;

  @NonNull
  public final ImageView attachIcon;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final LinearLayout headerPanel;

  @NonNull
  public final RecyclerView memberList;

  @NonNull
  public final TextView footerText;

  /**
   * Stores the arguments as given without checks; only bind guarantees they are non-null.
   */
  public ActivityChatKtBinding(@NonNull LinearLayout rootView, @NonNull ImageView backIcon,
      @NonNull CircleImageView avatarImage, @NonNull ImageView sendIcon,
      @NonNull EditText messageInput, @NonNull RecyclerView messageList,
      @NonNull ImageView attachIcon, @NonNull TextView titleText,
      @NonNull LinearLayout headerPanel, @NonNull RecyclerView memberList,
      @NonNull TextView footerText) {
    this.rootView = rootView;
    this.backIcon = backIcon;
    this.avatarImage = avatarImage;
    this.sendIcon = sendIcon;
    this.messageInput = messageInput;
    this.messageList = messageList;
    this.attachIcon = attachIcon;
    this.titleText = titleText;
    this.headerPanel = headerPanel;
    this.memberList = memberList;
    this.footerText = footerText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChatKtBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChatKtBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so the return value is the layout root, then attaches it by
    // hand only when asked; attachToParent true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.activity_chat_kt, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChatKtBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.add;
      ImageView backIcon = ViewBindings.findChildViewById(rootView, id);
      if (backIcon == null) {
        break missingId;
      }

      id = R.id.appealNoticeSecondText;
      CircleImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
      if (avatarImage == null) {
        break missingId;
      }

      id = R.id.applyCancel;
      ImageView sendIcon = ViewBindings.findChildViewById(rootView, id);
      if (sendIcon == null) {
        break missingId;
      }

      id = R.id.btn_two;
      EditText messageInput = ViewBindings.findChildViewById(rootView, id);
      if (messageInput == null) {
        break missingId;
      }

      id = R.id.btn_selectNegative;
      RecyclerView messageList = ViewBindings.findChildViewById(rootView, id);
      if (messageList == null) {
        break missingId;
      }

      id = R.id.buttonPanel;
      ImageView attachIcon = ViewBindings.findChildViewById(rootView, id);
      if (attachIcon == null) {
        break missingId;
      }

      id = R.id.flip;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.float_live_preview;
      LinearLayout headerPanel = ViewBindings.findChildViewById(rootView, id);
      if (headerPanel == null) {
        break missingId;
      }

      id = R.id.get_code;
      RecyclerView memberList = ViewBindings.findChildViewById(rootView, id);
      if (memberList == null) {
        break missingId;
      }

      id = R.id.podiumFirst;
      TextView footerText = ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      // The cast requires rootView to be a LinearLayout; any other root type throws
      // ClassCastException here, after all child lookups have succeeded.
      return new ActivityChatKtBinding((LinearLayout) rootView, backIcon, avatarImage, sendIcon,
          messageInput, messageList, attachIcon, titleText, headerPanel, memberList, footerText);
    }
    // Reached only through a break; getResourceName resolves the stored id to its resource name
    // for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
