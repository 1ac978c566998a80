/*
 * Shows pending mic requests in a dialog fragment placed at an anchor view. onCreateView builds a
 * RecyclerView whose adapter binds each RequestMic row to approve and reject listeners. Those
 * listeners edit the shared requestMics list by position and call back through removeListener or
 * micListener. onStart moves and resizes the window to the anchor. When the view goes,
 * onDestroyView drops the requests in state 3 and reports their ids. The setters must run before
 * showDialog adds the fragment.
 */
package com.sy.westudy.widgets;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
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
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.sy.westudy.R;
import com.sy.westudy.live.bean.RequestMic;

import app.api2.DensityUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Lists mic requests in a dialog placed at the anchor view. requestMics must be set before the
 * view is created, because the adapter reads it without a null check; a dialog that the system
 * re-creates without it closes.
 */
public class RequestMicListDialog extends DialogFragment {

    /**
     * The caller's own list, held by reference: the adapter reads it, the row listeners remove
     * from it by index, and onDestroyView drops state-3 entries, so the caller sees every removal.
     */
    public List<RequestMic> requestMics;
    public RequestMicListDialog(View view) {
        anchorView = view;
    }
    public RequestMicListDialog() {
    }
    public boolean autoDismiss ;
    /**
     * Receives the id of each rejected request, one per reject click, and the state-3 ids when the
     * view is destroyed; it is called without a null check, so it must be set whenever requestMics
     * is.
     */
    public OnMicIdsListener micListener;

    public OnUserRemovedListener removeListener;

    public RequestMicListAdapter adapter;

    /**
     * Set only by the one-argument constructor; without it, onStart skips placement and the window
     * keeps the layout from onActivityCreated.
     */
    public View anchorView;

    /**
     * These static accessors are how the row click listeners reach the dialog's list and
     * listeners.
     */
    public static List<RequestMic> getRequestMics(RequestMicListDialog dialog){
        return dialog.requestMics;
    }

    public static OnUserRemovedListener getRemoveListener(RequestMicListDialog dialog){
        return dialog.removeListener;
    }

    public static OnMicIdsListener getMicListener(RequestMicListDialog dialog){
        return dialog.micListener;
    }

    /**
     * 计算状态栏高度
     */
    public final int getStatusBarHeight(Context context){
        Resources resources = context.getResources();
        // Looks up the platform dimension by name; getIdentifier returns 0 when it is absent,
        // which gives a height of 0.
        int resourceId = resources.getIdentifier("status_bar_height","dimen","android");
        return resourceId > 0 ? resources.getDimensionPixelSize(resourceId) : 0;
    }
    /**
     * 刷新适配器数据
     */
    public void notifyAdapterChanged(){
        if(adapter != null){
            adapter.notifyDataSetChanged();
        }
    }

    public interface OnUserRemovedListener{
        void onUserRemoved(long userId);
    }
    public interface OnMicIdsListener{
        void onMicIdsSelected(List<Integer> ids);
    }
    public void setRemoveListener(OnUserRemovedListener removeListener){
        this.removeListener = removeListener;
    }

    public void setAutoDismiss(boolean auto){
        autoDismiss = auto;
    }
    public void setRequestMics(List<RequestMic> requestMics){
        this.requestMics = requestMics;
    }
    public void setMicListener(OnMicIdsListener listener){
        micListener = listener;
    }


    /**
     * Sets DialogFragment's private mDismissed and mShownByMe flags by reflection, then adds the
     * fragment with commitAllowingStateLoss, so showing works even after state is saved; if a
     * field lookup fails, it only prints the stack trace.
     */
    public void showDialog(FragmentManager fragmentManager , String tag){
        try {
            Field fieldDismissed = DialogFragment.class.getDeclaredField("mDismissed");
            fieldDismissed.setAccessible(true);
            fieldDismissed.set(this,false);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        try {
            Field fieldShown = DialogFragment.class.getDeclaredField("mShownByMe");
            fieldShown.setAccessible(true);
            fieldShown.set(this,true);

        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Full display width, half its height, at the bottom; onStart runs later and, when an
        // anchor is set, replaces the gravity, position and size.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();//注意这里是用WindowManager.LayoutParams
        params.width = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        params.height = getActivity().getWindowManager().getDefaultDisplay().getHeight()/2;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // setStyle has to run here, before onCreateDialog builds the dialog, for the style and
        // theme to take effect.
        super.onCreate(savedInstanceState);
        //设置Dialog样式

        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.full_screen_dialog);
    }
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }
    public class RequestMicListAdapter extends RecyclerView.Adapter<RequestMicListAdapter.RequestMicViewHolder> {
        /**
         * Gives the row listeners, which are separate classes, the enclosing dialog.
         */
        public RequestMicListDialog getListDialog() {
            return RequestMicListDialog.this;
        }

