/*
 * Shows the current user's fans, one row per FansBean, with avatar, nickname and a formatted time.
 * Each bind attaches a FansProfileClickListener to the avatar. That listener reaches the context
 * through getContext to open the fan's profile. The list is held by reference, so the item count
 * follows the caller's list.
 */
package message.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.media.R;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.sy.westudy.user.bean.FansBean;

import app.api2.DateUtils2;

import java.util.List;

/**
 * 粉丝
 */
public class MessageFansAdapter extends RecyclerView.Adapter<MessageFansAdapter.FansViewHolder> {

    /**
     * Used for inflation and Glide loads, and read by FansProfileClickListener to build and start
     * its intent.
     */
    public Context context;
    public List<FansBean> fansList;

    public MessageFansAdapter(Context context, List<FansBean> fansList) {
        this.context = context;
        this.fansList = fansList;
    }

    public static Context getContext(MessageFansAdapter adapter) {
        return adapter.context;
    }

    @Override
    public int getItemCount() {
        // Read straight from the shared list, so changes to it need a notify call before the view
        // shows them.
        return fansList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull FansViewHolder holder, int position) {
        // Each bind creates a new profile listener for this bean; unlike the friend-request list,
        // the avatar is loaded without crop or rounded corners.
        FansBean fansBean = fansList.get(position);
        //加载头像
        Glide.with(context).load(fansBean.getFansUserAvatar()).into(holder.avatarView);
        //点击进入详情
        holder.avatarView.setOnClickListener(new FansProfileClickListener(MessageFansAdapter.this,fansBean));
        //设置昵称
        holder.nicknameView.setText(fansBean.getFansUserNickName());
        //设置时间
        holder.timeView.setText(DateUtils2.formatSmartDate(fansBean.getCreateTime()));
    }

    @NonNull
    @Override
    public FansViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false keeps its layout params while letting
        // RecyclerView attach the row.
        View view = LayoutInflater.from(context).inflate(com.sy.westudy.R.layout.item_message_fans, parent, false);
        return new FansViewHolder(view);
    }


    public class FansViewHolder extends RecyclerView.ViewHolder {
        public ImageView avatarView;
        public TextView nicknameView;
        public TextView timeView;

        public FansViewHolder(@NonNull View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(com.sy.westudy.R.id.avatar);
            nicknameView = itemView.findViewById(com.sy.westudy.R.id.name);
            // The time id resolves through the imported androidx.media.R, while the other two ids
            // name the app's R in full.
            timeView = itemView.findViewById(R.id.time);
        }
    }
}
