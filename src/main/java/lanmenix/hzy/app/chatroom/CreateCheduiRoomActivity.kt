/*
 * Loads a room's current settings into an editable form, then creates or updates that room on the
 * server. newInstance starts the screen with objectId and an optional cheduiId, but only once the
 * isNoLoginToLogin check passes. A nonzero cheduiId changes the title, the button label and the
 * endpoint the form is sent to. initView wires every control and then loads data through
 * requestData into initViewData, which fills the fields and builds the tag chips. The confirm
 * button validates the name, then runs uploadPhoto, uploadPhotoBg and requestUpdateData in that
 * order, each step starting the next only after its upload finishes or is skipped.
 */
package lanmenix.hzy.app.chatroom

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import cn.luck.picture.lib.PictureSelector
import cn.luck.picture.lib.config.PictureMimeType

import com.google.gson.Gson

import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BasePermission
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.Constant
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.MinganciUtil
import hzy.app.networklibrary.util.PermissionUtil
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.view.AutoLineLayout
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.EditTextApp
import hzy.app.networklibrary.view.LayoutHeader
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.osslibrary.OSSUploadProgressCallback
import hzy.app.osslibrary.OSSUploadUtil

import java.util.Random

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import lanmenix.hzy.app.R
import lanmenix.hzy.app.base.AppBaseActivity
import lanmenix.hzy.app.mine.InputYaoqingmaDialogFragment
import lanmenix.hzy.app.mine.RenzhengInfoActivity
import lanmenix.hzy.app.mine.TagLayout
import lanmenix.hzy.app.util.isNoLoginToLogin
import lanmenix.hzy.app.util.ModuleUtil

//車隊
class CreateCheduiRoomActivity : AppBaseActivity() {

    companion object {
        /**
         * Puts objectId and cheduiId into the Intent as extras; cheduiId defaults to 0, which
         * selects the create path later. When isNoLoginToLogin() returns false, the method returns
         * and no activity is started.
         */
        fun newInstance(mContext: BaseActivity, objectId: Int, cheduiId: Int = 0) {
            if (!mContext.isNoLoginToLogin()) {
                return
            }
            mContext.startActivity(
                Intent(
                    mContext,
                    CreateCheduiRoomActivity::class.java
                ).putExtra("objectId", objectId)
                    .putExtra("cheduiId", cheduiId)
            )
        }
    }

    /**
     * A nonzero value selects the edit path: initView uses the other title and button label,
     * requestUpdateData calls updateRoom, and chatRoomId is taken from this field instead of
     * objectId.
     */
    private var cheduiId = 0
    /**
     * Passed to cheduiInfo when loading and to ChatRoomBgListDialogFragment. It is also sent as
     * chatRoomId when cheduiId is 0.
     */
    private var objectId = 0
    /**
     * Passed through initPictureSelector to PictureSelector.forResult and matched again in
     * onActivityResult to decide which image field the picked file fills.
     */
    private val requestCodePhoto = 90
    private val requestCodePhotoBg = 91
    /**
     * Holds the avatar in one of three forms: a URL from the server, a local path from the picker,
     * or the OSS fileName set after upload. uploadPhoto tells these apart only by emptiness and an
     * "http" prefix.
     */
    private var headIcon = ""
    /**
     * Holds the background in the same three forms as headIcon. It is set by initViewData,
     * eventInfo and onActivityResult, and replaced by the uploaded fileName in uploadPhotoBg.
     */
    private var headIconBg = ""

    /**
     * Values written to selectType by the three theme tabs. initView starts with 1, and the
     * jiaoyou tab is highlighted to match.
     */
    private val jiaoyouNvshengType = 1 //交友女神
    private val xiangqinNanshengType = 2//相亲男神
    private val youxiDianchangType = 3//游戏电竞
    /**
     * Always matches the theme tab currently drawn with the highlight background, because each tab
     * listener sets both together.
     */
    private var selectType = jiaoyouNvshengType


    override fun getLayoutId(): Int {
        return R.layout.chatroom_activity_create_chatroom_chedui
    }

    /**
     * Returns the root LinearLayout from the content view.
     */
    override fun getEmptyLayout(): View {
        val layout = findViewById<LinearLayout>(R.id.root_layout)
        return layout
    }

    /**
     * Both extras are read before super.onCreate runs. A missing extra leaves the field at its
     * current value of 0.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        objectId = intent.getIntExtra("objectId", objectId)
        cheduiId = intent.getIntExtra("cheduiId", cheduiId)
        super.onCreate(savedInstanceState)
    }


    override fun onResume() {
        super.onResume()
    }

    /**
     * Reports false for this screen. onPause still calls destroyActOnPause after hiding the
     * keyboard.
     */
    override fun isDestroyActOnPause(): Boolean {
        return false
    }

