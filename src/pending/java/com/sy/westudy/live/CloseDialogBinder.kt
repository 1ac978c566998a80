package com.sy.westudy.live

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.kongzue.dialogx.interfaces.OnBindView
import com.sy.westudy.R
import t4.a_2

/**
 * The callback runs only through tv_confirm, and always before dialog.e1(); iv_close calls e1
 * alone.
 */
class CloseDialogBinder(val callback: () -> Unit) :
    OnBindView<a_2>(R.layout.dialog_common_with_title_dialog) {
    override fun onBind(
        dialog: a_2,
        v: View
    ) {
        val tvConfirm: TextView = v.findViewById(R.id.tv_confirm)
        val close: ImageView = v.findViewById(R.id.iv_close)
        close.setOnClickListener { dialog.e1() }
        tvConfirm.setOnClickListener {
            callback()
            dialog.e1()
        }
    }
}
