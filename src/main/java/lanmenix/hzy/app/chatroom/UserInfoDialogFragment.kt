/*
 * Shows one chat-room user's profile card inside a parent ChatRoomUserInfoDialogFragment, and lets
 * room staff act on that user. Room id, target user id and the viewer's owner/admin/emcee flags
 * come from the arguments bundle. The root layout is set up lazily, once the fragment is visible,
 * and loading calls userInfoByChatRoom, whose result initViewData binds to the views. Every
 * moderation action opens an AppTipDialogFragment, and only on confirm sends a request built by
 * requestBody. A successful request toasts the server message and closes the parent dialog.
 */
package lanmenix.hzy.app.chatroom

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import com.opensource.svgaplayer.SVGAImageView
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.GiftListInfoBean
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.util.image.setImageURL
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.TextViewApp
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import rx.Observable
import lanmenix.hzy.app.R
import lanmenix.hzy.app.common.AppTipDialogFragment
import lanmenix.hzy.app.common.ViewPagerListActivity
import lanmenix.hzy.app.custom.ChatActivityCustom
import lanmenix.hzy.app.custom.ChongzhiTipDialogFragment
import lanmenix.hzy.app.util.ModuleUtil

class UserInfoDialogFragment : BaseFragment() {
    /**
     * Role flags of the viewing user, read as nonzero = true. Together with the target's own state
     * they decide whether the management panel and the admin toggle appear.
     */
    var isOwner = 0
    var isAdmin = 0
    var isEmcee = 0
    private var ownerId = 0
    /**
     * Id of the user whose card is shown. It is compared with the current user id to hide
     * management of oneself, and sent as toUserId in every action request.
     */
    var objectId = 0
    var chatRoomId = 0
    var chatRoomInfo: DataInfoBean? = null
    /**
     * Last bound profile. Its lastSvgaUrl* fields carry over into the next load so an animation
     * that has not changed is not restarted.
     */
    var chatRoomUserInfo: PersonInfoBean? = null
    var isCare = 0
    private var isFriend = 0
    /**
     * Nonzero when the target is on the blacklist; it chooses between the add and remove confirm
     * dialogs on the more button before data loads.
     */
    var isShield = 0
    //充值提醒
    private var mFragmentChongzhiTip: ChongzhiTipDialogFragment? = null
    /**
     * Cleared on the first onResume that follows root initialization.
     */
    private var isFirstResume = true
    override fun getEmptyLayout(): View =
        mView.findViewById(R.id.root_layout)

    /**
     * Copies the launch arguments into fields; Bundle.getInt returns 0 for a missing key, so an
     * absent role flag counts as no role.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        if (arguments != null) {
            chatRoomId = arguments!!.getInt("chatRoomId")
            objectId = arguments!!.getInt("objectId")
            ownerId = arguments!!.getInt("ownerId")
            isAdmin = arguments!!.getInt("isAdmin")
            isEmcee = arguments!!.getInt("isEmcee")
            isOwner = arguments!!.getInt("isOwner")
        }
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // Builds the root now only if already visible; otherwise setUserVisibleHint does it later.
        if (isUserVisible()) initRootLayout()
        return mView
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Before initView has run there is no view to fill, so the hint change is ignored.
        if (!isInitView) return
        // The isInitRoot check makes root setup run once, however often the hint toggles.
        if (isUserVisible() && !isInitRoot) {
            initRootLayout()
        }
    }

    /**
     * Closes the whole card by closing the parent dialog; when the parent is of another type this
     * does nothing.
     */
    fun dismiss() {
        if (parentFragment is ChatRoomUserInfoDialogFragment) (parentFragment as ChatRoomUserInfoDialogFragment).dismiss()
    }

