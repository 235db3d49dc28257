/*
 * Shows a form that creates a chat room, or edits one when the objectId extra is non-zero, and
 * submits it to the server. onCreate reads the extras, initView sets up the form for the mode and
 * wires the listeners, and requestData fills the fields from roomInfo or roomInfoLast. The cover
 * and background are kept in headIcon and headIconBg, each as an http URL, a local path or empty;
 * they come from the server, the picture selector or the background event. On confirm, uploadPhoto
 * uploads a local cover to OSS, uploadPhotoBg does the same for the background, and only then
 * requestUpdateData calls createRoom or updateRoom. After a create, the returned id opens
 * ChatRoomActivity once RECORD_AUDIO is granted.
 */
package lanmenix.hzy.app.chatroom

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View

import cn.luck.picture.lib.PictureSelector
import cn.luck.picture.lib.config.PictureConfig
import cn.luck.picture.lib.config.PictureMimeType
import cn.luck.picture.lib.entity.LocalMedia

import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseActivity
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
import hzy.app.networklibrary.util.getshimingrenzheng
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.osslibrary.OSSUploadProgressCallback
import hzy.app.osslibrary.OSSUploadUtil

import kotlinx.android.synthetic.main.chatroom_activity_create_chatroom.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import lanmenix.hzy.app.R
import lanmenix.hzy.app.base.AppBaseActivity
import lanmenix.hzy.app.mine.RenzhengInfoActivity
import lanmenix.hzy.app.util.ModuleUtil
import lanmenix.hzy.app.util.isNoLoginToLogin

//创建房间
//objectId  == 0  创建房间，非零修改房间
class CreateChatRoomActivity : AppBaseActivity() {
    /**
     * Read from the intent in onCreate. 0 selects create mode (title 创建房间, createRoom,
     * roomInfoLast). Any other value is the room to edit: it is loaded with roomInfo and sent back
     * as chatRoomId.
     */
    var objectId = 0//房间id
    private var isAdmin = 0  //是否管理员
    private var isEmcee = 0  //是否主持
    /**
     * Request code for the cover picker. onActivityResult matches it to send the picked image to
     * headIcon.
     */
    private val requestCodePhoto = 90
    /**
     * Request code that onActivityResult matches to send a picked image to headIconBg.
     */
    private val requestCodePhotoBg = 91
    /**
     * Empty, an http URL from the server, or a local path from the picker. uploadPhoto uploads
     * only the local-path case and then replaces it with the returned OSS file name.
     */
    private var headIcon = ""//封面（头像）
    /**
     * Same three states as headIcon. It is set by initViewData, eventInfo or onActivityResult, and
     * uploaded by uploadPhotoBg.
     */
    private var headIconBg = ""//背景
    /**
     * These room type codes are sent as chatRoomType. initViewData compares them with the server's
     * value. Each one belongs to one tab: 1 jiaoyou, 2 xiangqin, 3 youxi, 7 pengyou.
     */
    private val jiaoyouNvshengType = 1//交友模式
    private val xiangqinNanshengType = 2//相亲模式
    private val youxiDianchangType = 3//游戏模式
    private val jiaoyouType = 7//交友模式
    /**
     * Defaults to 1. A server type above 0 that matches none of the four codes is kept and sent
     * back unchanged, but no tab is highlighted for it.
     */
    private var selectType = jiaoyouNvshengType //房间类型

    override fun getEmptyLayout(): View {
        return root_layout
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // A missing extra keeps the field's default of 0. So a start without extras opens create
        // mode.
        objectId = intent.getIntExtra("objectId", objectId)
        isAdmin = intent.getIntExtra("isAdmin", isAdmin)
        isEmcee = intent.getIntExtra("isEmcee", isEmcee)
        super.onCreate(savedInstanceState)
    }

