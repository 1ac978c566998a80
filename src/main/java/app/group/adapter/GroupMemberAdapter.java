/*
 * Lists group members under letter headers from one list whose items are either headers or
 * members. getItemViewType maps header items to the letter layout and the rest to the member
 * layout, and onBindViewHolder dispatches on the holder's class. updateItems swaps the whole list
 * and redraws every row. A tap on a member row calls onItemClick with the member's name first and
 * user id second.
 */
package app.group.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.group.bean.GroupMember;

import com.bumptech.glide.Glide;
import com.sy.westudy.R;
import com.sy.westudy.group.activity.GroupMemActivityKt;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import org.jetbrains.annotations.NotNull;

public final class GroupMemberAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    @NotNull
    public static final MemberAdapterCompanion Companion = new MemberAdapterCompanion();
    @NotNull
    public List<GroupMemActivityKt.GroupedMemberItem> items;
    @NotNull
    public final Function2<String, String, Unit> onItemClick;
    private static final int VIEW_TYPE_LETTER = 0;
    private static final int VIEW_TYPE_MEMBER = 1;

    @SuppressWarnings("unchecked")
    public GroupMemberAdapter(@NotNull List<GroupMemActivityKt.GroupedMemberItem> items,
                              @NotNull Function2<? super String, ? super String, Unit> onItemClick) {
        this.items = items;
        // The cast only drops the wildcards so invoke can be called with two strings.
        this.onItemClick = (Function2<String, String, Unit>) onItemClick;
    }

    public final void updateItems(@NotNull List<GroupMemActivityKt.GroupedMemberItem> newItems) {
        this.items = newItems;
        // Keeps the given list by reference, and notifyDataSetChanged rebinds every row since no
        // per-item change is computed.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Header items map to VIEW_TYPE_LETTER, which onCreateViewHolder checks first; any other
        // type gets the member layout.
        return !this.items.get(position).isHeader() ? VIEW_TYPE_MEMBER : VIEW_TYPE_LETTER;
    }

    @Override
    public void onBindViewHolder(@NotNull RecyclerView.ViewHolder holder, int position) {
        GroupMemActivityKt.GroupedMemberItem item = this.items.get(position);
        if (holder instanceof LetterViewHolder) {
            // A header without a letter falls back to '#'.
            Character letter = item.getLetter();
            ((LetterViewHolder) holder).setLetter(letter != null ? letter : '#');
        } else if (holder instanceof MemberViewHolder) {
            GroupMember member = item.getMember();
            // A member item with no member leaves the holder as it was last bound.
            if (member != null) {
                ((MemberViewHolder) holder).bindMember(member);
            }
        }
    }

    @Override
    @NotNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == VIEW_TYPE_LETTER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_group_member_letter, parent, false);
            holder = new LetterViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_group_member, parent, false);
            holder = new MemberViewHolder(view);
        }
        return holder;
    }

    public static final class MemberAdapterCompanion {
        public MemberAdapterCompanion() {
        }
    }

    public final class LetterViewHolder extends RecyclerView.ViewHolder {
        @NotNull
        public final TextView letterView;

        public LetterViewHolder(@NotNull View itemView) {
            super(itemView);
            this.letterView = (TextView) itemView.findViewById(R.id.letterText);
        }

        public final void setLetter(char letter) {
            this.letterView.setText(String.valueOf(letter));
        }
    }

    /**
     * Inner class so bindMember can reach the adapter's onItemClick.
     */
    public final class MemberViewHolder extends RecyclerView.ViewHolder {
        @NotNull
        public final ImageView avatarView;
        @NotNull
        public final TextView nameView;

        public MemberViewHolder(@NotNull View itemView) {
            super(itemView);
            this.avatarView = (ImageView) itemView.findViewById(R.id.avatar);
            this.nameView = (TextView) itemView.findViewById(R.id.memberName);
        }

        public final void bindMember(@NotNull GroupMember member) {
            this.nameView.setText(member.getName());
            Glide.with(this.itemView.getContext()).load(member.getAvatar()).into(this.avatarView);
            // Replaced on every bind and capturing this member, so a recycled row reports the
            // member it now shows.
            this.itemView.setOnClickListener(view -> onItemClick.invoke(member.getName(), member.getUserId()));
        }
    }
}
