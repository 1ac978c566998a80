/*
 * Shows the user's VIP state and a row of membership price cards, and creates membership orders
 * paid through Alipay or WeChat. Setup reads the stored user id and profile, then requests VIP
 * info, the price list and the enabled pay methods independently. Tapping a card writes its goods
 * id and index into the activity, and the buy button opens a pay sheet built from the cached pay
 * methods. Each method posts an order carrying that goods id and an optional coupon. Alipay
 * results return through payHandler and WeChat results through onMessageEvent, and both feed
 * pollPayStatus, which on success reloads VIP info and prices. A one-second countdown on
 * mainHandler keeps the remaining coupon time on the cards current.
 */
package com.sy.westudy.user.activity

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.app.Dialog
import android.app.ProgressDialog
import android.content.Intent
import android.graphics.Color
import android.graphics.Paint
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.util.Log
import android.util.SparseBooleanArray
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.api.WestudyApi
import com.alipay.sdk.app.PayTask
import com.bumptech.glide.Glide
import com.kongzue.dialogx.interfaces.OnBindView
import com.sy.westudy.MainApplication
import com.sy.westudy.R
import com.sy.westudy.activities.BaseActivity
import com.sy.westudy.diary.bean.MessageEvent
import com.sy.westudy.user.bean.AlipayOrderResponse
import com.sy.westudy.user.bean.PayResult
import com.sy.westudy.user.bean.PayStatusResponse
import com.sy.westudy.user.bean.PayWayResponse
import com.sy.westudy.user.bean.UserVipGatherInfo
import com.sy.westudy.user.bean.VipPriceItemData
import com.sy.westudy.user.bean.WechatPayOrderResponse
import com.sy.westudy.utils.SharedPreUtil
import com.sy.westudy.databinding.MyVipCenterBinding
import com.google.gson.Gson
import app.api2.ApiClient
import app.api2.WeChatShare
import app.api2.WsHttpApi
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException
import org.json.JSONObject
import com.jaeger.library.StatusBarUtil
import org.greenrobot.eventbus.EventBus
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import com.kongzue.dialogx.dialogs.BottomDialog
import com.kongzue.dialogx.dialogs.TipDialog
import com.kongzue.dialogx.dialogs.WaitDialog
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import java.text.DecimalFormat
import java.text.NumberFormat

/**
 * Holds the selection state (checkedGoodNum, selectedPriceIndex) that PriceAdapter writes directly
 * and both order requests read, plus the dialogs and the handlers shared by the payment flows.
 */
@Suppress("ControlFlowWithEmptyBody", "unused")
class MyVipCenterKtActivity : BaseActivity() {

    /**
     * Created in the setContentView override below; each binding!! use throws if it is reached
     * before that call.
     */
    private var binding: MyVipCenterBinding? = null

    /**
     * Non-null accessor, used right after binding is assigned in setContentView.
     */
    private fun getBinding() = binding!!

    //adapter
    private lateinit var priceAdapter: PriceAdapter


    //loading DIalog
    private var progressDialog: ProgressDialog? = null

    //缓存支付方式
    private var payWayResponse: PayWayResponse? = null
    /**
     * User whose VIP state loadVipInfo requests.
     */
    private var userId: Long = 0

    //index下标
    private var selectedPriceIndex = 0

    //当前选中的发送给后台的id
    private var checkedGoodNum = -1

    // 订阅会员对应的 id
    private var selectPlanId: Int = 0

    //支付栏弹框
    private var payDialog: BottomDialog? = null

    /**
     * Order number of the latest WeChat order, kept so onMessageEvent can poll it when the WeChat
     * result arrives; the Alipay flow reads its number from the SDK result instead.
     */
    private var outTradeNo: String? = null
    /**
     * True after loadVipInfo finds a VIP record, false when it finds none.
     */
    private var isVip = false



    /**
     * Receives the Alipay SDK result posted from the background pay thread and handles it on the
     * looper of the thread that built the activity, so the dialogs and toasts below run on the UI
     * thread.
     */
    @SuppressLint("HandlerLeak")
    private val payHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            // Only messages tagged with payWhat carry an Alipay result map; anything else is
            // ignored.
            if (msg.what != payWhat) {
                return
            }
            // The raw result map from payV2 is wrapped so the status code and the result string
            // can be read from it.
            val result = msg.obj as Map<String?, String?>
            val payResult = PayResult(result)

            val resultInfo = payResult.result // 同步返回需要验证的信息
            val resultStatus = payResult.resultStatus

            Log.e("resultStatus", resultStatus)
            Log.e("resultInfo", resultInfo)
            when {
                // Status 9000: resultInfo is JSON whose alipay_trade_app_pay_response object holds
                // out_trade_no. That number starts server polling, and the success dialog appears
                // only once the server reports PAY_SUCCESS.
                TextUtils.equals(resultStatus, "9000") -> {
                    //解析resultInfo拿到out_trade_no，使用out_trade_no轮询支付状态
                    progressDialog = ProgressDialog.show(this@MyVipCenterKtActivity, "", "正在确认支付...")
                    try {
                        val orderJson = JSONObject(resultInfo)
                        val alipayTradeAppPayResponse =
                            orderJson.getJSONObject("alipay_trade_app_pay_response")
                        val outTradeNo = alipayTradeAppPayResponse.getString("out_trade_no")
                        pollPayStatus(outTradeNo)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
                // Status 6001 only shows a cancel toast; no dialog was opened on this path, so
                // nothing needs dismissing.
                TextUtils.equals(resultStatus, "6001") -> Toast.makeText(
                    MainApplication.getInstance(),
                    "您已取消支付",
                    Toast.LENGTH_LONG
                ).show()
                // Status 4000 asks the user to install the Alipay client and try again.
                TextUtils.equals(resultStatus, "4000") -> Toast.makeText(
                    MainApplication.getInstance(),
                    "请确保安装支付宝客户端，稍候重试！",
                    Toast.LENGTH_LONG
                ).show()

                else -> {
                    // Any other status also shows the confirming dialog and tries the same
                    // out_trade_no extraction before polling.
                    progressDialog = ProgressDialog.show(this@MyVipCenterKtActivity, "", "正在确认支付...")
                    try {
                        val orderJson = JSONObject(resultInfo)
                        val alipayTradeAppPayResponse = orderJson.getJSONObject("alipay_trade_app_pay_response")
                        val outTradeNo = alipayTradeAppPayResponse.getString("out_trade_no")
                        pollPayStatus(outTradeNo)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                        progressDialog = ProgressDialog.show(this@MyVipCenterKtActivity, "", "正在确认支付...")
                    }
                }
            }
        }
    }

