/*
 * Collects a join-group application of at most 100 characters and 6 lines, then submits it.
 * initViewsAndEvents reads groupId (empty when missing) and shows the form row while hiding the
 * result row. It reads the stored user id, then wires the back icon, an Enter-key line limit, a
 * length cap, submit on titleText and close on firstRow. Submitting non-empty text first fetches
 * the group's basic info with a JoinGroupInfoCallback holding the activity, user id and text.
 * JoinApplyCallback later swaps the rows through getBindingOf. The binding exists only after the
 * overridden setContentView inflates it.
 */
package com.sy.westudy.group.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import app.api2.WsHttpApi;
import app.binding.EditFormBinding2;

import com.sy.westudy.activities.BaseActivity;
import com.sy.westudy.utils.SharedPreUtil;

import java.util.Collection;
import java.util.List;
import java.util.ListIterator;

import kotlin.text.Regex;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.collections.CollectionsKt;

import com.jaeger.library.StatusBarUtil;

import com.kongzue.dialogx.dialogs.WaitDialog;
import com.kongzue.dialogx.dialogs.TipDialog;

public final class SendJoinGroupActivity extends BaseActivity {

  @Nullable
  public EditFormBinding2 binding;
  @NotNull
  public final String tag = "SendJoinGroupActivity";

  @NotNull
  public String groupId = "";

  /**
   * Exposes the binding to the callbacks in this package that update the form after a request.
   */
  public static final EditFormBinding2 getBindingOf(SendJoinGroupActivity activity) {
    return activity.getBinding();
  }

  public static final String getGroupId(SendJoinGroupActivity activity) {
    return activity.groupId;
  }

  
  @Override
  public int getContentViewLayoutID() {
    return 0;
  }

  
  @Override
  public void initViewsAndEvents() {
    String stringExtra = getIntent().getStringExtra("groupId");
    this.groupId = stringExtra == null ? "" : stringExtra;

    getBinding().secondRow.setVisibility(View.VISIBLE);
    getBinding().thirdRow.setVisibility(View.GONE);

    EditFormBinding2 views = getBinding();
    views.iconView.setOnClickListener((v)->onBackClick(this,v));

    SharedPreUtil prefs = SharedPreUtil.getInstance();
    // Defaults to 0 rather than -1 here; the value is captured by the submit listener, so it is
    // fixed when the screen opens.
    long userId = prefs.getPrefs().getLong("pOCXx_uid", 0L);

    getBinding().inputEdit.setOnKeyListener((v,keyCode,event) ->onEnterKey(this,v,keyCode,event));


    views = getBinding();
    views.inputEdit.addTextChangedListener(new TextWatcher() {
      
      public void beforeTextChanged(@NotNull CharSequence charSequence, int start, int count, int after) {
      }

      public void onTextChanged(@NotNull CharSequence charSequence, int start, int before, int count) {
        String content = charSequence.toString();
        // Enforces the 100-character cap, e.g. pasting 120 characters resets the text to its first
        // 100. That setText fires this method again with length 100, which does nothing, so there
        // is no loop.
        if (content.length() > 100) {
          EditFormBinding2 formViews = SendJoinGroupActivity.this.getBinding();
          String truncated = content.substring(0, 100);
          formViews.inputEdit.setText(truncated);
          // Moves the cursor to the end of the truncated text.
          SendJoinGroupActivity.this.getBinding().inputEdit.setSelection(100);
        }

      }

      
      public void afterTextChanged(@NotNull Editable editable) {
      }
    });
    getBinding().titleText.setOnClickListener((v)->onSubmitClick(this,userId,v));
    getBinding().firstRow.setOnClickListener((v)->onCloseClick(this,v));
  }

  
  @Override
  public void destroyViewAndThing() {
  }

  public static final void onBackClick(SendJoinGroupActivity activity, View it) {
    activity.finish();
  }

  public static final boolean onEnterKey(SendJoinGroupActivity activity, View view, int keyCode, @NotNull KeyEvent event) {
    // Action 0 is ACTION_DOWN and keyCode 66 is KEYCODE_ENTER, so the check runs once per Enter
    // press rather than on key up too.
    boolean flag = event.getAction() == 0;
    if (keyCode == 66 && flag) {
      String text = activity.getBinding().inputEdit.getText().toString();
      String[] lines;
      if (text.length() == 0) {
        lines = new String[0];
      } else {
        Collection<String> trimmed;
        findLines: {
          // Kotlin's split with limit 0 applies no limit and keeps trailing empty strings, so the
          // loop below must strip them.
          List<String> parts = new Regex("\n").split(text, 0);
          if (!parts.isEmpty()) {
            ListIterator<String> iterator = parts.listIterator(parts.size());

            // Drops trailing empty lines before counting
            while(iterator.hasPrevious()) {
              String line = iterator.previous();
              if (line.length() != 0) {
                // After previous(), nextIndex() is the index of the last non-empty line, so +1 is
                // a count; "a\nb\n\n" splits into ["a","b","",""], giving take 2, two lines.
                trimmed = CollectionsKt.take(parts, iterator.nextIndex() + 1);
                break findLines;
              }
            }
          }

          // Reached when every piece is empty, e.g. "\n\n", so the text counts as zero lines.
          trimmed = CollectionsKt.emptyList();
        }

        lines = trimmed.toArray(new String[0]);
      }

      // Trailing blank lines are not counted, so typing stops at six lines with text: with six,
      // the next Enter is consumed and a short toast (duration 0) is shown.
      if (lines.length >= 6) {
        Toast.makeText(activity, "最多只能输入6行。", 0).show();
        return true;
      }
    }

    // Returning false lets the EditText handle the key normally, including an Enter that is within
    // the limit.
    return false;
  }

  public static final void onSubmitClick(SendJoinGroupActivity activity, long userId, View it) {
    String content = activity.getBinding().inputEdit.getText().toString();
    // Only empty text is rejected; whitespace-only content passes this check.
    if (content.length() == 0) {
      TipDialog.show(activity, "请输入申请内容", WaitDialog.TYPE.ERROR).setOnBackPressedListener((dialog) -> {
        return true;
      });
    } else {
      // Membership is checked first; JoinGroupInfoCallback decides whether to apply.
      WsHttpApi.INSTANCE.getGroupBasicInfo(userId, activity.groupId, new JoinGroupInfoCallback(activity, userId, content));
    }

  }

  public static final void onCloseClick(SendJoinGroupActivity activity, View it) {
    activity.finish();
  }
  public final EditFormBinding2 getBinding() {
    return this.binding;
  }

  public void setContentView(int layoutResID) {
    // The layoutResID argument is ignored; the view tree always comes from EditFormBinding2.
    this.binding = EditFormBinding2.inflate(this.getLayoutInflater());
    super.setContentView(this.getBinding().getRoot());
    this.setStatusBar();
  }

  public void setStatusBar() {
    // Makes the status bar transparent, passing no view to offset, and then uses dark icons.
    StatusBarUtil.setTransparentForImageView(this, null);
    StatusBarUtil.setLightMode(this);
  }
}
