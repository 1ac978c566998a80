/*
 * Shows a bottom-sheet invite dialog in which a tab bar and a swipeable pager hold three
 * ShareFragment pages, with four buttons that share a room invite link to the QQ and WeChat share
 * helpers. show() copies the invite fields out of InviteData into private fields, stores the
 * activity, and then builds the dialog. Its bind callback creates the fragment list, which
 * TabPagerAdapter reads through its owner reference. It then attaches the tabs to the pager and
 * styles them. Both share paths build the same link from the copied fields, so they only work
 * after show() has run.
 */
package app.invite

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Paint
import android.graphics.Typeface
import android.net.Uri
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import app.api2.QQShareUtils
import app.api2.WeChatShare
import com.tencent.tauth.UiError
import com.tencent.tauth.IUiListener
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.kongzue.dialogx.interfaces.OnBindView
import com.sy.westudy.MainApplication
import com.sy.westudy.R
import com.sy.westudy.group.bean.GroupInfo
import com.sy.westudy.live.socket.LiveMessageSocket
import kotlin.math.max
import com.kongzue.dialogx.dialogs.BottomDialog

/**
 * 邀请分享组件
 */
class InviteShareDialog constructor (data: InviteData) {

    /**
     * Lateinit: set in show(), and read by dpToPx and both share methods, so none of them may run
     * before show().
     */
    private lateinit var activity: FragmentActivity
    val tabTitles : ArrayList<String> = ArrayList(
        listOf("好友", "学习群", "最近聊天")
    )
    /**
     * Filled in the dialog's bind callback; TabPagerAdapter indexes it, so it must be built before
     * the adapter is set.
     */
    private lateinit var  fragments : MutableList<Fragment>
    private var dialog : BottomDialog? = null


    private var  code = ""
    private var roomId = ""
    private var roomName : String = ""
    /**
     * Kept so the bind callback can read tabMode and hand the same object to each ShareFragment.
     */
    val data : InviteData = data
    private var thumbUrl = ""

    /**
     * 数据定义
     */
    class InviteData {
        /**
         * Copied into InviteShareDialog's own fields by show(), so changes made after show() do
         * not reach the share link.
         */
        var code = ""
        var groupInfo : GroupInfo? = null
        var groupName : String? = null
        /**
         * Turned into a string in show(), so the default 0 appears in the link as "0".
         */
        var roomId : Long = 0
        var roomName = ""
        var thumbUrl = ""
        var imageUrl : String? = null
        val primaryChannel = 1
        val secondaryChannel = 2
        var socket : LiveMessageSocket? = null
        /**
         * Only the value 2 is checked here; it makes the horizontal tab container visible.
         */
        var tabMode = 0
    }

    /**
     * 计算选项卡宽度
     */
    fun computeTabWidth(text: String, context: Context): Int {
        // 获取文本的像素宽度
        val paint = Paint()
        // The text is measured at a fixed 20sp, whatever size the tab title is later drawn at.
        paint.textSize = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_SP,
            20f,
            context.resources.displayMetrics
        )

        val textWidth = paint.measureText(text)

        // 最小宽度为 50dp
        val minTabWidth = (50 * context.resources.displayMetrics.density).toInt()

        // 在文本宽度上增加10%，不小于最小宽度
        val scaledWidth = (textWidth * 1.1).toInt() // 增加10%的空间

