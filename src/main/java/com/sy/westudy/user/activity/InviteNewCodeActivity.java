/*
 * Shows the user's invite codes in a list, with a count of unused codes and a line describing the
 * reward, and lets the user share an unused code. On start, loadInviteCodes fetches the list from
 * the server into inviteCodes, which the adapter reads directly, then refreshes the list and both
 * text views. Tapping an unused code opens an InviteShareDialog. Its ShareDialogCallback asks the
 * server to check the code again before each option, and dismisses the dialog with a toast if the
 * code is no longer valid. Valid codes are copied to the clipboard or passed to WeChatShare,
 * QQShareUtils or WeiboShare. Clicks on the close button and on code items are packed into AspectJ
 * join points and handed to AspectRuntime's aroundClick.
 */
package com.sy.westudy.user.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sina.weibo.sdk.share.WbShareCallback;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.sy.westudy.MainApplication;
import com.sy.westudy.R;
import com.sy.westudy.activities.BaseActivity;
import com.sy.westudy.user.bean.CheckInviteCodeResponse;
import com.sy.westudy.user.bean.InviteCodeBean;
import com.sy.westudy.user.bean.InviteCodeData;
import com.sy.westudy.user.bean.InviteCodeListResponse;
import com.sy.westudy.widgets.InviteShareDialog;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import app.api.WestudyApi;
import app.api2.AnimationUtils2;
import app.api2.ApiClient;
import app.api2.QQShareUtils;
import app.api2.WeChatShare;
import app.api2.WeiboShare;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import aspect.AspectRuntime;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.reflect.Factory;

import com.jaeger.library.StatusBarUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The base class calls initViewsAndEvents, getContentViewLayoutID, destroyViewAndThing and
 * setStatusBar as hooks; this activity does all of its setup in init.
 */
public class InviteNewCodeActivity extends BaseActivity {

    /**
     * Shows how many of the loaded codes are still unused; it is set only after a successful load.
     */
    private TextView countText;
    /**
     * Shows the reward description, with the bonus part highlighted by a colour span.
     */
    private TextView descText;

    /**
     * Shared backing list: the network callback fills it, and the adapter reads it by position and
     * size.
     */
    private List<InviteCodeBean> inviteCodes;
    private InviteCodeAdapter adapter;
    /**
     * Used for Weibo sharing and for reading its result in onNewIntent; nothing in this class
     * assigns it, so it stays null unless set elsewhere.
     */
    private WbShareHandler weiboShareHandler;

    /**
     * One listener receives every QQ share result: from QQShareUtils calls and from Tencent's
     * result handling in onActivityResult. Each outcome shows a toast through the application
     * context.
     */
    private IUiListener shareListener;


    @Override
    public void initViewsAndEvents() {

        init();
    }

    private void init()
    {
        // Created first so it exists before any share option or activity result can reach it.
        shareListener = new IUiListener() {
            @Override
            public void onComplete(Object o) {
                Toast.makeText(MainApplication.getInstance(),"分享成功",Toast.LENGTH_LONG).show();
            }

            @Override
            public void onCancel() {
                Toast.makeText(MainApplication.getInstance(),"分享取消",Toast.LENGTH_LONG).show();

            }

            @Override
            public void onError(UiError uiError) {
                Toast.makeText(MainApplication.getInstance(),"分享出错",Toast.LENGTH_LONG).show();

            }
        };

        ImageView inviteImage = findViewById(R.id.invite_image);
        AnimationUtils2.startShakeAnimation(inviteImage,0.99f,1.01f,20.0f, 2000L);


        this.countText = findViewById(R.id.bean_text);
        this.descText = findViewById(R.id.desc_text);

        // Must be created before the adapter is attached, because getItemCount reads its size as
        // soon as the RecyclerView lays out.
        this.inviteCodes = new ArrayList<>();
        RecyclerView mRecyclerView = findViewById(R.id.recyclerview);
//准备布局管理器
        LinearLayoutManager layoutManager = new LinearLayoutManager(this,RecyclerView.VERTICAL,false);
        mRecyclerView.setLayoutManager(layoutManager);
        // The adapter is an inner class, so it reads this activity's inviteCodes field directly
        // instead of holding its own copy.
        this.adapter = new InviteCodeAdapter();
        mRecyclerView.setAdapter(this.adapter);

        // The listener keeps a reference to this activity so its static finishing method can call
        // finish.
        findViewById(R.id.close_btn).setOnClickListener(new CloseButtonListener(this));

        // Runs last so the list, adapter and text views already exist when the asynchronous
        // response arrives.
        loadInviteCodes();
    }


