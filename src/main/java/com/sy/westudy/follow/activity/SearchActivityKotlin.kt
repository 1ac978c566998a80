/*
 * Searches other users by name or by ID and shows the matches in a paged pull-to-refresh list,
 * where each row can send a friend request or open a profile. The search button, the keyboard
 * search action, refresh and load-more all go through search. That method calls searchByName or
 * searchById depending on searchingById, and both callbacks feed handleSearchResult, which resets
 * or appends the shared results list that SearchResultAdapter draws. searchKeyword, page, total
 * and results are state shared between the callbacks and the adapter. setContentView must run
 * before initViewsAndEvents, because it assigns the lateinit binding that the other methods read.
 */
package com.sy.westudy.follow.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.api2.DensityUtil
import app.api2.WsHttpApi
import app.binding.RecordListBinding
import com.bumptech.glide.Glide
import com.sy.westudy.R
import com.sy.westudy.activities.BaseActivity
import com.sy.westudy.follow.bean.SearchData
import com.sy.westudy.user.activity.PersonalInfoActivityKotlin
import com.sy.westudy.user.bean.PersonalInfo
import com.sy.westudy.utils.SharedPreUtil
import com.sy.westudy.widgets.DividerItemDecoration
import com.google.gson.internal.LinkedTreeMap
import com.jaeger.library.StatusBarUtil

/**
 * 搜索道友页面
 */
class SearchActivityKotlin : BaseActivity() {
    
    // 返回键点击事件
    fun onBackClick(view: View) {
        finish()
    }
    
    /**
     * Assigned only in setContentView; any read before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: RecordListBinding
    
    // 搜索按钮点击事件
    fun onSearchClick(view: View) {
        // Read straight from the field, because the TextWatcher leaves searchKeyword at its old
        // value when the text is cleared.
        searchKeyword = binding.searchInput.text.toString()
        if (TextUtils.isEmpty(searchKeyword)) {
            Toast.makeText(this, "请输入搜索内容", Toast.LENGTH_LONG).show()
            return
        }
        
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(binding.searchInput.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)

        // The checked button sets searchingById before search(1) reads it; with neither button
        // checked, no request is sent.
        when(binding.radioGroup.checkedRadioButtonId) {
            R.id.radio_left -> {
                searchingById = false
                search(1)
            }
            R.id.radio_right -> {
                searchingById = true
                search(1)
            }
            else -> Toast.makeText(this, "请选择一个搜索类别", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Becomes -1 when no id is stored under the preference key, and stays 0 until
     * initViewsAndEvents runs.
     */
    private var userId: Long = 0
    private var adapter: SearchResultAdapter? = null
    /**
     * Match count from the last successful response; load-more compares it with results.size to
     * decide whether more pages exist.
     */
    private var total: Int = 0
    private var searchingById = false
    private var loadingAnimation: RotateAnimation? = null
    private var results: MutableList<PersonalInfo> = mutableListOf()
    private var searchKeyword: String = ""
    /**
     * The last page requested: load-more raises it before the call, and the error callbacks move
     * it back.
     */
    private var page = 1
    private var hintText = SpannableString("")

