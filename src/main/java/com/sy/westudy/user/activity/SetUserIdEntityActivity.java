/*
 * Screen where the user picks one of four identity types, and the choice is returned to the
 * caller. The incoming "identity" extra becomes a code from 1 to 4, or 0 when it is absent or
 * unknown. Each code is tied to one selector view, and selectIdentity keeps at most one selector
 * selected. Confirm returns RESULT_OK with the code mapped back to its string, but only when the
 * selection differs from the starting one. Otherwise, like cancel, it just finishes.
 */
package com.sy.westudy.user.activity;

import com.jaeger.library.StatusBarUtil;
import android.content.Intent;
import android.view.View;

import app.binding.IdentityCardBinding2;

import com.sy.westudy.activities.BaseActivity;

/**
 * @ Description: 设置用户身份类型
 */
public final class SetUserIdEntityActivity extends BaseActivity {

    /**
     * Code parsed from the launch intent; on confirm it is compared with selectedIdentity to
     * decide whether a result is sent.
     */
    public int initialIdentity;
    /**
     * Current code, 0 until selectIdentity first runs; on the next change it decides which
     * selector gets unselected.
     */
    public int selectedIdentity;
    /**
     * Created in setContentView, so all view wiring depends on that call having run first.
     */
    public IdentityCardBinding2 binding;

    @Override
    public int getContentViewLayoutID() {
        // The setContentView override below ignores the id it receives and inflates the binding
        // instead.
        return 0;
    }

    @Override
    public void initViewsAndEvents() {
        // 获取当前身份并设置初始选中项
        String identity = getIntent().getStringExtra("identity");
        // For example, "college_student" gives 2, while null or any unknown string gives 0, so
        // nothing gets preselected.
        initialIdentity = parseIdentity(identity);

        // 默认设置所有选择器为未选中状态
        binding.thirdSelector.unselect(); // 小学及中学生
        binding.firstSelector.unselect();   // 大学生
        binding.fourthSelector.unselect();  // 职场成员
        binding.secondSelector.unselect();

        // 设置点击事件监听器
        binding.thirdSelector.setOnClickListener(this::selectPrimarySchool);
        binding.firstSelector.setOnClickListener(this::selectCollegeStudent);
        binding.fourthSelector.setOnClickListener(this::selectOfficeWorker);
        binding.secondSelector.setOnClickListener(this::selectLiberals);
        binding.firstImage.setOnClickListener(this::onCancelClick);
        binding.secondText.setOnClickListener(this::onConfirmClick);
        // Here selectedIdentity is still 0, so the unselect branch matches no case and only the
        // initial selector is selected.
        selectIdentity(initialIdentity); // 初始化选中状态
    }

    @Override
    public void destroyViewAndThing() {

    }

    /**
     * Inverse of identityToString for codes 1 to 4; the null check is needed because a switch on a
     * null String throws.
     */
    public final int parseIdentity(String identity) {
        if (identity == null) return 0;
        switch (identity) {
            case "primary_and_middle_school":
                return 1;
            case "college_student":
                return 2;
            case "office_worker":
                return 3;
            case "liberals":
                return 4;
            default:
                return 0;
        }
    }

    @Override
    public void setContentView(int layoutResId) {
        binding = IdentityCardBinding2.inflate(getLayoutInflater());
        super.setContentView(binding.getRoot());
        setStatusBar();
    }

    @Override
    public void setStatusBar() {
        StatusBarUtil.setTransparentForImageView(this, null);
        StatusBarUtil.setLightMode(this);
    }

    // 选择小学及中学生
    private void selectPrimarySchool(View v) {
        selectIdentity(1);
    }

    // 选择大学生
    private void selectCollegeStudent(View v) {
        selectIdentity(2);
    }

    // 选择职场成员
    private void selectOfficeWorker(View v) {
        selectIdentity(3);
    }

    // 选择 liberals
    private void selectLiberals(View v) {
        selectIdentity(4);
    }

    // 更新选中状态，并取消之前的选择
    public final void selectIdentity(int identity) {
        // 取消当前的选择
        if (selectedIdentity != identity) {
            // Skipped when the same code is tapped again, so the selector is not unselected and
            // reselected; a previous code of 0 unselects nothing.
            switch (selectedIdentity) {
                case 1:
                    binding.thirdSelector.unselect(); // 小学及中学生
                    break;
                case 2:
                    binding.firstSelector.unselect(); // 大学生
                    break;
                case 3:
                    binding.fourthSelector.unselect(); // 职场成员
                    break;
                case 4:
                    binding.secondSelector.unselect();
                    break;
            }
        }

        // 转变为选中状态
        switch (identity) {
            // A code outside 1 to 4 selects nothing but is still stored below, which leaves no
            // selector highlighted.
            case 1:
                binding.thirdSelector.select(); // 小学及中学生
                break;
            case 2:
                binding.firstSelector.select(); // 大学生
                break;
            case 3:
                binding.fourthSelector.select(); // 职场成员
                break;
            case 4:
                binding.secondSelector.select();
                break;
        }

        // 更新选中状态
        selectedIdentity = identity;
    }

    // 取消按钮点击事件
    private void onCancelClick(View v) {
        finish(); // 关闭当前 Activity
    }

    // 确认按钮点击事件
    private void onConfirmClick(View v) {
        // 如果选择的是当前身份，则直接关闭页面，不修改身份
        if (selectedIdentity == initialIdentity) {
            // Confirming the starting identity, including 0 with nothing picked, sets no result,
            // so the caller gets the default canceled result.
            finish();
        } else {
            // Intent 传递数据给调用方，表示身份已修改
            Intent intent = new Intent();
            // Example: starting at 1 and tapping the college selector sends "college_student".
            intent.putExtra("identity", identityToString(selectedIdentity));
            setResult(RESULT_OK, intent);  // 返回结果
            finish();
        }
    }

    // 将身份从数字转换为字符串
    public final String identityToString(int identity) {
        switch (identity) {
            case 1:
                return "primary_and_middle_school";
            case 2:
                return "college_student";
            case 3:
                return "office_worker";
            case 4:
                return "liberals";
            default:
                // onConfirmClick never reaches this branch, because a selection that differs from
                // the initial one is always between 1 and 4.
                return "";
        }
    }
}
