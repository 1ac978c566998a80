/*
 * Room-creation screen for a live study room. initViewsAndEvents wires the views, reads the owner
 * id, avatar URL, verified flag, name and phone from the launching Intent, and shows the avatar
 * with rounded corners. On the confirm button, an unverified user first has verification refreshed
 * from the homepage endpoint, and a verified user goes straight to newcreateRoomClick.
 * newcreateRoomClick checks the room name and posts the room through sendRoomInfo. A successful
 * create hands off to RoomJoiner as broadcaster and closes this screen. The verified field is the
 * shared state that picks the path.
 */
package com.sy.westudy.live;

import app.api.LiveApi;
import app.api.WestudyApi;

import android.content.Intent;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.api2.ApiClient;
import app.api2.DensityUtil;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.sy.westudy.R;
import com.sy.westudy.activities.BaseActivity;
import com.sy.westudy.live.bean.Data;
import com.sy.westudy.live.bean.LiveResponse;
import com.sy.westudy.user.bean.PersonalInfo;
import com.sy.westudy.user.bean.PersonalInfoResponse;
import com.sy.westudy.utils.SharedPreUtil;
import com.sy.westudy.widgets.NewRightFuncEditText;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import com.jaeger.library.StatusBarUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@Deprecated
public class LiveRoomCreateActivity extends BaseActivity {
    /**
     * Owner user id from the "id" extra, 0 when that extra is absent; it is sent as ownerUserId
     * and also given to RoomJoiner as the user id.
     */
    private long id;
    private String avatarUrl;
    private View mic_layout;
    /**
     * Package-private so the mic-count listener can read and rewrite it. Its text is both the
     * dialog's preselection source and the roomPublisherMax value.
     */
    TextView micNumText;
    private EditText editRoomName;
    private EditText editRoomDes;
    private View verifyForShangmaiLayout;
    private NewRightFuncEditText userNameEditText,phoneEditText,verifyCodeEditText;
    private CheckBox privateRoomCheckBox;
    private TextView phoneRightText;
    private String name;
    private String phone;
    /**
     * Set by startCountDown and cleared again by onFinish or destroyViewAndThing.
     */
    private CountDownTimer timer;
    /**
     * Starts from the "verified" extra (false if absent) and is refreshed by
     * getVerifiedAndCreateRoomClick; it decides whether a confirm tap creates the room or asks the
     * server first.
     */
    private boolean verified;

    @Override
    public int getContentViewLayoutID() {
        return R.layout.activity_newcreate_live_room;
    }

