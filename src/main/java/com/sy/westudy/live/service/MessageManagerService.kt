package com.sy.westudy.live.service

import android.content.SharedPreferences
import android.os.Handler
import android.os.Looper
import android.util.Log
import app.api2.MessageDisturb
import app.api2.WsHttpApi
import com.sy.westudy.diary.bean.MessageEvent
import com.sy.westudy.group.bean.GroupInfo
import com.sy.westudy.live.bean.SocketMessage
import com.sy.westudy.live.bean.SocketMessageExtras
import com.sy.westudy.live.bean.notificationExtrasMessage
import com.sy.westudy.message.bean.MessageBean
import com.sy.westudy.message.bean.MessageExtra
import com.sy.westudy.message.bean.MessagePageData
import com.sy.westudy.user.bean.PersonalInfo
import com.sy.westudy.utils.SharedPreUtil
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import org.greenrobot.eventbus.EventBus
import kotlin.math.max

object MessageManagerService {

    private var userId = 0L
    var initLoadStatus = 0

    var latestUpdateDateTime = 0L

    var lastStudyMsgId = 0
    var lastChatMsgId = 0

    var likeCommentCount = 0
    var friendReqCount = 0
    var chatMsgCount: Int = 0

    private var inited: Boolean = false
    var totalUnreadCount: Int = 0

    private val thisUserId: Long
        get() = userId


    private val preferences: SharedPreferences =
        SharedPreUtil.getInstance().prefs
    private val preferencesEditor: SharedPreferences.Editor =
        SharedPreUtil.getInstance().prefs.edit()
    internal val TAG = "MessageManagerService"

    private val keyChatMessage = "tab_message"
    private const val keyStudylMessage = "study_message"

    val mlStudyMessages: MutableList<MessageBean> = ArrayList()
    val mlChatMessages: MutableList<MessageBean> = ArrayList()
    val mlStudyMessagesObs = object : MessageObservableData<List<MessageBean>>() {}
    val mlChatMessagesObs = object : MessageObservableData<List<MessageBean>>() {}
    val likeCommentObs = object : MessageObservableData<Int>() {}
    val friendReqObs = object : MessageObservableData<Int>() {}
    val chatMsgObs = object : MessageObservableData<Int>() {}
    val totalUnreadObs = object : MessageObservableData<Int>() {}
    val isLoadObs = object : MessageObservableData<Boolean>() {}

    /**
     * Merges the new messages into the old list, dropping old entries that the new ones replace.
     */
    private fun addMessageData(
        olds: MutableList<MessageBean>,
        news: MutableList<MessageBean>,
        append: Boolean = false
    )
            : MutableList<MessageBean> {

        // Each old entry is compared with every new one. On the first id match it is dropped, and
        // its unread count moves to the new entry unless append is true. An old entry with id 0,
        // such as one built by newMessageBean, also matches on businessId and always passes its
        // count on. Example: old {id 0, businessId "42", unread 2} and new {id 9, businessId "42",
        // unread 1} leave the new entry with unread 3 and the old one removed.
        val iter = olds.iterator()
        while (iter.hasNext()) {
            val old = iter.next()
            for (new in news) {
                if (old.id == new.id) {
                    if (!append) {
                        new.unreadCount += old.unreadCount;
                    }
                    iter.remove()
                    break;
                }
                if (old.id == 0 && old.businessId == new.businessId) {
                    new.unreadCount += old.unreadCount;
                    iter.remove()
                    break;
                }
            }
        }

        olds.addAll(0, news)

        // On append the whole list is re-sorted by updateDateTime, newest first, so the front
        // position from addAll lasts only when append is false.
        if (append && olds.size > 1) {
            olds.sortByDescending { it.updateDateTime }

        }

        Log.d(TAG, "rebuildData-data: \u6dfb\u52a0\u6570\u636e")
        Log.i(
            TAG,
            "rebuildData-data-end: " +
                    Gson().toJson(olds)
        )
        return olds

    }

    /**
     * Only the counts are changed. Counters and saving are left to the caller.
     */
    private fun clearUnreadCount(
        list: List<MessageBean>,
        type: String
    ) {
        list.forEach { bean ->
            if (bean.type == type) {
                bean.unreadCount = 0
            }
        }

    }

    /**
     * An empty list returns before any request. Errors are only logged.
     */
    private fun deleteMessageBatch(ids: List<Int>) {
        if (ids.isEmpty()) return
        WsHttpApi.deleteMessages(
            userId = thisUserId,
            msgIDList = ids,
            back = object :
                WsHttpApi.Callback<String>() {
                override fun onError(e: Throwable) {
                    Log.e(TAG, "onError: deleteMessageBatch", e)
                }

                override fun onSuccess(result: String) {
                    Log.d(TAG, "onSuccess: deleteMessageBatch result:$result")
                }
            })
    }


