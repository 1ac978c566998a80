/*
 * Shows the audience as a dialog pinned to the bottom of the screen, full display width and half
 * its height. onCreate applies the untitled theme. onCreateView inflates the panel, fills the
 * count title and attaches a RecyclerView whose adapter reads the outer audiences list.
 * onActivityCreated then sizes the window. A tap on the fold area closes the dialog through
 * AudiencesDismissListener.
 */
package com.sy.westudy.widgets;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.sy.westudy.R;
import com.sy.westudy.live.bean.Audiences;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom panel listing the audience. setAudiences should come before the view is created, because
 * onCreateView and the adapter read audiences directly; until then the list is empty.
 */
public class AudiencesListDialog extends DialogFragment {
    /**
     * Starts empty, so if setAudiences is never called the title shows zero and the list has no
     * rows.
     */
    public List<Audiences> audiences = new ArrayList<>();


    /**
     * Keeps the given list itself, not a copy. It must not be null, because onCreateView and the
     * adapter call size() on it.
     */
    public void setAudiences(List<Audiences> audiences) {
        this.audiences = audiences;
    }

    /**
     * 会话开始时进行窗口配置
     *
     * @param savedInstanceState 会话保存信息
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The window is sized here because by this point the dialog and its window exist.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // For example, on a 1080x2340 display the window becomes 1080 wide and 1170 high.
        params.width = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        params.height = getActivity().getWindowManager().getDefaultDisplay().getHeight()/2;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
    }

    /**
     * 弹窗创建时
     *
     * @param savedInstanceState 会话保存信息
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle only takes effect before the dialog is created, which is why it runs in
        // onCreate.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.themedDialog);
    }

    /**
     * 创建弹窗
     *
     * @param savedInstanceState 会话保存信息
     * @return 创建的弹窗
     */
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    /**
     * 弹窗显示时
     *
     * @param inflater           layout布局填充器
     * @param container          父容器
     * @param savedInstanceState 会话保存信息
     * @return 创建的控件
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The count title is formatted from audiences.size().
        View view = inflater.inflate(R.layout.layout_audience, container, false);
        // Each created view gets its own dismiss listener bound to this fragment.
        view.findViewById(R.id.fold_audience_layout).setOnClickListener(new AudiencesDismissListener(this));
        ((TextView)view.findViewById(R.id.audience_count)).setText(String.format(getActivity().getString(R.string.title_audiences_count), audiences.size()));
        RecyclerView recyclerView = view.findViewById(R.id.audiences_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // A fresh adapter is made for each created view. It holds no data of its own and reads the
        // outer audiences field.
        recyclerView.setAdapter(new AudienceAdapter2());
        return view;
    }


    /**
     * An inner, non-static class, so it can reach the enclosing dialog's audiences and activity.
     * Both the row count and the binding index that same list.
     */
    public class AudienceAdapter2 extends RecyclerView.Adapter<AudienceAdapter2.AudienceViewHolder> {

        @Override
        public void onBindViewHolder(@NonNull AudienceViewHolder holder, int position) {
            // position stays within 0..size-1 only while the list is not changed without notifying
            // the adapter.
            Audiences audience = audiences.get(position);
            // Glide.with(getActivity()) ties the image load to the activity's lifecycle, so the
            // fragment must be attached while binding.
            Glide.with(getActivity()).load(audience.getUserAvatar()).into(holder.avatarView);
            String name = audience.getUserName();
            // A null or empty name falls back to the fixed prefix followed by the user id. For
            // example, id 42 with no name shows the prefix then 42.
            if (TextUtils.isEmpty(name)) {
                holder.nameView.setText("游客"+audience.getUserId());
            } else {
                holder.nameView.setText(name);
            }

        }

        @NonNull
        @Override
        public AudienceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflates against the parent without attaching, since RecyclerView attaches item
            // views itself.
            View view = getActivity().getLayoutInflater().inflate(R.layout.item_layout_audience, parent, false);
            return new AudienceViewHolder(view);
        }

        @Override
        public int getItemCount() {
            return audiences.size();
        }

        public class AudienceViewHolder extends RecyclerView.ViewHolder {

            public ImageView avatarView;
            public TextView nameView;

            public AudienceViewHolder(@NonNull View itemView) {
                super(itemView);
                // The views are found once per holder and reused on every bind.
                avatarView = itemView.findViewById(R.id.audience_avatar);
                nameView = itemView.findViewById(R.id.audience_name);
            }
        }
    }
}
