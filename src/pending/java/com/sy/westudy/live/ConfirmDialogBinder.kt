package com.sy.westudy.live

import android.view.View
import android.widget.TextView
import com.kongzue.dialogx.interfaces.OnBindView
import com.sy.westudy.R
import dialogs.CustomDialog2

class ConfirmDialogBinder(private val callback: () -> Unit) :
    OnBindView<CustomDialog2>(R.layout.dialog_vip_open) {

    override fun onBind(dialog: CustomDialog2, v: View) {
        val btnOne: TextView = v.findViewById(R.id.tv_one)
        val btnCancel: TextView = v.findViewById(R.id.tv_cancel)

        btnCancel.setOnClickListener { dialog.dismiss() }

        // The callback runs before dismissing, so if it throws the dialog stays open. Cancel only
        // dismisses.
        btnOne.setOnClickListener {
            callback()
            dialog.dismiss()
        }
    }
}
