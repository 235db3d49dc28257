package hzy.app.networklibrary.base

import android.os.Bundle
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import hzy.app.networklibrary.R
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.adapter.FragmentAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

class PageActivity : BaseActivity() {
    val viewPager by lazy { ViewPager(this).apply { id = View.generateViewId() } }

    override fun getLayoutId() = android.R.layout.simple_list_item_1

    override fun initView() {
        setContentView(viewPager)
    }
}

/** 按子类的写法懒加载：可见时才 initRootLayout */
class LazyPageFragment : BaseFragment() {
    var initDataCount = 0
    var retryCount = 0

    override fun getLayoutId() = android.R.layout.simple_list_item_2

    override fun getEmptyLayout(): View = mView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        if (isUserVisible()) {
            initRootLayout()
        }
        return mView
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView()) return
        if (isUserVisible() && !isInitRoot()) {
            initRootLayout()
        }
    }

    override fun initView(mView: View) {
    }

    override fun initData() {
        initDataCount++
    }

    override fun retry() {
        retryCount++
    }
}

@RunWith(RobolectricTestRunner::class)
class BaseFragmentTest {

    private val activity = Robolectric.buildActivity(PageActivity::class.java).setup().get()

    @Test
    fun pagesLoadOnceWhenFirstShown() {
        val pages = listOf(LazyPageFragment(), LazyPageFragment())
        activity.viewPager.adapter = FragmentAdapter(activity.supportFragmentManager, pages, listOf("a", "b"))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(1, 0), pages.map { it.initDataCount })

        activity.viewPager.currentItem = 1
        shadowOf(Looper.getMainLooper()).idle()
        activity.viewPager.currentItem = 0
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(1, 1), pages.map { it.initDataCount })
        assertEquals("b", activity.viewPager.adapter!!.getPageTitle(1))
    }

    @Test
    fun failedLoadShowsRetryThatCallsRetry() {
        val page = LazyPageFragment()
        activity.viewPager.adapter = FragmentAdapter(activity.supportFragmentManager, listOf(page))
        shadowOf(Looper.getMainLooper()).idle()
        val layout = page.emptyLayout()!!
        page.showEmptyLoading()
        page.showEmptyErrorView("网络错误")
        assertTrue(layout.isShowing())
        val empty = page.getEmptyLayout() as ViewGroup
        empty.getChildAt(empty.childCount - 1).performClick()
        assertEquals(1, page.retryCount)

        page.showContentView()
        assertTrue(!layout.isShowing())
    }

    @Test
    fun itemClickReachesListenerWithPosition() {
        val clicked = ArrayList<Int>()
        val adapter = object : BaseRecyclerAdapter<String>(android.R.layout.simple_list_item_1, listOf("a", "b", "c")) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder = object : RecyclerView.ViewHolder(view) {}

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
            }
        }
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                clicked.add(position)
            }
        })
        val recyclerView = RecyclerView(activity).apply {
            layoutManager = LinearLayoutManager(activity)
            this.adapter = adapter
        }
        activity.setContentView(recyclerView)
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        recyclerView.layout(0, 0, 480, 800)
        recyclerView.getChildAt(2).performClick()
        assertEquals(listOf(2), clicked)
    }

    @Test
    fun tipDialogConfirmsThenReportsDismissAndDestroy() {
        val calls = ArrayList<String>()
        val dialog = TipDialogFragment.newInstance("确定删除吗？")
        dialog.setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick() {
                calls.add("confirm")
            }

            override fun onDismiss() {
                calls.add("dismiss")
            }

            override fun onDestroy() {
                calls.add("destroy")
            }
        })
        dialog.show(activity.supportFragmentManager, "tip")
        shadowOf(Looper.getMainLooper()).idle()
        val attributes = dialog.dialog!!.window!!.attributes
        assertEquals(Gravity.CENTER, attributes.gravity)
        assertEquals(activity.resources.displayMetrics.widthPixels * 4 / 5, attributes.width)
        assertEquals("确定删除吗？", dialog.mView.findViewById<TextView>(R.id.tip_content_text)!!.text)

        dialog.mView.findViewById<View>(R.id.tip_confirm_text)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("confirm", "dismiss", "destroy"), calls)
    }
}
