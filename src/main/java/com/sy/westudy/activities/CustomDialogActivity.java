/*
 * Dialog-styled screen that shows a finished focus session's length from the countDownMin extra,
 * and closes through CloseClickListener.
 */
package com.sy.westudy.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import com.sy.westudy.R;

public class CustomDialogActivity extends AppCompatActivity {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = this.getIntent();
        int type = intent.getIntExtra("type", 1);
        // type defaults to 1; any other value sets no content, leaving the screen empty.
        if (type == 1) {
            this.setContentView(R.layout.activity_custom_dialog);
            int countDownMin = intent.getIntExtra("countDownMin", 0);
            TextView codeView = (TextView)this.findViewById(R.id.notice);
            // From 60 minutes up, the length is split into hours and minutes, so 125 shows 2 hours
            // 5 minutes; below 60, only minutes are shown.
            if (countDownMin >= 60) {
                int hour = countDownMin / 60;
                int min = countDownMin % 60;
                codeView.setText("本次专注时长" + hour + "小时" + min + "分钟");
            } else {
                codeView.setText("本次专注时长" + countDownMin + "分钟");
            }
            TextView closeTextView = (TextView)this.findViewById(R.id.ok);
            closeTextView.setOnClickListener(new CloseClickListener(this));
        }

    }
}