    /**
     * Returns the first chat bean whose businessId equals groupId, or null. With del true (the
     * default) the bean is also removed, so the caller must add it back or it is gone.
     */
    private fun findChatMessageBean(
        groupId: String,
        del: Boolean = true
    ): MessageBean? {
        val iter = mlChatMessages.iterator()
        while (iter.hasNext()) {
            val item = iter.next()
            if (item.businessId == groupId) {
                if (del) {
                    iter.remove()
                }
                return item
            }
        }
        return null
    }

    /**
     * Finds the group message with the given business id.
     */
    private fun findGroupMessageBean(
        groupId: String,
        del: Boolean = true
    ): MessageBean? {
        val iter = mlStudyMessages.iterator()
        while (iter.hasNext()) {
            val item = iter.next()
            if (item.businessId == groupId) {
                if (del) {
                    iter.remove()
                }
                return item
            }
        }
        return null
    }


    /**
     * Missing keys read as 0. The chat count is recomputed from mlChatMessages, not read from
     * storage.
     */
    private fun getMessageCounts() {
        likeCommentCount =
            preferences.getInt("likeCommentCount", 0)
        friendReqCount =
            preferences.getInt("friendReqCount", 0)
        initLoadStatus =
            preferences.getInt("initLoadStatus", 0)

        likeCommentObs.notifyChanged(likeCommentCount)
        friendReqObs.notifyChanged(friendReqCount)
        // Update chat count
        updateChatMsgCount()
    }

    /**
     * callback runs only on success. On error nothing is called.
     */
    private fun getMessageExtra(
        businessId: Long,
        callback: (MessageExtra) -> Unit
    ) {

        WsHttpApi.getTaUserInfo(
            businessId,
            object :
                WsHttpApi.Callback<PersonalInfo>() {
                override fun onSuccess(resultData: PersonalInfo) {
                    val extra = MessageExtra()
                    extra.fromAvatar = resultData.avatarUrl
                    extra.fromName = resultData.name
                    callback(extra)

                }

                override fun onError(e: Throwable) {
                    Log.e(
                        TAG,
                        "onFailure: \u83b7\u53d6\u7528\u6237\u4fe1\u606f\u5931\u8d25 \u7528\u6237id:$businessId ", e
                    )

                }
            })


    }

    /**
     * isLoadObs is set true before the request and false on both outcomes. callback also runs on
     * error, so it cannot assume fresh data.
     */
    private fun getNewMessage(callback: () -> Unit = {}) {
        isLoadObs.notifyChanged(true)
        WsHttpApi.getUnsyncedMessageList(
            thisUserId, object :
                WsHttpApi.Callback<MutableList<MessageBean>>() {
                override fun onError(e: Throwable) {
                    Log.e(TAG, "getMessageRequest: ", e)
                    isLoadObs
                        .notifyChanged(false)
                    callback()
                }

                override fun onSuccess(newData: MutableList<MessageBean>) {

                    isLoadObs
                        .notifyChanged(false)
                    // Any "317" row in the batch posts one MessageEvent(28) before the lists are
                    // rebuilt.
                    val isStudyFinished =
                        newData.any { it.type == "317" }

                    if (isStudyFinished) {
                        EventBus
                            .getDefault().post(
                                MessageEvent(28)
                            )
                    }

                    // Fetched rows are merged with fromLoadMore true. Lists are re-sorted by time,
                    // and old unread counts are not added to new beans that share their id.
                    rebuildData(
                        newList = newData,
                        fromLoadMore = true
                    )
                    MessageManagerService.refreshBadge()
                    callback()
                }
            })

    }


    // Mark as read in batches of at most 100
    private fun markMessagesAsReadBatch(ids: List<Int>) {
        if (ids.isEmpty()) return
        // Example: 250 ids give requests of 100, 100 and 50.
        ids.chunked(100).forEach { batch ->
            WsHttpApi.markAsReadBatch(
                userId = thisUserId,
                msgIDList = batch.toList(),
                back = object :
                    WsHttpApi.Callback<String>() {
                    override fun onSuccess(result: String) {
                        Log.d(TAG, "onSuccess: markMessageAsReadFromList result:$result")
                    }
                })
        }
    }

