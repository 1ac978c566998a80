/*
 * Shows a bottom sheet for a diary or a comment, with a close action and a share action. Callers
 * configure it through the setters before showing it. onCreate reads the stored user id,
 * onCreateView builds the view from the current type and wires the close and share views to
 * DiaryShareCloseListener and DiaryShareShareListener, and onActivityCreated sizes the window.
 * Those listeners reach the dialog through its fields and the static getListener accessor.
 */
package com.sy.westudy.widgets;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.sina.weibo.sdk.share.WbShareHandler;
import com.sy.westudy.R;
import com.sy.westudy.diary.bean.CommentBean;
import com.sy.westudy.diary.bean.DiaryBean;
import com.sy.westudy.utils.SharedPreUtil;

import com.tencent.tauth.IUiListener;

public class DiaryShareBottomFuncDialog extends DialogFragment {
    public WbShareHandler shareHandler;
    public boolean sharing = false;
    /**
     * Target kind from setTarget; the value 3 hides the share view.
     */
    public int type;
    public DiaryBean diary;
    public CommentBean comment;
    public IUiListener presenter;
    public long userId;
    public DiaryShareListener listener;
    public int style = 1;

    public DiaryShareBottomFuncDialog() {
    }

    public static DiaryShareListener getListener(DiaryShareBottomFuncDialog dialog) {
        return dialog.listener;
    }

    /**
     * Must run before the view is created, since onCreateView reads type only once.
     */
    public void setTarget(int type, DiaryBean diary, CommentBean comment) {
        this.type = type;
        this.diary = diary;
        this.comment = comment;
    }

    public void setPresenter(IUiListener presenter) {
        this.presenter = presenter;
    }

    public void setListener(DiaryShareListener listener) {
        this.listener = listener;
    }

    public void setShareHandler(WbShareHandler shareHandler) {
        this.shareHandler = shareHandler;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        // The window spans the display width and 30 percent of its height, truncated: a 2000 pixel
        // tall display gives 600.
        params.height = (int) (getActivity().getWindowManager().getDefaultDisplay().getHeight() * 0.3);

        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.AppTheme_Base_Dialog);
        // Falls back to -1 when no id is stored under the key.
        userId = SharedPreUtil.getInstance().getPrefs().getLong("pOCXx_uid", -1L);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public @Nullable
    View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_diary_bottom_share, container, false);
        View shareLayout = view.findViewById(R.id.share);
        // The share view still gets its listener when hidden; a gone view simply receives no
        // clicks.
        if (type == 3) {
            shareLayout.setVisibility(View.GONE);
        }
        view.findViewById(R.id.close).setOnClickListener(new DiaryShareCloseListener(this));
        shareLayout.setOnClickListener(new DiaryShareShareListener(this));
        return view;
    }

    public interface DiaryShareListener {
        void onShare();
    }
}
