/*
 * Shows the diary home page: a tab strip with six titles over a ViewPager2 that holds three pages,
 * two DiaryListFragment instances for arguments 0 and 1 and a RecommendFragment. The view comes
 * from DiaryHomeBinding, inflated in onCreateView rather than through getLayoutId, which returns
 * 0. Tab selections go to an interceptor, which opens DiaryTopicActivity with a fixed topic id for
 * the last three tabs.
 */
package app.diary.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import app.binding.DiaryHomeBinding;

import com.sy.westudy.diary.activity.DiaryTopicActivity;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.sy.westudy.learntime.tablayout.TabSelectInterceptor;

public final class DiaryHomeFragment extends LazyFragment {
    @Nullable
    public DiaryHomeBinding binding;

    @NotNull
    public String tag = "DiaryHomeFragment";


    @NotNull
    public String[] tabTitles = new String[]{"最新","最热","推荐","学习打卡","找学习搭子","每日一句"};

    /**
     * Filled in initViews; the adapter returns these same instances, so their order is the page
     * order.
     */
    @NotNull
    public List<Fragment> fragments = new ArrayList();

    @Override
    public void loadData() {

    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public void releaseResources() {

    }

    @Override
    public void initViews(@Nullable View view) {

        this.fragments.add(DiaryListFragment.newInstance(0));
        this.fragments.add(DiaryListFragment.newInstance(1));
        this.fragments.add(new RecommendFragment());


        // The page count comes from fragments, not tabTitles, so the pager has three pages for six
        // titles.
        FragmentStateAdapter pagerAdapter = new FragmentStateAdapter(this) {

            /**
             * 创建对应Fragment
             * @param i Fragment的位置
             */
            @NotNull
            public Fragment createFragment(int i) {
                return DiaryHomeFragment.this.fragments.get(i);
            }

            /**
             * 返回Fragment数量
             */
            public int getItemCount() {
                return DiaryHomeFragment.this.fragments.size();
            }
        };

        TabSelectInterceptor tabSelectInterceptor = new TabSelectInterceptor() {
            @NotNull
            public Boolean onTabSelect(int position) {
                Log.d(DiaryHomeFragment.this.tag, "onTabSelect: position " + position);
                switch (position){
                    case 3:
                        //打开 学习打卡话题界面
                        openTopicActivity(495);
                        break;
                    case 4:
                        //跳转 学习搭子
                        openTopicActivity(760);
                        break;
                    case 5:
                        //跳转 每日一句
                         openTopicActivity(550);
                        break;
                }
                // True only for the three topic tabs: position 4 opens topic 760 and returns true,
                // while position 1 opens nothing and returns false.
                return 3 <= position && position < 6;
            }

            public void onTabReselect(int position) {
            }
        };

        // getBinding is non-null here because LazyFragment calls initViews from onViewCreated,
        // after onCreateView has set binding.
        ViewPager2 viewPager = getBinding().viewPager2;
        viewPager.setAdapter(pagerAdapter);
        // A limit of 3 equals the page count, so all three pages stay created.
        viewPager.setOffscreenPageLimit(fragments.size());
        getBinding().tabLayout.setTitles(tabTitles);
        getBinding().tabLayout.setViewPager2(viewPager);
        getBinding().tabLayout.setOnTabSelectListener(tabSelectInterceptor);
    }

    @NotNull
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching to container; the fragment system adds the returned root
        // itself.
        this.binding = DiaryHomeBinding.inflate(inflater, container, false);
        LinearLayout root = this.getBinding().getRoot();
            return root;
    }

    /**
     * Returns null until onCreateView has run.
     */
    public final DiaryHomeBinding getBinding() {
        return this.binding;
    }

    /**
     * 打开话题
     * @param topicId 话题id
     */
    public final void openTopicActivity(int topicId){
        Intent intent = new Intent(getContext(), DiaryTopicActivity.class);
        intent.putExtra("topicId",topicId);
        // The intent is only started while the fragment still has a context, so a tap after
        // detaching does nothing.
        Context context = getContext();
        if (context != null) {
            context.startActivity(intent);
        }
   }

 }
