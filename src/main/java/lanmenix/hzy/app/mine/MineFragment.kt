/*
 * Builds the current user's profile screen and keeps it in step with the server. Loading begins
 * from initData, from becoming visible, from every resume after the first, from pull-to-refresh,
 * and from three EventBus events. Each load goes through requestData, which fires independent
 * requests. Most of them write their results into the set* helpers or into Constant, and the
 * user-info response is bound into the views by initViewData. Shared fields carry state between
 * the callbacks: isHasRoom decides where the room entry leads, and userInfo keeps the previously
 * bound animation URLs so a rebind does not restart animations that are still correct.
 */
package lanmenix.hzy.app.mine

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.core.widget.NestedScrollView

import com.opensource.svgaplayer.SVGAImageView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.JueweiInfoBean
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.basbean.PaySuccessEvent
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.basbean.PublishSuccessEvent
import hzy.app.networklibrary.basbean.RefreshUserInfoEvent
import hzy.app.networklibrary.basbean.UpdateUserInfoEvent
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.Constant
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.util.setUserInfo
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginLinear
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.setFamilyId
import hzy.app.networklibrary.util.setIsShowPiaoping
import hzy.app.networklibrary.util.setIsShowTexiaoquanfu
import hzy.app.networklibrary.util.setGonghuiIdMine
import hzy.app.networklibrary.util.getYaoqingmaMine
import hzy.app.networklibrary.util.setYaoqingmaMine
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.image.setImageURL
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.TextViewApp

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import lanmenix.hzy.app.MainActivity
import lanmenix.hzy.app.R
import lanmenix.hzy.app.chatcall.ChatCallMeiyanActivity
import lanmenix.hzy.app.chatroom.CreateMineChatRoomActivity
import lanmenix.hzy.app.chatroom.MineChatRoomTempActivity
import lanmenix.hzy.app.common.ViewPagerActivity
import lanmenix.hzy.app.common.ViewPagerListActivity
import lanmenix.hzy.app.login.LoginUtil
import lanmenix.hzy.app.util.ModuleUtil

/**
 * The fragment touches mView in almost every method, so callers that can run early first check
 * isInitRoot to make sure the layout exists.
 */
class MineFragment : BaseFragment() {

    /**
     * Read from the arguments bundle in onCreate, and stays 0 when no arguments were set.
     */
    private var entryType = 0
    /**
     * Lets onResume skip its first call once the root is built, so that call does not fire a
     * second load; every later resume does reload.
     */
    private var isFirstResume = true
    /**
     * Written only by requestLastRoomInfo and read when the room entry is clicked; until that
     * response arrives it is false.
     */
    private var isHasRoom = false
    /**
     * The bean bound on the last successful user-info response, or null before the first one;
     * initViewData reads its lastSvgaUrl* fields before replacing it.
     */
    private var userInfo : PersonInfoBean? = null

    companion object {
        /**
         * Stores entryType under the key "entryType", the same key onCreate reads back, with 0 as
         * the default.
         */
        fun newInstance(entryType: Int = 0)= MineFragment().apply {
            arguments = Bundle().also {
                it.putInt("entryType", entryType)
            }

        }
    }

    /**
     * Resolves root_layout inside mView, so it is only usable after mView has been set.
     */
    override fun getEmptyLayout(): View {
        return mView.findViewById<LinearLayout>(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no arguments bundle, entryType keeps its initial 0.
        arguments?.let {
            entryType = it.getInt("entryType")
        }
    }

    /**
     * initRootLayout runs after super.onCreateView and before mView is returned, so the returned
     * view is the one the root setup worked on.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        return mView
    }

    /**
     * Acts only once the view is initialized and the fragment is visible. It builds the root the
     * first time and refreshes on every later show; hiding the fragment does nothing here.
     */
    override fun setUserVisibleHint(isVisibleToUser:Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView()) return
        if (isUserVisible()){
            if (!isInitRoot()){
                initRootLayout()
            } else {
                requestData()
            }
        }
    }

