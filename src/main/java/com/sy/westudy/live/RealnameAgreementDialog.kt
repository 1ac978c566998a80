/*
 * Shows a bottom sheet that cannot be cancelled, with the verified name, ID number and optional
 * address, and an agree button that unlocks only after a three-second countdown. Two locals of
 * show, timer and agreed, are shared by the bind callback and the lifecycle callback. onBind
 * creates and starts the timer, and onDismiss cancels it. onDismiss also calls onCancel unless the
 * agree button has already set agreed. The close icon and the skip button dismiss without setting
 * agreed, so they lead to onCancel.
 */
package com.sy.westudy.live

import android.annotation.SuppressLint
import android.content.Context
import android.os.CountDownTimer
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.kongzue.dialogx.interfaces.OnBindView
import com.kongzue.dialogx.interfaces.DialogLifecycleCallback
import com.sy.westudy.R
import com.sy.westudy.user.bean.BindingIdcardBean
import com.kongzue.dialogx.dialogs.BottomDialog
import com.kongzue.dialogx.dialogs.WaitDialog

/**
 * Every call to show builds a new dialog with its own timer and agreed flag, so two showings share
 * no state.
 */
object RealnameAgreementDialog {

    /** 倒计时总时长（毫秒）。 */
    private const val FULL_COUNTDOWN_MS = 3_000L

    /** 取 `colorSurface` 作为对话框背景。失败返回 null，走主题默认。 */
    private fun resolveBackgroundColor(context: Context): Int? {
        val tv = TypedValue()
        // With resolveRefs true, references are followed and tv.data holds the value. If the theme
        // lacks colorSurface, the call returns false and null leaves the dialog's default
        // background.
        return if (context.theme.resolveAttribute(com.google.android.material.R.attr.colorSurface, tv, true)) tv.data else null
    }

    /**
     * 弹出「实名认证协议」对话框。
     *
     * @param context 用于取主题背景色。
     * @param result  实名认证成功后的身份信息，姓名 / 证件号 / 地址显示用。
     * @param scene   调用场景，决定取消按钮的文案。
     * @param onAgree 用户点「同意并继续」后回调。
     * @param onCancel 对话框在未同意的情况下关闭时回调；默认为空实现。
     * @param hideLoading 为 true 时在弹出前先关闭加载弹窗，默认 false。
     */
    fun show(
        context: Context,
        result: BindingIdcardBean,
        scene: Scene,
        onAgree: () -> Unit,
        onCancel: () -> Unit = {},
        hideLoading: Boolean = false,
    ) {
        // Lets a caller that showed a WaitDialog move straight to this sheet in one call.
        if (hideLoading) {
            WaitDialog.dismiss()
        }
        // Declared outside the dialog so that onBind, which creates the timer, and onDismiss,
        // which cancels it, reach the same instance. It stays null until onBind runs, so an
        // earlier dismiss cancels nothing.
        var timer: CountDownTimer? = null
        // Set only by the agree button, and read by onDismiss to tell an agreement from any other
        // close.
        var agreed = false

        BottomDialog.build().apply {
            // Not cancelable, so in the code shown only the close icon, the skip button and the
            // agree button dismiss it.
            setCancelable(false)
            setAllowInterceptTouch(false)
            setDialogLifecycleCallback(object : DialogLifecycleCallback<BottomDialog>() {
                override fun onDismiss(dialog: BottomDialog?) {
                    // Stops onTick and onFinish from writing to the confirm view once the sheet is
                    // gone.
                    timer?.cancel()
                    // After the close icon or the skip button, agreed is still false and onCancel
                    // runs. After the agree button it is true and only onAgree runs.
                    if (!agreed) onCancel()
                }
            })
        }.let { dialog ->
            resolveBackgroundColor(context)?.let(dialog::setBackgroundColor)
            // onBind runs once the custom layout is inflated, and only then do the timer and the
            // button listeners exist.
            dialog.setCustomView(object : OnBindView<BottomDialog>(R.layout.custom_realname_popup) {
                /** 绑定身份字段、关闭 / 取消按钮，以及「同意并继续」倒计时按钮。 */
                @SuppressLint("SetTextI18n")
                override fun onBind(dialog: BottomDialog, v: View) {
                    val confirm: TextView = v.findViewById(R.id.tv_confirm)
                    val dismissTextView = v.findViewById<TextView>(R.id.tv_button)
                    val close = v.findViewById<ImageView>(R.id.iv_close)
                    // The scene picks the skip label: CREATE_ROOM shows 暂不创建 and APPLY_PUBLISH
                    // shows 暂不上麦.
                    dismissTextView.text = scene.cancelText

                    close.setOnClickListener { dialog.dismiss() }
                    dismissTextView.setOnClickListener { dialog.dismiss() }

                    val tvName = v.findViewById<TextView>(R.id.tv_name)
                    val tvIdNo = v.findViewById<TextView>(R.id.tv_id_no)
                    val tvAddress = v.findViewById<TextView>(R.id.tv_address)
                    val llAddress = v.findViewById<View>(R.id.ll_address)

                    // A null name or ID number shows as empty text rather than as "null".
                    tvName.text = result.name ?: ""
                    tvIdNo.text = result.idNo ?: ""

                    // Null, empty and whitespace-only addresses all hide the whole address row,
                    // and GONE also frees its space.
                    if (result.address.isNullOrBlank()) {
                        llAddress.visibility = View.GONE
                    } else {
                        tvAddress.text = result.address
                        llAddress.visibility = View.VISIBLE
                    }

                    // 进入对话框立即开始 3 秒倒计时，结束前禁用「同意并继续」按钮。
                    confirm.text = "同意并继续 (${FULL_COUNTDOWN_MS / 1000})"
                    // While disabled, the click listener set below cannot fire until onFinish
                    // enables the button again.
                    confirm.isEnabled = false
                    timer = object : CountDownTimer(FULL_COUNTDOWN_MS, 1000L) {
                        override fun onTick(millisUntilFinished: Long) {
                            // Rounds up so the label counts 3, 2, 1. For example, 2,990 ms left
                            // gives ceil(2.99) = 3 and 1,004 ms gives 2. Any positive remainder
                            // gives at least 1, so 0 never shows before onFinish.
                            val sec = Math.ceil(millisUntilFinished / 1000.0).toInt()
                            confirm.text = "同意并继续 ($sec)"
                        }
                        override fun onFinish() {
                            confirm.text = "同意并继续"
                            confirm.isEnabled = true
                        }
                    }
                    // Started inside onBind, so the three seconds count from when the view is
                    // bound, not from when show was called.
                    timer?.start()
                    confirm.setOnClickListener {
                        // Must be set before dismiss(), or a dismiss that follows would also run
                        // onCancel.
                        agreed = true
                        // The timer is cancelled here and again in onDismiss, and the second
                        // cancel has no effect.
                        timer?.cancel()
                        dialog.dismiss()
                        // Runs after dismiss(). Because agreed is already true, onDismiss skips
                        // onCancel whenever it fires.
                        onAgree()
                    }
                }
            }).show()
        }
    }

    /**
     * 协议弹窗的调用场景。决定「暂不…」按钮的文案。
     */
    enum class Scene(val cancelText: String) {
        /** 创建直播间入口：用户跳过=「暂不创建」。 */
        CREATE_ROOM("暂不创建"),
        /** 申请上麦入口：用户跳过=「暂不上麦」。 */
        APPLY_PUBLISH("暂不上麦"),
    }
}