    /**
     * rebuildData splits newList in place. Rows that are filtered, counted or of a chat type are
     * removed from it, and whatever remains is merged as study messages. The caller's list is
     * changed.
     */
    internal fun rebuildData(
        newList: MutableList<MessageBean>,
        fromLoadMore: Boolean = false
    ) {

        Log.d(TAG, "fromLoadMore: $fromLoadMore rebuildData: run newList:${Gson().toJson(newList)} ")

        val iter = newList.iterator()
        val chatList = ArrayList<MessageBean>()

        // latestUpdateDateTime only moves forward. An empty list compares against 0L and leaves it
        // unchanged.
        latestUpdateDateTime = max(
            latestUpdateDateTime,
            newList.maxOfOrNull { it.updateDateTime } ?: 0L
        )

        // Filter and classify message types
        var likeComment = 0
        var friendReq = 0
        while (iter.hasNext()) {
            val item = iter.next()
            val tp = item.type
            // "750" and "700" rows are dropped when their MessageDisturb setting is off, before
            // any counting or classification.
            if (tp == "750" && !MessageDisturb.isStudyInviteEnabled()) {
                iter.remove()
                continue
            }
            if (tp == "700" && !MessageDisturb.isStudyFinishEnabled()) {

                iter.remove()
                continue
            }
            // "799" rows are discarded. "798" and "801" rows only add to the counters and never
            // reach a list.
            when (tp) {
                "799" -> {
                    iter.remove()
                }

                "798" -> {
                    likeComment += item.unreadCount
                    iter.remove()
                }

                "801" -> {
                    friendReq += item.unreadCount
                    iter.remove()
                }
            }
            // This runs independently of the previous when. Only rows still present and of one of
            // these types go to the chat list.
            when (tp) {
                "100", "103", "104", "105", "116" -> {
                    chatList.add(item)
                    iter.remove()
                }
            }
        }

        // Counters are replaced, not added to, and only when the batch total is positive. Example:
        // stored likeCommentCount 5 and a batch with "798" rows of 2 and 1 gives 3. A batch
        // without such rows leaves 5.
        if (likeComment > 0) {
            likeCommentCount = likeComment
            likeCommentObs.notifyChanged(likeCommentCount)
        }
        if (friendReq > 0) {
            friendReqCount = friendReq
            friendReqObs.notifyChanged(friendReqCount)
        }

        // A list is merged, notified and saved only when it received rows.
        if (newList.size > 0) {
            addMessageData(mlStudyMessages, newList, append = fromLoadMore)
            mlStudyMessagesObs.notifyChanged(mlStudyMessages)
            saveStudyMessage()
        }

        if (chatList.size > 0) {
            addMessageData(mlChatMessages, chatList, append = fromLoadMore)
            mlChatMessagesObs.notifyChanged(mlChatMessages)
            saveChatMessage()
        }


        // Update chat count
        updateChatMsgCount()
        saveMessageCounts()
    }


    /**
     * A missing key reads as an empty string. A null parse result falls back to an empty mutable
     * list.
     */
    private fun restoreChatMessage(): MutableList<MessageBean> {

        val string = SharedPreUtil.getInstance().prefs.getString(keyChatMessage, "")
        Log.i(
            TAG,
            "restoreMessage: Load MessageList: $string"
        )
        return Gson().fromJson<MutableList<MessageBean>>(
            string,
            object : TypeToken<MutableList<MessageBean>>() {}.type
        )
            ?: mutableListOf()
    }

    private fun restoreStudyMessage(): MutableList<MessageBean> {
        val string = SharedPreUtil.getInstance().prefs.getString(keyStudylMessage, "")
        Log.i(
            TAG,
            "restoreMessage: Load study_messageList: $string"
        )
        return Gson().fromJson<MutableList<MessageBean>>(
            string,
            object : TypeToken<MutableList<MessageBean>>() {}.type
        )
            ?: mutableListOf()
    }

    /**
     * Values are only staged on the shared preferencesEditor. They reach storage at the next
     * apply() on that editor, for example from saveChatMessage.
     */
    private fun saveMessageCounts() {
        preferencesEditor.putInt(
            "likeCommentCount",
            likeCommentCount
        )
        preferencesEditor.putInt(
            "friendReqCount",
            friendReqCount
        )
    }

    private fun saveinitLoadStatus() {
        preferencesEditor.putInt(
            "initLoadStatus",
            initLoadStatus
        )
    }

    private fun showMainBadge() {
        // The badge event carries the no-disturb setting
        val noDisturb = preferences.getBoolean("msg_no_disturb", false)
        EventBus.getDefault().post(
            MessageEvent(
                30, noDisturb
            )
        )

    }

    /**
     * Recomputes chatMsgCount as the sum of chat beans' unread counts. This overrides any value
     * set by clearDynMsgCount.
     */
    internal fun updateChatMsgCount() {
        Log.d(TAG, "updateChatMsgCount: \u66f4\u65b0")
        var messageCount = 0
        val iter = mlChatMessages.iterator()
        while (iter.hasNext()) {
            messageCount += iter.next().unreadCount
        }
        chatMsgCount = messageCount
        chatMsgObs.notifyChanged(chatMsgCount)
    }


