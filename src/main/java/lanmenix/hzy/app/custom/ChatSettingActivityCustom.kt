/*
 * Shows the settings page for a one-to-one chat with the user whose numeric id arrives as the
 * conversationId extra. initView wires every click handler and starts the first profile load. The
 * page load, retry and each later resume all call requestData, and initViewData paints the header,
 * tags and toggle images from the returned PersonInfoBean. The selected flag of lahei_tip_img is
 * the shared state: it is set from isShield on load and flipped by requestLahei or
 * requestJiechuLahei on success, and it decides which of those two a tap sends.
 */
package lanmenix.hzy.app.custom

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.BaseView
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.basbean.JPushBean
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.image.setImageURL
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.LayoutHeader
import hzy.app.networklibrary.view.LayoutTextWithContent
import hzy.app.networklibrary.view.TextViewApp
import lanmenix.hzy.app.R
import lanmenix.hzy.app.base.AppBaseActivity
import lanmenix.hzy.app.common.AppTipDialogFragment
import lanmenix.hzy.app.mine.JubaoActivity
import lanmenix.hzy.app.mine.UserInfoActivity
import lanmenix.hzy.app.util.requestCareUser

class ChatSettingActivityCustom : AppBaseActivity() {

    companion object {

        /**
         * The id travels as a string but is parsed with toInt before the profile request, the
         * report screen, the user screen and the care call, so callers must pass a decimal
         * integer.
         */
        fun newInstance(mContext: Context, conversationId: String) {
            mContext.startActivity(Intent(mContext, ChatSettingActivityCustom::class.java).putExtra("conversationId", conversationId))
        }
    }

    /**
     * Stays empty until onCreate fills it from the intent, falling back to "0" when the extra is
     * absent.
     */
    private var conversationId = ""
    /**
     * Lets onResume skip the first resume, because initView already started that load through
     * initData; the flag is cleared after that first pass.
     */
    private var isFirstResume = true

    override fun getLayoutId(): Int {
        return R.layout.custom_chat_activity_chat_setting
    }

