/*
 * Edits a name passed in the "name" extra and returns it to the caller once the user is real-name
 * verified. The right header text acts as the confirm button and is enabled only while the field
 * is non-empty. Input stays on one line and is held to about 15 characters. Confirming while
 * unverified shows a ConfirmDialog whose callback opens identity verification instead.
 * initViewsAndEvents runs initViews before setupHeader, so the fields are assigned before the
 * listeners use them.
 */
package com.sy.westudy.activities;

import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.api2.LiveSpeakPermission;

import com.sy.westudy.R;
import com.sy.westudy.user.activity.IdentityVerificationActivityKt2;
import com.sy.westudy.widgets.ConfirmDialog;
import com.sy.westudy.widgets.CustomBaseHeader;

import com.jaeger.library.StatusBarUtil;

public class ChangeNameActivity extends BaseActivity {
    public CustomBaseHeader header;
    public EditText nameEdit;
    public TextView rightText;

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
        return R.layout.activity_change_name;
    }

    public final void setupHeader() {
        this.header.setHeaderClickListener(new CustomBaseHeader.HeaderClickListener() {
            public void leftClick() {
                ChangeNameActivity.this.finish();
            }

            public void rightClick() {
                // The name is returned only after refreshRealNameVerified reports true; otherwise
                // the user is prompted to verify.
                if (!LiveSpeakPermission.INSTANCE.refreshRealNameVerified()) {
                    ChangeNameActivity.this.startIdentityActivity();
                } else {
                    Intent resultIntent = new Intent();
                    resultIntent.putExtra("name", ChangeNameActivity.this.nameEdit.getText().toString());
                    // -1 is RESULT_OK.
                    ChangeNameActivity.this.setResult(-1, resultIntent);
                    ChangeNameActivity.this.finish();
                }

            }
        });
        // Keeps the confirm button in step with every edit, alongside the length watcher added in
        // initViews.
        this.nameEdit.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                String text = s.toString();
                ChangeNameActivity.this.updateConfirmButton(text);
            }
        });
    }

    public final void initViews() {
        this.header = (CustomBaseHeader)this.findViewById(R.id.header_change_name);
        this.rightText = this.header.getTvRight();
        this.nameEdit = (EditText)this.findViewById(R.id.edit_name);
        String currentName = this.getIntent().getStringExtra("name");
        // A missing extra starts the editor empty.
        if (currentName == null) {
            currentName = "";
        }

        // Pre-cuts the incoming name to 15 characters, so a 20-character name keeps its first 15.
        int maxLength = Math.min(15, currentName.length());
        currentName = currentName.substring(0, maxLength);
        this.nameEdit.setText(currentName);
        this.nameEdit.setSelection(currentName.length());
        this.updateConfirmButton(currentName);
        // isEnterKey consumes every Enter press, keeping the name on one line.
        this.nameEdit.setOnKeyListener((v, keyCode, event) -> this.isEnterKey(v, keyCode, event));
        this.nameEdit.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String text = s.toString();
                // Only text over 16 characters is cut back to 15, so typing a 17th character
                // leaves 15. setSelection(15) matches the new length, and any exception here is
                // swallowed.
                if (text.length() > 16) {
                    try {
                        ChangeNameActivity.this.nameEdit.setText(text.substring(0, 15));
                        ChangeNameActivity.this.nameEdit.setSelection(15);
                    } catch (Exception e) {
                    }
                }

            }

            public void afterTextChanged(Editable s) {
            }
        });
    }

    public final void updateConfirmButton(String text) {
        // Non-empty text colors the right header text and makes it clickable; empty text greys it
        // out and disables clicks.
        if (text.length() > 0) {
            this.rightText.setTextColor(this.getResources().getColor(R.color.name_confirm_enabled));
            this.rightText.setClickable(true);
        } else {
            this.rightText.setTextColor(Color.parseColor("#B3B1B1"));
            this.rightText.setClickable(false);
        }

    }

    private boolean isEnterKey(View v, int keyCode, KeyEvent event) {
        return keyCode == 66 && event.getAction() == 0;
    }

    @Override
    public void setStatusBar() {
        int activity_action_bar = this.getResources().getColor(R.color.white);
        StatusBarUtil.setColor(this, activity_action_bar, 0);
        StatusBarUtil.setLightMode(this);
    }

    public final void startIdentityActivity() {
        // Skips the dialog once the activity is finishing or destroyed.
        if (!this.isFinishing() && !this.isDestroyed()) {
            ConfirmDialog upgradeDialog = new ConfirmDialog();
            upgradeDialog.setForced(false);
            upgradeDialog.setCallback(() -> this.openIdentityVerification());
            upgradeDialog.show(this.getSupportFragmentManager(), "UpgradeDialog");
        }

    }

    private void openIdentityVerification() {
        // Opens identity verification with type "interaction"; this screen stays open underneath.
        Intent identityIntent = new Intent(this, IdentityVerificationActivityKt2.class);
        identityIntent.putExtra("type", "interaction");
        this.startActivity(identityIntent);
    }
}
