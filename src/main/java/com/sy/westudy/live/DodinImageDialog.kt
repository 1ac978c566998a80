package com.sy.westudy.live

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.kongzue.dialogx.interfaces.OnBindView

import com.kongzue.dialogx.dialogs.BottomDialog
import com.sy.westudy.R

class DodinImageDialog(
    private val callback: () -> Unit,
) : OnBindView<BottomDialog>(R.layout.dodin_image) {
    override fun onBind(dialog: BottomDialog, v: View) {
        val tuizhu = v.findViewById<TextView>(R.id.tuizhu)
        // Looked up as chart_bar and cast to ImageView.
        val cuxuan = v.findViewById<ImageView>(R.id.chart_bar)

        // Calls dismiss only and never runs the callback.
        cuxuan.setOnClickListener {
            dialog.dismiss()
        }

        // Runs the callback before calling dismiss.
        tuizhu.setOnClickListener {
            callback.invoke()
            dialog.dismiss()
        }
    }
}
