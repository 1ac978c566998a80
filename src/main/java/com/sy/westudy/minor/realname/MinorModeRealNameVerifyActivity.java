/*
 * Collects a name and an ID number, validates them locally, then asks the server whether a
 * guardian is already bound to that ID. It then runs face recognition through one result launcher.
 * The result flows through the stored FaceResultCallback back into verifyOrBindGuardian, this time
 * with the image URL. With a URL, an ID that is already bound gets a guardian face check, and an
 * unbound one gets a guardian binding. Either one passing opens the password reset screen with the
 * returned token. The view binding is created in setContentView, so getBinding must not run before
 * it.
 */
package com.sy.westudy.minor.realname;

import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.view.WindowCompat;

import app.api2.WsHttpApi;
import app.binding.EditTextFormBinding;

import com.sy.westudy.R;
import com.sy.westudy.activities.BaseActivity;
import com.sy.westudy.activities.PrivacyActivity;
import com.sy.westudy.minor.setting.MinorModePasswordActivity;
import com.sy.westudy.user.activity.FaceRecognitionAlertActivity;
import com.sy.westudy.user.bean.MinorsModeGuardianBindData;
import com.sy.westudy.user.bean.MinorsModeGuardianFaceVerifyData;
import com.sy.westudy.user.bean.MinorsModePasswordResetCheckData;
import com.sy.westudy.utils.SharedPreUtil;

import java.util.regex.Pattern;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Regex;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.jaeger.library.StatusBarUtil;

public final class MinorModeRealNameVerifyActivity extends BaseActivity {

    /**
     * Refers to the activity from inside anonymous callbacks, where this would mean the callback
     * object.
     */
    @NotNull
    public final MinorModeRealNameVerifyActivity self = this;
    @Nullable
    public EditTextFormBinding binding;

    public long userId = -1L;
    /**
     * Each startFaceRecognition call replaces this, so only the most recent request's callback
     * receives a result.
     */
    @Nullable
    public Function1<? super Intent, Unit> resultCallback; // 人脸识别结果回调

    public boolean enabled = true;

    @NotNull
    public String savedText = "";

    @Override
    public int getContentViewLayoutID() {
        return 0;
    }

    @Override
    public void initViewsAndEvents() {
        // Falls back to -1 when no value is stored under this preference key.
        userId = SharedPreUtil.getInstance().getPrefs().getLong("pOCXx_uid", -1L);
        savedText = "";
        getBinding().header.setLeftClick(v -> {
            finish();
        });
        
        // 设置标题点击事件（提交）
        getBinding().sureBtn.setOnClickListener(v -> {
            submitRealNameVerify();
        });
        
        // 设置协议文本
        setupAgreementText();
    }
    
    /**
     * Checks run in the order name, ID format and checksum, then age. The first failure shows a
     * toast and returns, so the server is queried only for an adult with a well-formed ID.
     */
    public final void submitRealNameVerify() {
        String nameString = getBinding().nickEdit.getEditString();
        String idNumberString = getBinding().money.getEditString();
        
        // 验证姓名
        if (!isValidName(nameString)) {
            Toast.makeText(getApplicationContext(), "请输入正确的姓名", Toast.LENGTH_LONG).show();
            return;
        }
        
        // 验证身份证号
        if (isInvalidIdCard(idNumberString)) {
            Toast.makeText(getApplicationContext(), "请输入正确的身份证号", Toast.LENGTH_LONG).show();
            return;
        }
        
        // 检查年龄，18岁以下无法验证
        int age = getAgeFromIdNumber(idNumberString);
        // A wrong length would make getAgeFromIdNumber return -1 and fail here too, but
        // isInvalidIdCard has already required exactly 18 characters.
        if (age <18) {
            Toast.makeText(getApplicationContext(), "18岁以下无法验证", Toast.LENGTH_LONG).show();
            return;
        }

        // The server's bound flag later decides between verifying and binding the guardian. The
        // empty image URL makes the first pass start face recognition.
        WsHttpApi.INSTANCE.minorsPasswordResetCheck(idNumberString, new WsHttpApi.Callback<MinorsModePasswordResetCheckData>() {
            @Override
            public void onSuccess(@NotNull MinorsModePasswordResetCheckData result) {
                verifyOrBindGuardian(nameString, idNumberString, "", result.getBound());
            }


        });
    }
    
