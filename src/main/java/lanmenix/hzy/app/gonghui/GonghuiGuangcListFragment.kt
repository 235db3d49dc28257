/*
 * Shows a paged, searchable guild list whose rows come from the gonghuiList API, with the current
 * month's ranking title on the first row. newInstance stores two arguments that onCreate reads
 * back. The root layout is built lazily, from onCreateView or setUserVisibleHint, whichever first
 * sees the fragment visible. Refresh, load-more and the three search triggers all go through
 * requestData, and its response reaches initViewData. initViewData owns mList, pageNum and
 * isLastPage, and mList is the same list object the adapter draws from, so each change to it is
 * followed by an adapter notify.
 */
package lanmenix.hzy.app.gonghui

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.ImageButton
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.getSimpleDateFormat
import hzy.app.networklibrary.util.setDrawable
import hzy.app.networklibrary.util.setRect
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.EditTextApp
import hzy.app.networklibrary.view.TextViewApp

import java.util.Date

import lanmenix.hzy.app.R
import lanmenix.hzy.app.common.ViewPagerActivity

/**
 * 公会榜
 */
class GonghuiGuangcListFragment : BaseFragment() {

    override fun getLayoutId() = R.layout.gonghui_fragment_gonghui_list

    companion object {

        /**
         * Both values default to 0 and are stored under the same keys that onCreate reads back, so
         * a missing argument also becomes 0.
         */
        fun newInstance(objectId: Int = 0, entryType: Int = 0): GonghuiGuangcListFragment {

            val fragment = GonghuiGuangcListFragment()

            val bundle = Bundle()

            bundle.putInt("entryType", entryType)
            bundle.putInt("objectId", objectId)

            fragment.arguments = bundle

            return fragment
        }
    }

    /**
     * Passed by reference to the adapter in initMainRecyclerAdapter; only initViewData changes it,
     * and it notifies the adapter right after each change.
     */
    private val mList = arrayListOf<DataInfoBean>()

    private var entryType = 0     //进入类型

    private var objectId = 0    //对象ID

    private var mAdapter: BaseRecyclerAdapter<DataInfoBean>? = null

    /**
     * Cleared in onResume, and only once the root layout exists.
     */
    private var isFirstResume = true

    /**
     * The refresh layout is given to the base class as the container for its empty, loading and
     * error states.
     */
    override fun getEmptyLayout(): View {
        return mView.findViewById<SmartRefreshLayout>(R.id.srl)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = arguments

        bundle?.apply {

            //进入类型
            entryType = getInt("entryType", 0)

            //对象ID
            objectId = getInt("objectId", 0)
        }
    }