        @NonNull
        @Override
        public RequestMicViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = getActivity().getLayoutInflater().inflate(R.layout.item_request_mic,parent,false);
            return new RequestMicViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RequestMicViewHolder holder, @SuppressLint("RecyclerView") final int position) {
            // Indexes requestMics directly, so the list must be the one whose size getItemCount
            // reported.
            RequestMic requestMic = requestMics.get(position);
            Glide.with(getActivity())
                    .load(requestMic.getUserAvatarUrl())
                    .into(holder.avatarView);
            holder.nameView.setText(requestMic.getUserName());
            long userId = requestMic.getUserId();


            // Publisher state 1 shows both approve and reject; any other state shows only reject.
            // Listeners are made anew on each bind and capture the position at that time.
            if (requestMic.getPublisherState()==1) {
                //显示两个按钮，同意/拒绝
                holder.rejectButton.setVisibility(View.VISIBLE);
                holder.approveButton.setVisibility(View.VISIBLE);
                holder.approveButton.setOnClickListener(new CheerAdvice(this, position, userId));
                holder.rejectButton.setOnClickListener(new SecondaryDismissAdvice(this, position));
            }else {
                holder.rejectButton.setVisibility(View.VISIBLE);
                holder.approveButton.setVisibility(View.GONE);
                holder.rejectButton.setOnClickListener(new SecondaryDismissAdvice(this, position));
            }
        }

        @Override
        public int getItemCount() {
            return requestMics.size();
        }


        public class RequestMicViewHolder extends RecyclerView.ViewHolder{
            public ImageView avatarView;
            public TextView nameView;
            public TextView approveButton;
            public TextView rejectButton;
            public RequestMicViewHolder(@NonNull View itemView) {
                super(itemView);
                avatarView = itemView.findViewById(R.id.avatar);
                nameView = itemView.findViewById(R.id.tv_title);
                approveButton = itemView.findViewById(R.id.btn_approve);
                rejectButton = itemView.findViewById(R.id.btn_reject);
            }
        }
    }
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (requestMics == null) {
            // Re-created by the system (rotation, process restore) without its list and listeners.
            dismissAllowingStateLoss();
            return null;
        }
        View view = inflater.inflate(R.layout.v_dialog_request_mic, container, false);
        RecyclerView recyclerView = view.findViewById(R.id.recycler);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(DensityUtil.dpToPx(getContext(),1f),1,false);
        dividerItemDecoration.setDividerColor(Color.parseColor("#DEDEDE"));
        recyclerView.addItemDecoration(dividerItemDecoration);
        // An empty list hides the recycler and creates no adapter here, so notifyAdapterChanged
        // has nothing to refresh.
        if(requestMics.size()>0){
            recyclerView.setVisibility(View.VISIBLE);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            // Keeps the adapter in the field, so notifyAdapterChanged can refresh it after the
            // caller edits the list.
            recyclerView.setAdapter(adapter = new RequestMicListAdapter());
        }else {
            recyclerView.setVisibility(View.GONE);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A dialog without its list also has no listener to report to, so the sweep is skipped.
        if (requestMics == null) {
            return;
        }
        //收集并移除状态为3的请求
        List<Integer> ids = new ArrayList<>();
        // Removes through the iterator, so the walk stays valid while entries are dropped.
        Iterator<RequestMic> iterator = requestMics.iterator();
        while (iterator.hasNext()) {
            RequestMic requestMic = iterator.next();
            if (3 == requestMic.getPublisherState()) {
                ids.add(requestMic.getId());
                iterator.remove();
            }
        }
        // Called even when nothing matched; e.g. states {1, 2} report an empty list.
        micListener.onMicIdsSelected(ids);
    }

    @Override
    public void onStart() {
        super.onStart();
        if(getDialog()!=null){
            getDialog().setCanceledOnTouchOutside(false);
        }

        // Without an anchor or a window, the bottom half-screen layout from onActivityCreated
        // stays.
        if (anchorView == null || getDialog() == null || getDialog().getWindow() == null) {
            return;
        }
        Window window = getDialog().getWindow();

        // A transparent window background, so only the inflated layout is drawn.
        window.setBackgroundDrawable(new ColorDrawable(0x00000000));
        //控制窗口四周阴影的亮度，0表示不变暗
        window.setDimAmount(0.0f);

        // getLocationOnScreen fills x then y, and only y is used; e.g. an anchor at screen y 300
        // with a 72px status bar gives top 228.
        int index[] = new int[2];
        anchorView.getLocationOnScreen(index);
        //锚点控件的纵坐标减去状态栏高度
        int top = index[1] - getStatusBarHeight(requireContext());
        final DisplayMetrics dm = new DisplayMetrics();
        Activity mainActivity =  getActivity();
        // dm is filled only while the fragment has an activity.
        if(mainActivity != null){
            mainActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        }
        int width = dm.widthPixels;
        final boolean isLand =  getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        Resources resources = getResources();
        DisplayMetrics dm2 = resources.getDisplayMetrics();
        float density = dm2.density;
        //横屏时宽度缩减160dp，并下移50dp
        int margin = isLand ? (int) (160 * density + 0.5f) : 0;
        // In landscape with density 3, the margin is (int)480.5=480px off the width and pdTop is
        // (int)150.5=150px down; the +0.5f rounds to the nearest pixel.
        width -= margin;
        int pdTop=isLand? (int) (50 * density + 0.5f):0;
        WindowManager.LayoutParams params = window.getAttributes();//在这里获取 dialog的 LayoutParams
        // Landscape centres the dialog horizontally, so x=0 means no offset; portrait pins it to
        // the start edge. In both cases y counts from the top.
        if(isLand){
            params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
        }else {
            params.gravity = Gravity.TOP | Gravity.START;
        }
        params.x = 0;

        params.y = top + pdTop;

        window.setAttributes(params);

        // Runs after setAttributes and replaces its width and height with the computed width and
        // WRAP_CONTENT.
        window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);

        // Clears the decor view's padding, so the content fills the width set above.
        window.getDecorView().setPadding(0,0,0,0);
    }
}
