/*
 * Shows the room's cheer history as a paged list in a bottom dialog. onBind wires the views,
 * builds the adapter over the shared items list and fetches page 1. Refresh resets the page and
 * the list before fetching again, and load-more fetches the next page. An empty page ends loading.
 */
package com.sy.westudy.minor.home.Live

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.api2.WsHttpApi
import com.kongzue.dialogx.interfaces.OnBindView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.sy.westudy.R
import com.sy.westudy.live.bean.CheerPageResponse
import com.sy.westudy.live.bean.CheerRecordInfo
import adapters.CheerRecordAdapter
import com.kongzue.dialogx.dialogs.BottomDialog

internal class CheerRecordAdapterDialog(private val activity: MinorOpenVideoActivityKotlin) : OnBindView<BottomDialog>(R.layout.dialog_open_video_cheer) {
    private lateinit var adapter: CheerRecordAdapter
    /**
     * The adapter gets this list by reference. Fetches append to it and refresh clears it, and
     * each change is followed by notifyDataSetChanged.
     */
    private var items: MutableList<CheerRecordInfo?> = ArrayList()
    /**
     * Next page number to request, starting at 1. It advances only after a non-empty page arrives.
     */
    private var page = 1

    private lateinit var refreshLayout: SmartRefreshLayout
    private lateinit var loadingView: ProgressBar
    private lateinit var layoutEmpty: LinearLayout
    private lateinit var emptyImg: ImageView

    @SuppressLint("SetTextI18n")
    override fun onBind(dialog: BottomDialog, v: View) {
        refreshLayout = v.findViewById(R.id.refreshLayout)
        loadingView = v.findViewById(com.luck.picture.lib.R.id.loading)
        layoutEmpty = v.findViewById(R.id.layoutEmpty)
        emptyImg = v.findViewById(R.id.emptyImg)
        val rvCheer: RecyclerView = v.findViewById(R.id.rv_cheer)
        val ivClose: ImageView = v.findViewById(R.id.open_video_cheer_close)

        ivClose.setOnClickListener { dialog.dismiss() }

        refreshLayout.setOnRefreshListener { onRefresh() }
        refreshLayout.setOnLoadMoreListener { cheerRoomHistory() }
        // Load-more runs only when the user pulls at the bottom, not automatically while
        // scrolling.
        refreshLayout.setEnableAutoLoadMore(false)


        val manager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)

        adapter = CheerRecordAdapter(activity, activity.viewModel.userId, 0, items)
        rvCheer.layoutManager = manager
        rvCheer.adapter = adapter

        cheerRoomHistory()
    }

    private fun onRefresh() {
        page = 1
        // Clearing and notifying before the fetch empties the list on screen, so page 1 is not
        // appended after stale rows.
        items.clear()
        adapter.notifyDataSetChanged()
        cheerRoomHistory()
        // Ends the refresh animation after 400 ms, whether or not the request has returned yet.
        refreshLayout.finishRefresh(400)
    }

    private fun cheerRoomHistory() {
        WsHttpApi.getRoomCheerHistory(
            page,
            activity.viewModel.roomId,
            object : WsHttpApi.Callback<CheerPageResponse>() {
                override fun onSuccess(result: CheerPageResponse) {
                    val content = result.content
                    loadingView.visibility = View.GONE
                    // A null or empty page means there is no more data. On page 1 the empty image
                    // is shown, and in every case load-more is closed with no-more-data.
                    if (content == null || content.isEmpty()) {
                        if (page == 1) emptyImg.visibility = View.VISIBLE
                        refreshLayout.finishLoadMoreWithNoMoreData()
                        return
                    }
                    layoutEmpty.visibility = View.GONE
                    refreshLayout.visibility = View.VISIBLE
                    items.addAll(content)
                    refreshLayout.finishLoadMore()
                    adapter.notifyDataSetChanged()
                    // Example: after pages 1 and 2 load, page is 3.
                    page++
                }
            })
    }
}
