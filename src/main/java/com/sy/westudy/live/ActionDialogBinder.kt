/*
 * Binds the dialog_is_vip layout into a DialogX CustomDialog: the close icon only dismisses, while
 * tv_one runs the supplied callback and then dismisses.
 */
package com.sy.westudy.live

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.kongzue.dialogx.interfaces.OnBindView
import com.sy.westudy.R
import com.kongzue.dialogx.dialogs.CustomDialog

class ActionDialogBinder(private val callback: () -> Unit) :
    OnBindView<CustomDialog>(R.layout.dialog_is_vip) {

    override fun onBind(dialog: CustomDialog, v: View) {
        val btnOne: TextView = v.findViewById(R.id.tv_one)
        val btnClose: ImageView = v.findViewById(R.id.iv_close)

        btnClose.setOnClickListener { dialog.dismiss() }

        // The callback comes before dismiss, so if it throws, the dialog stays open.
        btnOne.setOnClickListener {
            callback()
            dialog.dismiss()
        }
    }
}