    /**
     * A full reload happens only when both lists are empty and initLoadStatus is below 2. It runs
     * on the main looper after 1000 ms, and initLoadStatus becomes 2 only when that block runs.
     */
    fun checkAndInitMessageList() {
        if (mlStudyMessages.isEmpty() && mlChatMessages.isEmpty() &&
            initLoadStatus < 2
        ) {
            Log.d(
                TAG,
                "checkAndInitMessageList: \u66f4\u65b0\u804a\u5929\u8bb0\u5f55 initLoadStatus:$initLoadStatus"
            )
            Handler(Looper.getMainLooper()).postDelayed({
                Log.d(TAG, "\u5f00\u59cb\u66f4\u65b0\u804a\u5929\u8bb0\u5f55")
                initLoadStatus = 2
                refreshStudyMessageList()
                refreshChatMessageList()
                saveinitLoadStatus()
            }, 1000) // delay 1000 ms
            return
        } else if (initLoadStatus == 0) {
            initLoadStatus = 2
        }
        saveinitLoadStatus()

    }

    /**
     * refreshBadge runs first so that totalUnreadCount reflects the current lists. Nothing happens
     * when it is 0. Both lists are cleared, not only the study list.
     */
    fun clearAllStudyMessages() {
        refreshBadge()
        Log.d(TAG, "clearAllMessageRead: $totalUnreadCount")
        if (totalUnreadCount > 0) {
            totalUnreadCount = 0
            // Collect the ids of all unread messages
            val readIds = mutableListOf<Int>()

            // Ids are collected only for beans with a positive count, but every bean is zeroed.
            mlStudyMessages.forEach { message ->
                if ((message.unreadCount ?: 0) > 0) {
                    message.id.let { readIds.add(it) }
                }
                message.unreadCount = 0
            }
            mlChatMessages.forEach { message ->
                if ((message.unreadCount ?: 0) > 0) {
                    message.id.let { readIds.add(it) }
                }
                message.unreadCount = 0
            }
            // Clear all count values
            clearLikeCommentCount()
            clearFriendReqCount()
            clearDynMsgCount()
            saveChatMessage()
            saveStudyMessage()
            saveMessageCounts()
            hideMainBadge()

            // Mark as read in batches
            markMessagesAsReadBatch(readIds)
        }
    }

    /**
     * Already-read beans send no request.
     */
    fun clearChatCountView(
        messageBean: MessageBean
    ) {

        if (messageBean.unreadCount != 0) {
            messageBean.unreadCount = 0

            markMessageAsReadFromList(messageBean.id)
            saveChatMessage()
            hideMainBadge()
            // Update chat msg count
            updateChatMsgCount()
        }
    }

    /**
     * type must match exactly. Chat count is recomputed afterwards.
     */
    fun clearCountTypeMessage(type: String) {
        clearUnreadCount(mlChatMessages, type)
        clearUnreadCount(mlStudyMessages, type)
        updateChatMsgCount()
        saveStudyMessage()
        hideMainBadge()
    }


    /**
     * Beans are not touched, so the next updateChatMsgCount restores the sum.
     */
    fun clearDynMsgCount() {
        chatMsgCount = 0
        chatMsgObs.notifyChanged(chatMsgCount)
        hideMainBadge()
    }

    fun clearFriendReqCount() {
        friendReqCount = 0
        friendReqObs.notifyChanged(friendReqCount)
        // apply() on the shared editor also writes anything staged earlier, such as the counts
        // from saveMessageCounts.
        preferencesEditor.putInt("friendReqCount", friendReqCount).apply()
        hideMainBadge()
    }

    fun clearLikeCommentCount() {
        likeCommentCount = 0
        likeCommentObs.notifyChanged(likeCommentCount)
        preferencesEditor.putInt("likeCommentCount", likeCommentCount).apply()
        hideMainBadge()
    }


    fun clearStudyCountView(messageBean: MessageBean) {
        if (messageBean.unreadCount != 0) {
            messageBean.unreadCount = 0
            markMessageAsReadFromList(messageBean.id)
            saveStudyMessage()
            hideMainBadge()
        }
    }


    /**
     * Ids are captured before clearing. The local list is cleared and saved before any request, so
     * a failed delete does not bring entries back. 230 ids give requests of 100, 100 and 30.
     */
    fun deleteAllChatMessages() {
        if (mlChatMessages.isEmpty()) return
        val idList = mlChatMessages.mapTo(ArrayList(mlChatMessages.size)) { it.id }
        val idsSnapshot = idList.toList()
        mlChatMessages.clear()
        saveChatMessage()
        updateChatMsgCount()
        hideMainBadge()
        mlChatMessagesObs.notifyChanged(mlChatMessages)

        // Delete in batches of at most 100
        idsSnapshot.chunked(100).forEach { batch -> deleteMessageBatch(batch.toList()) }
    }