    /**
     * 判断是否为无效的身份证号
     */
    public final boolean isInvalidIdCard(String idNumber) {
        // A null input counts as invalid instead of throwing.
        if (idNumber == null) {
            return true;
        }
        
        // 身份证号正则表达式
        Pattern pattern = Pattern.compile(
                "^[1-9]\\d{5}(18|19|20)\\d{2}(0[1-9]|1[0-2])(0[1-9]|[12]\\d|3[01])\\d{3}(\\d|X)$"
        );
        
        // The pattern requires 18 characters. They are a nonzero digit, five digits, a year
        // starting with 18, 19 or 20, a month 01-12, a day 01-31, three digits, and a final digit
        // or uppercase X. Only after this match is index 17 safe to read.
        boolean match = pattern.matcher(idNumber).matches();
        if (!match) {
            return true;
        }
        
        // 字符数组
        char[] iSum = idNumber.toCharArray();
        
        // 加权因子
        int[] iW = new int[]{
                7, 9, 10, 5, 8, 4, 2, 1,
                6, 3, 7, 9, 10, 5, 8, 4, 2
        };
        
        // 校验码对应值
        char[] iJYM = new char[]{
                '1', '0', 'X', '9', '8',
                '7', '6', '5', '4', '3', '2'
        };
        
        // Sums each of the first 17 digits times its weight. The loop stops before the last
        // character, so an X check character never enters the sum.
        int iS = 0;
        for (int i = 0; i < iSum.length - 1; i++) {
            iS += (iSum[i] - '0') * iW[i];
        }
        
        // The remainder 0-10 indexes the check-character table. For example, a sum of 123 gives
        // 123 % 11 = 2, so the last character must be 'X'.
        int iJY = iS % 11;
        char iY = iJYM[iJY];
        char iSLast = iSum[17];
        
        return iY != iSLast;
    }
    
    /**
     * 从身份证号码中获取年龄
     * 身份证号格式：前6位为行政区划代码，7-10位为出生年份，11-12位为出生月份，13-14位为出生日期
     */
    public final int getAgeFromIdNumber(String idNumber) {
        // Returns -1 for any length other than 18. Callers must pass a format-checked ID, because
        // non-digit characters at positions 6-13 would make parseInt throw.
        if (idNumber.isEmpty() || idNumber.length() != 18) {
            return -1; // 无效的身份证号
        }
        
        // 提取出生年月日
        int birthYear = Integer.parseInt(idNumber.substring(6, 10));
        int birthMonth = Integer.parseInt(idNumber.substring(10, 12));
        int birthDay = Integer.parseInt(idNumber.substring(12, 14));
        
        // 获取当前日期
        java.util.Calendar calendar = java.util.Calendar.getInstance();
        int currentYear = calendar.get(java.util.Calendar.YEAR);
        int currentMonth = calendar.get(java.util.Calendar.MONTH) + 1; // Calendar月份从0开始
        int currentDay = calendar.get(java.util.Calendar.DAY_OF_MONTH);
        
        // 计算年龄
        int age = currentYear - birthYear;
        
        // 如果还没到生日，年龄减1
        if (currentMonth < birthMonth || (currentMonth == birthMonth && currentDay < birthDay)) {
            // Example: the birth year is 18 years back, the birthday is the 15th of the current
            // month, and today is the 14th. The age drops from 18 to 17, and submission is
            // rejected.
            age--;
        }
        
        return age;
    }

    @Override
    public void destroyViewAndThing() {

    }
    /**
     * Intrinsics.checkNotNull throws if binding is still null, that is, before setContentView has
     * run.
     */
    public final EditTextFormBinding getBinding() {
        EditTextFormBinding editTextFormBinding = binding;
        Intrinsics.checkNotNull(editTextFormBinding);
        return editTextFormBinding;
    }