    override fun initViewsAndEvents() {
        userId = SharedPreUtil.getInstance().prefs.getLong("pOCXx_uid", -1)

        binding.imageView.setOnClickListener { onBackClick(it) }

        // 创建一个旋转动画
        loadingAnimation = RotateAnimation(
            0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f
        ).apply {
            // One full turn per second, repeated without end at a constant speed around the view's
            // center.
            duration = 1000
            repeatCount = Animation.INFINITE
            interpolator = LinearInterpolator()
        }

        // 默认不显示结果区域
        binding.refreshLayout.visibility = View.GONE

        // 构建提示文字
        hintText = SpannableString("输入道友名字或ID进行搜索").apply {
            setSpan(
                ForegroundColorSpan(ContextCompat.getColor(this@SearchActivityKotlin, R.color.ls_com_color)),
                0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        // Each call finds only the first case-insensitive match and lays bold and black over the
        // base color span for that range.
        hintText.highlightText("道友名字")
        hintText.highlightText("ID")

        binding.searchInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

            // Clearing the field empties the list and hides the result area; other edits only
            // update searchKeyword and do not start a search.
            override fun afterTextChanged(s: Editable) {
                if (s.isEmpty()) {
                    results.clear()
                    adapter!!.notifyDataSetChanged()
                    hideResults()
                } else {
                    searchKeyword = s.toString()
                }
            }
        })

        binding.searchInput.setOnEditorActionListener(
            TextView.OnEditorActionListener{ view, actionId, event ->
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(binding.searchInput.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
                    // Unlike onSearchClick, this path does not check for empty text or the radio
                    // choice; it reuses whatever searchingById was last set to.
                    search(1)
                    true
                } else false
            }
        )

        binding.radioGroup.setOnCheckedChangeListener{ group, checkedId ->
            when(checkedId) {
                // Only the hint changes here; the search mode switches when onSearchClick runs.
                R.id.radio_left -> binding.searchInput.hint = "请输入道友名称"
                R.id.radio_right -> binding.searchInput.hint = "请输入道友ID"
            }
        }

        // The adapter gets this exact list instance below, so later code must change results in
        // place with clear and addAll rather than reassign it.
        results = mutableListOf()
        val padding = DensityUtil.dpToPx(this, 1f)
        val itemDecoration = DividerItemDecoration(padding, 1, false)
        val layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        itemDecoration.setDividerColor(Color.parseColor("#EDEDED"))
        
        binding.recyclerView.addItemDecoration(itemDecoration)
        binding.recyclerView.layoutManager = layoutManager
        adapter = SearchResultAdapter(this, results)
        binding.recyclerView.adapter = adapter

        binding.container.setOnClickListener { onSearchClick(it) }

        // 刷新事件
        binding.refreshLayout.setOnRefreshListener { refreshLayout ->
            search(1)
            // The indicator closes after 100 ms without waiting for the page-1 response.
            binding.refreshLayout.finishRefresh(100)
        }

        binding.refreshLayout.setOnLoadMoreListener { refreshLayout ->
            if (total <= results.size) {
                binding.refreshLayout.finishLoadMoreWithNoMoreData()
            } else {
                search(++page)
            }
        }
    }
    
    override fun getContentViewLayoutID(): Int {
        return 0
    }

    override fun setContentView(layoutResID: Int) {
        // Ignores layoutResID and inflates the view binding instead, so whatever
        // getContentViewLayoutID returns is not used for the layout.
        binding = RecordListBinding.inflate(layoutInflater)
        super.setContentView(binding.root)
        setStatusBar()
    }

    override fun setStatusBar() {
        // 设置状态栏颜色
        StatusBarUtil.setColor(this@SearchActivityKotlin, resources.getColor(R.color.ls_com_white), 0)
        StatusBarUtil.setLightMode(this@SearchActivityKotlin)
    }

    override fun destroyViewAndThing() {
        // Do nothing
    }

    // 辅助方法：加粗并着色指定文字
    fun SpannableString.highlightText(substring: String, color: Int = Color.BLACK) {
        // end is computed before the check but used only when start is non-negative; a missing
        // substring leaves the text unchanged.
        val start = indexOf(substring, 0, ignoreCase = true)
        val end = start + substring.length
        if (start >= 0) {
            setSpan(StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE) // 加粗
            setSpan(ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE) // 使用传入颜色或默认黑色
        }
    }

    // 发送添加道友请求
    private fun sendFriendRequest(friendId: Long, holder: SearchResultAdapter.ResultViewHolder) {
        // On success only the tapped row's button changes to the sent style; personalInfo.isFriend
        // is not updated, so a rebind of that row draws the state from the data again.
        WsHttpApi.kickUser(
            userId,
            friendId,
            object : WsHttpApi.Callback<LinkedTreeMap<*, *>>() {
                override fun onSuccess(result: LinkedTreeMap<*, *>) {
                    holder.stateView.text = "已发送"
                    holder.stateView.setTextColor(Color.parseColor("#A2A2A2"))
                    holder.stateView.setBackgroundResource(R.drawable.yyskkq_btn_bg_2)
                }

                override fun onError(t: Throwable) {
                    Toast.makeText(applicationContext, "添加道友失败", Toast.LENGTH_LONG).show()
                }
            }
        )
    }

