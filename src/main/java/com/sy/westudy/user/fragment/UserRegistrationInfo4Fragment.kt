/*
 * This registration step loads goal groups from the server into a flat list, lets the user pick
 * one row, and submits the chosen row's id for the stored user id. submitIdentity reports the
 * result through its callback: false if nothing is picked or the request fails, true after a
 * successful save. initViews must run after onCreateView, because it uses the binding and then
 * starts the load. The list, adapter and selected row are shared between the click handler, the
 * load callback and the submit.
 */
package com.sy.westudy.user.fragment

import adapters.TargetAdapter
import android.annotation.SuppressLint
import android.content.DialogInterface
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.api2.WsHttpApi
import app.binding.RecyclerListBinding
import app.fragment.CheckableFragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.sy.westudy.R
import com.sy.westudy.user.bean.TargetBean
import com.sy.westudy.user.bean.TargetData
import com.sy.westudy.utils.SharedPreUtil
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.kongzue.dialogx.dialogs.TipDialog
import com.kongzue.dialogx.dialogs.WaitDialog

class UserRegistrationInfo4Fragment : CheckableFragment() {
    private var binding: RecyclerListBinding? = null
    private val tag = "UserRegistration4"
    var userId: Long = 0L
    val prefs = SharedPreUtil.getInstance().getPrefs()
    private lateinit var data: MutableList<TargetBean>

    private lateinit var adapter: TargetAdapter
    private lateinit var mActivity: FragmentActivity
    private var targetBean: TargetBean? = null

    override fun initViews(view: View?) {
        mActivity = requireActivity()
        // If no id has been stored, this falls back to 0.
        userId = prefs.getLong("pOCXx_uid", 0L)
        val mActivity = activity ?: return

        data = mutableListOf<TargetBean>()
        val manager = object : LinearLayoutManager(mActivity) {}
        getBinding().recyclerView.layoutManager = manager
        getBinding().recyclerView.isNestedScrollingEnabled = true
        adapter = TargetAdapter(data, mActivity)
        // The index refers to positions in data, which holds both the group rows and the item rows
        // added by loadTargets.
        adapter.setOnItemClick {
            targetBean = data[it]
            Log.d(tag, "initViewsAndEvents: ${Gson().toJson(targetBean)}")
        }
        getBinding().recyclerView.adapter = adapter
        loadTargets()
    }

    override fun loadData() {}

    override fun submitIdentity(onDone: (Boolean) -> Unit) {

        if (targetBean == null) {
            MaterialAlertDialogBuilder(mActivity, R.style.InviteCodeAlertDialogTheme)
                .setTitle("请选择您的目标。")
                .setPositiveButton("确定") { _: DialogInterface?, _: Int -> }
                .show()
            // The callback returns false right after the dialog is shown; it does not wait for the
            // user to close it.
            onDone(false)
            return
        }
        Log.d(tag, "nextOnClick: ${Gson().toJson(targetBean)}")
        WaitDialog.show(activity, "正在提交...")
        GlobalScope.launch(Dispatchers.Main) {
            // The request starts only after a fixed 1.3-second pause while the wait dialog is
            // showing.
            delay(1300)
            // This call requires the selected row to have a non-null id; a row without one throws
            // before the request is sent.
            WsHttpApi.saveUserTarget(userId, targetBean!!.id!!.toInt(), object :
                WsHttpApi.Callback<Boolean>() {
                override fun onError(t: Throwable) {
                    TipDialog.show(
                        activity,
                        t.message,
                        WaitDialog.TYPE.ERROR
                    )
                    onDone(false)
                }

                override fun onSuccess(msg: Boolean) {
                    if (!msg) {
                        TipDialog.show(
                            activity,
                            "提交失败",
                            WaitDialog.TYPE.ERROR
                        )
                        onDone(false)
                        return
                    }
                    // The name is stored only when the server returns true; otherwise the
                    // step reports failure above.
                    prefs.edit()
                        .putString("target", targetBean!!.targetName).apply()
                    // The wait dialog is dismissed only on this path; the error paths replace it
                    // with an error tip instead.
                    WaitDialog.dismiss()
                    TipDialog.show(
                        "提交完成!",
                        WaitDialog.TYPE.SUCCESS
                    )
                    GlobalScope.launch(Dispatchers.Main) {
                        // The caller is told about success 1.3 seconds later, so the success tip
                        // stays visible first.
                        delay(1300)
                        onDone(true)
                    }
                }
            })
        }
    }

    /**
     * Only the positive button calls onSuccess, with true; closing the dialog calls nothing.
     */
    override fun showEditProfileDialog(onSuccess: (Boolean) -> Unit) {
        val activity = activity ?: return
        MaterialAlertDialogBuilder(activity, R.style.InviteCodeAlertDialogTheme)
            .setTitle("重新选择您的身份?")
            .setNeutralButton("关闭") { _: DialogInterface, _: Int -> }
            .setPositiveButton("是") { _: DialogInterface, _: Int ->
                onSuccess(true)
            }
            .show()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The instance is kept when the configuration changes, so the loaded list and the
        // selection survive.
        retainInstance = true    // 配置变更时保留该Fragment实例
        binding = RecyclerListBinding.inflate(inflater, container, false)
        return getBinding().root
    }

    /**
     * This is valid only between onCreateView and any release of the binding; otherwise it throws.
     */
    private fun getBinding(): RecyclerListBinding {
        return binding!!
    }

    override fun releaseResources() {}

    /**
     * Each group is flattened into one row built from the group's name, followed by all of its
     * items. For example, groups with 2 and 3 items give 7 rows. No error handler is overridden
     * here.
     */
    private fun loadTargets() {
        WsHttpApi.getTargetList(object : WsHttpApi.Callback<List<TargetData>>() {
            @SuppressLint("NotifyDataSetChanged")
            override fun onSuccess(msg: List<TargetData>) {
                // Clearing first means a repeated load replaces the list instead of appending to
                // it.
                data.clear()
                msg.forEach {

                    data.add(TargetBean(it.targetName, true))
                    data.addAll(it.targetVOList)

                }
                // The whole list is refreshed, because both the rows and their count can change.
                adapter.notifyDataSetChanged()
            }
        })
    }

}
