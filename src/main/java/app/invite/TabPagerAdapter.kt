/*
 * Serves InvitePanel's prebuilt fragments to ViewPager2 by position, so the panel's fragments must
 * be assigned before the pager asks for them; a null activity throws at construction.
 */
package app.invite

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

/**
 * ViewPager2 的 Fragment 适配器。
 */
internal class TabPagerAdapter(activity: FragmentActivity?, private val panel: InvitePanel) :
    FragmentStateAdapter(activity!!) {
    override fun createFragment(position: Int): Fragment {
        return panel.fragments[position]
    }

    override fun getItemCount(): Int {
        return panel.fragments.size
    }
}
