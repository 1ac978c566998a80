/*
 * Shows one group's join applications in a list and lets the user approve or reject pending ones.
 * The fragment reads a group id and a viewType from its arguments. It sets up a RecyclerView whose
 * ApplyAdapter shares the fragment's applyList, then registers a loader on an activity-scoped
 * GroupJoinApplyViewModel and starts it. Each load replaces applyList in place, and
 * updateEmptyState switches between the list and the empty view. Approve and reject clicks call
 * WsHttpApi; on success they fire both refresh actions on the shared ViewModel and drop the row
 * locally. initViews and loadApplyList use binding and viewModel, which only onCreateView assigns,
 * so onCreateView must run first.
 */
package com.sy.westudy.group.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api2.WsHttpApi;
import app.diary.ui.LazyFragment;
import com.sy.westudy.databinding.FragmentGroupJoinApplyBinding;
import com.kongzue.dialogx.dialogs.WaitDialog;

import com.bumptech.glide.Glide;
import com.sy.westudy.R;
import com.sy.westudy.group.bean.GroupJoinApplyData;
import com.sy.westudy.user.activity.PersonalInfoActivityKotlin;
import com.sy.westudy.utils.SharedPreUtil;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class GroupJoinApplyFragment extends LazyFragment {
    /**
     * Holds the newInstance factory, which writes the arguments that initViews later reads back.
     */
    @NotNull
    public static final Companion Companion = new Companion();

    /**
     * Stays null until onCreateView inflates it; getBinding returns it unchecked, so view access
     * before that point throws a NullPointerException.
     */
    @Nullable
    public FragmentGroupJoinApplyBinding binding;
    @NotNull
    public String groupId = "";

    /**
     * The adapter is given this exact list object, so the clear and addAll in loadApplyList and
     * the remove in ApplyAdapter all change one list; reassigning the field would leave the
     * adapter showing the old list.
     */
    @NotNull
    public List<GroupJoinApplyData> applyList = new ArrayList<>();

    /**
     * Read from shared preferences in initViews, with 0 when no value is stored, and passed to the
     * adapter as groupUid.
     */
    public long userId;
    public ApplyAdapter adapter;
    public GroupJoinApplyViewModel viewModel; // Shared ViewModel

    /**
     * 0 selects the pending-apply loader in loadApplyList; the adapter treats 1 as the read-only
     * mode.
     */
    public int viewType;

    @Override
    public int getLayoutId() {
        // Returns 0 because the view comes from the binding inflated in onCreateView, not from a
        // layout id.
        return 0;
    }

    @Override
    public void initViews(@Nullable View view) {

        Bundle bundle = getArguments();
        // Bundle.getString returns null when the key is absent, so the next line falls back to an
        // empty id.
        groupId = bundle == null ? "" : bundle.getString("groupId");
        if (groupId == null) groupId = "";


        // Without arguments, or without a viewType key (getInt then defaults to 0), the fragment
        // shows pending applies.
        Bundle bundle2 = this.getArguments();
        if (bundle2 != null) {
            viewType = bundle2.getInt("viewType");
        } else {
            viewType = 0;
        }
        // A missing value gives 0L, which the adapter receives as its groupUid.
        userId = SharedPreUtil.getInstance().getPrefs().getLong("pOCXx_uid", 0L);

        // Set up RecyclerView
        getBinding().recyclerView.setNestedScrollingEnabled(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        getBinding().recyclerView.setLayoutManager(layoutManager);

        // Initialize the Adapter with the list
        setAdapter(new ApplyAdapter(requireContext(), this, viewType, userId, applyList));
        getBinding().recyclerView.setAdapter(getAdapter());

        // Load the initial data
        loadApplyList();
    }

    @Override
    public void loadData() {

    }

    @Override

    public void releaseResources() {

    }


    @NotNull
    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentGroupJoinApplyBinding.inflate(inflater, container, false);
        // Scoping to requireActivity gives every GroupJoinApplyFragment in the same activity one
        // ViewModel instance, so a refresh fired from one list also reaches the other list's
        // loader.
        viewModel = new ViewModelProvider(requireActivity()).get(GroupJoinApplyViewModel.class); // Shared ViewModel
        return getBinding().getRoot();
    }


    @NotNull
    public final ApplyAdapter getAdapter() {
        return this.adapter;
    }

    public final FragmentGroupJoinApplyBinding getBinding() {
        return binding;
    }

    @SuppressLint("NotifyDataSetChanged")
    public final void updateEmptyState() {
        if (applyList.size() == 0) {
            getBinding().recyclerView.setVisibility(View.GONE);
            getBinding().emptyView.setVisibility(View.VISIBLE);
        } else {
            getBinding().recyclerView.setVisibility(View.VISIBLE);
            getBinding().emptyView.setVisibility(View.GONE);
        }
        getAdapter().notifyDataSetChanged();
    }

    public final void setAdapter(@NotNull ApplyAdapter applyAdapter) {
        adapter = applyAdapter;
    }


    /**
     * Loads the apply list through the shared ViewModel.
     */
    public final void loadApplyList() {
        // The dialog stays up until the callback dismisses it; the back-press listener always
        // answers false through neverCancel.
        WaitDialog.show("\u8bf7\u7a0d\u5019...")
                .setOnBackPressedListener((loadingDialog) -> neverCancel(loadingDialog));

        // One callback serves both branches. onError only dismisses the dialog, so the rows from
        // the previous load stay on screen.
        WsHttpApi.Callback<List<? extends GroupJoinApplyData>> callback = new WsHttpApi.Callback<List<? extends GroupJoinApplyData>>() {
            @Override
            public void onSuccess(@NotNull List<? extends GroupJoinApplyData> list) {
                WaitDialog.dismiss();
                // An empty response clears the current rows and shows the empty view.
                if (!list.isEmpty()) {
                    Log.d("TAG", "initViewsAndEvents: list:" + list);
                }
                // Clearing and refilling the same list keeps the adapter's reference valid; for
                // example, 3 old rows and a 2-item response leave exactly 2 rows.
                applyList.clear();
                applyList.addAll(list);
                updateEmptyState();
            }

            @Override
            public void onError(@NotNull Throwable th) {
                WaitDialog.dismiss();
            }
        };
        // The loader is registered on the shared ViewModel first and then started through the
        // refresh action. Later refresh calls, such as those after an approve or reject, re-run
        // this same request. viewType 0 loads the pending applies; any other value loads the approved
        // applies.
        if (viewType == 0) {
            viewModel.runAllApplyLoader(() -> {
                WsHttpApi.INSTANCE.getPendingJoinRequests(groupId, callback);
                return Unit.INSTANCE;
            });
            viewModel.getRefreshAllAction().invoke();
        } else {
            viewModel.runGroupApplyLoader(() -> {
                WsHttpApi.INSTANCE.getApprovedJoinRequests(groupId, callback);
                return Unit.INSTANCE;
            });
            viewModel.getRefreshGroupAction().invoke();
        }

    }

    /**
     * Always returns false, whatever dialog it is given.
     */
    public static final boolean neverCancel(WaitDialog loadingDialog) {
        return false;
    }

    public static final class Companion {
        public Companion() {
        }

        @NotNull
        public final GroupJoinApplyFragment newInstance(@NotNull String groupId, int viewType) {
            GroupJoinApplyFragment fragment = new GroupJoinApplyFragment();
            Bundle data = new Bundle();
            data.putString("groupId", groupId);
            data.putInt("viewType", viewType);
            fragment.setArguments(data);
            return fragment;
        }
    }


    /**
     * ApplyAdapter 适配器
     */
    public static final class ApplyAdapter extends RecyclerView.Adapter<ApplyAdapter.ApplyViewHolder> {

        @NotNull
        public final Context context;

        @NotNull
        public final GroupJoinApplyFragment fragment;
        public final int viewType;

        public final long groupUid; // Current user's ID

        @NotNull
        public final List<GroupJoinApplyData> data;

        /**
         * Keeps the caller's list rather than a copy, so removals here also change the fragment's
         * applyList.
         */
        public ApplyAdapter(@NotNull Context context, @NotNull GroupJoinApplyFragment fm, int viewType, long groupUid, @NotNull List<GroupJoinApplyData> data) {
            this.context = context;
            this.fragment = fm;
            this.viewType = viewType;
            this.groupUid = groupUid;
            this.data = data;
        }

        @NotNull
        public final GroupJoinApplyFragment getFragment() {
            return this.fragment;
        }

        @NotNull
        public final Context getContext() {
            return this.context;
        }

        @NotNull
        public final List<GroupJoinApplyData> getData() {
            return this.data;
        }

        @Override // androidx.recyclerview.widget.RecyclerView.Adapter
        public int getItemCount() {
            return this.data.size();
        }

        @Override // androidx.recyclerview.widget.RecyclerView.Adapter
        @SuppressLint("SetTextI18n")
        public void onBindViewHolder(@NotNull ApplyViewHolder holder, int position) {
            GroupJoinApplyData applyData = data.get(position);
            // Serialises the row with a new Gson instance on every bind, only for logging.
            Log.d("TAG", "onBindViewHolder: " + new Gson().toJson(applyData));
            Glide.with(context)
                    .load(applyData.getAvatarUrl())
                    .into(holder.getAvatarView());
            holder.getNameView().setText(applyData.getName());
            holder.getApplyReasonView().setText(applyData.getApplyReason());
            holder.getTagTextView().setText(applyData.getStatusDesc());
            // A tap on the row opens the applicant's profile through openPersonalInfo.
            holder.itemView.setOnClickListener(view -> openPersonalInfo(ApplyAdapter.this, applyData, view));
            // In mode 1 the approve button is hidden and the reject button shows the status text
            // instead of acting. Both handlers set here have empty bodies.
            if (viewType == 1) {
                holder.getStatusButton().setOnClickListener(ApplyAdapter::onTaskStatusClick);
                holder.getRejectButton().setOnClickListener(ApplyAdapter::onTaskRejectedClick);
                holder.getStatusButton().setVisibility(View.GONE);
                holder.getRejectButton().setText(applyData.getStatusDesc());
            } else {
                // In every other mode the two buttons send approve and reject requests for the row
                // bound at this position.
                holder.getStatusButton().setOnClickListener(view -> onApproveClick(applyData, ApplyAdapter.this, position, view));
                holder.getRejectButton().setOnClickListener(view -> onRejectClick(applyData, ApplyAdapter.this, position, view));
            }

        }

        // onCreateViewHolder
        @NotNull
        @Override
        public ApplyViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
            // Inflating with attachToRoot false leaves adding the row to the RecyclerView.
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_group_apply, parent, false);
            return new ApplyViewHolder(itemView);
        }

        public static final void onTaskStatusClick(View view) {
        }

        public static final void onTaskRejectedClick(View view) {
        }

        public static final void openPersonalInfo(ApplyAdapter this$0, GroupJoinApplyData $applyData, View it) {
            // Long.parseLong throws NumberFormatException when the user id string is null or not a
            // decimal number, so such a row crashes on tap instead of opening the profile.
            Intent intent = new Intent(this$0.context, PersonalInfoActivityKotlin.class);
            String userId = $applyData.getUserId();
            intent.putExtra("userId", Long.parseLong(userId));
            this$0.context.startActivity(intent);
        }

        public static final void onApproveClick(GroupJoinApplyData $applyData, ApplyAdapter applyAdapter, int i, View it) {
            // Only onSuccess is overridden here, so a failed request leaves the row in place and
            // shows no toast.
            WsHttpApi.INSTANCE.approveJoinRequest($applyData.getId().intValue(), new WsHttpApi.Callback<GroupJoinApplyData>() {
                @Override
                public void onSuccess(@NotNull GroupJoinApplyData groupJoinApplyData) {
                    // After a successful approve, both refresh actions run so that every list
                    // sharing the ViewModel reloads. The approved row is then removed
                    // locally.
                    applyAdapter.getFragment().viewModel.getRefreshAllAction().invoke();
                    applyAdapter.getFragment().viewModel.getRefreshGroupAction().invoke();
                    // List.remove(Object) drops the first row equal to this item. When a refresh's
                    // response later arrives, loadApplyList's callback replaces the rows again.
                    applyAdapter.data.remove($applyData);
                    applyAdapter.notifyDataSetChanged();
                    Toast.makeText(applyAdapter.getContext(), "\u5df2\u540c\u610f\u7533\u8bf7", Toast.LENGTH_SHORT).show();
                }
            });
        }

        public static final void onRejectClick(GroupJoinApplyData $applyData, ApplyAdapter applyAdapter, int i, View it) {
            // Mirrors onApproveClick, using the reject endpoint and a different toast text.
            WsHttpApi.INSTANCE.rejectJoinRequest($applyData.getId().intValue(), new WsHttpApi.Callback<GroupJoinApplyData>() {
                @Override
                public void onSuccess(@NotNull GroupJoinApplyData groupJoinApplyData) {
                    applyAdapter.getFragment().viewModel.getRefreshAllAction().invoke();
                    applyAdapter.getFragment().viewModel.getRefreshGroupAction().invoke();
                    applyAdapter.data.remove($applyData);
                    applyAdapter.notifyDataSetChanged();
                    Toast.makeText(applyAdapter.getContext(), "\u5df2\u62d2\u7edd\u7533\u8bf7", Toast.LENGTH_SHORT).show();
                }
            });
        }

        /**
         * ApplyViewHolder 视图持有者
         */
        public static final class ApplyViewHolder extends RecyclerView.ViewHolder {

            @NotNull
            public final ImageView avatarView;

            @NotNull
            public final TextView nameView;

            @NotNull
            public final TextView tagTextView;

            @NotNull
            public final TextView statusButton;

            @NotNull
            public final TextView rejectButton;

            @NotNull
            public final TextView applyReasonView;


            /**
             * Looks each child view up once per holder, so later binds reuse them without
             * searching again.
             */
            public ApplyViewHolder(@NotNull View itemView) {
                super(itemView);
                this.avatarView = itemView.findViewById(R.id.icon);
                this.nameView = itemView.findViewById(R.id.title);
                this.tagTextView = itemView.findViewById(R.id.tagText);
                this.statusButton = itemView.findViewById(R.id.btnTaskStatus);
                this.rejectButton = itemView.findViewById(R.id.btnTaskRejected);
                this.applyReasonView = itemView.findViewById(R.id.applyReason);
            }


            @NotNull
            public final TextView getApplyReasonView() {
                return this.applyReasonView;
            }

            @NotNull
            public final TextView getRejectButton() {
                return this.rejectButton;
            }

            @NotNull
            public final TextView getStatusButton() {
                return this.statusButton;
            }

            @NotNull
            public final ImageView getAvatarView() {
                return this.avatarView;
            }

            @NotNull
            public final TextView getTagTextView() {
                return this.tagTextView;
            }

            @NotNull
            public final TextView getNameView() {
                return this.nameView;
            }
        }
    }
}
