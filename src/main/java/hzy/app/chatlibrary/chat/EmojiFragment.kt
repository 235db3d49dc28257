/*
 * Builds the panel shown under a chat input: three pages of emoji with a row of page dots, a list
 * of seven fixed text lines, a four-column sticker grid, and a set of action buttons, and passes
 * every tap to one OnEmojiClick listener. newInstance stores the flags in a Bundle, and onCreate
 * reads them back. initView then wires the views and picks the layout variant and background
 * colour from those flags. initData fills the text list and, only when isShowPhoto is set, loads
 * the user's stickers and then the server's sticker list, one request after the other. The public
 * show/hide helpers let the host switch panels.
 */
package hzy.app.chatlibrary.chat

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import hzy.app.chatlibrary.ChatConstant
import hzy.app.chatlibrary.R
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.BaseView
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.base.TipDialogFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.StringUtil
import hzy.app.networklibrary.util.image.setImageURL
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.networklibrary.view.headerrecycler.LinearItemDecoration

class EmojiFragment : BaseFragment() {
    private var type: Int = 0

    /**
     * Index of the page dot that is currently selected. It starts at 0 because setPoint selects
     * the first dot.
     */
    var lastPosition: Int = 0

    private var isKefu: Boolean = false
    private var isShowEmoji: Boolean = false
    private var isShowPhoto: Boolean = false

    /**
     * Receives all emoji, button, text-line and sticker taps. While it is null, taps do nothing.
     */
    var mListener: OnEmojiClick? = null

    //常用语
    private val mListChangyongyu = ArrayList<KindInfoBean>()
    private var mAdapterChangyongyu: BaseRecyclerAdapter<KindInfoBean>? = null

    //图片
    val mListPhoto = ArrayList<KindInfoBean>()
    /**
     * Grid data. After a load, index 0 holds a blank KindInfoBean that is drawn as the "add" tile.
     * User stickers follow it, then server stickers marked with isXitong = 1.
     */
    var mAdapterPhoto: BaseRecyclerAdapter<KindInfoBean>? = null

    /**
     * The long-press preview dialog currently on screen, or null. It is cleared whenever it is
     * dismissed, so the grid never shows two previews at once.
     */
    var mFragmentYulan: PhotoYulanDialogFragment? = null

    override fun getEmptyLayout(): View? {
        return mView.findViewById<FrameLayout>(R.id.viewpage_layout_comment)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            this.type = it.getInt("type")
            this.isKefu = it.getBoolean("isKefu")
            this.isShowEmoji = it.getBoolean("isShowEmoji")
            this.isShowPhoto = it.getBoolean("isShowPhoto")
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.chat_fragment_emoji
    }

    /**
     * Shows the shipin_hongbao panel and first hides the changyongyu and photo panels, so only one
     * of the three is visible. Like the other helpers, it looks views up in mView on every call,
     * so call it only after onCreateView has returned the layout.
     */
    fun setShiPinLayoutVisible() {
        setChangyongyuLayoutGone()
        setPhotoInfoLayoutGone()

        mView.findViewById<LinearLayout>(R.id.shipin_hongbao_layout).visibility = View.VISIBLE
    }

    /**
     * Hides the photo panel but leaves the shipin_hongbao panel's visibility unchanged.
     */
    fun setChangyongyuLayoutVisible() {
        setPhotoInfoLayoutGone()

        mView.findViewById<LinearLayout>(R.id.changyongyu_info_layout).visibility = View.VISIBLE
    }

    /**
     * Unlike the other show helpers, this one hides nothing else, so the caller must hide any
     * other panel itself.
     */
    fun setPhotoInfoLayoutVisible() {
        mView.findViewById<LinearLayout>(R.id.photo_info_layout).visibility = View.VISIBLE
    }

    fun setBwytText(text: String) {
        mView.findViewById<TextViewApp>(R.id.bangwoyueta_text).text = text
    }

