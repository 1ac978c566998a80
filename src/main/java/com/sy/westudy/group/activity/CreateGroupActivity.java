/*
 * Screen where the user picks one of two group-creation types before going on. init, called from
 * initViewsAndEvents, wires the header's back and next actions and both option views to listener
 * classes. Those classes read and write createType and fansState through the static accessors
 * below. Choosing an option calls updateSelection, which redraws both images and backgrounds. For
 * type 2 it uses the cached fansState or calls requestFansCount, and that value then decides
 * whether "next" may open the target-setting screen.
 */
package com.sy.westudy.group.activity;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sy.westudy.R;
import com.sy.westudy.activities.BaseActivity;
import com.sy.westudy.user.bean.PersonalInfoResponse;
import com.sy.westudy.widgets.CustomBaseHeader;

import app.api.WestudyApi;
import app.api2.ApiClient;
import app.api2.DensityUtil;

import com.bumptech.glide.request.RequestOptions;

import com.jaeger.library.StatusBarUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

public class CreateGroupActivity extends BaseActivity {

    public View typeOneOption;
    public View typeTwoOption;
    public ImageView firstImage;
    public ImageView secondImage;
    public TextView fansTipView;

    public int createType;
    /**
     * Changed only by requestFansCount's response or setFansState; it stays -1 after a failure or
     * a rejected response.
     */
    public int fansState = -1; // -1:未请求, 0:不满足, 1:满足
    /**
     * Starts at 0 like createType, so updateSelection does nothing until an option has been
     * chosen.
     */
    public int lastAppliedType;

    // Static accessors used by the click listener classes
    public static int getCreateType(CreateGroupActivity activity) {
        return activity.createType;
    }

    /**
     * Returns the stored value so a caller can use the assignment inline.
     */
    public static int setCreateType(CreateGroupActivity activity, int createType) {
        activity.createType = createType;
        return createType;
    }

    public static int getFansState(CreateGroupActivity activity) {
        return activity.fansState;
    }

    public static int setFansState(CreateGroupActivity activity, int fansState) {
        activity.fansState = fansState;
        return fansState;
    }

    public static void refreshSelection(CreateGroupActivity activity) {
        activity.updateSelection();
    }

    public static TextView getFansTipView(CreateGroupActivity activity) {
        return activity.fansTipView;
    }

    /**
     * Must run before any option click, because updateSelection uses the views found here.
     */
    public final void init() {
        final CustomBaseHeader mHeader = findViewById(R.id.sub_group_header);
        mHeader.setHeaderClickListener(new CustomBaseHeader.HeaderClickListener() {
            @Override
            public void leftClick() {
                finish();
            }

            @Override
            public void rightClick() {
            }
        });
        TextView nextTextView = mHeader.getTvRight();
        nextTextView.setTextColor(getResources().getColor(R.color.orignal_clean_green));
        nextTextView.setOnClickListener(new CreateGroupActivity$b(this));
        fansTipView = findViewById(R.id.create_group_fans);
        firstImage = findViewById(R.id.create_group_first_iv);
        secondImage = findViewById(R.id.create_group_second_iv);

        // 4 dp is converted to pixels for the current screen; updateSelection uses the same radius
        // so redrawn images match.
        RoundedCorners mRoundedCornersTransform = new RoundedCorners(DensityUtil.dpToPx(CreateGroupActivity.this, 4));
        RequestOptions mRequestOptions = new RequestOptions()
                .transform(new CenterCrop(), mRoundedCornersTransform);

        Glide.with(CreateGroupActivity.this)
                .load(R.drawable.default_default)
                .apply(mRequestOptions)
                .into(firstImage);
        Glide.with(CreateGroupActivity.this)
                .load(R.drawable.default_default)
                .apply(mRequestOptions)
                .into(secondImage);

        typeOneOption = findViewById(R.id.create_group_first);
        typeOneOption.setOnClickListener(new CreateGroupActivity$c(this));
        typeTwoOption = findViewById(R.id.create_group_second);
        typeTwoOption.setOnClickListener(new CreateGroupActivity$d(this));
    }

    @Override
    public void initViewsAndEvents() {
        init();
    }

    @Override
    public void destroyViewAndThing() {
    }

    public final void requestFansCount() {
        ApiClient.getInstance().createService(WestudyApi.class)
                .getSelfHomepage().enqueue(new Callback<PersonalInfoResponse>() {
            @Override
            public void onResponse(Call<PersonalInfoResponse> call, Response<PersonalInfoResponse> response) {
                PersonalInfoResponse body = response.body();
                // Retrofit gives a null body for unsuccessful HTTP responses; either that or a
                // non-zero code leaves fansState at -1, so the next switch to type 2 asks again.
                if (body == null || body.getCode() != 0) {
                    return;
                }
                // Threshold is inclusive: 10 fans gives state 1 with the tip hidden; 9 gives state
                // 0 with the tip shown.
                if (body.getData().getFansCount() >= 10) {
                    fansState = 1;
                    fansTipView.setVisibility(View.GONE);
                } else {
                    fansState = 0;
                    fansTipView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<PersonalInfoResponse> call, Throwable t) {
                // Only logs; fansState and the tip stay as they were.
                Log.e("getPersonInfoRequest", t.getMessage());
            }
        });
    }

    public final void updateSelection() {
        // Tapping the first option twice: the second tap finds 1 == 1 and skips reloading images
        // and backgrounds.
        if (createType == lastAppliedType) {
            return;
        }
        RoundedCorners transform = new RoundedCorners(DensityUtil.dpToPx(this, 4));
        RequestOptions options = new RequestOptions().transform(new CenterCrop(), transform);
        // The else branch covers every type other than 1, which in practice is 2.
        if (createType == 1) {
            Glide.with(this).load(R.drawable.create_one).apply(options).into(firstImage);
            Glide.with(this).load(R.drawable.default_default).apply(options).into(secondImage);
            typeOneOption.setBackgroundResource(R.drawable.select_edit_corners_orignal_green_frame10);
            typeTwoOption.setBackgroundResource(R.drawable.gray_corners_conner10);
            // The fan count does not affect type 1, so the tip is hidden here.
            fansTipView.setVisibility(View.GONE);
        } else {
            Glide.with(this).load(R.drawable.create_one).apply(options).into(secondImage);
            Glide.with(this).load(R.drawable.default_default).apply(options).into(firstImage);
            typeTwoOption.setBackgroundResource(R.drawable.select_edit_corners_orignal_green_frame10);
            typeOneOption.setBackgroundResource(R.drawable.gray_corners_conner10);
            // At -1 no answer has arrived yet; the callback sets the tip's visibility once the
            // count is known.
            if (fansState == -1) {
                requestFansCount();
            } else if (fansState == 0) {
                fansTipView.setVisibility(View.VISIBLE);
            } else if (fansState == 1) {
                fansTipView.setVisibility(View.GONE);
            }
        }
        // Recorded only after drawing, so the next call redraws only when the type really changed.
        lastAppliedType = createType;
    }

    @Override
    public int getContentViewLayoutID() {
        return R.layout.act_create_group;
    }

    @Override
    public void setStatusBar() {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.main_background), 0);
        // Light mode gives dark status-bar icons over the main background colour.
        StatusBarUtil.setLightMode(this);
    }
}
