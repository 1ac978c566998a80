package app.diary.ui;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sy.westudy.R;
import com.sy.westudy.live.bean.notificationExtrasMessage;
import com.sy.westudy.live.service.MessageManagerService;
import com.sy.westudy.message.activity.ChatActivityKt;

import kotlin.Unit;
import message.adapter.MessageListAdapter;

/**
 * The 消息 tab of MainActivity: the private-chat conversations that MessageManagerService holds,
 * listed by MessageListAdapter. A chat push opens its conversation through {@link #openChat}.
 */
public class MessageFragment extends LazyFragment {
    public RecyclerView recyclerView;
    public MessageListAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_message;
    }

    @Override
    public void initViews(View view) {
        recyclerView = view.findViewById(R.id.message_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new MessageListAdapter(requireActivity(), MessageManagerService.INSTANCE.getMlChatMessages());
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void loadData() {
        MessageManagerService.INSTANCE.refreshChatMessageList();
    }

    @Override
    public void onPageShown() {
        if (adapter != null) {
            adapter.updateData(MessageManagerService.INSTANCE.getMlChatMessages());
        }
    }

    @Override
    public void releaseResources() {
    }

    /**
     * Opens the conversation of a chat push: MessageManagerService finds (or creates) the
     * sender's conversation, which then opens like a tap on its row. Non-chat pushes come back
     * with an empty bean and open nothing.
     */
    public void openChat(Activity activity, notificationExtrasMessage extras) {
        MessageManagerService.INSTANCE.openChatName(extras, (bean, position) -> {
            if (adapter != null) {
                adapter.updateData(MessageManagerService.INSTANCE.getMlChatMessages());
            }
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
