/*
 * Records which rotation option the user picked from a DialogX BottomMenu into an IntRef shared
 * with the caller, who reads the chosen index afterwards. Nothing is rotated here, and fromUser is
 * ignored.
 */
package com.sy.westudy.live

import android.util.Log
import com.kongzue.dialogx.interfaces.OnMenuItemSelectListener
import kotlin.jvm.internal.Ref
import com.kongzue.dialogx.dialogs.BottomMenu

/**
 * 设置视频旋转菜单的回调
 */
class SetVideoRotationMenuCallback(
    private val selectMenuIndex: Ref.IntRef,
    private val activity: OpenVideoActivityNewUIKotlin
) : OnMenuItemSelectListener<BottomMenu>() {
    override fun onOneItemSelect(
        dialog: BottomMenu,
        text: CharSequence,
        index: Int,
        fromUser: Boolean
    ) {
        // For example, choosing the third item stores 2.
        selectMenuIndex.element = index
        Log.d(activity.TAG, "选中已切换: text=$text, index=$index")
    }
}
