package com.sy.westudy.minor.home.Live

import android.view.View
import android.widget.TextView
import com.kongzue.dialogx.interfaces.OnBindView
import com.sy.westudy.R
import com.kongzue.dialogx.dialogs.CustomDialog

internal class ConfirmDialogBinder(private val callback: Function0<Unit>) :
    OnBindView<CustomDialog>(R.layout.dialog_confirm2) {
    override fun onBind(dialog: CustomDialog, v: View) {
        // 确定按钮
        val end: TextView = v.findViewById(R.id.btn_end)
        val cnl: TextView = v.findViewById(R.id.btn_cnl)

        cnl.setOnClickListener { dialog.dismiss() }

        // The callback runs before dismissal. Cancel dismisses without calling it.
        end.setOnClickListener {
            callback.invoke()
            dialog.dismiss()
        }
    }

}
