/*
 * Bottom-sheet profile card for a person in a live study room. Callers set the person, room id,
 * current user id and source type through the setters before showing it. onCreateView reads these
 * once to fill in the name, tags, study hours, VIP status and relation icons, and to wire the
 * actions. Each action calls the backend through ApiClient Retrofit services and, on success,
 * updates both personInfo and the visible icons so they stay in step. The chat, report and kick
 * clicks go through listener classes that read this dialog's public fields, and the report
 * screen's result returns through reportLauncher to onReportResult.
 */
package com.sy.westudy.widgets;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import app.api.LiveApi;
import app.api.WestudyApi;
import app.api2.ApiClient;
import app.api2.WsHttpApi;

import com.bumptech.glide.Glide;
import com.sy.westudy.MainApplication;
import com.sy.westudy.R;
import com.sy.westudy.live.bean.LiveResponse;
import com.sy.westudy.live.bean.UserCheersData;
import com.sy.westudy.live.model.LikeManager;
import com.sy.westudy.user.activity.PersonalInfoActivityKotlin;
import com.sy.westudy.user.bean.LoginResponse;
import com.sy.westudy.user.bean.PersonalInfo;

import app.api2.FeatureSwitch;

import com.google.gson.internal.LinkedTreeMap;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LiveRoomPersonDialog extends DialogFragment {
    /**
     * Read as it stands when the view is created; if it is still null, a default PersonalInfo
     * replaces it.
     */
    public PersonalInfo personInfo;
    public int liveRoomId;
    public long currentUserId;
    public TextView blacklistText;
    public ImageView blacklistIcon;
    public TextView nameView;
    public ImageView friendIcon;
    public TextView friendText;
    /**
     * A value of 0 makes cheer_lay visible, and also makes blacklisting and a successful report
     * send the kickUser request. Any other value hides that row and skips those requests.
     */
    public int sourceType;
    /**
     * Registered in onCreateView and launched by ReportClickListener; its result goes to
     * onReportResult.
     */
    public ActivityResultLauncher<Intent> reportLauncher;
    public TextView cheerButton;
    public static final String TAG = "WS-" + LiveRoomPersonDialog.class.getSimpleName();
    public LinearLayout cheerLayout;
    public TextView cheerCountView;

    public LiveRoomPersonDialog() {
        super();
    }

    /**
     * Whether the card's window is on screen; the room screens read it before dismissing the card.
     */
    public boolean isShowing() {
        // getDialog is checked for null first because the fragment has no dialog before its dialog
        // is created or after it is destroyed.
        return getDialog() != null && getDialog().isShowing();
    }

    public void setPersonInfo(PersonalInfo personInfo) {
        this.personInfo = personInfo;

    }

    public void setLiveRoomId(int liveRoomId) {
        this.liveRoomId = liveRoomId;
    }
    public void setCurrentUserId(long currentUserId) {
        this.currentUserId = currentUserId;
    }
    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    @Nullable
    @Override
    @SuppressLint("MissingInflatedId")
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_user_live_room, container, false);
        blacklistText = rootView.findViewById(R.id.black_name);
        blacklistIcon = rootView.findViewById(R.id.black_icon);
        cheerButton = rootView.findViewById(R.id.iv_cheer);
        ImageView avatarView = rootView.findViewById(R.id.avatar_iv);
        cheerLayout = rootView.findViewById(R.id.ll_cheer_send);
        // With no person info the card still builds from a default object, but no avatar is
        // loaded.
        if (personInfo == null) {
            Log.w(TAG, "person info is null, so use default person info");
            personInfo = new PersonalInfo();
        } else {
            Glide.with(this).load(personInfo.getAvatarUrl()).into(avatarView);
        }
        avatarView.setOnClickListener(this::openPersonalInfo);

        nameView = rootView.findViewById(R.id.name_tv);
        nameView.setText(personInfo.getName());
        ((TextView) rootView.findViewById(R.id.study_tv)).setText("共学习" +String.format("%.1f",personInfo.getStudyHours()) + "小时");
        ImageView sexView = rootView.findViewById(R.id.iv_sex);
        // Sex 0 picks the boy icon; any other value picks the girl icon.
        if (personInfo.getSex() == 0) {
            Glide.with(this).load(R.drawable.boy).into(sexView);
        } else {
            Glide.with(this).load(R.drawable.girl).into(sexView);
        }

        ImageView vipView = rootView.findViewById(R.id.iv_vip);
        if (personInfo.getVipStatus() == 1) {//开通vip
            vipView.setVisibility(View.VISIBLE);
        } else {
            vipView.setVisibility(View.GONE);
        }
        if (personInfo.getBlackStatus() == 1) {//加入了黑名单
            blacklistIcon.setImageResource(R.drawable.icon_blacklist);
            blacklistText.setText("取消拉黑");
        }

        friendIcon = rootView.findViewById(R.id.friend_icon);
        friendText = rootView.findViewById(R.id.friend_text);
        // An isFriend of 0 keeps the icon and text from the layout.
        if (personInfo.getIsFriend() == 2) {//已发送好友申请
            friendIcon.setImageResource(R.drawable.icon_addedd);
            friendText.setText("已发送");
        }
        if (personInfo.getIsFriend() == 1) {//已经成为好友
            friendIcon.setImageResource(R.drawable.icon_addedd);
            friendText.setText("已是道友");
        }

        TextView textInfo = rootView.findViewById(R.id.info_tv);
        cheerCountView = rootView.findViewById(R.id.tv_cheer_count);
        // Tags are added in the order age, learning goal, identity, each only when present; an age
        // of zero or below is skipped. For example, age 18 and goal 考研 show as 18岁 | 考研.
        List<String> result = new ArrayList<String>();
        if (personInfo.getAge() > 0) {
            result.add(personInfo.getAge() + "岁");
        }
        if (!TextUtils.isEmpty(personInfo.getCurrentLearnTargetName())) {
            result.add(personInfo.getCurrentLearnTargetName());
        }
        if (!TextUtils.isEmpty(personInfo.getIdentityName())) {
            result.add(personInfo.getIdentityName());
        }
        String infoText = joinInfoTags(result);
        textInfo.setText(infoText);
        // The count loads asynchronously; tv_cheer_count keeps its inflated text until the request
        // succeeds.
        loadCheerCount(personInfo.getId());
        cheerButton.setOnClickListener(this::addCheer);

        // If LikeManager already has a cheer recorded for this room and person, the button is
        // greyed out and disabled.
        if (LikeManager.INSTANCE.isLiked(liveRoomId, personInfo.getId())) {
            markCheered();
        }

        // On the user's own card the send row is hidden and the button reads 为自己加油.
        if (personInfo.getId() == currentUserId) {
            cheerLayout.setVisibility(View.GONE);
            cheerButton.setText("为自己加油");
        }

        // Minor mode hides the send row whoever the card belongs to.
        if (FeatureSwitch.isMinorModeEnabled()) {
            cheerLayout.setVisibility(View.GONE);
        }

        TextView quotationView = rootView.findViewById(R.id.tv_quotation);
        String quotation = personInfo.getQuotations();
        if (TextUtils.isEmpty(quotation)) {
            quotationView.setVisibility(View.GONE);
        } else {
            quotationView.setVisibility(View.VISIBLE);
            quotationView.setText(quotation);
        }

        blacklistIcon.setOnClickListener(this::showBlacklistDialog);
        ImageView cheerIcon = rootView.findViewById(R.id.cheer_icon);
        LinearLayout cheerLay = rootView.findViewById(R.id.cheer_lay);
        if (sourceType == 0) {
            cheerLay.setVisibility(View.VISIBLE);
        } else {
            cheerLay.setVisibility(View.GONE);
        }

        cheerIcon.setOnClickListener(new CheerClickListener(this));
        ImageView reportIcon = rootView.findViewById(R.id.report_icon);
        if (personInfo.getId() == currentUserId) {
            reportIcon.setVisibility(View.GONE);  //自己不能举报自己
        } else {
            reportIcon.setVisibility(View.VISIBLE);
        }
        reportIcon.setOnClickListener(new ReportClickListener(this));
        rootView.findViewById(R.id.chat_icon).setOnClickListener(new ChatClickListener(this));

        friendIcon.setOnClickListener(this::onAddFriendClick);
        // AndroidX requires a launcher to be registered before the fragment is started;
        // onCreateView runs before that. The launcher must also exist before a report click calls
        // launch.
        reportLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::onReportResult);
        return rootView;
    }

    private void openPersonalInfo(View view) {
        // In minor mode the avatar click does nothing.
        if (FeatureSwitch.isMinorModeEnabled()) {
            return;
        }
        Intent intent = new Intent(getActivity(), PersonalInfoActivityKotlin.class);
        intent.putExtra("userId", personInfo.getId());
        startActivity(intent);
    }

    /**
     * Records the cheer through LikeManager with the room id, then closes the card.
     */
    private void addCheer(View view) {
        Log.d(TAG, "onCreateView: 点赞按钮");
        LikeManager.INSTANCE.addLike(getContext(), currentUserId, personInfo.getId(), personInfo.getName(), liveRoomId);
        dismiss();
    }

    private void onUnblockConfirmed() {
        removeFromBlacklist(personInfo.getId());
    }

    private void onBlockConfirmed() {
        addToBlacklist(personInfo.getId());
    }

    /**
     * Builds a confirm dialog whose title, message and confirm action follow the current
     * blackStatus: 1 offers unblocking and any other value offers blocking. No request is sent
     * until the user confirms.
     */
    private void showBlacklistDialog(View view) {
        CommonConfirmDialog dialog = new CommonConfirmDialog(getActivity());
        String title = "";
        String message = "";
        if (personInfo.getBlackStatus() == 1) {
            title = "解除黑名单";
            message = "解除拉黑操作将恢复该用户的正常功能，包括互相发私信、查看彼此的学习动态等。确认解除后，该用户将能够重新与您互动。";

            dialog.setConfirmListener(() -> onUnblockConfirmed());
        } else {
            title = "加入黑名单";
            message = "拉黑后，将无法看到彼此的学习动态以及互相发私信，并解除道友儿关系，确认拉黑吗？";

            dialog.setConfirmListener(() -> onBlockConfirmed());
        }
        dialog.setTitleText(title);
        dialog.setMessage(message);
        dialog.setGravity(Gravity.LEFT);
        dialog.show();
        //设置窗口宽度为屏幕的80%
        Window win = dialog.getWindow();
        WindowManager.LayoutParams lp = win.getAttributes();
        // Width is set after show, at 80% of the display width; e.g. a 1080-pixel display gives
        // 864.
        lp.width = (int) (getActivity().getWindowManager().getDefaultDisplay().getWidth() * 0.8);
        win.setAttributes(lp);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //设置窗口大小为屏幕宽度，底部贴着屏幕
        Window win = getDialog().getWindow();
        WindowManager.LayoutParams lp = win.getAttributes();
        // Full width and wrapped height, pinned to the bottom; the dialog window exists by this
        // point in the lifecycle.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        win.setAttributes(lp);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the title-less dialog2 style before the dialog is created, so that it applies.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.dialog2);
    }

    /**
     * Only an isFriend of 0 sends a request; 2 and any other value just show a toast, so no second
     * request goes out.
     */
    private void onAddFriendClick(View view) {
        if (personInfo.getIsFriend() == 0) {//不是好友
            addFriend(currentUserId, personInfo.getId());
        } else if (personInfo.getIsFriend() == 2) {//已发送好友申请
            Toast.makeText(MainApplication.getInstance(), "已发送道友申请", Toast.LENGTH_LONG).show();
        } else {//已经是好友了
            Toast.makeText(MainApplication.getInstance(), "已经是道友了", Toast.LENGTH_LONG).show();
        }
    }

    public final void addFriend(long fromUserId, long toUserId) {
        // Sends the request with an empty message and a fixed 3 as the last argument; the response
        // body is read as a raw Gson map.
        ApiClient.getInstance().createService(LiveApi.class).applyBindFriends(fromUserId, toUserId, "", 3).enqueue(new Callback<Object>() {
            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                Toast.makeText(MainApplication.getInstance(), "添加道友失败", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onResponse(Call<Object> call, Response<Object> resp) {
                LinkedTreeMap jsonMap = (LinkedTreeMap) resp.body();
                if (jsonMap != null) {
                    // Gson reads untyped JSON numbers as Double, so a code of 0 arrives with the
                    // string "0.0". Any other code, or a null body, changes nothing and shows
                    // nothing.
                    if (jsonMap.get("code").toString().equals("0.0")) {
                        // Marked as request sent, so another tap on the icon only shows a toast.
                        personInfo.setIsFriend(2);
                        Toast.makeText(MainApplication.getInstance(), "添加道友邀请发送成功", Toast.LENGTH_LONG).show();
                        friendIcon.setImageResource(R.drawable.icon_addedd);
                        friendText.setText("已发送");
                    }
                }
            }
        });
    }


    public final void sendCheer(long fromUserId, long toUserId, int liveRoomId) {
        // Calls the kickUser endpoint and closes the card on any outcome, without reading the
        // response code.
        ApiClient.getInstance().createService(LiveApi.class).kickUser(fromUserId, toUserId, liveRoomId).enqueue(new Callback<LiveResponse>() {
            @Override
            public void onResponse(Call<LiveResponse> call, Response<LiveResponse> response) {
                dismiss();
            }

            @Override
            public void onFailure(Call<LiveResponse> call, Throwable t) {
                dismiss();
            }
        });
    }

    public final void addToBlacklist(Long toUserId) {
        // Calls joinBlacklist from the current user. Code 0 means success; any other code shows
        // the server's message; a null body or a network failure shows 拉黑失败.
        ApiClient.getInstance().createService(WestudyApi.class).joinBlacklist(currentUserId, toUserId).enqueue(new Callback<LoginResponse>() {
            @Override
            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> resp) {
                LoginResponse response = resp.body();
                if (response != null) {
                    if (response.getCode() == 0) {
                        Toast.makeText(getActivity(), nameView.getText() + "已被你拉入黑名单", Toast.LENGTH_LONG).show();
                        blacklistIcon.setImageResource(R.drawable.icon_blacklist);
                        blacklistText.setText("取消拉黑");
                        // Updating the state makes the blacklist dialog offer unblocking the next
                        // time it opens.
                        personInfo.setBlackStatus(1);
                        // For source type 0, a successful block also sends the kickUser request,
                        // which closes the card.
                        if (sourceType == 0) {
                            sendCheer(currentUserId, personInfo.getId(), liveRoomId);
                        }
                    } else {
                        Toast.makeText(getActivity(), response.getMessage(), Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(getActivity(), "拉黑失败", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<LoginResponse> call, Throwable t) {
                Toast.makeText(getActivity(), "拉黑失败", Toast.LENGTH_LONG).show();
            }
        });
    }

    public final String joinInfoTags(List<String> personInfoTags) {
        // Joins the tags with " | "; an empty list gives an empty string.
        return TextUtils.join(" | ", personInfoTags);
    }

    private void onReportResult(ActivityResult activityResult) {
        // Only RESULT_OK counts as a successful report; if the report screen is cancelled, nothing
        // changes.
        if (activityResult.getResultCode() == Activity.RESULT_OK) {
            onReportSucceeded();
        }
    }

    public final void onReportSucceeded() {
        // For source type 0 this sends the blacklist request and the kickUser request separately,
        // and their callbacks can finish in either order. If the blacklist request succeeds,
        // addToBlacklist sends kickUser once more.
        if (sourceType == 0) {
            addToBlacklist(personInfo.getId());
            sendCheer(currentUserId, personInfo.getId(), liveRoomId);
        }
    }

    public final void removeFromBlacklist(long toUserId) {
        // Works like addToBlacklist: only a non-null body with code 0 resets the icon, the text
        // and blackStatus to 0. The toasts use the application context.
        ApiClient.getInstance().createService(WestudyApi.class).cancelBlacklist(currentUserId, toUserId).enqueue(new Callback<LoginResponse>() {
            @Override
            public void onFailure(Call<LoginResponse> call, Throwable t) {
                Toast.makeText(MainApplication.getInstance(), "解除失败", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> resp) {
                LoginResponse response = resp.body();
                if (response != null && response.getCode() == 0) {
                    Toast.makeText(MainApplication.getInstance(), nameView.getText() + "解除黑名单", Toast.LENGTH_LONG).show();
                    blacklistIcon.setImageResource(R.drawable.icon_blackkk);
                    blacklistText.setText("拉黑");
                    personInfo.setBlackStatus(0);
                } else {
                    Toast.makeText(MainApplication.getInstance(), "黑名单解除失败", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    public final void loadCheerCount(long userId) {
        // Only the success path is handled here; it shows the received count, e.g. 5 becomes
        // 收到加油数: 5 个.
        WsHttpApi.INSTANCE.getUserCheers(userId, new WsHttpApi.Callback<UserCheersData>() {
            @Override
            public void onSuccess(UserCheersData data) {
                cheerCountView.setText("收到加油数: " + data.getCheerReceive() + " 个");
            }
        });
    }

    public void markCheered() {
        // The grey background, grey text and disabled state stop addCheer from firing again.
        cheerButton.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.shape_cheer_bg));
        cheerButton.setTextColor(Color.parseColor("#9E9E9E"));
        cheerButton.setText("已送过加油啦");
        cheerButton.setEnabled(false);
    }
}
