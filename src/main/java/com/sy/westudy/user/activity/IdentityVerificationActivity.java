/*
 * Runs a real-name identity check, optionally combined with binding a phone number and a face
 * scan. On start it asks the server for the user's ID card status and shows either a result panel
 * or an input form shaped by the returned flag. Submitting the form validates the inputs locally,
 * may bind the phone with an SMS code first, and then posts the identity data. In face mode the
 * first post is replaced by launching a face screen, whose result re-enters the same submit method
 * with an image URL. The fields realName, idCardNumber and boundPhone carry data across these
 * asynchronous steps.
 */
package com.sy.westudy.user.activity;

import app.api.WestudyApi;

import app.api2.ApiClient;

import android.content.Intent;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.sy.westudy.R;
import com.sy.westudy.activities.BaseActivity;
import com.sy.westudy.user.bean.BindingIdcardBean;
import com.sy.westudy.user.bean.BindingIdcardData;
import com.sy.westudy.user.bean.LoginResponse;
import com.sy.westudy.utils.SharedPreUtil;
import com.sy.westudy.widgets.CommonNoticeDialog;
import com.sy.westudy.widgets.NewRightFuncEditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import com.jaeger.library.StatusBarUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Screen state lives in public fields shared by the network callbacks, the face result handler and
 * the form handlers, all of which run on the main thread.
 */
@Deprecated
public class IdentityVerificationActivity extends BaseActivity {
    public NewRightFuncEditText nameInput;
    public NewRightFuncEditText idCardInput;
    public NewRightFuncEditText phoneInput;
    public LinearLayout identityLayout;
    public NewRightFuncEditText codeInput;
    public LinearLayout phoneLayout, codeLayout;
    public TextView sendCodeButton;
    public ImageView statusIcon;
    public TextView statusTitle, statusDescription, retryButton;
    public CountDownTimer countDownTimer;

    public String phone, userName;
    /**
     * Both default to true in initViews and are overwritten with the same server flag in
     * loadBindingInfo.
     */
    public Boolean needIdNo, faceMode;
    public long userId;
    /**
     * Set only after a successful phone binding; the face result handler reads it when it
     * resubmits.
     */
    public String boundPhone;
    public String realName, idCardNumber;

    @Override
    public int getContentViewLayoutID() {
        return R.layout.activity_identity_verification;
    }

    @Override
    public void destroyViewAndThing() {
        // Cancelling stops further ticks, which would otherwise keep writing to sendCodeButton
        // after the screen is torn down.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    public void initViewsAndEvents() {
        initViews();
    }

    public final void initViews() {
        // The user id is read from shared preferences, with -1 as the default when none is stored;
        // every status and auth request sends this value.
        userId = SharedPreUtil.getInstance().getPrefs().getLong("pOCXx_uid", -1);
        nameInput = findViewById(R.id.nameInput);
        idCardInput = findViewById(R.id.idCardInput);
        phoneInput = findViewById(R.id.newRightFuncEditText);
        identityLayout = findViewById(R.id.identityLayout);
        codeInput = findViewById(R.id.newRightFuncEditText2);
        phoneLayout = findViewById(R.id.layoutPhone);
        codeLayout = findViewById(R.id.codeLayout);
        // The send-code button is the right-hand text view embedded in the code input widget, not
        // a separate view from the layout.
        sendCodeButton = codeInput.getRightText();
        sendCodeButton.setOnClickListener(this::onSendCodeClicked);
        statusIcon = findViewById(R.id.statusIcon);
        statusTitle = findViewById(R.id.statusTitle);
        statusDescription = findViewById(R.id.statusDescription);
        retryButton = findViewById(R.id.retryButton);
        needIdNo = true;
        faceMode = true;
        // Starts as an empty string so the face result check does not fail on null before the form
        // is submitted.
        idCardNumber = "";
        findViewById(R.id.btn_submit).setOnClickListener(this::onSubmitClicked);
        findViewById(R.id.fl_btn_back).setOnClickListener(this::onBackClicked);
        // The call is asynchronous, so the defaults set above stay in effect until the status
        // response arrives.
        loadBindingInfo();
    }

    private void onBackClicked(View view) {
        finish();
    }

    private void onSubmitClicked(View view) {
        submitForm();
    }

    private void onSendCodeClicked(View view) {
        sendVerifyCode();
    }

