/*
 * Lets the user create a new chat room or change an existing one; a non-zero objectId selects edit
 * mode, and 0 selects create mode. initView sets up the header texts, field visibility, type tabs
 * and input counters, then requestData loads room info and initViewData copies it into the form.
 * Confirm runs a chain: validation, then uploadPhoto for the cover, then uploadPhotoBg for the
 * background, then requestUpdateData, which calls createRoom or updateRoom. The chain shares
 * headIcon and headIconBg, which can hold a remote http value, a local picker path or an empty
 * string. The background is picked through ChatRoomBgListDialogFragment and comes back as an
 * EventBus event handled by eventInfo.
 */
package lanmenix.hzy.app.chatroom

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View

import cn.luck.picture.lib.PictureSelector
import cn.luck.picture.lib.config.PictureMimeType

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

import kotlinx.android.synthetic.main.chatroom_activity_create_chatroom_mine.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import lanmenix.hzy.app.R
import lanmenix.hzy.app.base.AppBaseActivity
import lanmenix.hzy.app.mine.RenzhengInfoActivity
import lanmenix.hzy.app.util.isNoLoginToLogin
import lanmenix.hzy.app.util.ModuleUtil

/**创建 / 设置我的聊天室
 *   */
class CreateMineChatRoomActivity : AppBaseActivity() {

    /**
     * When isNoLoginToLogin returns false, the method returns without starting the screen. An
     * objectId of 0, the default, opens the screen in create mode.
     */
    companion object {
        //启动activity
        fun newInstance(mContext: BaseActivity, objectId: Int = 0, isAdmin: Int = 0, isEmcee: Int = 0) {
            if (!(mContext as Context).isNoLoginToLogin()) {
                return
            }
            // These extra keys must match the keys that onCreate reads, or the values fall back to
            // 0.
            mContext.startActivity(Intent(mContext, CreateMineChatRoomActivity::class.java)
                    .putExtra("objectId", objectId)
                    .putExtra("isAdmin", isAdmin)
                    .putExtra("isEmcee", isEmcee))

        }
    }

    /**
     * A value of 0 means create mode. Any other value is the room id passed to roomInfo and
     * updateRoom, and it also selects the edit-mode header texts and field visibility.
     */
    var objectId = 0
    /**
     * If an extra is missing, the default of 0 is kept, because onCreate passes the current value
     * as the fallback.
     */
    private var isAdmin = 0
    private var isEmcee = 0
    //======
    //编码
    private val requestCodePhoto = 90
    /**
     * Only the branch in onActivityResult checks for this code. Background pictures chosen in the
     * dialog arrive through eventInfo instead.
     */
    private val requestCodePhotoBg = 91
    //数据
    private var headIcon = ""
    /**
     * Each of headIcon and headIconBg is empty, a remote value starting with "http", or a local
     * picker path. The upload methods decide from this form whether to upload, and after a
     * successful OSS upload they replace the value with the returned fileName.
     */
    private var headIconBg = ""
    //选取类型
    private val jiaoyouNvshengType = 1//交友
    /**
     * The values 1, 2 and 3 are compared with the chatRoomType returned by the server. selectType
     * follows whichever tab is highlighted.
     */
    private val xiangqinNanshengType = 2//相亲
    private val youxiDianchangType = 3//游戏
    private var selectType = jiaoyouNvshengType

    /**
     * Gives root_layout to the base class as the view it uses for its empty layout.
     */
    override fun getEmptyLayout(): View? {
        //默认加载布局位置
        return root_layout
    }

    /**
     * The extras are read before super.onCreate, so objectId and the flags are already set for
     * anything the base class's onCreate runs.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        //获得传值
        objectId = intent.getIntExtra("objectId", objectId)
        isAdmin = intent.getIntExtra("isAdmin", isAdmin)
        isEmcee = intent.getIntExtra("isEmcee", isEmcee)
        //
        super.onCreate(savedInstanceState)
    }

    /**
     * This runs on every resume, so the tips are refreshed after the user comes back from
     * RenzhengInfoActivity. getshimingrenzheng() equal to 0 shows the weishiming tip, any other
     * value shows the yishiming tip, and exactly one of the two is visible.
     */
    override fun onResume() {
        super.onResume()

        //提示
        weishiming_tip_text.visibility = if (getMContext().getshimingrenzheng() == 0) View.VISIBLE else View.GONE
        yishiming_tip_text.visibility = if (getMContext().getshimingrenzheng() == 0) View.GONE else View.VISIBLE

    }


