/*
 * Shows a non-cancelable dialog, anchored below a given view, that lists pending mic-connection
 * requests and lets the host agree to or reject each one. Callers set the list, listeners and
 * orientation first, then call showDialog. The dialog and its adapter are built once and reused
 * until clearMicRequestDialog drops them. The adapter works directly on the list passed to
 * setRequestMicList. Each handled row is removed from that list, and the dialog closes once the
 * list is empty.
 */
package com.sy.westudy.live.ui

import android.annotation.SuppressLint
import android.app.Activity
import android.util.Log
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.kongzue.dialogx.interfaces.OnBindView
import com.sy.westudy.live.bean.RequestMic
import com.google.gson.Gson
import com.kongzue.dialogx.dialogs.CustomDialog
import com.sy.westudy.R

class RequestMicListDialogNewUIKt(val act: Activity) {
    val TAG = "MicListNewUIKt"
    private var listDialog: CustomDialog? = null


    /**
     * 请求连麦列表
     */
    private var requestMicList: MutableList<RequestMic>? = null

    /**
     * The adapter copies these callbacks when it is created, so setter calls made after that do
     * not reach the current adapter.
     */
    private var onAgree: (Long) -> Unit = {}
    private var onCancel: (List<Int>) -> Unit = {}

    /**
     * Read only while the dialog content is bound, so a change takes effect only for a newly built
     * dialog.
     */
    private var isLandscape = false

    fun setIsLandscape(isLandscape: Boolean) {
        this.isLandscape = isLandscape
    }

    /**
     * Dropping both references makes the next showDialog build a new dialog with the current list,
     * listeners and orientation.
     */
    fun clearMicRequestDialog() {
        listDialog?.dismiss()
        listDialog = null
        requestMicListAdapter = null

    }

    fun setSendCancelApplyListener(listener: (List<Int>) -> Unit) {
        this.onCancel = listener
    }

    fun setAgreeMicRequestListener(listener: (Long) -> Unit) {
        this.onAgree = listener;
    }

    /**
     * The list is kept by reference, so rows the adapter removes also disappear from the caller's
     * list.
     */
    fun setRequestMicList(requestMicList: MutableList<RequestMic>) {
        this.requestMicList = requestMicList
    }

    private var requestMicListAdapter: RequestMicListAdapter? = null