    fun deleteAllStudyMessages() {
        if (mlStudyMessages.isEmpty()) return
        val idList = mlStudyMessages.mapTo(ArrayList(mlStudyMessages.size)) { it.id }
        val idsSnapshot = idList.toList()
        mlStudyMessages.clear()
        saveStudyMessage()

        mlStudyMessagesObs.notifyChanged(mlStudyMessages)
        // Delete in batches of at most 100
        idsSnapshot.chunked(100).forEach { batch -> deleteMessageBatch(batch.toList()) }
    }



    fun deleteMessageFromList(id: Int) {
        WsHttpApi.deleteMessage(
            userId = thisUserId,
            msgID = id.toLong(),
            back = object :
                WsHttpApi.Callback<String>() {
                override fun onSuccess(result: String) {
                    Log.d(TAG, "onSuccess: deleteMessageFromList result:$result")
                }
            })
    }

    /**
     * callback runs only on success.
     */
    fun getChatMessageList(
        afterId: Int,
        callback: (MutableList<MessageBean>) -> Unit
    ) {
        isLoadObs.notifyChanged(true)
        WsHttpApi.getMessageListAfter(
            thisUserId,
            afterId,
            null,

            object :
                WsHttpApi.Callback<MessagePageData>() {
                override fun onError(e: Throwable) {
                    Log.d(TAG, "getChatMessageList onError\uff0cafterId=$afterId t:$e")
                    isLoadObs.notifyChanged(false)
                }

                override fun onSuccess(result: MessagePageData) {
                    Log.d(TAG, "getChatMessageList callback\uff0cafterId=$afterId result:$result")

                    val list = result.rows as MutableList<MessageBean>
                    // afterId 0 loads the first page and leaves the cursor unchanged. Otherwise
                    // the cursor moves to the last row's id, and an empty page keeps the old
                    // value.
                    if (afterId != 0) {
                        // Update lastChatMsgId to the id of the last row
                        lastChatMsgId = list.lastOrNull()?.id ?: lastChatMsgId
                    }
                    isLoadObs.notifyChanged(false)
                    callback(list)
                }
            })
    }

    fun getGrounpMessageExtra(
        groupId: String, type: Int,
        callback: (MessageExtra) -> Unit
    ) {

        WsHttpApi.getGroupDetail(
            thisUserId, groupId,
            type,
            object :
                WsHttpApi.Callback<GroupInfo>() {
                override fun onSuccess(resultData: GroupInfo) {
                    val extra = MessageExtra()
                    extra.fromAvatar = resultData.avatarFile
                    extra.fromName = resultData.groupName
                    extra.groupType = resultData.type

                    callback(extra)

                }

                override fun onError(e: Throwable) {
                    Log.e(
                        TAG,
                        "onFailure: \u83b7\u53d6\u7528\u6237\u4fe1\u606f\u5931\u8d25 \u7fa4id:$groupId groupType:$type", e
                    )

                }
            })


    }

    /**
     * A cached cursor wins. Otherwise this falls back to the last chat bean without caching that
     * id.
     */
    fun getLastChatMessageId(): Int {
        if (lastChatMsgId != 0) {
            Log.d(TAG, "getLastChatMessageId use cached id=$lastChatMsgId")
            return lastChatMsgId
        }
        val lastMsg = mlChatMessages.lastOrNull()
        Log.d(
            TAG,
            "getLastChatMessageId lastMsg=${Gson().toJson(lastMsg)}"
        )
        // Id of the last message, or 0 if there is none
        return lastMsg?.id ?: 0
    }

    /**
     * Unlike the chat variant, the fallback id is cached here.
     */
    fun getLastStudyMessageId(): Int {

        if (lastStudyMsgId != 0) {
            Log.d(TAG, "getLastStudyMessageId use cached id=$lastStudyMsgId")
            return lastStudyMsgId
        }
        val lastMsg = mlStudyMessages.lastOrNull()
        Log.d(
            TAG,
            "getLastStudyMessageId lastMsg=${Gson().toJson(lastMsg)}"
        )
        // Cache the id of the last message, or 0 if there is none
        lastStudyMsgId = lastMsg?.id ?: 0
        return lastStudyMsgId

    }

    fun getMessageRequest() {
        getNewMessage()

    }

    fun getStudyMessageList(
        afterId: Int,
        callback: (MutableList<MessageBean>) -> Unit
    ) {
        isLoadObs.notifyChanged(true)
        WsHttpApi.getMessagePage(
            thisUserId,
            afterId,
            null,

            object :
                WsHttpApi.Callback<MessagePageData>() {
                override fun onError(e: Throwable) {
                    Log.d(TAG, "getStudyMessageList onError\uff0cafterId=$afterId t:$e")
                    isLoadObs
                        .notifyChanged(false)
                }

                override fun onSuccess(result: MessagePageData) {
                    Log.d(
                        TAG,
                        "getStudyMessageList callback\uff0cafterId=$afterId result:$result"
                    )
                    val list = result.rows as MutableList<MessageBean>
                    if (afterId != 0) {
                        // Update lastStudyMsgId to the id of the last row, if any
                        lastStudyMsgId = list.lastOrNull()?.id
                            ?: lastStudyMsgId
                    }

                    isLoadObs
                        .notifyChanged(false)

                    callback(list)
                }
            })
    }


