package com.sy.westudy.live

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.drawable.AnimatedVectorDrawable
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.api2.DensityUtil
import app.api2.WsHttpApi
import app.binding.MainScreenBinding
import com.sy.westudy.R
import com.sy.westudy.live.model.EngineConfig
import com.sy.westudy.live.model.WorkerThread
import com.sy.westudy.live.ui.ChatViewAdapter
import com.sy.westudy.widgets.LiveReportShareDialog
import com.sy.westudy.widgets.SpacingItemDecoration
import app.invite.InviteShareDialog

@Deprecated("use main package")
class OpenVideoActivityKotlin: LiveBaseActivity<MainScreenBinding>(){
     private lateinit var viewModel: OpenVideoViewModel
    private val TAG: String = "Test-RoomFragment"
    private val handler: Handler = Handler(Looper.getMainLooper())
private val liveReportShareDialog: LiveReportShareDialog = LiveReportShareDialog(this)
    private val EDIT_ROOM_CODE = 0x0002
private val timeHandler = Handler()
    private var timeRunnable: Runnable = Runnable { }
    private var chatViewAdapter: ChatViewAdapter? = null
    private var shareDialog: InviteShareDialog? = null

    private var mWorkerThread: WorkerThread? = null
    fun config(): EngineConfig {
        // Throws if called while mWorkerThread is still null.
        return mWorkerThread!!.engineConfig
    }
private var sessionStartMillis: Long = 0L
    private fun workerStartPreview(){
        // The engine is configured with mode 1 before the preview starts. The HTTP heartbeat
        // starts only if the socket service exists.
        worker().configEngine(1)
        rtcEngine().startPreview()
        rtcEngine().enableLocalVideo(true)

        val service = getLiveSocketService()
        service?.startHttpBeat()
    }
    private fun xiaMicRequest(){
        WsHttpApi.leaveMic(viewModel.roomId, viewModel.userId, object :  WsHttpApi.Callback<Boolean>{
            override fun onError(t: Throwable) {
                Toast.makeText(applicationContext,"下麦请求失败，请稍后重试！",Toast.LENGTH_LONG).show()
            }

            // The engine switches to mode 2 and the heartbeat stops only after the server confirms
            // leaving the mic. On error, local state is left unchanged.
            override fun onSuccess(p0: Boolean) {
                worker().configEngine(2)
                val service = getLiveSocketService()
                service?.stopHttpBeat()
            }

        })

    }

