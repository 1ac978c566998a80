/*
 * Collects what the user wants to study: free text, a mode (1 or 2) and, in mode 2, a duration on
 * a 20-to-180-minute slider, plus an icon from a grid fetched from the server. When a
 * LearnContentBean is supplied through setLearnContent before the view is built, onCreateView
 * pre-fills the text, mode and slider, and the icon is matched once the list arrives. Each of the
 * two action buttons checks that text was entered, then passes content, mode, slider time and the
 * selected icon's data to the SubmitCallback; they differ in which callback method they call. The
 * icon list is loaded asynchronously from onActivityCreated, after the views exist.
 */
package com.sy.westudy.widgets;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.sy.westudy.R;
import com.sy.westudy.MainApplication;
import com.sy.westudy.learntime.bean.LearnContentBean;
import com.sy.westudy.user.bean.DicBean;
import com.sy.westudy.user.bean.InviteDicData;
import com.sy.westudy.user.bean.InviteDicResponse;

import app.api.WestudyApi;
import app.api2.ApiClient;
import app.api2.DensityUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CreateTimeDialog extends DialogFragment {

    /**
     * Current mode, 1 or 2; mode 2 is the one that shows the duration slider.
     */
    private int mode = 1;
    /**
     * Mode the tab styling was last drawn for; starts equal to mode, so updateTabs draws nothing
     * until the mode actually changes and the layout's initial styling stands for mode 1.
     */
    private int lastMode = 1;
    private EditText contentEdit;
    private TextView modeOneView;
    private TextView modeTwoView;
    private TimeChooseProgressView timeProgress;
    private SubmitCallback callback;
    private List<DicBean> icons;
    private IconAdapter iconAdapter;
    /**
     * Existing entry being edited, or null for a new one; it is read in onCreateView, so it must
     * be set before the dialog is shown.
     */
    private LearnContentBean learnContent;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.common_confirm_dialog_style);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.create_time_dialog, container, false);
        View viewById = inflate.findViewById(R.id.root_view);
        // Tapping empty space in the sheet hides the soft keyboard opened by the text field.
        viewById.setOnClickListener(new HideKeyboardClickListener(this,viewById));
        inflate.findViewById(R.id.close_btn).setOnClickListener(new DismissClickListener(this));
        contentEdit = inflate.findViewById(R.id.content_edit);
        if(learnContent != null) {
            contentEdit.setText(learnContent.getContent());
        }
        timeProgress = inflate.findViewById(R.id.time_progress);
        // The slider spans 20 to 180 minutes; the progress mapping below assumes these same
        // bounds.
        timeProgress.setMinTime(20);
        timeProgress.setMaxTime(180);
        modeOneView = inflate.findViewById(R.id.mode_1_btn);
        modeOneView.setOnClickListener(new FirstModeClickListener(this));
        modeTwoView = inflate.findViewById(R.id.mode_2_btn);
        modeTwoView.setOnClickListener(new SecondModeClickListener(this));
        // Only mode 2 needs restoring here; for mode 1 the defaults already match, with mode 1
        // styled and the slider hidden by the layout's own state.
        if(learnContent != null) {
            if(learnContent.getModel() == 2) {
                mode = 2;
                updateTabs();
                timeProgress.setVisibility(View.VISIBLE);
                int fixTime = learnContent.getMinutes();

                // Posted to the slider's queue so the progress is applied after onCreateView
                // returns. Example: 60 minutes gives 100 * 40 = 4000, divided by 160.0 is 25.0, so
                // progress 25; 50 minutes gives 3000 / 160.0 = 18.75, rounded up to 19.
                timeProgress.post(new Runnable() {
                    @Override
                    public void run() {
                        // Map minutes in the 20..180 range to a 0..100 progress value
                        float progress = 100 * (fixTime - 20) / (180 - 20.0F);
                        timeProgress.setProgress((int) Math.ceil(progress));

                    }
                });
            }
        }
        RecyclerView iconView = inflate.findViewById(R.id.icon_view);
        // Spacing of 15 dp between two rows and a wider 30 dp at the edges.
        GridSpacingItemDecoration2 itemDecoration = new GridSpacingItemDecoration2(2, DensityUtil.dpToPx(getContext(), 15), 0, false);
        itemDecoration.setEdgeSpacing(DensityUtil.dpToPx(getContext(),30));
        iconView.addItemDecoration(itemDecoration);
        // A two-row grid that scrolls horizontally, so icons fill column by column.
        iconView.setLayoutManager(new GridLayoutManager(getContext(), 2, RecyclerView.HORIZONTAL, false));
        icons = new ArrayList<>();
        iconAdapter = new IconAdapter();
        // The first icon is marked selected before any data exists, so a submit with a loaded list
        // but no tap sends icon 0.
        iconAdapter.select(0);
        iconView.setAdapter(iconAdapter);
        inflate.findViewById(R.id.submit_btn).setOnClickListener(new SubmitClickListener(this));
        inflate.findViewById(R.id.start).setOnClickListener(new ConfirmClickListener(this));
        return inflate;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Turns the dialog into a full-width sheet anchored to the bottom of the screen, sized to
        // its content in height.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams p = window.getAttributes();
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        p.width = display.getWidth();
        p.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        p.gravity = Gravity.BOTTOM;
        window.setAttributes(p);
        // Started only after the views and adapter from onCreateView exist, since the response
        // writes into icons and iconAdapter.
        loadIcons();
    }

    /**
     * Restyles the two mode tabs, highlighting the selected one and greying the other; repeated
     * taps on the active tab skip the work through the lastMode check.
     */
    private void updateTabs() {
        if(mode == lastMode) {
            return;
        }
        if(mode == 1) {
            modeOneView.setBackgroundResource(R.drawable.diary_topic_item_choose_greener);
            modeOneView.setTextColor(Color.WHITE);
            modeTwoView.setBackgroundResource(R.drawable.diary_topic_item_normal);
            modeTwoView.setTextColor(Color.parseColor("#9E9E9E"));
        }else {
            modeTwoView.setBackgroundResource(R.drawable.diary_topic_item_choose_greener);
            modeTwoView.setTextColor(Color.WHITE);
            modeOneView.setBackgroundResource(R.drawable.diary_topic_item_normal);
            modeOneView.setTextColor(Color.parseColor("#9E9E9E"));
        }
        lastMode = mode;
    }

    public void setCallback(SubmitCallback callback) {
        this.callback = callback;
    }

    /**
     * Receives the form values. time is whatever the slider's getRealTime reports, even in mode 1
     * where the slider is hidden, and data is the selected icon's data string or null.
     */
    public interface SubmitCallback {
        void onSubmit(String content, int mode, int time, String data);
        /**
         * syncDynamic is true exactly when the dialog was opened with an existing
         * LearnContentBean.
         */
        void onSubmitWithFlag(String content, int mode, int time, String data, boolean syncDynamic);
    }

    private class IconAdapter extends RecyclerView.Adapter<IconAdapter.IconViewHolder> {

        /**
         * Maps adapter position to selection; select keeps at most one true entry, so this is a
         * single-choice set.
         */
        private SparseBooleanArray selectedPositions;

        public IconAdapter() {
            selectedPositions = new SparseBooleanArray();
        }

        @NonNull
        @Override
        public IconViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View inflate = LayoutInflater.from(getContext()).inflate(R.layout.create_time_dialog_2, parent, false);
            return new IconViewHolder(inflate);
        }

        @Override
        public void onBindViewHolder(@NonNull IconViewHolder holder, int position) {
            DicBean icon = icons.get(position);
            Glide.with(getContext()).load(icon.getData()).into(holder.icon);
            // The listener captures the bind-time position, which stays valid because the list is
            // only replaced as a whole followed by a full refresh.
            holder.itemView.setOnClickListener(new IconClickListener(this, position));
            if(selectedPositions.get(position)) {
                holder.selectedMark.setVisibility(View.VISIBLE);
            } else {
                holder.selectedMark.setVisibility(View.GONE);
            }
        }

        @Override
        public int getItemCount() {
            return icons.size();
        }

        /**
         * Clears the previous choice before marking the new one, then redraws every row so the old
         * mark disappears; the position is not range-checked.
         */
        public final void select(int position) {
            selectedPositions.clear();
            selectedPositions.put(position, true);
            notifyDataSetChanged();
        }

        class IconViewHolder extends RecyclerView.ViewHolder {

            private ImageView icon;
            private View selectedMark;

            public IconViewHolder(@NonNull View itemView) {
                super(itemView);
                icon = itemView.findViewById(androidx.media.R.id.icon);
                selectedMark = itemView.findViewById(R.id.selected_mark);
            }
        }

        class IconClickListener implements View.OnClickListener {

            private final IconAdapter adapter;
            private final int position;

            public IconClickListener(IconAdapter adapter, int position) {
                this.adapter = adapter;
                this.position = position;
            }

            @Override
            public void onClick(View v) {
                // Tapping the icon that is already selected does nothing, avoiding a full redraw.
                if(adapter.selectedPositions.get(position)) {
                    return;
                }
                adapter.select(position);
            }

        }

    }

    /**
     * Fetches the icon dictionary. A failed call, a non-zero code, missing data or an empty set
     * leaves the current list and selection untouched.
     */
    private void loadIcons() {
        ApiClient.getInstance().createService(WestudyApi.class).getInviteDic("LEARN_ICON_LIST")
                .enqueue(new Callback<InviteDicResponse>() {
                    @Override
                    public void onResponse(Call<InviteDicResponse> call, Response<InviteDicResponse> response) {
                        InviteDicResponse body = response.body();
                        if(body != null && body.getCode() == 0) {
                            InviteDicData data = body.getData();
                            if(data != null) {
                                List<DicBean> dicDataSet = data.getDicDataSet();
                                if(dicDataSet != null && dicDataSet.size() > 0) {
                                    // The list is replaced in place because the adapter reads this
                                    // same icons instance.
                                    icons.clear();
                                    icons.addAll(dicDataSet);
                                    // When editing, the icon whose id equals the entry's iconId
                                    // becomes selected; with no match, the earlier selection of
                                    // position 0 stays.
                                    if(learnContent != null) {
                                        for(int i = 0; i < icons.size(); i++) {
                                            if(learnContent.getIconId() == icons.get(i).getId()) {
                                                iconAdapter.select(i);
                                                break;
                                            }
                                        }
                                    }
                                    // Needed for the case where no match was found, since select
                                    // has not refreshed the grid with the new items then.
                                    iconAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                    }

                    // Failures are ignored; the grid stays empty and a submit then sends a null
                    // icon.
                    @Override
                    public void onFailure(Call<InviteDicResponse> call, Throwable t) {

                    }
                });
    }

    class HideKeyboardClickListener implements View.OnClickListener {

        private final CreateTimeDialog dialog;
        private final View view;

        public HideKeyboardClickListener(CreateTimeDialog dialog,View view) {
            this.dialog = dialog;
            this.view=view;
        }

        @Override
        public void onClick(View v) {
            // Uses the root view's window token, which belongs to the same window as the text
            // field, so the keyboard closes wherever focus is.
            InputMethodManager imm = (InputMethodManager) dialog.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }

    }

    class DismissClickListener implements View.OnClickListener {

        private final CreateTimeDialog dialog;

        public DismissClickListener(CreateTimeDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(View view) {
            dialog.dismiss();
        }
    }

    class FirstModeClickListener implements View.OnClickListener {

        private final CreateTimeDialog dialog;

        public FirstModeClickListener(CreateTimeDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(View view) {
            // Mode 1 hides the slider, but its last position is kept and still read on submit.
            dialog.mode=1;
            dialog.updateTabs();
            dialog.timeProgress.setVisibility(View.GONE);
        }
    }

    class SecondModeClickListener implements View.OnClickListener {

        private final CreateTimeDialog dialog;

        public SecondModeClickListener(CreateTimeDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(View view) {
            dialog.mode=2;
            dialog.updateTabs();
            // Showing the slider again keeps whatever position it had before.
            dialog.timeProgress.setVisibility(View.VISIBLE);
        }
    }

    class SubmitClickListener implements View.OnClickListener {

        private final CreateTimeDialog dialog;

        public SubmitClickListener(CreateTimeDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(View view) {
            // Without a callback the button does nothing, not even the empty-text check.
            if(dialog.callback!=null) {
                String content = dialog.contentEdit.getText().toString();
                // Empty text stops the submit with a long toast on the application context and
                // keeps the dialog open.
                if(TextUtils.isEmpty(content)) {
                    Toast.makeText(MainApplication.getInstance(), "请填写本次学习内容", Toast.LENGTH_LONG).show();
                    return;
                }
                int mode = dialog.mode;
                int time = dialog.timeProgress.getRealTime();

                // Finds the single selected key; if the map were empty, index 0 would be used.
                int selectedIndex = 0;
                for(int i = 0; i < dialog.iconAdapter.selectedPositions.size(); i++) {
                    if(dialog.iconAdapter.selectedPositions.valueAt(i)) {
                        selectedIndex = dialog.iconAdapter.selectedPositions.keyAt(i);
                    }
                }
                // While the icon list has not loaded (or failed to), the timer is sent without an
                // icon.
                String icon = dialog.icons.isEmpty() ? null : dialog.icons.get(selectedIndex).getData();
                dialog.callback.onSubmit(content, mode, time ,icon);
            }
        }
    }

    class ConfirmClickListener implements View.OnClickListener {

        private final CreateTimeDialog dialog;

        public ConfirmClickListener(CreateTimeDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(View view) {
            if(dialog.callback!=null) {
                String content = dialog.contentEdit.getText().toString();
                if(TextUtils.isEmpty(content)) {
                    Toast.makeText(MainApplication.getInstance(), "请填写本次学习内容", Toast.LENGTH_LONG).show();
                    return;
                }
                int mode = dialog.mode;
                int time = dialog.timeProgress.getRealTime();

                int selectedIndex = 0;
                for(int i = 0; i < dialog.iconAdapter.selectedPositions.size(); i++) {
                    if(dialog.iconAdapter.selectedPositions.valueAt(i)) {
                        selectedIndex = dialog.iconAdapter.selectedPositions.keyAt(i);
                    }
                }
                String icon = dialog.icons.isEmpty() ? null : dialog.icons.get(selectedIndex).getData();
                // Same values as the submit button, but routed to onSubmitWithFlag, with the flag
                // set only when an existing entry was passed in.
                dialog.callback.onSubmitWithFlag(content, mode, time ,icon, dialog.learnContent != null);
            }
        }
    }

    /**
     * Must be called before the dialog's view is created for the text, mode, slider and icon to be
     * pre-filled; a later call only affects the flag sent by the start button.
     */
    public void setLearnContent(LearnContentBean learnContent) {
        this.learnContent = learnContent;
    }
}