        // Example: at density 3 the minimum is 150px; a 100px-wide title scales to 110, so 150 is
        // returned, while a 200px title gives 220.
        return max(minTabWidth, scaledWidth)
    }

    /**
     * 分享对话框正在显示
     */
    fun isDialogShowing() : Boolean {
        // Returns false until show() has built the dialog.
        if (dialog == null)
            return false
        return dialog?.isShow() == true
    }

    /**
     * 选项卡数据适配器
     */
    class TabPagerAdapter(activity: FragmentActivity, owner: InviteShareDialog) :
        FragmentStateAdapter(activity) {

        private val owner : InviteShareDialog = owner
        override fun createFragment(position: Int): Fragment {
            // Returns the same prebuilt instance for each position instead of creating a new one.
            return owner.fragments[position]
        }
        override fun getItemCount(): Int {
            return owner.fragments.size
        }
    }

    /**
     * 分享回调
     */
    class ShareCallback : IUiListener {
        override fun onError(uiError: UiError) {
            // Uses the application instance so the toast can still be shown after the dialog or
            // activity is gone.
            Toast.makeText(MainApplication.getInstance(), "分享出错", Toast.LENGTH_LONG).show()
        }

        override fun onComplete(o: Any) {
            Toast.makeText(MainApplication.getInstance(), "分享成功", Toast.LENGTH_LONG).show()
        }

        /**
         * A cancelled share shows no message.
         */
        override fun onCancel() {
        }
    }


    /**
     * Reads the lateinit activity field, so it works only after show() has assigned it.
     */
    private val dpToPx = { dp: Float ->
        TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            dp,
            this@InviteShareDialog.activity.resources.displayMetrics
        ).toInt()
    }

    /**
     * 填充选项卡
     */
    private fun populateTabs(context: Context?, tabLayout: TabLayout) {
        if (context == null) return

        // Assumes the tab bar already holds at least as many tabs and tab views as there are
        // titles; populateTabs is posted so the mediator has created them first.
        for (i in tabTitles.indices) {
            val tab = tabLayout.getTabAt(i)
            // The first child of a TabLayout is the strip that holds one view per tab, in order.
            val tabs = tabLayout.getChildAt(0) as ViewGroup
            val tabView = tabs.getChildAt(i)
            val customView = LayoutInflater.from(context).inflate(R.layout.tab_custom, null)
            val titleView = customView.findViewById<TextView>(R.id.tabTitle)
            val title = tabTitles[i]
            titleView.text = title

            // 如果是默认选中的选项卡，应用选中样式
            if (i == 0) { // 第一个选项卡默认选中
                titleView.textSize = 16f
                titleView.typeface = Typeface.DEFAULT_BOLD
                titleView.setTextColor(context.resources.getColor(R.color.dzxx))
            }

            // Replaces the plain text the mediator set with the inflated layout; the selection
            // listener then restyles this view.
            tab?.setCustomView(customView)

            val tabWidth = computeTabWidth(title, context)
            val widthParams = LinearLayout.LayoutParams(
                tabWidth,
                LinearLayout.LayoutParams.MATCH_PARENT
            ).apply {
                gravity = Gravity.CENTER
            }
            // Gives every tab a fixed width from computeTabWidth instead of letting the strip size
            // it.
            tabView.layoutParams = widthParams
        }
    }

    /**
     * 选项卡选择事件
     */
    class TabSelectedListener : TabLayout.OnTabSelectedListener {
        private val activity: FragmentActivity
        constructor(activity: FragmentActivity) {
            this.activity = activity
        }

        @SuppressLint("ResourceAsColor")
        override fun onTabSelected(tab: TabLayout.Tab) {
            // Selected tabs get 16sp bold text. The colour is the same as for unselected tabs, so
            // only size and weight mark the selection.
            val customView = tab.customView
            val titleView = customView as TextView?
            titleView?.textSize = 16f
            titleView?.typeface = Typeface.DEFAULT_BOLD
            titleView?.setTextColor(activity.resources.getColor(R.color.dzxx))
        }

        override fun onTabReselected(tab: TabLayout.Tab) {
        }

        @SuppressLint("ResourceAsColor")
        override fun onTabUnselected(tab: TabLayout.Tab) {
            // Puts back the 14sp regular style; onTabReselected leaves the style unchanged.
            val customView = tab.customView
            val textView = customView as TextView?
            textView?.setTextColor(activity.resources.getColor(R.color.dzxx))
            textView?.textSize = 14f
            textView?.typeface = Typeface.DEFAULT
        }
    }

    /**
     * 分享到业务平台
     */
    private val shareCallback : IUiListener = ShareCallback()
    /**
     * Platform 1 shares a web link with the thumbnail, and platform 2 shares to Qzone without one;
     * any other value does nothing.
     */
    private fun shareToPlatform(platform: Int, callback: IUiListener) {
        // Built from the fields copied in show(), with roomName added to both the query and the
        // text.
        val shareUrl = "https://openapi.sharehost.example/invite.html?code=${code}&roomId=${roomId}&roomName=${roomName}"
        val shareText = "邀请您进入自习室" + roomName

        when (platform) {
            1 -> QQShareUtils.shareWebLink(
                activity,
                "寻找共同学习的伙伴",
                shareText,
                shareUrl,
                thumbUrl,
                callback
            )
            2 -> QQShareUtils.shareToQzone(activity, "寻找共同学习的伙伴", shareText, shareUrl, callback)
        }
    }

    /**
     * 分享网页链接
     */
    private fun shareWebPage(scene: Int) {

        val shareUrl = "https://openapi.sharehost.example/invite.html?code=${code}&roomId=${roomId}&roomName=${roomName}"
        val shareText = "邀请您进入自习室" + roomName
        // The thumbnail address is parsed as a Uri and handed to WeChatShare to load.
        val specifiedImageUri = thumbUrl

        // The thumbnail is loaded off the main thread, and the share call is then posted back to
        // the UI thread.
        Thread {
            var thumb = WeChatShare.loadThumbnail(activity, Uri.parse(specifiedImageUri))
            activity.runOnUiThread {
                WeChatShare.shareWebpage(
                    activity,
                    shareUrl,
                    "寻找共同学习的伙伴",
                    shareText,
                    thumb,
                    scene
                )
            }
        }.start()
    }

    /**
     * 显示邀请窗口
     */
    fun show(act: FragmentActivity) {

        // These copies must be made before the dialog is built, because the share click handlers
        // read them.
        this.code = data.code
        this.roomId = data.roomId.toString()
        this.roomName = data.roomName
        this.thumbUrl = data.thumbUrl
        // Must be assigned before the dpToPx calls just below, which read activity.resources.
        this.activity = act

        // Outside taps cannot cancel the dialog and back presses go to the listener, so the close
        // icon's dismiss is the visible way out.
        dialog = BottomDialog.build()
            .setOnBackPressedListener({ true })
            .setCancelable(false)
            .setMaxWidth(this@InviteShareDialog.dpToPx(510f))
            .setMaxHeight(this@InviteShareDialog.dpToPx(400f))
            .setCustomView(object : OnBindView<BottomDialog>(R.layout.item_group_share_layout) {
                // Runs when the dialog binds its layout, so the fragments, adapter and tabs are
                // all set up here instead of in show() itself.
                override fun onBind(dialog: BottomDialog?, v: View) {
                    if (dialog == null)
                        return

                    val tabLayout = v.findViewById<TabLayout>(R.id.tabLayout)
                    val viewPager = v.findViewById<ViewPager2>(R.id.viewPager)

                    val closeView = v.findViewById<ImageView>(R.id.closeView)
                    closeView.setOnClickListener {
                        dialog.dismiss()
                    }

                    // 模式为 2 时显示横向滚动区域
                    if (this@InviteShareDialog.data.tabMode == 2) {
                        val tabsContainer = v.findViewById<HorizontalScrollView>(R.id.tabContainer)
                        tabsContainer.visibility = View.VISIBLE
                    }

                    val wxShareFriend = v.findViewById<View>(R.id.wxShareFriend)
                    wxShareFriend.setOnClickListener {
                        this@InviteShareDialog.shareWebPage(1)
                    }

                    val wxShareChat = v.findViewById<View>(R.id.wxShareChat)
                    wxShareChat.setOnClickListener {
                        this@InviteShareDialog.shareWebPage(2)
                    }

                    val qqShare = v.findViewById<View>(R.id.qqShare)
                    qqShare.setOnClickListener {
                        this@InviteShareDialog.shareToPlatform(1, this@InviteShareDialog.shareCallback)
                    }

                    val qqShareChat = v.findViewById<View>(R.id.qqShareChat)
                    qqShareChat.setOnClickListener {
                        this@InviteShareDialog.shareToPlatform(2, this@InviteShareDialog.shareCallback)
                    }

                    // Each page gets the dialog and InviteData, plus a type number 1–3 that
                    // matches its tab order.
                    fragments = ArrayList()
                    val friendFragment = ShareFragment().init(act, dialog, this@InviteShareDialog.data, 1)
                    fragments.add(friendFragment)
                    val groupFragment =  ShareFragment().init(act, dialog, this@InviteShareDialog.data, 2)
                    fragments.add(groupFragment)
                    val chatsFragment =  ShareFragment().init(act, dialog, this@InviteShareDialog.data, 3)
                    fragments.add(chatsFragment)
                    fragments[1]

                    // 布局完成后填充自定义选项卡
                    tabLayout.post {
                        // Posted so it runs after the mediator below has created the tabs and they
                        // have been laid out.
                        populateTabs(act, tabLayout)
                    }

                    // Set after the fragments list is filled, because the adapter reads its size
                    // and entries straight away.
                    viewPager.adapter = TabPagerAdapter(act,this@InviteShareDialog)

                    // 使用 TabLayoutMediator 将 TabLayout 和 ViewPager2 连接起来
                    TabLayoutMediator(tabLayout, viewPager) { tab, position ->
                        tab?.setText(tabTitles[position])
                    }.attach()

                    // 设置选项卡监听器
                    tabLayout.addOnTabSelectedListener(
                        TabSelectedListener(act)
                    )

                }
            })
            .show()

    }
}