    /**
     * Wires every control first and calls initData last, so the load begins only after all
     * listeners exist. When the load finishes, initViewData can then overwrite the default toggle
     * and tag state set here.
     */
    override fun initView() {
        AppUtil.setFullScreenAndMarginImmersion(
            immersionBar(),
            mContext,
            findViewById<LayoutHeader>(R.id.layout_header),
            true,
            false
        )


        // A nonzero cheduiId picks the first title and button label. Zero picks the second pair.
        if (cheduiId != 0) {
            findViewById<LayoutHeader>(R.id.layout_header).setTitle("房间设置")
            findViewById<TextViewApp>(R.id.confirm_text).text = "保存"
        } else {
            findViewById<LayoutHeader>(R.id.layout_header).setTitle("创建小屋")
            findViewById<TextViewApp>(R.id.confirm_text).text = "创建"
        }

        //公告
        findViewById<LinearLayout>(R.id.gonggao_edit_layout).visibility = View.GONE
        // The notice block and the theme tip are hidden, but the notice counter below is still
        // wired.
        findViewById<TextViewApp>(R.id.zhuti_tip_text).visibility = View.GONE
        findViewById<LinearLayout>(R.id.zhuti_tip_layout).visibility = View.GONE


        //主题
        findViewById<TextViewApp>(R.id.jiaoyou_tip_text).setBackgroundResource(R.drawable.corner_big_white_alpha80)
        findViewById<TextViewApp>(R.id.xiangqin_tip_text).setBackgroundResource(0)
        findViewById<TextViewApp>(R.id.youxi_tip_text).setBackgroundResource(0)
        selectType = jiaoyouNvshengType


        // The three theme tabs behave as a single choice. Each listener clears the other two
        // backgrounds, highlights its own tab and stores its type in selectType.
        findViewById<TextViewApp>(R.id.jiaoyou_tip_text).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                findViewById<TextViewApp>(R.id.jiaoyou_tip_text).setBackgroundResource(R.drawable.corner_big_white_alpha80)
                findViewById<TextViewApp>(R.id.xiangqin_tip_text).setBackgroundResource(0)
                findViewById<TextViewApp>(R.id.youxi_tip_text).setBackgroundResource(0)
                selectType = jiaoyouNvshengType
            }
        })

        findViewById<TextViewApp>(R.id.xiangqin_tip_text).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                findViewById<TextViewApp>(R.id.jiaoyou_tip_text).setBackgroundResource(0)
                findViewById<TextViewApp>(R.id.xiangqin_tip_text).setBackgroundResource(R.drawable.corner_big_white_alpha80)
                findViewById<TextViewApp>(R.id.youxi_tip_text).setBackgroundResource(0)
                selectType = xiangqinNanshengType
            }
        })

        findViewById<TextViewApp>(R.id.youxi_tip_text).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                findViewById<TextViewApp>(R.id.jiaoyou_tip_text).setBackgroundResource(0)
                findViewById<TextViewApp>(R.id.xiangqin_tip_text).setBackgroundResource(0)
                findViewById<TextViewApp>(R.id.youxi_tip_text).setBackgroundResource(R.drawable.corner_big_white_alpha80)
                selectType = youxiDianchangType
            }
        })


        //密码
        val contentEditMiMa = findViewById<EditTextApp>(R.id.content_edit_mima)
        // Configures the password field through AppUtil with the value 4.
        AppUtil.setNumberEditNoLimit(contentEditMiMa, 4)


        //小屋名称
        findViewById<TextViewApp>(R.id.content_num_tip_text).text = "(0/${20})"
        // The length filter caps the name at 20 characters, so the counter never shows more than
        // 20.
        AppUtil.setLengthInputFilter(findViewById<EditTextApp>(R.id.content_edit), 20)
        findViewById<EditTextApp>(R.id.content_edit).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // `isEmpty() != false` is true both for null text and for empty text, so either
                // case shows "(0/20)". Otherwise the live length is shown; for example, typing
                // "abc" gives "(3/20)".
                if (findViewById<EditTextApp>(R.id.content_edit).text?.isEmpty() != false) {
                    findViewById<TextViewApp>(R.id.content_num_tip_text).text = "(0/${20})"
                } else {
                    findViewById<TextViewApp>(R.id.content_num_tip_text).text =
                        "(${findViewById<EditTextApp>(R.id.content_edit).text.length}/${20})"
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })

        //欢迎语
        findViewById<TextViewApp>(R.id.huanyingyu_num_tip_text).text = "(0/${50})"
        // Follows the same counter rule as the name field, with a cap of 50 characters.
        AppUtil.setLengthInputFilter(findViewById<EditTextApp>(R.id.huanyingyu_edit), 50)
        findViewById<EditTextApp>(R.id.huanyingyu_edit).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (findViewById<EditTextApp>(R.id.huanyingyu_edit).text?.isEmpty() != false) {
                    findViewById<TextViewApp>(R.id.huanyingyu_num_tip_text).text = "(0/${50})"
                } else {
                    findViewById<TextViewApp>(R.id.huanyingyu_num_tip_text).text =
                        "(${findViewById<EditTextApp>(R.id.huanyingyu_edit).text.length}/${50})"
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })

        //公告
        findViewById<TextViewApp>(R.id.gonggao_num_tip_text).text = "(0/${500})"
        // Follows the same counter rule with a cap of 500, even though initView hides
        // gonggao_edit_layout.
        AppUtil.setLengthInputFilter(findViewById<EditTextApp>(R.id.gonggao_edit), 500)
        findViewById<EditTextApp>(R.id.gonggao_edit).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (findViewById<EditTextApp>(R.id.gonggao_edit).text?.isEmpty() != false) {
                    findViewById<TextViewApp>(R.id.gonggao_num_tip_text).text = "(0/${500})"
                } else {
                    findViewById<TextViewApp>(R.id.gonggao_num_tip_text).text =
                        "(${findViewById<EditTextApp>(R.id.gonggao_edit).text.length}/${500})"
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })

        //类型
        findViewById<TextViewApp>(R.id.liaotianxiaowu_type_text).setBoldBySelected(true)
        // Both type labels use setBoldBySelected(true), so their text weight follows isSelected.
        findViewById<TextViewApp>(R.id.youxixiaowu_type_text).setBoldBySelected(true)

        // isSelected on these two labels is the state requestUpdateData reads. liaotianxiaowu
        // selected sends "0"; otherwise "1" is sent.
        findViewById<TextViewApp>(R.id.liaotianxiaowu_type_text).isSelected = true
        findViewById<TextViewApp>(R.id.liaotianxiaowu_type_text).setBackgroundResource(R.drawable.corner_big_bg_maincolor_alpha80)
        findViewById<TextViewApp>(R.id.youxixiaowu_type_text).isSelected = false
        findViewById<TextViewApp>(R.id.youxixiaowu_type_text).setBackgroundResource(0)

        findViewById<TextViewApp>(R.id.liaotianxiaowu_type_text).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Tapping the type that is already selected returns early. Both listeners always
                // leave exactly one of the two labels selected.
                if (findViewById<TextViewApp>(R.id.liaotianxiaowu_type_text).isSelected) {
                    return
                }
                findViewById<TextViewApp>(R.id.liaotianxiaowu_type_text).isSelected = true
                findViewById<TextViewApp>(R.id.liaotianxiaowu_type_text).setBackgroundResource(R.drawable.corner_big_bg_maincolor_alpha80)
                findViewById<TextViewApp>(R.id.youxixiaowu_type_text).isSelected = false
                findViewById<TextViewApp>(R.id.youxixiaowu_type_text).setBackgroundResource(0)
            }
        })

        findViewById<TextViewApp>(R.id.youxixiaowu_type_text).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (findViewById<TextViewApp>(R.id.youxixiaowu_type_text).isSelected) {
                    return
                }
                findViewById<TextViewApp>(R.id.youxixiaowu_type_text).isSelected = true
                findViewById<TextViewApp>(R.id.youxixiaowu_type_text).setBackgroundResource(R.drawable.corner_big_bg_maincolor_alpha80)
                findViewById<TextViewApp>(R.id.liaotianxiaowu_type_text).isSelected = false
                findViewById<TextViewApp>(R.id.liaotianxiaowu_type_text).setBackgroundResource(0)
            }
        })


        //头像
        findViewById<LinearLayout>(R.id.header_icon_layout).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // isFastClick drops repeated taps, so the permission request and gallery don't
                // open twice.
                if (AppUtil.isFastClick()) {
                    return
                }
                initPictureSelector(requestCodePhoto)
            }
        })

        //背景
        findViewById<LinearLayout>(R.id.header_icon_layout_beijing).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick()) {
                    return
                }
                // The background comes from ChatRoomBgListDialogFragment, opened with 1, objectId
                // and cheduiId. The choice returns through eventInfo, not through
                // onActivityResult.
                ChatRoomBgListDialogFragment.newInstance(
                    1, objectId, cheduiId
                ).show(
                    mContext.supportFragmentManager,
                    ChatRoomBgListDialogFragment::class.java.name
                )
            }
        })

        //确认按钮
        findViewById<TextViewApp>(R.id.confirm_text).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick()) {
                    return
                }

                // The name is checked only while content_edit_layout is visible. The same
                // condition decides whether requestUpdateData sends the name. An empty name, or
                // one MinganciUtil flags, shows a toast and stops before any upload.
                if (findViewById<LinearLayout>(R.id.content_edit_layout).visibility == View.VISIBLE) {
                    //名称
                    val content = findViewById<EditTextApp>(R.id.content_edit).text.toString()
                    if (content.isEmpty()) {
                        mContext.showToast("请输入小屋名称")
                        return
                    }
                    if (MinganciUtil.isContainMinganci(mContext, content)) {
                        mContext.showToast("小屋名称含违禁内容请重新输入")
                        return
                    }
                }


                // Starts the upload chain with the avatar. uploadPhotoBg and then
                // requestUpdateData follow only from within that chain.
                uploadPhoto(headIcon)
            }
        })

        //未实名
        findViewById<TextViewApp>(R.id.weishiming_tip_text).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick()) {
                    return
                }
                // Both the weishiming and yishiming labels open RenzhengInfoActivity the same way.
                RenzhengInfoActivity.newInstance(mContext)
            }
        })

        //已实名
        findViewById<TextViewApp>(R.id.yishiming_tip_text).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick()) {
                    return
                }
                RenzhengInfoActivity.newInstance(mContext)
            }
        })

        initData()
    }


    //# 选中的背景信息
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: ChatRoomBgListFragment.SelectBgInfoEvent) {
        val info = event.info
        if (info != null) {
            headIconBg = info.headIcon ?: ""
            if (headIconBg.isNotEmpty()) {
                findViewById<CircleImageView>(R.id.header_icon_beijing).setImageURLRound(headIconBg,AppUtil.dp2px(8f))
                findViewById<CircleImageView>(R.id.header_icon_beijing).visibility = View.VISIBLE
                findViewById<TextViewApp>(R.id.shangchuanbeijing_tip_text).visibility = View.GONE

                // This call and its default-gradient twin appear unchanged in initViewData and
                // onActivityResult. A change to the preview arguments must be made in all three
                // places.
                findViewById<ImageView>(R.id.create_room_bg).setImageURLRound(
                    headIconBg,
                    0,
                    true,
                    0,
                    0,
                    0
                )
            } else {
                // INVISIBLE, unlike GONE, keeps the thumbnail's space, so the tip text takes over
                // without the layout shifting.
                findViewById<CircleImageView>(R.id.header_icon_beijing).visibility = View.INVISIBLE
                findViewById<TextViewApp>(R.id.shangchuanbeijing_tip_text).visibility = View.VISIBLE

                findViewById<ImageView>(R.id.create_room_bg).setImageURLRound(
                    R.drawable.chatroom_default_bg_gradient,
                    0,
                    true,
                    0,
                    0,
                    0
                )
            }
        }
    }


    /**
     * showEmptyLoading runs before the request. The response handlers then call nextInfoCommon or
     * errorInfoCommon.
     */
    private fun initData() {
        showEmptyLoading()
        requestData()
    }


    private fun requestData() {
        // Loads with cheduiInfo(objectId) on both the create and the edit path.
        BaseRequestUtil.requestApiEntity(
            BaseRequestUtil.getHttpApi().cheduiInfo(objectId),
            mContext, this,
            object : HttpObserver<DataInfoBean>(mContext) {
                override fun next(t: BaseResponse<DataInfoBean>) {
                    // nextInfoCommon runs before initViewData. It is passed null here and 1 in
                    // requestUpdateData.
                    BaseRequestUtil.nextInfoCommon(mContext, this@CreateCheduiRoomActivity, null)
                    if (t.data != null) {
                        initViewData(t.data!!)
                    } else {
                        // A response without data fills the form from an empty DataInfoBean. The
                        // fields are cleared, and the tag strip still gets its add chip.
                        initViewData(DataInfoBean())
                    }
                }

                override fun error(errorInfo: String) {
                    // On failure the form is still filled with defaults before the error is
                    // reported, so the screen stays usable.
                    initViewData(DataInfoBean())
                    BaseRequestUtil.errorInfoCommon(
                        mContext,
                        this@CreateCheduiRoomActivity,
                        errorInfo,
                        null
                    )
                }
            })
    }


    private fun initViewData(info: DataInfoBean) {
        findViewById<EditTextApp>(R.id.content_edit).setText(info.name ?: "")

        // The selection is posted so it runs after setText has taken effect, placing the cursor at
        // the end. Its length is taken from the same string; for example, a name "Room" gives 4.
        findViewById<EditTextApp>(R.id.content_edit).post(object : Runnable {
            override fun run() {
                findViewById<EditTextApp>(R.id.content_edit).setSelection((info.name ?: "").length)
            }
        })
        findViewById<EditTextApp>(R.id.huanyingyu_edit).setText(info.greetingText ?: "")

        // An empty avatar URL makes header_icon INVISIBLE and shows fengmian_tip_text. A non-empty
        // one does the reverse and loads the image with an 8dp radius.
        headIcon = info.avatarUrl ?: ""
        if (headIcon.isNotEmpty()) {
            findViewById<CircleImageView>(R.id.header_icon).visibility = View.VISIBLE
            findViewById<TextViewApp>(R.id.fengmian_tip_text).visibility = View.GONE

            findViewById<CircleImageView>(R.id.header_icon).setImageURLRound(headIcon,AppUtil.dp2px(8f))
        } else {
            findViewById<CircleImageView>(R.id.header_icon).visibility = View.INVISIBLE
            findViewById<TextViewApp>(R.id.fengmian_tip_text).visibility = View.VISIBLE
        }

        // Uses the same background rule as eventInfo: a non-empty URL fills both the thumbnail and
        // the full-screen preview, and an empty one shows the default gradient.
        headIconBg = info.backgroundUrl ?: ""
        if (headIconBg.isNotEmpty()) {
            findViewById<CircleImageView>(R.id.header_icon_beijing).setImageURLRound(headIconBg,AppUtil.dp2px(8f))
            findViewById<CircleImageView>(R.id.header_icon_beijing).visibility = View.VISIBLE
            findViewById<TextViewApp>(R.id.shangchuanbeijing_tip_text).visibility = View.GONE

            findViewById<ImageView>(R.id.create_room_bg).setImageURLRound(
                headIconBg,
                0,
                true,
                0,
                0,
                0
            )
        } else {
            findViewById<CircleImageView>(R.id.header_icon_beijing).visibility = View.INVISIBLE
            findViewById<TextViewApp>(R.id.shangchuanbeijing_tip_text).visibility = View.VISIBLE

            findViewById<ImageView>(R.id.create_room_bg).setImageURLRound(
                R.drawable.chatroom_default_bg_gradient,
                0,
                true,
                0,
                0,
                0
            )
        }


        //车队类型0普通车队,1游戏车队
        if (info.motorcadeType == 0) {
            // Only a value of 0 selects liaotianxiaowu_type_text. Any other value selects
            // youxixiaowu_type_text.
            findViewById<TextViewApp>(R.id.liaotianxiaowu_type_text).isSelected = true
            findViewById<TextViewApp>(R.id.liaotianxiaowu_type_text).setBackgroundResource(R.drawable.corner_big_bg_maincolor_alpha80)
            findViewById<TextViewApp>(R.id.youxixiaowu_type_text).isSelected = false
            findViewById<TextViewApp>(R.id.youxixiaowu_type_text).setBackgroundResource(0)
        } else {
            findViewById<TextViewApp>(R.id.youxixiaowu_type_text).isSelected = true
            findViewById<TextViewApp>(R.id.youxixiaowu_type_text).setBackgroundResource(R.drawable.corner_big_bg_maincolor_alpha80)
            findViewById<TextViewApp>(R.id.liaotianxiaowu_type_text).isSelected = false
            findViewById<TextViewApp>(R.id.liaotianxiaowu_type_text).setBackgroundResource(0)
        }

        //标签
        val list = AppUtil.getListString(info.labelJson)
        mTagList.clear()
        if (list != null) {
            for (i in 0 until list.size) {
                val bean = KindInfoBean()
                bean.id = i + 1
                bean.name = list!!.get(i)
                mTagList.add(bean)
            }
        }
        initBiaoqianData()
    }

    /**
     * The single source for both the chip views and the labelJson sent on save. Loaded tags have
     * positive ids, and tags added here have ids of 0 or below.
     */
    internal val mTagList = ArrayList<KindInfoBean>()

    /**
     * Rebuilds the whole strip on each call: it removes all chips, adds one TagLayout per mTagList
     * entry in order, and appends the add chip last. Because the add chip is always added, the
     * strip ends VISIBLE.
     */
    internal fun initBiaoqianData() {
        findViewById<AutoLineLayout>(R.id.auto_layout_biaoqian).removeAllViews()
        for (index in 0 until mTagList.size) {
            val item = mTagList.get(index)
            val view = TagLayout(mContext)
            view.isClickable = true
            view.findViewById<TextViewApp>(R.id.text_item).text = item.name
            view.findViewById<TextViewApp>(R.id.text_item).setBackgroundResource(R.drawable.corner_small_stroke_white_alpha50)
            view.findViewById<TextViewApp>(R.id.text_item).setTextColor(resources.getColor(R.color.white_alpha_50))
            view.findViewById<FrameLayout>(R.id.delete_tip_text).visibility = View.GONE

            // A long press toggles this chip's delete badge. Returning true consumes the press, so
            // no click is delivered after it.
            view.setOnLongClickListener(object : View.OnLongClickListener {
                override fun onLongClick(v: View?): Boolean {
                    if (view.findViewById<FrameLayout>(R.id.delete_tip_text).visibility != View.VISIBLE) {
                        view.findViewById<FrameLayout>(R.id.delete_tip_text).visibility = View.VISIBLE
                    } else {
                        view.findViewById<FrameLayout>(R.id.delete_tip_text).visibility = View.GONE
                    }
                    return true
                }
            })

            view.findViewById<FrameLayout>(R.id.delete_tip_text).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // Removes the view first. It then scans mTagList from the end and removes only
                    // the first entry matching both id and name, so two identical-looking tags
                    // with ids 1 and 2 lose only the one tapped.
                    findViewById<AutoLineLayout>(R.id.auto_layout_biaoqian).removeView(view)
                    for (index in mTagList.size - 1 downTo 0) {
                        if (mTagList.get(index).id == item.id && mTagList.get(index).name == item.name) {
                            mTagList.removeAt(index)
                            break
                        }
                    }
                    if (findViewById<AutoLineLayout>(R.id.auto_layout_biaoqian).childCount <= 0) {
                        findViewById<AutoLineLayout>(R.id.auto_layout_biaoqian).visibility = View.GONE
                    }
                }
            })

            findViewById<AutoLineLayout>(R.id.auto_layout_biaoqian).addView(view)
        }

        val view = TagLayout(mContext)
        view.isClickable = true
        view.findViewById<TextViewApp>(R.id.text_item).text = "添加+"
        view.findViewById<TextViewApp>(R.id.text_item).setBackgroundResource(R.drawable.corner_small_stroke_white_alpha50)
        view.findViewById<TextViewApp>(R.id.text_item).setTextColor(resources.getColor(R.color.white_alpha_50))
        view.findViewById<FrameLayout>(R.id.delete_tip_text).visibility = View.GONE

        view.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick()) {
                    return
                }
                // Opens InputYaoqingmaDialogFragment with a title and hint text. The entered text
                // reaches onConfirmClick unchanged.
                val dialog = InputYaoqingmaDialogFragment.newInstance(
                    "填写标签",
                    "输入标签，限10字",
                    ""
                )
                dialog.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
                    override fun onConfirmClick(content: String) {
                        val bean = KindInfoBean()
                        // The id is the negative sum of two values in 0..999, so it falls between
                        // -1998 and 0. It can't equal a loaded tag's positive id, but two added
                        // tags may share one, which is why deletion also compares the name.
                        bean.id = -(Random().nextInt(1000) + Random().nextInt(1000))
                        bean.name = content
                        mTagList.add(bean)
                        // Rebuilding after each add keeps the add chip last and gives the new chip
                        // its own listeners.
                        initBiaoqianData()
                    }
                }
                dialog.show(mContext.supportFragmentManager, InputYaoqingmaDialogFragment::class.java.name)
            }
        })

        findViewById<AutoLineLayout>(R.id.auto_layout_biaoqian).addView(view)
        findViewById<AutoLineLayout>(R.id.auto_layout_biaoqian).visibility =
            if (findViewById<AutoLineLayout>(R.id.auto_layout_biaoqian).childCount > 0) View.VISIBLE else View.GONE
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled picker or missing data returns without touching headIcon or headIconBg.
        if (data == null || resultCode != Activity.RESULT_OK) {
            return
        }
        if (requestCode == requestCodePhoto) {
            // Takes each result whose pictureType contains "image", ignoring case, using cutPath
            // when isCut is true and path otherwise. selectionMode(1) limits the pick to one
            // image; if several came back, the last would win.
            val pictureList = PictureSelector.obtainMultipleResult(data)
            pictureList.forEach {
                val type = it.pictureType
                if (type.contains("image", true)) {
                    headIcon = if (it.isCut) it.cutPath else it.path
                    findViewById<CircleImageView>(R.id.header_icon).setImageURLRound(headIcon,AppUtil.dp2px(8f))
                    findViewById<CircleImageView>(R.id.header_icon).visibility = View.VISIBLE
                    findViewById<TextViewApp>(R.id.fengmian_tip_text).visibility = View.GONE
                }
            }
        } else if (requestCode == requestCodePhotoBg) {
            // Follows the same rules as the avatar branch. The path then drives the thumbnail and
            // full-screen preview exactly as in eventInfo.
            val pictureList = PictureSelector.obtainMultipleResult(data)
            pictureList.forEach {
                val type = it.pictureType
                if (type.contains("image", true)) {
                    headIconBg = if (it.isCut) it.cutPath else it.path
                    if (headIconBg.isNotEmpty()) {
                        findViewById<CircleImageView>(R.id.header_icon_beijing).setImageURLRound(headIconBg,AppUtil.dp2px(8f))
                        findViewById<CircleImageView>(R.id.header_icon_beijing).visibility = View.VISIBLE
                        findViewById<TextViewApp>(R.id.shangchuanbeijing_tip_text).visibility = View.GONE

                        findViewById<ImageView>(R.id.create_room_bg).setImageURLRound(
                            headIconBg,
                            0,
                            true,
                            0,
                            0,
                            0
                        )
                    } else {
                        findViewById<CircleImageView>(R.id.header_icon_beijing).visibility = View.INVISIBLE
                        findViewById<TextViewApp>(R.id.shangchuanbeijing_tip_text).visibility = View.VISIBLE

                        findViewById<ImageView>(R.id.create_room_bg).setImageURLRound(
                            R.drawable.chatroom_default_bg_gradient,
                            0,
                            true,
                            0,
                            0,
                            0
                        )
                    }
                }
            }
        }
    }

    /**
     * By the time this runs, headIcon and headIconBg hold URLs, uploaded file names or empty
     * strings, never local paths. chatRoomId uses cheduiId when it is nonzero, else objectId; for
     * example, objectId 12 and cheduiId 0 give "12".
     */
    private fun requestUpdateData() {
        mContext.showDialogLoading(true)
        val info = BaseRequestBody.ChatRoomInfo()
        info.chatRoomId = (if (cheduiId == 0) objectId else cheduiId).toString()

        // Uses the same visibility condition as the confirm check, so a name is sent only if it
        // was validated.
        if (findViewById<LinearLayout>(R.id.content_edit_layout).visibility == View.VISIBLE) {
            info.name = findViewById<EditTextApp>(R.id.content_edit).text.toString()
        }
        info.greetingText = findViewById<EditTextApp>(R.id.huanyingyu_edit).text.toString()
        info.motorcadeType = if (findViewById<TextViewApp>(R.id.liaotianxiaowu_type_text).isSelected) "0" else "1"
        info.avatarUrl = headIcon
        info.backgroundUrl = headIconBg

        // Blank and null names are skipped. Gson turns the rest into a JSON array such as
        // ["a","b"], and an empty list becomes "[]".
        val listBiaoqian = ArrayList<String?>()
        for (bean in mTagList) {
            if (bean.name?.isNotEmpty() == true) {
                listBiaoqian.add(bean.name)
            }
        }
        info.labelJson = Gson().toJson(listBiaoqian)

        // A nonzero cheduiId sends the body to updateRoom. Zero sends it to
        // chuangjianUpdateChendui.
        BaseRequestUtil.requestApiString(
            if (cheduiId != 0) BaseRequestUtil.getHttpApi().updateRoom(info) else BaseRequestUtil.getHttpApi()
                .chuangjianUpdateChendui(info),
            mContext, this,
            object : HttpObserver<String>(mContext) {
                // On success the server's msg is shown as a toast and the screen closes.
                override fun next(t: BaseResponse<String>) {
                    BaseRequestUtil.nextInfoCommon(
                        mContext,
                        this@CreateCheduiRoomActivity,
                        null,
                        1
                    )
                    mContext.showToastCenterText(t.msg)
                    finish()
                }

                // On failure the screen stays open with all entered values, so confirm can be
                // pressed again.
                override fun error(errorInfo: String) {
                    BaseRequestUtil.errorInfoCommon(
                        mContext,
                        this@CreateCheduiRoomActivity,
                        errorInfo,
                        null,
                        1
                    )
                }
            })
    }


    override fun onStart() {
        super.onStart()
    }

    override fun onPause() {
        super.onPause()
        // Hides the soft keyboard before destroyActOnPause is called.
        AppUtil.hideInput(this)
        destroyActOnPause()
    }

    /**
     * Opens the gallery only once ModuleUtil grants both storage permissions. The picked file
     * returns to onActivityResult under the requestCode passed in.
     */
    private fun initPictureSelector(requestCode: Int) {
        ModuleUtil.requestPermissions(mContext, object : BasePermission {
            override fun grantPermission(name: String) {
                // Shows images only, allows one selection, adds a camera tile, excludes GIFs, and
                // turns off cropping and compression.
                PictureSelector.create(mContext)
                    .openGallery(PictureMimeType.ofImage())
                    .theme(R.style.picture_QQ_style)
                    .selectionMode(1)
                    .previewImage(true)
                    .imageSpanCount(3)
                    .isCamera(true)
                    .isGif(false)
                    .isZoomAnim(true)
                    .enableCrop(false)
                    .freeStyleCropEnabled(true)
                    .showCropFrame(true)
                    .showCropGrid(false)
                    .compress(false) //  是否压缩
                    .synOrAsy(true) //同步true或异步false 压缩
                    .minimumCompressSize(100)// 小于多少kb的图片不压缩
                    .forResult(requestCode) //结果回调onActivityResult code
            }

            // Both denial callbacks show the same permission dialog, whether or not the system
            // will ask again.
            override fun deniedAskPermission(name: String) {
                PermissionUtil.showPermissionDialog(mContext, getString(R.string.duxie_quxian_jujue_tip_text))
            }

            override fun deniedNoAskPermission(name: String) {
                PermissionUtil.showPermissionDialog(mContext, getString(R.string.duxie_quxian_jujue_tip_text))
            }

        }, "选择图片，需要访问 \"手机存储权限\"", Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
        )
    }

    /**
     * Empty values and values starting with "http" (ignoring case) skip the upload and go straight
     * to uploadPhotoBg. Only a local path is sent to OSS under Constant.DIR_IMG.
     */
    private fun uploadPhoto(imageUrl: String) {
        showDialogLoading(true)
        if (imageUrl.isEmpty()) {
            uploadPhotoBg(headIconBg)
            return
        }
        if (imageUrl.startsWith("http", true)) {
            uploadPhotoBg(headIconBg)
            return
        }

        OSSUploadUtil.uploadOss(
            mContext,
            imageUrl,
            Constant.DIR_IMG,
            object : OSSUploadProgressCallback {
                override fun onUploading(current: Int, currentSize: String, totalSize: String) {
                    LogUtil.show("=======current=======${current}===========currentSize======${currentSize}==========totalSize=======${totalSize}========${Thread.currentThread().name}", this@CreateCheduiRoomActivity)
                }

                override fun onSuccess(fileName: String, filePath: String) {
                    LogUtil.show("====fileName=====${fileName}=======filePath=======${filePath}========${Thread.currentThread().name}", this@CreateCheduiRoomActivity)

                    // The OSS fileName replaces the local path, so the request sends the uploaded
                    // name. The background step starts only after this success.
                    headIcon = fileName
                    uploadPhotoBg(headIconBg)
                }

                // A failed upload ends the chain: the loading dialog closes and no request is
                // sent. headIcon keeps the local path, so the next confirm uploads it again.
                override fun onFail() {
                    LogUtil.show("========${Thread.currentThread().name}", this@CreateCheduiRoomActivity)

                    showDialogLoading(false)
                    showToast("上传图片失败")
                }
            })
    }


    /**
     * Applies the same skip rules as uploadPhoto, but for headIconBg. Every path out of this
     * method either calls requestUpdateData or stops with an error toast.
     */
    private fun uploadPhotoBg(imageUrl: String) {
        showDialogLoading(true)
        if (imageUrl.isEmpty()) {
            requestUpdateData()
            return
        }
        if (imageUrl.startsWith("http", true)) {
            requestUpdateData()
            return
        }

        OSSUploadUtil.uploadOss(
            mContext,
            imageUrl,
            Constant.DIR_IMG,
            object : OSSUploadProgressCallback {
                override fun onUploading(current: Int, currentSize: String, totalSize: String) {
                    LogUtil.show("=======current=======${current}===========currentSize======${currentSize}==========totalSize=======${totalSize}========${Thread.currentThread().name}", this@CreateCheduiRoomActivity)
                }

                override fun onSuccess(fileName: String, filePath: String) {
                    LogUtil.show("====fileName=====${fileName}=======filePath=======${filePath}========${Thread.currentThread().name}", this@CreateCheduiRoomActivity)

                    // Stores the uploaded name before requestUpdateData reads headIconBg into
                    // backgroundUrl.
                    headIconBg = fileName
                    requestUpdateData()
                }

                // Ends the chain as the avatar failure does. If the avatar uploaded earlier in
                // this pass, headIcon already holds its file name.
                override fun onFail() {
                    LogUtil.show("========${Thread.currentThread().name}", this@CreateCheduiRoomActivity)

                    showDialogLoading(false)
                    showToast("上传图片失败")
                }
            })
    }

}
