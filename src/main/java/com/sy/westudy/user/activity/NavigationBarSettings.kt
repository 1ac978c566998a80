/*
 * Builds a preview of the bottom navigation bar and the home tab strip, then lets four switches
 * show or hide single entries in that preview, writing each choice to shared preferences at once.
 * initViewsAndEvents adds the tabs before it reads the preferences, because hiding works by child
 * index: index 1 in the bottom bar and indices 1 to 3 in the home strip. Any switch change sets
 * settingsChanged. Once that flag is set, the back button and the back key both lead to
 * saveAndRestart, which waits one second and then launches MainActivity in a new task. With no
 * changes, both simply finish the activity.
 */
package com.sy.westudy.user.activity

import android.content.Intent
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.sy.westudy.databinding.ActivityNavigationBarSettingsBinding

import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.sy.westudy.MainActivity
import com.sy.westudy.R
import com.sy.westudy.activities.BaseActivity
import com.sy.westudy.utils.SharedPreUtil

import com.kongzue.dialogx.dialogs.WaitDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import com.jaeger.library.StatusBarUtil
class NavigationBarSettings : BaseActivity() {
    /**
     * Assigned only in setContentView, so reading it any earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: ActivityNavigationBarSettingsBinding
    /**
     * Set on every switch change, even one that puts a switch back to its starting state, and
     * never cleared again.
     */
    private var settingsChanged = false
    /**
     * Reads resources on each call and truncates toward zero; for example, 38dp at density 2.75
     * gives 104.5, which becomes 104 px.
     */
    private val dpToPx: (Float) -> Int = { dp -> TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.displayMetrics).toInt() }


    /**
     * Ignores layoutResId and inflates the view binding instead, so binding is ready before
     * initViewsAndEvents uses it.
     */
    override fun setContentView(layoutResId: Int) {
        this.binding = ActivityNavigationBarSettingsBinding.inflate(this.layoutInflater)
        super.setContentView(binding.root)
        setStatusBar()
    }

    override fun setStatusBar() {
        StatusBarUtil.setTransparentForImageView(this, null)
        StatusBarUtil.setLightMode(this)
    }

    override fun getContentViewLayoutID() = 0
    override fun destroyViewAndThing() = Unit

    override fun initViewsAndEvents() {
        // 获取共享偏好设置
        val prefs = SharedPreUtil.getInstance().prefs

        // The order of these calls fixes the child indices used below (1 in viewTab, 1 to 3 in
        // homeTabLayout), so reordering or inserting tabs changes which entry each switch hides.
        binding.apply {
            addBottomTab(viewTab, R.drawable.wode, "我的")
            addBottomTab(viewTab, R.drawable.study_group, "学习圈")
            addBottomTab(viewTab, R.drawable.message, "消息")
            addBottomTab(viewTab, R.drawable.zixi, "自习室")


            // Only the first home tab is primary, which gives it larger text and an underline
            // image; no switch refers to index 0, so it is always shown.
            addHomeTab(homeTabLayout, "连麦", true)
            addHomeTab(homeTabLayout, "发现", false)
            addHomeTab(homeTabLayout, "专注计时", false)
            addHomeTab(homeTabLayout, "学习群", false)

            // 读取保存的状态
            val showStudyCircle = prefs.getBoolean("showStudyCircle", true)
            // Missing keys default to true, so on first use every entry is shown and every switch
            // is on.
            val showRecommendation = prefs.getBoolean("showRecommendation", true)
            val showFocusTimer = prefs.getBoolean("showFocusTimer", true)
            val showStudyGroup = prefs.getBoolean("showStudyGroup", true)

            // These are set before the listeners below are attached, so restoring saved state does
            // not write prefs or set settingsChanged.
            studyCircleSwitch.isChecked = showStudyCircle
            recommendationSwitch.isChecked = showRecommendation
            focusTimerSwitch.isChecked = showFocusTimer
            studyGroupSwitch.isChecked = showStudyGroup

            // 初始化布局状态
            if (!showStudyCircle) viewTab.getChildAt(1).visibility = TextView.GONE
            // GONE takes the entry out of the layout; in the bottom bar the remaining weighted
            // tabs then share the freed width.
            if (!showRecommendation)   homeTabLayout.getChildAt(1).visibility = LinearLayout.GONE
            if (!showFocusTimer) homeTabLayout.getChildAt(2).visibility = LinearLayout.GONE
            if (!showStudyGroup) homeTabLayout.getChildAt(3).visibility = LinearLayout.GONE

            // Each of the four listeners does the same steps with its own key and child index: it
            // writes the pref with apply(), marks the change and toggles the matching child.
            studyCircleSwitch.setOnCheckedChangeListener { _, isChecked ->
                prefs.edit().putBoolean("showStudyCircle", isChecked).apply()
                val view = viewTab.getChildAt(1)
                settingsChanged = true
                if (isChecked) {
                    view.visibility = TextView.VISIBLE
                } else {
                    view.visibility = TextView.GONE
                }
            }

            recommendationSwitch.setOnCheckedChangeListener { _, isChecked ->
                prefs.edit().putBoolean("showRecommendation", isChecked).apply()
                val view = homeTabLayout.getChildAt(1)
                settingsChanged = true
                if (isChecked) {
                    view.visibility = LinearLayout.VISIBLE
                } else {
                    view.visibility = LinearLayout.GONE
                }
            }

            focusTimerSwitch.setOnCheckedChangeListener { _, isChecked ->
                prefs.edit().putBoolean("showFocusTimer", isChecked).apply()
                val view = homeTabLayout.getChildAt(2)
                settingsChanged = true
                if (isChecked) {
                    view.visibility = LinearLayout.VISIBLE
                } else {
                    view.visibility = LinearLayout.GONE
                }
            }

            studyGroupSwitch.setOnCheckedChangeListener { _, isChecked ->
                prefs.edit().putBoolean("showStudyGroup", isChecked).apply()
                val view = homeTabLayout.getChildAt(3)
                settingsChanged = true
                if (isChecked) {
                    view.visibility = LinearLayout.VISIBLE
                } else {
                    view.visibility = LinearLayout.GONE
                }
            }

            // The on-screen back button restarts at once, with no confirmation dialog, unlike the
            // back key below.
            backButton.setOnClickListener {
                if (settingsChanged) {
                    // 保存并重启应用
                    saveAndRestart()
                } else {
                    finish()
                }
            }
        }

    }

    // 处理返回键按下事件
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // With changes, this shows a dialog and returns true to consume the key; closing the
        // dialog without the positive button leaves the activity open, and the prefs are already
        // written by then.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 用户点击返回键，如果有更改则弹窗确认后保存并重启
            if (settingsChanged) {
                val m = this
                MaterialAlertDialogBuilder(m, R.style.MaterialAlertDialog_FangZhengHeiTi)
                    .setTitle("保存更改并更新导航栏设置")
                    .setPositiveButton("确定") { _, _ ->
                        // 保存并重启应用

                        saveAndRestart()
                    }
                    .show()

                return true
            } else {
                // 如果没有更改，直接返回
                finish()
                return false
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Each bottom tab is a vertical container with a 24dp icon above a 10sp label; the padding of
     * 16 is in raw pixels, not dp.
     */
    private fun addBottomTab(parentLayout: LinearLayout, iconResId: Int, text: String) {
        // 创建一个纵向的 LinearLayout 作为包含图标和文字的容器
        val tabContainer = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
            // Width 0 with weight 1 splits the bar evenly; for example, four tabs in a 1080 px bar
            // get 270 px each, and after one is hidden the other three get 360 px each.
            layoutParams = LinearLayout.LayoutParams(
                0, // 宽度为权重
                LinearLayout.LayoutParams.MATCH_PARENT,
                1f // 权重
            )
        }

        // 创建 ImageView 来显示图标
        val icon = ImageView(this).apply {
            setImageDrawable(ContextCompat.getDrawable(context, iconResId)) // 使用资源 ID 设置图标
            layoutParams = LinearLayout.LayoutParams(
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    24f, // 设置图标宽度
                    resources.displayMetrics
                ).toInt(),
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    24f, // 设置图标高度
                    resources.displayMetrics
                ).toInt()
            )
        }

        // 创建 TextView 来显示文字
        val textView = TextView(this).apply {
            setText(text) // 设置文字
            gravity = Gravity.CENTER // 文字居中
            setTextColor(0xFF000000.toInt()) // 设置文字颜色为黑色
            textSize = 10f // 设置文字大小
        }

        // 将图标和文字添加到容器中
        tabContainer.addView(icon)
        tabContainer.addView(textView)

        // 设置容器的 padding
        tabContainer.setPadding(16, 16, 16, 16) // 设置上下左右的 padding

        // 将容器添加到父布局中
        parentLayout.addView(tabContainer)
    }

    // 添加标签的方法
    private fun addHomeTab(parentLayout: LinearLayout, text: String, isPrimary: Boolean) {
        // 创建一个垂直方向的布局来容纳 TextView 和 ImageView
        val tabContainer = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT,

                )
        }

        // Width comes from measureTabWidth and height is a fixed 38dp.
        val textView = TextView(this).apply {
            val layoutParams = LinearLayout.LayoutParams(
                measureTabWidth(text),
                dpToPx(38f) // 使用 dpToPx 转换 dp 到 px
            ).apply {
                weight = 1f // 设置权重，使标签自适应宽度
            }
            setLayoutParams(layoutParams)
            gravity = Gravity.CENTER
            this.text = text
            if (isPrimary) {
                setPadding(0, dpToPx(3f), 0, 0)
                textSize = 16f
                // The text is added before the underline so the 50×6dp line_tab image sits below
                // the label inside the vertical container.
                tabContainer.addView(this)
                val icon = ImageView(context).apply {
                    this.layoutParams = LinearLayout.LayoutParams(dpToPx(50f), dpToPx(6f))
                    setImageResource(R.drawable.line_tab)
                }
                tabContainer.addView(icon)
            } else {
                textSize = 14f

                tabContainer.addView(this)

            }


        }

        parentLayout.addView(tabContainer)
    }

    // 测量标签宽度的方法
    private fun measureTabWidth(text: String): Int {
        // Measures at 20sp even though the tabs draw at 16sp or 14sp, then returns the larger of
        // 50dp and text width × 1.1; for example, at density 3 the minimum is 150 px, and a text
        // measuring 200 px yields 220 px.
        val paint = android.graphics.Paint().apply {
            textSize = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP, 20f, resources.displayMetrics
            )
        }
        val textWidth = paint.measureText(text)
        val padding = (resources.displayMetrics.density * 50).toInt() // 最小宽度 50dp
        return padding.coerceAtLeast((textWidth * 1.1).toInt())
    }

    private fun saveAndRestart() {
        WaitDialog.show(this, "正在保存更改...")

        // 使用协程延迟后重启应用
        val h=this
        // Runs on the main dispatcher, so startActivity, finish and overridePendingTransition run
        // on the UI thread after the 1000 ms delay.
        GlobalScope.launch(Dispatchers.Main) {
            // 延迟一秒后再重启应用
            delay(1000) // 1000ms = 1s

            // 重启应用
            val intent = Intent(h, MainActivity::class.java).apply {
                // CLEAR_TASK together with NEW_TASK removes the existing task stack, so a new
                // MainActivity instance is created rather than an existing one being brought
                // forward.
                flags =
                    Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK // 清除历史栈
            }
            startActivity(intent)
            finish()
            // Called after finish so the fade animations apply to this exit.
            overridePendingTransition(android.R.anim.fade_in, R.anim.fade_out) // 退出动画
        }
    }


}
