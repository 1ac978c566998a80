/*
 * Shows one study-duration leaderboard, picked by a StudyRankType read from the "ViewType"
 * argument. initViews wires the list and the click handlers, then calls loadRank, which shows a
 * loading view and asks WsHttpApi for the matching board. The callback from createRankCallback
 * sends a result to showRankData and a failure to showEmptyState(true), and does neither once the
 * fragment is detached. showRankData fills the current user's row, puts the first three entries on
 * the podium through setupPodium, and puts the rest into rankItems, a list that RankAdapter shares
 * by reference. The empty-state button runs whichever retryAction showEmptyState stored last: a
 * reload after an error, or closing the activity when the board is just empty.
 */
package com.sy.westudy.user.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api2.ActivityChecker;
import app.api2.WsHttpApi;

import app.diary.ui.LazyFragment;

import com.bumptech.glide.Glide;
import com.sy.westudy.R;
import com.sy.westudy.user.bean.LearnDurationRankData;
import com.sy.westudy.user.bean.LearnDurationRankItem;
import com.sy.westudy.user.bean.StudyRankType;
import com.sy.westudy.utils.SharedPreUtil;

import app.binding.LearnDurationRankBinding;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class LearnDurationRankFragment extends LazyFragment {

    /**
     * Holds newInstance, which passes the rank type to a new fragment as an int argument.
     */
    @NotNull
    public static final Companion COMPANION = new Companion(null);
    /**
     * Set in onCreateView and read only through getBinding.
     */
    @Nullable
    public LearnDurationRankBinding binding;
    /**
     * Starts as link_last7days and is replaced in initViews from the arguments. It picks the
     * endpoint in loadRank, the label texts, and whether the adapter shows the link/focus
     * breakdown.
     */
    @NotNull
    public StudyRankType rankType;
    @Nullable
    public RankAdapter rankAdapter;
    /**
     * Current user's id from shared preferences, or 0 when none is stored. It is passed on when
     * the user's own avatar is tapped.
     */
    public long userId;
    /**
     * This same list instance is handed to RankAdapter, so it is cleared and refilled in place and
     * never reassigned, with notifyDataSetChanged after each change. It holds only entries after
     * the first three.
     */
    @NotNull
    public final List<LearnDurationRankItem> rankItems;
    /**
     * Replaced every time showEmptyState runs and null before that, so a tap on the empty-state
     * button before any load finishes does nothing.
     */
    @Nullable
    public Function0<Unit> retryAction;

    public LearnDurationRankFragment() {
        this.rankType = StudyRankType.link_last7days;
        this.rankItems = new ArrayList();
    }

    /**
     * Non-null access to binding; throws if called before onCreateView has inflated it.
     */
    public final LearnDurationRankBinding getBinding() {
        LearnDurationRankBinding learnDurationRankBinding = this.binding;
        Intrinsics.checkNotNull(learnDurationRankBinding);
        return learnDurationRankBinding;
    }

    /**
     * True only for the two total boards. It picks the label in getScopeLabel and turns on the
     * detail line in RankAdapter.
     */
    public final boolean isTotalRank() {
        return this.rankType == StudyRankType.total_last7days
                || this.rankType == StudyRankType.total_today;
    }

    /**
     * True for the three today boards; every 7-day type returns false.
     */
    public final boolean isTodayRank() {
        return this.rankType == StudyRankType.link_today
                || this.rankType == StudyRankType.total_today
                || this.rankType == StudyRankType.friend_today;
    }

    public final String getScopeLabel() {
        if (isTotalRank()) {
            return "学习时长";
        }
        return "连麦时长";
    }

    /**
     * Both branches check isAdded first, so a response that arrives after the fragment left its
     * activity never touches its views.
     */
    public final WsHttpApi.Callback<LearnDurationRankData> createRankCallback() {
        return new WsHttpApi.Callback<LearnDurationRankData>() {
            @Override
            public void onError(@NotNull Throwable t) {
                boolean isAdded = LearnDurationRankFragment.this.isAdded();
                if (!isAdded) {
                    return;
                }
                LearnDurationRankFragment.access$showEmptyState(LearnDurationRankFragment.this, true);
            }

            @Override
            public void onSuccess(@NotNull LearnDurationRankData result) {
                boolean isAdded = LearnDurationRankFragment.this.isAdded();
                if (isAdded) {
                    LearnDurationRankFragment.access$showRankData(LearnDurationRankFragment.this, result);
                }
            }
        };
    }

    /**
     * Hides retry and content and shows the loading view. The loading view stays until
     * showRankData or showEmptyState hides it. A type that matches no case sends no request, so
     * the loading view stays visible.
     */
    public final void loadRank() {
        WsHttpApi.Callback<LearnDurationRankData> rankCallback = createRankCallback();
        getBinding().retryLayout.setVisibility(8);
        getBinding().loadingView.setVisibility(0);
        getBinding().contentLayout.setVisibility(8);
        switch (this.rankType) {
            case link_last7days:
                WsHttpApi.INSTANCE.getAllLiveLearning7Days(rankCallback);
                break;
            case link_today:
                WsHttpApi.INSTANCE.getAllLiveLearning(rankCallback);
                break;
            case total_last7days:
                WsHttpApi.INSTANCE.getAllTotalLearning7Days(rankCallback);
                break;
            case total_today:
                WsHttpApi.INSTANCE.getAllTotalLearning(rankCallback);
                break;
            case friend_last7days:
                WsHttpApi.INSTANCE.getFriendLiveLearning7Days(rankCallback);
                break;
            case friend_today:
                WsHttpApi.INSTANCE.getFriendLiveLearning(rankCallback);
                break;
            default:
                break;
        }
    }

    /**
     * Both modes clear the list and hide the podium. error=true shows network-failure texts with a
     * retry action that calls loadRank again. error=false shows a "no records" message whose
     * action finishes the host activity.
     */
    @SuppressLint({"SetTextI18n"})
    public final void showEmptyState(boolean error) {
        getBinding().loadingView.setVisibility(8);
        getBinding().contentLayout.setVisibility(0);
        getBinding().podium.setVisibility(8);
        getBinding().emptyLayout.setVisibility(0);
        // Without this clear, rows from an earlier successful load would stay under the empty
        // message.
        this.rankItems.clear();
        final RankAdapter rankAdapter = this.rankAdapter;
        if (rankAdapter != null) {
            rankAdapter.notifyDataSetChanged();
        }
        if (error) {
            getBinding().emptyTitle.setText("暂时无法加载榜单");
            getBinding().emptySubtitle.setText("请检查网络后重试");
            getBinding().emptyAction.setText("重试");
            this.retryAction = new Function0<Unit>() {
                @Override
                public Unit invoke() {
                    invoke2();
                    return Unit.INSTANCE;
                }

                public final void invoke2() {
                    LearnDurationRankFragment.access$loadRank(LearnDurationRankFragment.this);
                }
            };
            return;
        }
        // The title is built from period and scope. For example, total_today gives "今天还没有学习时长记录"
        // and link_last7days gives "最近七天还没有连麦时长记录".
        getBinding().emptyTitle.setText((isTodayRank() ? "今天还没有" : "最近七天还没有") + getScopeLabel() + "记录");
        getBinding().emptySubtitle.setText("找个自习室，和道友一起开摄像头学");
        getBinding().emptyAction.setText("去找个自习室 ›");
        this.retryAction = new Function0<Unit>() {
            @Override
            public Unit invoke() {
                invoke2();
                return Unit.INSTANCE;
            }

            public final void invoke2() {
                Activity activity = LearnDurationRankFragment.this.getActivity();
                if (activity != null) {
                    activity.finish();
                }
            }
        };
    }

    /**
     * Fills the user's own row first, then either switches to the empty state or splits the list
     * between the podium and the adapter.
     */
    @SuppressLint({"SetTextI18n"})
    public final void showRankData(LearnDurationRankData data) {
        int index;
        String format;
        String str;
        getBinding().loadingView.setVisibility(8);
        getBinding().contentLayout.setVisibility(0);
        getBinding().myRankLayout.setVisibility(0);
        LearnDurationRankItem myselfLearnInfo = data.getMyselfLearnInfo();
        if (myselfLearnInfo != null) {
            index = myselfLearnInfo.getIndex();
        } else {
            // -1 marks a missing own entry. Any index of 0 or below shows the unranked text
            // instead of a place.
            index = -1;
        }
        TextView textView = getBinding().myRankText;
        if (index > 0) {
            format = "我 · 第 " + index + " 名";
        } else {
            format = "我 · 未上榜";
        }
        textView.setText(format);
        TextView textView2 = getBinding().myDurationText;
        if (isTodayRank()) {
            str = "今天";
        } else {
            str = "最近七天";
        }
        // When there is no own entry, the minutes fall back to 0 and show as "0.0h".
        textView2.setText(str + getScopeLabel() + ' ' + formatHours(myselfLearnInfo != null ? myselfLearnInfo.getLearnMinutes() : 0));
        // The avatar loads only when an own entry exists; otherwise the image view is left as it
        // was.
        if (myselfLearnInfo != null) {
            CircleImageView avatar = getBinding().avatar;
            loadAvatar(avatar, myselfLearnInfo.getUserHead());
        }
        // A null list is treated like an empty one.
        List<LearnDurationRankItem> userLearnRankList = data.getUserLearnRankList();
        if (userLearnRankList == null) {
            userLearnRankList = CollectionsKt.emptyList();
        }
        // An empty list leads to the non-error empty state, whose button closes the activity
        // rather than retrying.
        if (userLearnRankList.isEmpty()) {
            getBinding().podium.setVisibility(8);
            showEmptyState(false);
            return;
        }
        getBinding().emptyLayout.setVisibility(8);
        // setupPodium reads list.get(0); the isEmpty check above ensures that element exists.
        setupPodium(userLearnRankList);
        // Example: with 5 entries, the podium takes entries 0–2 and the adapter gets entries 3 and
        // 4.
        this.rankItems.clear();
        // the first three entries are shown on the podium, the rest in the list
        this.rankItems.addAll(CollectionsKt.drop(userLearnRankList, 3));
        RankAdapter rankAdapter = this.rankAdapter;
        if (rankAdapter != null) {
            rankAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The caller must pass a non-empty list. Missing second or third slots become INVISIBLE (4),
     * not GONE, so the podium keeps its shape. For example, with 2 entries the first and second
     * slots are bound and the third stays invisible.
     */
    public final void setupPodium(List<LearnDurationRankItem> list) {
        getBinding().podium.setVisibility(0);
        int i = 0;
        getBinding().podiumFirst.setVisibility(0);
        CircleImageView circleImageView = getBinding().podiumFirstAvatar;
        TextView textView = getBinding().podiumFirstName;
        TextView textView2 = getBinding().podiumFirstHours;
        bindPodiumEntry(circleImageView, textView, textView2, list.get(0));
        boolean z = list.size() > 1;
        getBinding().podiumSecond.setVisibility(z ? 0 : 4);
        if (list.size() > 1) {
            CircleImageView circleImageView2 = getBinding().podiumSecondAvatar;
            TextView textView3 = getBinding().podiumSecondName;
            TextView textView4 = getBinding().podiumSecondHours;
            bindPodiumEntry(circleImageView2, textView3, textView4, list.get(1));
        }
        // i is still 0 (VISIBLE) here, so with three or more entries the third slot is shown.
        getBinding().podiumThird.setVisibility(list.size() <= 2 ? 4 : i);
        if (list.size() > 2) {
            CircleImageView circleImageView4 = getBinding().podiumThirdAvatar;
            TextView textView5 = getBinding().podiumThirdName;
            TextView textView6 = getBinding().podiumThirdHours;
            bindPodiumEntry(circleImageView4, textView5, textView6, list.get(2));
        }
    }

    public final void bindPodiumEntry(ImageView imageView, TextView textView, TextView textView2, LearnDurationRankItem learnDurationRankItem) {
        loadAvatar(imageView, learnDurationRankItem.getUserHead());
        textView.setText(learnDurationRankItem.getUserName());
        textView2.setText(formatHours(learnDurationRankItem.getLearnMinutes()));
    }

    /**
     * Loads through Glide only while ActivityChecker reports the activity alive; otherwise the
     * image is left unchanged.
     */
    public final void loadAvatar(ImageView imageView, String str) {
        boolean isActivityValid = ActivityChecker.isAlive(getActivity());
        if (isActivityValid) {
            Glide.with(requireActivity()).load(str).into(imageView);
        }
    }

    /**
     * Converts minutes to hours with one decimal. For example, 90 gives "1.5h", 100 gives 1.666…
     * and so "1.7h", and 0 gives "0.0h".
     */
    public final String formatHours(int i) {
        StringBuilder append = new StringBuilder().append(new DecimalFormat("0.0").format(i / 60.0f)).append('h');
        return append.toString();
    }

    /**
     * Tapping the retry layout reloads the current board.
     */
    public static final void initViews$lambda$0(LearnDurationRankFragment learnDurationRankFragment, View view) {
        learnDurationRankFragment.loadRank();
    }

    /**
     * Tapping the user's own avatar opens their profile with the stored userId. Nothing starts
     * when the fragment has no context.
     */
    public static final void initViews$lambda$1(LearnDurationRankFragment learnDurationRankFragment, View view) {
        Intent intent = new Intent(learnDurationRankFragment.getContext(), PersonalInfoActivityKotlin.class);
        intent.putExtra("userId", learnDurationRankFragment.userId);
        Context context = learnDurationRankFragment.getContext();
        if (context != null) {
            context.startActivity(intent);
        }
    }

    /**
     * The back button finishes the host activity.
     */
    public static final void initViews$lambda$2(LearnDurationRankFragment learnDurationRankFragment, View view) {
        Activity activity = learnDurationRankFragment.getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * The empty-state button runs the action showEmptyState stored last: a reload after an error,
     * or finishing the activity.
     */
    public static final void initViews$lambda$3(LearnDurationRankFragment learnDurationRankFragment, View view) {
        Function0<Unit> function0 = learnDurationRankFragment.retryAction;
        if (function0 != null) {
            function0.invoke();
        }
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    /**
     * Order matters. rankType must be set before the adapter is built, because isTotalRank decides
     * showLinkFocus. loadRank runs last, after all views are wired. With no arguments, null goes
     * to fromValue; a missing key gives 0.
     */
    @Override
    public void initViews(@Nullable View view) {
        StudyRankType.Companion companion = StudyRankType.Companion;
        Bundle arguments = getArguments();
        this.rankType = companion.fromValue(arguments != null ? Integer.valueOf(arguments.getInt("ViewType", 0)) : null);
        this.userId = SharedPreUtil.getInstance().getPrefs().getLong("pOCXx_uid", 0L);
        this.rankAdapter = new RankAdapter(getContext(), this.rankItems, isTotalRank());
        getBinding().rankList.setLayoutManager(new LinearLayoutManager(getActivity(), 1, false));
        getBinding().rankList.setAdapter(this.rankAdapter);
        getBinding().retryLayout.setOnClickListener(v -> LearnDurationRankFragment.initViews$lambda$0(LearnDurationRankFragment.this, v));
        getBinding().avatar.setOnClickListener(v -> LearnDurationRankFragment.initViews$lambda$1(LearnDurationRankFragment.this, v));
        getBinding().backButton.setOnClickListener(v -> LearnDurationRankFragment.initViews$lambda$2(LearnDurationRankFragment.this, v));
        getBinding().emptyAction.setOnClickListener(v -> LearnDurationRankFragment.initViews$lambda$3(LearnDurationRankFragment.this, v));
        loadRank();
    }

    @Override
    public void loadData() {
    }

    @Override
    @NotNull
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        // binding must be stored before getBinding is called on the next line.
        this.binding = LearnDurationRankBinding.inflate(inflater, container, false);
        LearnDurationRankBinding binding = getBinding();
        FrameLayout frameLayout = binding.getRoot();
        return frameLayout;
    }

    @Override
    public void releaseResources() {
    }

    public static final class Companion {

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public Companion() {
        }

        /**
         * Stores the type's int value under "ViewType"; initViews reads it back through
         * StudyRankType.fromValue.
         */
        @NotNull
        public final LearnDurationRankFragment newInstance(@NotNull StudyRankType viewType) {
            LearnDurationRankFragment learnDurationRankFragment = new LearnDurationRankFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("ViewType", viewType.getValue());
            learnDurationRankFragment.setArguments(bundle);
            return learnDurationRankFragment;
        }
    }

    /**
     * Renders rankItems rows, each with its index, avatar, name and hours. The link/focus detail
     * line appears only for total boards.
     */
    public static final class RankAdapter extends RecyclerView.Adapter<RankAdapter.RankViewHolder> {
        @Nullable
        public final Context context;
        @NotNull
        public final List<LearnDurationRankItem> data;
        /**
         * Taken from isTotalRank when the adapter is created in initViews.
         */
        public final boolean showLinkFocus;

        public RankAdapter(@Nullable Context context, @NotNull List<LearnDurationRankItem> data, boolean z) {
            this.context = context;
            this.data = data;
            this.showLinkFocus = z;
        }

        /**
         * A row tap opens the profile of that row's user, not the current user.
         */
        public static final void onBindViewHolder$lambda$0(RankAdapter rankAdapter, LearnDurationRankItem learnDurationRankItem, View view) {
            Intent intent = new Intent(rankAdapter.context, PersonalInfoActivityKotlin.class);
            intent.putExtra("userId", learnDurationRankItem.getUserId());
            Context context = rankAdapter.context;
            if (context != null) {
                context.startActivity(intent);
            }
        }

        /**
         * Same conversion as the fragment's formatHours: 90 minutes gives "1.5h".
         */
        public final String formatHours(int i) {
            StringBuilder append = new StringBuilder().append(new DecimalFormat("0.0").format(i / 60.0f)).append('h');
            return append.toString();
        }

        @Override
        @SuppressLint({"SetTextI18n"})
        public void onBindViewHolder(@NotNull RankViewHolder holder, int i) {
            // The sort text uses the item's own index, not the adapter position. A list that
            // starts after the podium therefore shows the server's ranks.
            LearnDurationRankItem learnDurationRankItem = this.data.get(i);
            holder.getSortText().setText(learnDurationRankItem.getIndex() + ".");
            Context context = this.context;
            if (context != null) {
                Glide.with(context).load(learnDurationRankItem.getUserHead()).into(holder.getAvatar());
            }
            holder.getName().setText(learnDurationRankItem.getUserName());
            holder.getStudyText().setText(new DecimalFormat("0.0").format(learnDurationRankItem.getLearnMinutes() / 60.0f) + 'h');
            Integer linkMinutes = learnDurationRankItem.getLinkMinutes();
            Integer focusMinutes = learnDurationRankItem.getFocusMinutes();
            TextView detailText = holder.getDetailText();
            // detail_text may not exist in the row layout, so a null view is skipped.
            if (detailText != null) {
                boolean z = true;
                // The detail line shows only on total boards when both minute values are present.
                // For example, link 60 and focus 30 give "连麦 1.0h + 专注 0.5h". Otherwise the view
                // is set GONE, which also clears it on a recycled row.
                if (!this.showLinkFocus || linkMinutes == null || focusMinutes == null) {
                    z = false;
                }
                if (!z) {
                    detailText.setVisibility(8);
                } else {
                    StringBuilder append = new StringBuilder().append("连麦 ").append(formatHours(linkMinutes.intValue())).append(" + 专注 ");
                    detailText.setText(append.append(formatHours(focusMinutes.intValue())).toString());
                    detailText.setVisibility(0);
                }
            }
            // The listener is rebound on every bind, so a recycled row opens the user it now
            // shows.
            holder.itemView.setOnClickListener(view -> RankAdapter.onBindViewHolder$lambda$0(RankAdapter.this, learnDurationRankItem, view));
        }

        @Override
        @NotNull
        public RankViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int i) {
            View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_learn_duration_rank, parent, false);
            return new RankViewHolder(inflate);
        }

        @Override
        public int getItemCount() {
            return this.data.size();
        }

        public static final class RankViewHolder extends RecyclerView.ViewHolder {
            @NotNull
            public final ImageView avatar;
            @Nullable
            public final TextView detailText;
            @NotNull
            public final TextView name;
            @NotNull
            public final TextView sortText;
            @NotNull
            public final TextView studyText;

            /**
             * Looks up the row's child views once per created view, so binding does not search the
             * view tree.
             */
            public RankViewHolder(@NotNull View itemView) {
                super(itemView);
                View findViewById = itemView.findViewById(R.id.sort_text);
                this.sortText = (TextView) findViewById;
                View findViewById2 = itemView.findViewById(R.id.avatar);
                this.avatar = (ImageView) findViewById2;
                View findViewById3 = itemView.findViewById(R.id.name);
                this.name = (TextView) findViewById3;
                // Kept nullable because the layout may not contain detail_text; onBindViewHolder
                // checks it.
                this.detailText = (TextView) itemView.findViewById(R.id.detail_text);
                View findViewById4 = itemView.findViewById(R.id.study_text);
                this.studyText = (TextView) findViewById4;
            }

            @NotNull
            public final ImageView getAvatar() {
                return this.avatar;
            }

            @Nullable
            public final TextView getDetailText() {
                return this.detailText;
            }

            @NotNull
            public final TextView getName() {
                return this.name;
            }

            @NotNull
            public final TextView getSortText() {
                return this.sortText;
            }

            @NotNull
            public final TextView getStudyText() {
                return this.studyText;
            }
        }
    }

    /**
     * Static forwarders through which the anonymous callback and retry actions reach loadRank,
     * showEmptyState and showRankData.
     */
    public static final void access$loadRank(LearnDurationRankFragment learnDurationRankFragment) {
        learnDurationRankFragment.loadRank();
    }

    public static final void access$showEmptyState(LearnDurationRankFragment learnDurationRankFragment, boolean z) {
        learnDurationRankFragment.showEmptyState(z);
    }

    public static final void access$showRankData(LearnDurationRankFragment learnDurationRankFragment, LearnDurationRankData learnDurationRankData) {
        learnDurationRankFragment.showRankData(learnDurationRankData);
    }
}