    /**
     * Close-button click handler, split into a join-point dispatch (onClick) and the action itself
     * (finishActivity).
     */
    public static class CloseButtonListener implements View.OnClickListener
    {
        /**
         * Static description of the onClick execution; the static initializer fills it once,
         * before the first click builds a join point from it.
         */
        public static JoinPoint.StaticPart onClickStaticPart;

        static{
            createJoinPoints();
        }

        private final InviteNewCodeActivity activity;

        public CloseButtonListener(InviteNewCodeActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            try {
                // Builds a runtime join point from the static part, with this listener as both the
                // target and the 'this' object and the clicked view as the argument.
                JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
                // The closure receives the listener, the view and the join point in the same order
                // as finishActivity's parameters. aroundClick is given the closure rather than
                // calling finish itself.
                AspectRuntime.aspectOf().aroundClick(new CloseButtonClosure(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
            } catch (Throwable throwable) {
                // rethrow always throws, so this throw is never reached; it only tells the
                // compiler that the catch block ends here. Any checked throwable from the advice
                // escapes unchanged.
                throw rethrow(throwable);
            }

        }

        /**
         * Ends the activity; the view and join-point parameters are accepted but not used.
         */
        public static final void finishActivity(CloseButtonListener inst, View v, JoinPoint joinPoint)
        {
            inst.activity.finish();
        }

        /**
         * Records a method-execution static part for a public void onClick(View v), tagged with
         * this file name.
         */
        public static void createJoinPoints() {
            Factory factory = new Factory("InviteNewCodeActivity.java", CloseButtonListener.class);
            onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sy.westudy.user.activity.InviteNewCodeActivity$2", "android.view.View", "v", "", "void"), 106);
        }

        // rethrows a checked throwable without declaring it
        private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            // Generic types are erased, so the cast does nothing at run time and the original
            // throwable is thrown as is, even if it is checked.
            throw (T) thrown;
        }


    }



