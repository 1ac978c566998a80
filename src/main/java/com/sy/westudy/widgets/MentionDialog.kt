/*
 * Shows the member list as a bottom sheet built in code. onCreate puts a vertical RecyclerView
 * into the dialog and sizes the window to full width and 60% of the screen height. The adapter
 * reads the members property on every bind and count, so updateData only has to swap the reference
 * and notify. Header and member items share one plain TextView row and differ only in text, weight
 * and click handling.
 */
package com.sy.westudy.widgets

import android.app.Dialog
import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.sy.westudy.group.activity.GroupMemActivityKt

/**
 * The "@" picker of the group chat (GroupMemActivityKt): the members grouped under their initial
 * letter; tapping a member hands its nickname and user id to onMemberSelected. updateData swaps in
 * a newer member list while the dialog is open.
 */
class MentionDialog(
    context: Context,
    private var members: List<GroupMemActivityKt.GroupedMemberItem>,
    private val onMemberSelected: (String, String) -> Unit
) : Dialog(context) {
    private val adapter = MemberAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val list = RecyclerView(context)
        list.layoutManager = LinearLayoutManager(context)
        list.adapter = adapter
        setContentView(list)
        window?.let {
            val params = it.attributes
            params.width = WindowManager.LayoutParams.MATCH_PARENT
            // For example, a 2400 px tall screen gives a 1440 px high sheet; toInt drops any
            // fraction.
            params.height = (context.resources.displayMetrics.heightPixels * 0.6f).toInt()
            params.gravity = Gravity.BOTTOM
            it.attributes = params
        }
    }

    fun updateData(members: List<GroupMemActivityKt.GroupedMemberItem>) {
        this.members = members
        // Rebinds every row, since no item diff is computed.
        adapter.notifyDataSetChanged()
    }

    private inner class MemberAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val text = TextView(parent.context)
            val padding = (12 * parent.context.resources.displayMetrics.density).toInt()
            text.setPadding(padding, padding / 2, padding, padding / 2)
            text.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            // Uses one anonymous holder type for all rows. Every bind resets the typeface and the
            // click listener, so a recycled row never keeps a header's or a member's look.
            return object : RecyclerView.ViewHolder(text) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val item = members[position]
            val text = holder.itemView as TextView
            if (item.isHeader) {
                // A header with no letter shows #.
                text.text = item.letter?.toString() ?: "#"
                text.setTypeface(null, Typeface.BOLD)
                text.setOnClickListener(null)
            } else {
                val member = item.member
                text.text = member?.name ?: ""
                text.setTypeface(null, Typeface.NORMAL)
                // A member item with a null member still gets a click listener, but a tap does
                // nothing. Otherwise the name and user id go to the callback in that order.
                text.setOnClickListener {
                    if (member != null) {
                        onMemberSelected(member.name, member.userId)
                    }
                }
            }
        }

        override fun getItemCount(): Int = members.size
    }
}
