/*
 * Profile editing screen. It fills its views and the public m* fields from the launching intent,
 * and the listener classes in this package write those fields directly. Every edit ends in
 * uploadPersonInfoData, which sends all fields together as one JSON body. A name change keeps the
 * previous name, so that a rejection with code 11002 can put it back. The avatar path runs
 * checkStoragePermission, then the permission launcher or showAvatarSelector, then
 * onImageSelected, then uploadImgRequest. A returned URL is stored in avatar before the profile
 * upload runs.
 */
package com.sy.westudy.activities;

import app.api.WestudyApi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ClipDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.bumptech.glide.Glide;
import com.sy.westudy.R;
import com.sy.westudy.diary.bean.MessageEvent;
import com.sy.westudy.user.activity.MyTargetCardActivity;
import com.sy.westudy.user.activity.SetUserIdEntityActivity;
import com.sy.westudy.user.bean.PersonalInfo;
import com.sy.westudy.user.bean.PersonalInfoResponse;
import com.sy.westudy.user.bean.UploadAvatarResponse;
import com.sy.westudy.utils.SharedPreUtil;
import com.sy.westudy.widgets.CustomBaseHeader;

import java.io.File;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Map;

import kotlin.Unit;

import org.json.JSONException;
import org.json.JSONObject;