    fun hideMainBadge() {
        EventBus.getDefault().post(
            MessageEvent(
                29
            )
        )
    }


    fun initList() {
        if (inited) {
            // Already initialized
            return
        }
        inited = true
        mlStudyMessages.clear()
        mlChatMessages.clear()
        // Counters are read before the lists are restored, so refreshBadge below sees both.
        getMessageCounts()
        // Persisted lists go through rebuildData, so the disturb filters and the chat/study split
        // also apply to restored data. fromLoadMore false skips re-sorting and sums unread counts
        // on id matches.
        rebuildData(restoreStudyMessage(), fromLoadMore = false)
        rebuildData(restoreChatMessage(), fromLoadMore = false)

        refreshBadge()
        checkAndInitMessageList()
    }

    fun loadMoreChatMessageList() {
        getChatMessageList(getLastChatMessageId()) {
            rebuildData(it, fromLoadMore = true)
        }

    }

    fun loadMoreStudyMessageList() {
        getStudyMessageList(getLastStudyMessageId()) {
            rebuildData(it, fromLoadMore = true)
        }

    }

    /**
     * Only in-memory state is reset. Persisted lists, counters and the inited flag stay as they
     * are.
     */
    fun logoutClearAllMessages() {
        mlStudyMessages.clear()
        mlChatMessages.clear()
        initLoadStatus = 0
        latestUpdateDateTime = 0L
        lastStudyMsgId = 0
        lastChatMsgId = 0
        likeCommentCount = 0
        friendReqCount = 0
        chatMsgCount = 0
    }

    fun markMessageAsReadFromList(id: Int) {
        WsHttpApi.markMessageAsRead(
            userId = thisUserId,
            msgID = id.toLong(),
            back = object :
                WsHttpApi.Callback<String>() {
                override fun onSuccess(result: String) {
                    Log.d(TAG, "onSuccess: markMessageAsReadFromList result:$result")
                }
            })
    }

    internal fun newMessageBean(
        toUserId: String, msg: String,
        currentTime: Long,
        callback: (MessageBean) -> Unit = {}
    ) {
        // toLong throws on a non-numeric id. Ids below 1 are ignored.
        if (toUserId.toLong() < 1L) {
            return
        }
        val newBean = MessageBean()
        newBean.title = ""
        // Id 0 marks a locally created bean. addMessageData later replaces it by businessId and
        // carries its unread count over.
        newBean.id = 0
        newBean.content = msg
        newBean.businessId = toUserId
        newBean.userId = thisUserId
        newBean.type = "100"
        newBean.unreadCount = 0
        newBean.updateDateTime = currentTime
        mlChatMessages.add(0, newBean)
        mlChatMessagesObs.notifyChanged(mlChatMessages)
        saveChatMessage()

        // The callback receives the bean before its extras arrive. Extras are filled in later and
        // only if the request succeeds.
        callback(newBean)

        getMessageExtra(toUserId.toLong()) {
            newBean.extras = it
            mlChatMessagesObs.notifyChanged(mlChatMessages)
        }
    }

    fun newGroupMessageBean(
        socketMessageExtras: SocketMessageExtras,
        toGroupId: String, msg: String,
        currentTime: Long, groupType: Int,
        callback: (MessageBean) -> Unit = {}
    ) {
        // An empty group id is ignored. Group beans go to the study list with type "200".
        if (toGroupId.isEmpty()) {
            return
        }
        val newBean = MessageBean()
        newBean.title = ""
        newBean.id = 0
        newBean.content = msg
        newBean.businessId = toGroupId
        newBean.userId = thisUserId
        newBean.type = "200"
        newBean.unreadCount = 0
        newBean.updateDateTime = currentTime
        mlStudyMessages.add(0, newBean)
        mlStudyMessagesObs.notifyChanged(mlStudyMessages)
        saveStudyMessage()

        callback(newBean)

        getGrounpMessageExtra(toGroupId, groupType) {
            newBean.extras = it
            mlStudyMessagesObs.notifyChanged(mlStudyMessages)
        }
    }

