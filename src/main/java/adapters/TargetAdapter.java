/*
 * Shows a flat list of TargetBean rows, each a padded TextView built in code, with header rows in
 * bold and one selected row tinted. A click moves the selection, asks the list to rebind the old
 * and new rows so the tint follows, then reports the position through the callback from
 * setOnItemClick. The selection is held as a position in data, not as an item.
 */
package adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sy.westudy.user.bean.TargetBean;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Rows of the first-login target step (UserRegistrationInfo4Fragment): group headers and the
 * targets under them. A click on a target row marks it and reports its position; headers take no
 * clicks. Written from its one caller.
 */
public final class TargetAdapter extends RecyclerView.Adapter<TargetAdapter.Holder> {
    private final List<TargetBean> data;
    private final Context context;
    /**
     * May stay null; a click then still moves the selection but reports nothing.
     */
    private Function1<? super Integer, Unit> onItemClick;
    /**
     * Position in data of the tinted row, -1 until the first click on a target row.
     */
    private int selected = -1;

    public TargetAdapter(List<TargetBean> data, Context context) {
        this.data = data;
        this.context = context;
    }

    public void setOnItemClick(Function1<? super Integer, Unit> onItemClick) {
        this.onItemClick = onItemClick;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView view = new TextView(context);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // 12 dp converted to px and truncated; at density 2.0 this gives 24 px on every side.
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        TargetBean item = data.get(position);
        TextView text = (TextView) holder.itemView;
        text.setText(item.getTargetName());
        text.setTypeface(null, item.isHeader() ? Typeface.BOLD : Typeface.NORMAL);
        // Set on every bind, not only for the selected row, because holders are reused and would
        // otherwise keep the tint of a row bound earlier.
        text.setBackgroundColor(position == selected ? Color.parseColor("#FFE3F2FD") : Color.TRANSPARENT);
        if (item.isHeader()) {
            // Cleared because a reused holder may still carry the listener of a target row it
            // showed before.
            text.setOnClickListener(null);
            return;
        }
        text.setOnClickListener(v -> {
            // Read at click time, because the bound position can be stale by then; NO_POSITION
            // means the row is being removed or not laid out yet.
            int at = holder.getBindingAdapterPosition();
            if (at == RecyclerView.NO_POSITION) return;
            int old = selected;
            selected = at;
            // Skipped while old is -1. For example, a click moving the selection from row 3 to row
            // 5 rebinds row 3 without the tint and row 5 with it.
            if (old >= 0) notifyItemChanged(old);
            notifyItemChanged(at);
            if (onItemClick != null) onItemClick.invoke(at);
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public static final class Holder extends RecyclerView.ViewHolder {
        public Holder(@NonNull TextView itemView) {
            super(itemView);
        }
    }
}
