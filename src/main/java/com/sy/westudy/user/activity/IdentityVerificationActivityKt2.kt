/*
 * Runs the real-name identity check screen: it fetches the user's ID-card and face-check state
 * from the server, keeps it in fields, and redraws a form or a result panel from those fields.
 * loadIdentityData fills status, faceStatus, nameString, idNoString, reasonString and isNeedIdNo,
 * and every server reply ends in updateIdentityUi, which reads them. Submitting checks the typed
 * name and ID number locally before calling bindingIdCardV2, then reloads. The face check runs in
 * two passes: verifyFaceImage with no URL starts a recognition activity through the result
 * launcher, and the returned image URL re-enters verifyFaceImage and is posted for verification.
 * The binding is created in setContentView, so it must run before initViewsAndEvents touches any
 * view.
 */
package com.sy.westudy.user.activity

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.View
import android.widget.TextView
import android.widget.Toast

import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.WindowCompat

import app.api2.WsHttpApi
import app.api2.LiveSpeakPermission
import app.api2.ScreenUtil

import com.kongzue.dialogx.interfaces.OnBindView
import com.sy.westudy.R
import com.sy.westudy.activities.BaseActivity
import com.sy.westudy.activities.PrivacyActivity
import com.sy.westudy.minor.home.MinorModeMainActivity
import com.sy.westudy.minor.setting.MinorModeGuideActivity
import com.sy.westudy.minor.setting.MinorModePasswordActivity
import com.sy.westudy.user.bean.BindingIdcardBean
import com.sy.westudy.user.bean.BindingIdcardData
import com.sy.westudy.user.bean.MinorsModeEnableResponse
import com.sy.westudy.user.bean.PersonalInfo
import com.sy.westudy.user.bean.RealPersonVerifyData
import com.sy.westudy.utils.SharedPreUtil

import app.binding.FormPageBinding
import com.sy.westudy.databinding.RetryNoticeBinding
import app.binding.ThreeTextBinding
import app.binding.TwoTextBinding

import com.kongzue.dialogx.dialogs.CustomDialog
import com.kongzue.dialogx.dialogs.WaitDialog

import java.util.regex.Pattern


import app.api2.FeatureSwitch

import com.jaeger.library.StatusBarUtil

/**
 * Builds its content view from FormPageBinding inside the setContentView override instead of from
 * a layout id.
 */
class IdentityVerificationActivityKt2 : BaseActivity() {
    /**
     * Alias for the activity, used inside anonymous callback objects where a bare this would mean
     * the callback itself.
     */
    private val self = this

    // userId: Long
    private var userId = -1L

    // status: Int
    private var status: Int = -1

    // faceStatus: Int
    private var faceStatus: Int = 0

    // phoneString
    private var phoneString: String = ""

    // isNeedIdNo: Boolean
    private var isNeedIdNo: Boolean = true

    // nameString: String
    private var nameString: String = ""

    // idNoString: String
    private var idNoString: String = ""

    // reasonString: String
    private var reasonString: String = ""