    /**
     * Each type check runs independently of the others.
     */
    fun onWebSocketMessageReceived(payload: String?) {
        Log.i(TAG, "ChatMessageReceiver: $payload")
        val socketMessage = GsonBuilder().serializeNulls().disableHtmlEscaping().create().fromJson(payload, SocketMessage::class.java)
        // "999" triggers a fetch when toId matches this user, or when no user id is set (0).
        if (socketMessage.type == "999" &&
            (thisUserId.toString() == socketMessage.toId ||
                    thisUserId == 0L)
        ) {
            Log.i(TAG, "onReceive: \u6536\u5230\u63a8\u9001")
            getMessageRequest()
        }

        if (socketMessage.type == "100") {
            Log.i(TAG, "onReceive: \u7528\u6237\u53d1\u9001\u6d88\u606f")
            if (thisUserId.toString() == socketMessage.fromUserId) {
                refreshMessageList(
                    socketMessage.toId,
                    socketMessage.message,
                )
            }
        }

        if (socketMessage.type == "200") {
            Log.i(TAG, "onReceive: \u7528\u6237\u53d1\u9001\u7fa4\u6d88\u606f")
            if (thisUserId.toString() == socketMessage.fromUserId) {
                refreshGroupMessageList(
                    socketMessageExtras = socketMessage.extras,
                    toGroupId = socketMessage.toId,
                    msg = socketMessage.message,
                    groupType = socketMessage.extras.groupType
                )
            }

        }

        // A null toId stops handling. toId "0" never creates a bean.
        if (socketMessage.type == "onNotifyMessageArrived") {
            if (socketMessage.toId == null) {
                return
            }
            Log.i(TAG, "onReceive: \u6536\u5230\u63a8\u9001\u901a\u77e5\u6d88\u606f")
            val userId: String = socketMessage.toId
            val value = findChatMessageBean(userId, del = false)
            if (value == null && socketMessage.toId != "0") {
                Log.i(TAG, "onReceive: \u6d88\u606f\u5217\u8868\u6ca1\u6709\u6d88\u606f\u65b0\u521b\u5efa\u4e00\u4e2a")
                newMessageBean(socketMessage.toId, socketMessage.message, System.currentTimeMillis())
            }
        }


    }

    fun openChatName(
        extras: notificationExtrasMessage,
        callback: (MessageBean, Int) -> Unit
    ) {
        Log.d(TAG, "openChat:extras:${Gson().toJson(extras)}")
        // This runs after getNewMessage finishes, including after a failed fetch.
        getNewMessage {
            // Any type other than 1 receives an empty bean and position 0.
            if (extras.type != 1) {
                // Not type Msg
                Log.d(TAG, "callback:nil(extras.type != 1)")
                callback(MessageBean(), 0)
                return@getNewMessage
            }

            val userId: String = extras.fromUserId.toString()
            val pos = mlChatMessages.indexOfFirst { it.businessId == userId }
            if (pos >= 0) {
                val user = mlChatMessages[pos]
                // Only the local count is zeroed. No read request is sent and the list is not
                // saved here.
                user.unreadCount = 0
                Log.d(
                    TAG,
                    "callback:bean:${Gson().toJson(extras)}"
                )
                callback(user, pos)
            } else {
                Log.e(TAG, "openChatName-onResponse: \u672a\u627e\u5230\u7528\u6237ID")

                newMessageBean(
                    userId,
                    extras.msgContent,
                    System.currentTimeMillis()
                ) {
                    Log.d(TAG, "refreshMessageList: \u6210\u529f\u6dfb\u52a0\u6d88\u606f $userId")
                    Log.d(
                        TAG,
                        "callback:refreshMessageList:bean:${Gson().toJson(extras)}"

                    )
                    callback(it, 0)
                }

            }

            updateChatMsgCount()
        }


    }

    /**
     * Unread counts of beans that MessageDisturb does not mark as disturbed, from both lists, plus
     * likeCommentCount and friendReqCount. chatMsgCount is added only when private notify is
     * enabled. Example: study beans 2 and 0, chat bean 1, likes 3, requests 0, private notify off
     * gives 6.
     */
    fun refreshBadge() {
        totalUnreadCount = 0

        mlStudyMessages.forEach { mlStudyMessage ->
            if (!MessageDisturb.isMessageDisturbed(mlStudyMessage)) {
                totalUnreadCount += mlStudyMessage.unreadCount
            }
        }

        mlChatMessages.forEach {
            if (!MessageDisturb.isMessageDisturbed(it)) {
                totalUnreadCount += it.unreadCount
            }
        }

        totalUnreadCount += likeCommentCount + friendReqCount
        if (MessageDisturb.isPrivateNotifyEnabled()) {
            totalUnreadCount += chatMsgCount
        }

        Log.d(TAG, "refreshBadge: totalUnreadCount = $totalUnreadCount")
        totalUnreadObs.notifyChanged(totalUnreadCount)

        val unRead = totalUnreadCount > 0
        if (unRead) {
            showMainBadge()
        } else {
            hideMainBadge()
        }

    }

    fun refreshChatMessageList() {
        getChatMessageList(0) {
            rebuildData(it, fromLoadMore = true)
        }
    }


