/*
 * Binds the dialog_close layout for a CustomDialog: the cancel image only dismisses the dialog,
 * while the confirm text runs the given callback first.
 */
package com.sy.westudy.minor.home.Live

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.kongzue.dialogx.interfaces.OnBindView
import com.sy.westudy.R
import com.kongzue.dialogx.dialogs.CustomDialog

internal class CancelDialogBinder(private val callback: Function0<Unit>) :
    OnBindView<CustomDialog>(R.layout.dialog_close) {
    override fun onBind(dialog: CustomDialog, v: View) {
        // 确定按钮
        val end: TextView = v.findViewById(R.id.btn_end)
        // 取消按钮
        val btnCancel: ImageView = v.findViewById(R.id.btn_cancel)


        btnCancel.setOnClickListener {
            dialog.dismiss()
        }

        // The callback runs before dismiss is requested, while the dialog is still open.
        end.setOnClickListener {
            callback.invoke()
            dialog.dismiss()
        }
    }

}