import app.api2.ApiClient;
import app.api2.PermissionUtil;
import app.api2.PhotoPickerUtil;
import app.api2.WsHttpApi;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.kongzue.dialogx.dialogs.PopNotification;
import com.kongzue.dialogx.dialogs.TipDialog;
import com.kongzue.dialogx.dialogs.WaitDialog;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class EditPersonInfoActivity extends BaseActivity {

    public ImageView ivAvatarImg;//个人中心头像
    public TextView tvName, tvAvatarAuditTip;//昵称、头像审核提示
    public TextView tvSex;//性别
    public TextView tvBirth;//生日
    public TextView tvDesc;//个性简介
    public TextView tvPercent;//百分比
    public View profileView;//自定义view
    public TextView tvIdentity;//身份

    /**
     * It starts from the intent's "avatar" extra and is sent with every profile upload, not only
     * after an avatar change.
     */
    public String avatar;//修改头像后，后台返回的头像url
    public int mSex;//用户性别 0 男 1 女
    public String mSexStr;//用户性别 男 女
    public String mBirth;//生日
    public String mQuotations;//个性简介
    public String mNickName;//用户昵称
    public String mIdentity;//用户身份，例如：primary_and_middle_school、college_student、office_worker、liberals

    /**
     * Read from preferences in initView, with -1 when the key is missing. It identifies the user
     * in the update call and in the cache deletion.
     */
    public long mUid;//当前用户uid

    /**
     * These codes are package-visible so that NameClickListener and DescriptionClickListener can
     * start their screens with them. onActivityResult switches on them.
     */
    static final int REQ_CHANGE_NAME = 33;//修改昵称
    static final int REQ_CHANGE_DESCRIPTION = 34;//修改简介
    static final int REQ_CHANGE_IDENTITY = 35;//修改身份

    /**
     * Captured from tvName before the new name is shown, so it holds the value to restore.
     */
    public String textNickName;//用户改之前的昵称

    public final int mRequestCode = 1;

    /**
     * Reset at the start of every onActivityResult and set only by a name result. The restore on
     * code 11002 therefore applies only to the most recent edit.
     */
    public boolean isChangedNickName = false;//昵称是否修改过

    /**
     * Held so the permission explanation can be dismissed when the permission answer arrives, or
     * before a new one is shown.
     */
    public PopNotification mPopNotification = null;
    /**
     * Registered in a field initializer so that registration happens before the activity starts,
     * as the activity result API requires. The callback closes the explanation first, then opens
     * the picker on grant or shows a toast on denial.
     */
    public final ActivityResultLauncher<String> requestStoragePermissionLauncher = registerForActivityResult(
            new ActivityResultContracts.RequestPermission(),
            isGranted -> {
                if (mPopNotification != null) {
                    mPopNotification.dismiss();
                }
                if (isGranted) {
                    // 授权成功，获取权限后续操作
                    showAvatarSelector();

                } else {
                    // 授权失败，用户选择“拒绝”
                    Toast.makeText(this, "您已拒绝获取存储权限。", Toast.LENGTH_SHORT).show();
                }
            }
    );
    public PhotoPickerUtil photoPickerUtil = new PhotoPickerUtil();
    @Override
    public int getContentViewLayoutID() {
        return R.layout.activity_person_info;
    }

    @Override
    public void initViewsAndEvents() {
        // Order matters: initData writes into views that initView looks up, and the listeners then
        // read those views.
        initView();
        initData();
        initListeners();
    }

    @Override
    public void destroyViewAndThing() {

    }

    /**
     * findViewById
     */
    public final void initView() {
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
        mUid = SharedPreUtil.getInstance().getPrefs().getLong("pOCXx_uid", -1);
        ivAvatarImg = findViewById(R.id.img_head);
        tvAvatarAuditTip = findViewById(R.id.tv_avatar_audit_tip);
        // findViewById returns null when the layout has no such id, so the audit tip is guarded
        // here and everywhere else.
        if (tvAvatarAuditTip != null) {
            tvAvatarAuditTip.setOnClickListener(this::showAuditTipToast);
        }
        tvName = findViewById(R.id.tv_value_name);
        tvSex = findViewById(R.id.tv_value_sex);
        tvBirth = findViewById(R.id.tv_value_borth);
        tvDesc = findViewById(R.id.tv_value_desc);
        profileView = findViewById(R.id.profileView);
        tvPercent = findViewById(R.id.tv_value_percent);
        tvIdentity = findViewById(R.id.tv_value_identity);

        findViewById(R.id.ll_person_target_card).setOnClickListener(this::openTargetCard);
    }

    /**
     * 初始化数据
     */
    public final void initData() {
        Intent intent = getIntent();
        avatar = intent.getStringExtra("avatar");
        Glide.with(this).load(avatar).into(ivAvatarImg);
        // Only status 1 shows the "under review" tip. A missing extra defaults to 0, which hides
        // it.
        int avatarAuditStatus = intent.getIntExtra("avatarAuditStatus", 0);
        if (tvAvatarAuditTip != null) {
            tvAvatarAuditTip.setVisibility(avatarAuditStatus == 1 ? View.VISIBLE : View.GONE);
        }
        mNickName = intent.getStringExtra("name");
        tvName.setText(mNickName);
        mSex = intent.getIntExtra("sex", 0);
        mIdentity = intent.getStringExtra("identity");
        tvIdentity.setText(getIdentityStr(mIdentity));

        // Any value other than 0 is shown as 女, so 0 is the only code for 男.
        mSexStr = mSex == 0 ? "男" : "女";
        tvSex.setText(mSexStr);
        mBirth = intent.getStringExtra("birth");
        tvBirth.setText(mBirth);
        mQuotations = intent.getStringExtra("description");
        tvDesc.setText(mQuotations);
        // The extra is a fraction, not a percentage. For example, 0.75 fills three quarters of the
        // bar and reads 75%.
        float profilePercent = intent.getFloatExtra("profile_progress", 0.0f);
        setProfileInfo(profilePercent);
    }
    /**
     * Maps the four known identity keys to their display labels. A null or unknown key, an empty
     * string included, gives 未设置.
     */
    public final String getIdentityStr(String identity){
        if(identity!=null){
            Map<String, String> map = new HashMap<>();
            map.put("primary_and_middle_school", "中小学");
            map.put("college_student", "大学生");
            map.put("office_worker", "上班族");
            map.put("liberals", "自由派");
            if(map.containsKey(identity)){
                return map.get(identity);
            }
        }
        return "未设置";
    }
    /**
     * 设置所有的点击监听
     */
    public final void initListeners() {
        // Each listener gets this activity and reads or writes its public views and fields
        // directly.
        findViewById(R.id.ll_person_head).setOnClickListener(new AvatarClickListener(this));
        findViewById(R.id.ll_person_name).setOnClickListener(new NameClickListener(this));
        findViewById(R.id.ll_person_sex).setOnClickListener(new GenderClickListener(this));
        findViewById(R.id.ll_person_birth).setOnClickListener(new BirthdayClickListener(this));
        findViewById(R.id.ll_person_desc).setOnClickListener(new DescriptionClickListener(this));
        findViewById(R.id.ll_person_identity).setOnClickListener(this::openIdentity);
    }

    @Override
    public void setStatusBar() {
        com.jaeger.library.StatusBarUtil.setColor(this, getResources().getColor(R.color.bg_color), 0);
        com.jaeger.library.StatusBarUtil.setLightMode(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Clearing the flag first means a later failure after a non-name edit never restores the
        // nickname.
        isChangedNickName = false;
        String newData;
        switch (requestCode) {
            case REQ_CHANGE_DESCRIPTION://修改简介
                if (resultCode == Activity.RESULT_OK && data != null) {
                    newData = data.getStringExtra("description");
                    tvDesc.setText(newData);
                    mQuotations = newData;
                    uploadPersonInfoData();
                    // The cache entry for this uid is cleared right after the upload is queued,
                    // without waiting for its response.
                    WsHttpApi.INSTANCE.deleteTaUserInfoCache(mUid);
                }
                break;
            case REQ_CHANGE_NAME://修改名称
                if (resultCode == Activity.RESULT_OK && data != null) {
                    isChangedNickName = true;
                    // This is read before setText, so it still holds the name shown before the
                    // edit.
                    textNickName = tvName.getText().toString();
                    newData = data.getStringExtra("name");
                    tvName.setText(newData);
                    mNickName = newData;
                    uploadPersonInfoData();
                }
                break;
            case REQ_CHANGE_IDENTITY://修改用户身份
                if (resultCode == Activity.RESULT_OK && data != null) {
                    newData = data.getStringExtra("identity");
                    // This condition stops only on a missing extra. An empty string is stored,
                    // shown as 未设置 and left out of the upload JSON.
                    if (newData == null && !"".equals(newData)) {
                        break;
                    }
                    mIdentity = newData;
                    tvIdentity.setText(getIdentityStr(newData));
                    uploadPersonInfoData();
                }
                break;
        }
    }

    /**
     * 检查存储权限，未授权时显示存储权限使用说明并申请权限
     */
    public final void checkStoragePermission() {
        // When read access is already granted, the picker opens at once with no explanation shown.
        if (PermissionUtil.hasReadMediaPermission(this)) {
            showAvatarSelector();

        } else {
            // The old notification is closed first, so only one explanation is on screen at a
            // time.
            if (mPopNotification != null) {
                mPopNotification.dismiss();
            }
            // noAutoDismiss keeps the explanation visible until the permission callback dismisses
            // it.
            mPopNotification = PopNotification.show(
                    "存储权限使用说明:",
                    "当您使用APP时，会在注册、资料编辑、发布学习圈、更换背景、举报时访问存储权限。不授权上述权限，不影响APP其他功能使用。")
                    .noAutoDismiss();
            requestStoragePermissionLauncher.launch(PermissionUtil.readPermission());
        }
    }

    public final void showAvatarSelector() {
        // onImageSelected is passed as a function that returns Kotlin's Unit, which is why it
        // returns Unit.INSTANCE.
        photoPickerUtil.selectAvatar(this, this::onImageSelected);
    }

    /**
     * 图片选择完成后的回调，上传选择的图片
     * photoPaths：选择的图片路径
     */
    private Unit onImageSelected(String photoPaths) {
        String filePath = photoPaths;
        //修改头像
        Glide.with(this).load(filePath).into(ivAvatarImg);
        File file = new File(filePath);
        // The extension is the text after the last dot; for example, "a.photo.jpg" gives "jpg". It
        // builds both the "image/jpg" media type and the uploaded name.
        String name = photoPaths
                .substring(photoPaths.lastIndexOf(".") + 1);


        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);
        RequestBody requestFile = RequestBody.create(MediaType.parse("image/" + name), file);
        // The form field is named "file" and the file name is the current milliseconds plus the
        // extension, such as "1700000000000.jpg".
        builder.addFormDataPart("file", System.currentTimeMillis() + "." + name, requestFile);
        // The upload, along with the wait dialog it shows, is started on the UI thread.
        runOnUiThread(() ->
                uploadSelectedImage(builder)
        );
        return Unit.INSTANCE;
    }

    private void uploadSelectedImage(MultipartBody.Builder builder) {
        //上传头像
        uploadImgRequest(builder.build());
    }

    /**
     * 上传头像接口
     */
    public final void uploadImgRequest(RequestBody requestBody) {
        Log.d("TAG", "uploadImgRequest: ");
        WaitDialog.show(this, "图片上传中...").setOnBackPressedListener(dialog -> true);
        ApiClient.getInstance().createService(WestudyApi.class)
                .uploadAvatarUrl(requestBody)
                .enqueue(new Callback<UploadAvatarResponse>() {

                    @Override
                    public void onResponse(Call<UploadAvatarResponse> call, Response<UploadAvatarResponse> response) {
                        // The wait dialog is closed first on both the response and the failure
                        // path.
                        WaitDialog.dismiss();
                        UploadAvatarResponse resp = response.body();
                        if (resp != null) {
                            // Code 0 with an empty URL shows no dialog and skips the profile
                            // upload.
                            if (resp.getCode() == 0) {
                                String url = resp.getData();
                                if (!TextUtils.isEmpty(url)) {
                                    //上传成功，保存头像url并提交个人信息
                                    avatar = url;
                                    uploadPersonInfoData();
                                    TipDialog.show(EditPersonInfoActivity.this, "上传成功", WaitDialog.TYPE.SUCCESS);
                                }
                            } else if (resp.getCode() == 14001) {
                                TipDialog.show(EditPersonInfoActivity.this, "检测到违规图片，请重新上传！", WaitDialog.TYPE.ERROR);
                            }
                            // The server message is shown for every non-null body except code 0,
                            // including after code 14001.
                            if (resp.getCode() != 0) {
                                TipDialog.show(EditPersonInfoActivity.this, resp.getMessage(), WaitDialog.TYPE.ERROR);
                            }
                        } else {
                            // A null body, as Retrofit returns for non-2xx responses, gets the
                            // generic failure text.
                            TipDialog.show(EditPersonInfoActivity.this, "图片上传失败，请稍后重试！", WaitDialog.TYPE.ERROR);
                        }
                    }

                    @Override
                    public void onFailure(Call<UploadAvatarResponse> call, Throwable t) {
                        WaitDialog.dismiss();
                        TipDialog.show(EditPersonInfoActivity.this, "图片上传失败，请稍后重试！", WaitDialog.TYPE.ERROR);
                    }
                });
    }

    private void openTargetCard(View view) {
        startActivity(new Intent(this, MyTargetCardActivity.class));
    }

    private void showAuditTipToast(View view) {
        Toast.makeText(this, "头像审核中，审核通过后将展示给其他用户", Toast.LENGTH_SHORT).show();
    }

    private void openIdentity(View view){
        Intent intent = new Intent(this, SetUserIdEntityActivity.class);
        // The current key is passed so the identity screen can start from it.
        intent.putExtra("identity",mIdentity);
        this.startActivityForResult(intent, REQ_CHANGE_IDENTITY);
    }

    /**
     * 上传修改后的所有个人信息
     */
    public final void uploadPersonInfoData() {
        // The body is a full snapshot of the fields, so a single edit resends avatar, birthday,
        // description, name and sex.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("avatarUrl", avatar);
            jsonObject.put("birthday", mBirth);
            jsonObject.put("quotations", mQuotations);
            jsonObject.put("name", mNickName);
            jsonObject.put("sex", mSex);
            // Identity is sent only when it is non-empty. Otherwise the key is left out.
            if(mIdentity!=null && !"".equals(mIdentity)){
                jsonObject.put("identity", mIdentity);
            }
        } catch (JSONException e) {
            // On a JSON error the request is still sent, with the keys added before the failure.
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        ApiClient.getInstance().createService(WestudyApi.class)
                .updatePersonalInfo(mUid, requestBody)
                .enqueue(new Callback<PersonalInfoResponse>() {
                    @Override
                    public void onResponse(Call<PersonalInfoResponse> call, Response<PersonalInfoResponse> response) {
                        PersonalInfoResponse bean = response.body();
                        // A null body or a non-zero code shows the server message, or an empty
                        // one. Code 11002 after a name change puts the previous name back in the
                        // view and in mNickName.
                        if (bean == null || bean.getCode() != 0) {
                            String message = bean != null && bean.getMessage() != null ?
                                    (bean.getMessage()) : "";
                            if (bean != null && bean.getCode() == 11002 && isChangedNickName) {
                                runOnUiThread(() -> {
                                    mNickName = textNickName;
                                    tvName.setText("" + textNickName);
                                });
                            }
                            Toast.makeText(getApplicationContext(),
                                    message,
                                    Toast.LENGTH_LONG)
                                    .show();
                            return;
                        }

                        PersonalInfo data = bean.getData();
                        // Status 1 means the avatar is pending review: the tip is shown, the
                        // message is replaced, and the local preferences are not updated.
                        boolean isAudit = data != null && data.getAvatarAuditStatus() == 1;
                        if (tvAvatarAuditTip != null) {
                            tvAvatarAuditTip.setVisibility(isAudit ? View.VISIBLE : View.GONE);
                        }
                        String message = bean.getMessage();
                        Context context = getApplicationContext();
                        // Priority of the toast text: the review notice first, then the server
                        // message, then 修改成功 when the server message is null or empty.
                        if (isAudit) {
                            message = "头像已提交审核，通过后将展示给其他用户";
                        } else if (message == null || message.isEmpty()) {
                            message = "修改成功";
                        }
                        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                        if (!isAudit) {
                            setEditPersonInfoDataBack(avatar, mNickName);
                        }
                        // Posted as sticky, so subscribers that register after this still receive
                        // ACT_CHANGE_INFO.
                        EventBus.getDefault().postSticky(new MessageEvent(MessageEvent.ACT_CHANGE_INFO));
                        // The completion bar is refreshed from the returned data. Null data shows
                        // 0%.
                        runOnUiThread(() -> setProfileInfo(data));
                    }

                    @Override
                    public void onFailure(Call<PersonalInfoResponse> call, Throwable t) {
                        // On network failure the views and fields keep the new values; only the
                        // toast reports it.
                        Toast.makeText(getApplicationContext(), "修改失败", Toast.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * 保存头像和用户名到本地
     * @param avatar 用户头像URL
     * @param name 用户名称
     */
    public final void setEditPersonInfoDataBack(String avatar, String name) {
        SharedPreferences sharedPreferences = SharedPreUtil.getInstance().getPrefs();
        // Two separate edits, each applied on its own, write the "avatarUrl" and "username" keys.
        sharedPreferences.edit().putString("avatarUrl", avatar).apply();
        sharedPreferences.edit().putString("username", name).apply();
    }

    private void setProfileInfo(PersonalInfo info) {
        // Missing info is treated as zero completion.
        float percent = info != null ? info.getProfileComplete() : 0;
        setProfileInfo(percent);
    }

    public final void setProfileInfo(float percent) {
        // The background of profileView must be a ClipDrawable, or this cast throws
        // ClassCastException.
        ClipDrawable d = (ClipDrawable) profileView
                .getBackground();
        // ClipDrawable levels run from 0 to 10000. For example, 0.42 gives 4200 and reveals 42% of
        // the bar, and the int cast drops any remainder.
        int number = (int) (percent * 10000);
        d.setLevel(number);

        NumberFormat percentInstance = NumberFormat.getPercentInstance();
        percentInstance.setMaximumFractionDigits(0);
        // The percent format multiplies by 100 and shows no decimals, so 0.42 reads "42%".
        tvPercent.setText(percentInstance.format(percent));
    }

}
