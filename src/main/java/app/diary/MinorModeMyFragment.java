/*
 * Drives the minor-mode "my" page. It binds the header views and action rows, then fetches the
 * user's profile through a Retrofit call and the cheer counts through WsHttpApi, and writes each
 * answer into its views when it arrives. The profile answer is also kept in personalInfo, which
 * the copy and identity actions check before acting, and it sets isVip, which the statistics row
 * forwards. Pull-to-refresh reruns both loads, and an EventBus MessageEvent whose fromScreen is 1
 * reloads only the profile; the subscription is taken in onCreate and dropped in releaseResources.
 * Several rows open CustomDialog popups whose OnBindView binders wire a cancel button and a
 * confirm button that opens MinorModePasswordActivity.
 */
package app.diary;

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
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.kongzue.dialogx.interfaces.OnBindView;
import com.sy.westudy.MainApplication;
import com.sy.westudy.R;
import com.sy.westudy.diary.bean.MessageEvent;
import com.sy.westudy.learntime.LearnStatisticsActivity;
import com.sy.westudy.live.bean.UserCheersData;
import com.sy.westudy.live.bean.notificationExtrasMessage;
import com.sy.westudy.minor.home.MinorModeMainActivity;
import com.sy.westudy.minor.setting.MinorModeGuideActivity;
import com.sy.westudy.minor.setting.MinorModePasswordActivity;
import com.sy.westudy.user.activity.AudibleReminderActivity;
import com.sy.westudy.user.activity.FeedbackActivity;
import com.sy.westudy.user.activity.IdentityVerificationActivityKt2;
import com.sy.westudy.user.activity.LearnDurationRankActivity;
import com.sy.westudy.user.activity.MyBlackListActivity;
import com.sy.westudy.user.activity.MyLearnDurationNewActivity;
import com.sy.westudy.user.activity.MyLearnLifeActivity;
import com.sy.westudy.user.activity.MyTargetCardActivity;
import com.sy.westudy.user.activity.PersonalInfoActivityKotlin;
import com.sy.westudy.user.activity.VlogVideoListActivity;
import com.sy.westudy.user.bean.PersonalInfo;
import com.sy.westudy.user.bean.PersonalInfoResponse;
import com.sy.westudy.utils.SharedPreUtil;

import com.google.gson.Gson;

import app.api.WestudyApi;
import app.api2.ActivityChecker;
import app.api2.ApiClient;
import app.api2.WsHttpApi;
import app.diary.ui.LazyFragment;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.kongzue.dialogx.dialogs.CustomDialog;

/**
 * 未成年工作台的“我的”页面 Fragment
 */
public class MinorModeMyFragment extends LazyFragment {
    public static Gson helper = new Gson();

    /**
     * View references filled by bindViews; the load callbacks write into them, so they must be
     * bound before any response arrives.
     */
    public ImageView avatarView;
    public TextView nameView;
    public TextView friendCountView;
    public TextView studyHoursView;
    public TextView verifiedView;
    public View vipLayout;
    public ImageView vipIconView;
    public TextView vipExpireView;
    public TextView nonVipView;
    public TextView idTextView;
    public TextView inviteCodeView;
    public ImageView copyInviteButton;
    public TextView cheerSendView;
    public TextView cheerReceiveView;
    public SwipeRefreshLayout refreshLayout;