    @Override
    public void setContentView(int layoutResID) {
        // The layout ID passed in is ignored; the content always comes from the inflated
        // EditTextFormBinding.
        this.binding = EditTextFormBinding.inflate(getLayoutInflater());
        super.setContentView(getBinding().getRoot());
        setStatusBar();
    }

    @Override
    public void setStatusBar() {
        // Content draws behind the system bars, with a transparent navigation bar and light-mode
        // status bar icons.
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        getWindow().setNavigationBarColor(Color.TRANSPARENT);
        StatusBarUtil.setTransparentForImageView(this, null);
        StatusBarUtil.setLightMode(this);
    }


    
    /**
     * The highlighted title is passed with type 4, which the link forwards to PrivacyActivity.
     */
    public final void setupAgreementText() {
        TextView agreementText = findViewById(R.id.agreement_text);
        
        // 创建完整的文本，包含需要高亮的《实名认证协议》部分
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append("点击按钮代表您已阅读并同意");
        builder.append(createAgreementLink("《实名认证协议》",4));
        agreementText.setText(builder);
        
        // 设置链接点击时的高亮颜色为透明，避免闪动
        agreementText.setHighlightColor(getResources().getColor(android.R.color.transparent));
        
        // 设置LinkMovementMethod以使ClickableSpan生效
        agreementText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    
    /**
     * 验证姓名的方法
     * @param name 要验证的姓名
     * @return 如果有效返回 true，否则返回 false
     */
    public final boolean isValidName(String name) {
        // Rules apply in order. The name must be non-empty, 2-20 characters long and free of ASCII
        // letters and digits. Names of only 2-3 characters must also consist solely of characters
        // in U+4E00-U+9FA5, while names of 4-20 characters skip that last check.
        if (name == null || name.isEmpty()) {
            return false;
        }
        
        // 长度验证：2-20字符
        if (name.length() < 2 || name.length() > 20) {
            return false;
        }
        
        // 特殊字符过滤：排除数字和字母
        String nicknameRegex = ".*[A-Za-z0-9].*";
        Regex regexFilter = new Regex(nicknameRegex);
        // Kotlin Regex.matches tests the whole string, so the surrounding .* lets any single
        // letter or digit anywhere reject the name.
        boolean isInvalidNickname = regexFilter.matches(name);

        if (isInvalidNickname) {
             return false;
        }
        
        // Example: a three-character name containing a middle dot fails here, while the same dot
        // in a five-character name passes.
        if (name.length()< 4 ){
            // 中文验证：仅限汉字
            String chineseOrEnglishRegex = "[\\u4e00-\\u9fa5]+";
            Pattern chineseOrEnglishPattern = Pattern.compile(chineseOrEnglishRegex);
            
            if(!chineseOrEnglishPattern.matcher(name).matches()){
                return false;
            }

        }


        return true;
    }
    @NotNull
    public final SpannableString createAgreementLink(@Nullable String text,int type) {
        // The span runs from 0 to the full length, so the whole title is clickable and drawn in
        // the link color.
        SpannableString spannableString = new SpannableString(text);
        
        // 设置可点击的span
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NotNull View widget) {
                Intent i = new Intent(MinorModeRealNameVerifyActivity.this.self, PrivacyActivity.class);
                i.putExtra("type", type);
                // The type argument reaches PrivacyActivity as the "type" extra.
                startActivity(i);
            }
            
            @Override
            public void updateDrawState(@NotNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#4B9556")); // 设置链接颜色
                ds.setUnderlineText(false); // 不显示下划线
            }
        }, 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        
        return spannableString;
    }

    // 注册ActivityResultLauncher
    @NotNull
    public final ActivityResultLauncher<Intent> faceLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                // 验证result和data不为null
                if (result.getResultCode() != RESULT_OK) {
                    // Cancelled or non-OK results return silently, so no retry toast appears in
                    // that case.
                    return;
                }
                Intent data = result.getData();
                if (data == null) {
                    return;
                }
                // 调用当前设置的人脸识别结果回调
                if (resultCallback != null) {
                    // The callback set by the latest startFaceRecognition receives the data; if
                    // none is set, the result is ignored.
                    resultCallback.invoke(data);
                }
            }
    );

    /**
     * Launches the recognition screen, then stores a FaceResultCallback wrapping imgUrlCallback.
     * The result is delivered only after this method returns, so assigning resultCallback after
     * launch still happens before delivery.
     */
    public final void startFaceRecognition(@NotNull String userName, @NotNull Function1<? super String, Unit> imgUrlCallback) {
        // 开启人脸识别页面（通过同一个launcher启动，复用结果回调）
        Intent intent = new Intent(this, FaceRecognitionAlertActivity.class);
        intent.putExtra("userName", userName);
        // SINGLE_TOP reuses a FaceRecognitionAlertActivity already at the top of the stack instead
        // of stacking another one.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        faceLauncher.launch(intent);

        resultCallback = new FaceResultCallback(imgUrlCallback,this);
    }


    /**
     * Runs twice per attempt. The first call, with an empty imgUrl, starts face recognition. The
     * second comes through the callback with the returned URL and calls the server. The name, ID
     * and bound values are captured unchanged between the two.
     */
    public final void verifyOrBindGuardian(String nameString, String idString, String imgUrl, boolean bound) {

        // 还没有人脸图片时先做人脸识别，拿到图片地址后再次进入本方法
        if (imgUrl.isEmpty()) {
            Function1<String, Unit> bindAfterFaceCallback = new Function1<String, Unit>() {
                @Override
                public Unit invoke(String completionImgUrl) {
                    verifyOrBindGuardian(nameString, idString, completionImgUrl, bound);
                    return Unit.INSTANCE;
                }
            };
            startFaceRecognition(nameString, bindAfterFaceCallback);
        } else {

            // 已绑定监护人则核验监护人人脸，否则绑定监护人
            if (bound){
                // Checks the new face image against the guardian already bound to this ID; the
                // toast reports the passed flag.
                WsHttpApi.INSTANCE.guardianFaceVerify(idString, imgUrl, new WsHttpApi.Callback<MinorsModeGuardianFaceVerifyData>() {
                    @Override
                    public void onSuccess(@NotNull MinorsModeGuardianFaceVerifyData data) {
                        Log.d("TAG", "verifyGuardianFace: similarity=" + data.getSimilarity() + ", passed=" + data.getPassed());
                        Toast.makeText(self, "人脸核验" + (data.getPassed() ? "成功" : "失败"), Toast.LENGTH_SHORT).show();
                        if (data.getPassed()) {
                            // Only a passing check opens the reset screen; a failed one just shows
                            // the toast.
                            handleGuardianResetToken(data.getResetToken());
                        }

                    }

                    @Override
                    public void onError(@NotNull Throwable throwable) {
                        Toast.makeText(self, "人脸核验失败.", Toast.LENGTH_SHORT).show();
                    }
                });
            }else {
                // Binds a guardian using the name, ID and face image, followed by the same
                // passed-flag and reset-token handling as the verify branch.
                WsHttpApi.INSTANCE.bindMinorsGuardian(nameString, idString, imgUrl, new WsHttpApi.Callback<MinorsModeGuardianBindData>() {
                    @Override
                    public void onSuccess(@NotNull MinorsModeGuardianBindData data) {
                        Log.d("TAG", "bindGuardian: passed=" + data.getPassed());
                        Toast.makeText(self, "人脸核验" + (data.getPassed() ? "成功" : "失败"), Toast.LENGTH_SHORT).show();
                        if (data.getPassed()) {
                            handleGuardianResetToken(data.getResetToken());

                        }

                    }

                    @Override
                    public void onError(@NotNull Throwable throwable) {
                        Toast.makeText(self, "人脸核验失败.", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }
    }


    /**
     * Opens MinorModePasswordActivity in reset mode with the server's token, without finishing
     * this activity.
     */
    public final void handleGuardianResetToken(String resetToken) {
        Log.d("TAG", "handleGuardianResetToken");
        Intent intent = new Intent(this, MinorModePasswordActivity.class);
        intent.putExtra("token",resetToken);
        intent.putExtra("passwordType","reset");// reset设置
        startActivity(intent);
    }
}
