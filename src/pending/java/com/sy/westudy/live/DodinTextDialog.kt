package com.sy.westudy.live

import android.view.View
import android.widget.TextView

import com.kongzue.dialogx.interfaces.n_2

import s4.g_2

class DodinTextDialog(
    private val callback: () -> Unit,
) : n_2<g_2>(R.layout.dodin_text) {
    override fun onBind(dialog: g_2, v: View) {
        val tuizhu = v.findViewById<TextView>(R.id.tuizhu)
        val cuxuan = v.findViewById<TextView>(R.id.cuxuan)

        // This button calls S0 only and never runs the callback.
        cuxuan.setOnClickListener {
            dialog.S0()
        }

        // Runs the callback first, then calls S0, matching the other button's final step.
        tuizhu.setOnClickListener {
            callback.invoke()
            dialog.S0()
        }
    }
}