    /**
     * Host activity captured in onAttach; loadPersonalInfo checks it with ActivityChecker before
     * handing it to Glide.
     */
    public Activity activity;
    /**
     * Null until the first successful profile response, and replaced by each later one; the
     * invite-code copy handlers and openIdentityVerification do nothing while it is null.
     */
    public PersonalInfo personalInfo;
    /**
     * Sent with the cheers request and as the "userId" extra to the personal info page; it is -1
     * when no id was stored under "pOCXx_uid".
     */
    public long userId;
    public String packageName;
    /**
     * Starts false and becomes true when a profile response reports vipStatus 1;
     * LearnStatisticsClickListener passes its current value as the "isVip" extra.
     */
    public Boolean isVip = false;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_minor_mode_my;
    }

    @Override
    public void initViews(View view) {
        bindViews(view);
        bindClickListeners(view);
        // The two loads write to separate views and share only userId, so their answers may arrive
        // in either order.
        loadPersonalInfo();
        loadCheers();
    }

    private void bindViews(View view) {
        // Read each time the views are bound, so a new view binding picks up the id stored at that
        // moment; the default -1L stands in when the key is absent.
        userId = SharedPreUtil.getInstance().getPrefs().getLong("pOCXx_uid", -1L);
        avatarView = view.findViewById(R.id.iv_avatar);
        nameView = view.findViewById(R.id.tv_name);
        friendCountView = view.findViewById(R.id.tv_friend_count);
        studyHoursView = view.findViewById(R.id.tv_study_hours);
        vipLayout = view.findViewById(R.id.layout_vip);
        vipIconView = view.findViewById(R.id.iv_vip_status);
        vipExpireView = view.findViewById(R.id.tv_vip_expire);
        nonVipView = view.findViewById(R.id.tv_non_vip);
        idTextView = view.findViewById(R.id.tv_id);
        inviteCodeView = view.findViewById(R.id.tv_invite_code);
        copyInviteButton = view.findViewById(R.id.ic_copy_invite);
        cheerSendView = view.findViewById(R.id.tv_cheer_send);
        cheerReceiveView = view.findViewById(R.id.tv_cheer_receive);
        // The invite code label, the icon beside it and btn_copy_invite_code all copy
        // personalInfo's invite code; the first two toast "ID已复制~" because idTextView shows that
        // same code.
        inviteCodeView.setOnClickListener(this::copyInviteCodeText);
        copyInviteButton.setOnClickListener(this::copyInviteCodeIcon);
        verifiedView = view.findViewById(R.id.tv_identity);
        idTextView.setOnClickListener(new CheersClickListener());

        view.findViewById(R.id.layout_vip_bg).setOnClickListener(new VipUpgradeClickListener());
        view.findViewById(R.id.tv_vip_tip).setOnClickListener(new VipDialogClickListener());
        view.findViewById(R.id.tv_open_vip).setOnClickListener(new EmptyClickListener());
        view.findViewById(R.id.layout_t3).setOnClickListener(new LearnDurationClickListener());
        view.findViewById(R.id.layout_stats).setOnClickListener(new LearnStatisticsClickListener());
        view.findViewById(R.id.btn_copy_invite_code)
                .setOnClickListener(this::copyInviteCodeButton);
        // These lambdas capture the root view so the text views are looked up at tap time and
        // whatever they show then is copied.
        view.findViewById(R.id.btn_copy_wechat_id).setOnClickListener(v -> copyWechatId(view, v));
        view.findViewById(R.id.btn_copy_qq_id).setOnClickListener(v -> copyQqId(view, v));

        refreshLayout = view.findViewById(R.id.refresh_layout);
        // A pull gesture calls refreshAll; the spinner is turned off only in loadPersonalInfo's
        // callbacks, not by the cheers load.
        refreshLayout.setOnRefreshListener(this::refreshAll);
        LinearLayout wechatIdLayout = view.findViewById(R.id.layout_wechat_id);
    }

    private void bindClickListeners(View view) {
        view.findViewById(R.id.tv_disable_minor_mode).setOnClickListener(this::showDisableDialog);
        view.findViewById(R.id.tv_change_password).setOnClickListener(this::showDisableDialog2);
        // avatarView was assigned in bindViews, which is why that method has to run before this
        // one.
        avatarView.setOnClickListener(this::openPersonalInfo);
        view.findViewById(R.id.btn_target_card).setOnClickListener(new TargetCardClickListener());
        view.findViewById(R.id.btn_black_list).setOnClickListener(this::openBlackList);
        view.findViewById(R.id.btn_my_study_time).setOnClickListener(this::openMyLearnDuration);
        // Uses the static showComingSoon, which needs no fragment state.
        view.findViewById(R.id.btn_my_stickers).setOnClickListener(MinorModeMyFragment::showComingSoon);
        view.findViewById(R.id.btn_feedback).setOnClickListener(this::openFeedback);
        view.findViewById(R.id.btn_audible_reminder).setOnClickListener(new AudibleReminderClickListener());

        view.findViewById(R.id.btn_contact_service).setOnClickListener(this::contactService);

        view.findViewById(R.id.tv_avatar_disable).setOnClickListener(this::showAvatarDialog);
        view.findViewById(R.id.tv_feedback_submit).setOnClickListener(this::showCancelDialog);
        view.findViewById(R.id.btn_rate_app).setOnClickListener(this::openAppMarket);
        view.findViewById(R.id.btn_identity).setOnClickListener(this::openIdentityVerification);
        view.findViewById(R.id.btn_my_study_life).setOnClickListener(this::openLearnLife);
        view.findViewById(R.id.btn_my_vlog).setOnClickListener(this::openVlogList);
        view.findViewById(R.id.btn_my_learn_rank).setOnClickListener(this::openLearnRank);
        view.findViewById(R.id.tv_minor_mode_guide).setOnClickListener(this::openMinorModeGuide);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.activity = getActivity();
        this.packageName = context.getPackageName();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 注册事件订阅
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        if (event.getFromScreen() == 1) {
            // 刷新个人信息（比如实名状态）
            loadPersonalInfo();
        }
    }

    /**
     * Handler for the pull-to-refresh gesture; only the profile callbacks clear the refreshing
     * spinner.
     */
    private void refreshAll() {
        loadPersonalInfo();
        loadCheers();
    }

    /**
     * Builds a popup 70% of the display width, e.g. (int)(1080 * 0.7) = 756 px on a 1080 px wide
     * screen; showAvatarDialog builds the identical popup, and showCancelDialog,
     * showDisableDialog2 and the two VIP listeners differ only in the OnBindView class placed over
     * the same layout.
     */
    private void showDisableDialog(View v) {
        WindowManager windowManager = requireActivity().getWindowManager();
        CustomDialog dialog = CustomDialog.build();
        dialog.setMaskColor(Color.parseColor("#6D000000"));
        dialog.setWidth((int) (windowManager.getDefaultDisplay().getWidth() * 0.7));
        dialog.setCustomView(new DisablePasswordDialog(this, R.layout.dialog_minor_mode_disable_password));
        dialog.show(requireActivity());
    }

    /**
     * Static nested binder that keeps the fragment in a field, so its confirm handler can start
     * MinorModePasswordActivity from the fragment.
     */
    public static class DisablePasswordDialog
            extends OnBindView<CustomDialog> {
        private final MinorModeMyFragment fragment;

        public DisablePasswordDialog(MinorModeMyFragment fragment, int layoutResId) {
            super(layoutResId);
            this.fragment = fragment;
        }

        /**
         * Called with the inflated layout; both buttons are found in it by id, so the layout must
         * contain btn_cancel and btn_disable, or findViewById returns null and setOnClickListener
         * throws.
         */
        @Override
        public void onBind(CustomDialog dialog, View v) {
            v.findViewById(R.id.btn_cancel).setOnClickListener(click -> {
                onCancelClick(dialog, click);
            });
            v.findViewById(R.id.btn_disable).setOnClickListener(click -> {
                onDisableClick(dialog, click);
            });
        }

        private static void onCancelClick(CustomDialog dialog, View _v) {
            dialog.dismiss();
        }

        /**
         * Dismisses first, then opens the password screen with passwordType "disable";
         * requireActivity throws if the fragment has been detached by the time the button is
         * tapped.
         */
        private void onDisableClick(CustomDialog dialog, View _v) {
            dialog.dismiss();
            Intent intent = new Intent(fragment.requireActivity(), MinorModePasswordActivity.class);
            intent.putExtra("passwordType", "disable");
            fragment.startActivity(intent);
        }
    }

    private void showCancelDialog(View v) {
        WindowManager windowManager = requireActivity().getWindowManager();
        CustomDialog dialog = CustomDialog.build();
        dialog.setMaskColor(Color.parseColor("#6D000000"));
        dialog.setWidth((int) (windowManager.getDefaultDisplay().getWidth() * 0.7));
        dialog.setCustomView(new DisablePasswordDialog2(this, R.layout.dialog_minor_mode_disable_password));
        dialog.show(requireActivity());
    }

    /**
     * Behaves the same as DisablePasswordDialog; showCancelDialog uses it as the popup content.
     */
    public static class DisablePasswordDialog2
            extends OnBindView<CustomDialog> {
        private final MinorModeMyFragment fragment;

        public DisablePasswordDialog2(MinorModeMyFragment fragment, int layoutResId) {
            super(layoutResId);
            this.fragment = fragment;
        }

        @Override
        public void onBind(CustomDialog dialog, View v) {
            v.findViewById(R.id.btn_cancel).setOnClickListener(click -> {
                onCancelClick(dialog, click);
            });
            v.findViewById(R.id.btn_disable).setOnClickListener(click -> {
                onDisableClick(dialog, click);
            });
        }

        private static void onCancelClick(CustomDialog dialog, View _v) {
            dialog.dismiss();
        }

        private void onDisableClick(CustomDialog dialog, View _v) {
            dialog.dismiss();
            Intent intent = new Intent(fragment.requireActivity(), MinorModePasswordActivity.class);
            intent.putExtra("passwordType", "disable");
            fragment.startActivity(intent);
        }
    }

    /**
     * Reuses DisablePasswordDialog, so its confirm button opens the password screen exactly as
     * showDisableDialog does.
     */
    private void showAvatarDialog(View v) {
        WindowManager windowManager = requireActivity().getWindowManager();
        CustomDialog dialog = CustomDialog.build();
        dialog.setMaskColor(Color.parseColor("#6D000000"));
        dialog.setWidth((int) (windowManager.getDefaultDisplay().getWidth() * 0.7));
        dialog.setCustomView(new DisablePasswordDialog(this, R.layout.dialog_minor_mode_disable_password));
        dialog.show(requireActivity());
    }

    private void openAppMarket(View v) {
        String pkg = packageName;
        // The market: URI is tried first; if no installed app handles it, startActivity throws
        // ActivityNotFoundException and the catch opens a web page for the same package id
        // instead.
        try {
            startActivity(
                    new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + pkg))
            );
        } catch (ActivityNotFoundException e) {
            // 降级跳转腾讯应用宝
            startActivity(
                    new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://android.myapp.com/myapp/detail.htm?apkName=" + pkg))
            );
        }
    }

    /**
     * Static and built on the application context, so the toast shows whether or not this fragment
     * is attached.
     */
    public static void showComingSoon(View v) {
        Toast.makeText(MainApplication.getInstance(), "敬请期待", Toast.LENGTH_LONG).show();
    }

    /**
     * Does nothing until a profile has loaded; personalInfo itself is not passed to the
     * verification page.
     */
    private void openIdentityVerification(View v) {
        // 跳转实名认证页面
        if (personalInfo != null) {
            Intent intent = new Intent(getActivity(), IdentityVerificationActivityKt2.class);
            startActivity(intent);
        }
    }

    /**
     * userId goes as a long extra, so the page receives -1 when no id was stored.
     */
    private void openPersonalInfo(View v) {
        // 跳转完整个人信息页面
        Intent intent = new Intent(getActivity(), PersonalInfoActivityKotlin.class);
        intent.putExtra("userId", userId);
        startActivity(intent);
    }

    private void openLearnLife(View v) {
        Intent intent = new Intent(getActivity(), MyLearnLifeActivity.class);
        startActivity(intent);
    }

    private void openMyLearnDuration(View v) {
        Intent intent = new Intent(getActivity(), MyLearnDurationNewActivity.class);
        startActivity(intent);
    }

    private void openVlogList(View v) {
        Intent intent = new Intent(getActivity(), VlogVideoListActivity.class);
        startActivity(intent);
    }

    private void openLearnRank(View v) {
        Intent intent = new Intent(getActivity(), LearnDurationRankActivity.class);
        startActivity(intent);
    }

    private void openBlackList(View v) {
        Intent intent = new Intent(getActivity(), MyBlackListActivity.class);
        startActivity(intent);
    }

    private void openFeedback(View v) {
        // 跳转反馈页面
        Intent intent = new Intent(getActivity(), FeedbackActivity.class);
        startActivity(intent);
    }


    private void openMinorModeGuide(View v) {
        Intent intent = new Intent(getActivity(), MinorModeGuideActivity.class);
        startActivity(intent);
    }

    private void contactService(View v) {
        // Assumes the host is MinorModeMainActivity: a different host throws ClassCastException,
        // while a detached fragment yields null and the tap is ignored.
        MinorModeMainActivity activity = (MinorModeMainActivity) getActivity();
        if (activity != null) {
            notificationExtrasMessage notificationExtrasMsg = new notificationExtrasMessage();
            // Fills a notificationExtrasMessage with fixed values and passes it to the host's
            // handlePushMessage; this method itself sends no request.
            notificationExtrasMsg.setType(123999);
            notificationExtrasMsg.setFromUserId(2521);
            notificationExtrasMsg.setMsgContent("官方客服");
            activity.handlePushMessage(notificationExtrasMsg);
        }
    }

    /**
     * Ignores taps until loadPersonalInfo has written the invite code into idTextView, so nothing
     * is posted before the first successful load or while the code is empty.
     */
    private class CheersClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (TextUtils.isEmpty(idTextView.getText())) return;
            EventBus.getDefault().post(new MessageEvent(22));
        }
    }

    /**
     * Tapping the VIP background shows the shared 70%-wide popup with DisablePasswordDialog5 as
     * its content.
     */
    private class VipUpgradeClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            WindowManager windowManager = requireActivity().getWindowManager();
            CustomDialog dialog = CustomDialog.build();
            dialog.setMaskColor(Color.parseColor("#6D000000"));
            dialog.setWidth((int) (windowManager.getDefaultDisplay().getWidth() * 0.7));
            dialog.setCustomView(new DisablePasswordDialog5(R.layout.dialog_minor_mode_disable_password));
            dialog.show(requireActivity());
        }

        /**
         * An inner class of an inner class, so it needs no fragment field and reaches the fragment
         * through MinorModeMyFragment.this instead.
         */
        public class DisablePasswordDialog5
                extends OnBindView<CustomDialog> {

            public DisablePasswordDialog5(int layoutResId) {
                super(layoutResId);
            }

            @Override
            public void onBind(CustomDialog dialog, View v) {
                v.findViewById(R.id.btn_cancel).setOnClickListener(click -> {
                    onCancelClick(dialog, click);
                });
                v.findViewById(R.id.btn_disable).setOnClickListener(click -> {
                    onDisableClick(dialog, click);
                });
            }

            private void onCancelClick(CustomDialog dialog, View _v) {
                dialog.dismiss();
            }

            private void onDisableClick(CustomDialog dialog, View _v) {
                dialog.dismiss();
                Intent intent = new Intent(MinorModeMyFragment.this.requireActivity(), MinorModePasswordActivity.class);
                intent.putExtra("passwordType", "disable");
                MinorModeMyFragment.this.startActivity(intent);
            }
        }
    }

    /**
     * Same popup as VipUpgradeClickListener, opened from tv_vip_tip with its own binder
     * DisablePasswordDialog6.
     */
    private class VipDialogClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            WindowManager windowManager = requireActivity().getWindowManager();
            CustomDialog dialog = CustomDialog.build();
            dialog.setMaskColor(Color.parseColor("#6D000000"));
            dialog.setWidth((int) (windowManager.getDefaultDisplay().getWidth() * 0.7));
            dialog.setCustomView(new DisablePasswordDialog6(R.layout.dialog_minor_mode_disable_password));
            dialog.show(requireActivity());
        }

        public class DisablePasswordDialog6
                extends OnBindView<CustomDialog> {

            public DisablePasswordDialog6(int layoutResId) {
                super(layoutResId);
            }

            @Override
            public void onBind(CustomDialog dialog, View v) {
                v.findViewById(R.id.btn_cancel).setOnClickListener(click -> {
                    onCancelClick(dialog, click);
                });
                v.findViewById(R.id.btn_disable).setOnClickListener(click -> {
                    onDisableClick(dialog, click);
                });
            }

            private void onCancelClick(CustomDialog dialog, View _v) {
                dialog.dismiss();
            }

            private void onDisableClick(CustomDialog dialog, View _v) {
                dialog.dismiss();
                Intent intent = new Intent(MinorModeMyFragment.this.requireActivity(), MinorModePasswordActivity.class);
                intent.putExtra("passwordType", "disable");
                MinorModeMyFragment.this.startActivity(intent);
            }
        }
    }

    private class EmptyClickListener implements View.OnClickListener { @Override public void onClick(View v) {} }

    /**
     * Opens the same screen as openMyLearnDuration does for btn_my_study_time, here from
     * layout_t3.
     */
    private class LearnDurationClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(getActivity(), MyLearnDurationNewActivity.class);
            startActivity(intent);
        }
    }

    private class LearnStatisticsClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            Intent intent = new Intent(getActivity(), LearnStatisticsActivity.class);
            // Before the first successful profile response this is still false.
            intent.putExtra("isVip", isVip);
            startActivity(intent);
        }
    }

    private class TargetCardClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(getActivity(), MyTargetCardActivity.class);
            startActivity(intent);
        }
    }

    /**
     * A tap before a profile has loaded is ignored with no toast.
     */
    private void copyInviteCodeButton(View v) {
        if (personalInfo != null) {
            copyToClipboard(getContext(), personalInfo.getInviteCode(), "邀请码已复制~");
        }
    }

    /**
     * Copies the text shown in tv_wechat_id at tap time; an empty view copies an empty string and
     * the toast still appears, and copyQqId works the same way on tv_qq_id.
     */
    private void copyWechatId(View rootView, View v) {
        TextView wechatIdView = rootView.findViewById(R.id.tv_wechat_id);
        String wechatId = wechatIdView.getText().toString();
        copyToClipboard(getContext(), wechatId, "微信号已复制~");
    }

    private void copyQqId(View rootView, View v) {
        TextView qqIdView = rootView.findViewById(R.id.tv_qq_id);
        String qqId = qqIdView.getText().toString();
        copyToClipboard(getContext(), qqId, "QQ已复制~");
    }


    private void copyInviteCodeText(View v) {
        if (personalInfo != null) {
            copyToClipboard(getContext(), personalInfo.getInviteCode(), "ID已复制~");
        }
    }

    private void copyInviteCodeIcon(View v) {
        if (personalInfo != null) {
            copyToClipboard(getContext(), personalInfo.getInviteCode(), "ID已复制~");
        }
    }

    private class AudibleReminderClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(getActivity(), AudibleReminderActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Builds the shared 70%-wide popup with DisablePasswordDialog4 as its content.
     */
    private void showDisableDialog2(View v) {
        WindowManager windowManager = requireActivity().getWindowManager();
        CustomDialog dialog = CustomDialog.build();
        dialog.setMaskColor(Color.parseColor("#6D000000"));
        dialog.setWidth((int) (windowManager.getDefaultDisplay().getWidth() * 0.7));
        dialog.setCustomView(new DisablePasswordDialog4(this, R.layout.dialog_minor_mode_disable_password));
        dialog.show(requireActivity());
    }

    /**
     * Static binder like DisablePasswordDialog, holding the fragment for its confirm handler.
     */
    public static class DisablePasswordDialog4
            extends OnBindView<CustomDialog> {
        private final MinorModeMyFragment fragment;

        public DisablePasswordDialog4(MinorModeMyFragment fragment, int layoutResId) {
            super(layoutResId);
            this.fragment = fragment;
        }

        @Override
        public void onBind(CustomDialog dialog, View v) {
            v.findViewById(R.id.btn_cancel).setOnClickListener(click -> {
                onCancelClick(dialog, click);
            });
            v.findViewById(R.id.btn_disable).setOnClickListener(click -> {
                onDisableClick(dialog, click);
            });
        }

        private static void onCancelClick(CustomDialog dialog, View _v) {
            dialog.dismiss();
        }

        private void onDisableClick(CustomDialog dialog, View _v) {
            dialog.dismiss();
            Intent intent = new Intent(fragment.requireActivity(), MinorModePasswordActivity.class);
            intent.putExtra("passwordType", "disable");
            fragment.startActivity(intent);
        }
    }

    /**
     * context must be non-null, since getSystemService is called on it directly; callers pass
     * getContext(), which is null once the fragment is detached.
     */
    public void copyToClipboard(Context context, String text, String successMsg) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // "label" is only the clip's description; the copied content is the plain text passed in.
        ClipData clip = ClipData.newPlainText("label", text);
        clipboard.setPrimaryClip(clip);
        // Concatenating with "" turns a null message into the shown text "null".
        Toast.makeText(context, "" + successMsg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Requests counts for userId, so it must run after bindViews, and writes them as labelled
     * text: cheerSend 5 and cheerReceive 12 give "发送加油: 5 个" and "收到加油: 12 个". Only a success
     * handler is supplied here, so the views keep their previous text when no success arrives.
     */
    public final void loadCheers() {
        WsHttpApi.INSTANCE.getUserCheers(userId, new WsHttpApi.Callback<UserCheersData>() {
            @Override
            public void onSuccess(UserCheersData response) {
                cheerSendView.setText("发送加油: " + response.getCheerSend() + " 个");
                cheerReceiveView.setText("收到加油: " + response.getCheerReceive() + " 个");
            }
        });
    }



    /**
     * Fetches the current user's own homepage (getSelfHomepage takes no id, unlike loadCheers) and
     * fills the header; initViews, refreshAll and onMessageEvent call it.
     */
    public final void loadPersonalInfo() {
        Log.e("myzone", "myzone数据加载！");
        Call<PersonalInfoResponse> call = ApiClient.getInstance().createService(WestudyApi.class).getSelfHomepage();
        call.enqueue(new Callback<PersonalInfoResponse>() {
            @Override
            public void onResponse(Call<PersonalInfoResponse> call, Response<PersonalInfoResponse> response) {
                // Cleared on both callback paths so a pull-to-refresh spinner stops whether the
                // request succeeds, returns an error code or fails.
                refreshLayout.setRefreshing(false);
                // Retrofit gives a null body for non-2xx HTTP responses, which lands in the
                // failure toast below just like a non-zero code.
                PersonalInfoResponse apiResponse = response.body();
                if (apiResponse != null && apiResponse.getCode() == 0) {
                    // Replaces any earlier profile; the copy and identity handlers read this
                    // object from now on.
                    personalInfo = apiResponse.getData();
                    // Glide rejects a destroyed activity, so the avatar load is skipped when the
                    // host is gone while the text fields below are still written.
                    if (ActivityChecker.isAlive(activity)) {
                        Glide.with(activity).load(personalInfo.getAvatarUrl()).into(avatarView);
                    }
                    nameView.setText(personalInfo.getName());
                    friendCountView.setText(String.valueOf(personalInfo.getFriendCount()));
                    studyHoursView.setText(String.valueOf(personalInfo.getStudyHours()));
                    idTextView.setText(personalInfo.getInviteCode());
                    inviteCodeView.setText(personalInfo.getInviteCode());
                    // 高级会员状态显示（VIP）
                    if (personalInfo.getVipStatus() == 1) {
                        // vipStatus 1 is the only value that shows the VIP block; any other value,
                        // including 0, takes the else branch.
                        vipLayout.setVisibility(View.VISIBLE);
                        vipIconView.setVisibility(View.VISIBLE);
                        nonVipView.setVisibility(View.GONE);
                        // 显示VIP到期日
                        final String vipExpireDate = personalInfo.getVipExpireDate();
                        // Expiry text is written only when the date is non-empty, so an empty date
                        // leaves whatever text the view already had.
                        if (!TextUtils.isEmpty(vipExpireDate)) vipExpireView.setText("到期日" + vipExpireDate);
                        isVip = true;
                    } else {
                        vipLayout.setVisibility(View.GONE);
                        nonVipView.setVisibility(View.VISIBLE);
                    }
                    // 实名认证状态：0 未实名，其余为已实名
                    if (personalInfo.isVerified() == 0) {
                        verifiedView.setText("未实名");
                        verifiedView.setTextColor(Color.parseColor("#ffa9a9a9"));
                    } else {
                        verifiedView.setText("已实名");
                        verifiedView.setTextColor(Color.BLACK);
                    }
                } else {
                    // Application context keeps the toast independent of whether the fragment is
                    // still attached.
                    Toast.makeText(MainApplication.getInstance(), "获取个人信息失败", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<PersonalInfoResponse> call, Throwable t) {
                // Network or parsing failures end here; personalInfo keeps its previous value, so
                // earlier data stays usable.
                refreshLayout.setRefreshing(false);
                Toast.makeText(MainApplication.getInstance(), "获取个人信息失败", Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void loadData() {}

    @Override
    public void releaseResources() {
        // 注销事件订阅
        EventBus.getDefault().unregister(this);
    }
}
