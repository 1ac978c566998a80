/*
 * Fills in the layout of a bottom dialog with a confirm text and a close icon and sets their click
 * handlers. The caller supplies only the action to run on confirm.
 */
package com.sy.westudy.live

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.kongzue.dialogx.interfaces.OnBindView
import com.sy.westudy.R
import com.kongzue.dialogx.dialogs.BottomDialog

/**
 * The callback runs only through tv_confirm, and always before dialog.dismiss(); iv_close calls dismiss
 * alone.
 */
class CloseDialogBinder(val callback: () -> Unit) :
    OnBindView<BottomDialog>(R.layout.dialog_common_with_title_dialog) {
    override fun onBind(
        dialog: BottomDialog,
        v: View
    ) {
        val tvConfirm: TextView = v.findViewById(R.id.tv_confirm)
        val close: ImageView = v.findViewById(R.id.iv_close)
        close.setOnClickListener { dialog.dismiss() }
        tvConfirm.setOnClickListener {
            // If callback throws, the dismiss() below is not reached and the dialog stays open.
            callback()
            dialog.dismiss()
        }
    }
}