    @Override
    public void destroyViewAndThing() {
        // Cancelling stops pending onTick and onFinish callbacks, so the countdown no longer
        // updates views once the screen is torn down.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public void initViewsAndEvents() {
        findViewById(R.id.img_back_top_left).setOnClickListener(new LiveRoomCreateActivity$1(this));
        micNumText=(TextView) findViewById(R.id.mic_num);
        mic_layout=findViewById(R.id.layout_mic);
        privateRoomCheckBox= (CheckBox) findViewById(R.id.room_private);
        verifyForShangmaiLayout=findViewById(R.id.verify_for_shangmai_layout);
        userNameEditText= (NewRightFuncEditText) findViewById(R.id.et_username);
        phoneEditText= (NewRightFuncEditText) findViewById(R.id.et_phone);
        verifyCodeEditText= (NewRightFuncEditText) findViewById(R.id.et_verify_code);

        mic_layout.setOnClickListener(new LiveRoomCreateActivity$2(this));

        editRoomName= (EditText) findViewById(R.id.edit_room_name);


        editRoomDes= (EditText) findViewById(R.id.edit_room_des);

        ((TextView)findViewById(R.id.btn_right)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(!verified){//没有身份验证

                    getVerifiedAndCreateRoomClick();


                }else {
                    newcreateRoomClick();
                }
            }
        });
        ImageView headPic=(ImageView) findViewById(R.id.user_pic);
        Intent intent= getIntent();
        // Missing extras give id 0 and verified false, while avatarUrl, name and phone come back
        // null.
        id=intent.getLongExtra("id",0L);
        avatarUrl=intent.getStringExtra("avatarUrl");

        verified=intent.getBooleanExtra("verified",false);

        name=intent.getStringExtra("name");
        phone=intent.getStringExtra("phone");
        // The corner radius is 10 dp converted to pixels. CenterCrop runs before RoundedCorners,
        // so the corners are cut on the already-cropped image.
        RoundedCorners roundedCornersTransform = new RoundedCorners(DensityUtil.dpToPx(LiveRoomCreateActivity.this, 10));

        RequestOptions options =  new RequestOptions().transforms(new CenterCrop(),roundedCornersTransform);

        Glide.with(this)
                .load(avatarUrl)
                .apply(options)
                .into(headPic);

        verifyForShangmaiLayout.setVisibility(View.GONE);

        if (!verified){
           startIdentityActivity();
        }
    }

    /**
     * This is a second gate before the network call. A user who is still unverified goes to
     * startIdentityActivity, and an empty room name stops with a toast. The method is called both
     * from the confirm button and after the homepage refresh.
     */
    private void newcreateRoomClick() {
        if(!verified){
            //没有上证身份
            startIdentityActivity();

        }else{
            if(TextUtils.isEmpty(editRoomName.getText().toString())){
                Toast.makeText(getApplicationContext(),"请输入房间名称！",Toast.LENGTH_LONG).show();
                return;
            }

            sendRoomInfo();

        }
    }

    @Override
    public void setStatusBar() {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.themeColorPrimaryDark), 0);
        StatusBarUtil.setLightMode(this);
    }

    /**
     * Builds the JSON create request from the form. roomPublisherMax is the full label text, such
     * as "4人连屏". privateRoom and studyContent are fixed values, and roomDesc is left out when the
     * description is empty.
     */
    private void sendRoomInfo() {
        String des=editRoomDes.getText().toString();
        String roomName=editRoomName.getText().toString();
        JSONObject param = new JSONObject();

        try {
            param.put("ownerUserId",id);
            param.put("roomAvatar",avatarUrl);
            param.put("roomName",roomName);
            param.put("roomPublisherMax",micNumText.getText().toString());
            param.put("privateRoom","0");
            if(!TextUtils.isEmpty(des))
            param.put("roomDesc",des);
            param.put("studyContent","连麦学习");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String paramStr=param.toString();
        // The body is declared as UTF-8 JSON so that a Chinese room name and description keep
        // their encoding.
        RequestBody requestBody=RequestBody.create(MediaType.parse("application/json; charset=utf-8"), paramStr);
        ApiClient.getInstance()
                .createService(LiveApi.class)
                .createRoom(requestBody)
                .enqueue(new Callback<LiveResponse>() {
                    @Override
                    public void onResponse(Call<LiveResponse> call, Response<LiveResponse> response) {
                        // Retrofit gives a null body for a non-2xx response, so that case ends in
                        // the generic failure toast.
                        LiveResponse resp= response.body();
                        if(resp!=null){
                            // Code 0 with data starts RoomJoiner. Codes 19003, 19001 and 19000
                            // each show their own quota or membership toast. Any other code, or
                            // code 0 with null data, shows nothing.
                            if(resp.getCode()==0){
                                Data room=resp.getData();
                                if(room!=null){
                                    // channelId is parsed to an int room id, so a non-numeric
                                    // value throws NumberFormatException inside this callback.
                                    new RoomJoiner().setContext(LiveRoomCreateActivity.this)
                                            .setRoomId(Integer.parseInt(room.getChannelId()))
                                            .setUserId(id)
                                            .setPrivateRoom(false)
                                            .setBroadcaster(true)
                                            .setOnError(s -> {
                                                // The joiner's error message is shown as a toast;
                                                // the lambda returns null because its callback type
                                                // requires a return value.
                                                Toast.makeText(LiveRoomCreateActivity.this, s, Toast.LENGTH_LONG).show();
                                                return null;
                                            })
                                            .startActivity();
                                    // Finishing right after the room activity is requested removes
                                    // this screen, so leaving the room does not come back here.
                                    finish();
                                }
                            }else if(resp.getCode()==19003){
                                Toast.makeText(getApplicationContext(),"本月的连麦时长已经用尽，暂时无法创建房间。请合理安排学习时间。详细使用情况请在我的界面中查看。",Toast.LENGTH_LONG).show();
                            }else if(resp.getCode()==19001){
                                Toast.makeText(getApplicationContext(),"非vip会员不能创建房间",Toast.LENGTH_LONG).show();
                            }else if(resp.getCode()==19000){
                                Toast.makeText(getApplicationContext(),"每天免费机会已用尽，购买VIP会员即可创建房间",Toast.LENGTH_LONG).show();
                            }
                        }else{
                            Toast.makeText(getApplicationContext(),"创建房间失败，请稍后重试！",Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<LiveResponse> call, Throwable t) {
                        Toast.makeText(getApplicationContext(),"创建房间失败，请稍后重试！",Toast.LENGTH_LONG).show();
                    }
                });
    }

    private void startIdentityActivity(){
    }

    /**
     * Re-fetches the user's homepage to refresh verification. On code 0 it stores leave in shared
     * prefs and updates verified, then calls newcreateRoomClick, which creates the room or, if the
     * user is still unverified, goes to startIdentityActivity. A non-zero code, a null body or a
     * network failure ends without any feedback.
     */
    private void getVerifiedAndCreateRoomClick(){
        ApiClient.getInstance()
                .createService(WestudyApi.class)
                .getSelfHomepage()
                .enqueue(new Callback<PersonalInfoResponse>() {
                    @Override
                    public void onResponse(Call<PersonalInfoResponse> call, Response<PersonalInfoResponse> response) {
                        PersonalInfoResponse resp= response.body();
                        if(resp!=null) {
                            if (resp.getCode() == 0) {
                                PersonalInfo data=resp.getData();
                                int leave=data.getLeave();
                                SharedPreUtil.getInstance().getPrefs().edit().putInt("leave",leave).apply();
                                // Any isVerified value other than 1 counts as unverified.
                                verified=data.isVerified()==1?true:false;
                                newcreateRoomClick();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<PersonalInfoResponse> call, Throwable t) {

                    }
                });
    }

    /**
     * Runs a 60-second countdown in 1-second ticks on phoneRightText.
     */
    private void startCountDown(){
        timer=new CountDownTimer(60000,1000) {
            @Override
            public void onTick(long l) {
                phoneRightText.setTextColor(Color.parseColor("#9E9E9E"));
                // Seconds left are l / 1000 by integer division, so 59,400 ms shows 59. The label
                // is greyed out and made unclickable for the length of the countdown.
                phoneRightText.setText(String.format(getString(R.string.register_ver_code_count_down),
                        l / 1000));
                phoneRightText.setClickable(false);
            }

            @Override
            public void onFinish() {
                // Clearing the field means destroyViewAndThing will not cancel a timer that has
                // already ended. The label then returns to its resend text and becomes clickable
                // again.
                if(timer!=null)timer=null;
                phoneRightText.setTextColor(Color.parseColor("#9FC77E"));
                phoneRightText.setText("重发");
                phoneRightText.setClickable(true);
            }
        }.start();
    }
}