    /**
     * Horizontal adapter over the fixed review list; each card shows a name, a message and an
     * avatar that Glide loads from its URL.
     */
    class ReviewAdapter(
        val activity: MyVipCenterKtActivity,
        private val reviews: MutableList<UserReview>
    ) : RecyclerView.Adapter<ReviewAdapter.ReviewViewHolder>() {

        class ReviewViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val name: TextView = itemView.findViewById(R.id.name)
            val contentView: TextView = itemView.findViewById(R.id.content)
            val avatar: ImageView = itemView.findViewById(R.id.avatar)
            val priceBgView: FrameLayout = itemView.findViewById(R.id.price_bg)
        }

        override fun getItemCount(): Int = reviews.size

        override fun onBindViewHolder(holder: ReviewViewHolder, position: Int) {
            val review = reviews[position]
            holder.name.text = review.userName
            holder.contentView.text = review.message
            Glide.with(activity).load(review.userAvatarUrl).into(holder.avatar)

            // Converts dp to pixels with the display density and truncates; at density 2.0, 8dp
            // gives 16px.
            fun dpToPx(dp: Float) = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                dp,
                activity.resources.displayMetrics
            ).toInt()

            // Only the first and last cards get an 8dp outer margin, so the row is inset at both
            // ends while inner cards sit flush. Middle cards are reset to 0 because recycled
            // holders keep their old margins.
            val layoutParams = holder.priceBgView.layoutParams as ViewGroup.MarginLayoutParams
            layoutParams.leftMargin = if (position == 0) dpToPx(8f) else 0
            layoutParams.rightMargin = if (position == itemCount - 1) dpToPx(8f) else 0
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ReviewViewHolder {
            val itemView = LayoutInflater.from(parent.context)
                .inflate(R.layout.activity_my_vip_center_price_item2, parent, false)
            return ReviewViewHolder(itemView)
        }
    }

    /**
     * Value type for one review card.
     */
    data class UserReview(
        val userName: String,
        val userAvatarUrl: String,
        val message: String
    )

    /**
     * Posts an order for the selected goods number, then hands the returned order string to the
     * Alipay SDK on a new thread.
     */
    private fun requestAlipayOrder() {
        progressDialog = ProgressDialog.show(this, "", "支付中...")
        /**
         * goodsNumber is always sent. couponId is added only when the selected price item has a
         * couponId above 0, so a couponId of 0 or null sends goodsNumber alone.
         */
        val jsonObject = JSONObject().apply {
            put("goodsNumber", checkedGoodNum)
            vipPrices.getOrNull(selectedPriceIndex)?.let { priceItem ->
                priceItem.couponId?.let { couponId ->
                    if (couponId > 0) {
                        put("couponId", couponId.toLong())
                    }
                }
            }
        }
        /**
         * Sent as a raw JSON body with a UTF-8 JSON media type.
         */
        val requestBody = jsonObject.toString().toRequestBody(
            "application/json; charset=utf-8".toMediaType()
        )



        ApiClient.getInstance()
            .createService(WestudyApi::class.java)
            .createAlipayOrder(requestBody)
            .enqueue(object : Callback<AlipayOrderResponse> {
                // On a network failure the loading dialog closes and a toast reports that the
                // order could not be created; the pay sheet stays open, so another method can be
                // tried.
                override fun onFailure(
                    call: Call<AlipayOrderResponse>,
                    t: Throwable
                ) {
                    progressDialog?.dismiss()
                    Toast.makeText(
                        MainApplication.getInstance(),
                        "创建订单失败，请稍候重试",
                        Toast.LENGTH_LONG
                    ).show()
                }

                override fun onResponse(
                    call: Call<AlipayOrderResponse>,
                    response: Response<AlipayOrderResponse>
                ) {
                    // Both dialogs close on any HTTP response. When code is non-zero or data is
                    // missing, nothing else happens.
                    progressDialog?.dismiss()
                    payDialog?.dismiss()
                    val aliResponse = response.body()
                    if (aliResponse != null && aliResponse.code == 0) {
                        val result = aliResponse.data
                        if (result != null) {
                            val orderBody = result.body
                            val outTradeNo = result.outTradeNo

                            // payV2 blocks until the Alipay app or page returns, so it runs off
                            // the main thread; its result map reaches payHandler as a Message
                            // tagged with payWhat.
                            Thread {
                                val alipay = PayTask(this@MyVipCenterKtActivity)
                                //1.发起拉取支付宝SDK支付请求：orderBody由商户服务端提供
                                val result = alipay.payV2(orderBody, true)
                                val msg =
                                    Message()
                                msg.what = payWhat
                                msg.obj = result
                                payHandler.sendMessage(msg)
                            }.start()
                        }
                    }
                }
            })
    }

    /**
     * Incremented on each pollPayStatus call; once it passes 10, polling stops and the failure
     * dialog is shown.
     */
    private var pollCount = 0



    /**
     * Asks the server for the order's status. A status that is not final schedules another call
     * one second later, so with the limit of 10 the user waits about ten seconds plus request time
     * before the failure dialog appears.
     */
    private fun pollPayStatus(outTradeNo: String) {
        pollCount += 1

        // Calls 1 to 10 reach the server; call 11 closes the confirming dialog if it is showing
        // and shows the failure dialog instead.
        if (pollCount > 10) {
            progressDialog?.takeIf { it.isShowing }?.dismiss()
            showFailureDialog()
            return
        }

        val service = ApiClient.getInstance().createService(WestudyApi::class.java)
        service.getPayStatus(outTradeNo).enqueue(object : Callback<PayStatusResponse> {
            override fun onFailure(call: Call<PayStatusResponse>, t: Throwable) {
                // A transport failure ends polling at once with the failure dialog and does not
                // retry.
                progressDialog!!.dismiss()
                showFailureDialog()
            }

            override fun onResponse(
                call: Call<PayStatusResponse>,
                response: Response<PayStatusResponse>
            ) {
                val payStatusResponse = response.body()
                if (payStatusResponse != null) {
                    if (payStatusResponse.code == 0) {
                        val payData = payStatusResponse.data
                        if (payData != null) {
                            // PAY_SUCCESS is the only status that ends polling successfully. It
                            // refreshes VIP info and prices so the header and the cards reflect
                            // the new membership.
                            if (TextUtils.equals(payData.orderStatus, "PAY_SUCCESS")) {
                                payDialog?.dismiss()
                                progressDialog?.dismiss()
                                loadVipInfo()
                                loadVipPrices()

                                // 发布活动表示成功
                                EventBus.getDefault().post(MessageEvent(1))

                                EventBus.getDefault().post(MessageEvent(12))

                                // The success tip swallows back presses while it is shown.
                                TipDialog.show(
                                    this@MyVipCenterKtActivity,
                                    "支付成功!",
                                    WaitDialog.TYPE.SUCCESS
                                ).setOnBackPressedListener {
                                    return@setOnBackPressedListener true
                                }
                            } else {
                                // Any other status, including pending ones, retries after 1000 ms
                                // on a Handler bound to the main thread, where this Retrofit
                                // callback runs.
                                val handler = Handler()
                                handler.postDelayed({ pollPayStatus(outTradeNo) }, 1000)
                            }
                        }
                    } else {
                        // A non-zero code stops polling, closes the dialog and shows the server's
                        // message.
                        progressDialog?.dismiss()
                        Toast.makeText(
                            MainApplication.getInstance(),
                            payStatusResponse.message,
                            Toast.LENGTH_LONG
                        ).show()
                    }
                }
            }
        })
    }

    /**
     * Fetches the enabled pay methods. A usable response is cached in payWayResponse and passed to
     * onLoaded, and every other outcome passes null. The default no-op callback lets setup
     * prefetch without waiting.
     */
    private fun loadPayWays(onLoaded: (PayWayResponse?) -> Unit = {}) {
        val api = ApiClient.getInstance().createService(WestudyApi::class.java)
        api.payWays.enqueue(object : Callback<PayWayResponse> {

            override fun onFailure(call: Call<PayWayResponse>, t: Throwable) {
                onLoaded(null)
            }

            override fun onResponse(
                call: Call<PayWayResponse>,
                response: Response<PayWayResponse>
            ) {
                val body = response.body()
                if (body != null) {
                    if (body.code == 0) {
                        val payWays = body.data
                        // An empty method list counts as a failure, so the cache stays null and
                        // showPayDialog fetches again on the next buy tap.
                        if (payWays != null && payWays.size > 0) {
                            payWayResponse = body
                            onLoaded(payWayResponse)
                            return
                        }
                    } else {
                        // A server error code shows its message, then falls through to
                        // onLoaded(null).
                        Toast.makeText(
                            MainApplication.getInstance(),
                            body.message,
                            Toast.LENGTH_LONG
                        ).show()
                    }
                }
                onLoaded(null)
            }
        })
    }

    private val logTag = "MyVipCenterKtActivity"




    /**
     * 加载用户会员信息
     */
    @SuppressLint("SetTextI18n")
    private fun loadVipInfo() {
        // Requests the aggregated VIP record for userId and switches the header between its VIP
        // and non-VIP states.
        Log.d(logTag, "getVipInfoRequest: 获取用户vip状态")
        // 获取VIP信息
        WsHttpApi.getVipGatherInfo(userId, object : WsHttpApi.Callback<UserVipGatherInfo>() {
            // Errors only show a toast. The header keeps whatever state it had, and unlike the
            // price list this request is not retried.
            override fun onError(t: Throwable) {
                Log.d(logTag, "onError: 网络异常")
                Toast.makeText(
                    applicationContext,
                    "网络异常,请稍后再试",
                    Toast.LENGTH_LONG
                ).show()
            }

            override fun onSuccess(result: UserVipGatherInfo) {
                Log.d(logTag, "onSuccess: result:" + Gson().toJson(result))
                // A non-null vipUser is the only test for VIP state. Each branch sets the same
                // icon, logo, layouts and texts, so refreshing after a payment fully replaces the
                // previous state.
                val vipUser = result.vipUser
                if (vipUser != null) {
                    isVip = true
                    binding!!.vipIcon.setImageResource(R.drawable.ic_serve)
                    binding!!.vipLogo.setImageResource(R.mipmap.vip_logo)
                    binding!!.vipLayout.visibility = View.VISIBLE
                    binding!!.nonVipLayout.visibility = View.GONE
                    binding!!.buyButton.text = "续费会员"
                    val validDate = vipUser.validDate
                    // validDate is appended, unformatted, after the expiry label.
                    binding!!.validDateText.text = "到期日$validDate"
                } else {
                    isVip = false
                    binding!!.vipLayout.visibility = View.GONE
                    binding!!.nonVipLayout.visibility = View.VISIBLE
                    binding!!.vipIcon.setImageResource(R.drawable.ic_avatar)
                    binding!!.vipTipText.text = "您还不是VIP哦"
                    binding!!.validDateText.text = "开通会员，尊享多项会员权益"
                    binding!!.vipLogo.setImageResource(R.mipmap.non_vip_logo)
                    binding!!.buyButton.text = "立即开通"
                }
            }
        })
    }

    /**
     * 加载会员价格列表
     */
    private var vipPrices = mutableListOf<VipPriceItemData>()
    /**
     * Loads the price list, reorders it, selects an initial card, then animates coupon prices and
     * starts the countdown.
     */
    private fun loadVipPrices() {
        Log.d(logTag, "getVipPriceListRequest: 获取vip价格列表")
        WsHttpApi.getVipPriceList(object : WsHttpApi.Callback<MutableList<VipPriceItemData>>() {
            override fun onError(t: Throwable) {
                Toast.makeText(
                    applicationContext,
                    "网络异常,请稍后再试",
                    Toast.LENGTH_LONG
                ).show()
                val handler = Handler(Looper.getMainLooper())
                // After an error the request retries every 3 seconds on the main looper, repeating
                // until a call succeeds or the screen is destroyed.
                handler.postDelayed({ if (!isDestroyed) loadVipPrices() }, 3000)
            }

            @SuppressLint("NotifyDataSetChanged")
            override fun onSuccess(result: MutableList<VipPriceItemData>) {
                Log.d(logTag, "onSuccess: 获取vip价格列表")
                // Moves the first item with selected == 1 to the front. The break right after the
                // remove and add stops the index loop before it walks the shifted list; for
                // example [A, B*, C] becomes [B*, A, C].
                for (index in 0 until result.size) {
                    val vipPriceItemData = result[index]
                    if (vipPriceItemData.selected == 1) {
                        result.removeAt(index)
                        result.add(0, vipPriceItemData)
                        break
                    }
                }
                // vipPrices is cleared and refilled in place because PriceAdapter holds this same
                // list instance.
                vipPrices.clear()
                vipPrices.addAll(result)

                // 将有折扣的mark前置展示
                var target = -1
                // Then the first item with a coupon price above 0 moves to the front, ahead of the
                // selected item; a target of 0 needs no move. For example [B*, A, C$] becomes [C$,
                // B*, A].
                for (index in 0 until vipPrices.size) {
                    if (vipPrices[index].couponPrice > 0) {
                        target = index
                        break
                    }
                }
                if (target > 0) {
                    val coupon = vipPrices.removeAt(target)
                    vipPrices.add(0, coupon)
                }


                // 初始化选中条目
                var initialPosition = 0
                // selectPlanId is matched against item type, not id. If it is 0 or no type
                // matches, position 0 is selected, which after the reordering above is the coupon
                // item or the selected == 1 item. An empty list selects nothing.
                if (selectPlanId > 0) {
                    for (index in 0 until vipPrices.size) {
                        if (vipPrices[index].type == selectPlanId) {
                            initialPosition = index
                            break
                        }
                    }
                }
                // setCheckedPosition also writes checkedGoodNum and selectedPriceIndex back to the
                // activity, so each reload re-syncs the selection the orders use.
                if (vipPrices.isNotEmpty()) priceAdapter.setCheckedPosition(initialPosition)
                priceAdapter.notifyDataSetChanged()
                // Runs 300 ms later so the cards can be laid out. Only holders that
                // findViewHolderForAdapterPosition returns, the attached ones, are animated; other
                // coupon cards show the coupon price straight from binding.
                binding!!.priceList.postDelayed({
                    // 优惠价格变化
                    vipPrices.forEachIndexed { index, price ->
                        if (price.couponPrice > 0) {
                            val holder =
                                binding!!.priceList.findViewHolderForAdapterPosition(index) as? PriceAdapter.PriceViewHolder

                            if (holder != null) {
                                // Counts the price text down from the regular price to the coupon
                                // price over 800 ms with one decimal, for example 30.0 to 19.9,
                                // ending on the value already bound.
                                val animator = ValueAnimator.ofFloat(price.price, price.couponPrice)
                                animator.duration = 800
                                animator.addUpdateListener { animation ->
                                    val value = animation.animatedValue as Float
                                    holder.priceView.text =
                                        String.format("%.1f", value)
                                }
                                animator.start()
                            }
                        }
                    }

                    // 重启倒计时
                    restartCountdown()
                }, 300) // 延迟一段时间，等待列表加载完成
            }
        })
    }
    /**
     * Runs a runnable on mainHandler that reschedules itself every second and rewrites the
     * description of each attached coupon card with its remaining time.
     */
    private fun restartCountdown() {
        // Removing every pending callback first stops a reload from stacking a second ticking
        // runnable; onDestroy clears them the same way.
        mainHandler.removeCallbacksAndMessages(null)
        val countdownRunnable = object : Runnable {
            override fun run() {
                vipPrices.forEachIndexed { index, price ->
                    if (price.couponPrice > 0 && price.couponExpireTime != null) {
                        val holder = binding!!.priceList.findViewHolderForAdapterPosition(index) as? PriceAdapter.PriceViewHolder

                        if (holder != null) {
                            val expireAt = price.couponExpireTime!!
                            val now = System.currentTimeMillis()
                            val remaining = expireAt - now

                            if (remaining > 0) {
                                // Splits the remaining milliseconds into hours, minutes and
                                // seconds. For example, 3,725,000 ms gives 1, 2 and 5, shown as
                                // 01:02:05. Hours are not capped at 24, so 30 hours shows as 30.
                                val hours = remaining / 3600000
                                val minutes = (remaining % 3600000) / 60000
                                val seconds = (remaining % 60000) / 1000
                                holder.contentView.text =
                                    String.format("限时优惠 %02d:%02d:%02d", hours, minutes, seconds)
                                holder.contentView.setTextColor(Color.parseColor("#FF3B30"))
                            } else {
                                // Once expired, the card shows the expired text in grey, but its
                                // price and coupon badge stay as bound.
                                holder.contentView.text = "已过期"
                                holder.contentView.setTextColor(Color.parseColor("#999999"))
                            }
                        }
                    }
                }
                // Reschedules itself; the loop ends only when callbacks on mainHandler are
                // removed.
                mainHandler.postDelayed(this, 1000)
            }
        }
        mainHandler.post(countdownRunnable)
    }
    /**
     * Declared after its first use in the source, but it is initialized during construction,
     * before any callback can call restartCountdown. It binds to the constructing thread's looper.
     */
    private val mainHandler = Handler()


    /**
     * Builds the same body as the Alipay request. On a successful response it stores outTradeNo
     * and hands the order data to WeChatShare.pay; polling for this order starts from
     * onMessageEvent using the stored number.
     */
    private fun requestWechatPayOrder() {
        progressDialog = ProgressDialog.show(this, "", "支付中...")
        val jsonObject = JSONObject().apply {
            put("goodsNumber", checkedGoodNum)
            vipPrices.getOrNull(selectedPriceIndex)?.let { priceItem ->
                priceItem.couponId?.let { couponId ->
                    if (couponId > 0) {
                        put("couponId", couponId.toLong())
                    }
                }
            }
        }
        val requestBody = jsonObject.toString().toRequestBody(
            "application/json; charset=utf-8".toMediaType()
        )

        ApiClient.getInstance()
            .createService(WestudyApi::class.java)
            .createWechatOrder(requestBody)
            .enqueue(object : Callback<WechatPayOrderResponse> {
                override fun onFailure(call: Call<WechatPayOrderResponse>, t: Throwable) {
                    progressDialog?.dismiss()
                    Toast.makeText(
                        MainApplication.getInstance(),
                        "创建订单失败，请稍候重试",
                        Toast.LENGTH_LONG
                    ).show()
                }

                override fun onResponse(
                    call: Call<WechatPayOrderResponse>,
                    response: Response<WechatPayOrderResponse>
                ) {
                    // Unlike the Alipay path, the pay sheet is dismissed only when the response
                    // has code 0 and data.
                    progressDialog?.dismiss()
                    response.body()?.takeIf { it.code == 0 }?.data?.let { result ->
                        outTradeNo = result.outTradeNo
                        payDialog?.dismiss()

                        WeChatShare.pay(this@MyVipCenterKtActivity, result)
                    }
                }
            })
    }





    /**
     * Message tag shared by the Alipay pay thread and payHandler.
     */
    private val payWhat = 17


    /**
     * Setup entry point: registers for bus events, fills the header from preferences, wires both
     * lists and fires the three requests, which may finish in any order.
     */
    override fun initViewsAndEvents() {
        Log.d(logTag, "initViewsAndEvents: init")
        // 注册 EventBus 以接收事件
        if (!EventBus.getDefault().isRegistered(this)
        ) {
            // Guarded because EventBus throws when the same subscriber is registered twice.
            EventBus.getDefault().register(this)
        }
        //初始化 uid
        val prefs = SharedPreUtil.getInstance().prefs
        // Defaults to -1 when no id is stored, and that value is passed unchanged to the VIP info
        // request.
        userId = prefs.getLong("pOCXx_uid", -1)

        //填充头像信息
        val avatarUrl = prefs.getString("avatarUrl", "")
        // An empty stored URL still goes to Glide, which then loads no avatar image.
        Glide.with(this).load(avatarUrl)
            .into(binding!!.avatar)
        binding!!.userName.text = prefs.getString("username", "")

        //填充prices
        priceAdapter = PriceAdapter(this, vipPrices)

        val layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)

        // Keeps up to 20 detached card views bound, so they can be reused without rebinding.
        binding!!.priceList.setItemViewCacheSize(20) // 缓存与复用
        binding!!.priceList.layoutManager = layoutManager
        binding!!.priceList.adapter = priceAdapter

        // 获取意图
        val intent = this.intent
        // Plan type requested by the caller. It is read before loadVipPrices so the success
        // handler can preselect the card with a matching type.
        selectPlanId = intent.getIntExtra("select_plan_id", 0)




        // 网络请求api
        loadVipPrices()
        loadVipInfo()
        // Prefetches pay methods into payWayResponse so that a buy tap can usually open the sheet
        // without waiting.
        loadPayWays()
        // 初始化用户评价
        initReviews()
        binding!!.reviewList.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        // The review list is filled before the adapter is attached, so no change notification is
        // needed.
        binding!!.reviewList.adapter = ReviewAdapter(this, reviews)
        // The agreement starts checked, so the consent sheet in onBuyClick appears only if the
        // user unchecks it.
        binding!!.agreementCheckBox.setChecked(true)

        binding!!.agreementText.setOnClickListener { v -> onProtocolClick(v) }
        binding!!.buyButton.setOnClickListener { v -> onBuyClick(v) }
        binding!!.closeButton.setOnClickListener { v -> onCloseClick(v) }
    }

    /**
     * Opens the payment agreement screen.
     */
    private fun onProtocolClick(view: View) {
        //协议
        Log.d(logTag, "initViewsAndEvents: 点击协议")
        //协议点击监听
        val intent = Intent(
            this@MyVipCenterKtActivity,
            PaymentAgreementActivity::class.java
        )
        startActivity(intent)
    }

    /**
     * Gates the pay sheet behind the agreement checkbox.
     */
    private fun onBuyClick(view: View) {
        //支付点击监听
        Log.d(logTag, "initViewsAndEvents: 点击购买")
        // With the agreement unchecked, a non-cancelable sheet asks for consent. Its agreement
        // link opens the agreement screen, its confirm button checks the box and continues to
        // showPayDialog, and its close button only dismisses.
        if (!binding!!.agreementCheckBox.checked) {
            Log.d(logTag, "initViewsAndEvents: 弹出协议确认")
            BottomDialog.show(
                object : OnBindView<BottomDialog>(R.layout.dialog_attention) {
                    override fun onBind(customDialog: BottomDialog, view: View) {
                        val bt1 = view.findViewById<TextView>(R.id.bt_1)
                        val close = view.findViewById<ImageView>(R.id.close)
                        val agreement = view.findViewById<TextView>(R.id.agreement)
                        agreement.setOnClickListener { v ->
                            Log.d(logTag, "initViewsAndEvents: 点击协议")
                            //协议点击监听
                            val intent = Intent(
                                this@MyVipCenterKtActivity,
                                PaymentAgreementActivity::class.java
                            )
                            startActivity(intent)
                        }
                        close.setOnClickListener { customDialog.dismiss() }
                        bt1.setOnClickListener { v ->
                            //阅读并同意开通会员协议
                            binding!!.agreementCheckBox.setChecked(true)
                            customDialog.dismiss()
                            showPayDialog()
                        }
                    }
                })
                .setCancelable(false)
        } else {
            showPayDialog()
        }
    }

    /**
     * Closes this screen.
     */
    private fun onCloseClick(view: View) {
        //关闭点击监听
        finish()
    }



    //用户评价
    private val reviews = mutableListOf<UserReview>()
    /**
     * Appends seven fixed reviews and shuffles them, so card order differs between visits. It runs
     * once per setup, since each call appends again.
     */
    private fun initReviews() {
        reviews.add(
            UserReview(
                "学习小达人",
                "https://img.example/avatar/a1.jpg",
                "这是一个很专业干净，有浓烈学习气氛的学习软件，可以互相视频监督，一起努力！"
            )
        )

        reviews.add(
            UserReview(
                "晨光读书郎",
                "https://img.example/avatar/a2.jpg",
                "用了两年了，看着小w越做越好功能越来越完善，很开心。这里提供了一个很好的自习平台，可以帮助不是那么自律的小伙伴视频学习。也是一个很好的平台找学伴一起学，互相监督动力更足ヽ(・∀・)ﾉ"
            )
        )

        reviews.add(
            UserReview(
                "静心自习生",
                "https://img.example/avatar/a3.jpg",
                "不自律的真的可以尝试！连麦学习真的太棒了 可以很好监督自己的学习做到不出门也可以效率高！"
            )
        )

        reviews.add(
            UserReview(
                "星河追梦者",
                "https://img.example/avatar/a4.jpg",
                "线上自习的形式，而且可以连麦开视频和别人一起，对于一些自制力较差的人非常好用我觉得，跟别人一块学习更有动力，而且页面非常干净，没有广告什么东西。"
            )
        )

        reviews.add(
            UserReview(
                "云端学伴",
                "https://img.example/avatar/a5.jpg",
                "作为线上软件，可以多人连麦，可以开摄像头。有了排行榜以后，我特别享受学习时长位列前排的感受，希望小w越来越好！"
            )
        )

        reviews.add(
            UserReview(
                "考研冲刺中",
                "https://img.example/avatar/a6.jpg",
                "很简洁很有效的一个软件，我是那种一边焦虑一遍拖延的那种人，看到大家在学习圈发的目标和计划，真的感染了我，停止焦虑，付出行动，加油！"
            )
        )

        reviews.add(
            UserReview(
                "夜读小书童",
                "https://img.example/avatar/a3.jpg",
                "超级好用和朋友一起写作业特别有动力！而且运行特别稳定还有禁言功能不用害怕和朋友唠嗑浪费时间。这么好用的学习软件强推！"
            )
        )

        reviews.shuffle()
    }



    /**
     * Replaces any open pay sheet with a new, non-cancelable one. The sheet makes visible only the
     * method rows whose codes the server returned, and each row starts its own order request.
     */
    private fun showPayDialogWith(response: PayWayResponse) {
        // The price item is captured once when the sheet opens. A null item, from an empty list,
        // leaves the name and amount views as the layout defines them.
        val priceItem = vipPrices.getOrNull(selectedPriceIndex)
        payDialog?.dismiss()
        payDialog = BottomDialog.show(object : OnBindView<BottomDialog>(R.layout.dialog_pay_num) {

            override fun onBind(dialog: BottomDialog, v: View) {
                val wechat = v.findViewById<LinearLayout>(R.id.wechat)
                val ali = v.findViewById<LinearLayout>(R.id.ali)
                val close = v.findViewById<ImageView>(R.id.close)
                val vipCardName = v.findViewById<TextView>(R.id.vip_card_name)
                val totalMoney = v.findViewById<TextView>(R.id.price)
                // Two fixed decimals with a currency sign, for example 19.9 becomes ¥19.90.
                val decimalFormat = DecimalFormat("¥0.00")


                priceItem?.let { price ->

                    vipCardName.text = price.name
                    // Charges the coupon price when one exists, otherwise the regular price.
                    totalMoney.text =
                        decimalFormat.format(if (price.couponPrice > 0.0f) price.couponPrice else price.price)

                    vipCardName.visibility = View.VISIBLE
                    totalMoney.visibility = View.VISIBLE
                }

                //关闭点击监听
                close.setOnClickListener { dialog.dismiss() }
                //微信支付点击监听
                wechat.setOnClickListener { requestWechatPayOrder() }
                //支付宝支付点击监听
                ali.setOnClickListener { requestAlipayOrder() }
                // Codes other than ALIPAY and WECHAT are ignored, and a null data list makes
                // neither row visible here.
                val payWays = response.data ?: emptyList()
                for (bean in payWays) {
                    val code = bean.code
                    if ("ALIPAY" == code) {
                        ali.visibility = View.VISIBLE
                    } else if ("WECHAT" == code) {
                        wechat.visibility = View.VISIBLE
                    }
                }
            }
        }).setCancelable(false)
    }


    /**
     * Scrolls back to the selected card, then opens the pay sheet, either from the cached pay
     * methods or after fetching them.
     */
    private fun showPayDialog() {
        Log.d(logTag, "showPayDialog: 购买弹窗")
        binding!!.priceList.smoothScrollToPosition(selectedPriceIndex)//滚动到选中的条目
        if (checkedGoodNum == -1) {
            Log.d(logTag, "showPayDialog: 没有选择商品 checkedGoodNum:$checkedGoodNum")
            Toast.makeText(this, "请选择会员类型", Toast.LENGTH_LONG).show()
        }

        // A cached pay-way response opens the sheet at once. Otherwise a wait dialog that blocks
        // back presses stays up while loadPayWays fetches.
        payWayResponse?.let {
            showPayDialogWith(it)
            return
        }

        WaitDialog.show("请稍候...").setOnBackPressedListener { true }
        // On null, the wait dialog closes with a network toast and no sheet opens. A good response
        // is also cached by loadPayWays for later taps.
        loadPayWays { response ->
            if (response == null) {
                Log.e(logTag, "showPayDialog: payWayResponse:null !!!!")
                Toast.makeText(
                    applicationContext,
                    "网络异常,请稍后再试",
                    Toast.LENGTH_LONG
                ).show()
                WaitDialog.dismiss()
                return@loadPayWays
            }
            WaitDialog.dismiss()
            showPayDialogWith(response)
        }
    }

    /**
     * Renders the price cards and owns the single-selection state, which setCheckedPosition pushes
     * back into the activity's fields.
     */
    class PriceAdapter(
        val activity: MyVipCenterKtActivity,
        private val prices: MutableList<VipPriceItemData>
    ) : RecyclerView.Adapter<PriceAdapter.PriceViewHolder>() {
        /**
         * Holds at most one true entry, cleared and set in setCheckedPosition; positions that are
         * not present read as false.
         */
        private val checkedPositions = SparseBooleanArray()

        // 工具方法：dp 转 px
        private fun dpToPx(dp: Float): Int {
            return TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                dp,
                activity.resources.displayMetrics
            ).toInt()
        }

        class PriceViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val name: TextView = itemView.findViewById(R.id.name)
            val priceView: TextView = itemView.findViewById(R.id.price)
            val prePriceView: TextView = itemView.findViewById(R.id.prePrice)
            val moneyIconView: TextView = itemView.findViewById(R.id.moneyIcon)
            val contentView: TextView = itemView.findViewById(R.id.content)
            val checkIconView: ImageView = itemView.findViewById(R.id.check_icon)
            val recommendedFlagView: TextView = itemView.findViewById(R.id.recommendedFlag)
            val couponBadgeView: TextView = itemView.findViewById(R.id.couponBadge)
            val cardView: FrameLayout = itemView.findViewById(R.id.cardView)
            val priceBgView: FrameLayout = itemView.findViewById(R.id.price_bg)
        }


        override fun getItemCount(): Int = prices.size

        @SuppressLint("SetTextI18n")
        override fun onBindViewHolder(holder: PriceViewHolder, position: Int) {
            // 绑定数据
            val item = prices[position]
            // The default-locale NumberFormat drops trailing zeros and keeps up to three fraction
            // digits, so 30.0 shows as 30 and 19.9 as 19.9.
            val numberFormat = NumberFormat.getInstance()
            holder.name.text = item.name

            // 优惠价格区域
            if (item.couponPrice > 0.0f) {
                // With a coupon, the struck-through previous price is the regular price. Without
                // one, it is originalPrice, shown only when it differs from price.
                holder.priceView.text = numberFormat.format(item.couponPrice)
                holder.prePriceView.text = "¥${numberFormat.format(item.price)}"
                holder.prePriceView.visibility = View.VISIBLE
            } else {
                holder.priceView.text = numberFormat.format(item.price)
                if (item.price != item.originalPrice) {
                    holder.prePriceView.text = "¥${numberFormat.format(item.originalPrice)}"
                    holder.prePriceView.visibility = View.VISIBLE
                } else {
                    holder.prePriceView.visibility = View.GONE
                }
            }

            // 原价删除线
            holder.prePriceView.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG

            // 设置描述区域
            if (item.couponPrice > 0.0f && item.couponExpireTime != null) {
                // Same hour, minute and second split as restartCountdown, so a freshly bound card
                // shows the right time before the next tick.
                val expireAt = item.couponExpireTime!!
                val now = System.currentTimeMillis()
                val remaining = expireAt - now

                if (remaining > 0) {
                    val hours = remaining / 3600000
                    val minutes = (remaining % 3600000) / 60000
                    val seconds = (remaining % 60000) / 1000
                    holder.contentView.text =
                        String.format("限时优惠 %02d:%02d:%02d", hours, minutes, seconds)
                    holder.contentView.setTextColor(Color.parseColor("#FF3B30"))
                } else {
                    holder.contentView.text = "已过期"
                    holder.contentView.setTextColor(Color.parseColor("#999999"))
                }
            } else {
                // Without a coupon and an expiry time, the item's own content text is shown.
                holder.contentView.text = item.content
            }

            // 推荐语
            if (!TextUtils.isEmpty(item.recommendText)) {
                // Recommendation text shows only when it is non-empty, and the flag is hidden
                // again on recycled cards.
                holder.recommendedFlagView.text = item.recommendText
                holder.recommendedFlagView.visibility = View.VISIBLE
            } else {
                holder.recommendedFlagView.visibility = View.GONE
            }

            // 优惠标签（左上角角标）
            holder.couponBadgeView.visibility =
                if (item.couponPrice > 0.0f) View.VISIBLE else View.GONE

            // 设置选中与未选中样式
            if (checkedPositions[position]) {
                // Colors and backgrounds are set in both branches because recycled holders keep
                // the previous card's styling. These colors override the countdown color set above
                // until the next countdown tick sets it again.
                holder.checkIconView.visibility = View.VISIBLE
                holder.name.setTextColor(Color.parseColor("#D4B469"))
                holder.moneyIconView.setTextColor(Color.parseColor("#DFB148"))
                holder.priceView.setTextColor(Color.parseColor("#DFB148"))
                holder.contentView.setTextColor(Color.parseColor("#9D591E"))
                holder.contentView.setBackgroundResource(R.drawable.card_text_bg)
                holder.cardView.setBackgroundResource(R.drawable.price_card_bg)
            } else {
                holder.checkIconView.visibility = View.GONE
                holder.name.setTextColor(Color.BLACK)
                holder.moneyIconView.setTextColor(Color.BLACK)
                holder.priceView.setTextColor(Color.BLACK)
                holder.contentView.setTextColor(Color.BLACK)
                holder.contentView.setBackgroundResource(R.drawable.card_text_bg_unchecked)
                holder.cardView.setBackgroundResource(R.drawable.price_card_bg_unchanged)
            }

            // 点击事件（使用绑定时的 position）
            holder.itemView.setOnClickListener { view ->
                if (checkedPositions[position]) {
                    // Tapping the card that is already checked does nothing.
                    return@setOnClickListener
                }
                setCheckedPosition(position)
            }

            // 设置间距
            val layoutParams = holder.priceBgView.layoutParams as ViewGroup.MarginLayoutParams
            // Same edge-margin rule as ReviewAdapter: 8dp only on the outer side of the first and
            // last cards.
            layoutParams.leftMargin = if (position == 0) dpToPx(8f) else 0
            layoutParams.rightMargin = if (position == itemCount - 1) dpToPx(8f) else 0
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PriceViewHolder {
            val itemView = LayoutInflater.from(parent.context)
                .inflate(R.layout.activity_my_vip_center_price_item, parent, false)
            return PriceViewHolder(itemView)
        }




        /**
         * Clears the old check, marks position and redraws every card. It then copies that item's
         * id to checkedGoodNum and the position to selectedPriceIndex. position must be a valid
         * index into vipPrices, which is the same list as prices.
         */
        @SuppressLint("NotifyDataSetChanged")
        fun setCheckedPosition(position: Int) {
            checkedPositions.clear()
            checkedPositions.put(position, true)
            notifyDataSetChanged()
            activity.checkedGoodNum = activity.vipPrices[position].id
            activity.selectedPriceIndex = position
            Log.d(activity.logTag, "setItemChecked: ")
        }
    }

    /**
     * Builds a custom dialog whose OK button only dismisses it. The width is set after show() to
     * 70% of the display width; for example, 1080 px becomes 756 px.
     */
    private fun showFailureDialog() {
        val dialog = Dialog(this, R.style.MyDialog)

        //设置对话框样式
        val view = this.layoutInflater.inflate(R.layout.vip_validate_failure_dialog, null)

        val okBtn = view.findViewById<View>(R.id.ok_btn)
        okBtn.setOnClickListener { dialog.dismiss() }
        //设置 view
        dialog.setContentView(view)
        dialog.show()

        //设置 window 大小
        val window = dialog.window
        val layoutParams = window!!.attributes
        layoutParams.width = (windowManager.defaultDisplay.width * 0.7).toInt()
        dialog.window!!.attributes = layoutParams
    }

    /**
     * The layout id argument is ignored. The view binding is inflated here, its root becomes the
     * content view, and then the status bar is styled.
     */
    override fun setContentView(layoutResID: Int) {
        binding = MyVipCenterBinding.inflate(layoutInflater)
        super.setContentView(getBinding().root)
        setStatusBar()
    }

    /**
     * No layout id is used; setContentView above inflates the view binding instead.
     */
    override fun getContentViewLayoutID(): Int = 0

    override fun setStatusBar() {
        // Tints the status bar to a light color and switches it to light mode, so its icons draw
        // dark.
        StatusBarUtil.setColor(this, Color.parseColor("#FFF8E6"), 0)
        StatusBarUtil.setLightMode(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the coupon countdown loop, which would otherwise keep rescheduling itself after
        // the screen closes.
        mainHandler.removeCallbacksAndMessages(null)
    }

    override fun destroyViewAndThing() {
        // nothing
    }

    /**
     * Main-thread subscriber for pay results tagged fromScreen 10. Error codes 0 and -1 both start
     * polling with the stored WeChat order number, -2 shows the cancel toast, and other codes are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageEvent) {
        if (event.fromScreen == 10) {
            when (event.errCode) {
                0, -1 -> {
                    // 开始轮询支付状态
                    progressDialog = ProgressDialog.show(this, "", "正在确认支付...")
                    pollPayStatus(outTradeNo!!)
                }

                -2 -> Toast.makeText(
                    MainApplication.getInstance(),
                    "您已取消支付",
                    Toast.LENGTH_LONG
                ).show()

                else -> {}
            }
        }
    }
}