    /**
     * Does nothing before the root layout exists or while pull-to-refresh is disabled. The drag
     * rate drops to 1.0 only around autoRefresh(0) and goes back to 2.5 afterwards, so the
     * programmatic refresh uses the smaller header stretch while manual pulls keep 2.5.
     */
    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        if (!isInitRoot()) return
        if (mView.findViewById<SmartRefreshLayout>(R.id.srl).isEnableRefresh) {
            mView.findViewById<RecyclerView>(R.id.recycler_view).smoothScrollToPosition(0)
            mView.findViewById<SmartRefreshLayout>(R.id.srl).setHeaderMaxDragRate(1.0f)
            mView.findViewById<SmartRefreshLayout>(R.id.srl).autoRefresh(0)
            mView.findViewById<SmartRefreshLayout>(R.id.srl).setHeaderMaxDragRate(2.5f)
        }
    }

    /**
     * Lazy init for fragments that become visible after their view exists; the isInitRoot check
     * keeps repeated visibility changes from building the layout twice.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView()) return
        if (isVisibleToUser && !isInitRoot()) initRootLayout()
    }

    /**
     * If the fragment is not visible yet, building the layout is left to setUserVisibleHint.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        if (isUserVisible()) {
            initRootLayout()
        }
        return mView
    }

    override fun initView(mView: View) {

        //下拉刷新
        ViewUtil.initSrlRecycler(
            mView.findViewById(R.id.srl),
            mView.findViewById(R.id.recycler_view),
            true
        )

        // mList is shared with the adapter rather than copied, so later changes in initViewData
        // show up in the list.
        mAdapter = initMainRecyclerAdapter(mView.findViewById(R.id.recycler_view), mList)

        // Pull-to-refresh always reloads from page 1 and replaces the list.
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                requestData(true)
            }
        })

        // Load-more asks for pageNum, which initViewData has already advanced past the last page
        // received.
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnLoadmoreListener(object : OnLoadmoreListener {
            override fun onLoadmore(refreshLayout: RefreshLayout) {
                requestData(false)
            }
        })

        mView.findViewById<EditTextApp>(R.id.search_edit).hint = "搜索公会名称/ID"

        // Strips emoji and caps the keyword at 50 characters before it reaches the request.
        mView.findViewById<EditTextApp>(R.id.search_edit).filters =
            arrayOf(AppUtil.getInputFilterEmoji(), InputFilter.LengthFilter(50))

        // isFastClick drops rapid repeat taps. The raw text is used as the keyword, so an empty
        // box clears the filter: requestData then sends null instead of "".
        mView.findViewById<ImageButton>(R.id.search_imgbtn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (AppUtil.isFastClick()) return
                AppUtil.hideInput(mContext)
                mView.findViewById<EditTextApp>(R.id.search_edit).run {
                    val keyword = text.toString()
                    insertHistory(keyword)
                }
            }
        })

        // Both text views are hidden, but search_text still gets a click listener below that runs
        // the same search as the image button.
        mView.findViewById<TextViewApp>(R.id.cancel_search_text).visibility = View.GONE

        mView.findViewById<TextViewApp>(R.id.search_text).visibility = View.GONE

        mView.findViewById<TextViewApp>(R.id.search_text).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (AppUtil.isFastClick()) return
                AppUtil.hideInput(mContext)
                mView.findViewById<EditTextApp>(R.id.search_edit).run {
                    val keyword = text.toString()
                    insertHistory(keyword)
                }
            }
        })

        //点击显示删除按钮
        mView.findViewById<EditTextApp>(R.id.search_edit).setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent): Boolean {
                // Returns false so the edit text still does its own touch handling after setRect
                // has seen the event.
                mContext.setRect(mView.findViewById<EditTextApp>(R.id.search_edit), event)
                return false
            }
        })

        //显示删除按钮
        mView.findViewById<EditTextApp>(R.id.search_edit).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Runs on every edit, so the delete drawable is reapplied each time the text
                // changes.
                mContext.setDrawable(mContext as Context,
                    mView.findViewById<EditTextApp>(R.id.search_edit), R.drawable.input_delete)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

        //回车按键
        mView.findViewById<EditTextApp>(R.id.search_edit).setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
                // Only the IME search action triggers a search. Returning false leaves the event
                // to the default handling as well.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    AppUtil.hideInput(mContext)
                    mView.findViewById<EditTextApp>(R.id.search_edit).run {
                        val keyword = text.toString()
                        insertHistory(keyword)
                    }
                }
                return false
            }
        })
    }

    /**
     * Stores the keyword for later requests and reloads from page 1; nothing is saved to a history
     * here.
     */
    private fun insertHistory(keyWord: String) {
        this.keyWord = keyWord

        requestSearchData(true)
    }

    /**
     * Shows the full-area loader first, because the list is still empty when the first page is
     * requested.
     */
    override fun initData() {
        showEmptyLoading()
        requestData(true)
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot()) return

        isFirstResume = false
    }

    /**
     * Same path as initData, so a failed first load can be started again from the empty state.
     */
    override fun retry() {
        showEmptyLoading()
        requestData(true)
    }

    /**
     * An empty list gets the full-area loader; a list that already has rows keeps them and shows a
     * dialog loader, but only while the fragment is visible. It returns early before the root
     * layout exists.
     */
    override fun requestSearchData(isRefresh: Boolean) {
        if (!isInitRoot()) return
        if (mList.isEmpty()) {
            showEmptyLoading()
        } else if (isUserVisible()) {
            mContext.showDialogLoading(true)
        }
        requestData(isRefresh)
    }

    fun requestData(isRefresh: Boolean = true) {
        // A refresh always asks for page 1; load-more uses pageNum as initViewData left it.
        val page = if (isRefresh) 1 else pageNum

        BaseRequestUtil.requestApiList(
            BaseRequestUtil.httpApi.gonghuiList(if (keyWord.isEmpty()) null else keyWord, page),
            mContext,
            this,
            object : HttpObserver<ArrayList<DataInfoBean>>(mContext) {
                override fun next(t: BaseResponse<ArrayList<DataInfoBean>>) {
                    // Runs before any data handling, so this common step also happens when the
                    // response carries no data.
                    BaseRequestUtil.nextInfoCommon(
                        mContext,
                        this@GonghuiGuangcListFragment,
                        mView.findViewById(R.id.srl)
                    )

                    // When data is null, initViewData is skipped, so the list, paging state and
                    // load-more flag stay as they were.
                    t.data?.run {
                        initViewData(isRefresh, t.total, this)
                    }
                }

                override fun error(errorInfo: String) {
                    BaseRequestUtil.errorInfoCommon(
                        mContext,
                        this@GonghuiGuangcListFragment,
                        errorInfo,
                        mView.findViewById(R.id.srl)
                    )
                }
            })
    }

    /**
     * For example, a refresh sets pageNum to 1 and then 2, so the next load-more asks for page 2,
     * and after that one pageNum is 3.
     */
    fun initViewData(isRefresh: Boolean, total: Int, list: ArrayList<DataInfoBean>) {
        if (isRefresh) pageNum = 1
        pageNum++

        if (isRefresh) {
            mList.clear()
        }

        // 计算清单适配位置
        val subPosition = mList.size

        mList.addAll(list)

        if (isRefresh) {
            mAdapter?.notifyDataSetChanged()
        } else {
            mAdapter?.notifyItemRangeInserted(subPosition, list.size)
        }

        // The no-data view appears only when the whole list is empty, not when a later page comes
        // back empty.
        if (mList.isEmpty()) {
            showEmptyNoDataView()
        }

        // 计算是否是最后一页
        isLastPage = mList.isEmpty() || mList.size >= total || list.isEmpty()

        //设置是否允许加载更多
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setEnableLoadmore(!isLastPage)

    }

    /**
     * 创建列表适配器
     */
    private fun initMainRecyclerAdapter(
        recyclerView: RecyclerView,
        list: ArrayList<DataInfoBean>
    ): BaseRecyclerAdapter<DataInfoBean> {

        // Rows can draw into the RecyclerView's padding, so padding does not clip content while
        // scrolling.
        recyclerView.clipToPadding = false

        val headIconRadius = AppUtil.dp2px(8f)

        // Computed once when the adapter is made, so the title keeps this month even if the screen
        // stays open into the next one.
        val monthTip = getSimpleDateFormat("yyyy年M月").format(Date())

        val mAdapter = object :
            BaseRecyclerAdapter<DataInfoBean>(R.layout.gonghui_item_gonghui_guangc_list, list) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
                if (holder is MainViewHolder) {
                    val position = holder.adapterPosition
                    LogUtil.show("holder.adapterPosition:" + position, "onViewAttachedToWindow")
                    // The range check skips NO_POSITION (-1) and any position outside the current
                    // list.
                    if (position in list.indices) {
                        val dataInfoBean = list[position]
                    }
                }
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    holder.itemView.run {
                        val dataInfoBean = list[position]

                        findViewById<TextViewApp>(R.id.type_text_paihang).run {
                            text = "${monthTip}公会榜"

                            //显示排行榜类型
                            visibility = if (position == 0) View.VISIBLE else View.GONE
                        }

                        findViewById<TextViewApp>(R.id.position_text).run {
                            // The rank is the row's position plus one, so the order the server
                            // returns is the order shown.
                            text = (position + 1).toString()

                            //序号颜色
                            when (position) {
                                0 -> setTextColor(resources.getColor(R.color.color_gonghui1))
                                1 -> setTextColor(resources.getColor(R.color.color_gonghui2))
                                2 -> setTextColor(resources.getColor(R.color.color_gonghui3))
                                else -> setTextColor(resources.getColor(R.color.gray_3))
                            }
                        }

                        findViewById<CircleImageView>(R.id.image_view).run {
                            // Avatars are rounded with an 8dp radius, converted to pixels once
                            // outside the binding.
                            setImageURLRound(dataInfoBean.headIcon, headIconRadius)

                            setBorderColor(resources.getColor(
                                when (position) {
                                    0 -> R.color.color_gonghui1
                                    1 -> R.color.color_gonghui2
                                    2 -> R.color.color_gonghui3
                                    else -> R.color.white
                                }
                            ))
                        }

                        //名称
                        findViewById<TextViewApp>(R.id.name_text).text = dataInfoBean.guildName

                        //ID
                        findViewById<TextViewApp>(R.id.id_tip_text).text = "ID：${dataInfoBean.guildNumber}"
                    }
                }
            }
        }

        mAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                if (AppUtil.isFastClick()) return
                // Opens ViewPagerActivity with the fixed value 27 and the row's guildId, after the
                // same fast-click check the search controls use.
                val dataInfoBean = list[position]
                ViewPagerActivity.newInstance(
                    mContext as Context,
                    27,
                    dataInfoBean.guildId
                )
            }
        })

        val linearLayoutManager = LinearLayoutManager(mContext)
        linearLayoutManager.orientation = RecyclerView.VERTICAL

        // A change duration of 0 stops the change animation when rows are rebound by
        // notifyDataSetChanged on refresh.
        recyclerView.itemAnimator?.changeDuration = 0

        recyclerView.layoutManager = linearLayoutManager

        recyclerView.adapter = mAdapter

        return mAdapter
    }

}