    /**
     * The bean is taken out by findGroupMessageBean and re-added at index 0, which moves it to the
     * top. A missing bean is created instead.
     */
    @Synchronized
    fun refreshGroupMessageList(
        socketMessageExtras: SocketMessageExtras,
        toGroupId: String, msg: String, groupType: Int
    ) {
        Log.d(TAG, "refreshMessageList: \u6dfb\u52a0\u6d88\u606f $toGroupId $msg")
        val currentTime = System.currentTimeMillis()

        // Takes the bean out of the list so it can be moved to the top
        val value = findGroupMessageBean(toGroupId)

        if (value == null) {
            newGroupMessageBean(socketMessageExtras, toGroupId, msg, currentTime, groupType)
            return
        }
        value.content = msg
        value.updateDateTime = currentTime
        // at is true when any character's code equals thisUserId. A null toUserId gives false.
        val hasElement = socketMessageExtras.toUserId?.any { it.code.toLong() == thisUserId } ?: false
        value.isAt = hasElement
        Log.d(TAG, "refreshMessageList-data: \u6dfb\u52a0\u6570\u636e")

        mlStudyMessages.add(0, value)

        mlStudyMessagesObs.notifyChanged(mlStudyMessages)
        saveStudyMessage()

    }


    @Synchronized
    fun refreshMessageList(
        toUserId: String, msg: String
    ) {
        Log.d(TAG, "refreshMessageList: \u67e5\u627e\u6dfb\u52a0\u6d88\u606f $toUserId $msg")
        val currentTime = System.currentTimeMillis()

        // Takes the bean out of the list so it can be moved to the top
        val value = findChatMessageBean(toUserId)

        if (value == null) {
            newMessageBean(toUserId, msg, currentTime)
            return
        }
        value.content = msg
        value.updateDateTime = currentTime
        Log.d(TAG, "refreshMessageList-data: \u6dfb\u52a0\u6570\u636e")

        mlChatMessages.add(0, value)

        mlChatMessagesObs.notifyChanged(mlChatMessages)
        saveChatMessage()

    }

    fun refreshStudyMessageList() {
        getStudyMessageList(0) {
            rebuildData(it, fromLoadMore = true)
        }

    }


    /**
     * A position at or past the size only logs. Save, badge and recount run in both cases. The
     * delete request is sent before the local removal.
     */
    fun removeAtChatMessages(pos: Int) {
        if (mlChatMessages.size > pos) {
            val id = mlChatMessages[pos].id
            deleteMessageFromList(id)
            mlChatMessages.removeAt(pos)
        } else {
            Log.e(
                TAG, "removeAtMlMessages: $pos \u5220\u9664\u9519\u8bef."
            )
        }
        saveChatMessage()
        hideMainBadge()
        updateChatMsgCount()
    }

    fun removeAtStudyMessage(pos: Int) {
        if (mlStudyMessages.size > pos) {
            val id = mlStudyMessages[pos].id
            deleteMessageFromList(id)
            mlStudyMessages.removeAt(pos)
        } else {
            Log.e(
                TAG, "removeAtMlMessages: $pos \u5220\u9664\u9519\u8bef."
            )
        }
        saveStudyMessage()
    }

    /**
     * Notify, save and badge refresh run only when something was removed.
     */
    fun removeStudyFinishMessages() {
        val removed =
            mlStudyMessages.removeAll { it.type == "700" }
        if (removed) {
            mlStudyMessagesObs
                .notifyChanged(mlStudyMessages)
            saveStudyMessage()
            refreshBadge()

        }

    }

    fun removeStudyInviteMessages() {
        val removed =
            mlStudyMessages.removeAll { it.type == "750" }
        if (removed) {
            mlStudyMessagesObs
                .notifyChanged(mlStudyMessages)
            saveStudyMessage()
            refreshBadge()

        }

    }


    /**
     * apply() writes asynchronously and also commits anything else staged on the shared editor.
     */
    fun saveChatMessage() {
        val parser = Gson()

        Log.i(
            TAG,
            "saveCurrentMessage: Save $keyChatMessage${
                parser.toJson(
                    mlChatMessages
                )
            }"
        )

        preferencesEditor.putString(
            keyChatMessage,
            Gson().toJson(
                mlChatMessages
            )
        ).apply()

    }

    fun saveStudyMessage() {
        val parser = Gson()

        Log.i(
            TAG,
            "saveCurrentMessage: Save $keyStudylMessage${
                parser.toJson(
                    mlStudyMessages
                )
            }"
        )

        preferencesEditor.putString(
            keyStudylMessage,
            Gson().toJson(
                mlStudyMessages
            )
        ).apply()

    }

    /**
     * Until this is called thisUserId is 0, which "999" socket messages treat as matching any
     * toId.
     */
    fun setUserId(userId: Long) {
        this.userId = userId
    }
}
