/*
 * Base fragment that holds back loadData until the view exists and the fragment is marked visible,
 * then runs it once unless forced. onActivityCreated sets isViewCreated and setUserVisibleHint
 * sets isUserVisible; each then calls lazyLoad, so whichever happens last triggers the load.
 * Subclasses supply the layout id, initViews, loadData and releaseResources. onResume and onPause
 * report page start and end to MobclickAgent and call onPageShown and onPageHidden.
 */
package app.diary.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.api2.AppUtils;

import com.umeng.analytics.MobclickAgent;

public abstract class LazyFragment extends Fragment {
    // 视图是否加载完毕
    public boolean isViewCreated;
    // 数据是否已经被加载过
    public boolean isDataLoaded;
    // Fragment 的展示状态
    public boolean isUserVisible;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // 简单粗暴，不管传入什么，直接判断做处理
        if (getLayoutId() != 0){
            // A nonzero id is inflated with no parent. A subclass returning 0 must override this
            // method to build its own view, since Fragment's default returns null when no layout
            // id was given to its constructor.
            return inflater.inflate(getLayoutId(), null);
        } else {
            // 子类可以重写初始化控件方法，如果没有传入布局文件，就应该自己新建视图
            return super.onCreateView(inflater, container, savedInstanceState);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // 调用初始化控件方法
        initViews(view);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // 视图创建完成，设置标识位为true
        isViewCreated = true;

        // 尝试去进行加载数据
        lazyLoad();
    }

    /**
     * 判断是否能进行加载数据
     */
    public boolean lazyLoad() {
        return lazyLoadIfReady(false);
    }

    /**
     * 如果视图已经创建，并且Fragment对用户可见，也就是加载好界面数据后可见
     *
     * @param isForceRefresh 是否一定强制进行一次加载，不管数据是否已经被加载过
     */
    public boolean lazyLoadIfReady(boolean isForceRefresh) {
        // 双重判断，这样简洁一些
        if(isUserVisible && isViewCreated) {
            // Example: the first call with both flags true loads and sets isDataLoaded; later
            // plain lazyLoad calls return false, while lazyLoadIfReady(true) loads again.
            if (!isDataLoaded || isForceRefresh) {
                loadData();
                isDataLoaded = true;
                return true;
            }
        }
        return false;
    }

    /**
     * Fragment 的是否可见状态回调
     *
     * @param isVisibleToUser Fragment是否可见
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Set before lazyLoad so the check sees the new visibility; hiding a fragment sets it
        // false but never clears isDataLoaded.
        isUserVisible = isVisibleToUser;
        lazyLoad();
    }

    /**
     * 子类实现，初始化数据
     */
    public abstract void loadData();

    @Override
    public void onResume() {
        super.onResume();
        // 友盟页面时间埋点统计
        MobclickAgent.onPageStart(AppUtils.getSimpleClassName(this));
        onPageShown();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onPause() {
        super.onPause();
        // 友盟页面时间埋点统计
        MobclickAgent.onPageEnd(AppUtils.getSimpleClassName( this));
        onPageHidden();
    }

    @Override
    public void onDestroy() {
        // Subclass cleanup runs before the Fragment's own onDestroy.
        releaseResources();
        super.onDestroy();
    }

    /**
     * View初始化与配置
     *
     * @param view 根View
     */
    public abstract void initViews(View view);

    /**
     * 获取布局的id（简单粗暴）
     */
    public abstract int getLayoutId();

    /**
     * 页面显示了
     */
    public void onPageShown(){

    };

    /**
     * 页面隐藏了
     */
    public void onPageHidden(){

    };

    /**
     * 释放资源
     */
    public abstract void releaseResources();
}
