/*
 * Presents a bottom-anchored sheet that offers Alipay and WeChat payment and reports the chosen
 * method to a PayDialogListener. onCreateView wires each row and the close icon to its own click
 * listener holding this dialog. Once the activity is created, the sheet is stretched to full width
 * and the server's list of pay methods is fetched to switch rows visible. The static getters give
 * those listener classes access to the dialog's fields.
 */
package com.sy.westudy.widgets;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.sy.westudy.MainApplication;
import com.sy.westudy.R;
import com.sy.westudy.user.bean.PayWayBean;
import com.sy.westudy.user.bean.PayWayResponse;

import java.util.List;

import app.api.WestudyApi;
import app.api2.ApiClient;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PayDialog extends DialogFragment {

    public interface PayDialogListener{

        void onAlipaySelected();

        void onWechatSelected();

    }

    /**
     * May stay null, in which case the row handlers only dismiss the dialog.
     */
    public PayDialogListener listener;

    /**
     * Assigned in onCreateView and written later by the loadPayWays callback.
     */
    public View alipayView;
    public View wechatView;

    public static PayDialogListener getListener(PayDialog dialog) {
        return dialog.listener;
    }

    public static View getAlipayView(PayDialog dialog) {
        return dialog.alipayView;
    }

    public static View getWechatView(PayDialog dialog) {
        return dialog.wechatView;
    }

    public void setListener(PayDialogListener listener) {
        this.listener = listener;
    }
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Window window = getDialog().getWindow();
        //获取dialog布局的参数值
        WindowManager.LayoutParams params = window.getAttributes();
        //宽度
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        //高度
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        //设置显示位置
        params.gravity = Gravity.BOTTOM;

        window.setAttributes(params);

        // Runs after onCreateView, so alipayView and wechatView are already assigned when the
        // response arrives.
        loadPayWays();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.DialogStyle);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_pay_layout, container, false);
        alipayView = view.findViewById(R.id.alipay_item_layout);
        alipayView.setOnClickListener(new AlipayClickListener(this));
        wechatView = view.findViewById(R.id.wechat_item_layout);
        wechatView.setOnClickListener(new WechatClickListener(this));
        View close = view.findViewById(R.id.close);
        close.setOnClickListener(new CloseClickListener(this));
        return view;
    }

    public final void loadPayWays() {
        // Builds the service on each call and enqueues the request asynchronously. By default on
        // Android, Retrofit delivers the callback on the main thread, where view visibility may be
        // changed.
        WestudyApi api = ApiClient.getInstance().createService(WestudyApi.class);
        api.getPayWays().enqueue(new Callback<PayWayResponse>() {
            @Override
            public void onResponse(Call<PayWayResponse> call, Response<PayWayResponse> response) {
                PayWayResponse payWayResponse = response.body();
                // A null body, as for an unsuccessful HTTP status, is ignored without any message.
                if (payWayResponse != null) {
                    if (payWayResponse.getCode() == 0) {
                        List<PayWayBean> data = payWayResponse.getData();
                        if (data != null && data.size() > 0) {
                            // Codes are matched exactly and unknown codes are skipped. Rows are
                            // only ever made visible here, so a method missing from the list keeps
                            // the visibility set in the layout.
                            for (PayWayBean payWayBean : data) {
                                if ("ALIPAY".equals(payWayBean.getCode())) {
                                    alipayView.setVisibility(View.VISIBLE);
                                }else if ("WECHAT".equals(payWayBean.getCode())) {
                                    wechatView.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    } else {
                        // A non-zero code shows the server's message through the application
                        // context, which stays valid after the dialog is gone.
                        Toast.makeText(MainApplication.getInstance(), payWayResponse.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }
            }

            // A network failure leaves both rows as laid out and shows no message.
            @Override
            public void onFailure(Call<PayWayResponse> call, Throwable t) {
            }
        });
    }
}
