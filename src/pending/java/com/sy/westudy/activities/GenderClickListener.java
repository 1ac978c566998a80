package com.sy.westudy.activities;

import android.view.View;

import j1.c;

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
        // The list order must match the mSex codes, 0 男 and 1 女, because GenderSelectListener
        // stores the chosen index as mSex. If the shown text matches neither, indexOf gives -1.
        List<String> gender = new ArrayList<>();
        gender.add("男");
        gender.add("女");
        c pvOptions = new f1.a_2(
                activity, new GenderSelectListener(this, gender))
                .b(gender.indexOf(activity.tvSex.getText().toString())).a();//设置默认选中性别
        pvOptions.B(gender);
        pvOptions.u();
    }
}
