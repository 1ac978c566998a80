/*
 * Lists a group's members with a role label, avatar, nickname and target, and in manage mode
 * offers a remove button per row. Pressing remove opens a confirmation dialog. Confirming sends a
 * kick-out request to the server. On success, a toast shows the server's reply and the row is
 * dropped from the members list.
 */
package app.group.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.sy.westudy.R;
import com.sy.westudy.group.bean.GroupUser;

import app.api2.WsHttpApi;

import java.util.List;

import com.kongzue.dialogx.dialogs.MessageDialog;

// 群成员列表
public class MemberListAdapter extends RecyclerView.Adapter<MemberListAdapter.MemberViewHolder> {
    public List<GroupUser> members;
    public Context context;
    /**
     * Read on each bind to decide whether remove buttons appear.
     */
    public boolean manageMode = false;

    /**
     * groupCode and groupId are passed unchanged to the kick-out request.
     */
    public String groupCode = "";
    public long groupId = -1;

    /**
     * manageMode is a boxed Boolean unboxed into the field, so passing null throws here.
     */
    public MemberListAdapter(List<GroupUser> datas, Boolean manageMode, String groupCode, long groupId, Context context) {
        this.members = datas;
        this.context = context;
        this.manageMode = manageMode;
        this.groupCode = groupCode;
        this.groupId = groupId;
    }

    @Override
    public int getItemCount() {
        return members.size();
    }

    @Override
    public void onBindViewHolder(@NonNull MemberViewHolder holder, int position) {
        GroupUser member = members.get(position);
        // Only an isBuilder value of 1 marks the owner; any other value shows 成员.
        if (member.getIsBuilder() == 1) holder.roleText.setText("群主");
        else holder.roleText.setText("成员");

        // Hidden first on every bind, so recycled rows start clean before the manage-mode and
        // first-row rules apply.
        holder.removeButton.setVisibility(View.GONE);
        if (manageMode) {
            holder.removeButton.setVisibility(View.VISIBLE);
            holder.removeButton.setOnClickListener(view -> {
                onRemoveClick(member, position, view);
            });
        }
        // The first row never shows a remove button, even in manage mode, although its listener
        // was set above.
        if (position == 0) holder.removeButton.setVisibility(View.GONE);

        // Only the first two rows show a role label; from index 2 on it is hidden.
        if (position > 1) holder.roleText.setVisibility(View.GONE);
        else holder.roleText.setVisibility(View.VISIBLE);

        // 加载头像
        Glide.with(context)
                .load(member.getAvatarUrl())
                .into(holder.avatarImage);

        // 设置昵称
        holder.nicknameText.setText(member.getGroupNickName());

        // 设置目标
        holder.targetText.setText(member.getTarget());
    }

    @NonNull
    @Override
    public MemberViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.member_manage_adapter, parent, false);
        return new MemberViewHolder(view);
    }

    private void onRemoveClick(GroupUser u, int position, View view){
        showRemoveDialog(u.getUserId(), u.getGroupNickName(), position);
    }

    /**
     * The request is asynchronous, so this returns false at once, before the reply arrives. The
     * row is removed only later, in onSuccess.
     */
    private boolean removeMember(String userId, int index, MessageDialog messageDialog, View view) {
        WsHttpApi.INSTANCE.kickOutGroupUser(groupCode, userId, groupId, new WsHttpApi.Callback<String>(){
            @Override
            public void onSuccess(String serverResponse) {
                Log.d("TAG", "onSuccess: 移除用户 " + userId);
                Toast.makeText(MemberListAdapter.this.context, serverResponse , Toast.LENGTH_SHORT).show();
                // Removes by the index captured when the row was bound and the dialog built.
                removeAt(index);
            }
        });
        return false;
    }

    /**
     * setCancelable(false) stops the dialog being dismissed other than through its buttons. The
     * second setCancelButton and setOkButton calls attach handlers to the labels set just before.
     */
    public void showRemoveDialog(String userId,String nickName,int position){
        MessageDialog.build()
            .setMessage("确定将该用户移除吗?")
            .setTitle(nickName)

            .setOkButton("确定")
            .setCancelButton("取消")
            .setCancelable(false)
            .setCancelButton((dialog, view) -> ignoreDialogClick(dialog, view))
            .setOkButton((dialog, view) -> removeMember(userId, position, dialog, view))
            .show();
    }

    /**
     * Out-of-range indexes are ignored. A valid removal refreshes every row, which also rebinds
     * the remaining rows with their new positions.
     */
    public void removeAt (int position){
        if (position >= 0 && position < this.members.size()) {
            this.members.remove(position);
            this.notifyDataSetChanged();
        }
    }

    public class MemberViewHolder extends RecyclerView.ViewHolder {
        public TextView roleText;
        public ImageView avatarImage;
        public TextView nicknameText;
        public TextView targetText;
        public TextView removeButton;

        public MemberViewHolder(@NonNull View itemView) {
            super(itemView);
            roleText = itemView.findViewById(R.id.admin_label);
            avatarImage = itemView.findViewById(R.id.iv_avatar);
            nicknameText = itemView.findViewById(R.id.tv_nickname);
            targetText = itemView.findViewById(R.id.tv_target);
            removeButton = itemView.findViewById(R.id.action_item);
        }
    }
    /**
     * Cancel handler that does nothing and returns false.
     */
    public static boolean ignoreDialogClick(MessageDialog messageDialog, View view) {
        return false;
    }
}
