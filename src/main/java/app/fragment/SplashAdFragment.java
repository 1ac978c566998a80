/*
 * Splash-wait screen that binds an ad container, a title and a close-ad text, then asks the server
 * about the ad for the stored user id. The close-ad text opens the VIP center. When the request
 * returns, the title shows the registered-day count and kaipingEnabled is stored. Success and
 * failure both set readyLiveData to true, so observers of getReadyLiveData learn only that the
 * wait is over, not how it ended.
 */
package app.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.media.R;

import app.api2.WsHttpApi;
import app.diary.ui.LazyFragment;

import com.sy.westudy.user.activity.MyVipCenterKtActivity;
import com.sy.westudy.user.bean.AdIsShowData;
import com.sy.westudy.utils.SharedPreUtil;

import kotlin.jvm.internal.Intrinsics;

public final class SplashAdFragment extends LazyFragment {
    
    @NonNull
    private final String tag = "SplashAdFragment";
    
    private FrameLayout adContainer;
    
    private TextView closeAdView;
    
    @NonNull
    private final MutableLiveData<Boolean> readyLiveData = new MutableLiveData<>();
    
    @NonNull
    public final LiveData<Boolean> getReadyLiveData() {
        return this.readyLiveDataReadOnly;
    }
    
    @NonNull
    private final LiveData<Boolean> readyLiveDataReadOnly = readyLiveData;
    
    @NonNull
    public final Handler handler = new Handler(Looper.getMainLooper());
    
    /**
     * True only after a successful response with kaipingStatus 1; any other status value, or an
     * error, leaves it false.
     */
    private boolean kaipingEnabled;
    
    private static void openVipCenter( SplashAdFragment self, View it) {
        try {
            self.startActivity(new Intent(self.getActivity(), (Class<?>) MyVipCenterKtActivity.class));
        } catch (ThreadDeath e) {
            Log.d(self.tag, "MyVipCenterActivity startActivity: error");
        }
    }
    
    @Override
    public void releaseResources() {
    
    }
    
    @Override
    public void loadData() {
    
    }
    
    @Override
    public void initViews(@NonNull View view) {
        // Read from shared preferences with a default of 0, and sent to the server as is, 0
        // included.
        long userId = SharedPreUtil.getInstance().getPrefs().getLong("pOCXx_uid", 0L);
        
        View findViewById = view.findViewById(com.sy.westudy.R.id.ad_fl_content);
        Intrinsics.checkNotNullExpressionValue(findViewById, "view.findViewById(R.id.ad_fl_content)");
        this.adContainer = (FrameLayout) findViewById;
        
        View findViewById2 = view.findViewById(R.id.title);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "view.findViewById(R.id.title)");
        TextView titleText = (TextView) findViewById2;
        
        View findViewById3 = view.findViewById(com.sy.westudy.R.id.closeAd);
        Intrinsics.checkNotNullExpressionValue(findViewById3, "view.findViewById(R.id.closeAd)");
        this.closeAdView = (TextView) findViewById3;
        
        SplashAdFragment self =this;
        
        TextView closeAdTextView = this.closeAdView;
        if (closeAdTextView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("closeAdTextView");
            throw null;
        }
        closeAdTextView.setOnClickListener(v -> {
            SplashAdFragment.openVipCenter(self , v);
        });
        
        // Both branches end by setting readyLiveData. LiveData.setValue must run on the main
        // thread, so this callback has to be delivered there.
        WsHttpApi.INSTANCE.getAdIsShow(userId, new WsHttpApi.Callback<AdIsShowData>() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onSuccess(@NonNull AdIsShowData result) {
                Intrinsics.checkNotNullParameter(result, "result");
                Long registeredDay = result.getRegisteredDay();
                // A null registeredDay is shown as day 0 in the title.
                long d = registeredDay == null ? 0L : registeredDay.longValue();
                titleText.setText("你坚持学习的第" + d + "天");
                titleText.setVisibility(View.VISIBLE);

                SplashAdFragment.this.kaipingEnabled = result.getKaipingStatus() == 1;
                SplashAdFragment.this.readyLiveData.setValue(true);
            }
            
            @Override
            public void onError(@NonNull Throwable t) {
                Intrinsics.checkNotNullParameter(t, "t");
                Log.d(SplashAdFragment.this.getLogTag(), "onError: 网请求失败");
                // On failure the title is left untouched and only readiness is signalled.
                SplashAdFragment.this.readyLiveData.setValue(true);
            }
        });
        
        
        
    }
    
    public String getLogTag(){
        return tag;
    }
    
    @Override
    public int getLayoutId() {
        // The layout must contain ad_fl_content, title and closeAd; initViews fails on any missing
        // view.
        return com.sy.westudy.R.layout.page_wait_ad;
    }
}
