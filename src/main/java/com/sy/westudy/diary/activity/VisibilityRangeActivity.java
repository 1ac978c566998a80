/*
 * Lets the user choose a diary's visibility, 0 for public or 1 for private, and returns the choice
 * to the launching screen. The starting diary id and range come from the intent; the two rows move
 * the check icon and set the label, and the confirm view builds the result. With no diary id (-1)
 * the result is returned at once; otherwise the new value is first sent to the server and the
 * screen closes only when that succeeds. The result carries the label under "visibility_range" and
 * the number under "visibility_range_value".
 */
package com.sy.westudy.diary.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import app.api.DiaryApi;

import com.sy.westudy.activities.BaseActivity;

import app.binding.CardRowBinding;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.jaeger.library.StatusBarUtil;

import app.api2.ApiClient;

public final class VisibilityRangeActivity extends BaseActivity {
    @NotNull
    public String visibilityLabel = "公开";
    /**
     * Holds only the value passed in by the intent; row clicks do not change it.
     */
    public int visibilityRange;
    @Nullable
    public CardRowBinding binding;
    /**
     * -1 means no diary id was passed, so confirming returns the choice without calling the
     * server.
     */
    public int diaryId = -1;

    @Override
    public int getContentViewLayoutID() {
        return 0;
    }

    @Override
    public void setContentView(int layoutresID) {
        // The binding is created here, so this must have run before initViewsAndEvents
        // dereferences it; the layout ID argument is ignored.
        binding = CardRowBinding.inflate(getLayoutInflater());
        super.setContentView(binding.getRoot());
        setStatusBar();
    }

    @Override
    public void setStatusBar() {
        StatusBarUtil.setTransparentForImageView(this, null);
        StatusBarUtil.setLightMode(this);
    }

    @Override
    public void initViewsAndEvents() {
        Intent intent = getIntent();
        diaryId = intent.getIntExtra("diaryId", -1);
        visibilityRange = intent.getIntExtra("visibilityRange", 0);
        updateVisibilityViews(visibilityRange);
        // Any starting value other than 1 gives the public label, though a value such as 2 hides
        // both icons in updateVisibilityViews.
        visibilityLabel = visibilityRange == 1 ? "私密" : "公开";
        binding.leftRow.setOnClickListener(v->{
                updateVisibilityViews(0);
                visibilityLabel = "公开";
        });
        binding.rightRow.setOnClickListener(v->{
                updateVisibilityViews(1);
                visibilityLabel = "私密";
        });
        // Tapping the title closes the screen without setting a result.
        binding.titleText.setOnClickListener(v->finish());
        binding.subtitleText.setOnClickListener(v->{
                boolean isPrivate = visibilityLabel.equals("私密");
                int val = isPrivate ? 1 : 0;
                Intent resultIntent = new Intent();
                resultIntent.putExtra("visibility_range", visibilityLabel);
                resultIntent.putExtra("visibility_range_value", val);
                if (diaryId == -1) {
                    setResult(RESULT_OK, resultIntent);
                    finish();
                } else {
                    submitVisibility(val);
                }
        });
    }

    @Override
    public void destroyViewAndThing() {
    }

    public final CardRowBinding getBinding() {
        return binding;
    }

    public final void updateVisibilityViews(int range) {
        // Range 0 shows only iconOne and 1 only iconTwo; any other value hides both.
        binding.iconOne.setVisibility(range == 0 ? View.VISIBLE : View.INVISIBLE);
        binding.iconTwo.setVisibility(range == 1 ? View.VISIBLE : View.INVISIBLE);
    }

    public final void submitVisibility(int visibility) {
        DiaryApi api = ApiClient.getInstance().createService(DiaryApi.class);
        Call<Object> call = api.updateDiary(diaryId, visibility);
        
        // The request runs asynchronously; on an HTTP error or network failure only a toast is
        // shown and the screen stays open so the user can retry.
        call.enqueue(new Callback<Object>() {
            @Override
            public void onResponse(@NotNull Call<Object> call, @NotNull Response<Object> response) {
                if (response.isSuccessful()) {
                    Toast.makeText(VisibilityRangeActivity.this, "可见范围更新成功", Toast.LENGTH_SHORT).show();
                    // 将更新后的值返回给调用者
                    Intent resultIntent = new Intent();
                    // The label is read when the response arrives, so a row tapped while the
                    // request was pending changes it.
                    resultIntent.putExtra("visibility_range", visibilityLabel);
                    resultIntent.putExtra("visibility_range_value", visibility);
                    setResult(RESULT_OK, resultIntent);
                    finish();
                } else {
                    Toast.makeText(VisibilityRangeActivity.this, "更新失败: " + response.message(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(@NotNull Call<Object> call, @NotNull Throwable t) {
                Toast.makeText(VisibilityRangeActivity.this, "网络错误: " + t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
