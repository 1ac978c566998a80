/*
 * Builds the message tab from the MessageManagerService singleton, whose lists and counts outlive
 * the view. initViews wires the entry rows and buttons, places the study adapter ahead of the chat
 * adapter in one ConcatAdapter, and shows the current counts. It then subscribes five observers,
 * and onDestroyView unsubscribes those same instances. Pull-to-refresh asks the service to reload
 * both lists, and the loading observer stops the spinner when the service reports that loading has
 * ended. The clear-all dialog calls back into markAllRead and deleteAll.
 */
package app.diary.ui;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.ConcatAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sy.westudy.R;
import com.sy.westudy.live.bean.notificationExtrasMessage;
import com.sy.westudy.live.service.MessageManagerService;
import com.sy.westudy.message.activity.ChatActivityKt;
import com.sy.westudy.message.activity.InteractionMessageActivity;
import com.sy.westudy.message.activity.StudyFriendInviteActivity;
import com.sy.westudy.message.bean.MessageBean;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import message.adapter.MessageListAdapter;

/**
 * The 消息 tab of MainActivity: what MessageManagerService keeps for it. The like/comment and
 * friend-request entries with their counts, then the study messages and the private chats, each
 * listed by a MessageListAdapter and observed, so new messages show while the tab is open. A
 * chat push opens its conversation through {@link #openChat}.
 */
public class MessageFragment extends LazyFragment {
    public RecyclerView recyclerView;
    public MessageListAdapter adapter;
    public MessageListAdapter studyAdapter;
    public SwipeRefreshLayout refreshLayout;
    public TextView likeCommentCountView;
    public TextView friendReqCountView;

    /**
     * The observers are fields rather than inline lambdas, so the very same objects can be removed
     * in onDestroyView; a fresh lambda there would be a different object from the one registered.
     */
    public final Function1<List<MessageBean>, Unit> studyObserver = list -> {
        studyAdapter.updateData(list);
        return Unit.INSTANCE;
    };
    public final Function1<List<MessageBean>, Unit> chatObserver = list -> {
        adapter.updateData(list);
        return Unit.INSTANCE;
    };
    public final Function1<Integer, Unit> likeCommentObserver = count -> {
        showCount(likeCommentCountView, count);
        return Unit.INSTANCE;
    };
    public final Function1<Integer, Unit> friendReqObserver = count -> {
        showCount(friendReqCountView, count);
        return Unit.INSTANCE;
    };
    /**
     * Only the end of loading is acted on; the pull gesture starts the spinner itself, so a true
     * value changes nothing here.
     */
    public final Function1<Boolean, Unit> loadObserver = loading -> {
        if (!loading) {
            refreshLayout.setRefreshing(false);
        }
        return Unit.INSTANCE;
    };

    @Override
    public int getLayoutId() {
        return R.layout.fragment_message_tab;
    }

