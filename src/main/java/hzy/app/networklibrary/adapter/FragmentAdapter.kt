/*
 * Serves a fixed list of ready-made fragments to a ViewPager, with optional titles.
 */
package hzy.app.networklibrary.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * ViewPager 的页面适配器；页面可见时收到 setUserVisibleHint(true)，供页面懒加载
 */
@Suppress("DEPRECATION")
class FragmentAdapter(fm: FragmentManager, private val fragments: List<Fragment>, private val titles: List<String>? = null) :
    FragmentPagerAdapter(fm) {

    override fun getItem(position: Int): Fragment = fragments[position]

    override fun getCount(): Int = fragments.size

    /**
     * A missing or shorter title list gives null titles.
     */
    override fun getPageTitle(position: Int): CharSequence? = titles?.getOrNull(position)
}
