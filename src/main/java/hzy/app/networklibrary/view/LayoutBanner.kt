/*
 * initViewTop is the entry point: it stops any pending turn, adds the loop copies, builds one
 * point per real entry, installs a fresh adapter and page listener, shows the first real page and
 * restarts the timer. The runnable, the page listener and showRealIndex share list, hasCopies and
 * the pager's current item. realCount, the entry count without copies, drives the points and the
 * "n/count" text. cancelRunnable and postRunnable stop and resume the turning from outside.
 */
package hzy.app.networklibrary.view

import android.content.Context
import android.graphics.Outline
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import hzy.app.networklibrary.R
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.util.image.setImageURL

/**
 * A picture banner: a ViewPager of the list's pictures with a row of points (or an "n/count"
 * text) for the page shown, turning by itself every few seconds between postRunnable and
 * cancelRunnable. With isAddFirstAddLast it loops: the list given gets a copy of its last entry
 * in front and of its first at the end, and the banner jumps from a copy to the entry it copies.
 */
class LayoutBanner @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    /**
     * Kotlin runs init blocks and property initialisers in text order, so this inflation must stay
     * above the findViewById properties below.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.view_layout_banner, this)
    }

    /**
     * The !! throws at construction if the inflated layout lacks this id.
     */
    private val viewPager: ViewPager = findViewById<ViewPager>(R.id.view_pager_banner)!!
    private val pointText: TextView = findViewById<TextView>(R.id.point_text_banner)!!

    /**
     * The renamed JVM getter keeps the property's getter from clashing with the getPointLayout()
     * function below, which has the same signature.
     */
    @get:JvmName("pointLayoutView")
    val pointLayout: LinearLayout = findViewById<LinearLayout>(R.id.point_layout_banner)!!

    /**
     * The pager's entries, copies included when hasCopies is true.
     */
    private var list: List<KindInfoBean> = ArrayList()
    /**
     * True only when looping was asked for and the list had at least two entries, so index 0 and
     * the last index are copies.
     */
    private var hasCopies = false
    private var isAutoScroll = false

    /**
     * Each run posts itself again, so the turning goes on until removeCallbacks; with fewer than
     * two entries it only reposts.
     */
    private val autoScrollRunnable = object : Runnable {
        override fun run() {
            if (list.size > 1) {
                // Example: entries A, B, C become C, A, B, C, A (size 5). On index 4, the copy of
                // A, it first jumps silently to 1 (the real A) and then animates to 2 (B). Without
                // copies the modulo wraps: from index 2 of 3 it goes to 0.
                if (hasCopies && viewPager.currentItem == list.size - 1) viewPager.setCurrentItem(1, false)
                viewPager.setCurrentItem(if (hasCopies) viewPager.currentItem + 1 else (viewPager.currentItem + 1) % list.size, true)
            }
            postDelayed(this, AUTO_SCROLL_DELAY)
        }
    }

    fun getPointLayout(): LinearLayout = pointLayout

    fun getPointText(): TextView = pointText

    /**
     * Shows the list (radius rounds the pictures' corners, in px) and starts turning the pages.
     * The width, height, option and userInfo arguments are not read: no caller needs them.
     */
    fun initViewTop(
        context: Context, list: ArrayList<KindInfoBean>, width: Int, height: Int, listener: BannerClickListener,
        isAutoScroll: Boolean, radius: Int, isCenterCrop: Boolean, option9: Boolean, isAddFirstAddLast: Boolean,
        isShowPointText: Boolean, option12: Boolean, needVideo: Boolean, isShowPoint: Boolean, option15: Boolean,
        userInfo: PersonInfoBean?
    ) {
        // Stops a timer from an earlier call before the list and adapter are replaced.
        cancelRunnable()
        hasCopies = isAddFirstAddLast && list.size > 1
        if (hasCopies) {
            val first = list.first()
            // The caller's list itself receives the copies and grows by two.
            list.add(0, list.last())
            list.add(first)
        }
        this.list = list
        this.isAutoScroll = isAutoScroll
        val realCount = if (hasCopies) list.size - 2 else list.size
        pointLayout.removeAllViews()
        // 6 dp in px, for both the point size and its total side margin.
        val pointSize = (6 * resources.displayMetrics.density).toInt()
        repeat(realCount) {
            val point = View(context)
            point.setBackgroundResource(R.drawable.view_banner_point_selector)
            pointLayout.addView(point, LinearLayout.LayoutParams(pointSize, pointSize).apply {
                setMargins(pointSize / 2, 0, pointSize / 2, 0)
            })
        }
        // A single entry shows no points.
        pointLayout.visibility = if (isShowPoint && realCount > 1) View.VISIBLE else View.GONE
        pointText.visibility = if (isShowPointText && realCount > 0) View.VISIBLE else View.GONE

        // Drops the listener from an earlier call (and any others) so they do not stack.
        viewPager.clearOnPageChangeListeners()
        viewPager.adapter = object : PagerAdapter() {
            override fun getCount(): Int = list.size

            // The page key is the ImageView itself, as instantiateItem returns it.
            override fun isViewFromObject(view: View, item: Any): Boolean = view === item

            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val imageView = ImageView(context)
                imageView.scaleType = if (isCenterCrop) ImageView.ScaleType.CENTER_CROP else ImageView.ScaleType.FIT_XY
                imageView.setBackgroundResource(R.color.view_banner_page)
                // position counts the copies, which load the same url as the entries they copy.
                imageView.setImageURL(list[position].url)
                if (radius > 0) {
                    imageView.outlineProvider = object : ViewOutlineProvider() {
                        override fun getOutline(view: View, outline: Outline) {
                            outline.setRoundRect(0, 0, view.width, view.height, radius.toFloat())
                        }
                    }
                    imageView.clipToOutline = true
                }
                // The listener gets the pager position, so a tap on the copy at 0 reports position
                // 0 with the last entry.
                imageView.setOnClickListener { listener.bannerClick(list[position], position, it) }
                container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                return imageView
            }

            override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
                container.removeView(item as View)
            }
        }
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                // Example with realCount 3 and pages 0 to 4: page 0 gives (0-1+3)%3 = 2, page 2
                // gives 1, page 4 gives 0. Adding realCount keeps page 0 from going negative.
                showRealIndex(if (!hasCopies) position else (position - 1 + realCount) % realCount, realCount)
                listener.onPageSelected(position)
            }

            override fun onPageScrollStateChanged(state: Int) {
                // The swap waits for IDLE so it happens after the scroll animation ends, not
                // during a swipe.
                if (state != ViewPager.SCROLL_STATE_IDLE || !hasCopies) return
                // Page 0 copies the last entry, so it jumps to list.size - 2; with 5 pages, 0 goes
                // to 3.
                if (viewPager.currentItem == 0) viewPager.setCurrentItem(list.size - 2, false)
                else if (viewPager.currentItem == list.size - 1) viewPager.setCurrentItem(1, false)
            }
        })
        // Starts on the first real entry, skipping the leading copy.
        viewPager.setCurrentItem(if (hasCopies) 1 else 0, false)
        // The points and text are set for the first real entry here, without relying on a
        // page-change callback.
        showRealIndex(0, realCount)
        postRunnable()
    }

    private fun showRealIndex(realIndex: Int, realCount: Int) {
        // Only the point at realIndex is selected, which switches its selector background.
        for (i in 0 until pointLayout.childCount) pointLayout.getChildAt(i).isSelected = i == realIndex
        // Example: realIndex 0 of 3 shows "1/3".
        pointText.text = "${realIndex + 1}/$realCount"
    }

    /**
     * position is a pager index, copies included when the banner loops.
     */
    fun setCurrentItem(position: Int) {
        viewPager.currentItem = position
    }

    /** Starts turning the pages (again). */
    fun postRunnable() {
        // Removing first keeps repeated calls from queuing more than one pending run.
        removeCallbacks(autoScrollRunnable)
        if (isAutoScroll && list.size > 1) postDelayed(autoScrollRunnable, AUTO_SCROLL_DELAY)
    }

    fun cancelRunnable() {
        removeCallbacks(autoScrollRunnable)
    }

    interface BannerClickListener {
        fun bannerClick(info: KindInfoBean, position: Int, view: View)

        /** position is the pager's page, copies included when the banner loops. */
        fun onPageSelected(position: Int) {
        }
    }

    companion object {
        /**
         * 3000 ms between automatic turns.
         */
        private const val AUTO_SCROLL_DELAY = 3000L
    }
}