    override fun initView() {
        //设置透明状态栏
        AppUtil.setFullScreenAndMarginImmersion(immersionBar(), getMContext(), layout_header, true)
        // In edit mode the notice layout is hidden, so the notice is neither checked for banned
        // words nor sent. The name layout is forced visible, so the name is checked and sent. In
        // create mode the name layout keeps the visibility the layout file gives it.
        if (objectId != 0) {
            layout_header.setTitle("房间设置")
            confirm_text.text = "保存"
            //
            gonggao_edit_layout.visibility = View.GONE
            zhuti_tip_text.visibility = View.GONE
            zhuti_tip_layout.visibility = View.GONE
            content_edit_layout.visibility = View.VISIBLE

        } else {
            layout_header.setTitle("创建房间")
            confirm_text.text = "创建"
            //
            gonggao_edit_layout.visibility = View.VISIBLE
            zhuti_tip_text.visibility = View.GONE
            zhuti_tip_layout.visibility = View.GONE
        }

        //===========================
        jiaoyou_tip_text.setBackgroundResource(R.drawable.corner_big_white_alpha80)
        xiangqin_tip_text.setBackgroundResource(0)
        youxi_tip_text.setBackgroundResource(0)
        selectType = jiaoyouNvshengType

        //切换类型
        jiaoyou_tip_text.setOnClickListener {
            jiaoyou_tip_text.setBackgroundResource(R.drawable.corner_big_white_alpha80)
            xiangqin_tip_text.setBackgroundResource(0)
            youxi_tip_text.setBackgroundResource(0)
            selectType = jiaoyouNvshengType
        }
        xiangqin_tip_text.setOnClickListener {
            jiaoyou_tip_text.setBackgroundResource(0)
            xiangqin_tip_text.setBackgroundResource(R.drawable.corner_big_white_alpha80)
            youxi_tip_text.setBackgroundResource(0)
            selectType = xiangqinNanshengType
        }
        youxi_tip_text.setOnClickListener {
            jiaoyou_tip_text.setBackgroundResource(0)
            xiangqin_tip_text.setBackgroundResource(0)
            youxi_tip_text.setBackgroundResource(R.drawable.corner_big_white_alpha80)
            selectType = youxiDianchangType
        }


        //房间密码
        AppUtil.setNumberEditNoLimit(content_edit_mima, 4)

        //输入框
        content_num_tip_text.text = "(0/" + 20 + ")"
        AppUtil.setLengthInputFilter(content_edit, 20)
        content_edit.addTextChangedListener(object : TextWatcher {
            // Reads the field's own text instead of s. Since this watcher is attached before
            // initData, the setText calls in initViewData also update the counter.
            override fun afterTextChanged(s: Editable?) {
                if (content_edit.text.isNullOrEmpty()) {
                    content_num_tip_text.text = "(0/" + 20 + ")"
                } else {
                    content_num_tip_text.text = "(" + content_edit.text.length + "/" + 20 + ")"
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }
        })

        //输入框
        huanyingyu_num_tip_text.text = "(0/" + 50 + ")"
        AppUtil.setLengthInputFilter(huanyingyu_edit, 50)
        huanyingyu_edit.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (huanyingyu_edit.text.isNullOrEmpty()) {
                    huanyingyu_num_tip_text.text = "(0/" + 50 + ")"
                } else {
                    huanyingyu_num_tip_text.text = "(" + huanyingyu_edit.text.length + "/" + 50 + ")"
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }
        })