    /**
     * 处理已认证和为未认证文本展示
     */
    override fun onResume() {
        super.onResume()
        // A non-zero result from getshimingrenzheng() shows the verified tip and hides the
        // unverified one; 0 does the reverse. This runs in onResume, so the tips are refreshed
        // when the user returns from RenzhengInfoActivity, which either tip opens.
        weishiming_tip_text.visibility = if (mContext.getshimingrenzheng() != 0) View.GONE else View.VISIBLE
        yishiming_tip_text.visibility = if (mContext.getshimingrenzheng() != 0) View.VISIBLE else View.GONE
    }

    override fun initView() {
        AppUtil.setFullScreenAndMarginImmersion(immersionBar(), mContext, layout_header, true, false)
        // In edit mode the notice editor is hidden and the name editor is shown. In create mode
        // the name editor keeps the visibility set by the layout. The confirm checks and
        // requestUpdateData both depend on these visibilities.
        if (objectId != 0) {
            layout_header.setTitle("房间设置")
            confirm_text.text = "保存"
            gonggao_edit_layout.visibility = View.GONE
            zhuti_tip_text.visibility = View.VISIBLE
            zhuti_tip_layout.visibility = View.VISIBLE
            content_edit_layout.visibility = View.VISIBLE
        } else {
            layout_header.setTitle("创建房间")
            confirm_text.text = "创建"
            gonggao_edit_layout.visibility = View.VISIBLE
            zhuti_tip_text.visibility = View.VISIBLE
            zhuti_tip_layout.visibility = View.VISIBLE
        }
        // The initial highlight matches selectType = 1. Each tab listener clears the other three
        // backgrounds and highlights its own, so exactly one tab stays marked. initViewData may
        // later override this.
        jiaoyou_tip_text.setBackgroundResource(R.drawable.corner_big_white_alpha80)
        xiangqin_tip_text.setBackgroundResource(0)
        youxi_tip_text.setBackgroundResource(0)
        pengyou_tip_text.setBackgroundResource(0)
        selectType = jiaoyouNvshengType
        jiaoyou_tip_text.setOnClickListener {
            jiaoyou_tip_text.setBackgroundResource(R.drawable.corner_big_white_alpha80)
            xiangqin_tip_text.setBackgroundResource(0)
            youxi_tip_text.setBackgroundResource(0)
            pengyou_tip_text.setBackgroundResource(0)
            selectType = jiaoyouNvshengType
        }
        xiangqin_tip_text.setOnClickListener {
            jiaoyou_tip_text.setBackgroundResource(0)
            xiangqin_tip_text.setBackgroundResource(R.drawable.corner_big_white_alpha80)
            youxi_tip_text.setBackgroundResource(0)
            pengyou_tip_text.setBackgroundResource(0)
            selectType = xiangqinNanshengType
        }
        youxi_tip_text.setOnClickListener {
            jiaoyou_tip_text.setBackgroundResource(0)
            xiangqin_tip_text.setBackgroundResource(0)
            pengyou_tip_text.setBackgroundResource(0)
            youxi_tip_text.setBackgroundResource(R.drawable.corner_big_white_alpha80)
            selectType = youxiDianchangType
        }
        pengyou_tip_text.setOnClickListener {
            jiaoyou_tip_text.setBackgroundResource(0)
            xiangqin_tip_text.setBackgroundResource(0)
            youxi_tip_text.setBackgroundResource(0)
            pengyou_tip_text.setBackgroundResource(R.drawable.corner_big_white_alpha80)
            selectType = jiaoyouType
        }
        // The room password field takes digits, with 4 passed as its length.
        AppUtil.setNumberEditNoLimit(content_edit_mima, 4)//房间密码：纯数字4位

        //房间名称
        content_num_tip_text.text = "(0/20)"
        AppUtil.setLengthInputFilter(content_edit, 20)
        // The counter is rebuilt from the field's whole text after each edit. For example, typing
        // "abc" shows (3/20), and clearing the field shows (0/20) again.
        content_edit.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                if (content_edit.text.isNullOrEmpty()) {
                    content_num_tip_text.text = "(0/20)"
                } else {
                    content_num_tip_text.text = "(${content_edit.text.length}/20)"
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }
        })

        //欢迎语
        huanyingyu_num_tip_text.text = "(0/50)"
        AppUtil.setLengthInputFilter(huanyingyu_edit, 50)
        // Same counter scheme as the room name, with a limit of 50.
        huanyingyu_edit.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                if (huanyingyu_edit.text.isNullOrEmpty()) {
                    huanyingyu_num_tip_text.text = "(0/50)"
                } else {
                    huanyingyu_num_tip_text.text = "(${huanyingyu_edit.text.length}/50)"
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }
        })

        //公告
        gonggao_num_tip_text.text = "(0/500)"
        AppUtil.setLengthInputFilter(gonggao_edit, 500)
        // Same counter scheme, with a limit of 500. The notice editor is hidden in edit mode.
        gonggao_edit.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                if (gonggao_edit.text.isNullOrEmpty()) {
                    gonggao_num_tip_text.text = "(0/500)"
                } else {
                    gonggao_num_tip_text.text = "(${gonggao_edit.text.length}/500)"
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }
        })

        // Opens the picker with requestCodePhoto, so the chosen image lands in headIcon through
        // onActivityResult.
        header_icon_layout.setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            initPictureSelector(requestCodePhoto)
        }
        // The background is chosen in ChatRoomBgListDialogFragment, not through the picker. Its
        // choice arrives through eventInfo.
        header_icon_layout_beijing.setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            val fragment: ChatRoomBgListDialogFragment = ChatRoomBgListDialogFragment.newInstance(1, objectId, 0)
            fragment.show(mContext.supportFragmentManager, ChatRoomBgListDialogFragment::class.java.name)
        }
        // The checks run in order, and the first failure shows a toast and stops before any
        // upload. Only visible fields are checked. The password may be empty (no password);
        // otherwise it must be exactly 4 long, so "12" is rejected and "" passes.
        confirm_text.setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            if (content_edit_layout.visibility == View.VISIBLE && MinganciUtil.isContainMinganci(mContext, content_edit.text.toString())) {
                mContext.showToast("房间名称含违禁内容请重新输入")
                return@setOnClickListener
            }
            if (gonggao_edit_layout.visibility == View.VISIBLE && MinganciUtil.isContainMinganci(mContext, gonggao_edit.text.toString())) {
                mContext.showToast("房间公告含违禁内容请重新输入")
                return@setOnClickListener
            }
            if (content_edit_layout_mima.visibility == View.VISIBLE && !content_edit_mima.text.isNullOrEmpty() && content_edit_mima.text.length != 4) {
                mContext.showToast("房间密码设置须为4位")
                return@setOnClickListener
            }
            // Starts the chain: cover upload, then background upload, then the create or update
            // request.
            uploadPhoto(headIcon)//上传封面和背景后提交房间信息
        }
        // Both verification tips open the same screen. onResume then refreshes which one is
        // visible.
        weishiming_tip_text.setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            RenzhengInfoActivity.newInstance(mContext)
        }
        yishiming_tip_text.setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            RenzhengInfoActivity.newInstance(mContext)
        }
        initData()
    }

    /**
     * Runs on the main thread, so it can update views directly. A null info is ignored. An empty
     * headIcon clears the background and falls back to the default gradient.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: ChatRoomBgListFragment.SelectBgInfoEvent) {
        val dataBean = event.info
        if (dataBean != null) {
            headIconBg = dataBean.headIcon ?: ""
            if (headIconBg.isNotEmpty()) {
                header_icon_beijing.setImageURLRound(headIconBg, AppUtil.dp2px(8.toFloat()))
                header_icon_beijing.setVisibility(View.VISIBLE)
                shangchuanbeijing_tip_text.visibility = View.GONE
                create_room_bg.setImageURLRound(headIconBg, 0, true, 0, 0, 0)
            } else {
                header_icon_beijing.setVisibility(View.GONE)
                shangchuanbeijing_tip_text.visibility = View.VISIBLE
                create_room_bg.setImageURLRound(R.drawable.chatroom_default_bg_gradient, 0, true, 0, 0, 0)
            }
        }
    }

    /**
     * Called at the end of initView, after the listeners and counters are set up. That way loaded
     * text also updates the counters.
     */
    private fun initData() {
        requestData()
    }

    /**
     * 请求服务器接口获取信息
     */
    private fun requestData() {
        // Edit mode reads data.chatRoomDetails from roomInfo(objectId). Create mode uses
        // roomInfoLast, whose data itself holds the fields. A null data leaves the form unchanged.
        BaseRequestUtil.requestApiEntity(if (objectId != 0) BaseRequestUtil.getHttpApi().roomInfo(objectId) else BaseRequestUtil.getHttpApi().roomInfoLast(), mContext, this, object : HttpObserver<DataInfoBean>(mContext) {
            override fun next(t: BaseResponse<DataInfoBean>) {
                t.data?.apply {
                    if (this@CreateChatRoomActivity.objectId != 0) {
                        initViewData(this.chatRoomDetails)  //加载详细信息
                    } else {
                        initViewData(this)  //加载详细信息
                    }
                }
            }

            // In create mode errors are ignored, so the form simply stays empty with the default
            // room type. In edit mode the error is shown and the screen closes.
            override fun error(errorInfo: String?) {
                if (this@CreateChatRoomActivity.objectId != 0) {
                    BaseRequestUtil.errorInfoCommon(mContext, this@CreateChatRoomActivity, errorInfo, null, 1)
                    finish()
                }
            }
        })
    }

    /**
     * Fills every editor and image from one room bean. Null strings become "", so setText never
     * gets null. The caret is then moved, on a posted task, to the end of the same value.
     */
    private fun initViewData(chatRoomDetails: DataInfoBean) {
        //房间昵称
        content_edit.setText(chatRoomDetails.name ?: "")
        content_edit.post {
            content_edit.setSelection((chatRoomDetails.name ?: "").length)
        }
        //房间密码
        content_edit_mima.setText(chatRoomDetails.password ?: "")
        content_edit_mima.post {
            content_edit_mima.setSelection((chatRoomDetails.password ?: "").length)
        }
        //欢迎语
        huanyingyu_edit.setText(chatRoomDetails.greetingText ?: "")
        huanyingyu_edit.post {
            huanyingyu_edit.setSelection((chatRoomDetails.greetingText ?: "").length)
        }
        //公告
        gonggao_edit.setText(chatRoomDetails.noticeText ?: "")
        gonggao_edit.post {
            gonggao_edit.setSelection((chatRoomDetails.noticeText ?: "").length)
        }
        // An empty cover makes header_icon INVISIBLE and shows the tip. An empty background uses
        // GONE and the default gradient instead.
        headIcon = chatRoomDetails.avatarUrl ?: ""
        if (headIcon.isNotEmpty()) {
            header_icon.visibility = View.VISIBLE
            fengmian_tip_text.visibility = View.GONE
            header_icon.setImageURLRound(headIcon, AppUtil.dp2px(8.toFloat()))
        } else {
            header_icon.visibility = View.INVISIBLE
            fengmian_tip_text.visibility = View.VISIBLE
        }
        headIconBg = chatRoomDetails.backgroundUrl ?: ""
        if (headIconBg.isNotEmpty()) {
            header_icon_beijing.setImageURLRound(headIconBg, AppUtil.dp2px(8.toFloat()))
            header_icon_beijing.setVisibility(View.VISIBLE)
            shangchuanbeijing_tip_text.visibility = View.GONE
            create_room_bg.setImageURLRound(headIconBg, 0, true, 0, 0, 0)
        } else {
            header_icon_beijing.setVisibility(View.GONE)
            shangchuanbeijing_tip_text.visibility = View.VISIBLE
            create_room_bg.setImageURLRound(R.drawable.chatroom_default_bg_gradient, 0, true, 0, 0, 0)
        }
        // A chatRoomType of 0 or less keeps the current selection, which is 1 from initView. A
        // positive value replaces it and re-marks the tabs.
        if (chatRoomDetails.chatRoomType > 0) {
            selectType = chatRoomDetails.chatRoomType
            jiaoyou_tip_text.setBackgroundResource(if (selectType == jiaoyouNvshengType) R.drawable.corner_big_white_alpha80 else 0)
            xiangqin_tip_text.setBackgroundResource(if (selectType == xiangqinNanshengType) R.drawable.corner_big_white_alpha80 else 0)
            youxi_tip_text.setBackgroundResource(if (selectType == youxiDianchangType) R.drawable.corner_big_white_alpha80 else 0)
            pengyou_tip_text.setBackgroundResource(if (selectType == jiaoyouType) R.drawable.corner_big_white_alpha80 else 0)
        }
    }

    /**
     * Only RESULT_OK with a non-null Intent is handled. Non-image entries are skipped. If several
     * images came back, the last one wins, because each one overwrites the field. isCut chooses
     * cutPath over path.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (data != null && resultCode == RESULT_OK) {
            if (requestCode == requestCodePhoto) {
                val selectList: List<LocalMedia> = PictureSelector.obtainMultipleResult(data)
                for (localMedia in selectList) {
                    if (localMedia.pictureType.contains("image", true)) {
                        headIcon = if (localMedia.isCut) {
                            //是否裁剪
                            localMedia.cutPath
                        } else {
                            //原图地址
                            localMedia.path
                        }
                        header_icon.setImageURLRound(headIcon, AppUtil.dp2px(8.toFloat()))
                        header_icon.visibility = View.VISIBLE
                        fengmian_tip_text.visibility = View.GONE
                    }
                }
            } else if (requestCode == requestCodePhotoBg) {
                val selectList: List<LocalMedia> = PictureSelector.obtainMultipleResult(data)
                for (localMedia in selectList) {
                    if (localMedia.pictureType.contains("image", true)) {
                        headIconBg = if (localMedia.isCut) {
                            //是否裁剪
                            localMedia.cutPath
                        } else {
                            //原图地址
                            localMedia.path
                        }
                        // An empty path resets the background to the default gradient, the same
                        // way eventInfo and initViewData do.
                        if (headIconBg.isNotEmpty()) {
                            header_icon_beijing.setImageURLRound(headIconBg, AppUtil.dp2px(8.toFloat()))
                            header_icon_beijing.visibility = View.VISIBLE
                            shangchuanbeijing_tip_text.visibility = View.GONE
                            create_room_bg.setImageURLRound(headIconBg, 0, true, 0, 0, 0)
                        } else {
                            header_icon_beijing.visibility = View.GONE
                            shangchuanbeijing_tip_text.visibility = View.VISIBLE
                            create_room_bg.setImageURLRound(R.drawable.chatroom_default_bg_gradient, 0, true, 0, 0, 0)
                        }
                    }
                }
            }
        }
    }


    /**
     * Reached only after both uploads succeed or are skipped. By then headIcon and headIconBg hold
     * a URL, an OSS file name or "".
     */
    private fun requestUpdateData() {
        mContext.showDialogLoading(true)
        val body = BaseRequestBody.ChatRoomInfo()
        if (objectId != 0) {
            body.chatRoomId = objectId.toString()  //房间id
        }
        // Only fields whose layouts are visible are copied into the body, and the greeting, which
        // is always shown. Hidden fields stay unset, so an edit never sends the notice, which
        // initView hides in edit mode.
        if (content_edit_layout.visibility == View.VISIBLE) {
            body.name = content_edit.text.toString()  //房间昵称
        }
        if (gonggao_edit_layout.visibility == View.VISIBLE) {
            body.noticeText = gonggao_edit.text.toString()  //公告
        }
        body.greetingText = huanyingyu_edit.text.toString()  //欢迎语
        // Visible and empty sends "", visible with text sends the text, and a hidden password
        // field leaves password unset.
        if (content_edit_layout_mima.visibility == View.VISIBLE && content_edit_mima.text.isNullOrEmpty()) {
            body.password = ""  //房间密码
        } else if (content_edit_layout_mima.visibility == View.VISIBLE) {
            body.password = content_edit_mima.text.toString()  //房间密码
        }
        // The room type is sent as a string, for example "7" for the pengyou tab.
        body.chatRoomType = selectType.toString()  //房间类型
        body.avatarUrl = headIcon
        body.backgroundUrl = headIconBg
        // objectId picks updateRoom or createRoom. Both share the same body and observer.
        BaseRequestUtil.requestApiString(if (objectId != 0) BaseRequestUtil.getHttpApi().updateRoom(body) else BaseRequestUtil.getHttpApi().createRoom(body), mContext, this, object : HttpObserver<String>(mContext) {
            override fun next(t: BaseResponse<String>) {
                BaseRequestUtil.nextInfoCommon(mContext, this@CreateChatRoomActivity, null, 1)
                // Edit mode shows the server message and closes. Create mode treats data as the
                // new room id, parsed with toInt. It opens ChatRoomActivity with 1 and closes only
                // after RECORD_AUDIO is granted. A denial shows a dialog and keeps this screen
                // open.
                if (objectId != 0) {
                    mContext.showToastCenterText(t.msg)
                    finish()
                } else {
                    t.data?.apply {
                        ModuleUtil.requestPermissions(mContext, object : BasePermission {
                            override fun grantPermission(name: String) {
                                ChatRoomActivity.newInstance(mContext, t.data.toInt(), 1)
                                finish()
                            }

                            override fun deniedAskPermission(name: String) {
                                PermissionUtil.showPermissionDialog(mContext, "需要允许请求 \"麦克风\"权限, 请到 \"应用信息 -> 权限\" 中设置！")
                            }

                            override fun deniedNoAskPermission(name: String) {
                                PermissionUtil.showPermissionDialog(mContext, "需要允许请求 \"麦克风\"权限, 请到 \"应用信息 -> 权限\" 中设置！")
                            }
                        }, "进入语音房间，需要访问 \"麦克风权限\"", Manifest.permission.RECORD_AUDIO)
                    }
                }
            }

            // A failure goes to errorInfoCommon and the form stays open, so the user can press
            // confirm again.
            override fun error(errorInfo: String?) {
                BaseRequestUtil.errorInfoCommon(mContext, this@CreateChatRoomActivity, errorInfo, null, 1)
            }
        })
    }

    /**
     * Asks for both storage permissions first. Once they are granted, it opens a single-select
     * image gallery with camera, no GIFs, no crop and no compression. The result comes back to
     * onActivityResult under the given requestCode.
     */
    private fun initPictureSelector(requestCode: Int) {
        ModuleUtil.requestPermissions(mContext, object : BasePermission {
            override fun grantPermission(name: String) {
                PictureSelector.create(mContext)
                        .openGallery(PictureMimeType.ofImage())
                        .theme(R.style.picture_QQ_style)
                        .selectionMode(PictureConfig.SINGLE)//单选
                        .previewImage(true)//是否可预览图片
                        .imageSpanCount(3)//每行显示个数
                        .isCamera(true)//是否显示拍照按钮
                        .isGif(false)//是否显示gif图片
                        .isZoomAnim(true)//图片列表点击 缩放效果
                        .enableCrop(false) //是否裁剪
                        .freeStyleCropEnabled(true)//裁剪框是否可拖拽
                        .showCropFrame(true)
                        .showCropGrid(false)
                        .compress(false)  //是否压缩
                        .synOrAsy(true)//同步true或异步false 压缩
                        .minimumCompressSize(100)//小于100kb的图片不压缩
                        .forResult(requestCode)
            }

            override fun deniedAskPermission(name: String) {
                PermissionUtil.showPermissionDialog(mContext, getString(R.string.duxie_quxian_jujue_tip_text))
            }

            override fun deniedNoAskPermission(name: String) {
                PermissionUtil.showPermissionDialog(mContext, getString(R.string.duxie_quxian_jujue_tip_text))
            }
        }, "选择图片，需要访问 \"手机存储权限\"", Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
    }

    /**
     *  1-上传图片到OSS，得到最终图片地址
     */
    private fun uploadPhoto(imageUrl: String) {
        // The check for "http" ignores case, so an image the server already holds skips the upload
        // and goes straight to the background step.
        showDialogLoading(true)
        if (imageUrl.isEmpty()) {//如果用户未上传照片，则不请求阿里云
            uploadPhotoBg(headIconBg)
        } else if (imageUrl.startsWith("http", true)) {
            uploadPhotoBg(headIconBg)
        } else {
            OSSUploadUtil.uploadOss(mContext, imageUrl, Constant.DIR_IMG, object : OSSUploadProgressCallback {
                override fun onUploading(current: Int, currentSize: String, totalSize: String) {
                    LogUtil.show("=======current=======$current===========currentSize======$currentSize==========totalSize=======$totalSize========${Thread.currentThread().name}", this@CreateChatRoomActivity)
                }

                override fun onSuccess(fileName: String, filePath: String) {
                    LogUtil.show("====fileName=====$fileName=======filePath=======$filePath========${Thread.currentThread().name}", this@CreateChatRoomActivity)
                    // The local path is replaced with the OSS file name before the next step.
                    // requestUpdateData then sends that name as avatarUrl.
                    headIcon = fileName
                    uploadPhotoBg(headIconBg)
                }

                // A failed upload hides the loading dialog and ends the chain, so nothing is
                // submitted.
                override fun onFail() {
                    LogUtil.show("========${Thread.currentThread().name}", this@CreateChatRoomActivity)
                    showDialogLoading(false)
                    mContext.showToast("上传图片失败")
                }
            })
        }
    }

    /**
     * Second step of the chain. It follows the same empty / http / local rules as uploadPhoto, and
     * then calls requestUpdateData.
     */
    private fun uploadPhotoBg(imageUrl: String) {
        showDialogLoading(true)
        if (imageUrl.isEmpty()) {//如果用户未上传照片，则不请求阿里云
            requestUpdateData()
        } else if (imageUrl.startsWith("http", true)) {
            requestUpdateData()
        } else {
            OSSUploadUtil.uploadOss(mContext, imageUrl, Constant.DIR_IMG, object : OSSUploadProgressCallback {
                override fun onUploading(current: Int, currentSize: String, totalSize: String) {
                    LogUtil.show("=======current=======$current===========currentSize======$currentSize==========totalSize=======$totalSize========${Thread.currentThread().name}", this@CreateChatRoomActivity)
                }

                override fun onSuccess(fileName: String, filePath: String) {
                    LogUtil.show("====fileName=====$fileName=======filePath=======$filePath========${Thread.currentThread().name}", this@CreateChatRoomActivity)
                    // Stores the OSS file name, which requestUpdateData sends as backgroundUrl.
                    headIconBg = fileName
                    requestUpdateData()
                }

                // A failed upload ends the chain here. Any cover already uploaded stays in
                // headIcon.
                override fun onFail() {
                    LogUtil.show("========${Thread.currentThread().name}", this@CreateChatRoomActivity)
                    showDialogLoading(false)
                    mContext.showToast("上传图片失败")
                }
            })
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.chatroom_activity_create_chatroom
    }

    override fun onStart() {
        super.onStart()
    }

    /**
     * Returns false here, and onPause then calls destroyActOnPause() itself.
     */
    override fun isDestroyActOnPause(): Boolean {
        return false
    }

    override fun onPause() {
        super.onPause()
        // The keyboard is hidden before destroyActOnPause runs.
        AppUtil.hideInput(this)
        destroyActOnPause()
    }

    companion object {
        /**
         * 启动这个Activity
         */
        fun newInstance(mContext: BaseActivity, objectId: Int = 0, isAdmin: Int = 0, isEmcee: Int = 0) {
            // Starts the screen only when isNoLoginToLogin() returns true. The extra keys must
            // match the ones read in onCreate.
            if (mContext.isNoLoginToLogin()) {
                mContext.startActivity(Intent(mContext, CreateChatRoomActivity::class.java)
                        .putExtra("objectId", objectId)
                        .putExtra("isAdmin", isAdmin)
                        .putExtra("isEmcee", isEmcee)
                )
            }
        }
    }
}
