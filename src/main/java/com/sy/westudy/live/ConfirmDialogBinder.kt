/*
 * Two confirm-style binders for a DialogX CustomDialog that differ only in layout and view ids: a
 * cancel view just dismisses, and a confirm view runs the callback and then dismisses.
 */
package com.sy.westudy.live

import android.view.View
import android.widget.TextView
import com.kongzue.dialogx.interfaces.OnBindView
import com.sy.westudy.R
import com.kongzue.dialogx.dialogs.CustomDialog

/**
 * Uses dialog_vip_open, where tv_one confirms and tv_cancel declines.
 */
class ConfirmDialogBinder(private val callback: () -> Unit) :
    OnBindView<CustomDialog>(R.layout.dialog_vip_open) {

    override fun onBind(dialog: CustomDialog, v: View) {
        val btnOne: TextView = v.findViewById(R.id.tv_one)
        val btnCancel: TextView = v.findViewById(R.id.tv_cancel)

        btnCancel.setOnClickListener { dialog.dismiss() }

        btnOne.setOnClickListener {
            callback()
            dialog.dismiss()
        }
    }
}

/**
 * The callback runs only through tv_confirm, and always before dialog.dismiss(); tv_cancel calls dismiss
 * alone.
 */
class TitleConfirmDialogBinder(val callback: () -> Unit) :
    OnBindView<CustomDialog>(R.layout.dialog_common_with_title_dialog2) {

    override fun onBind(
        dialog: CustomDialog,
        v: View
    ) {
        // Both ids must exist in the layout; a missing view fails at this assignment with a
        // NullPointerException, because the declared type is non-null.
        val tvConfirm: TextView = v.findViewById(R.id.tv_confirm)
        val tvCancel: TextView = v.findViewById(R.id.tv_cancel)
        tvCancel.setOnClickListener { dialog.dismiss() }
        tvConfirm.setOnClickListener {
            callback()
            dialog.dismiss()
        }
    }
}
