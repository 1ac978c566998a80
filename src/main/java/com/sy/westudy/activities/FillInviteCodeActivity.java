/*
 * Lets a user bind an invite code after registration. During setup it asks the server for the fill
 * status. If a code is already bound, the input is locked and shows that code. If the registration
 * window has passed, the input is locked with a hint. Both cases hide the confirm button.
 * Submitting normalises and length-checks the input, then sends it, and the screen closes on
 * success.
 */
package com.sy.westudy.activities;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import app.api.WestudyApi;
import app.api2.ApiClient;

import com.sy.westudy.R;
import com.sy.westudy.user.bean.BindInviteCodeResponse;
import com.sy.westudy.user.bean.InviteFillStatusResponse;
import com.sy.westudy.widgets.CustomBaseHeader;

import com.jaeger.library.StatusBarUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 邀请码补填页面
 * 仅限注册24小时内可补填
 */
public class FillInviteCodeActivity extends BaseActivity {

    public EditText inviteCodeInput;
    public TextView confirmButton;
    public TextView statusText;
    /**
     * Defaults to true, so a failed or unusable status response leaves the form enabled; only a
     * successful loadInviteStatus overwrites it.
     */
    public boolean within24h = true;

    @Override
    public int getContentViewLayoutID() {
        return R.layout.activity_fill_invite_code;
    }

    @Override
    public void initViewsAndEvents() {
        CustomBaseHeader header = findViewById(R.id.header);
        header.setHeaderClickListener(new CustomBaseHeader.HeaderClickListener() {
            @Override
            public void leftClick() {
                finish();
            }

            @Override
            public void rightClick() {
            }
        });

        inviteCodeInput = findViewById(R.id.inviteCodeInput);
        confirmButton = findViewById(R.id.confirmButton);
        statusText = findViewById(R.id.statusText);

        // The status request is asynchronous, so the user can submit before it returns and while
        // the form is still in its default state.
        confirmButton.setOnClickListener(v -> submitInviteCode());

        // 检查是否已填写
        loadInviteStatus();
    }

    public final void submitInviteCode() {
        // Trims and upper-cases the input, so " ab12cd " becomes "AB12CD" before the checks and
        // the request.
        String code = inviteCodeInput.getText().toString().trim().toUpperCase();
        if (TextUtils.isEmpty(code)) {
            Toast.makeText(this, "请输入邀请码", Toast.LENGTH_SHORT).show();
            return;
        }
        // Only the length is checked here, after trimming: "ABC12" (5 characters) is rejected,
        // while any 6 characters are sent on.
        if (code.length() != 6) {
            Toast.makeText(this, "邀请码为6位字母数字", Toast.LENGTH_SHORT).show();
            return;
        }

        // Disabled while the request is in flight to block repeat submissions; both callbacks
        // enable it again.
        confirmButton.setEnabled(false);
        ApiClient.getInstance().createService(WestudyApi.class)
                .bindInviteCode(code)
                .enqueue(new Callback<BindInviteCodeResponse>() {
                    @Override
                    public void onResponse(Call<BindInviteCodeResponse> call, Response<BindInviteCodeResponse> response) {
                        confirmButton.setEnabled(true);
                        // Success needs a non-null body whose code is 0; the activity then
                        // finishes.
                        if (response.body() != null && response.body().getCode() == 0) {
                            Toast.makeText(FillInviteCodeActivity.this, "邀请码绑定成功，双方各获赠3天VIP", Toast.LENGTH_LONG).show();
                            finish();
                        } else {
                            // A body with a non-zero code shows the server's message. A null body,
                            // as Retrofit returns for a non-2xx response, shows a fixed text.
                            String msg = response.body() != null ? response.body().getMessage() : "绑定失败";
                            Toast.makeText(FillInviteCodeActivity.this, msg, Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<BindInviteCodeResponse> call, Throwable t) {
                        confirmButton.setEnabled(true);
                        Toast.makeText(FillInviteCodeActivity.this, "网络错误，请稍后重试", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    public final void loadInviteStatus() {
        ApiClient.getInstance().createService(WestudyApi.class)
                .getInviteFillStatus()
                .enqueue(new Callback<InviteFillStatusResponse>() {
                    @Override
                    public void onResponse(Call<InviteFillStatusResponse> call,
                                           Response<InviteFillStatusResponse> response) {
                        // The view changes only for a body with code 0 and non-null data; every
                        // other outcome keeps the defaults.
                        if (response.body() != null && response.body().getCode() == 0
                                && response.body().getData() != null) {
                            InviteFillStatusResponse.Data data = response.body().getData();
                            within24h = data.isWithin24h();

                            // The already-filled branch is checked first, so a bound code is shown
                            // even when the window has also expired.
                            if (data.isAlreadyFilled()) {
                                // 已填写邀请码
                                inviteCodeInput.setEnabled(false);
                                inviteCodeInput.setText(data.getInviteCode());
                                inviteCodeInput.setTextColor(getResources().getColor(R.color.gray_999999));
                                confirmButton.setVisibility(View.GONE);
                                statusText.setVisibility(View.VISIBLE);
                                statusText.setText("已填写邀请码：" + data.getInviteCode());
                            } else if (!within24h) {
                                // 超过24小时
                                inviteCodeInput.setEnabled(false);
                                // Unlike the filled case, the typed text is kept and statusText
                                // stays hidden; only the input and button change.
                                inviteCodeInput.setHint("已超过注册24小时，无法补填");
                                confirmButton.setVisibility(View.GONE);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<InviteFillStatusResponse> call, Throwable t) {
                        // 网络失败，保持默认状态
                    }
                });
    }

    @Override
    public void destroyViewAndThing() {
    }

    @Override
    public void setStatusBar() {
        // Sets the status bar to the page's light grey and switches it to light mode so it matches
        // the page.
        StatusBarUtil.setColor(this, Color.parseColor("#F5F6F8"), 0);
        StatusBarUtil.setLightMode(this);
    }
}
