/*
 * Shows a list of DiaryZanInfo entries as rows inflated from item_zan_list, each with an avatar
 * loaded by Glide and a name line. Each row gets a ZanClickListener that holds the row's position.
 * The adapter keeps the list it was given by reference, so getItemCount and binding follow
 * whatever that list holds, and callers must notify the adapter after they change it.
 */
package diary.adapter;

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
import com.sy.westudy.diary.bean.DiaryZanInfo;

import java.util.List;

public class DiaryZanListAdapter extends RecyclerView.Adapter<DiaryZanListAdapter.ZanViewHolder> {
    public List<DiaryZanInfo> zanList;
    public Context context;

    public DiaryZanListAdapter(Context context, List<DiaryZanInfo> zanList) {
        this.context = context;
        this.zanList = zanList;
    }

    /**
     * Static accessors that let ZanClickListener reach the context and the list; getZanList
     * returns a raw List, so callers cast each element to DiaryZanInfo.
     */
    public static Context getContext(DiaryZanListAdapter adapter) {
        return adapter.context;
    }

    public static List getZanList(DiaryZanListAdapter adapter) {
        return adapter.zanList;
    }

    @NonNull
    @Override
    public ZanViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_zan_list, parent, false);
        return new ZanViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ZanViewHolder holder, int position) {
        final DiaryZanInfo zanInfo = zanList.get(position);
        Glide.with(context).load(zanInfo.getImgUrls()).into(holder.avatarView);
        // Joins the user name and the learn-target name with full-width parentheses; for example,
        // names A and B give "A（B）".
        holder.nameView.setText(zanInfo.getZanUserName() +"（"+ zanInfo.getLearnTargetName()+"）");

        // The listener keeps the position from this bind, and ZanClickListener uses it to index
        // zanList, so any list change needs a notify call before a click lands on the right entry.
        holder.itemView.setOnClickListener(new ZanClickListener(this, position));
    }

    @Override
    public int getItemCount() {
        return zanList.size();
    }

    public class ZanViewHolder extends RecyclerView.ViewHolder {
        public ImageView avatarView;
        public TextView nameView;

        public ZanViewHolder(@NonNull View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.iv_avatar);
            nameView = itemView.findViewById(R.id.tv_name);
        }

        public static ImageView getAvatarView(ZanViewHolder holder) {
            return holder.avatarView;
        }

        public static TextView getNameView(ZanViewHolder holder) {
            return holder.nameView;
        }
    }
}
