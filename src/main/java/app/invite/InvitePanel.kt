/*
 * InvitePanel copies an InviteConfig's invite fields, then opens a bottom dialog whose bound view
 * wires four share buttons and a three-page tab pager. show must run first: it sets the lateinit
 * activity that dpConverter, sendInvite and the thumbnail share path all read, and onBind fills
 * fragments before TabPagerAdapter reads them. The invite buttons call QQShareUtils with one
 * shared ShareCallback. The card buttons load a thumbnail on a background thread, then call
 * WeChatShare.shareWebpage back on the UI thread. Tab widths are set after layout by a post to
 * inflateTabViews.
 */
package app.invite

import android.content.Context
import android.graphics.Bitmap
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
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.widget.ViewPager2
import app.api2.QQShareUtils
import app.api2.WeChatShare
import com.tencent.tauth.IUiListener
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.kongzue.dialogx.interfaces.OnBindView
import com.sy.westudy.R
import com.sy.westudy.group.bean.GroupInfo
import com.sy.westudy.live.socket.LiveMessageSocket
import com.kongzue.dialogx.dialogs.BottomDialog

class InvitePanel(val data: InviteConfig) {
    /**
     * Mutable settings read once per show call. Of its mode fields, the shown code only reads
     * layoutMode, comparing it with the literal 2 in onBind.
     */
    class InviteConfig {
        var roomId: Long = 0
        var layoutMode: Int = 0
        private val normalMode: Int = 1
        val scrollMode: Int = 2
        var roomName: String = ""

        var enabled: Boolean = false


        var thumbUrl: String = ""

        var inviteCode: String = ""
        var colorProvider: ((Int) -> Int)? = null
        var socket: LiveMessageSocket? = null
        var groupInfo: GroupInfo? = null
            private set
    }

    // =========================================================================
    // State
    // =========================================================================

    private var dialog: BottomDialog? = null
    /**
     * Set only by show; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var activity: FragmentActivity

    /**
     * Indexed by position in both the mediator and inflateTabViews, so it must stay the same
     * length as fragments (three) or tabTitles[position] throws.
     */
    val tabTitles = ArrayList<String>(listOf("好友", "学习群", "最近聊天"))
    /**
     * Assigned inside onBind, so TabPagerAdapter may only read it after the dialog view is bound.
     */
    internal lateinit var fragments: MutableList<Fragment>

    /**
     * Snapshots taken in show; roomId is kept as its decimal string, so 42L becomes "42".
     */
    private var inviteCode = ""
    private var roomId = ""
    private var roomName = ""
    private var thumbUrl = ""