    @SuppressLint("NotifyDataSetChanged")
    override fun initViewsAndEvents() {
        Log.d(TAG, "initViewsAndEvents: init")

        viewModel.init(this)
        // Set only once, so calling this method again keeps the original session start time.
        if (sessionStartMillis == 0L) sessionStartMillis = System.currentTimeMillis()
        initSocketService()
        initEventbus()
        viewModel.nfs.initFloatingWindow(this)
        initRecyclerVideo()
        initRecyclerAudience()
        initRecyclerChat()
        getPersonInfoRequest()
        updateAudienceNum()

        // Counted once at init. clearIcon's visibility is not recomputed when the publisher count
        // changes later.
        val videoUserNum: Int = viewModel.videoPublishers.count()

        viewModel.updateRoomUIFunction() { result, operation ->
            updateRoomUI(result, operation)
        }

        // 根据观看主播动作改变状态
        viewModel.userStatus.observe(this) { userStatus ->
            userStatusCheck(userStatus)
            liveReportShareDialog.setUserStatus(userStatus)
            // Owner and broadcaster start the mic timer, audience and closed stop it, and any
            // other status leaves it as is.
            when(userStatus){
                OpenVideoViewModel.UserStatus.ROOM_OWNER,OpenVideoViewModel.UserStatus.BROADCAST ->{
                    startMyMicTiming()
                }
                OpenVideoViewModel.UserStatus.AUDIENCE,OpenVideoViewModel.UserStatus.CLOSED->{
                    stopMyMicTiming()
                }
                else-> Unit
            }
        }

        // 麦克风
        viewModel.openMic.observe(this){ isOpen ->
            Log.d(TAG, "openMic: "+isOpen)
            if(isOpen){
                mWorkerThread?.rtcEngine?.muteLocalAudioStream(false)
                bind.arrowIcon.setImageResource(R.drawable.open_mic)
            }else{
                mWorkerThread?.rtcEngine?.muteLocalAudioStream(true)
                bind.arrowIcon.setImageResource(R.drawable.closed_mic)
            }
        }

        // The clear button shows only with more than two video publishers.
        bind.clearIcon?.visibility = if (videoUserNum <=2) View.GONE else View.VISIBLE
        bind.clearIcon?.setOnClickListener() {
            xiaMicRequest()
            dialogDismiss()
            it?.visibility = View.GONE
        }

        bind.arrowIcon.setOnClickListener(){
            // A null openMic counts as open, so the first tap mutes the mic.
            viewModel.setOpenMic(!(viewModel.openMic.value ?: true))
        }

        bind.trailingIcon.also {
            // The icon is set at init to match the current backRoomMIcState, and each tap flips
            // the state between 0 and 1.
            it.setImageResource(if (viewModel.backRoomMIcState==0) R.drawable.avatar_default  else R.drawable.avatar_default_d )
        }.setOnClickListener(){
            viewModel.backRoomMIcState = if(viewModel.backRoomMIcState==0) 1 else 0
            bind.trailingIcon.setImageResource(if (viewModel.backRoomMIcState==0) R.drawable.avatar_default  else R.drawable.avatar_default_d )
        }

        bind.badgeIcon.setOnClickListener(){
            val intent = Intent()
            intent.setClass(this@OpenVideoActivityKotlin, BadgesActivity::class.java)
            startActivity(intent)

        }
        bind.subtitleText?.setOnClickListener(){
            viewModel.updateRecyclerView4Edit(OpenVideoViewModel.RecyclerViewType.MORE_MODEL, 2)
        }

        bind.searchInput?.setOnFocusChangeListener(){
                view, b ->
            bind.swipeList?.scrollToPosition((chatViewAdapter?.itemCount ?: 0) - 1)
            bind.leadingIcon?.setImageResource(if (b) R.drawable.keyboard else R.drawable.emoji_emotions)
        }

        bind.toggleSwitch.setOnClickListener(){
            // Any value other than "W", null included, switches to "W" and shows the toast. "W"
            // switches back to "R".
            if(viewModel.switchMic.value!="W"){
                Toast.makeText(this,"开启摄像头功能,该功能开启后,您直接上台！",Toast.LENGTH_LONG).show()
                viewModel.switchMic.value = "W"
            }else{
                viewModel.switchMic.value = "R"
            }
        }
        bind.leadingIcon.setOnClickListener(){
            viewModel.updateRecyclerView4Edit(OpenVideoViewModel.RecyclerViewType.CHAT_MODEL, 0)
            // The input is made focusable before requestFocus, because requestFocus does nothing
            // on a view that cannot take focus.
            if (bind.searchInput?.isFocused != true) {
                bind.searchInput?.isFocusable = true
                bind.searchInput?.isFocusableInTouchMode = true
                bind.searchInput?.requestFocus()
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    bind.leadingIcon.setImageResource(R.drawable.keyboard)
                }
                bind.searchInput?.let { showSoftInput(it) }
                (bind.leadingIcon.getDrawable()  as AnimatedVectorDrawable).start()
            } else {
                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN){
                    bind.leadingIcon.setImageResource(R.drawable.emoji_emotions)
                }
                hideSoftInput(bind.leadingIcon)

            }
        }

        bind.refreshIcon.setOnClickListener(){
            getPersonInfoRequest(true)
            viewModel.refresh()
        }

        bind.navIcon?.setOnClickListener(){

            liveReportShareDialog.setUserRole(viewModel.userRole)
            liveReportShareDialog.showDialog()
        }

        bind.voiceIcon.setOnClickListener(){
            // A null value counts as visible, so the first tap hides it.
            viewModel.voiceIconVisible.value = !(viewModel.voiceIconVisible.value ?: true)

        }

        initVideoRecording()
    }
    private fun getTimeString(time:Long):String
    {       var t:Long = 0
        // Splits elapsed milliseconds into zero-padded "hh.mm.ss". For example, 3725000 ms gives
        // t=3725, sn=5, mi=62, hr=1, then mi=2, so the result is "01.02.05". Hours never wrap, so
        // 100 hours or more prints three digits.
        t = time/1000
        var sn:Long = 0
        sn = t%60
        var mi:Long = 0
        mi = t/60
        var hr:Long = 0
        hr = mi/60
        mi = mi%60
        var slat = lastDigit(sn)
        var mlat = lastDigit(mi)
        var hlat = lastDigit(hr)
        return "$hlat.$mlat.$slat"
    }
    private fun lastDigit(v:Long):String
    {
        var value = "$v"
        // Pads single digits only, so 7 becomes "07" while 42 stays "42".
        if(v<10)
        {

            value = "0$value"

        }

        return value
    }

    fun hideSoftInput(view: View) {
        // Moving focus to the chat list takes it off searchInput. That fires searchInput's focus
        // listener, which swaps leadingIcon back to the emoji drawable.
        bind.swipeList?.isFocusable = true
        bind.swipeList?.isFocusableInTouchMode = true
        bind.swipeList?.requestFocus()
        val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
    }

    fun showSoftInput(view:View){
        val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(view, 0)
    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == EDIT_ROOM_CODE) {
            // Only results for EDIT_ROOM_CODE with a non-null intent update the text. The "name"
            // extra itself may still be null.
            if (data != null) {
                val name=data.getStringExtra("name")
                bind.emptyText.text = name
            }
        }
    }

     override val bindingInflater: Inflater<MainScreenBinding>
        get() = Inflater(MainScreenBinding::inflate)


    @SuppressLint("ClickableViewAccessibility", "NotifyDataSetChanged")
    fun initRecyclerChat() {
        val messageList = viewModel.chatMessageList
        bind.swipeList?.setOnTouchListener { _, _ -> false }

        val layoutInflater = LayoutInflater.from(this)
        chatViewAdapter = ChatViewAdapter(layoutInflater,this,messageList)

        val decoration = DensityUtil.dip2px(this, 10f).let { SpacingItemDecoration(it, 1, true) }

        bind.swipeList?.addItemDecoration(decoration)
        bind.swipeList?.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        bind.swipeList?.adapter = chatViewAdapter
        // Opens the chat scrolled to the newest message.
        bind.swipeList?.scrollToPosition(messageList.size-1)

        chatViewAdapter?.notifyDataSetChanged()

    }

    override fun destroyViewAndThing() {
        Log.d(TAG, "removeObservers: remove")
        releaseVideoPublishers()
        dialogDismiss()
        stopWorkerAndRtc()
        handler.removeCallbacksAndMessages(null)
        viewModel.clearResources()
        viewModel.userStatus.removeObservers(this)
        // Pending callbacks on both handlers are removed so neither can run after teardown.
        timeHandler.removeCallbacks(timeRunnable)
        viewModel.nfs.goneOverlay()
    }

    override fun dispatchKeyEvent(event: KeyEvent) : Boolean{
        if (event.keyCode == KeyEvent.KEYCODE_BACK) {
            if(event.action == KeyEvent.ACTION_DOWN) {

                // While the share dialog is showing, Back is swallowed and the activity stays
                // open. Only ACTION_DOWN is handled here; ACTION_UP falls through to super.
                if (shareDialog?.isDialogShowing() == true) {
                    return true
                }
                exitActivity()
                return true
            }
        }
        return super.dispatchKeyEvent(event)
    }

    fun exitActivity(){
        try {
            // An IllegalStateException from finish() is logged and ignored instead of crashing.
            finish()
        } catch (e: IllegalStateException) {
            Log.e(TAG, "ignore video response when we finish")
        }

    }

    fun finishApp(){
        Log.d(TAG, "finishApp")
        // A recording still within 20 minutes is discarded. A longer one is stopped and kept under
        // the current roomId.
        if(viewModel.timeLapseRecorder?.isRunning == true){
            viewModel.timeLapseRecorder!!.let {
                if(it.isWithin20Minutes()){
                    it.notSave()
                }else{
                    it.stop(viewModel.roomId)
                }

            }
        }
        // Resources are released before finish(), and the non-VIP timer is cancelled and nulled so
        // it cannot fire afterwards.
        destroyViewAndThing()
        viewModel.noVipLiveTimer?.cancel()
        viewModel.noVipLiveTimer = null
        finish()
    }

    fun getWorkerThread(): WorkerThread? {
        return mWorkerThread
    }


        class Room(var roomName: String, var virtual: Boolean) {
            var roomId = 0
            var init = false
        }


}
