/*
 * Wires dialog_i_know_close so the supplied action runs only from the confirm text, never from the
 * close icon.
 */
package com.sy.westudy.live

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.kongzue.dialogx.interfaces.OnBindView
import com.sy.westudy.R
import com.kongzue.dialogx.dialogs.CustomDialog

// Binds the notice dialog: the close image dismisses, confirm runs the callback and dismisses.
class ImageCloseDialogBinder(
    private val callback: () -> Unit,
) : OnBindView<CustomDialog>(R.layout.dialog_i_know_close) {
    /**
     * Both ids must exist in that layout; a missing view makes these calls throw.
     */
    override fun onBind(dialog: CustomDialog, v: View) {
        val determine = v.findViewById<TextView>(R.id.IKonw)
        val noDetermine: ImageView = v.findViewById<ImageView>(R.id.IKnowClose)
        noDetermine.setOnClickListener { dialog.dismiss() }
        // The action runs before dismiss, so if it throws, the dialog stays open.
        determine.setOnClickListener {
            callback()
            dialog.dismiss()
        }
    }
}