    @SuppressLint("NotifyDataSetChanged")
    fun showDialog(view: View) {
        Log.d(TAG, "showDialog: show requestMicList:${Gson().toJson(requestMicList)}")
        // The check is true for both a null list (null != false) and an empty one. Any existing
        // dialog is hidden but kept for reuse.
        if (requestMicList?.isEmpty() != false) {
            Log.d(TAG, "showDialog: requestMicList is null")
            listDialog?.dismiss()
            return
        }
        if (listDialog == null) {
            Log.d(TAG, "showDialog: listDialog isnull isLandscape:$isLandscape")
            // Built once and then reused. It cannot be dismissed by the user, sits at the bottom
            // of the anchor view shifted 45 up, has a transparent mask and slides in from the
            // right.
            listDialog = CustomDialog.build(object : OnBindView<CustomDialog>(R.layout.question_detail_dialog_layout) {
                override fun onBind(dialog: CustomDialog, v: View) {
                    var recProxyCat = v.findViewById<RecyclerView>(R.id.rec_approval_list)!!
                    requestMicListAdapter = RequestMicListAdapter(
                        act,
                        dialog,
                        requestMicList!!,
                        onAgree = onAgree,
                        onCancel = onCancel
                    )

                    recProxyCat.adapter = requestMicListAdapter
                    recProxyCat.layoutManager = LinearLayoutManager(act)
                    requestMicListAdapter?.notifyDataSetChanged()

                    // In landscape the list is inset 80dp on each side; at density 3 that is 240px
                    // per side.
                    if (isLandscape){
                        val layoutParams = recProxyCat.layoutParams as ViewGroup.MarginLayoutParams

                        // 将 80dp 转换成像素值
                        val marginInPx = TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP,
                            80f,
                            recProxyCat.resources.displayMetrics
                        ).toInt()

                        layoutParams.marginStart = marginInPx
                        layoutParams.marginEnd = marginInPx

                        recProxyCat.layoutParams = layoutParams
                    }

                }
            }).setCancelable(false).setAlignBaseViewGravity(view, Gravity.BOTTOM).setBaseViewMarginTop(-45).setMaskColor(android.graphics.Color.TRANSPARENT)
                .setAnimResId(R.anim.dialog_enter_right, R.anim.dialog_exit_right)
        }
        Log.d(TAG, "showDialog: show()")
        // Refreshes a reused dialog in case the list changed since the last show. It does nothing
        // before the first bind, while the adapter is still null.
        requestMicListAdapter?.notifyDataSetChanged()
        listDialog!!.show()
    }

    class RequestMicListAdapter(
        val act: Activity,
        val dialog: CustomDialog,
        val requestMicList: MutableList<RequestMic>,
        val onAgree: (Long) -> Unit,
        val onCancel: (List<Int>) -> Unit
    ) : RecyclerView.Adapter<RequestMicListAdapter.RequestMicListViewHolder>() {
        val TAG = "MicListNewUIKt"

        override fun getItemCount(): Int {
            return requestMicList.size
        }


        /**
         * The click handlers capture position i when the row is bound; the full refresh in
         * removeMicAt rebinds every row with its new position.
         */
        override fun onBindViewHolder(holder: RequestMicListViewHolder, i: Int) {
            Log.d(TAG, "onBindViewHolder: position:${i}")
            var request_mic_request = requestMicList[i]
            if (!act.isFinishing && !act.isDestroyed)
                Glide.with(act).load(request_mic_request.userAvatarUrl).into(holder.avatar)
            holder.name.text = request_mic_request.userName
            // A state of 1 offers both actions: agree reports the user id, and reject reports a
            // one-element list holding the request id. In any other state only the cancel button
            // shows, and it removes the row without calling a listener.
            if (request_mic_request.publisherState == 1) {
                holder.applyCancel.visibility = View.VISIBLE
                holder.applyAgree.visibility = View.VISIBLE
                var userId = request_mic_request.userId
                var id = request_mic_request.id
                holder.applyAgree.setOnClickListener {
                    onAgree(userId)
                    removeMicAt(i)
                }
                holder.applyCancel.setOnClickListener {
                    onCancel(mutableListOf(id))
                    removeMicAt(i)
                }

            } else {
                holder.applyCancel.visibility = View.VISIBLE
                holder.applyAgree.visibility = View.GONE
                holder.applyCancel.setOnClickListener {
                    removeMicAt(i)
                }
            }
        }

        /**
         * Removes the row and refreshes the whole list, then closes the dialog if nothing is left.
         * Any throwable, such as a stale index, also closes the dialog.
         */
        @SuppressLint("NotifyDataSetChanged")
        fun removeMicAt(i: Int) {
            try {
                requestMicList.removeAt(i)
                notifyDataSetChanged()
                if (requestMicList.isEmpty()){
                    dialog.dismiss()
                }
            } catch (r: Throwable) {
                dialog.dismiss()
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, position: Int): RequestMicListViewHolder {
            var view =
                LayoutInflater.from(act).inflate(R.layout.request_mic_list_item, parent, false)
            return RequestMicListViewHolder(view)
        }

        /**
         * Looks up the four child views once per inflated row so rebinding can reuse them.
         */
        class RequestMicListViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            var avatar: ImageView
            var name: TextView
            var applyAgree: TextView
            var applyCancel: TextView

            init {
                avatar = itemView.findViewById(R.id.avatar)
                name = itemView.findViewById(R.id.name)
                applyAgree = itemView.findViewById(R.id.applyAgree)
                applyCancel = itemView.findViewById(R.id.applyCancel)
            }
        }

    }

    /**
     * Adding 0.5 before truncating rounds to the nearest pixel: 10dp at density 2.75 gives 27.5 +
     * 0.5 = 28.
     */
    fun dpToPx(dp: Int): Int {
        val scale = act.resources.displayMetrics.density
        return (dp * scale + 0.5f).toInt()
    }
}
