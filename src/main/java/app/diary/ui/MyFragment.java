/*
 * Builds the profile tab. When the view is created it reads the stored user id, binds the views
 * and click handlers, then fetches the self homepage through Retrofit and the cheer counts through
 * WsHttpApi to fill the screen. The fetched PersonalInfo is kept in a field that later click
 * handlers read, so several of them do nothing until the first successful load. onResume refreshes
 * the local vlog badge, the weekly-report entry and the coupon count, and swipe-to-refresh repeats
 * both fetches. The fragment also listens on EventBus for profile reload requests and owns a
 * floating DialogX banner that is shown and hidden along with the page.
 */
package app.diary.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.kongzue.dialogx.interfaces.OnBindView;
import com.sy.westudy.MainActivity;
import com.sy.westudy.MainApplication;
import com.sy.westudy.R;
import com.sy.westudy.activities.EditPersonInfoActivity;
import com.sy.westudy.activities.SettingActivity;
import com.sy.westudy.diary.bean.MessageEvent;
import com.sy.westudy.group.activity.UserGroupListActivity;
import com.sy.westudy.learntime.LearnStatisticsActivity;
import com.sy.westudy.live.bean.UserCheersData;
import com.sy.westudy.live.bean.notificationExtrasMessage;
import com.sy.westudy.minor.setting.MinorModeGuideActivity;
import com.sy.westudy.user.activity.AudibleReminderActivity;
import com.sy.westudy.user.activity.CouponListActivity;
import com.sy.westudy.user.activity.FeedbackActivity;
import com.sy.westudy.user.activity.IdentityVerificationActivityKt2;
import com.sy.westudy.user.activity.LearnDurationRankActivity;
import com.sy.westudy.user.activity.MemberEventPageActivity;
import com.sy.westudy.user.activity.MyBlackListActivity;
import com.sy.westudy.user.activity.MyLearnDurationNewActivity;
import com.sy.westudy.user.activity.MyLearnLifeActivity;
import com.sy.westudy.user.activity.MyPublisherRoomHistoryActivity;
import com.sy.westudy.user.activity.MyStudyFriendsActivity;
import com.sy.westudy.user.activity.MyTargetCardActivity;
import com.sy.westudy.user.activity.MyVipCenterKtActivity;
import com.sy.westudy.user.activity.PersonalInfoActivityKotlin;
import com.sy.westudy.user.activity.PointsPromotionsH5PagActivity;
import com.sy.westudy.user.activity.ReceivedCheerDetailActivity;
import com.sy.westudy.user.activity.ReportWebActivity;
import com.sy.westudy.user.activity.SentCheerDetailActivity;
import com.sy.westudy.user.activity.VlogVideoListActivity;
import com.sy.westudy.user.bean.PersonalInfo;
import com.sy.westudy.user.bean.PersonalInfoResponse;
import com.sy.westudy.utils.SharedPreUtil;
import com.umeng.analytics.MobclickAgent;

import app.api.WestudyApi;
import app.api2.ActivityChecker;
import app.api2.ApiClient;
import app.api2.WeekReportUtils;
import app.api2.WsHttpApi;

import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.kongzue.dialogx.dialogs.CustomDialog;

public class MyFragment extends LazyFragment {

    private ImageView avatarView;
    private TextView avatarAuditBadge;
    private TextView nameView;
    private TextView friendCountView;
    private TextView studyHoursView;
    private View vipLayout;
    private ImageView vipIcon;
    private TextView vipExpireView;
    private TextView nonVipView;
    private TextView inviteCodeView;
    private TextView inviteCodeLabel;
    private ImageView copyInviteButton;
    private TextView cheerSentView;
    private TextView cheerReceivedView;
    private TextView verifiedView;
    private Activity activity;
    /**
     * Last successful homepage payload; null until the first load succeeds, which is why the copy,
     * setting and identity handlers check it before use.
     */
    private PersonalInfo personalInfo;
    /**
     * Read from preferences in bindViews, and -1 when nothing is stored; loadCheerStats, the
     * avatar click and the weekly report all send this value, so they depend on bindViews having
     * run.
     */
    private long userId;
    /**
     * Only ever set to true, by a load that reports vipStatus 1; LearnStatisticsClickListener
     * reads it when clicked.
     */
    private Boolean isVip = false;
    private SwipeRefreshLayout refreshLayout;
    private String packageName;
    /**
     * Floating promotion dialog created already hidden in bindViews; onPageShown and onPageHidden
     * toggle it, so both need bindViews to have run first or they dereference null.
     */
    private CustomDialog bannerHelper;
    public static Gson sharedHelper = new Gson();