        //输入框
        gonggao_num_tip_text.text = "(0/" + 500 + ")"
        AppUtil.setLengthInputFilter(gonggao_edit, 500)
        gonggao_edit.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (gonggao_edit.text.isNullOrEmpty()) {
                    gonggao_num_tip_text.text = "(0/" + 500 + ")"
                } else {
                    gonggao_num_tip_text.text = "(" + gonggao_edit.text.length + "/" + 500 + ")"
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }
        })

        //点击图片
        header_icon_layout.setOnClickListener {
            // isFastClick drops repeated taps, so the picker is not opened twice.
            // initPictureSelector asks for storage permission before the gallery opens.
            if (AppUtil.isFastClick()) return@setOnClickListener
            initPictureSelector(requestCodePhoto)
        }
        //点击背景
        header_icon_layout_beijing.setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            // The background is not picked here. The dialog receives 1, objectId and 0, and the
            // chosen image comes back through eventInfo.
            ChatRoomBgListDialogFragment.newInstance(1, objectId, 0)
                    .show(getMContext().supportFragmentManager, ChatRoomBgListDialogFragment::class.java.name)
        }

        //点击确认
        confirm_text.setOnClickListener {
            // Only visible fields are validated, which matches the fields requestUpdateData sends.
            // The first failing check shows a toast and stops the chain, so nothing is uploaded.
            if (AppUtil.isFastClick()) return@setOnClickListener
            //判断敏感词
            if (content_edit_layout.visibility == View.VISIBLE) {
                val value = content_edit.text.toString()
                if (MinganciUtil.isContainMinganci(getMContext() as Context, value)) {
                    getMContext().showToast("房间名称含违禁内容请重新输入")
                    return@setOnClickListener
                }
            }
            if (gonggao_edit_layout.visibility == View.VISIBLE) {
                val value = gonggao_edit.text.toString()
                if (MinganciUtil.isContainMinganci(getMContext() as Context, value)) {
                    getMContext().showToast("房间公告含违禁内容请重新输入")
                    return@setOnClickListener
                }
            }

            //判断密码，为空时不设密码
            if (content_edit_layout_mima.visibility == View.VISIBLE) {
                if (content_edit_mima.text.isNullOrEmpty()) {

                } else if (content_edit_mima.text.length != 4) {
                    getMContext().showToast("房间密码设置须为4位")
                    return@setOnClickListener
                }
            }
            //
            uploadPhoto(headIcon)
        }
        //点击认证
        weishiming_tip_text.setOnClickListener {
            // Both tips open the same screen. onResume refreshes them when the user returns.
            if (AppUtil.isFastClick()) return@setOnClickListener
            RenzhengInfoActivity.newInstance(getMContext())
        }
        //点击认证
        yishiming_tip_text.setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            RenzhengInfoActivity.newInstance(getMContext())
        }

        //以下是业务操作======================================================================================================

        //加载数据
        initData()
    }

    //选择背景图
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: ChatRoomBgListFragment.SelectBgInfoEvent) {
        // Runs on the main thread. A null info is ignored. A non-empty headIcon becomes the
        // background preview and is stored in headIconBg for uploadPhotoBg, while an empty value
        // hides the preview and shows the upload tip.
        val info = event.info
        if (info != null) {
            headIconBg = info.headIcon ?: ""
            if (headIconBg.isNotEmpty()) {
                header_icon_beijing.setImageURLRound(headIconBg, AppUtil.dp2px(8.0f))
                header_icon_beijing.visibility = View.VISIBLE
                //
                shangchuanbeijing_tip_text.visibility = View.GONE
            } else {
                header_icon_beijing.visibility = View.GONE
                //
                shangchuanbeijing_tip_text.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Runs last in initView, after the watchers and listeners are attached, so the loaded data
     * updates the counters.
     */
    private fun initData() {
        //加载房间信息
        requestData()
    }

    private fun requestData() {
        // In edit mode this loads the room by objectId and reads data.chatRoomDetails. In create
        // mode it loads roomInfoLast and uses data itself, so the form is prefilled from that
        // result. A null data or a failed request leaves the form as it is.
        BaseRequestUtil.requestApiEntity(if (objectId != 0) {
            BaseRequestUtil.httpApi.roomInfo(objectId)
        } else {
            BaseRequestUtil.httpApi.roomInfoLast()
        }, getMContext(), this,
                object : HttpObserver<DataInfoBean>(getMContext()) {
                    //请求成功
                    override fun next(t: BaseResponse<DataInfoBean>) {
                        val data = t.data
                        if (data != null) {
                            if (objectId != 0) {
                                initViewData(data.chatRoomDetails)
                            } else {
                                initViewData(data)
                            }

                        }
                    }
                    //请求失败
                    override fun error(errorInfo: String?) {

                    }
                })
    }

    /**
     * Null fields become empty strings. Each setSelection is posted so that it runs after setText
     * has been applied, which puts the cursor at the end of the text, for example at position 5
     * for the name "Hello".
     */
    private fun initViewData(info: DataInfoBean) {
        content_edit.setText(info.name ?: "")
        content_edit.post {
            content_edit.setSelection((info.name ?: "").length)
        }
        content_edit_mima.setText(info.password ?: "")
        content_edit_mima.post {
            content_edit_mima.setSelection((info.password ?: "").length)
        }
        huanyingyu_edit.setText(info.greetingText ?: "")
        huanyingyu_edit.post {
            huanyingyu_edit.setSelection((info.greetingText ?: "").length)
        }
        gonggao_edit.setText(info.noticeText ?: "")
        gonggao_edit.post {
            gonggao_edit.setSelection((info.noticeText ?: "").length)
        }

        //封面
        headIcon = info.avatarUrl ?: ""
        if (headIcon.length > 0) {
            header_icon.visibility = View.VISIBLE
            //
            fengmian_tip_text.visibility = View.GONE
            //
            header_icon.setImageURLRound(headIcon, AppUtil.dp2px(8.0f))
        } else {
            // The cover preview uses INVISIBLE, which keeps its space, while the background
            // preview below uses GONE, which removes it.
            header_icon.visibility = View.INVISIBLE
            //
            fengmian_tip_text.visibility = View.VISIBLE
        }
        //背景
        headIconBg = info.backgroundUrl ?: ""
        if (headIconBg.length > 0) {
            header_icon_beijing.setImageURLRound(headIconBg, AppUtil.dp2px(8.0f))
            header_icon_beijing.visibility = View.VISIBLE
            //
            shangchuanbeijing_tip_text.visibility = View.GONE
        } else {
            header_icon_beijing.visibility = View.GONE
            //
            shangchuanbeijing_tip_text.visibility = View.VISIBLE
        }

        //类型
        if (info.chatRoomType > 0) {
            selectType = info.chatRoomType
            jiaoyou_tip_text.setBackgroundResource(if (selectType == jiaoyouNvshengType) R.drawable.corner_big_white_alpha80 else 0)
            xiangqin_tip_text.setBackgroundResource(if (selectType == xiangqinNanshengType) R.drawable.corner_big_white_alpha80 else 0)
            youxi_tip_text.setBackgroundResource(if (selectType == youxiDianchangType) R.drawable.corner_big_white_alpha80 else 0)
        }

    }

    /**
     * A null data returns before the result code is checked. Items that are not images are
     * skipped, and each image overwrites headIcon, so the last image wins. The cut path is used
     * only when isCut is true.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (null == data) return
        if (resultCode == Activity.RESULT_OK) {
            // 图片选择结果回调
            if (requestCode == requestCodePhoto) {
                // 1.media.getPath(); 为原图path
                // 2.media.getCutPath();为裁剪后path，需判断media.isCut();是否为true
                val selectList = PictureSelector.obtainMultipleResult(data)
                selectList.forEach {
                    when {
                        it.pictureType.contains("image", true) -> {
                            headIcon = if (it.isCut) it.cutPath else it.path
                            header_icon.setImageURLRound(headIcon, AppUtil.dp2px(8.0f))
                            header_icon.visibility = View.VISIBLE
                            //
                            fengmian_tip_text.visibility = View.GONE
                        }
                        else -> {
                        }
                    }
                }
            } else if (requestCode == requestCodePhotoBg) {
                // This works like the cover branch but writes headIconBg. An empty path hides the
                // background preview and shows the upload tip again.
                val selectList = PictureSelector.obtainMultipleResult(data)
                selectList.forEach {
                    when {
                        it.pictureType.contains("image", true) -> {
                            headIconBg = if (it.isCut) it.cutPath else it.path
                            if (headIconBg.length > 0) {
                                header_icon_beijing.setImageURLRound(headIconBg, AppUtil.dp2px(8.0f))
                                header_icon_beijing.visibility = View.VISIBLE
                                //
                                shangchuanbeijing_tip_text.visibility = View.GONE
                            } else {
                                header_icon_beijing.visibility = View.GONE
                                //
                                shangchuanbeijing_tip_text.visibility = View.VISIBLE
                            }
                        }
                        else -> {
                        }
                    }
                }

            }
        }
    }

    //更新数据
    private fun requestUpdateData() {
        // By the time this runs, the upload chain has replaced any local paths in headIcon and
        // headIconBg with the OSS fileName.
        getMContext().showDialogLoading(true)

        val info = BaseRequestBody.ChatRoomInfo()
        // chatRoomId is set only in edit mode and is sent as a string, so a create request carries
        // no id.
        if (objectId != 0) {
            info.chatRoomId = objectId.toString()
        }

        // Fields inside hidden layouts are left unset on the request, so in edit mode the notice
        // is not sent.
        if (content_edit_layout.visibility == View.VISIBLE) {
            info.name = content_edit.text.toString()
        }
        if (gonggao_edit_layout.visibility == View.VISIBLE) {
            info.noticeText = gonggao_edit.text.toString()
        }
        info.greetingText = huanyingyu_edit.text.toString()
        // When the password layout is visible, an empty field sends an empty string. When the
        // layout is hidden, the password is not set at all.
        if (content_edit_layout_mima.visibility == View.VISIBLE) {
            if (content_edit_mima.text.isNullOrEmpty()) {
                info.password = ""
            } else {
                info.password = content_edit_mima.text.toString()
            }
        }

        info.chatRoomType = "5"

        info.avatarUrl = headIcon
        info.backgroundUrl = headIconBg
        // objectId decides the call: a non-zero value calls updateRoom and 0 calls createRoom, and
        // both share the observer below.
        BaseRequestUtil.requestApiString(if (objectId != 0) {
            BaseRequestUtil.httpApi.updateRoom(info)
        } else {
            BaseRequestUtil.httpApi.createRoom(info)
        }, getMContext(), this,
                object : HttpObserver<String>(getMContext()) {
                    //请求成功
                    override fun next(t: BaseResponse<String>) {
                        // The common handling runs first, then the two modes split. Edit mode
                        // shows the server message and closes. Create mode enters the new room.
                        BaseRequestUtil.nextInfoCommon(getMContext(), this@CreateMineChatRoomActivity, null, 1)
                        //
                        if (objectId != 0) {
                            getMContext().showToastCenterText(t.msg)
                            //关闭页面
                            finish()
                        } else {
                            //创建成功后进入房间
                            val data = t.data
                            // t.data is taken as the new room id and converted with toInt. The
                            // room opens and this screen finishes only after RECORD_AUDIO is
                            // granted; a denial shows a dialog and keeps the screen open.
                            if (data != null) {
                                ModuleUtil.requestPermissions(getMContext(), object : BasePermission {
                                    override fun grantPermission(name: String) {
                                        //进入房间
                                        ChatRoomActivity.newInstance(getMContext(), data.toInt(), 1)
                                        //关闭页面
                                        finish()
                                    }

                                    override fun deniedAskPermission(name: String) {
                                        PermissionUtil.showPermissionDialog(getMContext(), "需要允许请求 \"麦克风\"权限, 请到 \"应用信息 -> 权限\" 中设置！")
                                    }

                                    override fun deniedNoAskPermission(name: String) {
                                        PermissionUtil.showPermissionDialog(getMContext(), "需要允许请求 \"麦克风\"权限, 请到 \"应用信息 -> 权限\" 中设置！")
                                    }
                                }, "进入语音房间，需要访问 \"麦克风权限\"", android.Manifest.permission.RECORD_AUDIO)
                            }
                        }
                    }

                    override fun error(errorInfo: String?) {
                        // Passes the error to the shared handler, which uses the same trailing
                        // argument of 1 as nextInfoCommon.
                        BaseRequestUtil.errorInfoCommon(getMContext(), this@CreateMineChatRoomActivity, errorInfo, null, 1)
                    }
                })
    }

    override fun isDestroyActOnPause(): Boolean {
        return false
    }

    override fun onStart() {
        super.onStart()

    }

    /**
     * Hides the soft keyboard before destroyActOnPause runs. For this screen, isDestroyActOnPause
     * above returns false.
     */
    override fun onPause() {
        super.onPause()
        //隐藏键盘
        AppUtil.hideInput(this)
        destroyActOnPause()
    }

    override fun getLayoutId(): Int {
        return R.layout.chatroom_activity_create_chatroom_mine
    }

    /**
     * Storage permissions are requested first. Once granted, the gallery opens in single-select
     * mode with camera, crop and compression off, so the result normally has isCut false and uses
     * path. The requestCode comes back in onActivityResult.
     */
    private fun initPictureSelector(requestCode: Int) {
        ModuleUtil.requestPermissions(getMContext(), object : BasePermission {
            override fun grantPermission(name: String) {
                PictureSelector.create(getMContext() as Activity)
                        .openGallery(PictureMimeType.ofImage())
                        .theme(R.style.picture_QQ_style)//主题样式设置
                        .selectionMode(1)// 单选
                        .previewImage(true)// 是否可预览图片 true or false
                        .imageSpanCount(3)// 每行显示个数
                        .isCamera(true)// 是否显示拍照按钮 true or false
                        .isGif(false)// 是否显示gif图片 true or false
                        .isZoomAnim(true)// 图片列表点击 缩放效果
                        .enableCrop(false)// 是否裁剪 true or false
                        .freeStyleCropEnabled(true)// 裁剪框是否可拖拽 true or false
                        .showCropFrame(true)// 是否显示裁剪矩形边框 true or false
                        .showCropGrid(false)// 是否显示裁剪矩形网格 true or false
                        .compress(false)// 是否压缩 true or false
                        .synOrAsy(true)//同步true或异步false 压缩
                        .minimumCompressSize(100)
                        .forResult(requestCode)//结果回调onActivityResult code
            }

            override fun deniedAskPermission(name: String) {
                PermissionUtil.showPermissionDialog(getMContext() as Activity, getString(R.string.duxie_quxian_jujue_tip_text))
            }

            override fun deniedNoAskPermission(name: String) {
                PermissionUtil.showPermissionDialog(getMContext() as Activity, getString(R.string.duxie_quxian_jujue_tip_text))
            }
        }, "选择图片，需要访问 \"手机存储权限\"", android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE)
    }

    //单张图片上传
    private fun uploadPhoto(imageUrl: String) {
        // Empty or http-prefixed values skip the upload and go straight to the background step;
        // the check ignores case, so "HTTP" also counts. Any other value is treated as a local
        // file, uploaded under Constant.DIR_IMG and replaced by the returned fileName. On failure
        // the loading dialog is hidden and a toast is shown, so the background step and the
        // request never run.
        showDialogLoading(true)
        //
        if (imageUrl.length == 0) {
            uploadPhotoBg(headIconBg)
            return
        }

        if (imageUrl.startsWith("http", true)) {
            uploadPhotoBg(headIconBg)
        } else {
            OSSUploadUtil.uploadOss(getMContext() as Activity, imageUrl, Constant.DIR_IMG, object : OSSUploadProgressCallback {
                override fun onUploading(current: Int, currentSize: String, totalSize: String) {
                    LogUtil.show("=======current=======" + current + "===========currentSize======" + currentSize + "==========totalSize=======" + totalSize + "========" + Thread.currentThread().name, this@CreateMineChatRoomActivity)
                }

                override fun onSuccess(fileName: String, filePath: String) {
                    LogUtil.show("====fileName=====" + fileName + "=======filePath=======" + filePath + "========" + Thread.currentThread().name, this@CreateMineChatRoomActivity)
                    headIcon = fileName

                    //上传背景
                    uploadPhotoBg(headIconBg)
                }

                override fun onFail() {
                    LogUtil.show("========" + Thread.currentThread().name, this@CreateMineChatRoomActivity)
                    showDialogLoading(false)
                    showToast("上传图片失败")
                }
            })
        }
    }

    //单张图片上传
    private fun uploadPhotoBg(imageUrl: String) {
        // The second link in the chain decides the same way as uploadPhoto, but for headIconBg,
        // and every successful path ends in requestUpdateData. A failed upload stops before any
        // request is sent.
        showDialogLoading(true)
        //
        if (imageUrl.length == 0) {
            //上传
            requestUpdateData()
            return
        }

        if (imageUrl.startsWith("http", true)) {
            //上传
            requestUpdateData()
        } else {
            OSSUploadUtil.uploadOss(getMContext() as Activity, imageUrl, Constant.DIR_IMG, object : OSSUploadProgressCallback {
                override fun onUploading(current: Int, currentSize: String, totalSize: String) {
                    LogUtil.show("=======current=======" + current + "===========currentSize======" + currentSize + "==========totalSize=======" + totalSize + "========" + Thread.currentThread().name, this@CreateMineChatRoomActivity)
                }

                override fun onSuccess(fileName: String, filePath: String) {
                    LogUtil.show("====fileName=====" + fileName + "=======filePath=======" + filePath + "========" + Thread.currentThread().name, this@CreateMineChatRoomActivity)
                    headIconBg = fileName

                    //上传
                    requestUpdateData()
                }

                override fun onFail() {
                    LogUtil.show("========" + Thread.currentThread().name, this@CreateMineChatRoomActivity)
                    showDialogLoading(false)
                    showToast("上传图片失败")
                }
            })
        }
    }
}
