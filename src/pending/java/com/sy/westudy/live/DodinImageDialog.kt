package com.sy.westudy.live

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.kongzue.dialogx.interfaces.n_2

import s4.a_2

class DodinImageDialog(
    private val callback: () -> Unit,
) : n_2<a_2>(R.layout.dodin_image) {
    override fun onBind(dialog: a_2, v: View) {
        val tuizhu = v.findViewById<TextView>(R.id.tuizhu)
        // Looked up by a numeric resource id and cast to ImageView.
        val cuxuan = v.findViewById<ImageView>(2131362186)

        // Calls e1 only and never runs the callback.
        cuxuan.setOnClickListener {
            dialog.e1()
        }

        // Runs the callback before calling e1.
        tuizhu.setOnClickListener {
            callback.invoke()
            dialog.e1()
        }
    }
}
