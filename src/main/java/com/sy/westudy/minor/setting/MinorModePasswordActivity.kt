/*
 * Collects a four-digit passcode and, depending on the "passwordType" extra, sets, confirms,
 * verifies, resets or turns off minor mode through WsHttpApi. initViewsAndEvents reads the extras
 * and sets the texts for that type. The code-change listener then checks each entered value,
 * clears the field and passes valid codes to handlePassword, which branches on the same type.
 * Turning the mode on takes two instances of this activity: the "enable" instance starts a second
 * one with type "enable_confirm" and the first code in "firstPassword", and that second instance
 * compares the two codes. binding is only usable after the overridden setContentView has stored
 * _binding.
 */
package com.sy.westudy.minor.setting

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Toast

import androidx.core.view.WindowCompat

import app.api2.WsHttpApi
import app.binding.VerifyCodeBinding

import com.sy.westudy.MainActivity
import com.sy.westudy.activities.BaseActivity
import com.sy.westudy.minor.home.MinorModeMainActivity
import com.sy.westudy.minor.realname.MinorModeRealNameGuideActivity
import com.sy.westudy.user.bean.MinorsModeDisableResponse
import com.sy.westudy.user.bean.MinorsModeEnableResponse
import com.sy.westudy.user.bean.MinorsModePasswordResetConfirmResponse
import com.sy.westudy.user.bean.MinorsModePasswordVerifyResponse

import app.api2.FeatureSwitch

import com.jaeger.library.StatusBarUtil

import com.sy.westudy.widgets.MyVerfyCodeEditText

import com.kongzue.dialogx.dialogs.WaitDialog
import com.kongzue.dialogx.dialogs.TipDialog

class MinorModePasswordActivity : BaseActivity() {
    /**
     * Non-null view of _binding; reading it before setContentView has assigned _binding throws a
     * NullPointerException.
     */
    private val binding get() = _binding!!
    private var unlockTitle: String? = null
    private var unlockDescription: String? = null
    private var _binding: VerifyCodeBinding? = null

    /**
     * The "passwordType" extra is matched against these strings; TYPE_NULL is the fallback when
     * the extra is missing.
     */
    companion object {
        const val TYPE_OPEN: String = "enable"
        const val TYPE_OPEN_CONFIRM: String = "enable_confirm"
        const val TYPE_UNLOCK: String = "guardian_unlock"
        const val TYPE_RESET: String = "reset"
        const val TYPE_CLOSE: String = "disable"
        const val TYPE_NULL = "type_null"
    }

    private val TAG = "MinorModePasswordAct"

    /** 标识当前密码用途 */
    private var type = TYPE_NULL

    /** 首次输入的密码，用于二次校验 */
    private var firstPwd = ""
    /**
     * Sent with the new code only in the reset branch; it stays empty when the "token" extra is
     * absent.
     */
    private var token = ""

    /**
     * Returns 0 because the overridden setContentView ignores the layout id and inflates
     * VerifyCodeBinding.
     */
    override fun getContentViewLayoutID(): Int = 0