    override fun getEmptyLayout(): View? {
        return findViewById(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate so that any setup the base class runs from onCreate already
        // sees the id rather than the empty default.
        conversationId = intent?.getStringExtra("conversationId") ?: "0"
        super.onCreate(savedInstanceState)
    }

    override fun initView() {
        AppUtil.setFullScreenAndMarginImmersion(immersionBar(), mContext, findViewById(R.id.layout_header), true)
        findViewById<LayoutHeader>(R.id.layout_header).setTitle("更多")
        // The zhiding row is hidden, and tapping its image only flips the local selected flag; no
        // request is sent.
        findViewById<LinearLayout>(R.id.zhiding_tip_layout).visibility = View.GONE
        findViewById<ImageView>(R.id.zhiding_tip_img).setOnClickListener {
            findViewById<ImageView>(R.id.zhiding_tip_img).isSelected = !findViewById<ImageView>(R.id.zhiding_tip_img).isSelected
        }
        findViewById<LayoutTextWithContent>(R.id.jubao).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            JubaoActivity.newInstance(mContext, conversationId.toInt(), 0)
        }
        findViewById<LinearLayout>(R.id.lahei_tip_layout).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            // Branch example: a profile with isShield 1 marks the image selected, so a tap
            // unblocks at once with no dialog; with isShield 0 a confirm dialog appears and
            // requestLahei runs only from onConfirmClick.
            if (findViewById<ImageView>(R.id.lahei_tip_img).isSelected) {
                //解除拉黑
                requestJiechuLahei()
            } else {
                //拉黑
                AppTipDialogFragment.newInstance("确定加入黑名单吗？").apply {
                    mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
                        override fun onConfirmClick() {
                            requestLahei()
                        }
                    }
                }.show(supportFragmentManager, AppTipDialogFragment::class.java.name)
            }
        }
        findViewById<LinearLayout>(R.id.qingkong_jilu_tip_layout).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            AppTipDialogFragment.newInstance("确定清空聊天记录吗？").apply {
                mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
                    override fun onConfirmClick() {
                        requestQingkongJilu()
                    }
                }
            }.show(supportFragmentManager, AppTipDialogFragment::class.java.name)
        }
        findViewById<LinearLayout>(R.id.user_info_layout).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            UserInfoActivity.newInstance(mContext, conversationId.toInt())
        }
        findViewById<TextViewApp>(R.id.delete_conversation).setOnClickListener(EmptyClickListener)
        initData()
    }

    fun requestLahei() {
        // The request carries the other user's id as toUserId.
        val laheiInfo = BaseRequestBody.ChatRoomInfo()
        laheiInfo.toUserId = conversationId
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().laheiPerson(laheiInfo), mContext, this, object : HttpObserver<JPushBean>(mContext) {

            override fun next(t: BaseResponse<JPushBean>) {
                // Marking the image selected here means the next tap on the row takes the unblock
                // branch.
                findViewById<ImageView>(R.id.lahei_tip_img).isSelected = true
                BaseRequestUtil.nextInfoCommon(mContext, this@ChatSettingActivityCustom, null, 1)
            }

            override fun error(errorInfo: String) {
                BaseRequestUtil.errorInfoCommon(mContext, this@ChatSettingActivityCustom, errorInfo, null, 1)
            }
        })
    }

    fun requestJiechuLahei() {
        val laheiInfo = BaseRequestBody.ChatRoomInfo()
        laheiInfo.toUserId = conversationId
        // Mirrors requestLahei against the jiechuLahei endpoint; on success it clears the selected
        // flag, so the next tap asks for confirmation again.
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().jiechuLahei(laheiInfo), mContext, this, object : HttpObserver<JPushBean>(mContext) {

            override fun next(t: BaseResponse<JPushBean>) {
                findViewById<ImageView>(R.id.lahei_tip_img).isSelected = false
                BaseRequestUtil.nextInfoCommon(mContext, this@ChatSettingActivityCustom, null, 1)
            }

            override fun error(errorInfo: String) {
                BaseRequestUtil.errorInfoCommon(mContext, this@ChatSettingActivityCustom, errorInfo, null, 1)
            }
        })
    }

    fun requestQingkongJilu() {
        val deleteInfo = BaseRequestBody.DeleteChatInfo()
        deleteInfo.receiveUserId = conversationId
        // Uses the string variant of the request helper, since this endpoint's response is read as
        // BaseResponse<String>; the receiving user's id goes in receiveUserId.
        BaseRequestUtil.requestApiString(BaseRequestUtil.getHttpApi().deleteChatByTargetId(deleteInfo), mContext, this, object : HttpObserver<String>(mContext) {

            override fun next(t: BaseResponse<String>) {
                BaseRequestUtil.nextInfoCommon(mContext, this@ChatSettingActivityCustom, null, 1)
                // The toast text is the server's msg from the response, not a local string.
                mContext.showToast(t.msg)
            }

            override fun error(errorInfo: String) {
                BaseRequestUtil.errorInfoCommon(mContext, this@ChatSettingActivityCustom, errorInfo, null, 1)
            }
        })
    }

    private fun initData() {
        // Only the first load and retry show the loading layout; refreshes from onResume reload
        // quietly over the current views.
        showEmptyLoading()
        requestData()
    }

    override fun onResume() {
        super.onResume()
        // Trace: first onResume sees true and skips, then sets false; returning from
        // UserInfoActivity or JubaoActivity triggers a second onResume that reloads the profile.
        if (!isFirstResume) {
            requestData()
        }
        isFirstResume = false
    }

    override fun retry() {
        showEmptyLoading()
        requestData()
    }

    private fun requestData() {
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().userInfo(conversationId.toInt()), mContext, this, object : HttpObserver<PersonInfoBean>(mContext) {

            override fun next(t: BaseResponse<PersonInfoBean>) {
                BaseRequestUtil.nextInfoCommon(mContext, this@ChatSettingActivityCustom, null)
                val info = t.data
                // A response without data leaves the views as they were.
                info?.let { initViewData(it) }
            }

            override fun error(errorInfo: String) {
                BaseRequestUtil.errorInfoCommon(mContext, this@ChatSettingActivityCustom, errorInfo, null)
            }
        })
    }

    /**
     * Every field is rewritten on each reload, so visibility is set in both directions rather than
     * only shown.
     */
    private fun initViewData(info: PersonInfoBean) {
        findViewById<ImageView>(R.id.zhiding_tip_img).isSelected = info.isTop != 0
        findViewById<ImageView>(R.id.lahei_tip_img).isSelected = info.subjoinParameter.isShield != 0
        findViewById<CircleImageView>(R.id.header_icon_layout).setImageURLRound(info.headIcon, AppUtil.dp2px(8f), true, 0, 0, R.drawable.morentouxiang)
        findViewById<TextViewApp>(R.id.name_text).text = info.nickname
        // A colour from useInColorNickName is applied through setNichengYanse; without it the name
        // falls back to gray_3, so a reload clears any earlier colour.
        if (info.useInColorNickName != null) {
            AppUtil.setNichengYanse(mContext, info.useInColorNickName!!.colorValue, findViewById(R.id.name_text), R.color.gray_3)
        } else {
            findViewById<TextViewApp>(R.id.name_text).setTextColor(resources.getColor(R.color.gray_3))
        }
        // The icon shows only when userTitleNobility exists and its currentIcoUrl is non-empty;
        // view_temp_juewei takes its place otherwise, so exactly one of the two is visible.
        if (info.userTitleNobility != null && !info.userTitleNobility?.currentIcoUrl.isNullOrEmpty()) {
            findViewById<ImageView>(R.id.juewei_tip_img).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.juewei_tip_img).setImageURL(info.userTitleNobility?.currentIcoUrl)
            findViewById<View>(R.id.view_temp_juewei).visibility = View.GONE
        } else {
            findViewById<ImageView>(R.id.juewei_tip_img).visibility = View.GONE
            findViewById<View>(R.id.view_temp_juewei).visibility = View.VISIBLE
        }
        findViewById<ImageView>(R.id.renzheng_tip_text).visibility = if (info.isRealPersonAuth != 0) View.VISIBLE else View.GONE
        // Example: age 25 gives the text "25岁"; this tag is always visible, unlike the city,
        // education and signature tags, which hide when their text is null or empty.
        findViewById<TextViewApp>(R.id.age_text).text = info.age.toString() + "岁"
        findViewById<TextViewApp>(R.id.age_text).visibility = View.VISIBLE
        findViewById<TextViewApp>(R.id.city_text).text = info.location
        findViewById<TextViewApp>(R.id.city_text).visibility = if (info.location.isNullOrEmpty()) View.GONE else View.VISIBLE
        findViewById<TextViewApp>(R.id.xueli_text).text = info.educationBackground
        findViewById<TextViewApp>(R.id.xueli_text).visibility = if (info.educationBackground.isNullOrEmpty()) View.GONE else View.VISIBLE
        findViewById<TextViewApp>(R.id.gongzuo_text).text = "销售"
        findViewById<TextViewApp>(R.id.gongzuo_text).visibility = View.GONE
        findViewById<TextViewApp>(R.id.sign_text).visibility = if (info.personalSignature.isNullOrEmpty()) View.GONE else View.VISIBLE
        findViewById<TextViewApp>(R.id.sign_text).text = info.personalSignature
        findViewById<ImageView>(R.id.guanzhu_tip_img).isSelected = info.subjoinParameter.isCare != 0
        // The listener is set again on each reload, so the lambda captures the latest info and
        // passes its subjoinParameter, the id and this image to requestCareUser.
        findViewById<ImageView>(R.id.guanzhu_tip_img).setOnClickListener {
            requestCareUser(mContext, mContext as BaseView, info.subjoinParameter, 0, conversationId.toInt(), findViewById<ImageView>(R.id.guanzhu_tip_img), "")
            findViewById<ImageView>(R.id.guanzhu_tip_img).isSelected = info.subjoinParameter.isCare != 0
        }
    }
}
