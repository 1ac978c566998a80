/*
 * Restyles a tab's custom view when selection changes. The selected tab gets 16sp bold text and
 * the unselected one 14sp regular text, both in the single color given at construction.
 * Reselecting a tab changes nothing.
 */
package app.invite

import android.annotation.SuppressLint
import android.graphics.Typeface
import android.widget.TextView
import com.google.android.material.tabs.TabLayout

/**
 * Tab 选中状态样式监听器，统一处理字体、颜色和加粗。
 */
internal class TabStyleListener(selectedColor: Int) : TabLayout.OnTabSelectedListener {
    /**
     * 选中颜色。
     */
    private val selectedColor: Int

    init {
        this.selectedColor = selectedColor
    }

    @SuppressLint("ResourceAsColor")
    override fun onTabSelected(tab: TabLayout.Tab) {
        // A tab whose customView is null is left unchanged.
        val textView = tab.customView as TextView?
        if (textView != null) {
            textView.setTextSize(16f)
            textView.setTypeface(Typeface.DEFAULT_BOLD)
            textView.setTextColor(selectedColor)
        }
    }

    @SuppressLint("ResourceAsColor")
    override fun onTabUnselected(tab: TabLayout.Tab) {
        val textView = tab.customView as TextView?
        if (textView != null) {
            textView.setTextColor(selectedColor)
            textView.setTextSize(14f)
            textView.setTypeface(Typeface.DEFAULT)
        }
    }

    override fun onTabReselected(tab: TabLayout.Tab) {
    }
}
