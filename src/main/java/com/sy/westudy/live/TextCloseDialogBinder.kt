/*
 * Same click wiring as the close-icon binder, but over dialog_i_know_cancel with a Cancel text
 * button.
 */
package com.sy.westudy.live

import android.view.View
import android.widget.TextView
import com.kongzue.dialogx.interfaces.OnBindView
import com.sy.westudy.R
import com.kongzue.dialogx.dialogs.CustomDialog

// Binds the confirm dialog: cancel dismisses, confirm runs the callback and dismisses.
class TextCloseDialogBinder(
    private val callback: () -> Unit,
) : OnBindView<CustomDialog>(R.layout.dialog_i_know_cancel) {
    /**
     * IKonw and Cancel must both be TextViews in that layout, or these calls throw.
     */
    override fun onBind(dialog: CustomDialog, v: View) {
        val determine = v.findViewById<TextView>(R.id.IKonw)
        val noDetermine: TextView = v.findViewById<TextView>(R.id.Cancel)
        noDetermine.setOnClickListener { dialog.dismiss() }
        // An exception in the action skips dismiss and leaves the dialog open.
        determine.setOnClickListener {
            callback()
            dialog.dismiss()
        }
    }
}