    /**
     * Converts dp to pixels and truncates toward zero, e.g. 510dp at density 2.0 gives 1020 px.
     */
    private val dpConverter: (Float) -> Int = { dp ->
        TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            dp,
            activity.resources.displayMetrics
        ).toInt()
    }


    private val shareCallback: IUiListener = ShareCallback()
    fun show(act: FragmentActivity) {
        this.activity = act
        this.inviteCode = data.inviteCode
        this.roomId = data.roomId.toString()
        this.roomName = data.roomName
        this.thumbUrl = data.thumbUrl

        val enable = data.enabled
        val colorProvider = data.colorProvider

        // Colors
        val normalColor =
            colorProvider?.invoke(R.attr.colorControlNormal) ?:
            act.resources.getColor(R.color.gray_64)
        // Used below as the dialog background, not for text; both colors fall back to fixed
        // resources when no colorProvider is set.
        val titleColor =
            colorProvider?.invoke(R.attr.colorOnSurface) ?:
            act.resources.getColor(R.color.black_77)

        // Build Dialog

        val finalActivity: FragmentActivity = act
        // The same color is handed to both the tab inflation and TabStyleListener, so selected and
        // unselected tabs differ only in size and weight.
        val finalSelectedColor = normalColor


        // Width and height caps are converted through dpConverter, which needs activity already
        // set above.
        dialog = BottomDialog.build()
            .setOnBackPressedListener { dialog -> true }
            .setBackgroundColor(titleColor)
            .setCancelable(false)
            .setMaxWidth(dpConverter(510f))
            .setMaxHeight(dpConverter(300f))
            .setCustomView(object : OnBindView<BottomDialog>(R.layout.dialog_invite_share) {

                // A null dialog returns early and leaves fragments unassigned, so the pager
                // adapter would then fail on access.
                override fun onBind(dialog: BottomDialog?, v: View) {
                    if (dialog == null) {
                        return
                    }
                    val tabLayout = v.findViewById<TabLayout>(R.id.tabLayout)
                    val viewPager = v.findViewById<ViewPager2>(R.id.viewPager)


                    v.findViewById<ImageView>(R.id.btnCloseDialog).setOnClickListener { view: View? ->
                        dialog.dismiss()
                    }


                    // Only layoutMode 2 reveals the horizontal scroll wrapper; any other value
                    // leaves its layout default.
                    if (data.layoutMode == 2) {
                        v.findViewById<HorizontalScrollView>(R.id.scrollWrapper).setVisibility(View.VISIBLE)
                    }

                    // The numeric mode (1 here, 2 for the link card) is passed unchanged to
                    // WeChatShare.shareWebpage.
                    v.findViewById<View>(R.id.cardImageShare).setOnClickListener { view: View -> shareWithThumbnail(1) }

                    v.findViewById<View>(R.id.cardLinkShare).setOnClickListener { view: View -> shareWithThumbnail(2) }

                    // Mode 1 shares a web link with the thumbnail URL; mode 2 below uses
                    // shareToQzone, which takes no thumbnail.
                    v.findViewById<View>(R.id.btnInviteFriend).setOnClickListener { view: View ->
                        sendInvite(1, shareCallback)
                    }

                    v.findViewById<View>(R.id.btnInviteGroup).setOnClickListener { view: View ->
                        sendInvite(2, shareCallback)
                    }


                    // Built in the same order as tabTitles, each with type 1 to 3, so position i
                    // pairs title i with fragment i.
                    fragments = ArrayList<Fragment>()
                    fragments.add(ShareFragment2().setup(finalActivity, dialog, data, 1))
                    fragments.add(ShareFragment2().setup(finalActivity, dialog, data, 2))
                    fragments.add(ShareFragment2().setup(finalActivity, dialog, data, 3))
                    fragments[1]

                    // TabLayout

                    tabLayout!!.post {
                        inflateTabViews(
                            finalActivity,
                            tabLayout,
                            finalSelectedColor
                        )
                    }


                    viewPager!!.setAdapter(TabPagerAdapter(finalActivity, this@InvitePanel))

                    TabLayoutMediator(tabLayout, viewPager) { tab: TabLayout.Tab?, position: Int ->
                        tab?.setText(tabTitles[position])
                    }.attach()

                    tabLayout.addOnTabSelectedListener(
                        TabStyleListener(finalSelectedColor)
                    )
                }
            })
            .show()
    }

    /**
     * Assumes TabLayout's first child is the strip holding one container per tab, in tab order; a
     * null context does nothing.
     */
    private fun inflateTabViews(
        con: Context?,
        layout: TabLayout,
        selectedColor: Int
    ) {
        if (con == null) {
            return
        }

        for (i in tabTitles.indices) {
            val tab = layout.getTabAt(i)

            // 拿到 TabLayout 内部真正承载单个 Tab 的容器
            val tabContainer =
                (layout.getChildAt(0) as ViewGroup).getChildAt(i)

            // 加载 Tab 视图
            val tabView = LayoutInflater.from(con)
                .inflate(R.layout.tab_custom, null)

            val textView = tabView.findViewById<TextView>(R.id.tabTitle)
            val tabTitle: String = tabTitles[i]
            textView.setText(tabTitle)

            // Position 0 gets the selected style up front so the starting tab matches what
            // TabStyleListener applies on later selections.
            if (i == 0) {
                textView.setTextSize(16f)
                textView.setTypeface(Typeface.DEFAULT_BOLD)
                textView.setTextColor(selectedColor)
            }


            tab?.setCustomView(tabView)


            // 测量标题宽度
            val itemWidth: Int = measureTabWidth(tabTitle, con)
            // 动态设置每个 Tab 的宽度
            val params = android.widget.LinearLayout.LayoutParams(
                itemWidth,
                android.widget.LinearLayout.LayoutParams.MATCH_PARENT
            )
            // Each tab container gets the width from measureTabWidth and fills the strip height,
            // centered.
            params.gravity = Gravity.CENTER
            tabContainer.setLayoutParams(params)
        }
    }

    /**
     * Builds the invite link from the snapshot fields by plain string concatenation; mode 1 goes
     * to shareWebLink, mode 2 to shareToQzone, and any other mode does nothing.
     */
    private fun sendInvite(mode: Int, callback: IUiListener?) {
        if (mode == 1) {
            val url = "https://openapi.studyroom.example/invite.html?code=" + inviteCode + "&roomId=" + roomId + "&roomName=" + roomName
            val title = "寻找共同学习的伙伴"
            val des = "邀请您进入自习室" + roomName

            QQShareUtils.shareWebLink(activity, title, des, url, thumbUrl, callback)
        } else if (mode == 2) {
            val url = "https://openapi.studyroom.example/invite.html?code=" + inviteCode + "&roomId=" + roomId + "&roomName=" + roomName
            val title = "寻找共同学习的伙伴"
            val des = "邀请您进入自习室" + roomName
            QQShareUtils.shareToQzone(activity, title, des, url, callback)
        }
    }


    /**
     * Copies the fields into locals before starting a plain thread, which then runs
     * loadThumbAndShare.
     */
    private fun shareWithThumbnail(mode: Int) {
        val url = "https://openapi.studyroom.example/invite.html?code=" + inviteCode + "&roomId=" + roomId + "&roomName=" + roomName
        val title = "寻找共同学习的伙伴"
        val des = "邀请您进入自习室" + roomName
        val thumbImageUrl = thumbUrl

        Thread { loadThumbAndShare(thumbImageUrl, url, title, des, mode) }.start()
    }

    /**
     * Runs on the background thread; only the share call is moved back to the UI thread through
     * activity.runOnUiThread.
     */
    private fun loadThumbAndShare(
        thumbImageUrl: String, url: String, title: String, des: String,
        mode: Int
    ) {
        // 在子线程下载缩略图
        val thumb = WeChatShare.loadThumbnail(activity, Uri.parse(thumbImageUrl))
        // 回到UI线程触发分享
        activity.runOnUiThread { this.shareOnUi(url, title, des, thumb, mode) }
    }

    private fun shareOnUi(
        url: String, title: String, des: String, thumb: Bitmap?,
        mode: Int
    ) {
        // thumb may be null and is passed through as is.
        WeChatShare.shareWebpage(activity, url, title, des, thumb, mode)
    }


    /**
     * Text is measured at 20sp and padded by 10 percent, with a 50dp floor. E.g. 80 px of text
     * gives 88, and at density 2.0 the floor is 100, so 100 is returned; 120 px of text gives 132,
     * which wins.
     */
    private fun measureTabWidth(title: String, context: Context): Int {
        // 测量文字宽度（字号 20sp）
        val textPaint = Paint()
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20f, context.getResources().getDisplayMetrics()))
        val textWidth = textPaint.measureText(title)
        val actualRequiredWidth = (textWidth * 1.1).toInt()

        val fixedTotalPx =
            (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50f, context.getResources().getDisplayMetrics())).toInt()

        // 最终宽度取 50dp 与文字所需宽度中的较大者
        return fixedTotalPx.coerceAtLeast(actualRequiredWidth)
    }

    // =========================================================================
    // Utility Methods
    // =========================================================================
    val isDialogShowing: Boolean
        /**
         * Checks if the dialog is currently showing.
         */
        get() {
            // Returns false until show has built the dialog.
            if (dialog == null) {
                return false
            }
            return if (dialog != null) dialog!!.isShow() else false
        }
}
