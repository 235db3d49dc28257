/*
 * Shows a user's profile page. The page has a banner and a thumbnail strip built from the head
 * icon plus the album, animated decorations for mount, name plate, pendant and avatar frame, a
 * voice signature player with a countdown, and a four-page pager of profile tabs. Arguments from
 * newInstance are read in onCreate, and the root layout is built once the fragment is visible.
 * initData or retry then calls requestData, which renders the profile through initViewData and
 * then calls requestTonghuaConfig. userInfo is shared state read by the scroll listener, the pager
 * listener and the click listeners, and it carries the previous animation URLs forward so
 * unchanged animations keep playing.
 */
package lanmenix.hzy.app.mine

import android.media.MediaPlayer
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.github.sahasbhop.apngview.ApngDrawable
import com.github.sahasbhop.apngview.ApngImageLoader
import com.google.android.material.appbar.AppBarLayout
import hzy.app.chatlibrary.ChatConstant
import hzy.app.chatlibrary.record.MediaManager
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.basbean.ChatInfoBean
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.JPushBean
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.basbean.UpdateUserInfoEvent
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.BaseView
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.StringUtil
import hzy.app.networklibrary.util.TimerUtil
import hzy.app.networklibrary.util.getImageInfo
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.image.getProxyUrl
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.util.image.setImageURL
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.util.startPreviewImageActivity
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginFrame
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginLinear
import hzy.app.networklibrary.util.viewSetLayoutParamsWh
import hzy.app.networklibrary.view.LayoutBanner
import hzy.app.networklibrary.view.imagepick.ImageInfo
import hzy.app.networklibrary.view.xtablayout.XTabLayout
import kotlinx.android.synthetic.main.main_item_tab_main_text.view.*
import kotlinx.android.synthetic.main.mine_fragment_user_info.view.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import kotlin.jvm.internal.Ref
import lanmenix.hzy.app.R
import lanmenix.hzy.app.common.AppTipDialogFragment
import lanmenix.hzy.app.custom.ChatActivityCustom
import lanmenix.hzy.app.faxian.DongtaiListFragment
import lanmenix.hzy.app.faxian.FabuPhotoVodActivity
import lanmenix.hzy.app.util.ModuleUtil

