/*
 * Shows a one-column picker with 男 at index 0 and 女 at index 1, preselected on the label currently
 * in tvSex. The choice is handled by GenderSelectListener, which writes the index back as mSex.
 */
package com.sy.westudy.activities;

import android.view.View;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.view.OptionsPickerView;

import java.util.ArrayList;
import java.util.List;

public class GenderClickListener implements View.OnClickListener {
    public final EditPersonInfoActivity activity;

    public GenderClickListener(EditPersonInfoActivity activity) {
        this.activity = activity;
    }

    /**
     * 性别点击事件处理
     */
    @Override
    public void onClick(View view) {
        // List order carries meaning: the picked index is stored as mSex, where 0 is male and 1 is
        // female.
        List<String> gender = new ArrayList<>();
        gender.add("男");
        gender.add("女");
        OptionsPickerView pvOptions = new OptionsPickerBuilder(
                activity, new GenderSelectListener(this, gender))
                .setSelectOptions(gender.indexOf(activity.tvSex.getText().toString())).build();//设置默认选中性别
        pvOptions.setPicker(gender);
        pvOptions.show();
    }
}