    @Override
    public void initViews(View view) {
        MessageManagerService service = MessageManagerService.INSTANCE;
        likeCommentCountView = view.findViewById(R.id.likeComment_count_view);
        friendReqCountView = view.findViewById(R.id.addFriend_count_view);
        view.findViewById(R.id.like_comment).setOnClickListener(v -> {
            // The count is cleared on the service before the page opens, so the observer can hide
            // the badge.
            service.clearLikeCommentCount();
            Intent intent = new Intent(getActivity(), InteractionMessageActivity.class);
            intent.putExtra("position", 0);
            startActivity(intent);
        });
        view.findViewById(R.id.addFriend).setOnClickListener(v -> {
            service.clearFriendReqCount();
            startActivity(new Intent(getActivity(), StudyFriendInviteActivity.class));
        });
        view.findViewById(R.id.clear_msg).setOnClickListener(new ClearAllClickListener(this));
        view.findViewById(R.id.msg_settings).setOnClickListener(new DisturbClickListener(this));

        recyclerView = view.findViewById(R.id.msgRecycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        studyAdapter = new MessageListAdapter(requireActivity(), service.getMlStudyMessages());
        // The service's clear methods become the adapters' listeners, so each adapter decides when
        // its list's unread count is cleared.
        studyAdapter.setListener(service::clearStudyCountView);
        adapter = new MessageListAdapter(requireActivity(), service.getMlChatMessages());
        adapter.setListener(service::clearChatCountView);
        // ConcatAdapter shows the whole study list first and the chat list after it, in one
        // RecyclerView.
        recyclerView.setAdapter(new ConcatAdapter(studyAdapter, adapter));
        refreshLayout = view.findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(() -> {
            service.refreshStudyMessageList();
            service.refreshChatMessageList();
        });

        // The badges start from the service's current values before the observers are registered.
        showCount(likeCommentCountView, service.getLikeCommentCount());
        showCount(friendReqCountView, service.getFriendReqCount());
        service.getMlStudyMessagesObs().addCallback(studyObserver);
        service.getMlChatMessagesObs().addCallback(chatObserver);
        service.getLikeCommentObs().addCallback(likeCommentObserver);
        service.getFriendReqObs().addCallback(friendReqObserver);
        service.isLoadObs().addCallback(loadObserver);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // the service outlives this view: its lists stop feeding the adapters here
        MessageManagerService service = MessageManagerService.INSTANCE;
        service.getMlStudyMessagesObs().removeCallback(studyObserver);
        service.getMlChatMessagesObs().removeCallback(chatObserver);
        service.getLikeCommentObs().removeCallback(likeCommentObserver);
        service.getFriendReqObs().removeCallback(friendReqObserver);
        service.isLoadObs().removeCallback(loadObserver);
    }

    /** An entry's count, hidden at 0. */
    public final void showCount(TextView countView, int count) {
        // The text is set even when the view is hidden, so the view always holds the latest count:
        // 0 makes it GONE, and 3 shows "3".
        countView.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        countView.setText(String.valueOf(count));
    }

    /** Clear-all dialog, 全部已读: every message and count read. */
    public final void markAllRead() {
        MessageManagerService.INSTANCE.clearAllStudyMessages();
        studyAdapter.notifyDataSetChanged();
        adapter.notifyDataSetChanged();
    }

    /** Clear-all dialog, 清空: both lists deleted. */
    public final void deleteAll() {
        // No adapter is touched here, so the lists change on screen only through the observers
        // registered in initViews.
        MessageManagerService.INSTANCE.deleteAllStudyMessages();
        MessageManagerService.INSTANCE.deleteAllChatMessages();
    }

    @Override
    public void loadData() {
        // Only the chat list is reloaded on the lazy load; both lists reload on pull-to-refresh.
        MessageManagerService.INSTANCE.refreshChatMessageList();
    }

    @Override
    public void onPageShown() {
        // adapter is null until initViews has run. Because studyAdapter is set earlier in that
        // method, this one check covers both adapters.
        if (adapter != null) {
            // the tab is seen: its new-message count goes
            MessageManagerService.INSTANCE.clearDynMsgCount();
            studyAdapter.updateData(MessageManagerService.INSTANCE.getMlStudyMessages());
            adapter.updateData(MessageManagerService.INSTANCE.getMlChatMessages());
        }
    }

    @Override
    public void releaseResources() {
        // the observers go with the view, in onDestroyView
    }

    /**
     * Opens the conversation of a chat push: MessageManagerService finds (or creates) the
     * sender's conversation, which then opens like a tap on its row. Non-chat pushes come back
     * with an empty bean and open nothing.
     */
    public void openChat(Activity activity, notificationExtrasMessage extras) {
        // The callback receives the conversation bean and a position; the position is not used
        // here.
        MessageManagerService.INSTANCE.openChatName(extras, (bean, position) -> {
            // The chat list is refreshed first, so the conversation, possibly just created, shows
            // in the list even when nothing opens.
            if (adapter != null) {
                adapter.updateData(MessageManagerService.INSTANCE.getMlChatMessages());
            }
            // A missing activity or an empty business id stops here. The id must also parse as a
            // long: "12345" opens a chat with toUserId 12345, and a non-numeric id opens nothing.
            if (activity == null || TextUtils.isEmpty(bean.getBusinessId())) {
                return Unit.INSTANCE;
            }
            long toUserId;
            try {
                toUserId = Long.parseLong(bean.getBusinessId());
            } catch (NumberFormatException e) {
                return Unit.INSTANCE;
            }
            Intent intent = new Intent(activity, ChatActivityKt.class);
            intent.putExtra("toUserId", toUserId);
            intent.putExtra("name", bean.getTitle());
            intent.putExtra("avatar", bean.getFromAvatar());
            activity.startActivity(intent);
            return Unit.INSTANCE;
        });
    }
}
