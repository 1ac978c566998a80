/*
 * Binds the dialog_confirm2 layout for a CustomDialog as a two-button confirmation. Cancel only
 * dismisses the dialog, while confirm runs the callback and then dismisses it.
 */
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
        // dialog_confirm2 also holds the profile's change-background buttons: this dialog shows its own two
        v.findViewById<View>(R.id.confirm_btn).visibility = View.GONE
        v.findViewById<View>(R.id.cancel_btn2).visibility = View.GONE
        // Both buttons are set visible here rather than left at whatever visibility the layout
        // gives them.
        end.visibility = View.VISIBLE
        cnl.visibility = View.VISIBLE

        cnl.setOnClickListener { dialog.dismiss() }

        end.setOnClickListener {
            callback.invoke()
            dialog.dismiss()
        }
    }

}
