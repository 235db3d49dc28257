/*
 * Screen for creating a chat room, or editing an existing one when a non-zero objectId is passed
 * in. newInstance checks login and starts it with objectId and two flags, and onCreate reads them.
 * initView then sets up the form for the mode and loads existing data through requestData into
 * initViewData. Cover and background images are held as strings in headIcon and headIconBg, filled
 * from the server, from the gallery result or from an EventBus background selection. Confirming
 * validates the form, then runs uploadPhoto, uploadPhotoBg and requestUpdateData in that order,
 * and each step starts the next only after its upload succeeds or is skipped.
 */
package lanmenix.hzy.app.chatroom

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View

import cn.luck.picture.lib.PictureSelector
import cn.luck.picture.lib.config.PictureConfig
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

import kotlinx.android.synthetic.main.chatroom_activity_create_chatroom_mine_black.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import lanmenix.hzy.app.R
import lanmenix.hzy.app.base.AppBaseActivity
import lanmenix.hzy.app.mine.RenzhengInfoActivity
import lanmenix.hzy.app.util.ModuleUtil
import lanmenix.hzy.app.util.isNoLoginToLogin

class CreateMineChatRoomBlackActivity : AppBaseActivity() {
    companion object{
        /**
         * Returns without starting anything when isNoLoginToLogin is false. The extras default to
         * 0, and an objectId of 0 means create mode.
         */
        fun newInstance(mContext: BaseActivity, objectId:Int=0,isAdmin:Int=0,isEmcee:Int=0){
            if (!mContext.isNoLoginToLogin()){
                return
            }
            mContext.startActivity(Intent(mContext,CreateMineChatRoomBlackActivity::class.java)
                .putExtra("objectId",objectId)
                .putExtra("isAdmin",isAdmin)
                .putExtra("isEmcee",isEmcee)
            )
        }
    }
    /**
     * Room id from the launching intent. A non-zero value switches the screen into edit mode,
     * which changes the title, the visible fields, which load API and which save API are called,
     * and what happens after saving.
     */
    private var objectId = 0
    private var isAdmin = 0
    private var isEmcee = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        // The extras are read before super.onCreate, so any setup the base class runs from there
        // already sees the launch values.
        objectId = intent.getIntExtra("objectId",objectId)
        isAdmin = intent.getIntExtra("isAdmin",isAdmin)
        isEmcee = intent.getIntExtra("isEmcee",isEmcee)
        super.onCreate(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        // Both tips depend on the same getshimingrenzheng value: 0 shows the first tip and hides
        // the second, and any other value does the reverse. This is checked on every resume, so
        // the tips follow the value current when the screen comes back to the foreground.
        weishiming_tip_text.setVisibility(if (getshimingrenzheng(mContext) == 0){View.VISIBLE}else{View.GONE} )
        yishiming_tip_text.setVisibility(if (getshimingrenzheng(mContext) == 0){View.GONE}else{View.VISIBLE} )
    }

    override fun getEmptyLayout(): View {
        return root_layout
    }

