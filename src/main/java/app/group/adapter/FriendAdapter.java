/*
 * Shows friends for multi-selection and keeps each row's checked state by adapter position in
 * selectedItems. A tap on a row runs through FriendClickListener to toggleSelection, which flips
 * the flag, rebinds that row so its checkbox drawable updates, and hands the whole array to
 * selectionListener. setSelectionListener must be called before rows are bound, since rows get a
 * click listener only while one is set.
 */
package app.group.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.sy.westudy.R;
import com.sy.westudy.follow.bean.FriendBean;

import java.util.List;

public class FriendAdapter extends RecyclerView.Adapter<FriendAdapter.FriendViewHolder> {

    public Context context;
    public List<FriendBean> friends;
    /**
     * Positions never touched read as false, so every row starts unchecked.
     */
    public SparseBooleanArray selectedItems = new SparseBooleanArray();
    public SelectionListener selectionListener;

    public interface SelectionListener {
        void onSelectionChanged(SparseBooleanArray selectedItems);
    }

    public FriendAdapter(Context context, List<FriendBean> friends) {
        this.context = context;
        this.friends = friends;
    }

    @NonNull
    @Override
    public FriendViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_choose_friend, parent, false);
        return new FriendViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull FriendViewHolder holder, int position) {
        FriendBean friend = friends.get(position);

        // 字母头判断显示
        if (TextUtils.isEmpty(friend.getFirstLetter())) {
            holder.firstLetterView.setVisibility(View.GONE);
        } else {
            holder.firstLetterView.setVisibility(View.VISIBLE);
            holder.firstLetterView.setText(friend.getFirstLetter());
        }

        Glide.with(context).load(friend.getFriendsUserAvatar()).into(holder.avatarView);
        holder.nicknameView.setText(friend.getFriendsUserNickName());
        holder.majorView.setText(friend.getFriendsUserZhuanye());

        // 更新多选状态
        holder.checkView.setBackgroundResource(
                selectedItems.get(position) ?
                        R.drawable.ic_checkbox_selected :
                        R.drawable.ic_choose_unchecked
        );

        // Captures the position at bind time. It stays correct only while rows are not inserted or
        // removed without a rebind. Without a selection listener (the 道友 grid) the list's own item
        // click stays in place.
        if (selectionListener != null) holder.itemView.setOnClickListener(new FriendClickListener(this, position));
    }

    /**
     * Static entry point used by FriendClickListener.onClickBody.
     */
    public static void toggleItem(FriendAdapter adapter, int position) {
        adapter.toggleSelection(position);
    }

    @Override
    public int getItemCount() {
        return friends.size();
    }

    public final void toggleSelection(int position) {
        // Toggling twice returns a position to unchecked but keeps its key in the array with value
        // false.
        selectedItems.put(position, !selectedItems.get(position));
        notifyItemChanged(position);
        // Reached only through click listeners attached while a listener was set, so it is called
        // without a null check.
        selectionListener.onSelectionChanged(selectedItems);
    }

    public void setSelectionListener(SelectionListener listener) {
        this.selectionListener = listener;
    }

    public class FriendViewHolder extends RecyclerView.ViewHolder {
        public TextView firstLetterView, nicknameView, majorView;
        public ImageView avatarView, checkView;

        public FriendViewHolder(@NonNull View itemView) {
            super(itemView);
            firstLetterView = itemView.findViewById(R.id.first_letter);
            checkView = itemView.findViewById(R.id.iv_checked);
            avatarView = itemView.findViewById(R.id.iv_avatar);
            nicknameView = itemView.findViewById(R.id.tv_nickname);
            majorView = itemView.findViewById(R.id.tv_major);
        }
    }
}