    private TextView unreadBadge;
    private View phoneBanner;

    private View reportEntry;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_my;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Cached here so the Glide call and the avatar-badge toast have an Activity even when they
        // run from callbacks.
        activity = getActivity();
        packageName = context.getPackageName();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // greenrobot EventBus throws if the same subscriber registers twice, so the check keeps a
        // second onCreate on this instance from failing; releaseResources does the matching
        // unregister.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }


    @Override
    public void initViews(View view) {
        // Order matters: bindViews sets userId, refreshLayout and avatarView, which the listener
        // binding and both loads below dereference.
        bindViews(view);
        bindClickListeners(view);
        loadPersonalInfo();
        loadCheerStats();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent messageEvent) {
        // Only events marked with screen value 1 trigger a reload; events with any other value,
        // including the ones this fragment posts itself, are ignored here.
        if (messageEvent.getFromScreen() == 1) {
            loadPersonalInfo();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume so counts changed on other screens (new vlogs, a read weekly
        // report, used coupons) appear when the user comes back to this tab.
        updateUnreadBadge();
        updateReportEntryVisibility();
        loadUnreadCount();
    }

    public final void loadUnreadCount() {
        // Asks for the coupon count and writes it next to the coupon row; a count of 3 shows "3张"
        // and stays visible, while 0 hides the label.
        WsHttpApi.INSTANCE.getMyCouponCount(new WsHttpApi.Callback<Long>() {
            @Override
            public void onSuccess(Long data) {
                // The callback can arrive after the fragment's view is gone; without this check
                // findViewById would be called on null.
                if (getView() == null) {
                    return;
                }
                TextView countView = getView().findViewById(R.id.m_chats_read_count);
                if (countView != null) {
                    countView.setText(data + "张");
                    countView.setVisibility(data > 0 ? View.VISIBLE : View.GONE);
                }
            }
            @Override
            public void onError(Throwable throwable) {}
        });
    }

    public final void updateReportEntryVisibility() {
        if (reportEntry == null) return;
        // The entry is hidden once WeekReportUtils says this week was marked read, which
        // dismissReportBanner does when the report is opened.
        reportEntry.setVisibility(WeekReportUtils.isWeekMarkedRead() ? View.GONE : View.VISIBLE);
    }

    public final void updateUnreadBadge() {
        if (unreadBadge == null) return;
        // The count lives in preferences, so it survives restarts until onVlogClick resets it.
        int count = SharedPreUtil.getInstance().getNewVlogCount();
        if (count > 0) {
            unreadBadge.setVisibility(View.VISIBLE);
            // Caps the badge text: 5 shows "5", 150 shows "99+"; zero or a negative count hides
            // the badge instead.
            unreadBadge.setText(count > 99 ? "99+" : String.valueOf(count));
        } else {
            unreadBadge.setVisibility(View.GONE);
        }
    }

    public void copyToClipboard(Context context, String text, String tipText) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip label is fixed; only the text is used by paste targets.
        ClipData clip = ClipData.newPlainText("label", text);
        clipboard.setPrimaryClip(clip);
        // Concatenating with an empty string turns a null tip into the text "null" instead of
        // passing null to Toast.
        Toast.makeText(context, ""+tipText, Toast.LENGTH_SHORT).show();

    }

    public final void loadCheerStats() {
        // Uses the userId field, so it must run after bindViews has read it from preferences; the
        // result fills the sent and received labels.
        WsHttpApi.INSTANCE.getUserCheers(userId, new WsHttpApi.Callback<UserCheersData>() {
            @Override
            public void onSuccess(UserCheersData resp) {
                cheerSentView.setText("发送加油: " + resp.getCheerSend() + " 个");
                cheerReceivedView.setText("收到加油: " + resp.getCheerReceive() + " 个");
            }

        });
    }

    public final void loadPersonalInfo() {
        Log.e("myzone","myzone数据加载！");
        // Fetches the homepage for the logged-in user; the swipe refresh, a MessageEvent with
        // screen 1 and initViews all call this.
        ApiClient.getInstance().createService(WestudyApi.class).getSelfHomepage()
                .enqueue(new Callback<PersonalInfoResponse>() {
                    @Override
                    public void onResponse(Call<PersonalInfoResponse> call, Response<PersonalInfoResponse> resp) {
                        // Cleared first on both success and failure so the refresh spinner never
                        // stays running after a response.
                        refreshLayout.setRefreshing(false);
                        PersonalInfoResponse infoResp = resp.body();
                        // Code 0 is the only success case; any other code or an empty body falls
                        // through to the failure toast and leaves the old profile in place.
                        if (infoResp != null && infoResp.getCode() == 0) {
                            personalInfo = infoResp.getData();
                            // Glide rejects an Activity that is already destroyed, so the avatar
                            // image is only loaded while ActivityChecker reports the host alive.
                            if (ActivityChecker.isAlive(activity)) {
                                Glide.with(activity)
                                        .load(personalInfo.getAvatarUrl())
                                        .into(avatarView);
                            }
                            if (avatarAuditBadge != null) {
                                // Audit status 1 shows the reviewing badge; every other value
                                // hides it.
                                avatarAuditBadge.setVisibility(personalInfo.getAvatarAuditStatus() == 1 ? View.VISIBLE : View.GONE);
                            }
                            nameView.setText(personalInfo.getName());
                            friendCountView.setText(String.valueOf(personalInfo.getFriendCount()));
                            studyHoursView.setText(String.valueOf(personalInfo.getStudyHours()));
                            inviteCodeView.setText(personalInfo.getInviteCode());
                            // The invite code is written to two views: the one wired to
                            // MessageBadgeListener and the ID label that copies it when tapped.
                            inviteCodeLabel.setText(personalInfo.getInviteCode());
                            if (personalInfo.getVipStatus() == 1) {
                                vipLayout.setVisibility(View.VISIBLE);
                                vipIcon.setVisibility(View.VISIBLE);
                                nonVipView.setVisibility(View.GONE);
                                String expireDate = personalInfo.getVipExpireDate();
                                // An empty or null expiry date leaves the expiry label with its
                                // previous text instead of writing only the prefix.
                                if (!TextUtils.isEmpty(expireDate)) {
                                    vipExpireView.setText("到期日" + expireDate);
                                }
                                isVip = true;
                            } else {
                                // The non-VIP branch hides the VIP layout but leaves vipIcon and
                                // isVip as they were.
                                vipLayout.setVisibility(View.GONE);
                                nonVipView.setVisibility(View.VISIBLE);
                            }
                            // Only 0 counts as unverified and gets the grey colour; any other
                            // value shows the verified text in black.
                            if (personalInfo.isVerified() == 0) {
                                verifiedView.setText("未实名");
                                verifiedView.setTextColor(Color.parseColor("#ffa9a9a9"));
                            } else {
                                verifiedView.setText("已实名");
                                verifiedView.setTextColor(Color.BLACK);
                            }
                            // The bind-phone banner shows only while no phone is bound and it was never closed
                            String phone = personalInfo.getPhone();
                            boolean phoneUnbound = (phone == null || phone.isEmpty());
                            if (phoneUnbound) {
                                boolean dismissed = SharedPreUtil.getInstance().getPrefs()
                                        .getBoolean("phone_unbound_banner_closed", false);
                                if (dismissed) {
                                    phoneBanner.setVisibility(View.GONE);
                                } else {
                                    phoneBanner.setVisibility(View.VISIBLE);
                                    // Listeners are attached again on each successful load while
                                    // the banner shows; each call replaces the previous listener,
                                    // so a tap does not fire twice.
                                    phoneBanner.findViewById(R.id.go_set).setOnClickListener(v -> {
                                        if (getActivity() == null) return;
                                        Intent intent = new Intent(getActivity(), SettingActivity.class);
                                        // An empty phone is passed because this banner only
                                        // appears when no phone is bound.
                                        intent.putExtra("userPhone", "");
                                        startActivity(intent);
                                    });
                                    phoneBanner.findViewById(R.id.iv_banner_close).setOnClickListener(v -> {
                                        // Hides the banner right away and stores the flag that the
                                        // check above reads on the next load.
                                        phoneBanner.setVisibility(View.GONE);
                                        SharedPreUtil.getInstance().getPrefs().edit()
                                                .putBoolean("phone_unbound_banner_closed", true)
                                                .apply();
                                    });
                                }
                            } else {
                                phoneBanner.setVisibility(View.GONE);
                            }
                        } else {
                            // The application context is used so the toast can still show if the
                            // fragment has detached.
                            Toast.makeText(MainApplication.getInstance(), "获取个人信息失败", Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<PersonalInfoResponse> call, Throwable t) {
                        refreshLayout.setRefreshing(false);
                        Toast.makeText(MainApplication.getInstance(), "获取个人信息失败", Toast.LENGTH_LONG).show();
                    }
                });
    }
    public final void bindViews(View view) {

        // The id is read as a long, with -1 when missing, and turned into a string and back, so
        // userId ends up as the stored value.
        String userIdStr = SharedPreUtil.getInstance().getPrefs().
                getLong("pOCXx_uid", -1)+"";

        userId = Long.parseLong(userIdStr);
        avatarView = view.findViewById(R.id.iv_avatar);
        avatarAuditBadge = view.findViewById(R.id.tv_avatar_reviewing);
        if (avatarAuditBadge != null) {
            // The badge is optional in the layout; the listener is only attached when it exists.
            avatarAuditBadge.setOnClickListener(v -> {
                Toast.makeText(activity, "头像审核中，审核通过后将展示给其他用户", Toast.LENGTH_SHORT).show();
            });
        }
        nameView = view.findViewById(R.id.tv_name);
        friendCountView = view.findViewById(R.id.tv_brother_count);
        studyHoursView = view.findViewById(R.id.tv_study_times);
        vipLayout = view.findViewById(R.id.layout_vip);
        vipIcon = view.findViewById(R.id.iv_vip);
        vipExpireView = view.findViewById(R.id.tv_vip_date);
        nonVipView = view.findViewById(R.id.m_is_not_vip);
        unreadBadge = view.findViewById(R.id.m_unread_badge);
        // Runs here as well as in onResume so the badge is right as soon as its view is bound.
        updateUnreadBadge();
        inviteCodeView = view.findViewById(R.id.m_invitation_code);
        inviteCodeLabel = view.findViewById(R.id.m_my_id);
        copyInviteButton = view.findViewById(R.id.m_copy_code);
        cheerSentView = view.findViewById(R.id.m_send_cheers_count);
        cheerReceivedView = view.findViewById(R.id.m_receive_cheers_count);
        // Copy handlers on the ID label and the copy icon do nothing before the first profile load
        // because they need personalInfo.
        inviteCodeLabel.setOnClickListener(v -> {
            if (personalInfo != null) {
                copyToClipboard(getContext(), personalInfo.getInviteCode(), "ID已复制~");
            }
        });
        copyInviteButton.setOnClickListener(v -> {
            if (personalInfo != null) {
                copyToClipboard(getContext(), personalInfo.getInviteCode(), "ID已复制~");
            }
        });
        verifiedView = view.findViewById(R.id.tv_identity_status);
        phoneBanner = view.findViewById(R.id.include_layout);

        // Posts a MessageEvent(22) only once the code view has text, which in practice means after
        // a successful profile load.
        inviteCodeView.setOnClickListener(new MessageBadgeListener());
        view.findViewById(R.id.m_study_company).setOnClickListener(new MyFragment.StudyFriendsListener());
        view.findViewById(R.id.m_users).setOnClickListener(new MyFragment.UserGroupListener());
        view.findViewById(R.id.m_discounted_coupon).setOnClickListener(new MyFragment.CouponListener());

        // Loads the coupon count during view setup as well; onResume requests it again.
        loadUnreadCount();
        // EmptyListener runs no action; attaching it still makes the row clickable.
        view.findViewById(R.id.m_dynamic_information).setOnClickListener(new MyFragment.EmptyListener());
        view.findViewById(R.id.m_learning_duration).setOnClickListener(new MyFragment.LearnDurationClickListener());
        view.findViewById(R.id.m_learning_statistics).setOnClickListener(new MyFragment.LearnStatisticsClickListener());
        view.findViewById(R.id.invite_friends).setOnClickListener(v -> {
            if (personalInfo != null) {
                copyToClipboard(getContext(), personalInfo.getInviteCode(), "邀请码已复制~");
            }
        });
        view.findViewById(R.id.copy_wechat).setOnClickListener(v -> {
            // The WeChat and QQ values are read from their views at click time, so whatever text
            // they hold then is what gets copied.
            TextView textView = view.findViewById(R.id.et_wechat);
            String msg = textView.getText().toString();
            copyToClipboard(getContext(), msg, "微信号已复制~");
        });
        view.findViewById(R.id.copy_qq).setOnClickListener(v -> {
            TextView textView = view.findViewById(R.id.et_qq);
            String msg = textView.getText().toString();
            copyToClipboard(getContext(), msg, "QQ已复制~");
        });
        refreshLayout = view.findViewById(R.id.refresh_layout);
        // Pull-to-refresh repeats both network loads; loadPersonalInfo clears the spinner when it
        // finishes, while the cheer load leaves it alone.
        refreshLayout.setOnRefreshListener(() -> {
            loadPersonalInfo();
            loadCheerStats();
        });
        LinearLayout mainLayout = view.findViewById(R.id.main_layout);
        // The banner is a DialogX CustomDialog inflated from the promotion layout; its icon posts
        // MessageEvent(22) and its close button dismisses it.
        bannerHelper = CustomDialog.build(new OnBindView<CustomDialog>(R.layout.item_live_promotion) {
            @Override
            public void onBind(CustomDialog dialog, View rootView) {
                rootView.findViewById(R.id.icon).setOnClickListener(v -> {
                    EventBus.getDefault().post(new MessageEvent(22));
                });
                rootView.findViewById(R.id.close).setOnClickListener(v -> {
                    dialog.dismiss();
                });
            }
        }).setCancelable(false).setAlignBaseViewGravity(mainLayout, Gravity.TOP | Gravity.CENTER_HORIZONTAL).setBaseViewMarginTop(-45).setBkgInterceptTouch(false)
                .show();

        // show() builds and returns the dialog, and it is hidden right away so it only appears
        // when onPageShown calls show again.
        bannerHelper.hide();

        view.findViewById(R.id.layout_received_cheers).setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), ReceivedCheerDetailActivity.class);
            startActivity(intent);
        });
        view.findViewById(R.id.layout_sent_cheers).setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), SentCheerDetailActivity.class);
            startActivity(intent);
        });
    }

    public final void bindClickListeners(View view) {
        // Settings opens only after a profile load; a null phone is sent as an empty string, and
        // the tap is logged to Umeng analytics first.
        view.findViewById(R.id.m_setting).setOnClickListener(v -> {
            if (personalInfo != null) {
                String userid = personalInfo.getPhone();
                if (userid == null) {
                    userid = "";
                }
                MobclickAgent.onEvent(getActivity(), "TAB_ME_SETUP");
                Intent intent = new Intent(getActivity(), SettingActivity.class);
                intent.putExtra("userPhone", userid);
                startActivity(intent);
            }
        });
        view.findViewById(R.id.m_edit).setOnClickListener(v -> openEditProfile());
        // Needs avatarView from bindViews; without that earlier call this line throws.
        avatarView.setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), PersonalInfoActivityKotlin.class);
            intent.putExtra("userId", userId);
            startActivity(intent);
        });
        view.findViewById(R.id.m_user_card).setOnClickListener(new TargetCardClickListener());
        view.findViewById(R.id.m_shield_setting).setOnClickListener(v -> {
            startActivity(new Intent(getActivity(), MyBlackListActivity.class));
        });
        view.findViewById(R.id.m_fellow_path).setOnClickListener(v -> {
            startActivity(new Intent(getActivity(), MyLearnDurationNewActivity.class));
        });
        view.findViewById(R.id.m_forgiveness_card).setOnClickListener(MyFragment::onComingSoonClick);
        view.findViewById(R.id.m_opinion_feedback).setOnClickListener(v -> {
            startActivity(new Intent(getActivity(), FeedbackActivity.class));
        });
        view.findViewById(R.id.m_joining_the_class).setOnClickListener(v -> {
            PointsPromotionsH5PagActivity.startHelp(getActivity());
        });
        view.findViewById(R.id.m_audible_reminder).setOnClickListener(new AudibleReminderClickListener());
        // The cast assumes the host is MainActivity; the handler builds a push message with fixed
        // type, sender id and text and hands it to that activity.
        view.findViewById(R.id.m_customer_information).setOnClickListener(v -> {
            MainActivity activity = (MainActivity) getActivity();
            if (activity != null) {
                notificationExtrasMessage pushMessage = new notificationExtrasMessage();
                pushMessage.setType(1);
                pushMessage.setFromUserId(2521);
                pushMessage.setMsgContent("官方客服");
                activity.dispatchPushMessage(pushMessage);
            }
        });
        view.findViewById(R.id.m_vip_member).setOnClickListener(v -> {
            startActivity(new Intent(getActivity(), MyVipCenterKtActivity.class));
        });
        view.findViewById(R.id.m_member_activities).setOnClickListener(v -> {
            startActivity(new Intent(getActivity(), MemberEventPageActivity.class));
        });
        view.findViewById(R.id.m_rate_the_app).setOnClickListener(v -> {
            // The market scheme is tried first; if no app handles it, ActivityNotFoundException is
            // caught and the same package id is opened as a web page in the browser.
            String sb = packageName;
            try {
                startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + sb)));
            } catch (ActivityNotFoundException anf) {
                startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://android.myapp.com/myapp/detail.htm?apkName=" + sb)));
            }
        });
        // Identity verification needs the loaded profile because it passes the phone number, which
        // may be null.
        view.findViewById(R.id.m_identity_verification).setOnClickListener(v -> {
            if (personalInfo != null) {
                Intent intent = new Intent(getActivity(), IdentityVerificationActivityKt2.class);
                intent.putExtra("phone", personalInfo.getPhone());
                startActivity(intent);
            }
        });
        view.findViewById(R.id.m_learning_diary).setOnClickListener(v -> {
            startActivity(new Intent(getActivity(), MyLearnLifeActivity.class));
        });
        view.findViewById(R.id.m_publisher_room).setOnClickListener(this::onPublisherRoomClick);
        // reportEntry must be assigned before the visibility update below, because
        // updateReportEntryVisibility returns early while it is null.
        reportEntry = view.findViewById(R.id.m_weekly_report);
        view.findViewById(R.id.m_report_entry).setOnClickListener(this::onWeeklyReportClick);
        updateReportEntryVisibility();
        view.findViewById(R.id.m_vlog_entry).setOnClickListener(this::onVlogClick);
        view.findViewById(R.id.m_learn_rank_entry).setOnClickListener(this::onLearnRankClick);
        view.findViewById(R.id.m_minor_mode).setOnClickListener(this::onMinorModeClick);
    }

    public final void dismissReportBanner() {
        // Marking the week read is what keeps updateReportEntryVisibility hiding the entry on
        // later resumes; hiding the view alone would not last.
        WeekReportUtils.markWeekRead();
        if (reportEntry != null) reportEntry.setVisibility(View.GONE);
    }

    public final void openEditProfile() {
        Intent intent = new Intent(getActivity(), EditPersonInfoActivity.class);
        // The editor opens even before a profile load, just without any prefilled extras.
        if (personalInfo != null) {
            intent.putExtra("avatar", personalInfo.getAvatarUrl());
            intent.putExtra("avatarAuditStatus", personalInfo.getAvatarAuditStatus());
            intent.putExtra("name", personalInfo.getName());
            intent.putExtra("sex", personalInfo.getSex());
            intent.putExtra("birth", personalInfo.getBirthday());
            intent.putExtra("profile_progress", personalInfo.getProfileComplete());
            intent.putExtra("description", personalInfo.getQuotations());
            intent.putExtra("identity", personalInfo.getIdentity());
        }
        startActivity(intent);
    }

    private static void onComingSoonClick(View v) {
        // Shared handler for rows with no feature yet; it is static because it only uses the
        // application context.
        Toast.makeText(MainApplication.getInstance(), "敬请期待", Toast.LENGTH_LONG).show();
    }

    @Override
    public void loadData() {
    }

    @Override
    public void onPageShown() {

        bannerHelper.show();
    }

    @Override
    public void onPageHidden() {
        bannerHelper.hide();
    }

    private void onPublisherRoomClick(View v) {
        Intent intent = new Intent(getActivity(), MyPublisherRoomHistoryActivity.class);
        startActivity(intent);
    }

    private void onWeeklyReportClick(View v) {
        // The banner is dismissed before the report opens, so returning here leaves the entry
        // hidden.
        dismissReportBanner();
        // The report page receives the user through the userId query parameter; the same id and a
        // fixed title also go in as extras.
        String url = "https://www.report.example/study-report/weekly.html?userId=" + userId;
        Intent intent = new Intent(getActivity(), ReportWebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("userId", userId);
        intent.putExtra("title", "学习周报");
        startActivity(intent);
    }

    private void onVlogClick(View v) {
        // The stored count is reset before navigating, so the next updateUnreadBadge on resume
        // keeps the badge hidden.
        SharedPreUtil.getInstance().resetNewVlogCount();
        if (unreadBadge != null) {
            unreadBadge.setVisibility(View.GONE);
        }
        Intent intent = new Intent(getActivity(), VlogVideoListActivity.class);
        startActivity(intent);
    }

    private void onLearnRankClick(View v) {
        Intent intent = new Intent(getActivity(), LearnDurationRankActivity.class);
        startActivity(intent);
    }

    private void onMinorModeClick(View v) {
        startActivity(new Intent(getActivity(), MinorModeGuideActivity.class));
    }

    @Override
    public void releaseResources() {
        // Pairs with the registration in onCreate; without it EventBus would keep a reference to
        // this fragment and keep delivering events to it.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Opens the target-card screen; the row is wired to it in bindClickListeners.
     */
    private class TargetCardClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(getActivity(), MyTargetCardActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Sends the isVip value as it is at click time, so a tap before the first profile load sends
     * false.
     */
    private class LearnStatisticsClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(getActivity(), LearnStatisticsActivity.class);
            intent.putExtra("isVip", isVip);
            startActivity(intent);
        }
    }

    /**
     * Opens the same duration screen as the fellow-path row does in bindClickListeners.
     */
    private class LearnDurationClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(getActivity(), MyLearnDurationNewActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Click target with no action, attached to the dynamic-information row.
     */
    private class EmptyListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
        }
    }

    private class CouponListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(getActivity(), CouponListActivity.class);
            startActivity(intent);
        }
    }

    private class UserGroupListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(getActivity(), UserGroupListActivity.class);
            startActivity(intent);
        }
    }

    private class StudyFriendsListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(getActivity(), MyStudyFriendsActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Despite its name it reacts to taps on the invite-code view and posts the same
     * MessageEvent(22) as the banner icon.
     */
    private class MessageBadgeListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // An empty invite code, either before the first load or when the server sends none,
            // means nothing is posted.
            if (!TextUtils.isEmpty(inviteCodeView.getText())) {
                EventBus.getDefault().post(new MessageEvent(22));
            }
        }
    }

    /**
     * Opens the audible-reminder settings screen for the matching row.
     */
    private class AudibleReminderClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(getActivity(), AudibleReminderActivity.class);
            startActivity(intent);
        }
    }
}
