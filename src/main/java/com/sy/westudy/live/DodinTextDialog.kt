package com.sy.westudy.live

import android.view.View
import android.widget.TextView

import com.kongzue.dialogx.interfaces.OnBindView

import com.kongzue.dialogx.dialogs.CustomDialog
import com.sy.westudy.R

class DodinTextDialog(
    private val callback: () -> Unit,
) : OnBindView<CustomDialog>(R.layout.dodin_text) {
    override fun onBind(dialog: CustomDialog, v: View) {
        val tuizhu = v.findViewById<TextView>(R.id.tuizhu)
        val cuxuan = v.findViewById<TextView>(R.id.cuxuan)

        // This button calls dismiss only and never runs the callback.
        cuxuan.setOnClickListener {
            dialog.dismiss()
        }

        // Runs the callback first, then calls dismiss, matching the other button's final step.
        tuizhu.setOnClickListener {
            callback.invoke()
            dialog.dismiss()
        }
    }
}