    private fun getKeyword(): String {
        return searchKeyword
    }

    private fun searchById(pageNo: Int) {
        WsHttpApi.searchUsersByInviteCode(
            searchKeyword,
            pageNo,
            object : WsHttpApi.Callback<SearchData>() {
                override fun onSuccess(data: SearchData) {
                    // An empty first page only shows the empty text; the earlier results and the
                    // list's visibility stay as they were.
                    if (pageNo == 1 && data.total == 0) {
                        binding.emptyText.visibility = View.VISIBLE
                    } else {
                        binding.emptyText.visibility = View.GONE
                        handleSearchResult(data, pageNo)
                    }
                }

                override fun onError(t: Throwable) {
                    // A failed load-more sets page back to the last loaded page so the next pull
                    // retries the same page; a failed first page clears and hides the list.
                    if (pageNo > 1) {
                        page = pageNo - 1
                        binding.refreshLayout.finishLoadMore(false)
                    } else {
                        hideResultsWithMessage("未找到道友")
                    }
                }
            }
        )
    }

    private fun hideResultsWithMessage(msg: String) {
        // The msg argument is not read, so every caller gets the same result.
        binding.refreshLayout.visibility = View.GONE
        results.clear()
        adapter?.notifyDataSetChanged()
    }

    private fun hideResults() {
        // Unlike hideResultsWithMessage, this does not notify the adapter; the TextWatcher caller
        // notifies it before calling.
        binding.refreshLayout.visibility = View.GONE
        results.clear()
    }

    /**
     * The parameter shadows the page field; the field is not changed here.
     */
    private fun search(page: Int) {
        if (searchingById) {
            searchById(page)
        } else {
            searchByName(page)
        }
    }

    private fun searchByName(pageNo: Int) {
        WsHttpApi.searchUsers(searchKeyword, pageNo, object : WsHttpApi.Callback<SearchData>() {
            override fun onSuccess(data: SearchData) {
                if (pageNo == 1 && data.total == 0) {
                    // 搜索无结果
                    binding.emptyText.visibility = View.VISIBLE
                } else {
                    // 显示搜索结果
                    binding.emptyText.visibility = View.GONE
                    handleSearchResult(data, pageNo)
                }
            }

            override fun onError(t: Throwable) {
                if (pageNo > 1) {
                    page = pageNo - 1
                    binding.refreshLayout.finishLoadMore(false)
                } else {
                    hideResultsWithMessage("请求失败")
                }
            }
        })
    }

    private fun handleSearchResult(data: SearchData, pageNo: Int) {
        // total and page are stored before the null check, so a response with null rows still
        // updates both but leaves the list and footer as they were.
        total = data.total
        page = pageNo
        val records: List<PersonalInfo>? = data.rows

        if (records == null) {
            return
        }

        // A non-empty page 1 replaces the list and scrolls to the top, and an empty one clears and
        // hides it; later pages append and close the load-more footer.
        if (pageNo == 1) {
            binding.refreshLayout.visibility = View.VISIBLE
            if (records.size > 0) {
                binding.recyclerView.scrollToPosition(0)
                results.clear()
                results.addAll(records)
            } else {
                hideResultsWithMessage("未找到道友")
            }
        } else {
            results.addAll(records)
            binding.refreshLayout.finishLoadMore(100)
        }

        if (total > 30) showBuddyTipIfNeeded()

        // Runs for every non-null response, so the list redraws after a replace, an append or a
        // clear.
        adapter!!.notifyDataSetChanged()
    }

    private fun showBuddyTipIfNeeded() {
        val sp = getSharedPreferences("userInfo", MODE_PRIVATE)
        sp.getBoolean("BuddyTip", true)
    }

