/*
 * Shows MyPublisherRoomItem rows in a RecyclerView, with one StatsRowBinding per row.
 * onCreateViewHolder inflates the binding and RoomViewHolder keeps it, and onBindViewHolder fills
 * it from the item at that position, using fallback text and an icon when fields are empty. The
 * adapter keeps a reference to the given list, so later changes to that list need the matching
 * notify call before they appear.
 */
package adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.binding.StatsRowBinding;

import com.bumptech.glide.Glide;
import com.sy.westudy.R;
import com.sy.westudy.live.bean.MyPublisherRoomItem;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class VideoRoomAdapter extends RecyclerView.Adapter<VideoRoomAdapter.RoomViewHolder> {

    @NotNull
    public final Activity activity;
    @NotNull
    public final List<MyPublisherRoomItem> items;

    public VideoRoomAdapter(@NotNull Activity context, @NotNull List<MyPublisherRoomItem> data) {
        this.activity = context;
        this.items = data;
    }

    @Override
    public void onBindViewHolder(@NotNull RoomViewHolder holder, int position) {
        MyPublisherRoomItem item = items.get(position);
        StatsRowBinding binding = holder.getBinding();
        // A null or empty room name falls back to "该自习室".
        binding.thirdText.setText((item.getRoomName() == null || item.getRoomName().length() == 0) ? "该自习室" : item.getRoomName());
        String lastTime = item.getLastTime();
        if (lastTime == null || lastTime.length() == 0) {
            // Both branches set visibility because a recycled row may still carry the previous
            // item's state.
            binding.secondText.setVisibility(View.GONE);
        } else {
            binding.secondText.setVisibility(View.VISIBLE);
            binding.secondText.setText("最近连麦 " + lastTime);
        }
        // Minutes are shown only when positive: 3 times and 45 minutes give "连麦 3 次 · 45 分钟",
        // while 0 minutes gives "连麦 3 次".
        binding.firstText.setText(item.getDurationMinutes() > 0 ? ("连麦 " + item.getTimes() + " 次 · " + item.getDurationMinutes() + " 分钟") : ("连麦 " + item.getTimes() + " 次"));
        // Status 1 is shown as ongoing in green; any other value is shown as ended in grey.
        if (item.getRoomStatus()==1){
            binding.fourthText.setText("进行中");
            binding.fourthText.setTextColor(0xFF1E7A52);
            binding.fourthText.setBackgroundColor(0xFFE8F5ED);
        }else {
            binding.fourthText.setText("已结束");
            binding.fourthText.setTextColor(0xFF9C9C9C);
            binding.fourthText.setBackgroundColor(0xFFF0F0F0);
        }

        if (item.getRoomAvatar()==null||item.getRoomAvatar().length()==0){
            // Clearing cancels any Glide load still pending for this recycled view, so it cannot
            // overwrite the fallback icon.
            Glide.with(activity).clear(binding.iconView);
            binding.iconView.setImageResource(R.mipmap.ic_launcher_round);
        }else {
            Glide.with(activity).load(item.getRoomAvatar()).placeholder(R.mipmap.ic_launcher_round).into(binding.iconView);
        }
    }

    @NotNull
    @Override
    public RoomViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view itself.
        StatsRowBinding binding = StatsRowBinding.inflate(
                LayoutInflater.from(parent.getContext()), parent, false
        );
        return new RoomViewHolder(binding);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static final class RoomViewHolder extends RecyclerView.ViewHolder {

        @NotNull
        public final StatsRowBinding binding;

        public RoomViewHolder(@NotNull StatsRowBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        @NotNull
        public final StatsRowBinding getBinding() {
            return binding;
        }
    }
}
