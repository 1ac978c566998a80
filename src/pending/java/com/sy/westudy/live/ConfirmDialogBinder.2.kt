package com.sy.westudy.live

import android.view.View
import android.widget.TextView
import com.kongzue.dialogx.interfaces.OnBindView
import com.sy.westudy.R
import t4.h_2

/**
 * The callback runs only through tv_confirm, and always before dialog.S0(); tv_cancel calls S0
 * alone.
 */
class ConfirmDialogBinder(val callback: () -> Unit) :
    OnBindView<h_2>(R.layout.dialog_common_with_title_dialog2) {

    override fun onBind(
        dialog: h_2,
        v: View
    ) {
        val tvConfirm: TextView = v.findViewById(R.id.tv_confirm)
        val tvCancel: TextView = v.findViewById(R.id.tv_cancel)
        tvCancel.setOnClickListener { dialog.S0() }
        tvConfirm.setOnClickListener {
            callback()
            dialog.S0()
        }
    }
}