    /**
     * Calls requestData(false), so a payment refreshes only the two display switches and the user
     * info. Guild, room, family, rank and invite config are skipped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: PaySuccessEvent) {
        if (!isInitRoot()) return
        requestData(false)
    }

    /**
     * A publish triggers the full refresh, including all the side requests; it is ignored until
     * the root is built.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: PublishSuccessEvent) {
        if (!isInitRoot()) return
        requestData()
    }

    /**
     * Same full refresh as for a publish. This class does not subscribe to the
     * RefreshUserInfoEvent that initViewData posts, so that event does not cause another refresh
     * here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: UpdateUserInfoEvent) {
        if (!isInitRoot()) return
        requestData()
    }

    /**
     * Pushes view_temp_mine down by the status bar height, wires pull-to-refresh, and attaches the
     * static click targets. Every listener first returns early when AppUtil.isFastClick reports a
     * rapid repeat. The jiazu entry is not wired here; requestJiazuFamilyId attaches its listener
     * once its request finishes.
     */
    override fun initView(mView: View) {
        mView.findViewById<View>(R.id.view_temp_mine).viewSetLayoutParamsMarginLinear(0, AppUtil.getStatusHeight(mContext), 0, 0)
        val srl = mView.findViewById<SmartRefreshLayout>(R.id.srl)
        val view = mView.findViewById<NestedScrollView>(R.id.nest_scroll_view)
        ViewUtil.initSrlNestScroll(srl, view, true, false)
        // A pull runs the full requestData; its user-info callbacks pass this srl to the common
        // next/error helpers.
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnRefreshListener(object : OnRefreshListener{
            override fun onRefresh(refreshLayout: RefreshLayout) {
                requestData()
            }
        })
        mView.findViewById<TextViewApp>(R.id.wodefangjian).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick()) return
                // isHasRoom is read at click time, so a click before requestLastRoomInfo has
                // answered opens MineChatRoomTempActivity.
                if (isHasRoom){
                    CreateMineChatRoomActivity.newInstance(mContext)
                } else {
                    MineChatRoomTempActivity.newInstance(mContext)
                }
            }

        })
        mView.findViewById<TextViewApp>(R.id.gonghui).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick()) return
                ViewPagerActivity.newInstance(mContext, 26)

            }

        })
        mView.findViewById<LinearLayout>(R.id.fensi_tip_layout).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick()) return
                ViewPagerActivity.newInstance(mContext, 16, 0, 0, "", 1)
            }
        })
        mView.findViewById<LinearLayout>(R.id.guanzhu_tip_layout).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick()) return
                ViewPagerActivity.newInstance(mContext, 16)
            }
        })
        mView.findViewById<LinearLayout>(R.id.haoyou_tip_layout).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick()) return
                ViewPagerActivity.newInstance(mContext, 17)
            }
        })
        mView.findViewById<LinearLayout>(R.id.shuikanguowo_tip_layout).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick()) return
                ViewPagerActivity.newInstance(mContext, 18)
            }
        })
        mView.findViewById<TextViewApp>(R.id.shouhu).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick()) return
                ViewPagerActivity.newInstance(mContext, 15)
            }
        })
        mView.findViewById<TextViewApp>(R.id.jifen).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick()) return
                ViewPagerActivity.newInstance(mContext, 20)
            }
        })
        mView.findViewById<TextViewApp>(R.id.juewei).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick()) return
                // Passes the current user id in both id positions.
                ViewPagerActivity.newInstance(mContext, 10, getUserId(mContext), getUserId(mContext))
            }
        })
        mView.findViewById<TextViewApp>(R.id.qianbao).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick()) return
                ViewPagerListActivity.newInstance(mContext, 17, "钱包")
            }
        })
        mView.findViewById<TextViewApp>(R.id.gexingzhuanban).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick()) return
                ViewPagerListActivity.newInstance(mContext, 29, "个性商城", 1)
            }
        })
        mView.findViewById<TextViewApp>(R.id.lianghaoshangcheng).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick()) return
                ViewPagerActivity.newInstance(mContext, 25)
            }
        })
        mView.findViewById<TextViewApp>(R.id.renwujiangli_layout).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick()) return
                ViewPagerListActivity.newInstance(mContext, 19, "任务奖励")
            }
        })
        mView.findViewById<TextViewApp>(R.id.yaoqingma_text).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick()) return
                // The dialog is created with an empty third argument. Only the confirm callback is
                // handled, and it forwards the entered text unchanged to requestBindYaoqingma.
                val dialog = InputYaoqingmaDialogFragment.newInstance("填写邀请码","输入邀请码","")
                dialog.mOnDismissListener = object : BaseDialogFragment.OnDismissListener{
                    override fun onConfirmClick(content : String) {
                        requestBindYaoqingma(content)
                    }

                }
                dialog.show(mContext.supportFragmentManager, InputYaoqingmaDialogFragment::class.java.name)
            }

        })
        mView.findViewById<TextViewApp>(R.id.yaoqinghaoyou_layout).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick()) return
                ViewPagerActivity.newInstance(mContext, 11)
            }
        })
        mView.findViewById<TextViewApp>(R.id.renzhengzhongxin_layout).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick()) return
                RenzhengInfoActivity.newInstance(mContext)
            }
        })
        mView.findViewById<TextViewApp>(R.id.meiyanshezhi).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick()) return
                ChatCallMeiyanActivity.newInstance(mContext)
            }

        })
        mView.findViewById<TextViewApp>(R.id.bangzhu_fankui).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick()) return
                ViewPagerListActivity.newInstance(mContext, 24, "帮助与反馈")
            }
        })
        mView.findViewById<ImageView>(R.id.setting_text).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick()) return
                SettingActivity.newInstance(mContext)
            }
        })
    }

    /**
     * Shows the loading dialog, then sends the entered code as recodeCode in a GuanzhuInfo body.
     * On success it runs the common next handler without a refresh layout and shows the server's
     * msg as a toast; failures go to the common error handler.
     */
    private fun requestBindYaoqingma(recodeCode : String) {
        mContext.showDialogLoading(true)
        val info = BaseRequestBody.GuanzhuInfo().also {
            it.recodeCode = recodeCode
        }
        BaseRequestUtil.requestApiAny(BaseRequestUtil.httpApi.bindYaoqingma(info),  mContext, this, object : HttpObserver<Any>(mContext){
            override fun next(t : BaseResponse<Any>) {
                BaseRequestUtil.nextInfoCommon(mContext, this@MineFragment, null, 1)
                mContext.showToastCenterText(t.msg)
            }
            override fun error(errorInfo : String) {
                BaseRequestUtil.errorInfoCommon(mContext, this@MineFragment, errorInfo, null, 1)
            }
        })

    }

    override fun getLayoutId(): Int {
        return R.layout.mine_fragment_mine
    }

    override fun initData() {
        requestData()
    }

    /**
     * Nothing happens before the root exists. The first call after that only clears isFirstResume;
     * later calls, such as returning from an activity opened by this screen, reload everything.
     */
    override fun onResume() {
        super.onResume()
        if (!isInitRoot()) return
        if (!isFirstResume){
            requestData()
        }
        isFirstResume = false
    }

    /**
     * Stores the family id the server returns. Zero, null data and a failed request all store 0.
     * Every outcome attaches the same listener to jiazu, so the entry opens the same screen
     * whatever the result, but only after the request has finished.
     */
    private fun requestJiazuFamilyId() {
        BaseRequestUtil.requestApiInt(BaseRequestUtil.httpApi.getFamilyIdCreate(),  mContext, this, object : HttpObserver<Int>(mContext){
            override fun next(t : BaseResponse<Int>) {
                t.data?.let {
                    if (it != 0){
                        setFamilyId(mContext, it)
                        mView.findViewById<TextViewApp>(R.id.jiazu).setOnClickListener(object : View.OnClickListener{
                            override fun onClick(v: View?) {
                                if (AppUtil.isFastClick()) return
                                ViewPagerListActivity.newInstance(mContext, 10, "家族", 0, 0, 0)
                            }
                        })
                    } else {
                        setFamilyId(mContext, 0)
                        mView.findViewById<TextViewApp>(R.id.jiazu).setOnClickListener(object : View.OnClickListener{
                            override fun onClick(v: View?) {
                                if (AppUtil.isFastClick()) return
                                ViewPagerListActivity.newInstance(mContext, 10, "家族", 0, 0, 0)
                            }
                        })
                    }
                } ?: kotlin.run {
                    setFamilyId(mContext, 0)
                    mView.findViewById<TextViewApp>(R.id.jiazu).setOnClickListener(object : View.OnClickListener{
                        override fun onClick(v: View?) {
                            if (AppUtil.isFastClick()) return
                            ViewPagerListActivity.newInstance(mContext, 10, "家族", 0, 0, 0)
                        }
                    })
                }
            }
            override fun error(errorInfo : String) {
                setFamilyId(mContext, 0)
                mView.findViewById<TextViewApp>(R.id.jiazu).setOnClickListener(object : View.OnClickListener{
                    override fun onClick(v: View?) {
                        if (AppUtil.isFastClick()) return
                        ViewPagerListActivity.newInstance(mContext, 10, "家族", 0, 0, 0)
                    }
                })
            }
        })
    }

    /**
     * The share URL is seeded before the request, from the string format plus the stored invite
     * code, so Constant has a value even if the request fails. On success the three invite values
     * are copied into Constant, and a non-empty server shareUrl replaces the seed; otherwise the
     * URL is rebuilt. The fallback reads getYaoqingmaMine before setYaoqingmaMine runs in the same
     * callback, so it formats with the code stored earlier, not the recodeCode just received. A
     * null recodeCode is stored as an empty string.
     */
    private fun requestYaoqingConfigInfo() { // 获取邀请配置
        if (Constant.YAOQING_SHARE_URL.isEmpty()){
            Constant.YAOQING_SHARE_URL = getString(R.string.url_base_format_download, getYaoqingmaMine(mContext))
        }
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.httpApi.yaoqingConfig(),  mContext, this, object :
            HttpObserver<KindInfoBean>(mContext){
            override fun next(t : BaseResponse<KindInfoBean>) {
                t.data?.let {
                    Constant.YAOQING_CHONGZHI_SHOUYI = it.inviteTopupScale
                    Constant.YAOQING_LIWU_SHOUYI = it.inviteGiveGiftScale
                    Constant.YAOQING_JINBI_SHOUYI = it.inviteGold
                    if (!it.shareUrl.isNullOrEmpty()){
                        Constant.YAOQING_SHARE_URL = it.shareUrl!!
                    } else {
                        Constant.YAOQING_SHARE_URL = getString(R.string.url_base_format_download, getYaoqingmaMine(mContext))
                    }
                    setYaoqingmaMine(mContext, it.recodeCode?: "")
                }
            }
            override fun error(errorInfo : String) {
            }
        })
    }

    /**
     * Non-null data means a room exists. Null data clears the flag, and an error leaves the
     * previous value in place.
     */
    private fun requestLastRoomInfo() { // 是否有房间
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.httpApi.roomInfoLast(),  mContext, this, object : HttpObserver<DataInfoBean>(mContext){
            override fun next(t : BaseResponse<DataInfoBean>) {
                t.data?.let {
                    isHasRoom = true
                } ?: kotlin.run {
                    isHasRoom = false
                }
            }
            override fun error(errorInfo : String) {
            }
        })
    }

    /**
     * Stores guildId when data is present and 0 when it is null; an error leaves the stored id as
     * it was.
     */
    private fun requestGonghuiInfoMine() { // 我的公会
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.httpApi.gonghuiInfoMine(),  mContext, this, object : HttpObserver<DataInfoBean>(mContext){
            override fun next(t : BaseResponse<DataInfoBean>) {
                t.data?.let {
                    setGonghuiIdMine(mContext, it.guildId)
                } ?: kotlin.run {
                    setGonghuiIdMine(mContext, 0)
                }
            }
            override fun error(errorInfo : String) {
            }
        })
    }

    /**
     * Starts the full-screen effect switch request first, so both display switches refresh
     * together on every requestData call, including the payment path. Null data or an error keeps
     * the stored value.
     */
    private fun requestPiaopingXiangxikaiguan() { // 飘屏开关
        requestQuanfutexiaokaiguan()
        BaseRequestUtil.requestApiInt(BaseRequestUtil.httpApi.getIsShowPiaopingXiangzi(),  mContext, this, object : HttpObserver<Int>(mContext){
            override fun next(t : BaseResponse<Int>) {
                t.data?.let {
                    setIsShowPiaoping(mContext, it)
                }
            }
            override fun error(errorInfo : String) {
            }
        })
    }

    /**
     * Stores the returned switch value as is; null data or an error leaves the earlier value
     * untouched.
     */
    private fun requestQuanfutexiaokaiguan() { // 全服特效开关
        BaseRequestUtil.requestApiInt(BaseRequestUtil.httpApi.getIsShowQuanfuTexiao(),  mContext, this, object : HttpObserver<Int>(mContext){
            override fun next(t : BaseResponse<Int>) {
                t.data?.let {
                    setIsShowTexiaoquanfu(mContext, it)
                }
            }
            override fun error(errorInfo : String) {
            }
        })
    }

    /**
     * meiyanshezhi is made visible on every call. With isRequestOther false, only the two switch
     * requests and the user-info request are sent. The requests are independent, and none of the
     * callbacks waits for another, so their responses may arrive in any order. The user-info
     * callbacks pass srl to the common helpers, and initViewData runs only when data is non-null.
     */
    private fun requestData(isRequestOther : Boolean = true) {
        mView.findViewById<TextViewApp>(R.id.meiyanshezhi).visibility = View.VISIBLE
        requestPiaopingXiangxikaiguan()
        if (isRequestOther){
            requestGonghuiInfoMine()
            requestLastRoomInfo()
            requestJiazuFamilyId()
            requestJueweiInfo()
            requestYaoqingConfigInfo()
        }
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.httpApi.userInfoMine(),  mContext, this, object : HttpObserver<PersonInfoBean>(mContext){
            override fun next(t : BaseResponse<PersonInfoBean>) {
                BaseRequestUtil.nextInfoCommon(mContext, this@MineFragment, mView.findViewById(R.id.srl), 1)
                t.data?.let {
                    initViewData(it)
                }
            }
            override fun error(errorInfo : String) {
                BaseRequestUtil.errorInfoCommon(mContext, this@MineFragment, errorInfo, mView.findViewById(R.id.srl), 1)
            }
        })

    }

    /**
     * Both the spacer view_temp_juewei and juewei_tip_img are hidden when currentIcoUrl is null or
     * empty and shown otherwise. setImageURL is called in both cases.
     */
    private fun requestJueweiInfo() {
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.httpApi.jueweiList(),  mContext, this, object : HttpObserver<JueweiInfoBean>(mContext){
            override fun next(t : BaseResponse<JueweiInfoBean>) {
                t.data?.let {
                    mView.findViewById<View>(R.id.view_temp_juewei).visibility = if (it.currentIcoUrl.isNullOrEmpty()) View.GONE else View.VISIBLE
                    mView.findViewById<ImageView>(R.id.juewei_tip_img).visibility = if (it.currentIcoUrl.isNullOrEmpty()) View.GONE else View.VISIBLE
                    mView.findViewById<ImageView>(R.id.juewei_tip_img).setImageURL(it.currentIcoUrl)
                }
            }
            override fun error(errorInfo : String) {

            }
        })
    }

    /**
     * Order matters here. The previous animation URLs are carried over before userInfo is
     * replaced. The bean is then saved through setUserInfo, used for the IM login and announced
     * with RefreshUserInfoEvent, and only after that are the views bound.
     */
    private fun initViewData(info : PersonInfoBean) {
        // For example, if the last bind played frame "a" and the new response still has gifUrl "a"
        // while the view is animating, the check below leaves it running; a change to "b" stops,
        // clears and reloads it. On the first bind userInfo is null, so these fields start as "".
        info.lastSvgaUrl = userInfo?.lastSvgaUrl?: ""
        info.lastSvgaUrlMingpai = userInfo?.lastSvgaUrlMingpai?: ""
        info.lastSvgaUrlGuajian = userInfo?.lastSvgaUrlGuajian?: ""
        userInfo = info
        setUserInfo(mContext, info)
        LoginUtil.loginIMTencent(mContext, info)
        EventBusUtil.post(RefreshUserInfoEvent())
        mView.apply {
            // The tab image and the socket service are only touched when this fragment is hosted
            // by MainActivity.
            if (mContext is MainActivity){
                (mContext as MainActivity).setTabMineImg()
                (mContext as MainActivity).startWebSocketService()
            }
            findViewById<LinearLayout>(R.id.user_info_layout_inner).setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View?) {
                    if (AppUtil.isFastClick()) return
                    UserInfoActivity.newInstance(mContext, getUserId(mContext))
                }
            })
            findViewById<FrameLayout>(R.id.user_info_layout).setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View?) {
                    if (AppUtil.isFastClick()) return
                    UserInfoActivity.newInstance(mContext, getUserId(mContext))
                }
            })
            findViewById<CircleImageView>(R.id.header_icon_img_mine).setDisableCircularTransformation(true)
            findViewById<CircleImageView>(R.id.header_icon_img_mine).setCircleImageUrl(info.headIcon,R.drawable.morentouxiang_circle)
            // A frame is shown only when avatarFrameInfo exists and has a non-empty gifUrl.
            // Otherwise the animation is stopped, cleared and set INVISIBLE, which keeps its
            // space. The badge and pendant below are set GONE instead.
            if (info.avatarFrameInfo != null && !info.avatarFrameInfo!!.gifUrl.isNullOrEmpty()){
                mView.findViewById<SVGAImageView>(R.id.header_icon_img_txk_mine).visibility = View.VISIBLE
                // Reloads only when visible and either the URL changed or nothing is animating. If
                // the fragment is hidden, the view is shown but not loaded while lastSvgaUrl is
                // still updated; the next visible bind then finds it not animating and starts it.
                if (isUserVisible() && (info.lastSvgaUrl != info.avatarFrameInfo!!.gifUrl || !mView.findViewById<SVGAImageView>(R.id.header_icon_img_txk_mine).isAnimating)){
                    mView.findViewById<SVGAImageView>(R.id.header_icon_img_txk_mine).stopAnimation(true)
                    mView.findViewById<SVGAImageView>(R.id.header_icon_img_txk_mine).clear()
                    ModuleUtil.loadGiftAnimation(mContext, info.avatarFrameInfo!!.gifUrl, "", mView.findViewById(R.id.header_icon_img_txk_mine))
                }
                info.lastSvgaUrl = info.avatarFrameInfo!!.gifUrl?: ""
            } else {
                mView.findViewById<SVGAImageView>(R.id.header_icon_img_txk_mine).stopAnimation(true)
                mView.findViewById<SVGAImageView>(R.id.header_icon_img_txk_mine).clear()
                mView.findViewById<SVGAImageView>(R.id.header_icon_img_txk_mine).visibility = View.INVISIBLE
                info.lastSvgaUrl = ""
            }

            // With a gifUrl the badge plays an animation; without one it shows the static url
            // image. Storing "" in that case makes any later gifUrl count as changed.
            if (info.useInFamousBrand != null){
                mView.findViewById<SVGAImageView>(R.id.mingpai_tip_img).visibility = View.VISIBLE
                if (!info.useInFamousBrand!!.gifUrl.isNullOrEmpty()){
                    if (isUserVisible() && (info.lastSvgaUrlMingpai != info.useInFamousBrand!!.gifUrl || !mView.findViewById<SVGAImageView>(R.id.mingpai_tip_img).isAnimating)){
                        mView.findViewById<SVGAImageView>(R.id.mingpai_tip_img).stopAnimation(true)
                        mView.findViewById<SVGAImageView>(R.id.mingpai_tip_img).clear()
                        ModuleUtil.loadGiftAnimation(mContext, info.useInFamousBrand!!.gifUrl, "", mView.findViewById(R.id.mingpai_tip_img))
                    }
                } else {
                    mView.findViewById<SVGAImageView>(R.id.mingpai_tip_img).stopAnimation(true)
                    mView.findViewById<SVGAImageView>(R.id.mingpai_tip_img).clear()
                    mView.findViewById<SVGAImageView>(R.id.mingpai_tip_img).setImageURL(info.useInFamousBrand!!.url)
                }
                info.lastSvgaUrlMingpai = info.useInFamousBrand!!.gifUrl?: ""
            } else {
                mView.findViewById<SVGAImageView>(R.id.mingpai_tip_img).stopAnimation(true)
                mView.findViewById<SVGAImageView>(R.id.mingpai_tip_img).clear()
                mView.findViewById<SVGAImageView>(R.id.mingpai_tip_img).visibility = View.GONE
                info.lastSvgaUrlMingpai = ""
            }

            // Same three-way handling as the badge: an animated gifUrl, a static url, or hidden
            // when useInPendant is null.
            if (info.useInPendant != null){
                mView.findViewById<SVGAImageView>(R.id.guanjian_tip_img).visibility = View.VISIBLE
                if (!info.useInPendant!!.gifUrl.isNullOrEmpty()){
                    if (isUserVisible() && (info.lastSvgaUrlGuajian != info.useInPendant!!.gifUrl || !mView.findViewById<SVGAImageView>(R.id.guanjian_tip_img).isAnimating)){
                        mView.findViewById<SVGAImageView>(R.id.guanjian_tip_img).stopAnimation(true)
                        mView.findViewById<SVGAImageView>(R.id.guanjian_tip_img).clear()
                        ModuleUtil.loadGiftAnimation(mContext, info.useInPendant!!.gifUrl, "", mView.findViewById(R.id.guanjian_tip_img))
                    }
                } else {
                    mView.findViewById<SVGAImageView>(R.id.guanjian_tip_img).stopAnimation(true)
                    mView.findViewById<SVGAImageView>(R.id.guanjian_tip_img).clear()
                    mView.findViewById<SVGAImageView>(R.id.guanjian_tip_img).setImageURL(info.useInPendant!!.url)
                }
                info.lastSvgaUrlGuajian = info.useInPendant!!.gifUrl?: ""
            } else {
                mView.findViewById<SVGAImageView>(R.id.guanjian_tip_img).stopAnimation(true)
                mView.findViewById<SVGAImageView>(R.id.guanjian_tip_img).clear()
                mView.findViewById<SVGAImageView>(R.id.guanjian_tip_img).visibility = View.GONE
                info.lastSvgaUrlGuajian = ""
            }
            // Only a value of 0 hides the auth badge; any other value shows it, matching the label
            // choice further down.
            mView.findViewById<ImageView>(R.id.renzheng_tip_text).visibility = if (info.isRealPersonAuth == 0) View.GONE else View.VISIBLE
            //昵称
            mView.findViewById<TextViewApp>(R.id.name_text_mine).text = info.nickname
            // A colored nickname goes through AppUtil.setNichengYanse with gray_3 as the passed
            // color resource; without one the name is reset to gray_3, so a color from an earlier
            // bind does not carry over.
            if (info.useInColorNickName != null){
                info.useInColorNickName!!.apply {
                    AppUtil.setNichengYanse(
                        mContext,
                        info.useInColorNickName!!.colorValue,
                        mView.findViewById<TextViewApp>(R.id.name_text_mine),
                        R.color.gray_3
                    )
                }
            } else {
                mView.findViewById<TextViewApp>(R.id.name_text_mine).setTextColor(resources.getColor(R.color.gray_3))
            }
            // Any non-zero isGoodNumber shows recodeCode in the lianghao layout and hides the
            // plain ID line; 0 shows the plain line with an "ID" prefix instead.
            if (info.isGoodNumber != 0){
                mView.findViewById<LinearLayout>(R.id.lianghao_tip_layout).visibility = View.VISIBLE
                mView.findViewById<TextViewApp>(R.id.id_text_mine).visibility = View.GONE
                mView.findViewById<TextViewApp>(R.id.id_text_mine_lianghao).text = info.recodeCode
            } else {
                mView.findViewById<LinearLayout>(R.id.lianghao_tip_layout).visibility = View.GONE
                mView.findViewById<TextViewApp>(R.id.id_text_mine).visibility = View.VISIBLE
                mView.findViewById<TextViewApp>(R.id.id_text_mine).text = "ID：${info.recodeCode}"
            }
            //粉丝 关注 好友
            mView.findViewById<TextViewApp>(R.id.fensi_num_tip_text).text = "${info.vermicelliCount}"
            // The counts are written through string templates, so each field's own text form is
            // shown without formatting.
            mView.findViewById<TextViewApp>(R.id.guanzhu_num_tip_text).text = "${info.followCount}"
            mView.findViewById<TextViewApp>(R.id.haoyou_num_tip_text).text = "${info.friendCount}"
            mView.findViewById<TextViewApp>(R.id.shuikanguowo_num_tip_text).text = "${info.beViewCount}"
            // The label is always shown and takes one of two fixed texts and colors.
            // isRealPersonAuth decides which, using the same rule as the auth badge.
            mView.findViewById<TextViewApp>(R.id.renzhengzhongxin_tip_text).visibility = View.VISIBLE
            if (info.isRealPersonAuth != 0){
                mView.findViewById<TextViewApp>(R.id.renzhengzhongxin_tip_text).text = "已认证"
                mView.findViewById<TextViewApp>(R.id.renzhengzhongxin_tip_text).setTextColor(resources.getColor(R.color.gray_9))
            }else{
                mView.findViewById<TextViewApp>(R.id.renzhengzhongxin_tip_text).text = "未认证"
                mView.findViewById<TextViewApp>(R.id.renzhengzhongxin_tip_text).setTextColor(resources.getColor(R.color.red_f50))
            }
            // jifen is made visible only once user info has been bound.
            mView.findViewById<TextViewApp>(R.id.jifen).visibility = View.VISIBLE
        }
    }


}
