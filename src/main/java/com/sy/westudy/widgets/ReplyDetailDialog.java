/*
 * Shows a bottom-anchored sheet with one comment reply: the replier's avatar and a line of the
 * form name, full-width colon, content. The agree and menu sections appear only on request.
 * Callers call setReply, setListener and optionally showActions before the view is created, since
 * onCreateView reads these fields once. Delete, agree and report forward to ReplyActionListener
 * without dismissing; only cancel dismisses.
 */
package com.sy.westudy.widgets;

import android.app.Dialog;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.bumptech.glide.Glide;
import com.sy.westudy.R;
import com.sy.westudy.diary.bean.CommentBean;

import com.sy.westudy.widgets.OnViewClickListener;

public class ReplyDetailDialog extends DialogFragment {
    /**
     * The delete, agree and report handlers call it without a null check, so it must be set before
     * those buttons can be tapped.
     */
    private ReplyActionListener listener;
    /**
     * When null, the avatar and text keep whatever the layout defines.
     */
    private CommentBean reply;
    /**
     * Read only in onCreateView, so showActions has to be called before the view is built to take
     * effect.
     */
    private boolean actionsVisible = false;

    public interface ReplyActionListener{
        void onDeleteClick();
        void onAgreeClick();
        void onReportClick();
    }

    public void setReply(CommentBean reply) {
        this.reply = reply;
    }

    public void setListener(ReplyActionListener listener) {
        this.listener = listener;
    }

    public void showActions() {
        this.actionsVisible = true;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Dialog mDialog = getDialog();
        Window window = mDialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        Display dm = getActivity().getWindowManager().getDefaultDisplay();
        params.width = dm.getWidth();
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.CustomDialog);
    }



    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_reply_detail, container, false);
        ImageView avatar = view.findViewById(R.id.avatar);
        // The content view of the inflated layout (the decompiled code named the id through com.bun.miitmdid.R).
        TextView contentTv = view.findViewById(com.sy.westudy.R.id.content);
        if (reply != null) {
            Glide.with(view).load(reply.getReplyUserAvatarUrl()).into(avatar);
            // Joins the name and content with a full-width colon; for name A and content hi the
            // text reads A：hi.
            SpannableStringBuilder mSpannableString = new SpannableStringBuilder();
            mSpannableString.append(reply.getReplyUserName());
            mSpannableString.append("：");
            mSpannableString.append(reply.getReplyContent());
            contentTv.setText(mSpannableString);
        }

        // Only makes the sections visible; when actionsVisible is false they keep the visibility
        // set in the layout.
        if (actionsVisible) {
            view.findViewById(R.id.agree_layout).setVisibility(View.VISIBLE);
            view.findViewById(R.id.menu_layout).setVisibility(View.VISIBLE);
        }

        // Handlers are attached whether or not the action sections are shown.
        view.findViewById(R.id.delete).setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View v) {
                listener.onDeleteClick();
            }
        });

        view.findViewById(R.id.agree_layout).setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View v) {
                listener.onAgreeClick();
            }
        });

        view.findViewById(R.id.report).setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View v) {
                listener.onReportClick();
            }
        });


        // Cancel is the only button here that closes the dialog.
        view.findViewById(R.id.cancel).setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View v) {
                dismiss();
            }
        });
        return view;
    }

}
