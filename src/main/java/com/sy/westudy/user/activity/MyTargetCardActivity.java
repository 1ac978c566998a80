/*
 * Shows the user's current learning target. On start it binds the views, wires the back and edit
 * buttons, and requests the self-homepage profile asynchronously. A successful reply fills in the
 * target name and shows the target block, or hides the block when no target is set. The edit
 * button opens AddNewTargetActivity with request code 34. A non-empty "target" extra returned with
 * RESULT_OK updates the name shown.
 */
package com.sy.westudy.user.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.api.WestudyApi;

import com.sy.westudy.R;
import com.sy.westudy.activities.BaseActivity;
import com.sy.westudy.user.bean.PersonalInfoResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.jaeger.library.StatusBarUtil;

import app.api2.ApiClient;

public class MyTargetCardActivity extends BaseActivity {
	public TextView targetNameView;
	public View targetLayout;
	public TextView editTargetButton;
	/**
	 * Last target name read from the server reply; it stays null until a successful reply arrives.
	 */
	public String currentTarget;

	@Override
	public int getContentViewLayoutID() {
		return R.layout.my_target_card_layout;
	}

	@Override
	public void initViewsAndEvents() {
		init();
	}

	@Override
	public void destroyViewAndThing() {

	}

	@Override
	public void setStatusBar() {
		//状态栏颜色设置
		StatusBarUtil.setColor(this, getResources().getColor(R.color.white), 0);
		StatusBarUtil.setLightMode(this);
	}

	/**
	 * Views must be looked up before loadPersonalInfo, because its callback writes to them.
	 */
	public final void init() {
		findViewById(R.id.title_iv_back).setOnClickListener(new TargetCardBackClickListener(this));
		targetLayout = findViewById(R.id.target_layout);
		targetNameView = findViewById(R.id.currentTarget);
		editTargetButton = findViewById(R.id.editTarget);
		editTargetButton.setOnClickListener(new AddTargetClickListener(this));
		loadPersonalInfo();
	}

	public final void loadPersonalInfo() {
		Call<PersonalInfoResponse> call = ApiClient.getInstance().createService(WestudyApi.class).getSelfHomepage();
		// Retrofit delivers this callback on the Android main thread, so the views can be changed
		// directly.
		call.enqueue(new Callback<PersonalInfoResponse>() {
			@Override
			public void onResponse(Call<PersonalInfoResponse> call, Response<PersonalInfoResponse> response) {
				PersonalInfoResponse informationEntity = response.body();
				// Code 0 marks success; a null body or any other code leaves the screen as laid
				// out.
				if (informationEntity != null && informationEntity.getCode() == 0) {
					currentTarget = informationEntity.getData().getCurrentLearnTargetName();
					if (!TextUtils.isEmpty(currentTarget)) {
						targetLayout.setVisibility(View.VISIBLE);
						targetNameView.setText(currentTarget);
						// Relabels the button for changing an existing target.
						editTargetButton.setText("修改目标");
					} else {
						targetLayout.setVisibility(View.GONE);
					}
				}
			}

			@Override
			public void onFailure(Call<PersonalInfoResponse> call, Throwable t) {

			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only results of the edit button's request (34) that carry data are handled; a cancelled
		// or empty result changes nothing.
		if (requestCode == 34 && resultCode == RESULT_OK && data != null) {
			String target = data.getStringExtra("target");
			if (!TextUtils.isEmpty(target)) {
				targetNameView.setText(target);
				targetLayout.setVisibility(View.VISIBLE);
			}
		}
	}
}