    // 搜索结果适配器
    class SearchResultAdapter(private val activity: SearchActivityKotlin, private val data: List<PersonalInfo>) :
        RecyclerView.Adapter<SearchResultAdapter.ResultViewHolder>() {
        
        /**
         * Looks up the row's child views once when the holder is created, so binding does not
         * search the row again.
         */
        class ResultViewHolder(itemView: View) :
            RecyclerView.ViewHolder(itemView) {
            val avatar: ImageView = itemView.findViewById(R.id.avatar)
            val nameView: TextView = itemView.findViewById(R.id.userName)
            val targetView: TextView = itemView.findViewById(R.id.targetTv)
            val stateView: TextView = itemView.findViewById(R.id.friend_state)
            val rootView: View = itemView.rootView
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ResultViewHolder {
            val view =
                LayoutInflater.from(parent.context).inflate(R.layout.dyyskkq_common_item_view1, parent, false)
            return ResultViewHolder(view)
        }

        override fun onBindViewHolder(holder: ResultViewHolder, position: Int) {
            // The keyword is read at bind time, so rows bound after the field is edited highlight
            // the new text even though the list still holds the older results.
            val keyword: String = activity.getKeyword()
            val personalInfo = data.get(position)

            // 加载头像
            Glide.with(activity)
                .load(personalInfo.avatarUrl)
                .into(holder.avatar)

            var name = (personalInfo.name)
            var learningTarget = personalInfo.currentLearnTargetName

            if (TextUtils.isEmpty(learningTarget)) {
                learningTarget = "当前未设置目标"
            }

            val spannableName = SpannableString(name).apply {
                // Case-insensitive, first match only. Example: name "Alice" with keyword "li"
                // gives start 1 and end 3, so "li" is colored.
                val start: Int = name.indexOf(keyword, 0, ignoreCase = true)
                if (start >= 0) {
                    val end = start + keyword.length
                    setSpan(
                        ForegroundColorSpan(ContextCompat.getColor(activity, R.color.ls_com_highlight)),
                        start,
                        end,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                }
            }
            holder.nameView.text = spannableName
            holder.targetView.text = learningTarget

            // 好友关系
            val friendState: Int = personalInfo.isFriend
            // Visibility is reset on every bind, because a recycled holder may still be INVISIBLE
            // from a row whose state was outside 0 to 2.
            holder.stateView.visibility = View.VISIBLE
            when (friendState) {
                0 -> {
                    holder.stateView.text = " 添加 "
                    holder.stateView.setTextColor(ContextCompat.getColor(activity, R.color.ls_com_white))
                    holder.stateView.setBackgroundResource(R.drawable.yyskkq_btn_bg_1)
                }
                1 -> {
                    holder.stateView.text = "已是道友"
                    holder.stateView.setTextColor(Color.parseColor("#A2A2A2"))
                    holder.stateView.setBackgroundResource(R.drawable.yyskkq_recoder_tag_bg)
                }
                2 -> {
                    holder.stateView.text = "已发送"
                    holder.stateView.setTextColor(Color.parseColor("#A2A2A2"))
                    holder.stateView.setBackgroundResource(R.drawable.yyskkq_btn_bg_2)
                }
                else -> holder.stateView.visibility = View.INVISIBLE
            }

            // 添加好友事件
            holder.stateView.setOnClickListener {
                // Both checks use values captured at bind time; only state 0 sends a request, so
                // taps on friend or sent rows do nothing.
                if (friendState == -1) return@setOnClickListener
                if (personalInfo.isFriend == 0) activity.sendFriendRequest(personalInfo.id, holder)
            }

            // 查看个人资料
            holder.rootView.setOnClickListener {
                // Opens the profile screen, passing the row's id under the "userId" extra.
                val intent = Intent(activity, PersonalInfoActivityKotlin::class.java)
                intent.putExtra("userId", personalInfo.id)
                activity.startActivity(intent)
            }
        }

        override fun getItemCount(): Int {
            // The count follows the shared results list, so it changes as soon as the activity
            // clears or appends to it.
            return data.size
        }
    }

}