class UserInfoFragment : BaseFragment(){
    companion object {
        const val ENTRY_TYPE_FROM_INFO = 0
        /**
         * Both values go into the arguments bundle under fixed keys, and onCreate reads them back;
         * a missing key reads as 0.
         */
        fun newInstance(objectId: Int,entryType: Int)= UserInfoFragment().apply{
            arguments = Bundle().apply{
                putInt("objectId",objectId)
                putInt("entryType",entryType)
            }
        }

    }
    private var entryType = 0
    internal var objectId = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        // The arguments are read before super.onCreate, so entryType and objectId are already set
        // when the base class starts its own setup.
        arguments?.let {
            entryType = it.getInt("entryType")
            objectId = it.getInt("objectId")
        }
        super.onCreate(savedInstanceState)
    }
    override fun getEmptyLayout(): View {
        return mView.root_layout
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // The root layout is built here only if the fragment is already visible; otherwise
        // setUserVisibleHint builds it the first time the fragment becomes visible.
        if(isUserVisible()) {
            initRootLayout()
        }
        return mView
    }
    /**
     * Visibility drives the banner auto-scroll. Nothing happens before the view exists. The first
     * visible hint builds the root layout, later visible hints post the banner runnable again, and
     * hiding the fragment cancels it.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if(!isInitView()) {
            return
        }
        if (isUserVisible()) {
            if(!isInitRoot()){
                initRootLayout()
            }else{
                if(!isInitRoot()){
                    return
                }
                mView?.layout_banner?.postRunnable()
            }
        } else {
            if(!isInitRoot()){
                return
            }
            mView?.layout_banner?.cancelRunnable()
        }
    }

    /**
     * Sets up the header, the buttons and the scroll-driven title, the thumbnail strip, the banner
     * size with its overlapping content, and the pager. The voice timer and MediaManager are
     * created first because cancelTimerVoiceUtil, playVoice and the lifecycle callbacks use them.
     */
    override fun initView(mView: View) {
        initTimerVoiceUtil()
        mMediaManager = MediaManager(null)
        mView?.layout_header?.setTitle("")
        mView?.layout_header?.getFabiaoText()?.text = "编辑"
        val paint = mView?.layout_header?.getFabiaoText()?.paint
        paint?.isFakeBoldText = true
        mView?.layout_header?.getFabiaoText()?.setTextSize(TypedValue.COMPLEX_UNIT_SP,16f)
        mView?.layout_header?.getFabiaoText()?.setPadding(AppUtil.dp2px(16f),0,AppUtil.dp2px(16f),0)
        mView?.layout_header?.getFabiaoText()?.setTextColor(mView?.resources?.getColor(R.color.white)!!)

        mView?.bianji_ziliao_text?.setOnClickListener(object : View.OnClickListener { override fun onClick(v: View) {
            if(AppUtil.isFastClick()) { return }
            UpdateUserInfoActivity.newInstance(mContext!!)
        }})
        mView?.fabu_dongtai_text?.setOnClickListener(object : View.OnClickListener { override fun onClick(v: View) {
            if(AppUtil.isFastClick()) { return }
            FabuPhotoVodActivity.newInstance(mContext!!)
        }})
        mView?.layout_header?.getMoreImg()?.setImageResource(R.drawable.gengduo_b)
        mView?.layout_header?.getMoreImg()?.setOnClickListener(MoreClickListener(this))
        mView?.layout_header?.getBackImg()?.setOnClickListener { mContext.onBackPressed() }
        // toolbarHeight is 48dp plus the status bar, and appbarHeight adds 46dp to that, so the
        // collapsible range used by the offset listener is always 46dp whatever the status bar
        // height.
        val toolbarHeight = AppUtil.dp2px(48f) + AppUtil.getStatusHeight(mContext!!)
        val appbarHeight = AppUtil.dp2px(46f)+toolbarHeight
        mView?.toolbar?.viewSetLayoutParamsWh(-1,appbarHeight)
        // This view is pushed down by the status bar height so the content below clears it.
        mView?.view_temp_mine_bot?.viewSetLayoutParamsMarginLinear(0, AppUtil.getStatusHeight(mContext!!), 0, 0)

        // 改变Title颜色
        mView?.appBarLayout?.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
            if(!isInitRoot()){
                return@OnOffsetChangedListener
            }
            // progress maps the collapse distance onto 0..255. At density 3, 46dp is 138px, so an
            // offset of -69 gives 127.5 and an offset of -150 gives about 277.
            val progress = -verticalOffset / (appbarHeight - toolbarHeight).toFloat() * 255
            // isExpand makes each branch act once per crossing instead of on every offset event.
            // At exactly 255 neither branch runs, so the previous state stays.
            if (progress > 255) {
                if (isExpand) {
                    isExpand = false
                    mView.layout_header.setBgIsTransparent(false, 255 - progress.toInt(), from = "changeTitleAlpha")//0-255，0全透
                    // The nickname colour is reapplied from the current userInfo; before the first
                    // response arrives, colorValue is null.
                    val colorValue = userInfo?.useInColorNickName?.colorValue
                    AppUtil.setNichengYanse(mContext,colorValue,mView.layout_header.getTitle(),R.color.white)
                }
                return@OnOffsetChangedListener
            }
            if (progress < 255) {
                if (!isExpand) {
                    isExpand = true
                    mView.layout_header.setBgIsTransparent(true, 255 - progress.toInt(),from = "changeTitleAlpha")//0-255，0全透
                    val colorValue = userInfo?.useInColorNickName?.colorValue
                    AppUtil.setNichengYanse(mContext,colorValue,mView.layout_header.getTitle(),R.color.white)
                }
            }
        })

        //header
        val recyclerPhotoHeader  = mView?.recycler_view_header!!
        // The same list instance is refilled by initViewData and re-highlighted by the banner page
        // listener, and each change is followed by notifyDataSetChanged on this adapter.
        mAdapterPhotoHeader = initMainPhotoHeaderRecyclerAdapter(recyclerPhotoHeader,mListPhotoHeader)//个人头像和相册

        //banner
        widthBanner = AppUtil.getDisplayW()
        heightBanner =  AppUtil.dp2px(360f)
        mView?.layout_banner?.viewSetLayoutParamsWh(widthBanner,heightBanner)
        // content_layout starts 20dp above the banner's bottom edge so it overlaps the banner, and
        // header_icon_tip_layout sits a further 52dp higher. With a 360dp banner these are 340dp
        // and 288dp from the top.
        mView?.content_layout?.viewSetLayoutParamsMarginFrame(0, heightBanner-AppUtil.dp2px(20f), 0, 0)
        mView?.header_icon_tip_layout?.viewSetLayoutParamsMarginFrame(0, heightBanner-AppUtil.dp2px(20f)-AppUtil.dp2px(52f), 0, 0)

        initViewpager()
    }
    //移入黑名单
    internal fun requestJiaruheimingdan() {
        // Confirmation comes first. The request is sent only when the dismiss was caused by a view
        // other than tip_cancel_text, so the cancel button does nothing.
        val dialog = AppTipDialogFragment.newInstance(
            "确定加入黑名单吗？",
            "黑名单",
            R.color.gray_3, true, true, "确定", "取消")
        dialog.mOnDismissListener = object : BaseDialogFragment.OnDismissListener{
            override fun onDismiss(dialogFragment: BaseDialogFragment, v: View, dialogType: String) {
                if(v.id == R.id.tip_cancel_text){
                }else{
                    val info = BaseRequestBody.ChatRoomInfo()
                    info.toUserId = objectId.toString()
                    // The target id is sent as a string. On success the more icon is made fully
                    // transparent and then run through ModuleUtil's animator, and requestData
                    // reloads the profile so isShield and the other flags reflect the change.
                    // Errors are shown as a toast.
                    BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().laheiPerson(info),mContext!!,this@UserInfoFragment,object : HttpObserver<JPushBean>(mContext!!,false){
                        override fun next(t: BaseResponse<JPushBean>) {
                            mView?.layout_header?.getMoreImg()?.alpha = 0f
                            val moreAnim = ModuleUtil.getNormalAnimator(mView?.layout_header?.getMoreImg()!!)
                            moreAnim?.start()
                            requestData()
                        }
                        override fun error(errorInfo: String?) {
                            mContext?.showToast(errorInfo)
                        }})
                }
            }
        }
        dialog.show(mContext?.supportFragmentManager!!, AppTipDialogFragment::class.java.name)

    }
    //解除黑名单
    internal fun requestJiechuheimingdan() {
        val dialog = AppTipDialogFragment.newInstance(
            "确定解除黑名单吗？",
            "黑名单",
            R.color.gray_3, true, true, "确定", "取消")
        dialog.mOnDismissListener = object : BaseDialogFragment.OnDismissListener{
            override fun onDismiss(dialogFragment: BaseDialogFragment, v: View, dialogType: String) {
                if(v.id == R.id.tip_cancel_text){
                }else{
                    val info = BaseRequestBody.ChatRoomInfo()
                    info.toUserId = objectId.toString()
                    BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().jiechuLahei(info),mContext!!,this@UserInfoFragment,object : HttpObserver<JPushBean>(mContext!!,false){
                        override fun next(t: BaseResponse<JPushBean>) {
                            mView?.layout_header?.getMoreImg()?.alpha = 0f
                            val moreAnim = ModuleUtil.getNormalAnimator(mView?.layout_header?.getMoreImg()!!)
                            moreAnim?.start()
                            requestData()
                        }
                        override fun error(errorInfo: String?) {
                            mContext?.showToast(errorInfo)
                        }})
                }
            }
        }
        dialog.show(mContext?.supportFragmentManager!!, AppTipDialogFragment::class.java.name)

    }

    /**
     * The first load and a retry both show the loading state and go through the same requestData
     * path.
     */
    override fun initData() {
        showEmptyLoading()
        requestData()
    }

    override fun retry() {
        showEmptyLoading()
        requestData()
    }

    private val mList = arrayListOf<BaseFragment>()
    private lateinit var mAdapter: FragmentAdapter
    /**
     * Builds four child pages in a fixed order, with their titles at matching indexes. Index 0 is
     * the only page on which the mount image is shown. Every child receives objectId, and the
     * first one also receives entryType.
     */
    private fun initViewpager(){
        mList.clear()
        val pageTitleList = ArrayList<String>()
        pageTitleList.add("资料")
        pageTitleList.add("动态")
        pageTitleList.add("礼物墙")
        pageTitleList.add("守护神")
        val ziliao = UserInfoZiliaoFragment.newInstance(objectId,entryType)
        mList.add(ziliao)
        val dongtai = DongtaiListFragment.newInstance(2,objectId)
        mList.add(dongtai)
        val shoudaoliwu = ShoudaoLiwuListFragment.newInstance(objectId)
        mList.add(shoudaoliwu)
        val shouhushen = ShouhushenListFragment.newInstance(0,objectId)
        mList.add(shouhushen)
        // Setting the limit to the page count (4) keeps every page's fragment alive when switching
        // tabs.
        mView?.viewpager_user_info?.offscreenPageLimit = mList.size//保持所有界面在内存当中，避免刷新
        mAdapter = FragmentAdapter(childFragmentManager, mList, pageTitleList)
        mView?.viewpager_user_info?.adapter = mAdapter
        mView?.tab_layout_user_info?.setupWithViewPager(mView?.viewpager_user_info)

        mView?.viewpager_user_info?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) { }
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) { }
            // Only page 0 shows the mount. A static image is shown when gifUrl is empty, and the
            // animated view otherwise. The animation is reloaded only when gifUrl differs from
            // lastSvgaUrlMount or the view has stopped, so swiping back to page 0 does not restart
            // a running animation.
            override fun onPageSelected(position: Int) {
                if(position == 0) {
                    if (userInfo?.mountInfo != null) {
                        mView?.zuojia_tip_img?.visibility = if (userInfo?.mountInfo?.gifUrl.isNullOrEmpty()) View.VISIBLE else View.GONE
                        mView?.zuojia_tip_img?.setImageURL(userInfo?.mountInfo?.url)
                        mView?.zuojia_tip_img_svga?.visibility = if (userInfo?.mountInfo?.gifUrl.isNullOrEmpty()) View.GONE else View.VISIBLE
                        if(userInfo?.mountInfo?.gifUrl.isNullOrEmpty()){
                            mView?.zuojia_tip_img_svga?.stopAnimation(true)
                            mView?.zuojia_tip_img_svga?.clear()
                            userInfo?.lastSvgaUrlMount = ""
                        }else {
                            if(userInfo?.lastSvgaUrlMount != userInfo!!.mountInfo.gifUrl
                                || mView?.zuojia_tip_img_svga?.isAnimating == false){
                                mView?.zuojia_tip_img_svga?.stopAnimation(true)
                                mView?.zuojia_tip_img_svga?.clear()
                                ModuleUtil.loadGiftAnimation(mContext, userInfo!!.mountInfo.gifUrl,"",mView?.zuojia_tip_img_svga!!)
                            }
                            userInfo?.lastSvgaUrlMount = userInfo!!.mountInfo.gifUrl?:""
                        }
                    }else{
                        userInfo?.lastSvgaUrlMount = ""
                        mView?.zuojia_tip_img?.visibility = View.GONE
                        mView?.zuojia_tip_img_svga?.visibility = View.GONE
                    }
                }else{
                    mView?.zuojia_tip_img?.visibility = View.GONE
                    mView?.zuojia_tip_img_svga?.visibility = View.GONE
                }
            }
        })
        // Replaces each tab's content with a custom view. The first tab starts selected, showing
        // tab_img and tab_text2 with tab_text hidden; the other tabs start the other way round.
        // The loop stops at the first missing tab.
        for (i in 0 until mList.size) {//新增tablayout
            val tab: XTabLayout.Tab? = mView?.tab_layout_user_info?.getTabAt(i)
            if(tab == null) break
            val customView = LayoutInflater.from(mContext).inflate(R.layout.main_item_tab_main_text, null)
            tab.setCustomView(customView)
            customView?.tab_img?.setVisibilityBySelected(true)
            customView?.tab_img?.visibility = if(i==0) View.VISIBLE else View.INVISIBLE
            customView?.tab_text?.setVisibilityBySelected(true)
            customView?.tab_text?.visibility = if(i==0) View.INVISIBLE else View.VISIBLE
            customView?.tab_text?.setBoldBySelected(true)
            customView?.tab_text?.text = pageTitleList[i]
            // minWidth reserves 18dp per title character plus 6dp. For a two-character title at
            // density 3 that is 54*2+18 = 126px.
            customView?.tab_text?.minWidth = AppUtil.dp2px(18f)*pageTitleList[i].length+AppUtil.dp2px(6f)
            customView?.tab_text2?.setVisibilityBySelected2(true)
            customView?.tab_text2?.visibility = if(i==0) View.VISIBLE else View.INVISIBLE
            customView?.tab_text2?.setBoldBySelected(true)
            customView?.tab_text2?.text = pageTitleList[i]
            customView?.tab_text2?.minWidth = AppUtil.dp2px(18f)*pageTitleList[i].length+AppUtil.dp2px(6f)
            customView?.isSelected = i==0
        }
    }

    private var isFirstResume = true
    /**
     * The first resume does not post the banner runnable; later resumes re-post it after onPause
     * has cancelled it.
     */
    override fun onResume() {
        super.onResume()
        if(!isInitRoot()){
            return
        }
        if(!isFirstResume){
            mView?.layout_banner?.postRunnable()
        }
        isFirstResume = false
    }

    /**
     * When the fragment leaves the foreground, this stops the banner auto-scroll, pauses voice
     * playback and resets the countdown display, then runs the base class's destroyActOnPause.
     */
    override fun onPause() {
        super.onPause()
        if(!isInitRoot()){
            return
        }
        mView?.layout_banner?.cancelRunnable()
        mMediaManager?.pause()
        cancelTimerVoiceUtil()
        destroyActOnPause()
    }

    /**
     * Calls release on the MediaManager, resets the voice countdown display and clears the base
     * utility's last activity.
     */
    override fun onDestroyAct() {
        mMediaManager?.release()
        cancelTimerVoiceUtil()
        AppUtil.setLastActNull()
    }
    override fun getLayoutId(): Int {
        return R.layout.mine_fragment_user_info
    }
    override fun isDestroyActOnPause(): Boolean {
        return false
    }
    override fun onStart() { super.onStart() }

    /**
     * True while the app bar is in the expanded band. The offset listener flips it, and
     * initViewData reads it when colouring the title.
     */
    var isExpand = true
    private var isDefaultTop = true
    private var topHeight = 0

    /**
     * Copied from subjoinParameter on every load, and 0 until the first load completes.
     */
    var isShield = 0
    /**
     * Becomes 1 only when both isFollowMy and isCare are nonzero; if either is 0 it is 0.
     */
    private var isFriend = 0
    /**
     * Replaced wholesale by each response in initViewData, and null until the first one arrives.
     */
    internal var userInfo : PersonInfoBean? = null // 当前个人信息
    /**
     * 本人信息更新后刷新
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: UpdateUserInfoEvent) {
        // The event is ignored until the root layout exists, because requestData writes into its
        // views. A refresh happens only when this page shows the user returned by getUserId, and
        // objectId 0 never matches.
        if(!isInitRoot()){
            return
        }
        if(objectId != 0 && getUserId(mContext) == objectId){ requestData() }//属于本人动态更新
    }
    /**
     * 获取个人详情
     */
    private fun requestData() {
        // A non-positive objectId skips the network. A PersonInfoBean is built locally with a
        // fixed head icon, nickname and recodeCode, rendered, and passed to requestTonghuaConfig.
        // nextInfoCommon is then called with the fragment as BaseView, the same common handling a
        // network response gets.
        if(objectId <= 0){
            val info = PersonInfoBean()
            info.headIcon = "https://5b0988e595225.cdn.sohucs.com/images/20200117/8947fae834454a80bc0e3438889a1dfc.jpeg"
            info.nickname = "测试用户"
            info.recodeCode = "123456"
            initViewData(info)
            requestTonghuaConfig(info)
            BaseRequestUtil.nextInfoCommon(mContext,this as BaseView,null)
            return
        }
        // The second argument 1 is passed with the id as-is. On success the common handling runs
        // before the views are filled, and a response with null data does nothing more. Errors go
        // through errorInfoCommon.
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().userInfo(objectId,1),mContext!!,this,object : HttpObserver<PersonInfoBean>(mContext!!) {
            override fun next(t: BaseResponse<PersonInfoBean>) {
                BaseRequestUtil.nextInfoCommon(mContext,this@UserInfoFragment,null)
                t.data?.let {
                    initViewData(it)
                    requestTonghuaConfig(it)
                }}
            override fun error(errorInfo: String?) {
                BaseRequestUtil.errorInfoCommon(mContext,this@UserInfoFragment,errorInfo,null)
            }})
    }
    /**
     * Renders one profile. The last*Url values are copied from the old userInfo into the new bean
     * before it replaces userInfo, so each animated view is reloaded only if its URL changed or it
     * has stopped animating.
     */
    private fun initViewData(info: PersonInfoBean) {
        info.lastSvgaUrl = userInfo?.lastSvgaUrl?:"" //保存上次头像框播放地址
        info.lastSvgaUrlMingpai = userInfo?.lastSvgaUrlMingpai?:"" //保存上次名牌播放地址
        info.lastSvgaUrlGuajian = userInfo?.lastSvgaUrlGuajian?:"" //保存上次挂件播放地址
        // This value comes from the previous bean's mount gifUrl. On a first load it is "", so any
        // mount animation loads.
        info.lastSvgaUrlMount = userInfo?.mountInfo?.gifUrl?:"" //保存上次坐骑播放地址
        userInfo=info

        // Applies the same mount rules as the pager's onPageSelected, but only while page 0 is
        // current; otherwise both mount views are hidden.
        if(mView?.viewpager_user_info?.currentItem==0) {//资料界面
            if (info.mountInfo != null) {
                mView?.zuojia_tip_img?.visibility = if (info.mountInfo.gifUrl.isNullOrEmpty()) View.VISIBLE else View.GONE
                mView?.zuojia_tip_img?.setImageURL(info.mountInfo.url)
                mView?.zuojia_tip_img_svga?.visibility = if (info.mountInfo.gifUrl.isNullOrEmpty()) View.GONE else View.VISIBLE
                if(info.mountInfo.gifUrl.isNullOrEmpty()){
                    mView?.zuojia_tip_img_svga?.stopAnimation(true)
                    mView?.zuojia_tip_img_svga?.clear()
                    info.lastSvgaUrlMount = ""
                }else {
                    if(info.lastSvgaUrlMount != info.mountInfo.gifUrl
                        || mView?.zuojia_tip_img_svga?.isAnimating == false){
                        mView?.zuojia_tip_img_svga?.stopAnimation(true)
                        mView?.zuojia_tip_img_svga?.clear()
                        ModuleUtil.loadGiftAnimation(mContext, info.mountInfo.gifUrl,"",mView?.zuojia_tip_img_svga!!)
                    }
                    info.lastSvgaUrlMount = info.mountInfo.gifUrl?:""
                }
            }else{
                info.lastSvgaUrlMount = ""
                mView?.zuojia_tip_img?.visibility = View.GONE
                mView?.zuojia_tip_img_svga?.visibility = View.GONE
            }
        }else{
            mView?.zuojia_tip_img?.visibility = View.GONE
            mView?.zuojia_tip_img_svga?.visibility = View.GONE
        }

        // Name plate: with a gifUrl the animation is reloaded only under the changed-or-stopped
        // rule. Without a gifUrl any animation is cleared and the static url is shown in the same
        // view. With no plate at all, the view is hidden and its last URL reset.
        if(info.useInFamousBrand != null){//名牌svg
            mView?.layout_header?.geMingpaiSvga()?.visibility = View.VISIBLE
            if (!info.useInFamousBrand.gifUrl.isNullOrEmpty()) {
                if(info.lastSvgaUrlMingpai != info.useInFamousBrand.gifUrl
                    || mView?.layout_header?.geMingpaiSvga()?.isAnimating == false){
                    mView?.layout_header?.geMingpaiSvga()?.stopAnimation(true)
                    mView?.layout_header?.geMingpaiSvga()?.clear()
                    ModuleUtil.loadGiftAnimation(mContext,info.useInFamousBrand.gifUrl,"",mView?.layout_header?.geMingpaiSvga()!!)
                }
            }else{
                mView?.layout_header?.geMingpaiSvga()?.stopAnimation(true)
                mView?.layout_header?.geMingpaiSvga()?.clear()
                mView?.layout_header?.geMingpaiSvga()?.setImageURL(info.useInFamousBrand.url)
            }
            info.lastSvgaUrlMingpai = info.useInFamousBrand.gifUrl?:"" //保存上次名牌播放地址
        }else{
            mView?.layout_header?.geMingpaiSvga()?.stopAnimation(true)
            mView?.layout_header?.geMingpaiSvga()?.clear()
            mView?.layout_header?.geMingpaiSvga()?.visibility = View.GONE
            info.lastSvgaUrlMingpai = ""
        }
        // The pendant follows the same rules as the name plate, tracked through
        // lastSvgaUrlGuajian.
        if(info.useInPendant != null){//挂件svg
            mView?.layout_header?.getGuajianSvga()?.visibility = View.VISIBLE
            if (!info.useInPendant.gifUrl.isNullOrEmpty()) {
                if(info.lastSvgaUrlGuajian != info.useInPendant.gifUrl
                    || mView?.layout_header?.getGuajianSvga()?.isAnimating == false){
                    mView?.layout_header?.getGuajianSvga()?.stopAnimation(true)
                    mView?.layout_header?.getGuajianSvga()?.clear()
                    ModuleUtil.loadGiftAnimation(mContext,info.useInPendant.gifUrl,"",mView?.layout_header?.getGuajianSvga()!!)
                }
            }else{
                mView?.layout_header?.getGuajianSvga()?.stopAnimation(true)
                mView?.layout_header?.getGuajianSvga()?.clear()
                mView?.layout_header?.getGuajianSvga()?.setImageURL(info.useInPendant.url)
            }
            info.lastSvgaUrlGuajian = info.useInPendant.gifUrl?:"" //保存上次挂件播放地址
        }else{
            mView?.layout_header?.getGuajianSvga()?.stopAnimation(true)
            mView?.layout_header?.getGuajianSvga()?.clear()
            mView?.layout_header?.getGuajianSvga()?.visibility = View.GONE
            info.lastSvgaUrlGuajian = ""
        }

        isShield = info.subjoinParameter.isShield
        isFriend = if(info.subjoinParameter.isFollowMy == 0 || info.subjoinParameter.isCare == 0) 0 else 1
        // The own profile is recognised only when objectId is nonzero and equals getUserId. Then
        // the more menu and the visitor action bar are hidden and the own action bar is shown; for
        // anyone else it is the reverse. getFabiaoText stays hidden in both cases.
        if(objectId != 0 && getUserId(mContext) == objectId){//自己
            mView?.layout_header?.getMoreImg()?.visibility = View.GONE
            mView?.user_bot_layout?.visibility = View.GONE
            mView?.user_bot_layout_view?.visibility = View.VISIBLE
            mView?.layout_header?.getFabiaoText()?.visibility = View.GONE
            mView?.user_bot_layout_mine?.visibility = View.VISIBLE
        }else{          //他人
            mView?.layout_header?.getMoreImg()?.visibility = View.VISIBLE
            mView?.user_bot_layout?.visibility = View.VISIBLE
            mView?.user_bot_layout_view?.visibility = View.VISIBLE
            mView?.user_bot_layout_mine?.visibility = View.GONE
            mView?.layout_header?.getFabiaoText()?.visibility = View.GONE
        }

        mListPhotoHeader.clear()
        val list = arrayListOf<KindInfoBean>()
        // The head icon, or "" if null, is inserted at index 0 of the bean's own album list, so
        // the banner and the strip both start with it. An album [a, b] becomes [icon, a, b].
        info.photoAlbum.add(0,info.headIcon?:"")//加上头像数据
        info.photoAlbum.forEach {
            // Separate KindInfoBean objects are built for the banner list and the strip, so
            // isSelectBase changes on the strip never touch the banner items.
            val bean = KindInfoBean()
            bean.url = it
            list.add(bean)
            val bean2 = KindInfoBean()
            bean2.url = it
            mListPhotoHeader.add(bean2)
        }
        initViewBannerData(list,info)
        // The first thumbnail is highlighted to match the banner's starting image.
        if(mListPhotoHeader.isNotEmpty()) {
            mListPhotoHeader[0].isSelectBase=true
        }
        mAdapterPhotoHeader?.notifyDataSetChanged()

        if(info.userTitleNobility!=null){
            mView?.juewei_tip_layout_top?.visibility = if(info.userTitleNobility != null) View.VISIBLE else View.GONE
            mView?.juewei_tip_img_top?.setImageURL(info.userTitleNobility.currentIcoUrl)
            mView?.juewei_tip_text_top?.text = info.userTitleNobility.currentName
        }else{
            mView?.juewei_tip_layout_top?.visibility = View.GONE
        }

        mView?.header_icon_img?.setDisableCircularTransformation(true)
        mView?.header_icon_img?.setCircleImageUrl(info.headIcon, R.drawable.morentouxiang_circle)
        // With an avatar frame gifUrl, the icon is sized 80dp inside the animated frame. Without
        // one, the icon is 100dp and the frame view is cleared and made INVISIBLE, so it keeps its
        // space in the layout.
        if(info.avatarFrameInfo != null && !info.avatarFrameInfo.gifUrl.isNullOrEmpty()){
            mView?.header_icon_img?.viewSetLayoutParamsWh(AppUtil.dp2px(80f), AppUtil.dp2px(80f))
            mView?.header_icon_img_txk?.visibility = View.VISIBLE
            if(info.lastSvgaUrl != info.avatarFrameInfo.gifUrl
                || mView?.header_icon_img_txk?.isAnimating == false){
                mView?.header_icon_img_txk?.stopAnimation(true)
                mView?.header_icon_img_txk?.clear()
                ModuleUtil.loadGiftAnimation(mContext,info.avatarFrameInfo.gifUrl,"",mView?.header_icon_img_txk!!)
            }
            info.lastSvgaUrl = info.avatarFrameInfo.gifUrl?:""
        }else{
            mView?.header_icon_img?.viewSetLayoutParamsWh(AppUtil.dp2px(100f), AppUtil.dp2px(100f))
            mView?.header_icon_img_txk?.stopAnimation(true)
            mView?.header_icon_img_txk?.clear()
            mView?.header_icon_img_txk?.visibility = View.INVISIBLE
            info.lastSvgaUrl = ""
        }

        // The title takes the nickname, or "" if null. A coloured nickname is applied through
        // setNichengYanse; otherwise the title is set to white.
        mView?.layout_header?.setTitle(info.nickname?:"")
        if(info.useInColorNickName != null) {
            AppUtil.setNichengYanse(mContext,info.useInColorNickName.colorValue,mView?.layout_header?.getTitle()!!,if (isExpand) R.color.white else R.color.white)
        }else{
            if(isExpand) {
                mView?.layout_header?.getTitle()?.setTextColor(mView?.resources?.getColor(R.color.white)!!)
            }else{
                mView?.layout_header?.getTitle()?.setTextColor(mView?.resources?.getColor(R.color.white)!!)
            }
        }

        // The shouhu layout is hidden whatever the profile contains, while a fixed rounded image
        // and an empty click handler are still set on it.
        mView?.shouhu_tip_layout?.visibility = View.GONE
        mView?.header_icon_img_shouhu?.setImageURLRound("https://5b0988e595225.cdn.sohucs.com/images/20200117/8947fae834454a80bc0e3438889a1dfc.jpeg",
            AppUtil.dp2px(8f), true, 0,0,R.drawable.morentouxiang)
        mView?.shouhu_tip_layout?.setOnClickListener {
        }

        // When the user is in a chat room, its entry is shown with its name and an APNG from
        // assets, and a tap checks whether the room needs a password. Otherwise the entry is
        // hidden and any APNG on that view is stopped.
        if(info.joinCharRoom != null) {
            mView?.chatroom_tip_layout?.visibility = View.VISIBLE
            mView?.yuyin_dongtai_img_chat?.visibility=View.VISIBLE
            ApngImageLoader.getInstance().displayApng("assets://apng/yuyin_apng_black.png", mView?.yuyin_dongtai_img_chat, ApngImageLoader.ApngConfig(0, true))
            mView?.chatroom_name_text?.text = info.joinCharRoom.name
            mView?.chatroom_tip_layout?.setOnClickListener {
                if(AppUtil.isFastClick()) { return@setOnClickListener }
                requestIsNeedPassword(info.joinCharRoom)
            }
        }else{
            mView?.chatroom_tip_layout?.visibility = View.GONE
            ApngDrawable.getFromView(mView?.yuyin_dongtai_img_chat)?.stop()
        }

        // The countdown is reset before the new voice data is read. If voiceSignature parses to
        // null, voiceSign and the durations keep their values from the previous load.
        cancelTimerVoiceUtil()
        val voiceUserInfo = AppUtil.getUpdateInfoBean(info.voiceSignature)
        if(voiceUserInfo != null){
            voiceDurationReal = voiceUserInfo.voiceSignatureDuration.toInt()
            voiceDurationTemp = voiceUserInfo.voiceSignatureDuration.toInt()
            voiceSign = voiceUserInfo.voiceSignature?:""
            voiceSignDuration = voiceUserInfo.voiceSignatureDuration.toInt()
        }
        // A positive duration is shown with the ″ suffix, so 12 becomes "12″"; zero or less hides
        // the voice layout.
        if(voiceSignDuration <=0){
            mView?.yuyin_text?.text = ""
            mView?.yuyin_layout?.visibility = View.GONE
        }else{
            mView?.yuyin_text?.text = voiceSignDuration.toString()+"″"
            mView?.yuyin_layout?.visibility = View.VISIBLE
        }
        // isFirstPlay lets the voice auto-play only once per fragment, on the first render. Later
        // reloads, such as after blacklisting, do not replay it.
        if(!isFirstPlay){
            isFirstPlay = true
            if(voiceSign.isNotEmpty() && !mView?.yuyin_text?.text.isNullOrEmpty()){
                mMediaManager?.playSound(getProxyUrl(mContext, voiceSign, false))
                playVoice(voiceSignDuration)
            }
        }
        //播放音频
        mView?.yuyin_layout?.setOnClickListener(VoiceClickListener(mView as FrameLayout,this, info))
        //打招呼
        mView?.dazhaohu_layout?.setOnClickListener{
            if(AppUtil.isFastClick()) { return@setOnClickListener }
            // Sends the fixed greeting to this profile's user through requestSendChatContent.
            requestSendChatContent(objectId)
        }
        //聊天界面
        mView?.liaotian_text?.setOnClickListener(object : View.OnClickListener { override fun onClick(v: View) {
            if(AppUtil.isFastClick()) { return }
            // Opens the chat screen with the nickname from this render and objectId as a string.
            ChatActivityCustom.newInstance(mContext,info.nickname,objectId.toString())
        }})
        //关注
        mView?.guanzhu_text?.isSelected = info.subjoinParameter.isCare != 0
        // The follow button's selected state mirrors isCare being nonzero. FollowClickListener
        // gets the fragment's root as a FrameLayout, the fragment, and the bean rendered here.
        mView?.guanzhu_text?.setOnClickListener(FollowClickListener(mView as FrameLayout,this, info))
    }
    /**
     * Sends one chat message with msgType "1" and content ChatConstant.dazhaohuMsg. Success only
     * shows a centred toast, and failure shows the error text.
     */
    private fun requestSendChatContent(userId: Int){
        val info = BaseRequestBody.DeleteChatInfo()
        info.receiveUserId = userId.toString()
        info.msgType = 1.toString()
        info.content = ChatConstant.dazhaohuMsg
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().sendChatContent(info)
            ,mContext!!
            ,this
            ,object :HttpObserver<ChatInfoBean>(mContext!!){
                override fun next(t: BaseResponse<ChatInfoBean>) {
                    mContext?.showToastCenterText("已向对方打招呼")
                }
                override fun error(errorInfo: String?) {
                    mContext?.showToast(errorInfo)
                }
            })
    }
    /**
     * Both start at 0.0, and no method in this class assigns them.
     */
    var voiceMinutesGold = 0.0
    var videoMinutesGold = 0.0
    /**
     * 此接口等userInfo返回后调用
     * 获取通话配置
     */
    private fun requestTonghuaConfig(info: PersonInfoBean) {
        // The request uses objectId rather than an id from info. TonghuaConfigObserver receives
        // the fragment, the profile just rendered, and the context.
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().getTonghuaConfig(objectId),mContext!!,this,TonghuaConfigObserver(this,info,mContext!!))
    }
    //音频播放
    internal var mMediaManager: MediaManager? = null
    /**
     * Stays false until the first render has tried to auto-play the voice.
     */
    private var isFirstPlay = false
    /**
     * voiceDurationReal is the full length, shown when idle; voiceDurationTemp is the remaining
     * count, decremented once per tick.
     */
    private var voiceDurationReal = 0
    private var voiceDurationTemp = 0
    internal var voiceSign = ""
    internal var voiceSignDuration = 0
    private var timerVoiceUtil: TimerUtil? = null
    private fun initTimerVoiceUtil() {
        // Each tick clears the text when there is no voice length; otherwise it decrements and
        // shows the remaining count. For a length of 3 the text reads 2″ and then 1″. At 0 it goes
        // back to 3″ and the static icon returns.
        timerVoiceUtil = TimerUtil(object : TimerUtil.TimerListener {
            override fun periodTime() {
                if(voiceDurationReal ==0) {
                    mView?.yuyin_text?.text = ""
                    return
                }
                voiceDurationTemp--
                mView?.yuyin_text?.text = voiceDurationTemp.toString()+"″"
                if(voiceDurationTemp<=0) {
                    mView?.yuyin_text?.text = voiceDurationReal.toString()+"″"
                    mView?.yuyin_dongtai_img?.visibility = View.INVISIBLE
                    mView?.yuyin_img?.visibility = View.VISIBLE
                }
            }
        })
    }
    /**
     * The first tick comes 1000ms after startTimer, then one follows every 1000ms.
     */
    private val requestVoiceDelayDuration :Long = 1000
    private val requestVoiceDuration :Long = 1000
    private fun startTimerVoiceUtil() {
        timerVoiceUtil?.startTimer(mContext,requestVoiceDelayDuration,requestVoiceDuration)
    }
    /**
     * Guarded by isInitRoot because it writes into views. It restores the static voice icon and
     * the full-length text (empty when there is no voice) and cancels the timer. It is called
     * before each play, on pause, on destroy and at the start of each render's voice setup.
     */
    internal fun cancelTimerVoiceUtil() {
        if(!isInitRoot()){
            return
        }
        mView?.yuyin_dongtai_img?.visibility = View.INVISIBLE
        mView?.yuyin_img?.visibility = View.VISIBLE
        if (voiceDurationReal<=0) {
            mView?.yuyin_text?.text = ""
        } else {
            mView?.yuyin_text?.text = voiceDurationReal.toString()+"″"
        }
        timerVoiceUtil?.cancelTime()
    }
    /**
     * Starts the playing state for a voice of the given length, and does nothing for zero or less.
     * The countdown timer starts only from onPrepared, so counting begins when the player is ready
     * rather than when playVoice is called. A playback error only shows a toast.
     */
    internal fun playVoice(duration : Int){
        if(duration <= 0) { return}
        cancelTimerVoiceUtil()
        mView?.yuyin_dongtai_img?.visibility = View.VISIBLE
        mView?.yuyin_img?.visibility = View.INVISIBLE
        ApngImageLoader.getInstance().displayApng("assets://apng/yuyin_apng_black.png", mView?.yuyin_dongtai_img, ApngImageLoader.ApngConfig(0, true))
        voiceDurationReal = duration
        voiceDurationTemp = duration
        mMediaManager?.setOnPreparedListener(object : MediaManager.MediaListener {
            override fun onError(mp: MediaPlayer, what: Int, extra: Int) { mContext?.showToast("播放语音发生错误") }
            override fun onPrepared() {
                startTimerVoiceUtil()
            }
            override fun onBufferingUpdateListener(percent: Int) { }
        })
    }
    private var widthBanner = 0
    private var heightBanner = 0
    internal val mListBanner : ArrayList<KindInfoBean> = arrayListOf()
    /**
     * Passed through to initViewTop. The click and page handlers below treat index 0 and the last
     * index of mListBanner as wrap-around entries whenever it holds more than one item.
     */
    internal var isAddFirstAddLast = true// banner是否需要添加第一张和最后一张作为循环效果
    /**
     * Refills mListBanner, then places the page indicator 32dp above the bottom and the index text
     * at the bottom-right with 12dp side margins. Finally it builds the banner with the click and
     * page listeners, passing the current profile along.
     */
    private fun initViewBannerData(list: List<KindInfoBean>,userInfo: PersonInfoBean) {
        if(!isInitRoot()){
            return
        }
        mListBanner.clear()
        mListBanner.addAll(list)
        mView?.layout_banner?.getPointLayout()?.viewSetLayoutParamsMarginFrame(0,0,0, AppUtil.dp2px(32f))
        val layoutParams = mView.layout_banner.getPointText().layoutParams as FrameLayout.LayoutParams
            layoutParams.gravity = Gravity.BOTTOM or Gravity.RIGHT
            mView.layout_banner.getPointText().layoutParams = layoutParams
        mView.layout_banner.getPointText().viewSetLayoutParamsMarginFrame(AppUtil.dp2px(12f),0,AppUtil.dp2px(12f),AppUtil.dp2px(32f))
        mView.layout_banner.initViewTop(mContext!!, mListBanner, widthBanner,
            heightBanner,
            object : LayoutBanner.BannerClickListener{
                override fun bannerClick(info: KindInfoBean, position: Int, view: View) {
                    // Items with an empty url are ignored; otherwise a preview opens over listImg,
                    // which holds the ImageInfo entries from getImageInfo.
                    if(info.url.isNullOrEmpty()){ return }
                    val listImg = arrayListOf<ImageInfo>()
                    mListBanner.forEachIndexed { index, it ->//不包含第一条和最后一条
                        if(mListBanner.size <= 1 || (index != 0 && index != mListBanner.size-1)) {
                            listImg.add(getImageInfo(mContext!!, it.url, view))
                        }
                    }
                    // Maps a banner index to a listImg index. With five entries in mListBanner,
                    // listImg holds indexes 1..3, so position 0 maps to 2, position 4 to 0 and
                    // position 2 to 1. With a single entry both lists hold it, and position 0 maps
                    // to 0.
                    var realPosition = position
                    if(position == 0){ realPosition = listImg.size-1
                    }else if(position == mListBanner.size-1){ realPosition = 0
                        //position = 1 : 点击position1 -> 映射图片列表position0
                    }else{ realPosition = position-1 }
                    LogUtil.show("=====点击position:$position=====实际position:$realPosition", "position")
                    startPreviewImageActivity(mContext!!,listImg,realPosition)
                }

                // Uses the same index mapping as the click handler. The thumbnail at realPosition
                // becomes the only one with isSelectBase set, so the strip's highlight follows the
                // banner swipes.
                override fun onPageSelected(position: Int) {
                    val listImg = arrayListOf<ImageInfo>()
                    mListBanner.forEachIndexed { index, it ->//不包含第一条和最后一条
                        if(mListBanner.size <= 1 || (index != 0 && index != mListBanner.size-1)) {
                            val imageInfo = ImageInfo()
                            imageInfo.bigImageUrl = it.url
                            imageInfo.thumbnailUrl = it.url
                            listImg.add(imageInfo)
                        }
                    }
                    var realPosition = position
                    if(position == 0){ realPosition = listImg.size-1
                    }else if(position == mListBanner.size-1){ realPosition = 0
                        //position = 1 : 滑动position1 -> 映射图片列表position0
                    }else{ realPosition = position-1 }
                    LogUtil.show("=====滑动position:$position=====实际position:$realPosition", "position")

                    for (i in 0 until mListPhotoHeader.size){
                        mListPhotoHeader[i].isSelectBase = if (i==realPosition) true else false
                    }
                    mAdapterPhotoHeader?.notifyDataSetChanged()
                }
            },
            true, 0, true, false, isAddFirstAddLast, true, false, false, false, false, userInfo)
    }
    private val mListPhotoHeader = arrayListOf<KindInfoBean>()
    private var mAdapterPhotoHeader : BaseRecyclerAdapter<KindInfoBean>? = null //个人头像和相册
    /**
     * Builds the horizontal thumbnail strip with 28dp by 28dp items, 4dp spacing and a 4dp radius,
     * and passes dp2px(2f) as bgColor. The Ref is filled right after construction so the adapter
     * can refer to itself, and the list is passed twice as the adapter expects.
     */
    private fun initMainPhotoHeaderRecyclerAdapter(recyclerView : RecyclerView, list: ArrayList<KindInfoBean>):BaseRecyclerAdapter<KindInfoBean> {
        recyclerView.setClipToPadding(false)
        recyclerView.setPadding(0, 0, 0, 0)
        val leftRight = AppUtil.dp2px(4f)
        val w = AppUtil.dp2px(28f)
        val h = AppUtil.dp2px(28f)
        val r = StringUtil.dp2px(4f)
        val bgColor = AppUtil.dp2px(2f)
        val ref = Ref.ObjectRef<BaseRecyclerAdapter<KindInfoBean>?>()
        val adapter = MainPhotoHeaderAdapter(this@UserInfoFragment, list, w, h, leftRight, r, bgColor, ref, R.layout.mine_item_photo_header_list, list)
        ref.element = adapter
        adapter.onItemClickListener = MainPhotoHeaderItemListener()
        val layoutManager = LinearLayoutManager(mContext!!)
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        val itemAnimator = recyclerView.itemAnimator
        // A change duration of 0 stops change animations when each banner swipe refreshes the
        // highlight with notifyDataSetChanged.
        itemAnimator?.changeDuration = 0
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
        return adapter
    }

    /**
     * 查询进入聊天室是否需要密码
     */
    private fun requestIsNeedPassword(info : DataInfoBean) {
        // The loading dialog is shown before the request. `PasswordCheckObserver`
        // handles the result.
        mContext.showDialogLoading(true)
        // The room's chatRoomId is the only parameter, and the response is taken as a string
        // rather than a parsed entity.
        BaseRequestUtil.requestApiString(BaseRequestUtil.getHttpApi().roomInfoGetPassword(info.chatRoomId),mContext!!,this
            ,PasswordCheckObserver(this,info,mContext!!))
    }
}
