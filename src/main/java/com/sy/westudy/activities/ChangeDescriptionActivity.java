/*
 * Edits a description passed in the "description" extra and hands it back to the caller. The right
 * header action returns the text with RESULT_OK, and the left one just closes the screen. While
 * editing, text is cut to 100 characters, and Enter is refused once the text already has four
 * lines.
 */
package com.sy.westudy.activities;

import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.sy.westudy.R;
import com.sy.westudy.widgets.CustomBaseHeader;

import com.jaeger.library.StatusBarUtil;

public class ChangeDescriptionActivity extends BaseActivity {
    public CustomBaseHeader header;
    public EditText descriptionEdit;

    @Override
    public void initViewsAndEvents() {
        this.initViews();
        this.setupHeader();
    }

    @Override
    public void destroyViewAndThing() {
    }

    @Override
    public int getContentViewLayoutID() {
        return R.layout.activity_change_description;
    }

    public final void setupHeader() {
        this.header.setHeaderClickListener(new CustomBaseHeader.HeaderClickListener() {
            public void leftClick() {
                // Finishes without setting a result, so the caller receives RESULT_CANCELED.
                ChangeDescriptionActivity.this.finish();
            }

            public void rightClick() {
                Intent resultIntent = new Intent();
                resultIntent.putExtra("description", ChangeDescriptionActivity.this.descriptionEdit.getText().toString());
                // -1 is RESULT_OK; the edited text goes back under the same key it arrived with.
                ChangeDescriptionActivity.this.setResult(-1, resultIntent);
                ChangeDescriptionActivity.this.finish();
            }
        });
    }

    public final void initViews() {
        this.header = (CustomBaseHeader)this.findViewById(R.id.header_change_name);
        this.header.getTvRight().setTextColor(Color.parseColor("#000000"));
        this.descriptionEdit = (EditText)this.findViewById(R.id.edit_description);
        String currentDescription = this.getIntent().getStringExtra("description");
        this.descriptionEdit.setText(currentDescription);
        // Places the cursor after the existing text.
        this.descriptionEdit.setSelection(currentDescription.length());
        this.descriptionEdit.setOnKeyListener((v, keyCode, event) -> this.limitLineBreaks(v, keyCode, event));
        this.descriptionEdit.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Setting text here re-enters this watcher once with 100 characters, which passes the
            // check. For example, a paste reaching 103 characters is cut to the first 100, with
            // the cursor at the end.
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String text = s.toString();
                if (text.length() > 100) {
                    ChangeDescriptionActivity.this.descriptionEdit.setText(text.substring(0, 100));
                    ChangeDescriptionActivity.this.descriptionEdit.setSelection(100);
                }

            }

            public void afterTextChanged(Editable s) {
            }
        });
    }

    private boolean limitLineBreaks(View v, int keyCode, KeyEvent event) {
        // 66 is KEYCODE_ENTER and 0 is ACTION_DOWN; returning true consumes the key, so no fifth
        // line is started.
        if (keyCode == 66 && event.getAction() == 0) {
            String text = String.valueOf(this.descriptionEdit.getText());
            // String.split drops trailing empty strings, so text ending in blank lines counts only
            // up to its last non-empty line.
            int lineCount = text.isEmpty() ? 0 : text.split("\n").length;
            if (lineCount >= 4) {
                Toast.makeText(this, "最多只能输入4行。", 0).show();
                return true;
            }
        }

        return false;
    }

    @Override
    public void setStatusBar() {
        int activity_action_bar = this.getResources().getColor(R.color.white);
        StatusBarUtil.setColor(this, activity_action_bar, 0);
        StatusBarUtil.setLightMode(this);
    }
}
