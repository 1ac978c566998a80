/*
 * Shows like messages in a RecyclerView, each row with the liker's avatar, name, a formatted time
 * and the liked content. The adapter keeps the context and list it was given, and the click
 * listeners it attaches reach that context through getContext to start activities. Tapping the
 * avatar leads to the liker's profile; tapping the row opens the diary detail, by target id for
 * type 1 or by root id with scrolling otherwise.
 */
package message.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.sy.westudy.R;
import com.sy.westudy.message.bean.MessageZanBean;

import java.util.List;

import app.api2.DateUtils2;

public class ZanAdapter extends RecyclerView.Adapter<ZanAdapter.ZanViewHolder> {

    public Context context;

    public List<MessageZanBean> items;

    public ZanAdapter(Context context, List<MessageZanBean> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Static accessor the click listeners use to get the context for building and starting their
     * intents.
     */
    public static Context getContext(ZanAdapter adapter) {
        return adapter.context;
    }

    @NonNull
    @Override
    public ZanViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // item layout of a like message
        View view = inflater.inflate(R.layout.item_message_zan, parent, false);
        return new ZanViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ZanViewHolder holder, int position) {
        MessageZanBean message = items.get(position);
        Glide.with(context).load(message.getImgUrls()).into(holder.avatar);
        // A new listener on each bind captures this row's bean, so a recycled holder does not keep
        // the previous row's click target.
        holder.avatar.setOnClickListener(new ZanUserClickListener(this, message));
        holder.userName.setText(message.getZanUserName());
        holder.time.setText(DateUtils2.formatSmartDate(message.getCreateTime()));
        holder.content.setText(message.getZanedContent());

        // Type 1 opens the diary by its target id; every other type opens the root diary and asks
        // it to scroll.
        if (message.getType() == 1) {
            holder.itemView.setOnClickListener(new ZanDiaryClickListener(this, message));
        } else {
            holder.itemView.setOnClickListener(new ZanDiaryScrollClickListener(this, message));
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class ZanViewHolder extends RecyclerView.ViewHolder {

        public ImageView avatar;

        public TextView userName;

        public TextView content;

        public TextView time;

        public ZanViewHolder(@NonNull View itemView) {
            super(itemView);
            // avatar image
            avatar = itemView.findViewById(R.id.avatar);
            // user name text
            userName = itemView.findViewById(R.id.name);
            content = itemView.findViewById(R.id.content);
            time = itemView.findViewById(androidx.media.R.id.time);
        }
    }
}
