/*
 * Shows a bottom sheet that lists the room's cheer records. onBind finds the views, sets up
 * pull-to-refresh and a vertical RecyclerView over the list field, and then requests the first
 * page. Each request goes through WsHttpApi, with this dialog passed to CheerRoomHistoryCallback.
 */
package com.sy.westudy.live

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import adapters.CheerRecordAdapter
import app.api2.WsHttpApi
import com.kongzue.dialogx.interfaces.OnBindView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.sy.westudy.R
import com.sy.westudy.live.bean.CheerRecordInfo
import com.kongzue.dialogx.dialogs.BottomDialog

class OpenTotalListDialog(private val activity: OpenVideoActivityNewUIKotlin) :
    OnBindView<BottomDialog>(R.layout.dialog_cheer_record) {

    var list: MutableList<CheerRecordInfo> = mutableListOf()
    lateinit var adapter: CheerRecordAdapter
    /**
     * Page number sent with each request; it starts at 1 and this class never changes it.
     */
    var page = 1
    /**
     * These views are lateinit and assigned only in onBind, so reading them earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var refreshLayout: SmartRefreshLayout
    lateinit var loadingView: ProgressBar
    lateinit var layoutEmpty: LinearLayout
    lateinit var emptyImg: ImageView

    /**
     * 加载当前页的房间加油记录
     */
    fun cheerRoomHistory() {
        // The room id is read from the activity's view model on every call, so a refresh uses the
        // current room.
        WsHttpApi.getRoomCheerHistory(page, activity.viewModel.roomId, CheerRoomHistoryCallback(this))
    }

    @SuppressLint("SetTextI18n")
    override fun onBind(dialog: BottomDialog, v: View) {
        // 初始化视图
        refreshLayout = v.findViewById(R.id.refreshLayout)
        // This id comes from the com.luck.picture.lib R class, not the app's own.
        loadingView = v.findViewById(com.luck.picture.lib.R.id.loading)
        layoutEmpty = v.findViewById(R.id.layoutEmpty)
        emptyImg = v.findViewById(R.id.emptyImg)
        val rv = v.findViewById<RecyclerView>(R.id.rv)

        v.findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            dialog.dismiss()
        }

        // 设置刷新和加载
        refreshLayout.setOnRefreshListener { cheerRoomHistory();refreshLayout.finishRefresh(400) }
        // Only pull-to-refresh is enabled; finishRefresh(400) ends the indicator after 400 ms,
        // without waiting for the request to return.
        refreshLayout.setEnableLoadMore(false)

        // 设置RecyclerView
        adapter = CheerRecordAdapter(activity, activity.viewModel.userId, 0, list)

        rv.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        rv.adapter = adapter

        // 初始加载数据
        cheerRoomHistory()
    }
}