    /**
     * Loads the invite codes once. Any rejected response returns early and leaves the list and
     * texts as they were, and a network failure is ignored.
     */
    private void loadInviteCodes()
    {
        WestudyApi api = ApiClient.getInstance().createService(WestudyApi.class);
        api.getInviteCodeList().enqueue(new Callback<InviteCodeListResponse>() {
            @Override
            public void onResponse(Call<InviteCodeListResponse> call, Response<InviteCodeListResponse> response) {
                InviteCodeListResponse body = response.body();

                // The guards run in order: missing body, non-zero status code, missing data, then
                // a null or empty code list. An empty list never clears codes already shown.
                if(body == null)
                {
                    return;
                }

                if(body.getCode() != 0)
                {
                    return;
                }

                InviteCodeData data = body.getData();

                if(data == null)
                {
                    return;
                }

                List<InviteCodeBean> inviteCodeList = data.getInviteCodeList();

                if(inviteCodeList == null || inviteCodeList.size() <= 0)
                {
                    return;
                }

                // Clearing before adding replaces the contents instead of appending, so a repeat
                // load cannot duplicate entries.
                inviteCodes.clear();
                inviteCodes.addAll(inviteCodeList);

                adapter.notifyDataSetChanged();


                // Counts the codes whose isUsed is false; for example, three codes with one used
                // give "2个可用邀请码".
                int count = 0;

                for(InviteCodeBean bean:inviteCodes)
                {
                    if(!bean.isUsed())
                    {
                        count++;
                    }
                }

                countText.setText(count+"个可用邀请码");


                // The reward minutes are inserted into the description; the span below depends on
                // the text before them staying the same length.
                int giveMinutes = data.getGiveMinutes();

                String text = "朋友可通过邀请码注册应用，每个码当日有效且只可使用一次，朋友注册成功后，双方均可获赠"+giveMinutes+"分钟连麦时长";

                SpannableString descSpannable = new SpannableString(text);
                // The fixed text before the number is 42 characters, so offset 40 is the start of
                // "获赠". The span covers those two characters, the digits of giveMinutes and "分钟".
                // With 30 minutes it runs from 40 to 46, colouring "获赠30分钟".
                descSpannable.setSpan(new ForegroundColorSpan(Color.parseColor("#F4364C")),40,40+4+String.valueOf(giveMinutes).length(),Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                descText.setText(descSpannable);

            }

            @Override
            public void onFailure(Call<InviteCodeListResponse> call, Throwable t) {

            }
        });
    }



    @Override
    public int getContentViewLayoutID() {
        return R.layout.new_invite_code;
    }

    @Override
    public void destroyViewAndThing() {

    }

    @Override
    public void setStatusBar() {

        StatusBarUtil.setColor(this,getResources().getColor(R.color.status_bar_color),0);
        StatusBarUtil.setLightMode(this);
    }

    /**
     * Click handler for one unused code; it keeps the activity and that code's bean so the share
     * dialog gets the right code, link and user name.
     */
    public static class InviteCodeClickListener implements View.OnClickListener
    {
        public static JoinPoint.StaticPart onClickStaticPart;

        static{
            createJoinPoints();
        }

        private final InviteNewCodeActivity activity;
        private final InviteCodeBean bean;

        public InviteCodeClickListener(InviteNewCodeActivity activity,InviteCodeBean bean) {
            this.activity = activity;
            this.bean = bean;
        }

        @Override
        public void onClick(View v) {
            try {
                // Same dispatch as the close button: a join point for this onClick, and a closure
                // holding the listener, the view and the join point, passed to aroundClick.
                JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
                AspectRuntime.aspectOf().aroundClick(new ShareInviteClosure(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
            } catch (Throwable throwable) {
                throw rethrow(throwable);
            }

        }

        /**
         * Opens the share dialog with this bean's code, link and user name; the view and
         * join-point parameters are not used.
         */
        public static final void shareInviteCode(InviteCodeClickListener inst,View v, JoinPoint joinPoint)
        {
            inst.activity.showShareDialog(inst.bean.getCode(),inst.bean.getLink(),inst.bean.getUserName());
        }

        public static void createJoinPoints() {
            Factory factory = new Factory("InviteNewCodeActivity.java", InviteCodeClickListener.class);
            onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sy.westudy.user.activity.InviteNewCodeActivity$InviteCodeAdapter$1", "android.view.View", "v", "", "void"), 479);
        }

        // rethrows a checked throwable without declaring it
        private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            throw (T) thrown;
        }


    }

    /**
     * Builds one clickable chip per invite code, reading inviteCodes from the enclosing activity,
     * so its size always follows that list.
     */
    private class InviteCodeAdapter extends RecyclerView.Adapter<InviteCodeAdapter.InviteCodeViewHolder>{

        @NonNull
        @Override
        public InviteCodeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(InviteNewCodeActivity.this).inflate(R.layout.new_invite_code_item,parent,false);

            return new InviteCodeViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull InviteCodeViewHolder holder, int position) {
            InviteCodeBean bean = inviteCodes.get(position);

            holder.codeView.setText(bean.getCode());

            // Both branches set the background, text colour and listener. Recycled holders can
            // carry an earlier code's state, so skipping any of these would show stale styling or
            // let a used code open the share dialog.
            if(bean.isUsed())
            {
                holder.codeView.setBackgroundResource(R.drawable.invite_code_used_btn_shape);
                holder.codeView.setTextColor(getResources().getColor(R.color.invite_code_used_color));
                // Clears any listener left by a previously bound unused code, so used codes do
                // nothing when tapped.
                holder.codeView.setOnClickListener(null);
            }else
            {
                holder.codeView.setBackgroundResource(R.drawable.invite_code_btn_shape);
                holder.codeView.setTextColor(getResources().getColor(R.color.invite_code_color));
                // A new listener is created on each bind, tied to the bean at this position.
                holder.codeView.setOnClickListener(new InviteCodeClickListener(InviteNewCodeActivity.this,bean));
            }
        }

        @Override
        public int getItemCount() {
            return inviteCodes.size();
        }

        class InviteCodeViewHolder extends RecyclerView.ViewHolder{

            public TextView codeView;

            public InviteCodeViewHolder(@NonNull View itemView) {
                super(itemView);

                this.codeView = itemView.findViewById(R.id.code_text);
            }
        }
    }

    //调用用户邀请分享弹出框

    private void showShareDialog(String code,String link,String userName)
    {
        // The dialog only gets the code for display; the callback gets everything the share
        // options need, plus the dialog itself so it can be dismissed.
        InviteShareDialog dialog = new InviteShareDialog();
        dialog.setInviteCode(code);
        dialog.setListener(new ShareDialogCallback(this,code,userName,link,dialog));
        dialog.show(getSupportFragmentManager(),"UserInviteShareDialog");
    }



    /**
     * Handles the six dialog options. Each one first asks the server whether inviteCode is still
     * valid, through its own Retrofit callback, and acts only if the reply reports status 0. A
     * missing body or a non-zero response code does nothing and leaves the dialog open. A network
     * failure dismisses the dialog without a message.
     */
    public static class ShareDialogCallback implements InviteShareDialog.ShareOptionListener
    {

        private final InviteNewCodeActivity activity;
        private final String inviteCode;
        private final String userName;
        private final String link;
        private final InviteShareDialog dialog;

        public ShareDialogCallback(InviteNewCodeActivity activity,String inviteCode,String userName,String link,InviteShareDialog dialog) {
            this.activity = activity;
            this.inviteCode = inviteCode;
            this.userName = userName;
            this.link = link;
            this.dialog = dialog;
        }

        /**
         * Option one copies a share message to the clipboard once the code is confirmed valid.
         */
        @Override
        public void onOptionOne() {
            WestudyApi api = ApiClient.getInstance().createService(WestudyApi.class);

            api.checkInviteCode(inviteCode).enqueue(new CopyCodeCallback(this));
        }

        private static class CopyCodeCallback implements Callback<CheckInviteCodeResponse>
        {
            private final ShareDialogCallback parent;

            public CopyCodeCallback(ShareDialogCallback parent) {
                this.parent = parent;
            }


            @Override
            public void onResponse(Call<CheckInviteCodeResponse> call, Response<CheckInviteCodeResponse> response) {
                CheckInviteCodeResponse body = response.body();

                if(body == null)
                    return;

                if(body.getCode() != 0)
                {
                    return;
                }

                // Status 0 is the only value treated as valid; any other value dismisses the
                // dialog and shows a toast saying the code has expired.
                int inviteCodeStatus = body.getData();

                if(inviteCodeStatus == 0)
                {
                    // On success the dialog is left open; only the copy and its toast happen.
                    this.parent.activity.copyToClipboard(this.parent.userName,this.parent.link);
                }else
                {
                    this.parent.dialog.dismiss();
                    Toast.makeText(this.parent.activity.getApplicationContext(),"邀请码"+"\""+this.parent.inviteCode+"\""+"已经失效",Toast.LENGTH_LONG).show();

                }
            }

            @Override
            public void onFailure(Call<CheckInviteCodeResponse> call, Throwable t) {
                this.parent.dialog.dismiss();
            }
        }


        /**
         * Options two and three both share an image page through WeChatShare and differ only in
         * the scene value, 1 or 2, passed to shareImageAsync.
         */
        @Override
        public void onOptionTwo() {
            WestudyApi api = ApiClient.getInstance().createService(WestudyApi.class);

            api.checkInviteCode(inviteCode).enqueue(new ShareImageType1Callback(this));
        }

        private static class ShareImageType1Callback implements Callback<CheckInviteCodeResponse>
        {
            private final ShareDialogCallback parent;

            public ShareImageType1Callback(ShareDialogCallback parent) {
                this.parent = parent;
            }


            @Override
            public void onResponse(Call<CheckInviteCodeResponse> call, Response<CheckInviteCodeResponse> response) {
                CheckInviteCodeResponse body = response.body();

                if(body == null)
                    return;

                if(body.getCode() != 0)
                {
                    return;
                }

                int inviteCodeStatus = body.getData();

                if(inviteCodeStatus == 0)
                {
                    // The valid path starts a background thumbnail load; the dialog stays open.
                    this.parent.activity.shareImageAsync(this.parent.link,this.parent.userName,1);
                }else
                {
                    this.parent.dialog.dismiss();
                    Toast.makeText(this.parent.activity.getApplicationContext(),"邀请码"+"\""+this.parent.inviteCode+"\""+"已经失效",Toast.LENGTH_LONG).show();

                }
            }

            @Override
            public void onFailure(Call<CheckInviteCodeResponse> call, Throwable t) {
                this.parent.dialog.dismiss();
            }
        }


        @Override
        public void onOptionThree() {
            WestudyApi api = ApiClient.getInstance().createService(WestudyApi.class);

            api.checkInviteCode(inviteCode).enqueue(new ShareImageType2Callback(this));
        }

        private static class ShareImageType2Callback implements Callback<CheckInviteCodeResponse>
        {
            private final ShareDialogCallback parent;

            public ShareImageType2Callback(ShareDialogCallback parent) {
                this.parent = parent;
            }


            @Override
            public void onResponse(Call<CheckInviteCodeResponse> call, Response<CheckInviteCodeResponse> response) {
                CheckInviteCodeResponse body = response.body();

                if(body == null)
                    return;

                if(body.getCode() != 0)
                {
                    return;
                }

                int inviteCodeStatus = body.getData();

                if(inviteCodeStatus == 0)
                {
                    this.parent.activity.shareImageAsync(this.parent.link,this.parent.userName,2);
                }else
                {
                    this.parent.dialog.dismiss();
                    Toast.makeText(this.parent.activity.getApplicationContext(),"邀请码"+"\""+this.parent.inviteCode+"\""+"已经失效",Toast.LENGTH_LONG).show();

                }
            }

            @Override
            public void onFailure(Call<CheckInviteCodeResponse> call, Throwable t) {
                this.parent.dialog.dismiss();
            }
        }


        /**
         * Options four and five share through QQShareUtils and differ only in the scene value
         * passed to shareToPlatform.
         */
        @Override
        public void onOptionFour() {
            WestudyApi api = ApiClient.getInstance().createService(WestudyApi.class);

            api.checkInviteCode(inviteCode).enqueue(new SharePlatformType1Callback(this));

        }

        private static class SharePlatformType1Callback implements Callback<CheckInviteCodeResponse>
        {
            private final ShareDialogCallback parent;

            public SharePlatformType1Callback(ShareDialogCallback parent) {
                this.parent = parent;
            }


            @Override
            public void onResponse(Call<CheckInviteCodeResponse> call, Response<CheckInviteCodeResponse> response) {
                CheckInviteCodeResponse body = response.body();

                if(body == null)
                    return;

                if(body.getCode() != 0)
                {
                    return;
                }

                int inviteCodeStatus = body.getData();

                if(inviteCodeStatus == 0)
                {
                    // Scene 1 selects shareInviteLink in shareToPlatform.
                    this.parent.activity.shareToPlatform(this.parent.link,this.parent.userName,1);
                }else
                {
                    this.parent.dialog.dismiss();
                    Toast.makeText(this.parent.activity.getApplicationContext(),"邀请码"+"\""+this.parent.inviteCode+"\""+"已经失效",Toast.LENGTH_LONG).show();

                }
            }

            @Override
            public void onFailure(Call<CheckInviteCodeResponse> call, Throwable t) {
                this.parent.dialog.dismiss();
            }
        }


        @Override
        public void onOptionFive() {
            WestudyApi api = ApiClient.getInstance().createService(WestudyApi.class);

            api.checkInviteCode(inviteCode).enqueue(new SharePlatformType2Callback(this));

        }

        private static class SharePlatformType2Callback implements Callback<CheckInviteCodeResponse>
        {
            private final ShareDialogCallback parent;

            public SharePlatformType2Callback(ShareDialogCallback parent) {
                this.parent = parent;
            }


            @Override
            public void onResponse(Call<CheckInviteCodeResponse> call, Response<CheckInviteCodeResponse> response) {
                CheckInviteCodeResponse body = response.body();

                if(body == null)
                    return;

                if(body.getCode() != 0)
                {
                    return;
                }

                int inviteCodeStatus = body.getData();

                if(inviteCodeStatus == 0)
                {
                    // Scene 2 selects shareToQzone in shareToPlatform.
                    this.parent.activity.shareToPlatform(this.parent.link,this.parent.userName,2);
                }else
                {
                    this.parent.dialog.dismiss();
                    Toast.makeText(this.parent.activity.getApplicationContext(),"邀请码"+"\""+this.parent.inviteCode+"\""+"已经失效",Toast.LENGTH_LONG).show();

                }
            }

            @Override
            public void onFailure(Call<CheckInviteCodeResponse> call, Throwable t) {
                this.parent.dialog.dismiss();
            }
        }


        /**
         * Option six shares through WeiboShare once the code is confirmed valid.
         */
        @Override
        public void onOptionSix() {
            WestudyApi api = ApiClient.getInstance().createService(WestudyApi.class);

            api.checkInviteCode(inviteCode).enqueue(new ShareWeiboCallback(this));
        }

        private static class ShareWeiboCallback implements Callback<CheckInviteCodeResponse>
        {
            private final ShareDialogCallback parent;

            public ShareWeiboCallback(ShareDialogCallback parent) {
                this.parent = parent;
            }


            @Override
            public void onResponse(Call<CheckInviteCodeResponse> call, Response<CheckInviteCodeResponse> response) {
                CheckInviteCodeResponse body = response.body();

                if(body == null)
                    return;

                if(body.getCode() != 0)
                {
                    return;
                }

                int inviteCodeStatus = body.getData();

                if(inviteCodeStatus == 0)
                {
                    this.parent.activity.shareToWeibo(this.parent.link,this.parent.userName);
                }else
                {
                    this.parent.dialog.dismiss();
                    Toast.makeText(this.parent.activity.getApplicationContext(),"邀请码"+"\""+this.parent.inviteCode+"\""+"已经失效",Toast.LENGTH_LONG).show();

                }
            }

            @Override
            public void onFailure(Call<CheckInviteCodeResponse> call, Throwable t) {
                this.parent.dialog.dismiss();
            }
        }
    }

    /**
     * Loads the share thumbnail on a worker thread, then moves to the UI thread to call
     * WeChatShare, so the network image load never blocks the main thread.
     */
    public static class ShareImageTask implements Runnable
    {

        private final InviteNewCodeActivity activity;
        private final String imageUrl;
        private final String link;
        private final String userName;
        private final int scene;

        public ShareImageTask(InviteNewCodeActivity activity, String imageUrl, String link, String userName, int scene) {
            this.activity = activity;
            this.imageUrl = imageUrl;
            this.link = link;
            this.userName = userName;
            this.scene = scene;
        }

        @Override
        public void run() {
            // Runs on the thread started by shareImageAsync; the bitmap result is handed over
            // without a null check.
            Bitmap bitmap = WeChatShare.loadThumbnail(this.activity,Uri.parse(this.imageUrl));

            // The share call touches UI, so it is posted to the activity's main thread along with
            // the loaded bitmap.
            this.activity.runOnUiThread(new ShareImageUiTask(this,bitmap));

        }

        private static class ShareImageUiTask implements Runnable
        {
            private final ShareImageTask task;
            private final Bitmap bitmap;

            public ShareImageUiTask(ShareImageTask task, Bitmap bitmap) {
                this.task = task;
                this.bitmap = bitmap;
            }

            @Override
            public void run() {
                // The title and description are fixed, except that the description starts with the
                // inviter's user name; the scene is passed through unchanged from the option that
                // was chosen.
                WeChatShare.shareWebpage(task.activity,task.link,
                        "我想和你一起连麦学习",task.userName+"送你一个结伴连麦学习邀请码，快来陪TA一起视频连麦学习吧！",bitmap,task.scene);
            }
        }
    }

    /**
     * The image URL is fixed here; only the link, user name and scene come from the chosen code.
     */
    private void shareImageAsync(String link,String userName,int scene)
    {
        new Thread(new ShareImageTask(this,"https://api-test.service.example/activities/invite_share.png",link,userName,scene)).start();

    }

    /**
     * Only scenes 1 and 2 do anything; any other value returns without sharing. Results arrive at
     * shareListener.
     */
    private void shareToPlatform(String link,String userName,int scene)
    {
        if(scene == 1)
        {
            QQShareUtils.shareInviteLink(this,"我想和你一起连麦学习",userName+"送你一个结伴连麦学习邀请码，快来陪TA一起视频连麦学习吧！", link,this.shareListener);
        }else if(scene == 2){
            QQShareUtils.shareToQzone(this,"我想和你一起连麦学习",userName+"送你一个结伴连麦学习邀请码，快来陪TA一起视频连麦学习吧！", link,this.shareListener);

        }

    }

    /**
     * Same thread hand-off as ShareImageTask, but the bitmap is turned into a byte array before it
     * goes to WeiboShare.
     */
    private void shareToWeibo(String link,String userName)
    {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = WeChatShare.loadThumbnail(InviteNewCodeActivity.this,Uri.parse("https://api-test.service.example/activities/invite_share.png"));

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The buffer size is taken from getByteCount, so copyPixelsToBuffer fills
                        // it with raw pixel data in the bitmap's own format, not an encoded image
                        // file.
                        ByteBuffer buffer = ByteBuffer.allocate(bitmap.getByteCount());
                        bitmap.copyPixelsToBuffer(buffer);
                        byte[] array = buffer.array();

                        // weiboShareHandler is passed as it stands; this class never sets it.
                        WeiboShare.shareWebpage(weiboShareHandler,InviteNewCodeActivity.this,"我想和你一起连麦学习",userName+"送你一个结伴连麦学习邀请码，快来陪TA一起视频连麦学习吧！", link, array);

                    }
                });
            }
        }).start();
    }


    /**
     * The super call comes first so the base class handles the result too. The QQ SDK then gets
     * the result data so shareListener can report the share outcome.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Tencent.onActivityResultData(requestCode,resultCode,data,this.shareListener);
        // request and result codes of the QQ share SDK
        if (requestCode == 10100)
        {
            if (resultCode == 10103 || resultCode == 10104 || resultCode == 11103)
            {
                Tencent.handleResultData(data, this.shareListener);
            }
        }
    }


    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Without a handler there is nothing to parse, so Weibo result intents are ignored and no
        // toast is shown.
        if(this.weiboShareHandler != null)
        {
            this.weiboShareHandler.doResultIntent(intent, new WbShareCallback() {
                @Override
                public void onWbShareSuccess() {
                    Toast.makeText(MainApplication.getInstance(),"分享成功", Toast.LENGTH_LONG).show();
                }

                @Override
                public void onWbShareFail() {
                    Toast.makeText(MainApplication.getInstance(),"分享失败", Toast.LENGTH_LONG).show();
                }

                @Override
                public void onWbShareCancel() {
                    Toast.makeText(MainApplication.getInstance(),"分享取消",Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    /**
     * Puts the inviter's name, a fixed sentence and the invite link into one plain-text clip,
     * replacing the current primary clip.
     */
    private void copyToClipboard(String userName,String link)
    {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("Label",userName+"送你一个结伴连麦学习邀请码，点击查看："+link);
        clipboard.setPrimaryClip(clip);

        Toast.makeText(getApplicationContext(),"已复制",Toast.LENGTH_LONG).show();
    }
}
