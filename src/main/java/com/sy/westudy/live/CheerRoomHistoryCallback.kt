/*
 * Appends one page of cheer history to a paging dialog and then moves its page counter on. A null
 * or empty page ends load-more, and on page 1 it also shows the empty image.
 */
package com.sy.westudy.live

import android.view.View
import app.api2.WsHttpApi
import com.sy.westudy.live.bean.CheerPageResponse

class CheerRoomHistoryCallback(
    private val totalList: OpenTotalListDialog
) : WsHttpApi.Callback<CheerPageResponse>() {
    override fun onSuccess(result: CheerPageResponse) {
        val list = result.content
        totalList.loadingView.visibility = View.GONE
        if (list == null || list.isEmpty()) {
            // Example: an empty page 1 shows emptyImg, while an empty page 3 only stops paging and
            // keeps the earlier rows.
            if (totalList.page == 1) {
                totalList.emptyImg.visibility = View.VISIBLE
            }
            totalList.refreshLayout.finishLoadMoreWithNoMoreData()
        } else {
            totalList.layoutEmpty.visibility = View.GONE
            totalList.refreshLayout.visibility = View.VISIBLE
            totalList.list.addAll(result.content!!)
            totalList.refreshLayout.finishLoadMore()
            totalList.adapter.notifyDataSetChanged()
            // The counter moves only after a non-empty page, so 1 becomes 2 for the next request.
            totalList.page = totalList.page + 1
        }
    }
}
