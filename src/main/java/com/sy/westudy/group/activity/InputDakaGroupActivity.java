/*
 * Lets the user edit one text field of a group, chosen by the integer "type" extra: type 1 is a
 * single-line name editor capped at 10 characters, and type 2 is a multi-line introduction editor
 * capped at 500. initViewsAndEvents delegates to init(). init() wires the header, reads the stored
 * user id and the intent extras, then sets up the layout, the length filter and a live "n/max"
 * counter for the chosen type. The header's right text becomes the save control, handled by an
 * InputSaveClickListener that holds this activity. Any other type value matches no case, so the
 * views stay as the layout defines them.
 */
package com.sy.westudy.group.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sy.westudy.R;
import com.sy.westudy.activities.BaseActivity;
import com.sy.westudy.utils.SharedPreUtil;
import com.sy.westudy.widgets.CustomBaseHeader;

import com.jaeger.library.StatusBarUtil;

/*
 * 编辑打卡群
 * */

public class InputDakaGroupActivity extends BaseActivity {
    /**
     * Views and extras are filled in by init(); InputSaveClickListener reads contentEdit and type
     * through the static accessors below.
     */
    public EditText contentEdit;
    public View editLayout;
    public TextView hintView;
    public View nameLayout;

    /**
     * Stays -1 when no "pOCXx_uid" value has been stored.
     */
    public long userId;
    public String groupId;
    /**
     * Defaults to -1 when the extra is missing, which matches neither switch case.
     */
    public int type;
    /**
     * Shows the live "length/max" text that the type-specific TextWatcher keeps updated.
     */
    public TextView counterView;

    @Override
    public int getContentViewLayoutID() {
        return R.layout.activity_input_daka_group;
    }

    @Override
    public void initViewsAndEvents() {
        init();
    }

    @Override
    public void destroyViewAndThing() {

    }

    @Override
    public void setStatusBar() {
        // Tints the status bar light cyan with alpha 0, then switches to dark status bar icons so
        // they stay readable on the light colour.
        StatusBarUtil.setColor(this,getResources().getColor(R.color.lightCyan),0);
        StatusBarUtil.setLightMode(this);
    }

    @SuppressLint("SetTextI18n")
    public final void init() {
        CustomBaseHeader header =findViewById(R.id.header);

        header.setHeaderClickListener(new CustomBaseHeader.HeaderClickListener() {
            @Override
            public void leftClick() {
                // The left header button only closes the screen and discards any edit.
                finish();
            }

            @Override
            public void rightClick() {
                // No action needed for right click in this implementation
            }
        });

        // 获取用户ID
        userId = SharedPreUtil.getInstance().getPrefs().getLong("pOCXx_uid", -1L);

        // The right header text acts as the save button, recoloured blue so it looks tappable.
        TextView tvRightSetting = header.getTvRight();
        tvRightSetting.setTextColor(getResources().getColor(R.color.app_blue));
        tvRightSetting.setOnClickListener(new InputSaveClickListener(this));

        contentEdit=findViewById(R.id.et_content);
        hintView=findViewById(R.id.tv_hint);
        editLayout=findViewById(R.id.edit_layout);
        counterView=findViewById(R.id.tv_counter);
        nameLayout=findViewById(R.id.ll_content_name);

        Intent intentData =getIntent();
        // The type value picks the editor set up by the switch below.
        type=intentData.getIntExtra("type",-1);
        groupId=intentData.getStringExtra("groupId");
        // Holds the current value to prefill, so the user edits rather than retypes it.
        String content=intentData.getStringExtra("content");

        switch (type){
            case 1:
                nameLayout.setVisibility(View.VISIBLE);
                hintView.setVisibility(View.GONE);
                editLayout.setVisibility(View.VISIBLE);
                // Keeps the group name on a single line, unlike the multi-line introduction in
                // case 2.
                contentEdit.setMaxLines(1);
                header.setHeaderTitle("编辑群名称");
                contentEdit.setHint("请输入群名称");
                //最多支持10个字
                contentEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
                // The watcher is added before setText below, so prefilling also fires
                // afterTextChanged and the counter starts correct, e.g. "学习群" shows "3/10"
                // immediately.
                contentEdit.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        String content=editable.toString();
                        // length() counts UTF-16 chars, the same unit LengthFilter limits, so this
                        // never reads above "10/10".
                        counterView.setText(content.length()+"/10");
                    }
                });

                // Set after the filter is installed, so prefilled text longer than 10 characters
                // is cut to 10.
                contentEdit.setText(content);
                break;

            case 2:
                header.setHeaderTitle("编辑群简介");
                nameLayout.setVisibility(View.GONE);
                hintView.setVisibility(View.GONE);
                editLayout.setVisibility(View.VISIBLE);
                // Gives the introduction at least four visible lines, without limiting how many
                // lines can be typed.
                contentEdit.setMinLines(4);
                contentEdit.setHint("群主很懒，什么都没有写哦！");
                //最多支持500字
                contentEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(500)});
                contentEdit.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        String content=editable.toString();
                        // For example, a 37-character introduction shows "37/500".
                        counterView.setText(content.length()+"/500");
                    }
                });

                // As in case 1, the watcher is already attached, so the counter reflects the
                // prefilled introduction.
                contentEdit.setText(content);
                break;
        }
    }

    /**
     * The static accessors let InputSaveClickListener read the fields from outside the activity.
     */
    public static EditText getContentEdit(InputDakaGroupActivity activity) {
        return activity.contentEdit;
    }

    public static int getType(InputDakaGroupActivity activity) {
        return activity.type;
    }

    public static TextView getCounterView(InputDakaGroupActivity activity) {
        return activity.counterView;
    }
}
