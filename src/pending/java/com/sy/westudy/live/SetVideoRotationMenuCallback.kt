package com.sy.westudy.live

import android.util.Log
import com.kongzue.dialogx.interfaces.OnMenuItemSelectListener
import kotlin.jvm.internal.Ref
import dialogs.AppNoticeDialog

/**
 * 设置视频旋转菜单的回调
 */
class SetVideoRotationMenuCallback(
    private val selectMenuIndex: Ref.IntRef,
    private val activity: OpenVideoActivityNewUIKotlin
) : OnMenuItemSelectListener<AppNoticeDialog>() {
    override fun onOneItemSelect(
        dialog: AppNoticeDialog,
        text: CharSequence,
        index: Int,
        fromUser: Boolean
    ) {
        // Written into the shared IntRef, so code holding the same reference reads the latest
        // index.
        selectMenuIndex.element = index
        Log.d(activity.TAG, "选中已切换: text=$text, index=$index")
    }
}