    /**
     * Hides content, header and more button until the first successful load reveals them in
     * requestData.
     */
    override fun initView(mView: View) {
        mView.findViewById<LinearLayout>(R.id.content_layout_root).visibility = View.INVISIBLE
        mView.findViewById<FrameLayout>(R.id.header_icon_tip_layout).visibility = View.INVISIBLE
        mView.findViewById<ImageView>(R.id.more_img).visibility = View.INVISIBLE
        //拦截点击
        mView.findViewById<View>(R.id.root_layout_parent).setOnClickListener { }
        // Before data loads this listener toggles the block state from isShield; initViewData
        // replaces it with MoreInfoClickListener.
        mView.findViewById<View>(R.id.more_img).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            if (isShield != 0) requestJiechuheimingdan() else requestJiaruheimingdan()
        }
    }

    /**
     * Prompt asks to confirm adding to the blacklist. The API observable is created here but only
     * handed to requestApiAny when confirm is pressed.
     */
    fun requestJiaruheimingdan() {
        val mTipDia = AppTipDialogFragment.newInstance("确定加入黑名单吗？", "黑名单", R.color.gray_3, true, true, "确定", "取消")
        mTipDia.mOnDismissListener = confirmDismissListener(BaseRequestUtil.getHttpApi().laheiPerson(requestBody()))
        mTipDia.show(mContext.supportFragmentManager, AppTipDialogFragment::class.java.name)
    }

    /**
     * Same flow as requestJiaruheimingdan, but the confirmed request is jiechuLahei.
     */
    fun requestJiechuheimingdan() {
        val mTipDia = AppTipDialogFragment.newInstance("确定解除黑名单吗？", "黑名单", R.color.gray_3, true, true, "确定", "取消")
        mTipDia.mOnDismissListener = confirmDismissListener(BaseRequestUtil.getHttpApi().jiechuLahei(requestBody()))
        mTipDia.show(mContext.supportFragmentManager, AppTipDialogFragment::class.java.name)
    }

    /**
     * Shows the loading state, then fetches; retry follows the same two steps after a failure.
     */
    override fun initData() {
        showEmptyLoading()
        requestData()
    }

    override fun retry() {
        showEmptyLoading()
        requestData()
    }

    override fun getLayoutId(): Int =
        R.layout.chatroom_fragment_user_info_dialog

    /**
     * isFirstResume stays true until a resume happens after the root layout exists.
     */
    override fun onResume() {
        super.onResume()
        if (!isInitRoot) return
        isFirstResume = false
    }

    class RefreshChatRoomUserInfoEvent

    /**
     * Any poster can force a reload; it is ignored until the root is initialized, since
     * requestData writes into views that initView prepares.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(info: RefreshChatRoomUserInfoEvent) {
        if (!isInitRoot) return
        requestData()
    }

    class ChatRoomInfoEvent {
        var chatRoomInfo: DataInfoBean? = null
    }

    /**
     * Sticky subscription, so a room info posted before this fragment subscribed is still
     * delivered; it only stores the value.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun eventInfo(info: ChatRoomInfoEvent) {
        chatRoomInfo = info.chatRoomInfo
    }

    /**
     * Calls EventBusUtil.removeAllSticky after super.onStart on every start.
     */
    override fun onStart() {
        super.onStart()
        //黏性事件
        EventBusUtil.removeAllSticky()
    }

    class LoadGiftAnimEvent {
        var giftInfo: GiftListInfoBean.GiftListBean? = null
    }

    /**
     * Posted by the @ button with the shown profile, for whoever is listening to insert a mention.
     */
    class AteUserInfoEvent {
        var userInfo: PersonInfoBean? = null
    }

    /**
     * Loads the profile for objectId within chatRoomId. Success reveals the hidden sections and
     * binds data; failure goes to the shared error handler.
     */
    private fun requestData() {
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().userInfoByChatRoom(chatRoomId, objectId), mContext, this, object : HttpObserver<PersonInfoBean>(mContext) {
            override fun next(t: BaseResponse<PersonInfoBean>) {
                // The response can arrive after the fragment is detached; touching views or
                // mContext then would fail, so the result is dropped.
                if (activity == null || !isAdded) return
                mView.findViewById<LinearLayout>(R.id.content_layout_root).visibility = View.VISIBLE
                mView.findViewById<FrameLayout>(R.id.header_icon_tip_layout).visibility = View.VISIBLE
                // more_img shows once loaded; it opens the more dialog (MoreInfoClickListener).
                mView.findViewById<ImageView>(R.id.more_img).visibility = View.VISIBLE
                // Lets the shared helper end the loading state before the views are filled.
                BaseRequestUtil.nextInfoCommon(mContext, this@UserInfoDialogFragment, null)
                val item = t.data
                // With null data the sections are still revealed but keep their layout defaults.
                if (item != null) {
                    initViewData(item)
                }
            }

            override fun error(errorInfo: String?) {
                BaseRequestUtil.errorInfoCommon(mContext, this@UserInfoDialogFragment, errorInfo, null)
            }
        })
    }

    /**
     * Binds every section of the card and sets the management listeners. The new item inherits the
     * previous animation URLs, and each section compares against them. Example: the first load has
     * chatRoomUserInfo null, so lastSvgaUrl is "" and the frame loads. On a refresh with the same
     * gifUrl while the view is still animating, the reload is skipped.
     */
    private fun initViewData(item: PersonInfoBean) {
        item.lastSvgaUrl = chatRoomUserInfo?.lastSvgaUrl ?: ""
        item.lastSvgaUrlMingpai = chatRoomUserInfo?.lastSvgaUrlMingpai ?: ""
        item.lastSvgaUrlGuajian = chatRoomUserInfo?.lastSvgaUrlGuajian ?: ""
        chatRoomUserInfo = item
        val it = mView
        // && binds tighter than ||. The guild label shows only when guild info exists and the
        // viewer is admin or emcee; for example isAdmin=0, isEmcee=1 with a guild gives VISIBLE.
        it.findViewById<TextViewApp>(R.id.name_text_gonghui).visibility = if (item.guildVoInfo == null || isAdmin == 0 && isEmcee == 0) View.GONE else View.VISIBLE
        it.findViewById<TextViewApp>(R.id.name_text_gonghui).text = item.guildVoInfo?.guildName ?: ""
        isShield = item.isShield
        // subjoinParameter must be present in the response, since the !! throws otherwise; the
        // same holds below for chatRoomUserCurrentRecordsInfo in the management branch.
        isFriend = item.subjoinParameter!!.isFriend
        isCare = item.subjoinParameter!!.isCare
        //头像
        val headIconView = it.findViewById<CircleImageView>(R.id.header_icon_img)
        headIconView.setDisableCircularTransformation(true)
        headIconView.setCircleImageUrl(item.headIcon, R.drawable.morentouxiang_circle)
        //头像框
        if (item.avatarFrameInfo == null || item.avatarFrameInfo!!.gifUrl == null || item.avatarFrameInfo!!.gifUrl!!.isEmpty()) {
            item.lastSvgaUrl = ""
            it.findViewById<SVGAImageView>(R.id.header_icon_img_txk).stopAnimation(true)
            it.findViewById<SVGAImageView>(R.id.header_icon_img_txk).clear()
            it.findViewById<SVGAImageView>(R.id.header_icon_img_txk).visibility = View.INVISIBLE
        } else {
            it.findViewById<SVGAImageView>(R.id.header_icon_img_txk).visibility = View.VISIBLE
            // Reloads only when the URL changed or playback stopped, which avoids restarting a
            // running animation on every refresh.
            if (item.lastSvgaUrl != item.avatarFrameInfo!!.gifUrl || !it.findViewById<SVGAImageView>(R.id.header_icon_img_txk).isAnimating) {
                it.findViewById<SVGAImageView>(R.id.header_icon_img_txk).stopAnimation(true)
                it.findViewById<SVGAImageView>(R.id.header_icon_img_txk).clear()
                ModuleUtil.loadGiftAnimation(mContext, item.avatarFrameInfo!!.gifUrl, "", it.findViewById(R.id.header_icon_img_txk))
            }
            // Remembers the URL now playing for the next refresh's comparison.
            item.lastSvgaUrl = if (item.avatarFrameInfo!!.gifUrl == null) "" else item.avatarFrameInfo!!.gifUrl
        }
        //名牌
        if (item.useInFamousBrand != null) {
            it.findViewById<SVGAImageView>(R.id.mingpai_tip_img).visibility = View.VISIBLE
            if (item.useInFamousBrand!!.gifUrl == null || item.useInFamousBrand!!.gifUrl!!.isEmpty()) {
                it.findViewById<SVGAImageView>(R.id.mingpai_tip_img).stopAnimation(true)
                it.findViewById<SVGAImageView>(R.id.mingpai_tip_img).clear()
                it.findViewById<SVGAImageView>(R.id.mingpai_tip_img).setImageURL(item.useInFamousBrand!!.url)
            } else {
                if (item.lastSvgaUrlMingpai != item.useInFamousBrand!!.gifUrl || !it.findViewById<SVGAImageView>(R.id.mingpai_tip_img).isAnimating) {
                    it.findViewById<SVGAImageView>(R.id.mingpai_tip_img).stopAnimation(true)
                    it.findViewById<SVGAImageView>(R.id.mingpai_tip_img).clear()
                    ModuleUtil.loadGiftAnimation(mContext, item.useInFamousBrand!!.gifUrl, "", it.findViewById(R.id.mingpai_tip_img))
                }
            }
            // Stored for the next comparison; a static nameplate records "" so switching back to
            // an animation always reloads.
            item.lastSvgaUrlMingpai = if (item.useInFamousBrand!!.gifUrl == null) "" else item.useInFamousBrand!!.gifUrl
        } else {
            it.findViewById<SVGAImageView>(R.id.mingpai_tip_img).stopAnimation(true)
            it.findViewById<SVGAImageView>(R.id.mingpai_tip_img).clear()
            it.findViewById<SVGAImageView>(R.id.mingpai_tip_img).visibility = View.GONE
            item.lastSvgaUrlMingpai = ""
        }
        //挂件
        if (item.useInPendant != null) {
            it.findViewById<SVGAImageView>(R.id.guanjian_tip_img).visibility = View.VISIBLE
            if (item.useInPendant!!.gifUrl == null || item.useInPendant!!.gifUrl!!.isEmpty()) {
                it.findViewById<SVGAImageView>(R.id.guanjian_tip_img).stopAnimation(true)
                it.findViewById<SVGAImageView>(R.id.guanjian_tip_img).clear()
                it.findViewById<SVGAImageView>(R.id.guanjian_tip_img).setImageURL(item.useInPendant!!.url)
            } else {
                if (item.lastSvgaUrlGuajian != item.useInPendant!!.gifUrl || !it.findViewById<SVGAImageView>(R.id.guanjian_tip_img).isAnimating) {
                    it.findViewById<SVGAImageView>(R.id.guanjian_tip_img).stopAnimation(true)
                    it.findViewById<SVGAImageView>(R.id.guanjian_tip_img).clear()
                    ModuleUtil.loadGiftAnimation(mContext, item.useInPendant!!.gifUrl, "", it.findViewById(R.id.guanjian_tip_img))
                }
            }
            item.lastSvgaUrlGuajian = if (item.useInPendant!!.gifUrl == null) "" else item.useInPendant!!.gifUrl
        } else {
            it.findViewById<SVGAImageView>(R.id.guanjian_tip_img).stopAnimation(true)
            it.findViewById<SVGAImageView>(R.id.guanjian_tip_img).clear()
            it.findViewById<SVGAImageView>(R.id.guanjian_tip_img).visibility = View.GONE
            item.lastSvgaUrlGuajian = ""
        }
        //名称
        it.findViewById<TextViewApp>(R.id.name_text).text = item.nickname
        //设置名字颜色
        if (item.useInColorNickName != null) {
            AppUtil.setNichengYanse(mContext as Context?, item.useInColorNickName!!.colorValue, it.findViewById(R.id.name_text), R.color.white)
        } else {
            it.findViewById<TextViewApp>(R.id.name_text).setTextColor(it.resources.getColor(R.color.white))
        }
        //ID、靓号
        if (item.isGoodNumber != 0) {
            it.findViewById<LinearLayout>(R.id.lianghao_tip_layout).visibility = View.VISIBLE
            it.findViewById<TextViewApp>(R.id.id_text).visibility = View.GONE
            it.findViewById<TextViewApp>(R.id.id_text_lianghao).text = item.recodeCode
        } else {
            it.findViewById<LinearLayout>(R.id.lianghao_tip_layout).visibility = View.GONE
            it.findViewById<TextViewApp>(R.id.id_text).visibility = View.VISIBLE
            it.findViewById<TextViewApp>(R.id.id_text).text = "ID：" + item.recodeCode
        }
        //性别、年龄
        it.findViewById<TextViewApp>(R.id.sex_age_text).text = item.age.toString()
        // Only the selected state changes with sex == 1, so the text view's drawable and color
        // selectors decide how each value looks.
        it.findViewById<TextViewApp>(R.id.sex_age_text).isSelected = item.sex == 1
        //爵位图标
        it.findViewById<ImageView>(R.id.juewei_tip_img).visibility = if (item.currentIcoUrl == null || item.currentIcoUrl!!.isEmpty()) View.GONE else View.VISIBLE
        it.findViewById<ImageView>(R.id.juewei_tip_img).setImageURL(item.currentIcoUrl)
        //管理用户
        if (getUserId(mContext) == objectId) {
            it.findViewById<LinearLayout>(R.id.guanli_tip_layout).visibility = View.GONE
        } else if (isOwner == 0 && isAdmin == 0 && isEmcee == 0) {
            it.findViewById<LinearLayout>(R.id.guanli_tip_layout).visibility = View.GONE
        } else {
            it.findViewById<LinearLayout>(R.id.guanli_tip_layout).visibility = if (item.subjoinParameter!!.isHouse) View.GONE else View.VISIBLE
            // Each label shows the opposite of the target's current state: on mic gives the
            // take-off label, blanked mic gives the unmute label, and muted chat gives the lift
            // label.
            val shangxiamaiText = if (item.subjoinParameter!!.chatRoomUserCurrentRecordsInfo!!.isWheatServing != 0) "抱下麦" else "抱上麦"
            it.findViewById<TextViewApp>(R.id.shangmai_xiamai_text).text = shangxiamaiText
            val bimaiText = if (item.subjoinParameter!!.chatRoomUserCurrentRecordsInfo!!.isBlanking != 0) "开麦" else "闭麦"
            it.findViewById<TextViewApp>(R.id.bimai_kaimai_text).text = bimaiText
            val jinyanText = if (item.subjoinParameter!!.chatRoomUserCurrentRecordsInfo!!.isBannedToPost != 0) "解禁" else "禁言"
            it.findViewById<TextViewApp>(R.id.jinyan_text).text = jinyanText
            // 抱人踢人
            it.findViewById<LinearLayout>(R.id.tichu_fangjian_layout).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    if (AppUtil.isFastClick()) return
                    requestTichuFangjian(item)
                }
            })
            it.findViewById<LinearLayout>(R.id.shangmai_xiamai_layout).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    if (AppUtil.isFastClick()) return
                    if (item.subjoinParameter!!.chatRoomUserCurrentRecordsInfo!!.isWheatServing != 0)
                        requestXiamai(item)
                    else requestYaoqingShangmai(item)
                }
            })
            // The mic open/close button only makes sense while the target holds a mic, so it is
            // hidden when isWheatServing is 0.
            it.findViewById<LinearLayout>(R.id.bimai_kaimai_layout).visibility = if (item.subjoinParameter!!.chatRoomUserCurrentRecordsInfo!!.isWheatServing == 0) View.GONE else View.VISIBLE
            it.findViewById<LinearLayout>(R.id.bimai_kaimai_layout).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    if (AppUtil.isFastClick()) return
                    if (item.subjoinParameter!!.chatRoomUserCurrentRecordsInfo!!.isBlanking != 0) requestBimaikaimai("确定把“" + item.nickname + "”开麦吗？", "开麦", item) else requestBimaikaimai("确定把“" + item.nickname + "”闭麦吗？", "闭麦", item)
                }
            })
            it.findViewById<LinearLayout>(R.id.jinyan_layout).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    if (AppUtil.isFastClick()) return
                    if (item.subjoinParameter!!.chatRoomUserCurrentRecordsInfo!!.isBannedToPost != 0) requestJiechujinyan(item) else requestJinyan(item)
                }
            })
            //房主设置、移除管理员
            it.findViewById<LinearLayout>(R.id.guanliyuan_layout).visibility = if (isOwner != 0) View.VISIBLE else View.GONE
            val isGuanliyuan = item.subjoinParameter!!.chatRoomUserCurrentRecordsInfo!!.isAdmin != 0
            it.findViewById<TextViewApp>(R.id.guanliyuan_text).text = if (isGuanliyuan) "移除管理" else "设管理"
            it.findViewById<LinearLayout>(R.id.guanliyuan_layout).setOnClickListener {
                if (!AppUtil.isFastClick()) if (isGuanliyuan) requestRemoveGuanliyuan(item) else requestAddGuanliyuan(item)
            }
        }
        //isJoin为0时隐藏管理栏
        if (it.findViewById<LinearLayout>(R.id.guanli_tip_layout).visibility == View.VISIBLE &&
            item.subjoinParameter!!.chatRoomUserCurrentRecordsInfo!!.isJoin == 0) {
            it.findViewById<LinearLayout>(R.id.guanli_tip_layout).visibility = View.GONE
        }
        // Parent dialog height must follow the panel's final visibility: 348dp with the panel,
        // 300dp without.
        val parentFragment = this.parentFragment
        if (parentFragment is ChatRoomUserInfoDialogFragment) {
            if (it.findViewById<LinearLayout>(R.id.guanli_tip_layout).visibility == View.VISIBLE) {
                parentFragment.setDialogHeightCustom(AppUtil.dp2px(348f))
            } else {
                parentFragment.setDialogHeightCustom(AppUtil.dp2px(300f))
            }
        }
        it.findViewById<View>(R.id.songliwu_layout).setOnClickListener(SendGiftClickListener(this, item))
        // requireParentFragment throws IllegalStateException if this fragment has no parent
        // fragment.
        it.findViewById<View>(R.id.zhuye_text).setOnClickListener(UserInfoClickListener(requireParentFragment(), this, item))
        it.findViewById<View>(R.id.jubao_text).setOnClickListener(ReportClickListener(requireParentFragment(), this, item))
        it.findViewById<View>(R.id.more_img).setOnClickListener(MoreInfoClickListener(this))
        it.findViewById<View>(R.id.fasixin_layout).setOnClickListener(fasixinClickListener(item))
        it.findViewById<View>(R.id.ate_layout).setOnClickListener(ateClickListener(item))
    }

    /**
     * Guards against rapid repeat clicks, then closes the parent dialog.
     */
    private fun songliwuClickListener(item: PersonInfoBean): View.OnClickListener = object : View.OnClickListener {
        override fun onClick(v: View) {
            if (AppUtil.isFastClick()) return
            dismiss()
        }
    }

    private fun zhuyeClickListener(item: PersonInfoBean): View.OnClickListener = object : View.OnClickListener {
        override fun onClick(v: View) {
            if (AppUtil.isFastClick()) return
            dismiss()
        }
    }

    private fun jubaoClickListener(item: PersonInfoBean): View.OnClickListener = object : View.OnClickListener {
        override fun onClick(v: View) {
            if (AppUtil.isFastClick()) return
            dismiss()
        }
    }

    /**
     * Opens a private chat with the target's nickname and id as a string, then closes the card.
     */
    private fun fasixinClickListener(item: PersonInfoBean): View.OnClickListener = object : View.OnClickListener {
        override fun onClick(v: View) {
            if (AppUtil.isFastClick()) return
            ChatActivityCustom.newInstance(mContext, item.nickname, objectId.toString())
            dismiss()
        }
    }

    //@该用户
    private fun ateClickListener(item: PersonInfoBean): View.OnClickListener = object : View.OnClickListener {
        override fun onClick(v: View) {
            if (AppUtil.isFastClick()) return
            val event = AteUserInfoEvent()
            event.userInfo = item
            EventBus.getDefault().post(event)
            dismiss()
        }
    }

    //确认后请求，成功后关闭弹窗
    private fun confirmDismissListener(observable: Observable<out BaseResponse<out Any>>): BaseDialogFragment.OnDismissListener = object : BaseDialogFragment.OnDismissListener {
        override fun onConfirmClick() {
            BaseRequestUtil.requestApiAny(observable, mContext, this@UserInfoDialogFragment, object : HttpObserver<Any>(mContext) {
                override fun next(t: BaseResponse<Any>) {
                    mContext.showToast(t.msg)
                    this@UserInfoDialogFragment.dismiss()
                }

                override fun error(errorInfo: String?) {
                    mContext.showToast(errorInfo)
                }
            })
        }

        // Nothing needs releasing when the confirm dialog goes away.
        override fun onDestroy() {
        }
    }

    /**
     * Opens the top-up prompt unless one is already showing. Confirm opens ViewPagerListActivity
     * with 17 and the title "钱包", and the prompt's destruction clears the reference so the next
     * call can open a new one.
     */
    fun openChongzhiJinbiDialog() {
        if (mFragmentChongzhiTip != null && mFragmentChongzhiTip!!.dialog != null && mFragmentChongzhiTip!!.dialog!!.isShowing) return
        LogUtil.show("openChongzhiJinbiDialog", "openChongzhiJinbiDialog")
        mFragmentChongzhiTip = ChongzhiTipDialogFragment.newInstance()
        if (mFragmentChongzhiTip != null)
            mFragmentChongzhiTip!!.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
                override fun onConfirmClick() {
                    ViewPagerListActivity.newInstance(mContext, 17, "钱包")
                }

                override fun onDestroy() {
                    mFragmentChongzhiTip = null
                }
            }
        mFragmentChongzhiTip?.show(mContext.supportFragmentManager, ChongzhiTipDialogFragment::class.java.name)
    }

    /**
     * Opening and closing the mic share the kaimaibimai endpoint and the same body; the caller
     * only picks the dialog wording.
     */
    private fun requestBimaikaimai(contentStr: String, titleStr: String, info: PersonInfoBean) {
        val mTipDia = AppTipDialogFragment.newInstance(contentStr, titleStr, R.color.gray_3, true, true, "确定", "取消")
        mTipDia.mOnDismissListener = confirmDismissListener(BaseRequestUtil.getHttpApi().kaimaibimai(requestBody()))
        mTipDia.show(mContext.supportFragmentManager, AppTipDialogFragment::class.java.name)
    }

    /**
     * Each action below follows one pattern: a confirm dialog naming the target, then its own
     * endpoint with requestBody on confirm.
     */
    private fun requestYaoqingShangmai(info: PersonInfoBean) {
        val mTipDia = AppTipDialogFragment.newInstance("确定抱“" + info.nickname + "”上麦吗？", "抱上麦", R.color.gray_3, true, true, "确定", "取消")
        mTipDia.mOnDismissListener = confirmDismissListener(BaseRequestUtil.getHttpApi().yaoqingShangmai(requestBody()))
        mTipDia.show(mContext.supportFragmentManager, AppTipDialogFragment::class.java.name)
    }

    private fun requestXiamai(info: PersonInfoBean) {
        val mTipDia = AppTipDialogFragment.newInstance("确定抱“" + info.nickname + "”下麦吗？", "抱下麦", R.color.gray_3, true, true, "确定", "取消")
        mTipDia.mOnDismissListener = confirmDismissListener(BaseRequestUtil.getHttpApi().xiamai(requestBody()))
        mTipDia.show(mContext.supportFragmentManager, AppTipDialogFragment::class.java.name)
    }

    private fun requestJinyan(info: PersonInfoBean) {
        val mTipDia = AppTipDialogFragment.newInstance("确定把“" + info.nickname + "”禁言吗？", "禁言", R.color.gray_3, true, true, "确定", "取消")
        mTipDia.mOnDismissListener = confirmDismissListener(BaseRequestUtil.getHttpApi().jinyanYonghu(requestBody()))
        mTipDia.show(mContext.supportFragmentManager, AppTipDialogFragment::class.java.name)
    }

    private fun requestJiechujinyan(info: PersonInfoBean) {
        val mTipDia = AppTipDialogFragment.newInstance("确定把“" + info.nickname + "”解除禁言吗？", "解禁", R.color.gray_3, true, true, "确定", "取消")
        mTipDia.mOnDismissListener = confirmDismissListener(BaseRequestUtil.getHttpApi().jiechuyinyan(requestBody()))
        mTipDia.show(mContext.supportFragmentManager, AppTipDialogFragment::class.java.name)
    }

    private fun requestAddGuanliyuan(info: PersonInfoBean) {
        val mTipDia = AppTipDialogFragment.newInstance("确定把“" + info.nickname + "”设置为管理员吗？", "权限设置", R.color.gray_3, true, true, "确定", "取消")
        mTipDia.mOnDismissListener = confirmDismissListener(BaseRequestUtil.getHttpApi().addGuanliyuan(requestBody()))
        mTipDia.show(mContext.supportFragmentManager, AppTipDialogFragment::class.java.name)
    }

    private fun requestRemoveGuanliyuan(info: PersonInfoBean) {
        val mTipDia = AppTipDialogFragment.newInstance("确定把“" + info.nickname + "”移除管理员吗？", "权限设置", R.color.gray_3, true, true, "确定", "取消")
        mTipDia.mOnDismissListener = confirmDismissListener(BaseRequestUtil.getHttpApi().removeGuanliyuan(requestBody()))
        mTipDia.show(mContext.supportFragmentManager, AppTipDialogFragment::class.java.name)
    }


    private fun requestTichuFangjian(info: PersonInfoBean) {
        val mTipDia = AppTipDialogFragment.newInstance("确定把“" + info.nickname + "”踢出房间吗？", "踢出房间", R.color.gray_3, true, true, "确定", "取消")
        mTipDia.mOnDismissListener = confirmDismissListener(BaseRequestUtil.getHttpApi().tichuFangjian(requestBody()))
        mTipDia.show(mContext.supportFragmentManager, AppTipDialogFragment::class.java.name)
    }

    /**
     * Builds a new body per call. this@ is needed because apply's receiver has its own chatRoomId,
     * which would otherwise shadow the fragment field.
     */
    private fun requestBody() = BaseRequestBody.ChatRoomInfo().apply {
        chatRoomId = this@UserInfoDialogFragment.chatRoomId.toString()
        toUserId = objectId.toString()
    }

    companion object {
        /**
         * Keys must match those read in onCreate. Note the parameter order, objectId before
         * chatRoomId, when calling.
         */
        fun newInstance(isOwner: Int, isAdmin: Int, isEmcee: Int, objectId: Int, chatRoomId: Int, ownerId: Int): UserInfoDialogFragment {
            val fragment = UserInfoDialogFragment()
            val args = Bundle()
            args.putInt("isOwner", isOwner)
            args.putInt("isAdmin", isAdmin)
            args.putInt("isEmcee", isEmcee)
            args.putInt("objectId", objectId)
            args.putInt("ownerId", ownerId)
            args.putInt("chatRoomId", chatRoomId)
            fragment.arguments = args
            return fragment
        }
    }
}
