/*
 * Same author check as the article handler, but with the dynamic-post title and
 * DynamicDeleteConfirmListener. The author gets a confirmation dialog sized to the screen, and
 * confirming deletes the bean's entry. Other users get the poster's user card, anchored on
 * imageView.
 */
package com.sy.westudy.diary.activity;

import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.sy.westudy.diary.bean.DiaryBean;
import com.sy.westudy.widgets.CommonConfirmDialog;

import com.sy.westudy.widgets.OnViewClickListener;

public class DynamicDeleteOrProfileClickListener extends OnViewClickListener {

    public final DiaryDetailActivity activity;
    public final DiaryBean bean;
    public final ImageView imageView;

    public DynamicDeleteOrProfileClickListener(DiaryDetailActivity activity, DiaryBean bean, ImageView imageView) {
        this.activity = activity;
        this.bean = bean;
        this.imageView = imageView;
    }

    @Override
    public void onViewClick(View v) {
        if(bean.isAuthor()){    //this diary was my own
            CommonConfirmDialog dialog = new CommonConfirmDialog(activity);
            dialog.setTitleText("确定要删除该条学习动态吗？");
            dialog.setConfirmListener(new DynamicDeleteConfirmListener(this));
            dialog.show();
            //set width for the dialog
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            // The width is 80% of the display width, cast to int so the fraction is dropped (720
            // px gives 576). It is written back after show() into the shown dialog's window
            // attributes.
            lp.width = (int) ((activity.getWindowManager().getDefaultDisplay().getWidth()) * 0.8d);
            dialog.getWindow().setAttributes(lp);
        }
        else{   //this diary was sent by other person
            DiaryDetailActivity.showUserCardFor(activity, imageView, bean.getUserId());
        }
    }
}