    override fun initViewsAndEvents() {
        // 从 Intent 中获取参数
        type = intent.getStringExtra("passwordType") ?: TYPE_NULL
        // Filled only when this instance was started by the TYPE_OPEN branch of handlePassword;
        // otherwise it is empty and is never compared.
        firstPwd = intent.getStringExtra("firstPassword") ?: ""
        unlockTitle = intent.getStringExtra("unlockTitle")
        token = intent.getStringExtra("token") ?: ""
        unlockDescription = intent.getStringExtra("unlockDescription")
        Log.d(
            TAG,
            "initViewsAndEvents: passwordType=$type, firstPasswordLength=${firstPwd.length}, unlockTitle=$unlockTitle, unlockDescription=$unlockDescription"
        )

        // 关闭当前页面
        binding.headerCode.setLeftClick { finish() }

        // 根据不同的 type，修改 title 和 subtitle 文字
        when (type) {
            // The when has no else branch, so a type string that matches none of the constants
            // changes no text, and handlePassword also does nothing for it.
            TYPE_OPEN -> {
                binding.markText.text = "设置密码"
                binding.subText.text = "启动未成年人模式,请先设置独立密码"
                binding.layoutData.visibility = View.GONE
            }

            TYPE_UNLOCK -> {
                // A null title or description extra falls back to the default unlock wording.
                binding.markText.text = unlockTitle ?: "监护人解锁"
                binding.subText.text = unlockDescription ?: "请输入密码以解除当前限制"
                binding.layoutData.visibility = View.VISIBLE
                // Hiding the header and giving it an empty left click, together with
                // onBackPressed, leaves an accepted code as the only way to close this page in
                // unlock mode.
                binding.headerCode.visibility = View.GONE
                // 监护人解锁时返回按钮不做任何操作
                binding.headerCode.setLeftClick { }
            }

            TYPE_OPEN_CONFIRM -> {
                binding.markText.text = "确认密码"
                binding.subText.text = "请再次输入密码"
                binding.layoutData.visibility = View.GONE
            }

            TYPE_CLOSE -> {
                binding.markText.text = "关闭未成年人模式"
                binding.subText.text = "请输入密码确认"
                binding.layoutData.visibility = View.VISIBLE
            }

            TYPE_RESET -> {
                binding.markText.text = "重置密码"
                binding.subText.text = "请输入新密码"
                binding.layoutData.visibility = View.GONE
            }

            TYPE_NULL -> {
                // finish() does not stop this method, so the click and input listeners below are
                // still set before the page closes.
                finish()
            }
        }
        // 启动实名认证指引页
        binding.verfyBtn.setOnClickListener {
            // Opens the real-name guide on top of this page; this page is not finished.
            val intent = Intent(this, MinorModeRealNameGuideActivity::class.java)
            startActivity(intent)
        }

        // 2. 请求焦点并弹出键盘
        focusAndShowKeyboard()

        // 3. 监听输入，设置回调
        binding.sidEdit.setOnVerificationCodeChangedListener(object :
            MyVerfyCodeEditText.OnVerificationCodeChangedListener {
            override fun onBeforeCodeChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
                // 这里不用处理，如果需要可以在此获取输入前的字符串
            }

            override fun onCodeChanged(s: CharSequence?) {
                // 输入为 4 位数字时处理密码
                val text = s?.toString().orEmpty()
                // For example "0427" goes to handlePassword, while "123" (too short) or "12a4"
                // (not all digits) shows the toast and clears the field.
                if (text.length == 4 &&
                    text.all { it.isDigit() }
                ) {
                    // The field is cleared before the request is sent, so it is already empty if a
                    // failure branch asks for a new entry.
                    binding.sidEdit.setText("")
                    handlePassword(text)
                } else {
                    // 否则提示并清空输入
                    Toast.makeText(
                        this@MinorModePasswordActivity,
                        "请输入4位数字密码",
                        Toast.LENGTH_SHORT
                    ).show()
                    binding.sidEdit.setText("")
                }
            }

        })
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // In unlock mode the back press is ignored, so the guardian lock cannot be skipped with
        // the back key.
        if (type == TYPE_UNLOCK) {
            return
        }
        super.onBackPressed()
    }

    /**
     * 请求焦点并弹出键盘
     */
    private fun focusAndShowKeyboard() {
        // 请求焦点，准备弹出键盘
        binding.sidEdit.requestFocus()

        // The 200 ms delay gives the view time to take focus before the keyboard is requested; the
        // failure branches call this again so the user can type another code.
        binding.sidEdit.postDelayed({
            // 显示键盘
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.showSoftInput(binding.sidEdit, InputMethodManager.SHOW_IMPLICIT)
        }, 200)
    }

    /**
     * layoutResID is ignored. The binding is inflated and stored before super.setContentView, and
     * then the status bar is styled.
     */
    override fun setContentView(layoutResID: Int) {
        val rootBinding = VerifyCodeBinding.inflate(layoutInflater)
        _binding = rootBinding
        super.setContentView(rootBinding.root)

        setStatusBar()
    }

    override fun setStatusBar() {
        // Lets the content draw behind the system bars; the transparent navigation bar and light
        // status-bar mode below depend on this.
        WindowCompat.setDecorFitsSystemWindows(window, false)

        window.navigationBarColor = Color.TRANSPARENT

        StatusBarUtil.setTransparentForImageView(this, null)
        StatusBarUtil.setLightMode(this)
    }

    override fun destroyViewAndThing() {
    }

    /**
     * 隐藏键盘
     */
    private fun hideKeyboard() {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // The flags value 0 hides the keyboard whatever way it was opened.
        imm.hideSoftInputFromWindow(binding.sidEdit.windowToken, 0)
    }

    /**
     * 核心逻辑：用户输入 4 位密码后，根据 type 执行不同回调。
     */
    private fun handlePassword(password: String) {
        Log.d(TAG, "handlePassword: type=$type, passwordLength=${password.length}")
        // Each branch runs only once a valid four-digit code has been entered.
        when (type) {
            TYPE_OPEN -> {
                // 第一次设置密码，接下来需要再次确认
                Log.d(TAG, "type_open: 输入密码完成，进入确认密码页")
                // 先不销毁，而是启动跳转到一个确认密码的Activity
                val intentConfirm =
                    Intent(this@MinorModePasswordActivity, MinorModePasswordActivity::class.java)
                // The first code goes to the confirm instance as an extra. This instance is not
                // finished here, so it stays below the confirm page.
                intentConfirm.putExtra("firstPassword", password)
                intentConfirm.putExtra("passwordType", TYPE_OPEN_CONFIRM)
                startActivity(intentConfirm)
            }

            TYPE_UNLOCK -> {
                Log.d(TAG, "type_unlock: 调用验证未成年人模式密码接口")
                WsHttpApi.verifyMinorsPassword(
                    password,
                    true,
                    object : WsHttpApi.Callback<MinorsModePasswordVerifyResponse>() {
                        override fun onSuccess(result: MinorsModePasswordVerifyResponse) {
                            Log.d(TAG, "type_unlock: verifyMinorsModePassword 返回 code=${result.code}")
                            // Both 0 and 17009 count as success; any other code shows the server
                            // message and asks for another entry.
                            if (result.code != 0 && result.code != 17009) {
                                Log.d(TAG, "type_unlock: 验证失败，message=${result.message}")
                                TipDialog.show(
                                    this@MinorModePasswordActivity,
                                    result.message,
                                    WaitDialog.TYPE.ERROR,
                                ).setOnBackPressedListener { true }
                                focusAndShowKeyboard()
                                return
                            }

                            Log.d(TAG, "type_unlock: 验证成功")
                            hideKeyboard()
                            // On success the page simply closes and sets no result.
                            finish()
                        }
                    }
                )
            }

            TYPE_OPEN_CONFIRM -> {
                // 校验两次密码一致
                Log.d(TAG, "type_open_confirm: 开始校验两次输入的密码")
                // On a mismatch firstPwd is kept, so each new try is checked against the same
                // first code.
                if (firstPwd == password) {
                    // 密码一致，调用后端开启未成年人模式
                    Log.d(TAG, "type_open_confirm: 密码一致，调用开启未成年人模式接口")
                    WsHttpApi.enableMinorsMode(password, object : WsHttpApi.Callback<MinorsModeEnableResponse>() {
                        override fun onSuccess(result: MinorsModeEnableResponse) {
                            Log.d(TAG, "type_open_confirm: enableMinorsMode 返回 code=${result.code}")
                            // Only code 0 counts as success here, whereas unlock and close also
                            // accept 17009.
                            if (result.code != 0) {
                                Log.d(TAG, "type_open_confirm: 开启失败，message=${result.message}")
                                TipDialog.show(
                                    this@MinorModePasswordActivity,
                                    result.message,
                                    WaitDialog.TYPE.ERROR,
                                ).setOnBackPressedListener { true }
                                return
                            }

                            Log.d(TAG, "type_open_confirm: 开启成功，更新本地状态")
                            // The local switch is turned on only after the server returns code 0.
                            FeatureSwitch.setMinorsModeEnabled(true)
                            Toast.makeText(
                                this@MinorModePasswordActivity,
                                "已进入未成年人模式",
                                Toast.LENGTH_LONG
                            ).show()
                            // 跳转到未成年人主页
                            val intent = Intent(
                                this@MinorModePasswordActivity,
                                MinorModeMainActivity::class.java
                            )
                            startActivity(intent)
                            // 隐藏键盘
                            hideKeyboard()
                            // 关闭当前
                            finish()
                        }
                    })
                } else {
                    // 两次密码不一致，弹出错误提示，保留当前页面，让用户重新输入确认密码
                    Log.d(TAG, "type_open_confirm: 两次密码不一致")
                    TipDialog.show(
                        this,
                        "与第一次输入的密码不一致",
                        WaitDialog.TYPE.ERROR,
                    ).setOnBackPressedListener { true }
                    // 重新获取焦点，保持当前页面
                    focusAndShowKeyboard()
                }
            }

            TYPE_RESET -> {
                Log.d(TAG, "type_reset: 重置未成年人模式密码")
                // Reset sends the token from the extras with a single new code; no second entry is
                // asked for.
                WsHttpApi.resetMinorsPassword(
                    token,
                    password,
                    object : WsHttpApi.Callback<MinorsModePasswordResetConfirmResponse>() {
                        override fun onSuccess(result: MinorsModePasswordResetConfirmResponse) {
                            if (result.code != 0) {
                                Log.d(TAG, "type_close: 关闭失败，message=${result.message}")
                                TipDialog.show(
                                    this@MinorModePasswordActivity,
                                    result.message,
                                    WaitDialog.TYPE.ERROR,
                                ).setOnBackPressedListener { true }
                                focusAndShowKeyboard()
                                return
                            }

                            Log.d(TAG, "type_unlock: confirmMinorsModePasswordReset 密码重置")
                            // 1. 在密码页面显示 Toast 提示密码已重置
                            Toast.makeText(
                                this@MinorModePasswordActivity,
                                "密码已重置",
                                Toast.LENGTH_LONG
                            ).show()
                            // 2. 进入未成年人主页
                            val intent = Intent(
                                this@MinorModePasswordActivity,
                                MinorModeMainActivity::class.java
                            )
                            // After the reset succeeds the minor-mode home page is started on top
                            // of this page.
                            startActivity(intent)
                        }

                    }
                )
            }

            TYPE_NULL -> {
                // This branch is reached only if the listener delivers a code before finish()
                // closes the page.
                Log.d(TAG, "type_null: 不执行任何操作")
            }

            TYPE_CLOSE -> {
                // 关闭未成年人模式
                Log.d(TAG, "type_close: 调用关闭未成年人模式接口")
                WsHttpApi.disableMinorsMode(password, object : WsHttpApi.Callback<MinorsModeDisableResponse>() {
                    override fun onSuccess(result: MinorsModeDisableResponse) {
                        Log.d(TAG, "type_close: disableMinorsMode 返回 code=${result.code}")
                        // As with unlock, 0 and 17009 both count as success.
                        if (result.code != 0 && result.code != 17009) {
                            Log.d(TAG, "type_close: 关闭失败，message=${result.message}")
                            TipDialog.show(
                                this@MinorModePasswordActivity,
                                result.message,
                                WaitDialog.TYPE.ERROR,
                            ).setOnBackPressedListener { true }
                            focusAndShowKeyboard()
                            return
                        }

                        Log.d(TAG, "type_close: 关闭成功，更新本地状态")
                        // 进入常规模式，跳转到 MainActivity
                        FeatureSwitch.setMinorsModeEnabled(false)
                        val intent = Intent(
                            this@MinorModePasswordActivity,
                            MainActivity::class.java
                        )
                        // 跳转到首页（MainActivity），并清除之前的页面栈
                        intent.addFlags(
                            Intent.FLAG_ACTIVITY_NEW_TASK
                                    or Intent.FLAG_ACTIVITY_CLEAR_TASK
                        )
                        startActivity(intent)
                        hideKeyboard()
                        // The keyboard is hidden before finishing, while binding.sidEdit still has
                        // a window token.
                        finish()
                    }
                })
            }
        }

    }
}