    /**
     * INVISIBLE keeps a view's space in the row, while GONE removes it. The jiaohwx and weizhi
     * slots and the second bangwoyueta slot therefore keep the button positions, while both
     * biaodahaogan slots and the first bangwoyueta slot collapse.
     */
    fun hideViewKefu() {
        mView.findViewById<LinearLayout>(R.id.jiaohwx_img_layout).visibility = View.INVISIBLE
        mView.findViewById<LinearLayout>(R.id.weizhi_img_layout).visibility = View.INVISIBLE

        mView.findViewById<LinearLayout>(R.id.biaodahaogan_img_layout).visibility = View.GONE
        mView.findViewById<LinearLayout>(R.id.bangwoyueta_img_layout).visibility = View.GONE
        mView.findViewById<View>(R.id.bangwoyueta_view_temp).visibility = View.INVISIBLE


        mView.findViewById<LinearLayout>(R.id.bangwoyueta_img_layout2).visibility =
            View.INVISIBLE
        mView.findViewById<LinearLayout>(R.id.biaodahaogan_img_layout2).visibility = View.GONE
    }

    /**
     * 隐藏交换微信 帮我约她
     */
    fun hideJhwxBwyt() {
        // Keeps only the second biaodahaogan slot visible and removes the jiaohwx slot and both
        // bangwoyueta slots.
        mView.findViewById<LinearLayout>(R.id.jiaohwx_img_layout).visibility = View.GONE
        mView.findViewById<LinearLayout>(R.id.biaodahaogan_img_layout).visibility = View.GONE
        mView.findViewById<LinearLayout>(R.id.biaodahaogan_img_layout2).visibility = View.VISIBLE
        mView.findViewById<LinearLayout>(R.id.bangwoyueta_img_layout).visibility = View.GONE
        mView.findViewById<View>(R.id.bangwoyueta_view_temp).visibility = View.INVISIBLE

        mView.findViewById<LinearLayout>(R.id.bangwoyueta_img_layout2).visibility = View.GONE
    }

    /**
     * The opposite arrangement to hideJhwxBwyt: the first biaodahaogan slot and the second
     * bangwoyueta slot are shown, and the other copy of each is hidden. Exactly one slot of each
     * pair stays visible.
     */
    fun showJhwxBwyt() {
        mView.findViewById<LinearLayout>(R.id.jiaohwx_img_layout).visibility = View.VISIBLE
        mView.findViewById<LinearLayout>(R.id.biaodahaogan_img_layout).visibility = View.VISIBLE
        mView.findViewById<LinearLayout>(R.id.bangwoyueta_img_layout2).visibility = View.VISIBLE

        mView.findViewById<LinearLayout>(R.id.bangwoyueta_img_layout).visibility = View.GONE
        mView.findViewById<View>(R.id.bangwoyueta_view_temp).visibility = View.INVISIBLE

        mView.findViewById<LinearLayout>(R.id.biaodahaogan_img_layout2).visibility = View.GONE
    }

    /**
     * Hides all three panels, leaving the emoji pager uncovered.
     */
    fun setShipinLayoutGone() {
        setChangyongyuLayoutGone()
        setPhotoInfoLayoutGone()

        mView.findViewById<LinearLayout>(R.id.shipin_hongbao_layout).visibility = View.GONE
    }

    fun setChangyongyuLayoutGone() {
        mView.findViewById<LinearLayout>(R.id.changyongyu_info_layout).visibility = View.GONE
    }

    fun setPhotoInfoLayoutGone() {
        mView.findViewById<LinearLayout>(R.id.photo_info_layout).visibility = View.GONE
    }

    fun setViewTempLineInVisible() {
        mView.findViewById<View>(R.id.view_temp_pinglun).visibility = View.INVISIBLE
    }

    /**
     * Returns View.VISIBLE, View.INVISIBLE or View.GONE, so callers compare against those
     * constants. The two getters below work the same way.
     */
    fun getShipinVisibility(): Int {
        return mView.findViewById<LinearLayout>(R.id.shipin_hongbao_layout).visibility
    }

    fun getChangyongyuVisibility(): Int {
        return mView.findViewById<LinearLayout>(R.id.changyongyu_info_layout).visibility
    }

    fun getPhotoInfoVisibility(): Int {
        return mView.findViewById<LinearLayout>(R.id.photo_info_layout).visibility
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)