    override fun initView() {
        AppUtil.setFullScreenAndMarginImmersion(immersionBar(),mContext, layout_header,true,false)
        // Edit mode hides the notice field and shows the name field. Create mode shows the notice
        // field and leaves the name field as the layout defines it. These visibilities later
        // decide which fields are validated and which are sent.
        if (objectId!=0){
            layout_header.setTitle("房间设置")
            confirm_text.setText("保存")
            gonggao_edit_layout.setVisibility(View.GONE)
            zhuti_tip_text.setVisibility(View.GONE)
            zhuti_tip_layout.setVisibility(View.GONE)
            content_edit_layout.setVisibility(View.VISIBLE)
        }else{
            layout_header.setTitle("创建房间")
            confirm_text.setText("创建")
            gonggao_edit_layout.setVisibility(View.VISIBLE)
            zhuti_tip_text.setVisibility(View.GONE)
            zhuti_tip_layout.setVisibility(View.GONE)
        }
        // The first type is highlighted and selected by default. initViewData may replace it with
        // the loaded room type.
        jiaoyou_tip_text.setBackgroundResource(R.drawable.corner_big_white_alpha80)
        xiangqin_tip_text.setBackgroundResource(0)
        youxi_tip_text.setBackgroundResource(0)
        selectType = jiaoyouNvshengType
        // The three type buttons work as a single choice: each click clears the other two
        // backgrounds, highlights its own button and sets selectType.
        jiaoyou_tip_text.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                jiaoyou_tip_text.setBackgroundResource(R.drawable.corner_big_white_alpha80)
                xiangqin_tip_text.setBackgroundResource(0)
                youxi_tip_text.setBackgroundResource(0)
                selectType = jiaoyouNvshengType
            }
        })
        xiangqin_tip_text.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                jiaoyou_tip_text.setBackgroundResource(0)
                xiangqin_tip_text.setBackgroundResource(R.drawable.corner_big_white_alpha80)
                youxi_tip_text.setBackgroundResource(0)
                selectType = xiangqinNanshengType
            }
        })
        youxi_tip_text.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                jiaoyou_tip_text.setBackgroundResource(0)
                xiangqin_tip_text.setBackgroundResource(0)
                youxi_tip_text.setBackgroundResource(R.drawable.corner_big_white_alpha80)
                selectType = youxiDianchangType
            }
        })
        AppUtil.setNumberEditNoLimit(content_edit_mima ,4)
        // Each counter starts at zero and its watcher rewrites it after every change. For example,
        // typing three characters shows (3/20). The length filter set on the next line gets the
        // same limit as the counter text.
        content_num_tip_text.setText("(0/${20})")
        AppUtil.setLengthInputFilter(content_edit,20)
        content_edit.addTextChangedListener(object :TextWatcher{
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                // The watcher reads the field itself rather than s. setText in initViewData also
                // triggers it, so prefilled text updates the counter as well.
                if (content_edit.text.isNullOrEmpty()){
                    content_num_tip_text.setText("(0/${20})")
                }else{
                    content_num_tip_text.setText("(${content_edit.text.length}/${20})")
                }
            }
        })
        // The greeting counter works like the name counter, with a limit of 50.
        huanyingyu_num_tip_text.setText("(0/${50})")
        AppUtil.setLengthInputFilter(huanyingyu_edit,50)
        huanyingyu_edit.addTextChangedListener(object :TextWatcher{
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                if (huanyingyu_edit.text.isNullOrEmpty()){
                    huanyingyu_num_tip_text.setText("(0/${50})")
                }else{
                    huanyingyu_num_tip_text.setText("(${huanyingyu_edit.text.length}/${50})")
                }
            }
        })
        // The notice counter works like the name counter, with a limit of 500.
        gonggao_num_tip_text.setText("(0/${500})")
        AppUtil.setLengthInputFilter(gonggao_edit,500)
        gonggao_edit.addTextChangedListener(object :TextWatcher{
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                if (gonggao_edit.text.isNullOrEmpty()){
                    gonggao_num_tip_text.setText("(0/${500})")
                }else{
                    gonggao_num_tip_text.setText("(${gonggao_edit.text.length}/${500})")
                }
            }
        })
        header_icon_layout.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                // isFastClick drops repeated taps, so the picker is not opened twice.
                if (AppUtil.isFastClick()){
                    return
                }
                initPictureSelector(requestCodePhoto)
            }
        })
        header_icon_layout_beijing.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick()){
                    return
                }
                // The background is chosen in a dialog rather than the gallery, and the choice
                // comes back through eventInfo.
                ChatRoomBgListDialogFragment.newInstance(1,objectId,0).show(mContext.supportFragmentManager,ChatRoomBgListDialogFragment::class.java.name)
            }
        })
        confirm_text.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick()){
                    return
                }
                // The checks run in order and stop at the first failure: room name, then notice,
                // then password length. Each check runs only when its layout is visible, which
                // matches what requestUpdateData sends.
                if (content_edit_layout.visibility == View.VISIBLE){
                    val input = content_edit.text.toString()
                    if (MinganciUtil.isContainMinganci(mContext,input)){
                        mContext.showToast("房间名称含违禁内容请重新输入")
                        return
                    }
                }
                if (gonggao_edit_layout.visibility == View.VISIBLE){
                    val input = gonggao_edit.text.toString()
                    if (MinganciUtil.isContainMinganci(mContext,input)){
                        mContext.showToast("房间公告含违禁内容请重新输入")
                        return
                    }
                }
                if (content_edit_layout_mima.visibility == View.VISIBLE){
                    // An empty password is allowed; otherwise it must be 4 digits
                    if (!content_edit_mima.text.isNullOrEmpty() && content_edit_mima.text.length != 4){
                        mContext.showToast("房间密码设置须为4位")
                        return
                    }
                }
                // Starts the upload chain. The room request is sent only at the end of that chain.
                uploadPhoto(headIcon)
            }
        })
        weishiming_tip_text.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick()){
                    return
                }
                // Both verification tips open the same screen.
                RenzhengInfoActivity.newInstance(mContext)
            }
        })
        yishiming_tip_text.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick()){
                    return
                }
                RenzhengInfoActivity.newInstance(mContext)
            }
        })
        initData()
    }
    /**
     * Runs on the main thread for background selections made in the list dialog. A null info is
     * ignored. An empty headIcon in the event hides the preview and shows the upload tip again.
     */
    @Subscribe(threadMode= ThreadMode.MAIN)
    fun eventInfo(event: ChatRoomBgListFragment.SelectBgInfoEvent){
        if (event.info!=null){
            headIconBg = event.info?.headIcon.orEmpty()
            if (headIconBg.isNotEmpty()){
                header_icon_beijing.setImageURLRound(headIconBg,AppUtil.dp2px(8f))
                header_icon_beijing.setVisibility(View.VISIBLE)
                shangchuanbeijing_tip_text.setVisibility(View.GONE)
            }else{
                header_icon_beijing.setVisibility(View.GONE)
                shangchuanbeijing_tip_text.setVisibility(View.VISIBLE)
            }
        }
    }
    private fun initData(){
        requestData()
    }
    private fun requestData(){
        // Edit mode loads the room by id and reads its chatRoomDetails. Create mode loads
        // roomInfoLast and prefills the form from it directly. Null data or an error leaves the
        // form as initView set it.
        BaseRequestUtil.requestApiEntity(if (objectId!=0)BaseRequestUtil.httpApi.roomInfo(objectId)else BaseRequestUtil.httpApi.roomInfoLast(),mContext,this,
            object : HttpObserver<DataInfoBean>(mContext){
            override fun next(t: BaseResponse<DataInfoBean>) {
                t.data?.let {
                    if (objectId!=0){
                        initViewData(it.chatRoomDetails!!)
                    }else{
                        initViewData(it)
                    }
                }
            }

            override fun error(errorInfo: String?) {

            }

        })
    }
    /**
     * Each text is set first, and the caret is moved in a posted Runnable so the selection is
     * applied after the new text is in place. This puts the caret at the end: a 5-character name
     * gets selection 5.
     */
    private fun initViewData(info:DataInfoBean){
        content_edit.setText(info.name.orEmpty())
        content_edit.post(object :Runnable{
            override fun run() {
                content_edit.setSelection(info.name.orEmpty().length)
            }
        })
        content_edit_mima.setText(info.password.orEmpty())
        content_edit_mima.post(object :Runnable{
            override fun run() {
                content_edit_mima.setSelection(info.password.orEmpty().length)
            }
        })
        huanyingyu_edit.setText(info.greetingText.orEmpty())
        huanyingyu_edit.post(object :Runnable{
            override fun run() {
                huanyingyu_edit.setSelection(info.greetingText.orEmpty().length)
            }
        })
        gonggao_edit.setText(info.noticeText.orEmpty())
        gonggao_edit.post(object :Runnable{
            override fun run() {
                gonggao_edit.setSelection(info.noticeText.orEmpty().length)
            }
        })
        // A loaded avatar URL is kept in headIcon, so saving without picking a new image sends the
        // same value back. When the URL is empty the preview is hidden but keeps its space
        // (INVISIBLE), while the background preview uses GONE.
        headIcon = info.avatarUrl.orEmpty()
        if (headIcon.isNotEmpty()){
            header_icon.setVisibility(View.VISIBLE)
            fengmian_tip_text.setVisibility(View.GONE)
            header_icon.setImageURLRound(headIcon,AppUtil.dp2px(8f))
        }else{
            header_icon.setVisibility(View.INVISIBLE)
            fengmian_tip_text.setVisibility(View.VISIBLE)
        }
        headIconBg = info.backgroundUrl.orEmpty()
        if (headIconBg.isNotEmpty()){
            header_icon_beijing.setImageURLRound(headIconBg,AppUtil.dp2px(8f))
            header_icon_beijing.setVisibility(View.VISIBLE)
            shangchuanbeijing_tip_text.setVisibility(View.GONE)
        }else{
            header_icon_beijing.setVisibility(View.GONE)
            shangchuanbeijing_tip_text.setVisibility(View.VISIBLE)
        }
        // Only a positive type overrides the default. A value of 0 or less keeps the first type
        // selected.
        if (info.chatRoomType>0) {
            selectType = info.chatRoomType
            jiaoyou_tip_text.setBackgroundResource(if (selectType == jiaoyouNvshengType){R.drawable.corner_big_white_alpha80}else{0})
            xiangqin_tip_text.setBackgroundResource(if (selectType == xiangqinNanshengType){R.drawable.corner_big_white_alpha80}else{0})
            youxi_tip_text.setBackgroundResource(if (selectType == youxiDianchangType){R.drawable.corner_big_white_alpha80}else{0})
        }
    }
    /**
     * Each field holds an empty string, a remote URL starting with http, or a local file path from
     * the picker. The upload chain tells these apart by that prefix and replaces a local path with
     * the uploaded file name.
     */
    private var headIcon = ""
    private var headIconBg = ""
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A result without data or without RESULT_OK, such as a cancelled picker, changes nothing.
        if (data!=null && resultCode== Activity.RESULT_OK){
            when(requestCode){
                requestCodePhoto->{
                    // The picker runs in single mode, but this loop handles every image result and
                    // the last one wins. Results that are not images are skipped, and a cropped
                    // image's cutPath is used instead of its path.
                    for (photo in PictureSelector.obtainMultipleResult(data)){
                        if (photo.pictureType.contains("image",true)){
                            headIcon = if (photo.isCut){
                                photo.cutPath
                            }else{
                                photo.path
                            }
                            header_icon.setImageURLRound(headIcon,AppUtil.dp2px(8f))
                            header_icon.setVisibility(View.VISIBLE)
                            fengmian_tip_text.setVisibility(View.GONE)
                        }
                    }
                }
                // Follows the same selection rule as the cover, but writes headIconBg and shows
                // the upload tip again when the chosen path is empty.
                requestCodePhotoBg->{
                    for (photo in PictureSelector.obtainMultipleResult(data)){
                        if (photo.pictureType.contains("image",true)){
                            headIconBg = if (photo.isCut){
                                photo.cutPath
                            }else{
                                photo.path
                            }
                            if (headIconBg.isNotEmpty()){
                                header_icon_beijing.setImageURLRound(headIconBg,AppUtil.dp2px(8f))
                                header_icon_beijing.setVisibility(View.VISIBLE)
                                shangchuanbeijing_tip_text.setVisibility(View.GONE)
                            }else{
                                header_icon_beijing.setVisibility(View.GONE)
                                shangchuanbeijing_tip_text.setVisibility(View.VISIBLE)
                            }
                        }
                    }
                }
            }
        }
    }
    /**
     * Only fields whose layouts are visible are sent, and the greeting, which is always shown.
     * chatRoomId is set only in edit mode, and that also decides whether updateRoom or createRoom
     * is called.
     */
    private fun requestUpdateData(){
        // Keeps the loading dialog up across the hand-off from the upload chain to the room
        // request.
        mContext.showDialogLoading(true)
        val info = BaseRequestBody.ChatRoomInfo()
        if (objectId!=0) {
            info.chatRoomId = "$objectId"
        }
        if (content_edit_layout.visibility == View.VISIBLE) {
            info.name = content_edit.text.toString()
        }
        if (gonggao_edit_layout.visibility == View.VISIBLE) {
            info.noticeText = gonggao_edit.text.toString()
        }
        // The greeting is sent in both modes, even when it is empty.
        info.greetingText = huanyingyu_edit.text.toString()
        if (content_edit_layout_mima.visibility == View.VISIBLE) {
            // Whenever the password layout is visible, an empty password field is sent as an empty
            // string rather than left unset.
            if (content_edit_mima.text.isNullOrEmpty()) {
                info.password = ""
            } else {
                info.password = content_edit_mima.text.toString()
            }
        }
        // The type is always sent as the string "5".
        info.chatRoomType = "${5}"
        // By this point both fields hold a remote URL, an uploaded file name or an empty string,
        // because the upload chain ran first.
        info.avatarUrl = headIcon
        info.backgroundUrl = headIconBg
        BaseRequestUtil.requestApiString(if (objectId!=0)BaseRequestUtil.httpApi.updateRoom(info) else BaseRequestUtil.httpApi.createRoom(info),mContext,this,
            object : HttpObserver<String>(mContext){
            override fun next(t: BaseResponse<String>) {
                // The shared success handler runs first in both modes.
                BaseRequestUtil.nextInfoCommon(mContext,this@CreateMineChatRoomBlackActivity,null,1)
                // Edit mode shows the server message and closes the screen. Create mode reads the
                // new room id from data and needs microphone permission before it enters the room.
                if (objectId!=0) {
                    mContext.showToastCenterText(t.msg)
                    finish()
                }else{
                    t.data?.let {data->
                        ModuleUtil.requestPermissions(mContext,object : BasePermission{
                            override fun grantPermission(name: String) {
                                // data is parsed as an Int room id and the room screen is opened
                                // with it. This screen then finishes, so going back does not
                                // return to the form.
                                val roomId = data.toInt()
                                ChatRoomActivity.newInstance(mContext,roomId,1)
                                finish()
                            }

                            // If microphone access is refused, a dialog is shown and this screen
                            // stays open, even though the room has already been created.
                            override fun deniedAskPermission(name: String) {
                                PermissionUtil.showPermissionDialog(mContext,"需要允许请求 \"麦克风\"权限, 请到 \"应用信息 -> 权限\" 中设置！")
                            }

                            override fun deniedNoAskPermission(name: String) {
                                PermissionUtil.showPermissionDialog(mContext,"需要允许请求 \"麦克风\"权限, 请到 \"应用信息 -> 权限\" 中设置！")
                            }

                        },"进入语音房间，需要访问 \"麦克风权限\"",
                            Manifest.permission.RECORD_AUDIO)
                    }
                }
            }

            override fun error(errorInfo: String?) {
                // Failures of the create or update request go to the shared error handler.
                BaseRequestUtil.errorInfoCommon(mContext,this@CreateMineChatRoomBlackActivity,errorInfo,null,1)
            }

        })
    }
    override fun onStart() {
        super.onStart()
    }
    /**
     * Hides the soft keyboard whenever the screen leaves the foreground, including when the
     * gallery or the verification screen opens.
     */
    override fun onPause() {
        super.onPause()
        AppUtil.hideInput(this)
        destroyActOnPause()
    }
    /**
     * Asks for storage read and write permission before opening the gallery, and only shows a
     * dialog if it is refused. The gallery allows one image, taken with the camera or picked, with
     * no crop and no compression. Its result arrives in onActivityResult under requestCode.
     */
    private fun initPictureSelector(requestCode:Int){
        ModuleUtil.requestPermissions(mContext,object : BasePermission{
            override fun grantPermission(name: String) {
                PictureSelector.create(mContext)
                    .openGallery(PictureMimeType.ofImage())
                    .theme(R.style.picture_QQ_style)
                    .selectionMode(PictureConfig.SINGLE)
                    .previewImage(true)
                    .imageSpanCount(3)
                    .isCamera(true)
                    .isGif(false)
                    .isZoomAnim(true)
                    .enableCrop(false)
                    .freeStyleCropEnabled(true)
                    .showCropFrame(true)
                    .showCropGrid(false)
                    .compress(false)
                    .synOrAsy(true)
                    .minimumCompressSize(100)
                    .forResult(requestCode)
            }

            override fun deniedAskPermission(name: String) {
                PermissionUtil.showPermissionDialog(mContext,getString(R.string.duxie_quxian_jujue_tip_text))
            }

            override fun deniedNoAskPermission(name: String) {
                PermissionUtil.showPermissionDialog(mContext,getString(R.string.duxie_quxian_jujue_tip_text))
            }
        },"选择图片，需要访问 \"手机存储权限\"",
            Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE)
    }
    /**
     * These request codes tell a cover result apart from a background result in onActivityResult.
     */
    private val requestCodePhoto = 90
    private val requestCodePhotoBg = 91
    // Uploads the cover if it is a local file, then continues with the background and the room request
    private fun uploadPhoto(headIcon:String){
        // The loading dialog is shown here and is hidden by the failure callback below if the
        // upload fails.
        showDialogLoading(true)
        // An empty value means there is no cover, and a value starting with http in any letter
        // case is already remote, so both skip straight to the background step. A value beginning
        // with HTTP passes through unchanged, while a local path is uploaded.
        if (headIcon.isEmpty()){
            uploadPhotoBg(headIconBg)
        }else if (headIcon.startsWith("http",true)){
            uploadPhotoBg(headIconBg)
        }else {
            OSSUploadUtil.uploadOss(mContext,headIcon, Constant.DIR_IMG,object : OSSUploadProgressCallback {
                override fun onUploading(current: Int,currentSize:String,totalSize:String) {
                    LogUtil.show("=======current=======$current===========currentSize======$currentSize==========totalSize=======$totalSize========${Thread.currentThread().name}",this@CreateMineChatRoomBlackActivity)
                }

                override fun onSuccess(fileName: String, filePath: String) {
                    LogUtil.show("====fileName=====${fileName}=======filePath=======$filePath========${Thread.currentThread().name}",this@CreateMineChatRoomBlackActivity)
                    // The parameter has the same name as the field, so the qualified this is
                    // needed to replace the field with the uploaded file name, which
                    // requestUpdateData then sends as avatarUrl.
                    this@CreateMineChatRoomBlackActivity.headIcon = fileName
                    uploadPhotoBg(headIconBg)
                }

                // A failed upload ends the chain: the dialog is hidden, a toast is shown and no
                // room request is made, so the user can tap confirm again.
                override fun onFail() {
                    LogUtil.show("========${Thread.currentThread().name}",this@CreateMineChatRoomBlackActivity)
                    showDialogLoading(false)
                    showToast("上传图片失败")
                }

            })
        }
    }
    // Uploads the background if it is a local file, then sends the create or update request
    private fun uploadPhotoBg(headIcon:String){
        // Although the parameter is named headIcon, it receives headIconBg. The dialog is shown
        // again because this step can be entered directly from uploadPhoto.
        showDialogLoading(true)
        // Follows the same rule as the cover: an empty value or one starting with http goes
        // straight to the room request, and only a local path is uploaded first.
        if (headIcon.isEmpty()){
            requestUpdateData()
        }else if (headIcon.startsWith("http",true)){
            requestUpdateData()
        }else {
            OSSUploadUtil.uploadOss(mContext,headIcon, Constant.DIR_IMG,object : OSSUploadProgressCallback {
                override fun onUploading(current: Int,currentSize:String,totalSize:String) {
                    LogUtil.show("=======current=======$current===========currentSize======$currentSize==========totalSize=======$totalSize========${Thread.currentThread().name}",this@CreateMineChatRoomBlackActivity)
                }

                override fun onSuccess(fileName: String, filePath: String) {
                    LogUtil.show("====fileName=====${fileName}=======filePath=======$filePath========${Thread.currentThread().name}",this@CreateMineChatRoomBlackActivity)
                    // Stores the uploaded name in the field, so backgroundUrl in the request
                    // carries it.
                    this@CreateMineChatRoomBlackActivity.headIconBg = fileName
                    requestUpdateData()
                }

                // A background upload failure also stops before the room request. A cover uploaded
                // earlier in the chain stays stored as its file name, so a retry skips uploading
                // it again.
                override fun onFail() {
                    LogUtil.show("========${Thread.currentThread().name}",this@CreateMineChatRoomBlackActivity)
                    showDialogLoading(false)
                    showToast("上传图片失败")
                }

            })
        }
    }
    /**
     * Room type values for the three type buttons. selectType holds one of them, and a loaded
     * chatRoomType is compared against them.
     */
    private val jiaoyouNvshengType = 1
    private val xiangqinNanshengType = 2
    private val youxiDianchangType = 3
    private var selectType = jiaoyouNvshengType
    override fun getLayoutId(): Int {
        return R.layout.chatroom_activity_create_chatroom_mine_black
    }

    /**
     * Overrides the base flag with false for this screen.
     */
    override fun isDestroyActOnPause(): Boolean {
        return false
    }
}
