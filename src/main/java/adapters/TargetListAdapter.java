/*
 * Shows targets as RecyclerView rows of two kinds: header rows whose name is drawn with a
 * tag-style background span, and selectable item rows. getItemViewType reads isHeader from each
 * TargetBean, onCreateViewHolder inflates the matching layout, and onBindViewHolder fills it.
 * Selection lives in selectedPositions, which selectItem limits to one entry. Tapping an
 * unselected item row selects it, refreshes every row, and then reports that position to the
 * OnTargetClickListener.
 */
package adapters;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.api2.DensityUtil;
import com.sy.westudy.R;
import com.sy.westudy.user.bean.TargetBean;
import com.sy.westudy.widgets.TagBackgroundSpan;
import java.util.List;

public class TargetListAdapter extends RecyclerView.Adapter {
    public List<TargetBean> targets;
    public Context context;
    public OnTargetClickListener listener;
    /**
     * Keyed by adapter position; a position that is absent reads as false, so unset rows draw as
     * unselected.
     */
    public SparseBooleanArray selectedPositions = new SparseBooleanArray();
    private static final int TYPE_HEADER = 1;
    private static final int TYPE_ITEM = 2;

    public TargetListAdapter(List<TargetBean> targets, Context context) {
        // The list is stored as given and read directly by getItemCount and binding, so it must be
        // non-null.
        this.targets = targets;
        this.context = context;
    }

    public void setListener(OnTargetClickListener listener) {
        this.listener = listener;
    }

    public final void selectItem(int position) {
        // Clearing first keeps a single selection: selecting 5 after 2 leaves only 5 set, and the
        // full refresh also redraws row 2 as unselected.
        selectedPositions.clear();
        selectedPositions.put(position, true);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return targets.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The header flag of each bean decides which layout and holder that row uses.
        return targets.get(position).isHeader() ? TYPE_HEADER : TYPE_ITEM;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        TargetBean item = targets.get(position);
        if (viewType == TYPE_HEADER) {
            // A trailing space is appended and left outside the span, whose end index is length -
            // 1; for "Math " the span covers indices 0 to 3.
            String text = item.getTargetName()+" ";
            SpannableString spannableString = new SpannableString(text);
            // The tag color and the two dp sizes are converted to resource colors and pixels
            // before being passed to TagBackgroundSpan, along with black.
            TagBackgroundSpan span = new TagBackgroundSpan( context.getResources().getColor(R.color.color_5980E6), DensityUtil.dpToPx(context, 6.0F),DensityUtil.dpToPx(context, 18f), Color.parseColor("#000000") );
            spannableString.setSpan(span,0, text.length()-1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            ((HeaderViewHolder) holder).titleView.setText(spannableString, TextView.BufferType.SPANNABLE);
        } else {
            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            itemViewHolder.nameView.setText(item.getTargetName());
            // A new listener is set on each bind, capturing the position at bind time.
            holder.itemView.setOnClickListener(new TargetClickListener(this, position));
            // Selected rows get the selected background and active text color, and all other item
            // rows get the unselected pair, so recycled holders never keep stale styling.
            if (selectedPositions.get(position)) {
                itemViewHolder.nameView.setBackgroundResource(R.drawable.bg_target_selected);
                itemViewHolder.nameView.setTextColor(context.getResources().getColor(R.color.color_active));
            } else {
                itemViewHolder.nameView.setBackgroundResource(R.drawable.bg_target_unselected);
                itemViewHolder.nameView.setTextColor(context.getResources().getColor(R.color.color_text_color_2));
            }

        }
    }
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        RecyclerView.ViewHolder viewHolder;
        // viewType comes from getItemViewType, so header rows get HeaderViewHolder and all others
        // ItemViewHolder; the casts in onBindViewHolder depend on this pairing.
        if (viewType == TYPE_HEADER) {
            View view = inflater.inflate(R.layout.item_target_header, parent, false);
            viewHolder = new HeaderViewHolder(view);
        } else {
            View view = inflater.inflate(R.layout.item_target, parent, false);
            viewHolder = new ItemViewHolder(view);
        }
        return viewHolder;
    }

    public interface OnTargetClickListener {
        void onTargetSelected(int position);
    }


    public class ItemViewHolder extends RecyclerView.ViewHolder {


        public TextView nameView;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.target_name);
        }
    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;

        public HeaderViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.title_name);
        }
    }

    /**
     * Carries the adapter and the bound position so a tap can update the selection and notify the
     * listener.
     */
    class TargetClickListener implements View.OnClickListener {
        private final TargetListAdapter adapter;
        private final int position;

        public TargetClickListener(TargetListAdapter adapter, int position) {
            this.adapter = adapter;
            this.position = position;
        }

        @Override
        public void onClick(final View view) {
            // Tapping the row that is already selected does nothing, so the listener fires only
            // when the selection changes.
            if (adapter.selectedPositions.get(position)) return;
            adapter.selectItem(position);
            // Runs after selectItem, so the selection is already updated when the callback fires;
            // a listener must have been set through setListener.
            adapter.listener.onTargetSelected(position);
        }
    }

}
