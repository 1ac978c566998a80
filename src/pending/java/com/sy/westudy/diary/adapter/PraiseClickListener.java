/*
 * Forwards a like tap on a diary to the adapter's item listener, passing the diary id and the row
 * position captured at construction.
 */
package com.sy.westudy.diary.adapter;

import android.view.View;

import com.sy.westudy.diary.bean.DiaryBean;

class PraiseClickListener implements View.OnClickListener {
    private final DiaryListAdapter adapter;
    private final DiaryBean bean;
    private final int position;

    PraiseClickListener(DiaryListAdapter adapter, DiaryBean bean, int position) {
        this.adapter = adapter;
        this.bean = bean;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Nothing changes locally here, so any update to the praise state is left to the adapter's
        // item listener.
        DiaryListAdapter.getItemListener(adapter).onPraiseClick(bean.getId(), position);
    }
}
