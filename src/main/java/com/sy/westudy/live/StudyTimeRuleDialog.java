/*
 * Shows a modal dialog about the study-time rule. It builds a DialogX CustomDialog with a
 * translucent mask at 88% of screen width, inflates dialog_study_time_rule, sets its message to
 * the given text or a built-in fallback, and wires both the close icon and the confirm button to
 * dismiss it.
 */
package com.sy.westudy.live;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.kongzue.dialogx.interfaces.OnBindView;
import com.sy.westudy.R;

import app.api2.ScreenUtil;

import com.kongzue.dialogx.dialogs.CustomDialog;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.text.StringsKt;

public final class StudyTimeRuleDialog {
    @NotNull
    private static final String FALLBACK_MESSAGE = "连麦学习时长还未达到要求，暂时不能上麦。只有自己创建单人房上麦学习才能累计时长。";
    @NotNull
    public static final StudyTimeRuleDialog INSTANCE = new StudyTimeRuleDialog();

    private StudyTimeRuleDialog() {
    }

    public final void show(@NotNull final Context context, @Nullable final String str) {
        // Only Activity contexts are checked; any other Context goes straight on to build the
        // dialog.
        if (context instanceof Activity) {
            if (((Activity) context).isFinishing() || ((Activity) context).isDestroyed()) return;
        }
        final CustomDialog create = CustomDialog.build();
        // ARGB colour whose alpha byte 0x6D is 109 of 255, a black mask about 43% opaque.
        create.setMaskColor(Color.parseColor("#6D000000"));
        // The product is truncated by the int cast: a 1080-pixel-wide screen gives 950.4, so 950.
        create.setWidth((int) (ScreenUtil.getScreenWidth(context) * 0.88));
        create.setCustomView(new OnBindView<CustomDialog>(R.layout.dialog_study_time_rule) {
            @Override
            public void onBind(@NotNull final CustomDialog dialog, @NotNull final View v) {
                final TextView textView = (TextView) v.findViewById(R.id.tv_message);
                final ImageView imageView = (ImageView) v.findViewById(R.id.tv_dialog_close);
                final TextView textView2 = (TextView) v.findViewById(R.id.tv_confirm);
                final String s = str;
                // isBlank sends whitespace-only text to the fallback as well, so "  " shows the
                // default message just as null does.
                textView.setText((s == null || StringsKt.isBlank(s)) ? "连麦学习时长还未达到要求，暂时不能上麦。只有自己创建单人房上麦学习才能累计时长。" : str);
                // The close icon and the confirm button do the same thing; neither reports which
                // one was pressed.
                imageView.setOnClickListener(v1 -> dialog.dismiss());
                textView2.setOnClickListener(v1 -> dialog.dismiss());
            }
        });
        create.show();
    }
}