    /**
     * Each launchFaceRecognition call replaces this handler, so only the latest request's handler
     * runs when a result comes back.
     */
    private var resultCallback: ((Intent) -> Unit)? = null
    /**
     * Registered in a property initializer so it exists before the activity starts, as the
     * Activity Result API requires.
     */
    private val launcher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == RESULT_OK) {
            // A canceled result or an OK result without data is dropped, and the stored handler
            // does not run.
            val intent = result.data ?: return@registerForActivityResult
            resultCallback?.invoke(intent)
        }
    }

    /**
     * Assigned in setContentView; any view access before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: FormPageBinding

    private fun requireBinding(): FormPageBinding = binding

    /**
     * Dialog with two variants: with isUnderage true, text3 opens the guide screen and text1
     * closes the dialog; with false, text3 is hidden and text1 turns minor mode on.
     * showMinorGuideDialog passes true for age group 2 and false for age group 1, and also makes
     * the false variant non-cancelable, so its button is the way out.
     */
    class MinorModeGuideDialog constructor(
        private val isUnderage: Boolean,
        private val owner: IdentityVerificationActivityKt2
    ) : OnBindView<CustomDialog>(R.layout.young_mode_dialog) {

        override fun onBind(dialog: CustomDialog, v: View) {
            val binding = ThreeTextBinding.bind(v)
            if (isUnderage) {
                binding.text2.text = "根据您的实名认证结果，您为未成年人。为守护您的学习环境，建议开启未成年人模式。开启后，您仍可正常浏览学习圈日记、在自习室浏览学习，专注学习不受打扰；连麦学习、私聊、加道友、评论、发布学习圈日记等功能暂不可用"
                binding.text3.setOnClickListener { owner.onGuideClicked(it) }
                binding.text1.setOnClickListener {
                    dialog.dismiss()
                }
            } else {
                binding.text3.visibility = View.GONE
                binding.text2.setText("根据您的实名认证结果，您为未成年人。按照相关规定，您需开启未成年人模式后方可继续使用。在未成年人模式下，您可以浏览学习圈日记、在自习室浏览学习；连麦学习、私聊、加道友、评论、发布学习圈日记等功能暂不可用。" )
                binding.text1.text = "开启未成年人模式"
                binding.text1.setOnClickListener { owner.onEnableClicked(it) }
            }
        }
    }

    private fun onGuideClicked(view: View) {
        startActivity(Intent(self, MinorModeGuideActivity::class.java))
    }

    private fun onEnableClicked(view: View) {
        enableMinorMode()
    }

    /**
     * Shown after a submission returns status 2; its single button closes it.
     */
    class ReviewPendingDialog : OnBindView<CustomDialog>(R.layout.two_text) {

        override fun onBind(dialog: CustomDialog, v: View) {
            val binding = TwoTextBinding.bind(v)
            binding.text1.text =
                "实名认证人工审核中，最晚24小时内生效，请耐心等等，" + "如有疑问，请联系微信或者QQ客服处理！"
            binding.text2.text = "确定"
            binding.text2.setOnClickListener { dialog.dismiss() }
        }
    }

    /**
     * Shown when a face check comes back not passed; both buttons just close it.
     */
    class RetryNoticeDialog : OnBindView<CustomDialog>(R.layout.retry_notice) {

        override fun onBind(dialog: CustomDialog, v: View) {
            val binding = RetryNoticeBinding.bind(v)
            binding.secondButton.setOnClickListener {
                dialog.dismiss()
            }
            binding.firstButton.setOnClickListener {
                dialog.dismiss()
            }
        }

    }

    /**
     * Accepts 2 to 20 characters with no ASCII letter or digit anywhere; names of 2 or 3
     * characters must also be entirely in the common CJK range, while longer ones pass with any
     * other characters. Examples: "张三" is accepted, "张3" and "Li" are rejected, and a 2-character
     * name with a dot is rejected while the same dot in a 5-character name is allowed.
     */
    private fun isValidName(name: String?): Boolean {
        if (name == null || name.isEmpty()) return false
        if (name.length < 2 || name.length > 20) return false
        val regex = ".*[A-Za-z0-9].*"
        // Regex.matches needs a full match, so the surrounding .* turns it into a "contains a
        // letter or digit" test.
        if (Regex(regex).matches(name)) return false
        return if (name.length < 4) {
            val chineseCharPattern = "[\\u4e00-\\u9fa5]+"
            val pattern = Pattern.compile(chineseCharPattern)
            val matcher = pattern.matcher(name)
            matcher.matches()
        } else {
            true
        }
    }

    // Returns true when the ID number fails the format or checksum test
    private fun isInvalidIdNumber(idNumber: String?): Boolean {
        // Requires 18 characters: a non-zero first digit, five more digits, a year starting 18, 19
        // or 20, month 01–12, day 01–31, three digits, and a final digit or uppercase X; a
        // lowercase x fails here.
        val idCardPattern =
                "^[1-9]\\d{5}(18|19|20)\\d{2}(0[1-9]|1[0-2])(0[1-9]|[12]\\d|3[01])\\d{3}(\\d|X)$"
        val idCardRegex = Pattern.compile(idCardPattern)
        if (idNumber != null && idCardRegex.matcher(idNumber).matches()) {
            val idCharArray = idNumber.toCharArray()

            // Weights of the first 17 digits
            val wi = intArrayOf(7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2)

            // Expected check character for each remainder
            val checkCode = charArrayOf('1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2')

            var sum = 0
            // The regex guarantees 18 characters, so this covers the first 17, each a digit, and
            // subtracting the code of '0' gives its value.
            for (i in 0 until idCharArray.size - 1) {
                val digit = idCharArray[i].code - '0'.code
                sum += digit * wi[i]
            }

            // Example: a weighted sum of 189 gives 189 % 11 = 2, and checkCode[2] is 'X', so the
            // last character must be X for the number to pass.
            val checkDigit = sum % 11

            if (checkCode[checkDigit] == idCharArray[idCharArray.size - 1]) {
                return false
            }
        }
        // Reached for null input, a format mismatch, or a wrong check character.
        return true
    }

    override fun initViewsAndEvents() {
        // The user id comes from shared preferences, not from the launching intent.
        userId = SharedPreUtil.getInstance().prefs.getLong("pOCXx_uid", -1L)
        requireBinding().header.setLeftClick { finish() }
        requireBinding().textviewpwtitle1h.setOnClickListener {
            finish()
        }
        // 点击提交身份
        requireBinding().btnsForgetpas2.setOnClickListener {
            submitIdentity()
        }
        // 真人核验
        requireBinding().textviewkddd.setOnClickListener {
            verifyFaceImage()
        }
        // 重新提交
        requireBinding().summaryText.setOnClickListener {
            // Resubmitting changes state locally only: status 0 makes updateIdentityUi show the
            // empty form again without a server call.
            status = 0
            updateIdentityUi()
        }
        // 开启未成年人模式
        requireBinding().detailText.setOnClickListener {
            enableMinorMode()
        }

        setupAgreementText(requireBinding().btnsForgetpas1)
        setupHelpText(requireBinding().scrollFooterText)
        setupHelpText(requireBinding().secondScrollFooterText)
        setupHintText(requireBinding().secondNoteText)


        // Runs last, after all listeners and span texts are set, so replies find the views ready.
        loadIdentityData()
    }

    /**
     * Each call first hides the result panels and restores default visibilities, then turns on
     * views for status and afterwards for faceStatus. Only visibilities are reset; texts,
     * backgrounds and the listener replaced for face status 2 carry over to later calls.
     */
    private fun updateIdentityUi() {
        Log.d("TAG","onSuccess: status:$status faceStatus:$faceStatus isNeedIdNo:$isNeedIdNo")
        if (status == -1) return
        requireBinding().linear83.visibility = View.GONE
        requireBinding().linear85.visibility = View.GONE
        // Both sections follow isNeedIdNo, so with no ID number needed the form stays hidden
        // whatever the status.
        requireBinding().linear78.visibility = if (isNeedIdNo) {
            View.VISIBLE
        } else {
            View.GONE
        }
        requireBinding().linear1.visibility = if (isNeedIdNo) {
            View.VISIBLE
        } else {
            View.GONE
        }
        requireBinding().secondSubtitleText.text = nameString
        requireBinding().secondTitleText.text = idNoString
        requireBinding().vscrollhide3.visibility = View.GONE
        requireBinding().secondScroll.visibility = View.GONE
        requireBinding().secondContainer.visibility = View.GONE
        requireBinding().summaryText.visibility = View.GONE

        requireBinding().thirdContainer.visibility = View.GONE
        requireBinding().detailText.visibility = View.GONE
        requireBinding().thirdIcon.visibility = View.VISIBLE
        requireBinding().textviewkddd.visibility = View.VISIBLE
        requireBinding().textviewpwtitle1i.visibility = View.GONE
        requireBinding().textviewpwtitle1h.visibility = View.VISIBLE
        requireBinding().middleLabelText.text = "身份核验"
        // Status 0 shows the input form; 1 and 4 show success; 2 shows pending review; 3 and 5
        // show failure with the server reason. Any other value leaves all result panels hidden.
        when (status) {
            0 -> {
                requireBinding().vscrollhide3.visibility = View.VISIBLE
            }

            1, 4 -> {
                requireBinding().secondScroll.visibility = View.VISIBLE
                requireBinding().footerIcon.setImageResource(R.mipmap.icon_realname_success)
                requireBinding().footerIconText.setText("实名认证成功")
                requireBinding().footerText.text =
                    "身份信息已通过验证"
                requireBinding().footerText.setTextColor(Color.parseColor("#8A8F99"))
                requireBinding().secondContainer.visibility = View.VISIBLE
                requireBinding().bottomLabelText.setText("已实名")
                requireBinding().bottomLabelText.setTextColor(Color.parseColor("#3D7A45"))
                requireBinding().bottomLabelText.setBackgroundResource(R.drawable.bg_realname_view_tag)
                requireBinding().thirdContainer.visibility = View.VISIBLE
            }

            2 -> {
                requireBinding().secondScroll.visibility = View.VISIBLE
                requireBinding().footerIcon.setImageResource(R.mipmap.icon_realname_pending)
                requireBinding().footerIconText.text = "实名认证审核中"
                requireBinding().footerText.text =
                    "预计1个工作日内完成审核，结果将通过消息通知"
                requireBinding().footerText.setTextColor(Color.parseColor("#8A8F99"))
                requireBinding().secondContainer.visibility = View.VISIBLE
                requireBinding().bottomLabelText.text = "审核中"
                requireBinding().bottomLabelText.setTextColor(Color.parseColor("#0178ed"))
                requireBinding().bottomLabelText.setBackgroundResource(R.drawable.bg_realname_view_warning)
                requireBinding().thirdContainer.visibility = View.VISIBLE
            }

            // On failure the face-check container stays hidden and the resubmit text appears
            // instead.
            3, 5 -> {
                requireBinding().secondScroll.visibility = View.VISIBLE
                requireBinding().footerIcon.setImageResource(R.mipmap.icon_realname_failed)
                requireBinding().footerIconText.text = "实名认证失败"
                requireBinding().footerText.text = reasonString
                requireBinding().footerText.setTextColor(Color.parseColor("#E5484D"))
                requireBinding().secondContainer.visibility = View.VISIBLE
                requireBinding().bottomLabelText.text = "未通过"
                requireBinding().bottomLabelText.setTextColor(Color.parseColor("#C73840"))
                requireBinding().bottomLabelText.setBackgroundResource(R.drawable.bg_realname_view_error)
                requireBinding().summaryText.visibility = View.VISIBLE
            }
        }

        // Adjusts the face-check container; in status 3 or 5 that container is hidden, so these
        // changes are not visible then.
        when (faceStatus) {
            0 -> {
                requireBinding().thirdIcon.visibility = View.GONE
                requireBinding().topLabelText.text = "未核验"
                requireBinding().topLabelText.setTextColor(Color.parseColor("#A2A2A2"))
                requireBinding().topLabelText.setBackgroundResource(R.drawable.bg_realname_view_pending)
                requireBinding().thirdTitleText.text =
                    "完成真人核验后，上麦、连麦学习时无需重复核验。人脸信息仅用于身份比对，不会公开展示。"
                requireBinding().textviewkddd.setText("前往真人核验")
                requireBinding().textviewpwtitle1h.setText("暂不需要，返回")
                requireBinding().thirdContainer.setBackgroundResource(R.drawable.bg_realname_trust_locked)
            }

            1 -> {
                requireBinding().thirdIcon.setImageResource(R.drawable.icon_real_name_verify)
                requireBinding().topLabelText.text = "已通过"
                requireBinding().topLabelText.setTextColor(Color.parseColor("#3D7A45"))
                requireBinding().topLabelText.setBackgroundResource(R.drawable.bg_realname_view_tag)
                requireBinding().thirdTitleText.text =
                    "已通过真人核验，上麦、连麦学习时无需重复核验。人脸信息仅用于身份比对，不会公开展示。"
                requireBinding().textviewkddd.visibility = View.GONE
                requireBinding().textviewpwtitle1h.visibility = View.GONE
                requireBinding().thirdContainer.setBackgroundResource(R.drawable.bg_realname_trust_unlocked)
            }

            2 -> {
                requireBinding().thirdIcon.setImageResource(R.drawable.icon_real_name_review)
                requireBinding().topLabelText.text = "审核中"
                requireBinding().topLabelText.setTextColor(Color.parseColor("#0178ed"))
                requireBinding().topLabelText.setBackgroundResource(R.drawable.bg_realname_view_warning)
                requireBinding().textviewkddd.visibility = View.GONE
                requireBinding().textviewpwtitle1h.text = "审核中，请耐心等待"
                // Replaces the back listener from initViewsAndEvents with one that does nothing,
                // so this button stops closing the screen while review is pending.
                requireBinding().textviewpwtitle1h.setOnClickListener { /* No-op */ }
                requireBinding().thirdContainer.setBackgroundResource(R.drawable.bg_realname_trust_locked)
            }

            3 -> {
                requireBinding().thirdIcon.setImageResource(R.drawable.icon_real_name_review)
                requireBinding().topLabelText.text = "未通过"
                requireBinding().topLabelText.setTextColor(Color.parseColor("#C73840"))
                requireBinding().topLabelText.setBackgroundResource(R.drawable.bg_realname_view_error)
                requireBinding().textviewkddd.text = "重新提交真人核验"
                requireBinding().textviewpwtitle1h.text = "返回"
                requireBinding().thirdContainer.setBackgroundResource(R.drawable.bg_realname_trust_locked)
            }

            -99 -> {
                requireBinding().middleLabelText.setText("未成年人模式")
                requireBinding().thirdIcon.visibility = View.GONE
                requireBinding().thirdTitleText.setText("根据相关规定，未满 14 周岁须在未成年人模式下使用。连麦、私聊、群聊私聊、加道友、评论、发布日记等功能暂不可用。")
                requireBinding().thirdContainer.setBackgroundResource(R.drawable.bg_realname_trust_locked)
                requireBinding().textviewpwtitle1i.visibility = View.VISIBLE
                // Reads the local switch, not server data; once it is on, the panel shows the
                // enabled label and a back button, otherwise only the enable text stays visible.
                if (FeatureSwitch.isMinorModeEnabled()) {
                    requireBinding().topLabelText.setText("已开启")
                    requireBinding().topLabelText.setTextColor(Color.parseColor("#3D7A45"))
                    requireBinding().topLabelText.setBackgroundResource(R.drawable.bg_realname_view_tag)
                    requireBinding().detailText.visibility = View.GONE
                    requireBinding().textviewkddd.visibility = View.GONE
                    requireBinding().textviewpwtitle1h.setText("返回")
                } else {
                    requireBinding().topLabelText.visibility = View.GONE
                    requireBinding().textviewkddd.visibility = View.GONE
                    requireBinding().textviewpwtitle1h.visibility = View.GONE
                    requireBinding().detailText.visibility = View.VISIBLE
                    requireBinding().textviewkddd.visibility = View.GONE
                }
            }
        }
    }

    // 点击提交身份
    private fun submitIdentity() {
        // These locals hide the fields of the same name, so the typed values, not the loaded ones,
        // are validated and sent.
        val nameString = requireBinding().textviewi1.editString
        val idString = requireBinding().inputedittextID.editString
        if (isNeedIdNo) {
            // The name is checked first; when both are wrong, only the name message is shown.
            if (!isValidName(nameString)) {
                Toast.makeText(applicationContext, "请输入正确的姓名", Toast.LENGTH_LONG).show()
                return
            } else if (isInvalidIdNumber(idString)) {
                Toast.makeText(applicationContext, "请输入正确的身份证号", Toast.LENGTH_LONG).show()
                return
            }
            // Sent with an empty image URL; the face image goes through verifyFaceImage instead.
            submitIdCardAuth(nameString, idString, "")
        } else {
            // With no ID number needed, nothing is submitted; the state is reloaded and the user
            // is asked to retry.
            loadIdentityData()
            Toast.makeText(applicationContext, "请稍后重试", Toast.LENGTH_LONG).show()
        }
    }

    // 加载身份信息
    private fun loadIdentityData() {
        // Two independent requests start here; their replies can arrive in either order, and each
        // ends with a redraw.
        WsHttpApi.getIdcardStatus(userId, object : WsHttpApi.Callback<BindingIdcardData>() {
            override fun onSuccess(entity: BindingIdcardData) {
                val data = entity.data
                if (entity.code == 0 && data != null) {
                    isNeedIdNo = data.getisNeedIdNo() == "1"
                    status = data.status
                    nameString = data.name ?: ""
                    idNoString = data.idNo ?: ""
                    faceStatus = data.faceStatus
                    reasonString = data.reason ?: ""
                    // Age group 1 overrides whatever face state the server sent.
                    if (data.ageGroup == 1) {
                        faceStatus = -99
                    }
                    updateIdentityUi()
                } else {
                    // A non-zero code or missing data is treated as "not yet submitted", which
                    // shows the blank form.
                    status = 0
                    updateIdentityUi()
                }
            }

            // On a network error the fields are kept, so the screen keeps its last drawn state
            // apart from this label.
            override fun onError(throwable: Throwable) {
                val message = throwable.message
                Toast.makeText(applicationContext, message, Toast.LENGTH_LONG).show()
                requireBinding().footerIconText.text = "加载失败"
            }
        })

        // 获取手机号
        WsHttpApi.getSelfHomeInfo(object : WsHttpApi.Callback<PersonalInfo>() {
            override fun onSuccess(personalInfo: PersonalInfo) {
                // 手机号
                phoneString = personalInfo.phone ?: ""
                // 更新界面
                updateIdentityUi()
            }
        })
    }

    // 点击真人核验
    private fun verifyFaceImage(imgUrl: String = "") {
        // The first pass has no URL and launches recognition; its result calls back into this
        // method with the captured image URL for the second pass.
        if (imgUrl.isEmpty()) {
            // 如果没有传入图片URL，则启动人脸识别
            launchFaceRecognition { newImgUrl ->
                verifyFaceImage(newImgUrl)
            }
            return
        }
        // The wait dialog is dismissed in both reply paths below.
        WaitDialog.show("请稍候...").setOnBackPressedListener { dialog -> true }
        WsHttpApi.idCardFaceVerify(
            imgUrl,
            object : WsHttpApi.Callback<RealPersonVerifyData>() {
                override fun onSuccess(data: RealPersonVerifyData) {
                    WaitDialog.dismiss()
                    // Marks the face check as under review at once; the reload just after
                    // overwrites this with the server value.
                    faceStatus = 2
                    updateIdentityUi()
                    loadIdentityData()
                    // When the check did not pass, the retry notice is shown on top of the
                    // refreshed screen.
                    if (!data.passed) showRetryNoticeDialog()
                }

                override fun onError(throwable: Throwable) {
                    WaitDialog.dismiss()
                    Toast.makeText(self, "验证失败", Toast.LENGTH_SHORT).show()
                }
            },
        )
    }

    private fun showReviewPendingDialog() {
        val dialog = CustomDialog.build()
        // Semi-transparent black mask; the dialog is 80% of screen width, e.g. 864 px on a 1080 px
        // screen.
        dialog.setMaskColor(Color.parseColor("#6D000000"))
        dialog.setWidth((ScreenUtil.getScreenWidth(this) * 0.8).toInt())
        dialog.setCustomView(ReviewPendingDialog())
        dialog.show()
    }

    private fun showRetryNoticeDialog() {
        val dialog = CustomDialog.build()
        dialog.setMaskColor(Color.parseColor("#6D000000"))
        // Same mask at 70% width, e.g. 756 px on a 1080 px screen.
        dialog.setWidth((ScreenUtil.getScreenWidth(this) * 0.7).toInt())
        dialog.setCustomView(RetryNoticeDialog())
        dialog.show()
    }

    /**
     * Makes the whole text one clickable span that opens PrivacyActivity with privacyType in the
     * "type" extra; the agreement link passes 4.
     */
    internal fun createPrivacyLink(text: String, privacyType: Int) =
        SpannableString(text).apply {
            setSpan(
                object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        startActivity(Intent(self, PrivacyActivity::class.java).apply {
                            putExtra("type", privacyType)
                        })
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        super.updateDrawState(ds)
                        // Link drawn in green without underline; this span and CopyClickSpan use
                        // the same colour.
                        ds.color = Color.parseColor("#4B9556")
                        ds.isUnderlineText = false
                    }
                },
                0, length, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE,
            )
        }

    /**
     * Span that copies its text to the clipboard when clicked, dropping a leading "QQ " prefix,
     * e.g. "QQ 12345" becomes "12345"; null text copies an empty string. Type 1 and 2 select
     * specific toasts, any other value a generic one.
     */
    private class CopyClickSpan(
        private val text: String?,
        private val type: Int,
    ) : ClickableSpan() {
        override fun onClick(widget: View) {
            val textString = text?.removePrefix("QQ ") ?: ""
            (widget.context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager)
                .setPrimaryClip(ClipData.newPlainText("", textString))
            val message = when (type) {
                1 -> "QQ号已复制"
                2 -> "邮箱已复制"
                else -> "已复制"
            }
            Toast.makeText(widget.context, message, Toast.LENGTH_SHORT).show()
        }

        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.color = Color.parseColor("#4B9556")
            ds.isUnderlineText = false
        }
    }

    /**
     * Makes the whole text one copy span.
     */
    private fun createCopyLink(text: String, type: Int) =
        SpannableString(text).apply {
            setSpan(
                CopyClickSpan(text, type),
                0, length, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE,
            )
        }

    /**
     * Appends a contact address as a copy link with type 2; the no-break space keeps the label and
     * address together.
     */
    private fun setupHelpText(view: TextView) {
        view.text = SpannableStringBuilder().apply {
            append("遇到问题？")
            append("发送邮件\u00a0")
            append(createCopyLink("contact@mail.example", 2))
        }
        // A transparent highlight hides the press colour behind the link, and LinkMovementMethod
        // is what lets ClickableSpan receive taps.
        view.highlightColor = resources.getColor(android.R.color.transparent)
        view.movementMethod = LinkMovementMethod.getInstance()
    }

    private fun setupHintText(view: TextView) {
        view.text = SpannableStringBuilder().apply {
            append("请如实准确填写本人信息，")
            setSpan(
                ForegroundColorSpan(Color.BLACK), 0, length,
                SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE,
            )
            // Start of the second segment: the first part is 12 characters, so black covers 0–12
            // and the brown colour covers 12–19.
            var pos = length
            append("否则认证失效。")
            setSpan(
                ForegroundColorSpan(Color.parseColor("#8A5A00")), pos, length,
                SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE,
            )
        }
    }

    /**
     * Builds the consent line under the submit button with a link to privacy page type 4.
     */
    private fun setupAgreementText(view: TextView) {
        view.text = SpannableStringBuilder().apply {
            append("点击按钮代表您已阅读并同意")
            append(createPrivacyLink("《实名认证协议》", 4))
        }
        view.highlightColor = resources.getColor(android.R.color.transparent)
        view.movementMethod = LinkMovementMethod.getInstance()
    }

    private fun launchFaceRecognition(onSuccess: (String) -> Unit) {
        val intent = Intent(this, FaceRecognitionAlertActivity::class.java).apply {
            // Passes the name loaded from the server, not the one typed into the form.
            putExtra("userName", nameString)
            flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
        }
        launcher.launch(intent)
        // Assigned right after launch; the launcher delivers its result later, so this handler is
        // in place when it arrives. A result counts only when is_success is true and the URL is
        // non-empty.
        resultCallback = { intent ->
            // 处理人脸识别结果
            val imgUrl = intent.getStringExtra("imgUrl") ?: ""
            val isSuccess = intent.getBooleanExtra("is_success", false)
            Log.d("FaceResult_1", "是否成功: $isSuccess$imgUrl")
            if (isSuccess && imgUrl.isNotEmpty()) {
                onSuccess(imgUrl)
            } else {
                Toast.makeText(applicationContext, "未完成识别，请重试", Toast.LENGTH_LONG).show()
            }
        }
    }

    private fun enableMinorMode() {
        // A non-zero code opens the password screen in "enable" mode instead of switching modes;
        // code 0 sets the local switch and opens the minor-mode home screen.
        WsHttpApi.enableMinorsMode(null, object : WsHttpApi.Callback<MinorsModeEnableResponse>() {
            override fun onSuccess(response: MinorsModeEnableResponse) {
                if (response.code != 0) {
                    startActivity(Intent(self, MinorModePasswordActivity::class.java).apply {
                        putExtra("passwordType", "enable")
                    })
                    return
                }
                FeatureSwitch.setMinorsModeEnabled(true)
                Toast.makeText(self, "已进入未成年人模式", Toast.LENGTH_LONG).show()
                startActivity(Intent(self, MinorModeMainActivity::class.java))
            }
        })
    }

    /**
     * imgUrl is forwarded to the request, and the third argument is sent empty.
     */
    private fun submitIdCardAuth(nameString: String, idString: String, imgUrl: String) {
        // 提交身份证信息
        Log.d("TAG", "submitIdCardAuth: imgUrl:$imgUrl")
        WaitDialog.show("请稍候...").setOnBackPressedListener { dialog -> true }
        WsHttpApi.bindingIdCardV2(
            nameString,
            idString,
            "",
            imgUrl,
            object : WsHttpApi.Callback<BindingIdcardBean>() {
                override fun onError(throwable: Throwable) {
                    WaitDialog.dismiss()
                    Toast.makeText(
                        applicationContext,
                        "身份证绑定失败，请稍后重试！",
                        Toast.LENGTH_LONG,
                    ).show()
                }

                override fun onSuccess(bindingIdcardBean: BindingIdcardBean) {
                    WaitDialog.dismiss()
                    // The state comes from this response first so the redraw below is immediate,
                    // then loadIdentityData replaces it with the full server state.
                    status = bindingIdcardBean.status
                    faceStatus = bindingIdcardBean.faceStatus
                    // Age group 1 gets the non-cancelable enable-only dialog and age group 2 the
                    // cancelable guide dialog; the pending-review dialog can appear on top of
                    // either.
                    if (bindingIdcardBean.ageGroup == 1) {
                        showMinorGuideDialog(false)
                    }
                    if (bindingIdcardBean.ageGroup == 2) {
                        showMinorGuideDialog(true)
                    }
                    if (status == 2) {
                        showReviewPendingDialog()
                    }
                    updateIdentityUi()
                    loadIdentityData()
                    // Asks the shared permission holder to re-read the real-name state after each
                    // successful submission.
                    LiveSpeakPermission.INSTANCE.refreshRealNameVerified()
                }
            },
        )
    }

    private fun showMinorGuideDialog(isUnderage: Boolean) {
        // 显示未成年人模式引导对话框
        if (FeatureSwitch.isMinorModeEnabled()) return
        CustomDialog.build().run {
            setMaskColor(Color.parseColor("#6D000000"))
            setWidth((ScreenUtil.getScreenWidth(this@IdentityVerificationActivityKt2) * 0.7).toInt())
            // The non-underage variant cannot be dismissed by back press or outside tap, leaving
            // its enable button as the exit.
            setCancelable(isUnderage)
            setCustomView(MinorModeGuideDialog(isUnderage, this@IdentityVerificationActivityKt2))
            show()
        }
    }

    /**
     * The layout id is not used: the setContentView override below ignores its argument.
     */
    override fun getContentViewLayoutID(): Int = 0

    /**
     * Inflates the binding and sets its root as content, so binding is ready for later calls; the
     * status bar is styled right after.
     */
    override fun setContentView(layoutResId: Int) {
        binding = FormPageBinding.inflate(layoutInflater)
        super.setContentView(requireBinding().root)
        setStatusBar()
    }

    override fun destroyViewAndThing() { }

    override fun setStatusBar() {
        // Draws edge to edge: content goes under the system bars, the navigation bar is
        // transparent, and the status bar is white with light-mode styling for dark icons.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        window.navigationBarColor = Color.TRANSPARENT
        window.statusBarColor = Color.WHITE
        StatusBarUtil.setLightMode(self)
    }
}
