/*
 * Base fragment declaring two callback-driven actions, identity submission and a profile-edit
 * prompt, each reporting a Boolean outcome; it fixes the layout id at 0 for subclasses that do not
 * override it.
 */
package app.fragment;

import app.diary.ui.LazyFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

public abstract class CheckableFragment extends LazyFragment {
    
    /**
     * 提交身份选择
     * @param onSuccess 提交结果回调
     */
    public abstract void submitIdentity( @NotNull Function1<? super Boolean, Unit> onSuccess);
    
    /**
     * 显示编辑弹框
     * @param onSuccess 点击确认
     */
    public abstract void showEditProfileDialog( @NotNull Function1<? super Boolean, Unit>  onSuccess);

    @Override
    public int getLayoutId() {
        return 0;
    }
}
