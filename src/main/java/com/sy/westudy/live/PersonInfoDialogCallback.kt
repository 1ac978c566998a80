/*
 * Fills a DialogX custom dialog, inflated from item_icons, that explains why the user may not join
 * the mic. The reason message always goes into nickName, and the close icon always dismisses. The
 * reason code then picks the layout and the action button. Codes that need a follow-up step
 * dismiss the dialog and then open a face-check or identity screen, while the listed codes without
 * one only close it.
 */
package com.sy.westudy.live

import android.content.Intent
import android.graphics.Color
import android.view.View
import app.binding.ItemIconsBinding
import com.kongzue.dialogx.interfaces.OnBindView
import com.sy.westudy.R
import com.sy.westudy.user.activity.FaceRecognitionAlertActivity
import com.sy.westudy.user.activity.IdentityVerificationActivityKt2
import com.sy.westudy.user.bean.LivePermissionReasonCode
import com.kongzue.dialogx.dialogs.CustomDialog

/**
 * thisAct is the Intent context and activity starts the screen, and both have the same type.
 */
class PersonInfoDialogCallback(
    private val reasonMsg: String,
    private val reasonCode: LivePermissionReasonCode,
    private val thisAct: OpenVideoActivityNewUIKotlin,
    private val activity: OpenVideoActivityNewUIKotlin
) : OnBindView<CustomDialog>(R.layout.item_icons) {

    override fun onBind(dialog: CustomDialog, v: View) {
        val viewBinding = ItemIconsBinding.bind(v)
        viewBinding.icon.setOnClickListener { dialog.dismiss() }
        viewBinding.nickName.text = reasonMsg

        // Any code not listed falls to the empty else branch, which leaves the inflated layout as
        // it is and sets no listener on the task button.
        when (reasonCode) {
            // The under-16, consent and risk branches share the rounded background and swap
            // menuMiddle for menuRight. Only this branch also shows markText.
            LivePermissionReasonCode.UNDER_16 -> {
                viewBinding.menuLayout
                    .setBackgroundResource(R.drawable.shape_bg_white_20dp_20dp_20dp_20dp)
                viewBinding.menuMiddle.visibility = View.GONE
                viewBinding.menuRight.visibility = View.VISIBLE
                viewBinding.markText.visibility = View.VISIBLE
                viewBinding.markText.text = "未满16周岁暂不支持上麦"
                viewBinding.task.text = "继续学习"
                viewBinding.task.setOnClickListener { dialog.dismiss() }
            }

            LivePermissionReasonCode.CONSENT_REQUIRED -> {
                viewBinding.menuLayout
                    .setBackgroundResource(R.drawable.shape_bg_white_20dp_20dp_20dp_20dp)
                viewBinding.menuMiddle.visibility = View.GONE
                viewBinding.menuRight.visibility = View.VISIBLE
                viewBinding.task.text = "知道了"
                viewBinding.task.setOnClickListener { dialog.dismiss() }
            }

            LivePermissionReasonCode.RISK_USER -> {
                viewBinding.menuLayout
                    .setBackgroundResource(R.drawable.shape_bg_white_20dp_20dp_20dp_20dp)
                viewBinding.menuMiddle.visibility = View.GONE
                viewBinding.menuRight.visibility = View.VISIBLE
                viewBinding.task.text = "知道了"
                viewBinding.task.setOnClickListener { dialog.dismiss() }
            }

            // Unlike the three branches above, this one reveals menuLeft instead of menuRight and
            // darkens the message text.
            LivePermissionReasonCode.FACE_REVIEWING -> {
                // Reviewing, UI changes specific to this scenario
                viewBinding.menuLayout
                    .setBackgroundResource(R.drawable.shape_bg_white_20dp_20dp_20dp_20dp)
                viewBinding.menuMiddle.visibility = View.GONE
                viewBinding.menuLeft.visibility = View.VISIBLE
                viewBinding.nickName.setTextColor(Color.parseColor("#534f54"))
                viewBinding.task.text = "知道了"
                viewBinding.task.setOnClickListener { dialog.dismiss() }
            }

            // This branch and the real-name branch change only the button, so the layout keeps its
            // default visibility and background.
            LivePermissionReasonCode.FACE_NOT_VERIFIED -> {
                // UI adjustments for FACE_NOT_VERIFIED
                viewBinding.task.text = "立即核验"
                viewBinding.task.setOnClickListener {
                    // The dialog is closed before the face-check screen starts, so it is not left
                    // open behind that screen. The type extra tells that screen the check comes
                    // from live.
                    dialog.dismiss()
                    val intent = Intent(
                        thisAct,
                        FaceRecognitionAlertActivity::class.java
                    )
                    intent.putExtra("type", "live")
                    activity.startActivity(intent)
                }
            }

            LivePermissionReasonCode.NOT_REAL_NAME -> {
                // UI adjustments for NOT_REAL_NAME
                viewBinding.task.text = "立即认证"
                viewBinding.task.setOnClickListener {
                    // Same order as the face-check branch, but the identity screen is started with
                    // no extras.
                    dialog.dismiss()
                    val intent = Intent(
                        thisAct,
                        IdentityVerificationActivityKt2::class.java
                    )
                    activity.startActivity(intent)
                }
            }
            else -> {}
        }
    }
}
