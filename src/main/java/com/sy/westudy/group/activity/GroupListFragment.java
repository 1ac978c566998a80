/*
 * Shows one user's groups as a pull-to-refresh list, filtered either to groups the user only
 * joined or to groups the user built, and opens the right group screen when a row is tapped.
 * onCreateView must run before initViews, because it inflates the binding and takes the
 * activity-scoped UserGroupViewModel that initViews reads. initViews wires up the list, then
 * observes the view model's groups LiveData. Each emission refills the shared groupList in place,
 * refreshes GroupAdapter and switches between the list and the empty state through updateView. A
 * row tap calls fetchGroupInfo or fetchDakaGroupDetail, and their asynchronous replies choose
 * between a disbanded notice, the member screen and the guest screen.
 */
package com.sy.westudy.group.activity;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.GroupApi;
import app.api2.ApiClient;
import app.binding.RefreshListBinding;
import app.diary.ui.LazyFragment;
import app.ui.click.UserGroupViewModel;

import com.bumptech.glide.Glide;
import com.sy.westudy.R;
import com.sy.westudy.group.bean.DakaGroupDetailData;
import com.sy.westudy.group.bean.DakaGroupDetailResponse;
import com.sy.westudy.group.bean.GroupInfo;
import com.sy.westudy.group.bean.GroupInfoResponse;
import com.sy.westudy.user.bean.UserGroupBean;
import com.sy.westudy.utils.SharedPreUtil;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class GroupListFragment extends LazyFragment {

   /**
    * This is the same list object the adapter holds. initViews replaces it once, before the
    * adapter is built; after that, updates only clear and refill it, so the adapter keeps seeing
    * current data.
    */
   @NotNull
   public List<UserGroupBean> groupList = new ArrayList<>();
   /**
    * Entry point for creating instances that carry the view type in their arguments.
    */
   @NotNull
   public static final GroupListFragment.Factory Companion = new GroupListFragment.Factory((DefaultConstructorMarker)null);
   /**
    * Selects the filter in the groups observer and the empty-state wording in updateView. It is 0
    * when the fragment has no arguments.
    */
   public int viewType;
   /**
    * Set in onCreateView and scoped to the host activity, so fragments of the same activity share
    * one instance and its groups LiveData.
    */
   public UserGroupViewModel viewModel;
   /**
    * Stored uid, or 0 when none is saved; both group lookups receive it as a string.
    */
   public long userId;
   public GroupListFragment.GroupAdapter adapter;
   /**
    * Null until onCreateView runs; getBinding throws while it is null.
    */
   @Nullable
   public RefreshListBinding binding;

   /**
    * Pull-to-refresh handler. It runs the view model's refresh action if one is set and closes the
    * refresh indicator after 100 ms, whether or not new data has arrived; it never touches
    * groupList itself.
    */
   public static final void onRefresh$lambda(GroupListFragment fragment, RefreshLayout it) {
      Intrinsics.checkNotNullParameter(fragment, "this$0");
      Intrinsics.checkNotNullParameter(it, "it");
      UserGroupViewModel groupListViewModel = fragment.viewModel;
      // Throws if onCreateView has not yet stored the view model.
      if (groupListViewModel == null) {
         Intrinsics.throwUninitializedPropertyAccessException("viewModel");
         groupListViewModel = null;
      }

      Function0<Unit> refreshAction = groupListViewModel.getRefreshAction();
      // With no refresh action set, the gesture only closes the indicator.
      if (refreshAction != null) {
         refreshAction.invoke();
      }

      fragment.getBinding().swipeRefreshLayout.finishRefresh(100);
   }

   public static final void openCreateGroup$lambda(GroupListFragment fragment, View view) {
      Intrinsics.checkNotNullParameter(fragment, "this$0");
      fragment.startActivity(new Intent(fragment.requireActivity(), CreateGroupActivity.class));
   }

   /**
    * This button and the header click both open AllGroupsActivity.
    */
   public static final void openDiscoverGroups$lambda(GroupListFragment fragment, View view) {
      Intrinsics.checkNotNullParameter(fragment, "this$0");
      fragment.startActivity(new Intent(fragment.requireActivity(), AllGroupsActivity.class));
   }

   public static final void openAllGroups$lambda(GroupListFragment fragment, View view) {
      Intrinsics.checkNotNullParameter(fragment, "this$0");
      fragment.startActivity(new Intent(fragment.requireActivity(), AllGroupsActivity.class));
   }

   @Override
   public int getLayoutId() {
      return 0;
   }

   /**
    * Chooses between the list and the empty state by looking only at groupList, so call it after
    * groupList has been refilled. When the list is empty, the list and header are hidden and a
    * message with one action button is shown: view type 1 offers creating a group, and any other
    * value offers browsing groups. When it is not empty, the visibility is reversed, and the
    * button text and listener stay as last set.
    */
   public final void updateView() {
      if (this.groupList.isEmpty()) {
         this.getBinding().swipeRefreshLayout.setVisibility(View.GONE);
         this.getBinding().subscriptionRemarksLayout.setVisibility(View.VISIBLE);
         this.getBinding().headerLayout.setVisibility(View.GONE);
         if (this.viewType == 1) {
            this.getBinding().subscriptionMessage.setText("还没有创建群");
            this.getBinding().subscriptionMessageExtra.setText("建一个自己的群，约上好友一起学习打卡");
            this.getBinding().subscriptionRemarks.setText("创建群");
            this.getBinding().subscriptionRemarks.setOnClickListener(view -> openCreateGroup$lambda(this, view));
         } else {
            this.getBinding().subscriptionMessage.setText("还没有加入任何群");
            this.getBinding().subscriptionMessageExtra.setText("去发现群逛逛，找个合拍的学习搭子");
            this.getBinding().subscriptionRemarks.setText("去发现群");
            this.getBinding().subscriptionRemarks.setOnClickListener(view -> openDiscoverGroups$lambda(this, view));
         }
      } else {
         this.getBinding().subscriptionRemarksLayout.setVisibility(View.GONE);
         this.getBinding().swipeRefreshLayout.setVisibility(View.VISIBLE);
         this.getBinding().headerLayout.setVisibility(View.VISIBLE);
      }

   }

   @Override
   @SuppressLint({"NewApi"})
   public void initViews(@Nullable View view) {
      Bundle arguments = this.getArguments();
      // With no arguments the type falls back to 0. With arguments that lack the key, it keeps the
      // current field value, which is 0 for a fresh fragment.
      this.viewType = arguments != null ? arguments.getInt("groupViewType", this.viewType) : 0;
      this.userId = SharedPreUtil.getInstance().getPrefs().getLong("pOCXx_uid", 0L);
      // A fresh list handed to the adapter; the observer below must keep mutating this exact
      // object.
      ArrayList<UserGroupBean> groupList = new ArrayList<>();
      this.groupList = groupList;
      this.adapter = new GroupListFragment.GroupAdapter(this, groupList);
      // 1 means vertical orientation, not reversed.
      LinearLayoutManager layoutManager = new LinearLayoutManager(this.requireActivity(), 1, false);
      this.getBinding().swipeRefreshLayout.setOnRefreshListener(layout -> onRefresh$lambda(this, layout));
      // Marks the list as having no further pages, so data is loaded only through pull-to-refresh.
      this.getBinding().swipeRefreshLayout.finishLoadMoreWithNoMoreData();
      this.getBinding().subscriptionsView.setLayoutManager(layoutManager);
      RecyclerView listView = this.getBinding().subscriptionsView;
      GroupListFragment.GroupAdapter groupAdapter = this.adapter;
      if (groupAdapter == null) {
         Intrinsics.throwUninitializedPropertyAccessException("adapter");
         groupAdapter = null;
      }

      listView.setAdapter(groupAdapter);
      UserGroupViewModel groupListViewModel = this.viewModel;
      if (groupListViewModel == null) {
         Intrinsics.throwUninitializedPropertyAccessException("viewModel");
         groupListViewModel = null;
      }

      // Observed with the view lifecycle, so the observer is removed when the view is destroyed
      // and a re-created view registers a fresh one. If the LiveData already holds a value, it is
      // delivered once the view is started.
      LiveData groupsLiveData = groupListViewModel.getGroupsLiveData();
      LifecycleOwner lifecycleOwner = this.getViewLifecycleOwner();
      // Kotlin Function1 adapter: the generic invoke casts its argument to List and returns Unit,
      // while the typed invoke does the work.
      final class GroupsObserver extends Lambda implements Function1 {
         GroupsObserver() {
            super(1);
         }

         @Override
         public Object invoke(Object groups) {
            this.invoke((List) groups);
            return Unit.INSTANCE;
         }

         /**
          * Clears groupList and then refills it in place. Example: items whose isBuilder values
          * are [0, 1, null] give [0] for view type 0 and [1, null] for view type 1, because a null
          * isBuilder counts as built. Any other view type matches no case and keeps the whole
          * list.
          */
         public final void invoke(List<UserGroupBean> list) {
            GroupListFragment.this.groupList.clear();
            // view type 0 keeps the groups the user only joined, 1 keeps the groups the user built
            switch (GroupListFragment.this.viewType) {
            case 0: {
               // The emitted list must be non-null here; a null emission throws.
               Intrinsics.checkNotNullExpressionValue(list, "list");
               ArrayList<UserGroupBean> filtered = new ArrayList<>();
               Iterator<UserGroupBean> iterator = list.iterator();

               while (iterator.hasNext()) {
                  UserGroupBean it = iterator.next();
                  Integer isBuilder = it.getIsBuilder();
                  if (isBuilder != null && isBuilder == 0) {
                     filtered.add(it);
                  }
               }

               list = filtered;
               break;
            }
            case 1: {
               Intrinsics.checkNotNullExpressionValue(list, "list");
               ArrayList<UserGroupBean> filtered = new ArrayList<>();
               Iterator<UserGroupBean> iterator = list.iterator();

               while (iterator.hasNext()) {
                  UserGroupBean it = iterator.next();
                  Integer isBuilder = it.getIsBuilder();
                  if (isBuilder == null || isBuilder != 0) {
                     filtered.add(it);
                  }
               }

               list = filtered;
               break;
            }
            }

            Intrinsics.checkNotNullExpressionValue(list, "filteredList");
            // Calling addAll after clear keeps the adapter's reference valid; notifyDataSetChanged
            // then rebinds every row.
            GroupListFragment.this.groupList.addAll(list);
            GroupListFragment.GroupAdapter listAdapter = GroupListFragment.this.adapter;
            if (listAdapter == null) {
               Intrinsics.throwUninitializedPropertyAccessException("adapter");
               listAdapter = null;
            }

            listAdapter.notifyDataSetChanged();
            GroupListFragment.this.updateView();
         }
      }
      // FunctionObserver wraps the lambda as an androidx Observer.
      groupsLiveData.observe(lifecycleOwner, new FunctionObserver(new GroupsObserver()));
      // The header is visible only when the list is non-empty, and it opens the full groups
      // screen.
      this.getBinding().headerLayout.setOnClickListener(clicked -> openAllGroups$lambda(this, clicked));
      // Shows the empty state right away, because groupList stays empty until the first emission.
      this.updateView();
   }

   @Override
   public void loadData() {
   }

   @Override
   @NotNull
   public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
      Intrinsics.checkNotNullParameter(inflater, "inflater");
      // Inflated without attaching; the fragment manager attaches the returned root.
      this.binding = RefreshListBinding.inflate(inflater, container, false);
      FragmentActivity activity = this.requireActivity();
      Intrinsics.checkNotNullExpressionValue(activity, "requireActivity()");
      // Activity scope gives the same view model instance to all of this activity's fragments;
      // initViews relies on this field being set here first.
      this.viewModel = new ViewModelProvider(activity).get(UserGroupViewModel.class);
      ConstraintLayout root = this.getBinding().getRoot();
      Intrinsics.checkNotNullExpressionValue(root, "bind.root");
      return root;
   }

   @Override
   public void releaseResources() {
   }

   /**
    * Throws while binding is null, which means before onCreateView has run.
    */
   public final RefreshListBinding getBinding() {
      RefreshListBinding currentBinding = this.binding;
      Intrinsics.checkNotNull(currentBinding);
      return currentBinding;
   }

   /**
    * Looks up a discussion group for the tapped row and routes on its state. The call runs
    * asynchronously, so this method returns at once. A success reply with isUsed 0 shows a
    * disbanded notice; isUsed 1 opens the member screen for members and the guest screen for
    * others; any other isUsed does nothing. A null body, a non-zero code or missing data shows the
    * failure toast.
    */
   public final void fetchGroupInfo(String groupId, String userId) {
      ApiClient.getInstance().createService(GroupApi.class).getGroupInfo(groupId, userId).enqueue(new Callback<GroupInfoResponse>() {
         @Override
         public void onFailure(@NotNull Call<GroupInfoResponse> call, @NotNull Throwable t) {
            Intrinsics.checkNotNullParameter(call, "call");
            Intrinsics.checkNotNullParameter(t, "t");
            // The fragment may be detached by the time the reply arrives; in that case no toast is
            // shown.
            FragmentActivity activity = GroupListFragment.this.getActivity();
            if (activity != null) {
               Toast.makeText(activity, "获取群信息失败", Toast.LENGTH_LONG).show();
            }
         }

         @Override
         public void onResponse(@NotNull Call<GroupInfoResponse> call, @NotNull Response<GroupInfoResponse> response) {
            Intrinsics.checkNotNullParameter(call, "call");
            Intrinsics.checkNotNullParameter(response, "response");
            GroupInfoResponse body = response.body();
            FragmentActivity activity = GroupListFragment.this.getActivity();
            // All UI is skipped while detached.
            if (activity != null) {
               if (body != null) {
                  Integer code = body.getCode();
                  if (code != null && code == 0) {
                     GroupInfo data = body.getData();
                     if (data != null) {
                        Integer isUsed = data.getIsUsed();
                        if (isUsed != null && isUsed == 0) {
                           Toast.makeText(activity, "该群已被解散！", Toast.LENGTH_LONG).show();
                        } else if (data.getIsUsed() != null && data.getIsUsed() == 1) {
                           // isMember chooses between the member and guest screens; both receive
                           // only the groupId extra.
                           if (data.isMember()) {
                              Intent intent = new Intent(activity, GroupMemActivityKt.class);
                              intent.putExtra("groupId", groupId);
                              GroupListFragment.this.startActivity(intent);
                           } else {
                              Intent intent = new Intent(activity, DiscussGroupGuestActivity.class);
                              intent.putExtra("groupId", groupId);
                              GroupListFragment.this.startActivity(intent);
                           }
                        }

                        // Once data is present, no failure toast follows, whatever isUsed held.
                        return;
                     }
                  }
               }

               Toast.makeText(activity, "获取群信息失败", Toast.LENGTH_LONG).show();
            }
         }
      });
   }

   /**
    * Routes check-in groups the same way as fetchGroupInfo, but reads the group from groupInfoVO
    * inside the detail and adds isDaka true for members. Unlike fetchGroupInfo, a success code
    * with a missing detail or groupInfoVO ends silently; only a null body or a non-zero code
    * reaches the failure toast.
    */
   public final void fetchDakaGroupDetail(String groupId, String userId) {
      ApiClient.getInstance().createService(GroupApi.class).getClockGroupInfo(groupId, userId).enqueue(new Callback<DakaGroupDetailResponse>() {
         @Override
         public void onFailure(@NotNull Call<DakaGroupDetailResponse> call, @NotNull Throwable t) {
            Intrinsics.checkNotNullParameter(call, "call");
            Intrinsics.checkNotNullParameter(t, "t");
            FragmentActivity activity = GroupListFragment.this.getActivity();
            if (activity != null) {
               Toast.makeText(activity, "获取群组资料失败", Toast.LENGTH_LONG).show();
            }
         }

         @Override
         public void onResponse(@NotNull Call<DakaGroupDetailResponse> call, @NotNull Response<DakaGroupDetailResponse> response) {
            Intrinsics.checkNotNullParameter(call, "call");
            Intrinsics.checkNotNullParameter(response, "response");
            DakaGroupDetailResponse body = response.body();
            // Returning when detached keeps the requireActivity calls below from throwing.
            if (GroupListFragment.this.getActivity() == null) {
               return;
            }
            if (body != null) {
               Integer code = body.getCode();
               if (code != null && code == 0) {
                  DakaGroupDetailData detail = body.getData();
                  if (detail != null) {
                     GroupInfo data = detail.getGroupInfoVO();
                     if (data != null) {
                        Integer isUsed = data.getIsUsed();
                        if (isUsed != null && isUsed == 0) {
                           Toast.makeText(GroupListFragment.this.requireActivity(), "该群已被解散！", Toast.LENGTH_LONG).show();
                        } else if (data.getIsUsed() != null && data.getIsUsed() == 1) {
                           if (data.isMember()) {
                              Intent intent = new Intent(GroupListFragment.this.requireActivity(), GroupMemActivityKt.class);
                              // Tells the shared member screen that this is a check-in group.
                              intent.putExtra("isDaka", true);
                              intent.putExtra("groupId", groupId);
                              GroupListFragment.this.startActivity(intent);
                           } else {
                              Intent intent = new Intent(GroupListFragment.this.requireActivity(), DakaGroupGuestActivity.class);
                              intent.putExtra("groupId", groupId);
                              GroupListFragment.this.startActivity(intent);
                           }
                        }

                        return;
                     }
                  }

                  // A success code without detail or group info ends here with no toast.
                  return;
               }
            }

            Toast.makeText(GroupListFragment.this.requireActivity(), "获取群组资料失败", Toast.LENGTH_LONG).show();
         }
      });
   }

   /**
    * Builds fragments; its argument key must match the one initViews reads.
    */
   public static final class Factory {
      public Factory() {
      }

      @NotNull
      public final GroupListFragment newInstance(int viewType) {
         GroupListFragment fragment = new GroupListFragment();
         Bundle args = new Bundle();
         args.putInt("groupViewType", viewType);
         fragment.setArguments(args);
         return fragment;
      }

      /**
       * Extra constructor used for the Companion field.
       */
      public Factory(DefaultConstructorMarker marker) {
         this();
      }
   }

   /**
    * Renders rows from the list it was given and reads that list on every bind, so the fragment
    * must mutate the list rather than replace it.
    */
   public static final class GroupAdapter extends RecyclerView.Adapter<GroupListFragment.GroupAdapter.GroupViewHolder> {
      @NotNull
      public final GroupListFragment fragment;
      @NotNull
      public final List<UserGroupBean> groups;

      public GroupAdapter(@NotNull GroupListFragment fragment, @NotNull List<UserGroupBean> groups) {
         super();
         Intrinsics.checkNotNullParameter(fragment, "context");
         Intrinsics.checkNotNullParameter(groups, "data");
         this.fragment = fragment;
         this.groups = groups;
      }

      // type 1 opens a discussion group, type 2 a check-in group
      public static final void onItemClick$lambda(UserGroupBean groupBean, GroupListFragment.GroupAdapter adapter, View view) {
         // Clicks on types other than 1 or 2 are ignored. A null groupId throws at the check
         // below, and userId is read from the fragment at click time.
         Intrinsics.checkNotNullParameter(groupBean, "$groupBean");
         Intrinsics.checkNotNullParameter(adapter, "this$0");
         Integer type = groupBean.getType();
         if (type != null && type == 1) {
            GroupListFragment fragment = adapter.fragment;
            String groupId = groupBean.getGroupId();
            Intrinsics.checkNotNullExpressionValue(groupId, "groupBean.groupId");
            // userId is sent as its decimal text; for example, 0 becomes "0".
            fragment.fetchGroupInfo(groupId, String.valueOf(adapter.fragment.userId));
         } else {
            type = groupBean.getType();
            if (type != null && type == 2) {
               GroupListFragment fragment = adapter.fragment;
               String groupId = groupBean.getGroupId();
               Intrinsics.checkNotNullExpressionValue(groupId, "groupBean.groupId");
               fragment.fetchDakaGroupDetail(groupId, String.valueOf(adapter.fragment.userId));
            }
         }

      }

      @Override
      @NotNull
      public GroupListFragment.GroupAdapter.GroupViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
         Intrinsics.checkNotNullParameter(parent, "parent");
         View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_joined_group, parent, false);
         Intrinsics.checkNotNullExpressionValue(itemView, "itemView");
         return new GroupListFragment.GroupAdapter.GroupViewHolder(itemView);
      }

      @Override
      @SuppressLint({"SetTextI18n"})
      public void onBindViewHolder(@NotNull GroupListFragment.GroupAdapter.GroupViewHolder holder, int position) {
         Intrinsics.checkNotNullParameter(holder, "holder");
         UserGroupBean groupBean = this.groups.get(position);
         Glide.with(this.fragment).load(groupBean.getAvatarFile()).into(holder.getBgImage());
         holder.getTitleView().setText(groupBean.getGroupName());
         holder.getContentView().setText(groupBean.getGroupDesc());
         holder.getMemCountView().setText(groupBean.getGroupUserCount().intValue() + "人参与");
         if (groupBean.getGroupDesc() == null || Intrinsics.areEqual(groupBean.getGroupDesc(), "")) {
            holder.getContentView().setText("暂无公告");
         }

         Integer type = groupBean.getType();
         if (type != null && type == 1) {
            holder.getFlagView().setText("普通群");
            holder.getFlagView().setBackgroundResource(R.drawable.group_badge_normal_bg);
         } else {
            type = groupBean.getType();
            if (type != null && type == 2) {
               holder.getFlagView().setText("打卡群");
               holder.getFlagView().setBackgroundResource(R.drawable.group_badge_daka_bg);
            }
         }

         // Captures this row's bean, so a recycled holder gets a listener for its new item on each
         // bind.
         holder.itemView.getRootView().setOnClickListener(view -> onItemClick$lambda(groupBean, this, view));
      }

      @Override
      public int getItemCount() {
         return this.groups.size();
      }

      /**
       * Finds the five row views once, when the holder is created, so binding needs no lookups.
       */
      public static final class GroupViewHolder extends RecyclerView.ViewHolder {
         @NotNull
         public final ImageView bgImage;
         @NotNull
         public final TextView titleView;
         @NotNull
         public final TextView contentView;
         @NotNull
         public final TextView flagView;
         @NotNull
         public final TextView memCountView;

         public GroupViewHolder(@NotNull View itemView) {
            super(itemView);
            Intrinsics.checkNotNullParameter(itemView, "itemView");
            // Each lookup is checked for non-null and then cast; a layout that lacks the id throws
            // here.
            View found = itemView.findViewById(R.id.groupBg);
            Intrinsics.checkNotNullExpressionValue(found, "itemView.findViewById(R.id.groupBg)");
            this.bgImage = (ImageView)found;
            found = itemView.findViewById(androidx.media.R.id.title);
            Intrinsics.checkNotNullExpressionValue(found, "itemView.findViewById(R.id.title)");
            this.titleView = (TextView)found;
            found = itemView.findViewById(com.bun.miitmdid.R.id.content);
            Intrinsics.checkNotNullExpressionValue(found, "itemView.findViewById(R.id.content)");
            this.contentView = (TextView)found;
            found = itemView.findViewById(R.id.groupFlag);
            Intrinsics.checkNotNullExpressionValue(found, "itemView.findViewById(R.id.groupFlag)");
            this.flagView = (TextView)found;
            found = itemView.findViewById(R.id.memCount);
            Intrinsics.checkNotNullExpressionValue(found, "itemView.findViewById(R.id.memCount)");
            this.memCountView = (TextView)found;
         }

         @NotNull
         public final ImageView getBgImage() {
            return this.bgImage;
         }

         @NotNull
         public final TextView getTitleView() {
            return this.titleView;
         }

         @NotNull
         public final TextView getContentView() {
            return this.contentView;
         }

         @NotNull
         public final TextView getFlagView() {
            return this.flagView;
         }

         @NotNull
         public final TextView getMemCountView() {
            return this.memCountView;
         }
      }
   }
}