        if (!isInitView()) {
            return
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        return mView
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot()) {
            return
        }
    }

    fun setOnEmojiClick(listener: OnEmojiClick) {
        mListener = listener
    }

    /**
     * Runs once the layout exists. It sets up the pager and its dots, then the panels, then the
     * two lists, then the button clicks. The flags read in onCreate decide which parts are hidden
     * and which colours are used.
     */
    override fun initView(mView: View) {
        //初始化表情view
        //获取表情列表并放入进去
        val mlListEmoji: ArrayList<ArrayList<String>> = ArrayList()
        mlListEmoji.add(ChatConstant.mListEmoji1)
        mlListEmoji.add(ChatConstant.mListEmoji2)
        mlListEmoji.add(ChatConstant.mListEmoji3)
        // mContext!! throws if the fragment has no context at this point. The adapter's callbacks
        // are forwarded to mListener as emojiClick and emojiDelete.
        val adapter = EmojiViewPagerAdapter(mContext!!, mlListEmoji)
        adapter.setEmojiClickListener(object : OnEmojiClickListener {
            override fun onEmojiClick(emoji: String) {
                if (mListener != null) {
                    mListener?.emojiClick(emoji)
                }
            }

            override fun onEmojiBack() {
                if (mListener != null) {
                    mListener?.emojiDelete()
                }
            }
        })

        // The limit equals the number of pages (3), so every emoji page stays alive and swiping
        // never rebuilds one.
        mView.findViewById<ViewPager>(R.id.view_pager_comment).offscreenPageLimit = mlListEmoji.size
        mView.findViewById<ViewPager>(R.id.view_pager_comment).adapter = adapter
        //小圆点
        mView.findViewById<ViewPager>(R.id.view_pager_comment)
            .addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(state: Int) {
                }

                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                }

                // Moves the highlight from the old dot to the new one. getChildAt returns null for
                // an index with no dot, and the safe calls then skip that step. Example: a swipe
                // from page 0 to page 2 deselects dot 0, selects dot 2, and stores 2.
                override fun onPageSelected(position: Int) {
                    val pointLayout = mView.findViewById<LinearLayout>(R.id.point_layout_comment)
                    pointLayout.getChildAt(lastPosition)?.isSelected = false
                    pointLayout.getChildAt(position)?.isSelected = true
                    lastPosition = position
                }
            })
        // Must run after the pager is set up: it builds one dot for each page, in the same order
        // as the pages.
        val point_layout = mView.findViewById<LinearLayout>(R.id.point_layout_comment)
        setPoint(mlListEmoji, point_layout)

        // These listeners do no work, but setting them makes each panel clickable. Taps on a
        // panel's empty space are consumed instead of reaching the pager below.
        mView.findViewById<LinearLayout>(R.id.shipin_hongbao_layout).setOnClickListener { }
        mView.findViewById<LinearLayout>(R.id.changyongyu_info_layout).setOnClickListener { }
        mView.findViewById<LinearLayout>(R.id.changyongyu_info_layout).visibility = View.GONE
        mView.findViewById<LinearLayout>(R.id.photo_info_layout).setOnClickListener { null }
        mView.findViewById<LinearLayout>(R.id.photo_info_layout).visibility = View.GONE

        // The isKefu layout is applied before the isShowEmoji check, and it is not undone by it.
        if (isKefu) {
            hideViewKefu()
        }
        // isShowPhoto decides the colour scheme: black backgrounds on the pager frame and both
        // panels when it is set, white otherwise.
        if (isShowPhoto) {
            mView.findViewById<FrameLayout>(R.id.viewpage_layout_comment)
                .setBackgroundColor(mView.resources.getColor(R.color.main_black_color))
            mView.findViewById<LinearLayout>(R.id.shipin_hongbao_layout)
                .setBackgroundColor(mView.resources.getColor(R.color.main_black_color))
            mView.findViewById<LinearLayout>(R.id.changyongyu_info_layout)
                .setBackgroundColor(mView.resources.getColor(R.color.main_black_color))
        } else {
            mView.findViewById<FrameLayout>(R.id.viewpage_layout_comment)
                .setBackgroundColor(mView.resources.getColor(R.color.main_white_color))
            mView.findViewById<LinearLayout>(R.id.shipin_hongbao_layout)
                .setBackgroundColor(mView.resources.getColor(R.color.main_white_color))
            mView.findViewById<LinearLayout>(R.id.changyongyu_info_layout)
                .setBackgroundColor(mView.resources.getColor(R.color.main_white_color))
        }


        // With isShowEmoji, all three panels start hidden, so the emoji pager is what first
        // appears.
        if (isShowEmoji) {
            setShipinLayoutGone()
        }

        mAdapterChangyongyu = initMainChangyongyuRecyclerAdapter(
            mView.findViewById<RecyclerView>(R.id.recycler_view_changyongyu),
            mListChangyongyu
        )
        // The grid stays INVISIBLE until a sticker request finishes. Each finishing path in the
        // two request methods sets it VISIBLE, so a half-filled list is never shown.
        mView.findViewById<RecyclerView>(R.id.recycler_view_photo).visibility = View.INVISIBLE
        mAdapterPhoto = initMainPhotoRecyclerAdapter(
            mView.findViewById<RecyclerView>(R.id.recycler_view_photo),
            mListPhoto
        )

        //底部信息
        mView.findViewById<ImageView>(R.id.tupian_img).initClick(TYPE_TUPIAN)
        mView.findViewById<TextViewApp>(R.id.tupian_text).initClick(TYPE_TUPIAN)
        mView.findViewById<ImageView>(R.id.paizhao_img).initClick(TYPE_PAIZHAO)
        mView.findViewById<TextViewApp>(R.id.paizhao_text).initClick(TYPE_PAIZHAO)
        mView.findViewById<ImageView>(R.id.jiaohwx_img).initClick(TYPE_JIAOHUANWX)
        mView.findViewById<TextViewApp>(R.id.jiaohwx_text).initClick(TYPE_JIAOHUANWX)
        mView.findViewById<ImageView>(R.id.weizhi_img).initClick(TYPE_WEIZHI)
        mView.findViewById<TextViewApp>(R.id.weizhi_text).initClick(TYPE_WEIZHI)
        mView.findViewById<ImageView>(R.id.biaodahaogan_img).initClick(TYPE_BIAODA_HAOGAN)
        mView.findViewById<TextViewApp>(R.id.biaodahaogan_text).initClick(TYPE_BIAODA_HAOGAN)
        mView.findViewById<ImageView>(R.id.biaodahaogan_img2).initClick(TYPE_BIAODA_HAOGAN)
        mView.findViewById<TextViewApp>(R.id.biaodahaogan_text2).initClick(TYPE_BIAODA_HAOGAN)
        mView.findViewById<ImageView>(R.id.bangwoyueta_img).initClick(TYPE_BANGWO_YUETA)
        mView.findViewById<TextViewApp>(R.id.bangwoyueta_text).initClick(TYPE_BANGWO_YUETA)
        mView.findViewById<ImageView>(R.id.bangwoyueta_img2).initClick(TYPE_BANGWO_YUETA)
        mView.findViewById<TextViewApp>(R.id.bangwoyueta_text2).initClick(TYPE_BANGWO_YUETA)

        //常用语
        mView.findViewById<FrameLayout>(R.id.tianjia_changyongyu).initClick(TYPE_CHANGYONGYU_TIANJIA)
        mView.findViewById<FrameLayout>(R.id.xiugai_changyongyu).initClick(TYPE_CHANGYONGYU_XIUGAI)
    }

    /**
     * Image and label of a button share one click type, and both copies of a doubled button (for
     * example biaodahaogan_img and biaodahaogan_img2) send the same type. The listener therefore
     * cannot tell which one was tapped.
     */
    private fun View.initClick(clickType: Int) {
        this.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Taps arriving while AppUtil.isFastClick() reports true are dropped, so a quick
                // double tap reaches clickItem only once.
                if (AppUtil.isFastClick()) {
                    return
                }
                mListener?.clickItem(clickType)
            }
        })
    }

    //设置焦点
    private fun <T> setPoint(mListViews: ArrayList<T>, point_layout: LinearLayout) {
        // Clears old dots first, so calling this again does not add duplicates. Each dot is 12dp
        // wide and 4dp tall.
        point_layout.removeAllViews()
        for (i in mListViews.indices) {
            val view = ImageView(context)
            view.setBackgroundResource(R.drawable.viewpager_point_selector_main)
            val params = LinearLayout.LayoutParams(
                StringUtil.dp2px(12f),
                StringUtil.dp2px(4f)
            )
            // Only the first dot starts selected and has no left margin, matching lastPosition =
            // 0. Every other dot gets an 8dp gap on its left.
            if (i == 0) {
                view.isSelected = true
            } else {
                view.isSelected = false
                params.leftMargin = StringUtil.dp2px(8f)
            }
            view.layoutParams = params
            point_layout.addView(view)
        }
    }

    /**
     * The text list is filled locally with no request. The sticker grid is filled over the network
     * only when isShowPhoto is set.
     */
    override fun initData() {
        requestDataChangyongyu()
        requestDataPhoto()
    }

    private fun requestDataChangyongyu() {
        mListChangyongyu.clear()
        val ss: Array<String> = arrayOf(
            "你好呀，可以聊聊嘛～",
            "你好，很高兴认识你，在忙什么？",
            "遇见你是我最美丽的意外～",
            "终于等到你，还好我没放弃～",
            "一眼见你，万物不及",
            "你就是那个我等了很久很久的人",
            "有种美叫做气质，没错，说的就是你"
        )
        // The bound 0..6 matches the seven strings in ss. If entries are added or removed without
        // changing the bound, entries are skipped or ss.get throws.
        for (i in 0..6) {
            val bean = KindInfoBean()
            bean.name = ss.get(i)
            mListChangyongyu.add(bean)
        }
        // The safe call does nothing if the adapter has not been built yet.
        mAdapterChangyongyu?.notifyDataSetChanged()
    }

    private fun requestDataPhoto() {
        if (!isShowPhoto) {
            return
        }
        requestBiaoqingListUser()
    }

    //添加的
    private fun requestBiaoqingListUser() {
        // The host activity (mContext, a BaseView) is the page these requests are made for.
        BaseRequestUtil.requestApiList(
            BaseRequestUtil.httpApi.getBiaoqingListUser(), mContext, mContext as BaseView,
            object : HttpObserver<ArrayList<KindInfoBean>>(mContext) {
                // A reply can arrive after the fragment is detached. Returning early avoids
                // touching views that may no longer exist.
                override fun next(t: BaseResponse<ArrayList<KindInfoBean>>) {
                    if (activity == null || !isAdded) {
                        return
                    }
                    val mlist = t.data
                    if (mlist != null) {
                        // Clearing before adding keeps repeated loads from piling up. The blank
                        // bean is added first so the add tile always leads the grid.
                        mListPhoto.clear()
                        mListPhoto.add(KindInfoBean())
                        mListPhoto.addAll(mlist)
                        // The grid stays invisible here. The server list is requested next, and
                        // its reply shows the grid.
                        requestBiaoqingListXitong()
                    } else {
                        // When data is null, no second request is made. The grid shows just the
                        // add tile.
                        mView.findViewById<RecyclerView>(R.id.recycler_view_photo).visibility = View.VISIBLE
                        mListPhoto.clear()
                        mListPhoto.add(KindInfoBean())
                        mAdapterPhoto?.notifyDataSetChanged()
                    }
                }

                // A failed user request still shows the grid with only the add tile, after a toast
                // with the error text.
                override fun error(errorInfo: String?) {
                    mContext.showToast(errorInfo)
                    mView.findViewById<RecyclerView>(R.id.recycler_view_photo).visibility = View.VISIBLE
                    mListPhoto.clear()
                    mListPhoto.add(KindInfoBean())
                    mAdapterPhoto?.notifyDataSetChanged()
                }
            }
        )
    }

    //系统的
    private fun requestBiaoqingListXitong() {
        BaseRequestUtil.requestApiListString(
            BaseRequestUtil.httpApi.getBiaoqingListXitong(), mContext, mContext as BaseView,
            object : HttpObserver<ArrayList<String>>(mContext) {
                // Appends after the user stickers and leaves the add tile in place. isXitong = 1
                // lets these items render as images even when userEmoteId is 0.
                override fun next(t: BaseResponse<ArrayList<String>>) {
                    if (activity == null || !isAdded) {
                        return
                    }
                    val mlist = t.data
                    if (mlist != null) {
                        for (str in mlist) {
                            val item = KindInfoBean()
                            item.url = str
                            item.isXitong = 1
                            mListPhoto.add(item)
                        }
                    }
                    mView.findViewById<RecyclerView>(R.id.recycler_view_photo).visibility = View.VISIBLE
                    mAdapterPhoto?.notifyDataSetChanged()
                }

                // On failure, the items already loaded (the add tile plus user stickers) are still
                // shown.
                override fun error(errorInfo: String?) {
                    mContext.showToast(errorInfo)
                    mView.findViewById<RecyclerView>(R.id.recycler_view_photo).visibility = View.VISIBLE
                    mAdapterPhoto?.notifyDataSetChanged()
                }
            }
        )
    }

    private fun initMainChangyongyuRecyclerAdapter(
        recyclerView: RecyclerView, list: ArrayList<KindInfoBean>
    ): BaseRecyclerAdapter<KindInfoBean> {
        recyclerView.clipToPadding = false
        // Rows are bound from the list passed in, which is mListChangyongyu, so a tap at position
        // n delivers the same bean that row n displays.
        val adapter = object : BaseRecyclerAdapter<KindInfoBean>(R.layout.chat_item_chat_changyongyu, list) {
            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val info = list[position]
                    holder.itemView.findViewById<TextViewApp>(R.id.content_text).text = info.name
                }
            }

            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }
        }
        // Sends the tapped bean to clickChangyongyu. That method has an empty default body, so
        // this does nothing unless the listener overrides it.
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                if (AppUtil.isFastClick()) {
                    return
                }
                val item = list.get(position)
                mListener?.clickChangyongyu(item)
            }
        })
        val manager = LinearLayoutManager(mContext)
        manager.orientation = LinearLayoutManager.VERTICAL
        // Draws separators between rows, inset by the two padding dimensions, with no line after
        // the last row.
        val decoration = LinearItemDecoration.Builder(mContext)
            .setSpan(R.dimen.dp_05)
            .setLeftPadding(R.dimen.dp_16)
            .setRightPadding(R.dimen.dp_16)
            .setShowLastLine(false)
            .setColorResource(R.color.gray_e1)
            .build()
        recyclerView.addItemDecoration(decoration)
        if (recyclerView.itemAnimator != null) {
            // A change duration of 0 turns off the change animation when rows are refreshed.
            recyclerView.itemAnimator?.changeDuration = 0
        }
        recyclerView.layoutManager = manager
        recyclerView.adapter = adapter

        return adapter
    }

    //表情适配器
    private fun initMainPhotoRecyclerAdapter(
        recyclerView: RecyclerView, photoList: ArrayList<KindInfoBean>
    ): BaseRecyclerAdapter<KindInfoBean> {
        recyclerView.clipToPadding = false
        val radius: Int = AppUtil.dp2px(8f)

        // Each bind replaces the listeners on the reused views. A recycled cell therefore only
        // acts on the bean it currently shows.
        val adapter = object : BaseRecyclerAdapter<KindInfoBean>(R.layout.chat_item_chat_gif_photo, photoList) {
            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val itemView: View = holder.itemView

                    val bean = photoList[position]
                    // Shows the add tile when the bean has no url, or when it is neither a user
                    // sticker (userEmoteId 0) nor a server sticker (isXitong 0). The blank bean at
                    // index 0 has no url, so it always takes this branch. A server sticker has a
                    // url and isXitong = 1, so it shows its image with 8dp rounded corners.
                    if (bean.url.isNullOrEmpty() || (bean.userEmoteId == 0 && bean.isXitong == 0)) {
                        itemView.findViewById<ImageView>(R.id.photo_tip_img)
                            .setImageURL(R.drawable.biaoqing_tianjia)
                        itemView.findViewById<View>(R.id.tianjia_tip_text).visibility = View.VISIBLE
                    } else {
                        itemView.findViewById<ImageView>(R.id.photo_tip_img).setImageURLRound(
                            bean.url,
                            radius
                        )
                        itemView.findViewById<View>(R.id.tianjia_tip_text).visibility = View.GONE
                    }
                    // The add tile and real stickers both go to clickPhoto, so the listener must
                    // tell them apart by the bean's fields.
                    itemView.findViewById<ImageView>(R.id.photo_tip_img).setOnClickListener(object : View.OnClickListener {
                        override fun onClick(view: View) {
                            if (AppUtil.isFastClick()) {
                                return
                            }
                            mListener?.clickPhoto(bean)
                        }
                    })

                    // The delete button appears only for beans with a non-zero userEmoteId, the id
                    // sent in the delete request.
                    itemView.findViewById<FrameLayout>(R.id.delete_tip_text).visibility =
                        if (bean.userEmoteId != 0) View.VISIBLE else View.GONE
                    itemView.findViewById<FrameLayout>(R.id.delete_tip_text)
                        .setOnClickListener(object : View.OnClickListener {
                            override fun onClick(view: View) {
                                if (AppUtil.isFastClick()) {
                                    return
                                }
                                // Passes the bind-time position, which requestDeletePhoto uses to
                                // remove the item after the server agrees.
                                requestDeletePhoto(bean, position)
                            }
                        })

                    // Closes the preview as soon as the finger lifts or the gesture is cancelled,
                    // so the preview lasts only while the press is held. Returning false lets the
                    // click and long-click handlers still get the event.
                    itemView.findViewById<ImageView>(R.id.photo_tip_img).setOnTouchListener(object : View.OnTouchListener {
                        override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                            if (event != null && (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL)) {
                                if (mFragmentYulan != null && mFragmentYulan?.dialog != null && mFragmentYulan!!.dialog!!.isShowing) {
                                    mFragmentYulan!!.dismiss()
                                    mFragmentYulan = null
                                }
                            }
                            return false
                        }
                    })

                    if (bean.url.isNullOrEmpty()) {
                        itemView.findViewById<ImageView>(R.id.photo_tip_img).setOnLongClickListener(null)
                    } else {
                        itemView.findViewById<ImageView>(R.id.photo_tip_img)
                            .setOnLongClickListener(object : View.OnLongClickListener {
                                // The url check repeats the bind-time test. Any open preview is
                                // closed before a new one is created.
                                override fun onLongClick(view: View): Boolean {
                                    if (bean.url.isNullOrEmpty()) {
                                        return true
                                    }
                                    if (mFragmentYulan != null && mFragmentYulan?.dialog != null && mFragmentYulan!!.dialog!!.isShowing) {
                                        mFragmentYulan!!.dismiss()
                                        mFragmentYulan = null
                                    }

                                    val location = IntArray(2)
                                    itemView.findViewById<ImageView>(R.id.photo_tip_img).getLocationOnScreen(location)
                                    val margin: Int = AppUtil.dp2px(8f)
                                    val leftMargin: Int = location[0] + margin
                                    // Places the preview above the image: 8dp to the right of its
                                    // left edge, and two image heights plus 8dp above its top,
                                    // measured below the status bar. Example: an image at y = 1500
                                    // that is 150px tall, a 60px status bar and a 24px margin give
                                    // 1500 − 60 − 300 − 24 = 1116.
                                    val topMargin: Int =
                                        location[1] - AppUtil.getStatusBarReal(mContext) - itemView.findViewById<ImageView>(R.id.photo_tip_img).height * 2 - margin
                                    mFragmentYulan = PhotoYulanDialogFragment.newInstance(
                                        leftMargin, topMargin, bean.url ?: ""
                                    )
                                    // mContext must offer supportFragmentManager. The tag is the
                                    // dialog's class name.
                                    mFragmentYulan?.show(mContext.supportFragmentManager, PhotoYulanDialogFragment::class.java.name)
                                    return true
                                }
                            })
                    }
                }
            }

            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }
        }
        // Four stickers per row, scrolling vertically.
        val manager = GridLayoutManager(mContext, 4)
        manager.orientation = GridLayoutManager.VERTICAL
        if (recyclerView.itemAnimator != null) {
            recyclerView.itemAnimator?.changeDuration = 0
        }
        recyclerView.layoutManager = manager
        recyclerView.adapter = adapter

        return adapter
    }

    /**
     * Asks for confirmation first. The delete request is sent only from onConfirmClick. The host
     * context must be a BaseView, or the cast in the request throws.
     */
    fun requestDeletePhoto(info: KindInfoBean, position: Int) {
        val fragment = TipDialogFragment.newInstance("确定删除表情图片吗？")
        fragment.setClearAlpha(false)
        fragment.setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick() {
                showDialogLoading(true)

                val paramsUpdate = BaseRequestBody.ChatRoomInfo()
                // Sends the single id as a string in userEmoteIds.
                paramsUpdate.userEmoteIds = info.userEmoteId.toString()

                BaseRequestUtil.requestApiAny(
                    BaseRequestUtil.httpApi.deleteBiaoqing(paramsUpdate), mContext, mContext as BaseView,
                    object : HttpObserver<Any>(mContext) {
                        // A loading dialog is shown before the request and hidden on both success
                        // and error, but only while the fragment is still attached.
                        override fun next(t: BaseResponse<Any>) {
                            if (activity == null || !isAdded) {
                                return
                            }
                            showDialogLoading(false)
                            // Removes by the position captured when the cell was bound, then
                            // refreshes the whole grid so every cell rebinds with its new
                            // position.
                            mListPhoto.removeAt(position)
                            mAdapterPhoto?.notifyDataSetChanged()
                        }

                        override fun error(errorInfo: String?) {
                            if (activity == null || !isAdded) {
                                return
                            }
                            mContext.showToast(errorInfo)
                            showDialogLoading(false)
                        }
                    }
                )
            }

            // Runs when the tip dialog is destroyed: it clears isSelectBase on the bean and
            // redraws the grid.
            override fun onDestroy() {
                info.isSelectBase = false
                mAdapterPhoto?.notifyDataSetChanged()
            }
        })
        fragment.show(mContext.supportFragmentManager, TipDialogFragment::class.java.name)
    }

    /**
     * The callback the host implements. clickChangyongyu and clickPhoto have empty default bodies,
     * so implementing them is optional, while the other three must be implemented.
     */
    interface OnEmojiClick {
        fun emojiClick(emoji: String)

        fun emojiDelete()

        fun clickItem(type: Int)

        fun clickChangyongyu(info: KindInfoBean) {

        }

        fun clickPhoto(info: KindInfoBean) {

        }
    }

    /**
     * Bridges the emoji pager adapter to this fragment. Its two calls are forwarded to mListener
     * as emojiDelete and emojiClick.
     */
    interface OnEmojiClickListener {
        fun onEmojiBack()

        fun onEmojiClick(emoji: String)
    }

    companion object {
        //点击类型：1.图片、2.拍照、3.交换微信、4.位置、5.表达好感、6.帮我约他、7.添加常用语、8.修改常用语
        var TYPE_TUPIAN: Int = 1
        var TYPE_PAIZHAO: Int = 2
        var TYPE_JIAOHUANWX: Int = 3
        var TYPE_WEIZHI: Int = 4

        var TYPE_BIAODA_HAOGAN: Int = 5
        var TYPE_BANGWO_YUETA: Int = 6

        var TYPE_CHANGYONGYU_TIANJIA: Int = 7
        var TYPE_CHANGYONGYU_XIUGAI: Int = 8

        /**
         * The Bundle keys written here must match the ones onCreate reads. type is always stored
         * as 0.
         */
        fun newInstance(
            isKefu: Boolean,
            isShowEmoji: Boolean = false,
            isShowPhoto: Boolean = false
        ): EmojiFragment {
            val bean = EmojiFragment()
            val bundle = Bundle()
            bundle.putInt("type", 0)
            bundle.putBoolean("isShowEmoji", isShowEmoji)
            bundle.putBoolean("isShowPhoto", isShowPhoto)
            bundle.putBoolean("isKefu", isKefu)
            bean.arguments = bundle
            return bean
        }
    }
}