    private void onRetryClicked(View view) {
        // 重新认证逻辑
        updateAuthStatus(0);
    }

    /**
     * Registered as a field initializer, which is during construction and therefore before the
     * activity starts, as the Activity Result API requires.
     */
    public final ActivityResultLauncher<Intent> faceLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            this::onFaceResult
    );

    private void onFaceResult(ActivityResult result) {
        // Only RESULT_OK is handled; a cancelled or failed face screen returns silently without a
        // toast.
        if (result.getResultCode() == RESULT_OK) {
            Intent data = result.getData();
            if (data == null) return;

            String imgUrl = data.getStringExtra("imgUrl");
            Boolean is_success = data.getBooleanExtra("is_success", false);
            Log.d("FaceResult_1", "是否成功: " + is_success + imgUrl);
            // The name and ID come from the fields stored by submitForm and the phone from
            // boundPhone, not from the arguments of the call that launched the face screen.
            if (is_success && realName != null && idCardNumber != null) {
                submitIdcardAuth(realName, idCardNumber, boundPhone, imgUrl);
            } else {
                Toast.makeText(getApplicationContext(), "未完成识别，请重试", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Called only after a successful status response, so it sees the server's needIdNo and
     * faceMode values.
     */
    public final void setupViewType() {
        Intent intent = getIntent();
        phone = intent.getStringExtra("phone");
        userName = intent.getStringExtra("name");
        Log.d("TAG", "setViewType: phone:" + phone);
        // With the ID required and a phone passed in the intent, the phone and code rows are
        // hidden; without the ID requirement the identity rows are hidden and the passed phone is
        // prefilled.
        if (needIdNo) {
            // 隐藏phone部分
            if (phone != null && !phone.isEmpty()) {
                phoneLayout.setVisibility(View.GONE);
                codeLayout.setVisibility(View.GONE);
            }
        } else {
            if (phone != null && !phone.isEmpty()) {
                phoneInput.setEditText(phone);
            }
            identityLayout.setVisibility(View.GONE);
        }
        if (faceMode) {
            TextView submitButton = findViewById(R.id.btn_submit);
            submitButton.setText("刷脸认证");
        }

    }

    /**
     * Accepts 2 to 20 characters with no ASCII letters or digits. Names of 2 or 3 characters must
     * consist entirely of CJK characters. For example, a two-character Chinese name passes, "John"
     * fails, and a four-character name containing a middle dot passes because it skips the CJK
     * check.
     */
    public static boolean isValidName(String name) {
        if (name == null || name.isEmpty()) {
            return false;
        }

        if (name.length() < 2 || name.length() > 20) {
            return false;
        }

        if (name.matches(".*[A-Za-z0-9].*")) {
            return false;
        }

        if (name.length() >= 4) {
            return true;
        }

        Pattern chinesePattern = Pattern.compile("[\\u4e00-\\u9fa5]+");
        Matcher matcher = chinesePattern.matcher(name);
        return matcher.matches();
    }

    // Returns true when the ID card number fails the format or checksum test
    public static boolean isInvalidIdCard(String id) {
        // The pattern requires 18 characters: a nonzero first digit, five more digits, a year from
        // 1800 to 2099, month 01 to 12, day 01 to 31, three digits, and a final digit or uppercase
        // X.
        Pattern pattern = Pattern.compile("^[1-9]\\d{5}(18|19|20)\\d{2}(0[1-9]|1[0-2])(0[1-9]|[12]\\d|3[01])\\d{3}(\\d|X)$");
        boolean invalid = true;
        if (id != null && pattern.matcher(id).matches()) {
            char[] chars = id.toCharArray();
            int sum = 0;
            int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
            char[] checkCodes = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};
            // Only the first 17 characters are weighted. The pattern guarantees they are digits,
            // so chars[i] - '0' is 0 to 9.
            for (int i = 0; i < chars.length - 1; i++) {
                sum += (chars[i] - '0') * weights[i];
            }
            // The remainder indexes the check table. For example, a weighted sum of 167 gives 167
            // % 11 = 2, so the 18th character must be 'X'.
            invalid = checkCodes[sum % 11] != chars[17];
        }
        return invalid;
    }

    public final void sendVerifyCode() {
        CharSequence phoneText = phoneInput.getEditString();
        // Checking the length first rejects empty or short input before the regex runs.
        if (phoneText == null || phoneText.length() != 11) {
            Toast.makeText(getApplicationContext(), "请输入正确的手机号", Toast.LENGTH_LONG).show();
            return;
        }
        // Accepts 11 digits whose first three come from the listed prefix groups. For example,
        // 13812345678 matches through 1[3,8][0-9] followed by eight digits, while a number
        // starting with 154 is excluded by [^4\D].
        if (!Pattern.compile("^((1[3,8][0-9])|(14[5,7])|(15[^4\\D])|(166)|(17[0-9])|(19[0-9]))\\d{8}$").matcher(phoneText).matches()) {
            Toast.makeText(getApplicationContext(), "请输入正确的手机号", Toast.LENGTH_LONG).show();
            return;
        }
        // 发送验证码
        sendCodeButton.setClickable(false);
        // The button stays disabled while the request is in flight, which blocks duplicate sends.
        ApiClient.getInstance().createService(WestudyApi.class).sendVerifyCode(phoneText + "", null).enqueue(new Callback<LoginResponse>() {
            @Override
            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                LoginResponse result = response.body();
                // The button is re-enabled on any outcome except code 0; on success the countdown
                // keeps it disabled instead.
                if (result == null || result.getCode() != 0) {
                    sendCodeButton.setClickable(true);
                }
                if (result != null) {
                    if (result.getCode() == 0) {
                        Toast.makeText(getApplicationContext(), "发送成功，请注意查收！", Toast.LENGTH_LONG).show();
                        startCountDown();
                    }
                    else if (result.getCode() == 10402) {
                        Toast.makeText(getApplicationContext(), result.getMessage(), Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "发送失败，请稍后重试！", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<LoginResponse> call, Throwable t) {
                sendCodeButton.setClickable(true);
                Toast.makeText(getApplicationContext(), "发送失败，请稍后重试！", Toast.LENGTH_LONG).show();
            }
        });
    }

    public final void startCountDown() {
        // Runs for 60 seconds and ticks once per second. The label shows the whole seconds left,
        // formatted into the get_sms_code_again string, so a tick at 59400 ms shows 59.
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                sendCodeButton.setTextColor(Color.parseColor("#9E9E9E"));
                sendCodeButton.setText(String.format(getString(R.string.get_sms_code_again), millisUntilFinished / 1000));
                // Re-disabling on each tick keeps the button inactive for the whole countdown.
                sendCodeButton.setClickable(false);
            }

            @Override
            public void onFinish() {
                if (countDownTimer != null) {
                    countDownTimer = null;
                }
                // After the countdown the button turns green, reads the resend label and accepts
                // clicks again.
                sendCodeButton.setTextColor(Color.parseColor("#9FC77E"));
                sendCodeButton.setText("重发");
                sendCodeButton.setClickable(true);
            }
        };
        countDownTimer.start();
    }

    public final void loadBindingInfo() {
        ApiClient.getInstance().createService(WestudyApi.class).getIdcardStatus(userId).enqueue(new Callback<BindingIdcardData>() {
            @Override
            public void onResponse(Call<BindingIdcardData> call, Response<BindingIdcardData> response) {
                BindingIdcardData result = response.body();
                if (result != null && result.getCode() == 0) {
                    BindingIdcardBean data = result.getData();
                    if (data != null) {
                        // The flag counts as true only when it equals "1"; any other value turns
                        // off both the ID requirement and face mode.
                        needIdNo = data.getisNeedIdNo().equals("1");
                        faceMode = data.getisNeedIdNo().equals("1");
                        // The status panel is updated before the form layout is adjusted. The form
                        // is shaped either way, so it is already correct if the user later retries
                        // from a failed status.
                        updateAuthStatus(data.getStatus());
                        setupViewType();
                        return;
                    }
                }
                // A missing body, a nonzero code or missing data all fall back to showing the
                // form. setupViewType is skipped in this case, so the defaults stay.
                updateAuthStatus(0);
            }

            @Override
            public void onFailure(Call<BindingIdcardData> call, Throwable t) {
                // On network failure only a toast appears, and neither the form nor the status
                // panel is switched.
                Toast.makeText(getApplicationContext(), "身份证绑定信息查询失败，请稍后重试！", Toast.LENGTH_LONG).show();
            }
        });
    }

    public final void updateAuthStatus(int status) {
        // 0 means the form is shown; 1, 2 and 3 fill the status panel as success, pending or
        // failed. Any other value still hides the form but leaves the panel's icon and text
        // unchanged.
        if (status == 0) {
            findViewById(R.id.statusLayout).setVisibility(View.GONE);
            findViewById(R.id.formLayout).setVisibility(View.VISIBLE);
            return;
        } else if (status == 1) {
            statusIcon.setImageResource(R.drawable.icon_success);
            statusTitle.setText("认证成功");
            statusDescription.setText("已认证成功，快去体验更多功能");
        } else if (status == 2) {
            statusIcon.setImageResource(R.drawable.icon_wait);
            statusTitle.setText("审核中");
            statusDescription.setText("认证审核中，请耐心等待");
        } else if (status == 3) {
            statusIcon.setImageResource(R.drawable.icon_failed);
            statusTitle.setText("认证失败");
            statusDescription.setText("认证失败，请重新认证或联系客服");
            // Only the failed state shows the retry button, and no other branch hides it again.
            retryButton.setVisibility(View.VISIBLE);
            retryButton.setOnClickListener(this::onRetryClicked);
        }
        findViewById(R.id.formLayout).setVisibility(View.GONE);
        findViewById(R.id.statusLayout).setVisibility(View.VISIBLE);
    }

    public final void submitIdcardAuth(String name, String IdNo, String phone, String image_url) {
        // An empty image URL in face mode means no scan has happened yet, so the face screen is
        // opened instead of posting. Its result comes back through onFaceResult, which calls this
        // method again with the URL.
        if (faceMode && "".equals(image_url)) {
            Intent intent = new Intent(this, FaceRecognitionAlertActivity.class);
            intent.putExtra("userName", name);
            // SINGLE_TOP reuses the face screen if it is already on top of the stack instead of
            // stacking a second copy.
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            faceLauncher.launch(intent);
        } else {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("userId", userId);
                jsonObject.put("name", name);
                jsonObject.put("idNo", IdNo);
                jsonObject.put("phone", phone);
                // Only the handheld image key carries a value; both card-side image URLs are sent
                // empty.
                jsonObject.put("zhengmianUrl", "");
                jsonObject.put("fanmianUrl", "");
                jsonObject.put("shouchiUrl", image_url);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Log.d("TAG", "sendIdcardAuth: shouchiUrl:" + image_url);
            String params = jsonObject.toString();
            // The JSON string is posted as the request body with a UTF-8 JSON media type.
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), params);

            ApiClient.getInstance().createService(WestudyApi.class).authIdcard(requestBody).enqueue(new Callback<BindingIdcardData>() {
                @Override
                public void onResponse(Call<BindingIdcardData> call, Response<BindingIdcardData> response) {
                    BindingIdcardData result = response.body();
                    if (result != null && result.getCode() == 0) {
                        BindingIdcardBean data = result.getData();
                        if (data != null) {
                            // The returned status drives the panel, so the form is replaced by the
                            // status view before the notice dialog appears.
                            updateAuthStatus(data.getStatus());
                            // The dialog is created only while the activity is alive, because
                            // showing a dialog on a finishing or destroyed activity fails.
                            if (!isFinishing() && !isDestroyed()) {
                                CommonNoticeDialog noticeDialog = new CommonNoticeDialog(IdentityVerificationActivity.this);
                                noticeDialog.setMessage("实名认证人工审核中，最晚24小时内生效，请耐心等等，如有疑问，请联系微信或者QQ客服处理！");
                                noticeDialog.setConfirmText("确定");
                                noticeDialog.setConfirmListener(() -> onConfirm());
                                noticeDialog.show();
                                WindowManager.LayoutParams lp = noticeDialog.getWindow().getAttributes();
                                // The dialog is widened to 80% of the display width after show().
                                // For example, a 1080 px wide display gives 864 px.
                                lp.width = (int) (getWindowManager().getDefaultDisplay().getWidth() * 0.8);
                                noticeDialog.getWindow().setAttributes(lp);
                            }
                            return;
                        }
                    }
                    Toast.makeText(getApplicationContext(), "身份证绑定失败，请稍后重试！", Toast.LENGTH_LONG).show();
                }

                @Override
                public void onFailure(Call<BindingIdcardData> call, Throwable t) {
                    Toast.makeText(getApplicationContext(), "身份证绑定失败，请稍后重试！", Toast.LENGTH_LONG).show();
                }

                public void onConfirm() {

                }
            });
        }
    }

    /**
     * The request body carries the SMS code, the phone and the userName taken from the intent. The
     * name and idNo parameters are only passed on to submitIdcardAuth after a successful bind.
     */
    public final void bindPhone(String code, String phone, String name, String idNo) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("code", code);
            jsonObject.put("phone", phone);
            jsonObject.put("name", userName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String params = jsonObject.toString();
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), params);
        ApiClient.getInstance().createService(WestudyApi.class).bindPhone(requestBody).enqueue(new Callback<LoginResponse>() {
            @Override
            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                LoginResponse data = response.body();
                if (data != null) {
                    // Code 0 and code 11026 take the same path: the phone is recorded and the
                    // identity submission continues with an empty image URL, which in face mode
                    // opens the face screen.
                    if (data.getCode() == 0) {
                        boundPhone = phone;
                        submitIdcardAuth(name, idNo, boundPhone, "");
                    } else if (data.getCode() == 11026) {
                        boundPhone = phone;
                        submitIdcardAuth(name, idNo, boundPhone, "");
                    } else {
                        String message = data.getMessage();
                        // A missing or empty server message is replaced with a generic
                        // bind-failure text.
                        if (message == null || message.length() == 0) {
                            message = "绑定手机号失败，请稍后重试";
                        }
                        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "绑定手机号失败，请稍后重试！", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<LoginResponse> call, Throwable t) {
                Toast.makeText(getApplicationContext(), "绑定手机号失败，请稍后重试！", Toast.LENGTH_LONG).show();
            }
        });
    }

    public final void submitForm() {
        // 获取姓名
        realName = nameInput.getEditString();
        // Validation order matters: the name is checked first if required, then the ID if required,
        // then the phone, then the code. Each failure stops with a toast.
        if (needIdNo && (realName == null || !isValidName(realName))) {
            Toast.makeText(getApplicationContext(), "请输入正确的姓名", Toast.LENGTH_LONG).show();
            return;
        }

        // 获取身份证号, 仅仅是 needIdNo 为 true 才需要
        idCardNumber = idCardInput.getEditString();
        if (needIdNo) {
            if (isInvalidIdCard(idCardNumber)) {
                Toast.makeText(getApplicationContext(), "请输入正确的身份证号", Toast.LENGTH_LONG).show();
                return;
            }
            // When a phone came from the intent, binding is skipped and the identity data is
            // submitted straight away with an empty phone. Because this return is inside the
            // needIdNo branch, it only applies when the ID is required.
            if (phone != null && !phone.isEmpty()) {
                submitIdcardAuth(realName, idCardNumber, "", "");
                return;
            }
        }

        // 获取手机号
        CharSequence phoneText = phoneInput.getEditString();
        if (phoneText == null || phoneText.length() != 11) {
            Toast.makeText(getApplicationContext(), "请输入正确的手机号", Toast.LENGTH_LONG).show();
            return;
        }
        if (!Pattern.compile("^((1[3,8][0-9])|(14[5,7])|(15[^4\\D])|(166)|(17[0-9])|(19[0-9]))\\d{8}$").matcher(phoneText).matches()) {
            Toast.makeText(getApplicationContext(), "请输入正确的手机号", Toast.LENGTH_LONG).show();
            return;
        }

        // 获取验证码
        CharSequence codeText = codeInput.getEditString();
        // The code must be exactly four ASCII digits; the length check and the regex both enforce
        // this.
        if (codeText == null || codeText.length() != 4) {
            Toast.makeText(getApplicationContext(), "请输入正确的验证码", Toast.LENGTH_LONG).show();
            return;
        }
        if (!Pattern.compile("^\\d{4}$").matcher(codeText).matches()) {
            Toast.makeText(getApplicationContext(), "请输入正确的验证码", Toast.LENGTH_LONG).show();
            return;
        }
        // 验证成功后调用接口
        bindPhone(codeText + "", phoneText + "", realName, idCardNumber);
    }

    @Override
    public void setStatusBar() {
        // The status bar uses the navigation bar color with alpha 0, and light mode is set so the
        // status bar icons are dark.
        StatusBarUtil.setColor(this, getResources().getColor(R.color.navigation_bar_color), 0);
        StatusBarUtil.setLightMode(this);
    }
}
