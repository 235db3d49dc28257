/*
 * Lets the signed-in user edit their profile. It loads the current profile from userInfoMine and
 * fills the form. Edits come in through picker dialogs, two photo grids, a tag strip and a
 * recorded voice signature, and everything is sent through updateUserInfo. Saving is a strictly
 * ordered chain: uploadVoice, then uploadPhoto for the avatar, then the background-wall grid's
 * upload, then the self-introduction grid's upload, then requestUpdateData. The last two steps are
 * started by PhotoSelectEvents matched on this activity's hashCode and the grid's request code.
 * Each upload success overwrites voiceSign or headIcon with the returned file name, so the request
 * body carries uploaded names instead of local paths.
 */
package lanmenix.hzy.app.mine

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.media.MediaPlayer
import android.os.Bundle
import android.text.Editable
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import cn.luck.picture.lib.PictureSelector
import cn.luck.picture.lib.config.PictureMimeType
import cn.luck.picture.lib.entity.LocalMedia

import com.blankj.utilcode.util.FileIOUtils
import com.blankj.utilcode.util.ImageUtils
import com.google.gson.Gson

import hyz.app.gaodemaplibrary.OptionData

import hzy.app.chatlibrary.chat.RecordDialogFragment
import hzy.app.chatlibrary.record.MediaManager
import hzy.app.networklibrary.basbean.Area
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.basbean.PhotoListBean
import hzy.app.networklibrary.basbean.PhotoSelectEvent
import hzy.app.networklibrary.basbean.UpdateUserInfoEvent
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BasePermission
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.Constant
import hzy.app.networklibrary.base.CrashHandler
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.bean.UpdateInfoJson
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.util.toYearMonthDayVip
import hzy.app.networklibrary.util.getDistrictLocation
import hzy.app.networklibrary.util.setUrl
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.ExecutorObj
import hzy.app.networklibrary.util.FileUtils
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.PermissionUtil
import hzy.app.networklibrary.util.TimerUtil
import hzy.app.networklibrary.util.image.GifCallBack
import hzy.app.networklibrary.util.image.getIsGifWH
import hzy.app.networklibrary.util.image.getProxyUrl
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.networklibrary.view.LayoutTextWithContent
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.osslibrary.OSSUploadProgressCallback
import hzy.app.osslibrary.OSSUploadUtil
import hzy.app.pickerview.PickerDialogUtil
import hzy.app.pickerview.utils.ChinaDate
import hzy.app.pickerview.wheelview.OptionsPickerView
import hzy.app.pickerview.wheelview.TimePickerView

import java.io.File
import java.util.ArrayList
import java.util.Calendar
import java.util.Date

import kotlinx.android.synthetic.main.mine_activity_userinfo_update.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import lanmenix.hzy.app.R
import lanmenix.hzy.app.base.AppBaseActivity
import lanmenix.hzy.app.util.isNoLoginToLogin
import lanmenix.hzy.app.util.ModuleUtil

class UpdateUserInfoActivity : AppBaseActivity() {

    /**
     * Last date chosen in the birthday picker. While it is null, changeDate opens the picker at
     * 1998-06-15.
     */
    private var selectDate: Date? = null

    /**
     * Zero-based picker indices into OptionData.areaList1 and its child lists for the location
     * row. initAddressOption seeds them on a background thread, and showChoose both reads them as
     * the picker's starting position and writes the new choice back.
     */
    private var option1 = 0             //所在地 省
    private var option2 = 0             //所在地 市
    private var option3 = 0             //所在地 区

    /**
     * Second set of area indices. initAddressOption gives them the same values as option1..3, and
     * showChoose updates them only when called with isJiguan true.
     */
    private var option1Jiguan = 0             //籍贯 省
    private var option2Jiguan = 0             //籍贯 市
    private var option3Jiguan = 0             //籍贯 区



    /**
     * Each holds the index last chosen in its string picker, which is also where that picker opens
     * next time. optionSex is seeded from the loaded profile. Height, weight, education and income
     * get non-zero defaults when their lists are first built, and the others start at 0.
     */
    private var optionSex = 0
    private var optionHeight = 0
    private var optionTizhong = 0
    private var optionXueli = 0
    private var optionXingzuo = 0
    private var optionNsr = 0
    private var optionGouche = 0
    private var optionGoufang = 0


    /**
     * Plays the voice signature. It is created in initView, paused in onPause and released in
     * onDestroyAct.
     */
    private var mMediaManager: MediaManager? = null


    /**
     * Drives the playback countdown label. It is built in initTimerVoiceUtil and started only from
     * the onPrepared callback registered in playVoice.
     */
    private var timerVoiceUtil: TimerUtil? = null
    private var voiceDurationReal: Int = 0//真实的语音时长
    private var voiceDurationTemp: Int = 0//倒计时的语音时长
    /**
     * voiceSignDuration is the length that gets saved and played. voiceDurationReal is what the
     * label falls back to, and voiceDurationTemp is decremented while playing.
     */
    private var voiceSignDuration: Int = 0//语音时长
    private var isFirstResume: Boolean = true
    /**
     * Voice signature as either a local recording path or a stored name, with an empty string
     * meaning none. uploadVoice leaves values starting with http untouched and replaces a local
     * path with the OSS file name once the upload succeeds.
     */
    private var voiceSign = ""
    /**
     * Delay and period handed to TimerUtil.startTimer, both 1000.
     */
    private val requestVoiceDelayDuration: Long = 1000
    private val requestVoiceDuration: Long = 1000




    companion object {

        /**
         * Opens this screen from any BaseActivity, but only when isNoLoginToLogin() returns true;
         * otherwise it returns without starting anything.
         */
        fun newInstance(mContext: BaseActivity) {
            val mContextInfo = mContext
            if (!mContextInfo.isNoLoginToLogin()) {
                return
            }
            mContext.startActivity(Intent(mContextInfo, UpdateUserInfoActivity::class.java))
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.mine_activity_userinfo_update
    }

    override fun getEmptyLayout(): View {
        return findViewById(R.id.root_layout)
    }

    override fun isDestroyActOnPause(): Boolean {
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        isFirstResume = false
    }

    /**
     * Receives a finished recording. All three duration fields are set to the new length before
     * cancelTimerVoiceUtil runs, because that method rebuilds the label from voiceDurationReal.
     * For example, a 7-second clip shows 7″ with the tap-to-listen hint, while 0 or less shows the
     * default prompt.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: RecordDialogFragment.RecordEvent) {
        if (event.eventType == mContext.hashCode().toString()) {
            voiceSign = event.audioFilePath
            voiceSignDuration = event.audioSeconds
            voiceDurationTemp = event.audioSeconds
            voiceDurationReal = event.audioSeconds
            cancelTimerVoiceUtil()

            if (event.audioSeconds <= 0) {
                //空闲的时候是显示默认提示语
                yuyin_text.text = ""
                yuyin_tip_text.text = "添加语音签名，让你更受关注"
            } else {
                yuyin_text.text = "${event.audioSeconds}″"
                yuyin_tip_text.text = "点击试听"
            }
        }
    }

    //语音播放时的倒计时显示
    private fun initTimerVoiceUtil() {
        // Each periodTime call moves voiceDurationTemp down by one. With a 3-second clip the label
        // reads 2″, then 1″, and on reaching 0 it shows the full 3″ again. When voiceDurationReal
        // is 0 the callback only restores the default prompt.
        timerVoiceUtil = TimerUtil(object : TimerUtil.TimerListener {
            override fun periodTime() {
                if (voiceDurationReal == 0) {
                    //空闲的时候是显示默认提示语
                    yuyin_text.text = ""
                    yuyin_tip_text.text = "添加语音签名，让你更受关注"
                    return
                }

                // Decrement comes before the label update, so the first tick already shows one
                // second less than the full length.
                voiceDurationTemp--
                yuyin_text.text = "${voiceDurationTemp}″"
                if (voiceDurationTemp <= 0) {
                    yuyin_text.text = "${voiceDurationReal}″"
                }
            }
        })
    }

    /**
     * Starts the countdown with requestVoiceDelayDuration as delay and requestVoiceDuration as
     * period. The safe call makes it a no-op if initTimerVoiceUtil has not run yet.
     */
    private fun startTimerVoiceUtil() {
        timerVoiceUtil?.startTimer(mContext, requestVoiceDelayDuration, requestVoiceDuration)
    }

    /**
     * Rebuilds the voice label from voiceDurationReal, then stops the timer. Callers that change
     * voiceDurationReal first, such as the RecordEvent handler, therefore get the label for the
     * new value. It runs whenever playback stops, the screen pauses or the profile reloads.
     */
    private fun cancelTimerVoiceUtil() {
        if (voiceDurationReal <= 0) {
            //空闲的时候是显示默认提示语
            yuyin_text.text = ""
            yuyin_tip_text.text = "添加语音签名，让你更受关注"
        } else {
            yuyin_text.text = "${voiceDurationReal}″"
            yuyin_tip_text.text = "点击试听"
        }
        timerVoiceUtil?.cancelTime()
    }


    /**
     * Sets up countdown state for a playback of duration seconds; a duration of 0 or less does
     * nothing. It stops any running countdown and resets both counters to duration. It then
     * registers a listener whose onPrepared starts the countdown and whose onError shows a toast.
     * The audio itself is started by the caller through playSound.
     */
    private fun playVoice(duration: Int) {
        if (duration <= 0) {
            return
        }

        cancelTimerVoiceUtil()
        voiceDurationReal = duration
        voiceDurationTemp = duration

        mMediaManager?.setOnPreparedListener(object : MediaManager.MediaListener {
            override fun onError(mp: MediaPlayer?, what: Int, extra: Int) {
                mContext.showToast("播放语音发生错误")
            }

            override fun onPrepared() {
                startTimerVoiceUtil()
            }

            override fun onBufferingUpdateListener(percent: Int) {

            }
        })
    }


    /**
     * Builds the form, wires every control, then calls initData to load the profile. The timer and
     * MediaManager are created here, before any voice click or RecordEvent can need them.
     */
    override fun initView() {
        AppUtil.setFullScreenAndMarginImmersion(immersionBar(), mContext, layout_header, true)
        layout_header.setTitle("编辑资料")

        layout_header.fabiaoTextBg.visibility = View.VISIBLE
        layout_header.fabiaoTextBg.text = "保存"

        // Looks up the district name returned by getDistrictLocation in the area tree so the
        // location picker can open on it.
        initAddressOption(getDistrictLocation(mContext))

        initTimerVoiceUtil()
        mMediaManager = MediaManager(null)

        val displayW = AppUtil.displayW

        // Background-wall grid: up to 9 photos, 3 per row, registered under request code 188.
        // onActivityResult and the PhotoSelectEvent handler use 188 to tell this grid apart from
        // the self-introduction grid.
        photo_num_tip_text.text = "我的背景墙（0/9）"
        layout_photo_select.initData(
            mContext, 9, 188,
            photo_num_tip_text, displayW, 3,
            R.drawable.zl_zwjs_img, null, isShowDeleteIcon = false,
            isCameraPhote = false, isVideo = false, isMoreChoice = false, isCustomCompress = false,
            isShowCameraInList = true
        )

        // Self-introduction grid with the same 9-photo, 3-column layout, but under
        // requestTypePhotoZiwojs, with no counter label and no camera cell in the list.
        layout_photo_select_ziwojs.initData(
            mContext,
            9,
            requestTypePhotoZiwojs,
            null,
            displayW,
            3,
            R.drawable.zl_zwjs_img,
            null,
            isShowDeleteIcon = false,
            isCameraPhote = false,
            isVideo = false, isMoreChoice = false, isCustomCompress = false,
            isShowCameraInList = false
        )

        initClickPhoto()

        // Every row handler first ignores rapid repeat taps through AppUtil.isFastClick, then
        // opens a picker that writes its choice straight into that row's content text. The
        // birthday picker also fills in the constellation row.
        shengri.setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            changeDate(shengri.contentText, xingzuo.contentText)
        }
        // The sex row is display-only; tapping it just shows a toast.
        xingbie.setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            mContext.showToast("性别不可修改")
        }
        xingzuo.setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            changeXingzuo(xingzuo.contentText)
        }
        shengao.setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            changeHeight(shengao.contentText)
        }
        tizhong.setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            changeTizhong(tizhong.contentText)
        }
        suozaidi.setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            showChoose(suozaidi.contentText, "选择所在地", false)
        }
        xueli.setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            changeXueli(xueli.contentText)
        }
        nianshouru.setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            changeNsr(nianshouru.contentText)
        }
        goufangqingkuang.setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            changeGoufang(goufangqingkuang.contentText)
        }
        goucheqingkuang.setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            changeGouche(goucheqingkuang.contentText)
        }



        // Both counters show the current length against 500. These listeners only update the label
        // and do not shorten the text.
        sign_num_tip_text.text = "0/500"
        sign_edit.addTextChangedListener(object : LayoutTextWithContent.LayoutTextWatch(sign_edit, false) {
            override fun afterTextChanged(s: Editable?) {
                super.afterTextChanged(s)
                if (s == null || s.isEmpty()) {
                    sign_num_tip_text.text = "0/500"
                } else {
                    sign_num_tip_text.text = "${s.length}/500"
                }
            }
        })


        ziwojieshao_num_tip_text.text = "0/500"
        ziwojieshao_edit.addTextChangedListener(object : LayoutTextWithContent.LayoutTextWatch(ziwojieshao_edit, false) {
            override fun afterTextChanged(s: Editable?) {
                super.afterTextChanged(s)
                if (s == null || s.isEmpty()) {
                    ziwojieshao_num_tip_text.text = "0/500"
                } else {
                    ziwojieshao_num_tip_text.text = "${s.length}/500"
                }
            }
        })

        // Nickname field is kept to a single line and at most 20 characters.
        xingming.contentEdit.setSingleLine()
        AppUtil.setLengthInputFilter(xingming.contentEdit, 20)

        // Save needs an avatar and a nickname, hides the keyboard, then starts the chain at
        // uploadVoice. The profile request itself goes out only after the voice, the avatar and
        // both photo grids have been handled.
        layout_header.fabiaoTextBg.setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }

            if (headIcon.isEmpty()) {
                showToast("请上传头像")
                return@setOnClickListener
            }

            if (xingming.contentTextStr.isEmpty()) {
                mContext.showToast("请输入昵称")
                return@setOnClickListener
            }

            AppUtil.hideInput(this)

            uploadVoice(voiceSign)
        }

        initData()
    }


    /**
     * Pausing stops playback and resets the voice label before handing over to the base class's
     * destroyActOnPause.
     */
    override fun onPause() {
        super.onPause()
        mMediaManager?.pause()
        cancelTimerVoiceUtil()

        destroyActOnPause()
    }

    /**
     * Releases the player and stops the countdown when the base class tears the activity down.
     */
    override fun onDestroyAct() {
        mMediaManager?.release()

        cancelTimerVoiceUtil()
    }

    /**
     * First load and retry both show the loading state and fetch the profile again. initViewData
     * then resets every field from the response, so a retry replaces whatever is on screen.
     */
    private fun initData() {
        showEmptyLoading()
        requestData()
    }

    override fun retry() {
        showEmptyLoading()
        requestData()
    }

    /**
     * Copies a PersonInfoBean into the form and into the state that saving reads back: headIcon,
     * mTagList and the voice fields. Several rows get display strings that requestUpdateData later
     * parses. The two methods must agree on formats such as the cm/kg suffixes and the 未购房/已购房
     * wording.
     */
    private fun initViewData(info: PersonInfoBean) {
        headIcon = info.headIcon ?: ""
        // With no avatar, the default drawable is shown with circular transformation enabled. A
        // real avatar turns it off and is drawn with 8dp rounded corners.
        if (headIcon.isEmpty()) {
            //设置圆形图片
            header_icon.setDisableCircularTransformation(false)
            header_icon?.setImageURLRound(R.drawable.morentouxiang, AppUtil.dp2px(8f), true, 0, 0, R.drawable.morentouxiang)
        } else {
            //设置圆形图片
            header_icon.setDisableCircularTransformation(true)
            header_icon?.setImageURLRound(headIcon, AppUtil.dp2px(8f), true, 0, 0, R.drawable.morentouxiang)
        }

        // Every stored background-wall path becomes a PhotoListBean for the grid.
        val listPhotoShow = ArrayList<PhotoListBean>()
        val photoAlbum = info.photoAlbum
        for (photoPath in photoAlbum) {
            val bean = PhotoListBean()
            bean.setPhotoPath(photoPath)
            listPhotoShow.add(bean)
        }
        layout_photo_select.setData(mContext, listPhotoShow, null, false, null)

        xingming.setContentStr(info.nickname)
        shengri.setContentStr(info.birthday)
        // Maps the server value to a 0/1 picker index: -1 becomes 0, and anything above 1 is
        // capped, so 2 gives 1. The label shows 女 only for exactly 1 and 男 for everything else.
        optionSex = (if (info.sex == -1) 0 else info.sex).coerceAtMost(1)
        xingbie.setContentStr(if (info.sex == 1) "女" else "男")
        xingzuo.setContentStr(info.constellation)
        // Height and weight are shown with a unit suffix, so 170 becomes 170cm. requestUpdateData
        // drops the last two characters to send 170 again.
        shengao.setContentStr(if (info.height.isNullOrEmpty()) "" else "${info.height}cm")
        tizhong.setContentStr(if (info.weight.isNullOrEmpty()) "" else "${info.weight}kg")
        suozaidi.setContentStr(info.location)
        xueli.setContentStr(info.educationBackground)
        nianshouru.setContentStr(info.annualIncome)
        // A stored 0 displays as not purchased and any other non-empty value as purchased.
        // requestUpdateData maps that text back to 0 or 1.
        goufangqingkuang.setContentStr(if (info.purchaseSituation.isNullOrEmpty()) "" else if (info.purchaseSituation == "0") "未购房" else "已购房")
        goucheqingkuang.setContentStr(if (info.carPurchaseSituation.isNullOrEmpty()) "" else if (info.carPurchaseSituation == "0") "未购车" else "已购车")
        sign_edit.setText(info.personalSignature ?: "")
        // Caret placement is deferred with post, so it runs after setText and lands at the end of
        // the loaded signature.
        sign_edit.post {
            sign_edit.setSelection(info.personalSignature?.length ?: 0)
        }



        // The label string is split by AppUtil.getListString. Each tag becomes a KindInfoBean with
        // a 1-based positional id, so the third tag gets id 3. The delete handler matches on that
        // id together with the name.
        val listTag = AppUtil.getListString(info.label)
        mTagList.clear()
        if (null != listTag) {
            for (i in listTag.indices) {
                val bean = KindInfoBean()
                bean.id = i + 1
                bean.name = listTag[i]
                mTagList.add(bean)
            }
        }
        initBiaoqianData()




        // selfIntroduction holds JSON that AppUtil.getUpdateInfoBean turns into text plus its own
        // photo list. When that returns null, the section keeps its empty state.
        val ziwojieshaoInfo = AppUtil.getUpdateInfoBean(info.selfIntroduction)
        if (ziwojieshaoInfo != null) {
            val listPhotoShow = ArrayList<PhotoListBean>()
            val photoAlbum = ziwojieshaoInfo.photoAlbum
            for (photoPath in photoAlbum) {
                val bean = PhotoListBean()
                bean.setPhotoPath(photoPath)
                listPhotoShow.add(bean)
            }
            layout_photo_select_ziwojs.setData(mContext, listPhotoShow, null, false, null)
            ziwojieshao_edit.setText(ziwojieshaoInfo.selfIntroduction ?: "")
            ziwojieshao_edit.post {
                ziwojieshao_edit.setSelection(ziwojieshaoInfo.selfIntroduction?.length ?: 0)
            }
        }



        // Stops any countdown before the voice fields are replaced by the reloaded values.
        cancelTimerVoiceUtil()

        // voiceSignature is also JSON, carrying the stored name and its duration. The duration is
        // converted with toInt and copied into all three counters.
        val updateInfoBean = AppUtil.getUpdateInfoBean(info.voiceSignature)
        if (updateInfoBean != null) {
            voiceDurationReal = updateInfoBean.voiceSignatureDuration.toInt()
            voiceDurationTemp = updateInfoBean.voiceSignatureDuration.toInt()
            voiceSign = updateInfoBean.voiceSignature ?: ""
            voiceSignDuration = updateInfoBean.voiceSignatureDuration.toInt()
        }


        if (voiceSignDuration <= 0) {
            //空闲的时候是显示默认提示语
            yuyin_text.text = ""
            yuyin_tip_text.text = "添加语音签名，让你更受关注"
        } else {
            yuyin_text.text = "${voiceSignDuration}″"
            yuyin_tip_text.text = "点击试听"
        }


        // When a signature exists and the label shows a duration, a tap toggles between pause and
        // playback through the proxy URL. Otherwise it opens the recorder.
        yuyin_layout.setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            val txtContent = yuyin_text.text
            if (voiceSign.isNotEmpty() && !txtContent.isNullOrEmpty()) {
                if (mMediaManager?.isPlaying() == true) {
                    mMediaManager?.pause()
                    cancelTimerVoiceUtil()
                } else {
                    mMediaManager?.playSound(getProxyUrl(mContext, voiceSign, false))
                    playVoice(voiceSignDuration)
                }
            } else {
                openRecordDialog()
            }
        }

        // This row always goes through openRecordDialog, so it records a new signature unless
        // something is playing.
        yuyin_sign_layout.setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            openRecordDialog()
        }
    }

    /**
     * If the signature is playing, this only pauses it and resets the label. Otherwise it asks for
     * RECORD_AUDIO and shows RecordDialogFragment once the permission is granted. The recording
     * comes back through the RecordEvent handler. Both denial outcomes show the same settings
     * hint.
     */
    private fun openRecordDialog() {
        if (mMediaManager?.isPlaying() == true) {
            mMediaManager?.pause()
            cancelTimerVoiceUtil()
        } else {
            ModuleUtil.requestPermissions(mContext, object : BasePermission {
                override fun grantPermission(name: String) {
                    val recordDialogFragment = RecordDialogFragment.newInstance()
                    recordDialogFragment.show(supportFragmentManager, RecordDialogFragment::class.java.name)
                }

                override fun deniedAskPermission(name: String) {
                    PermissionUtil.showPermissionDialog(
                        mContext, "需要允许请求 \"麦克风\"权限, 请到 \"应用信息 -> 权限\" 中设置！"
                    )
                }

                override fun deniedNoAskPermission(name: String) {
                    PermissionUtil.showPermissionDialog(
                        mContext, "需要允许请求 \"麦克风\"权限, 请到 \"应用信息 -> 权限\" 中设置！"
                    )
                }
            }, "添加语音签名，需要访问 \"麦克风权限\"", Manifest.permission.RECORD_AUDIO)
        }
    }


    /**
     * Avatar source. It can be empty, a value from the profile, a local gallery path or its
     * recompressed copy, or, after uploadPhoto succeeds, the OSS file name.
     */
    private var headIcon = ""

    /**
     * 32 and 33 route results from the avatar picker and the self-introduction grid. The
     * background grid uses the literal 188.
     */
    private var requestTypeHeadIcon = 32

    /**
     * Editable tag list, drawn by initBiaoqianData and serialised by requestUpdateData. It is
     * internal, so code elsewhere in the module can reach it.
     */
    internal val mTagList = ArrayList<KindInfoBean>()

    private var requestTypePhotoZiwojs = 33

    /**
     * Rebuilds the tag strip from mTagList: one view per tag, then an add tag at the end. Text
     * colours and backgrounds cycle by index mod 4, so the fifth tag (index 4) looks like the
     * first. Each tag's delete button starts hidden.
     */
    internal fun initBiaoqianData() {

        auto_layout_biaoqian.removeAllViews()

        val textColor: Array<Int?> = arrayOfNulls(4)
        textColor[0] = resources.getColor(R.color.color_3874f6)
        textColor[1] = resources.getColor(R.color.color_fec759)
        textColor[2] = resources.getColor(R.color.color_f75b0)
        textColor[3] = resources.getColor(R.color.color_56efb1)

        val bgColor = arrayOf(
            R.drawable.corner_big_stroke_tag1, R.drawable.corner_big_stroke_tag2,
            R.drawable.corner_big_stroke_tag3, R.drawable.corner_big_stroke_tag4
        )

        // textColor entries are all filled above, so the !! on textColor[i2 % 4] always finds a
        // value.
        for (i2 in mTagList.indices) {
            val item = mTagList[i2]
            val tagView = TagLayout(mContext)
            tagView.isClickable = true
            tagView.findViewById<TextViewApp>(R.id.text_item).text = item.name
            tagView.findViewById<TextViewApp>(R.id.text_item).setBackgroundResource(
                bgColor[i2 % 4]
            )
            tagView.findViewById<TextViewApp>(R.id.text_item).setTextColor(textColor[i2 % 4]!!)
            tagView.findViewById<FrameLayout>(R.id.delete_tip_text).visibility = View.GONE

            // Long press is handed to TagLongClickListener together with this tag's view.
            tagView.setOnLongClickListener(TagLongClickListener(tagView))

            // Removes the view, then scans mTagList from the end for an entry with the same id and
            // name and removes only that one. With tags A(1) and A(2), deleting the second leaves
            // A(1).
            tagView.findViewById<FrameLayout>(R.id.delete_tip_text).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    auto_layout_biaoqian.removeView(
                        tagView
                    )
                    for (i in mTagList.size - 1 downTo 0) {
                        val o1 = mTagList[i]
                        if (o1.id == item.id) {
                            val o21 = mTagList[i]
                            if (o21.name == item.name) {
                                mTagList.removeAt(i)
                                break
                            }
                        }
                    }
                    if (auto_layout_biaoqian.childCount <= 0) {
                        auto_layout_biaoqian.visibility =
                            View.GONE
                    }
                }
            })

            auto_layout_biaoqian.addView(tagView)
        }

        // The add tag is always appended last, so after a rebuild the strip has at least one child
        // and is made visible.
        val tagViewAdd = TagLayout(mContext)
        tagViewAdd.isClickable = true
        tagViewAdd.findViewById<TextViewApp>(R.id.text_item).text = "添加+"
        tagViewAdd.findViewById<TextViewApp>(R.id.text_item).setBackgroundResource(R.drawable.corner_big_gray_f5)
        tagViewAdd.findViewById<TextViewApp>(R.id.text_item).setTextColor(resources.getColor(R.color.gray_3))
        tagViewAdd.findViewById<FrameLayout>(R.id.delete_tip_text).visibility = View.GONE

        // TagAddClickListener is given this activity.
        tagViewAdd.setOnClickListener(TagAddClickListener(this))

        auto_layout_biaoqian.addView(tagViewAdd)

        auto_layout_biaoqian.visibility =
            if (auto_layout_biaoqian.childCount <= 0) View.GONE else View.VISIBLE
    }


    /**
     * Fetches the current user's profile. On success the base success handling runs first, and
     * initViewData follows only if data is non-null; errors go to errorInfoCommon.
     */
    private fun requestData() {

        BaseRequestUtil.requestApiEntity(BaseRequestUtil.httpApi.userInfoMine(), mContext, this,
            object : HttpObserver<PersonInfoBean>(mContext) {

                override fun next(t: BaseResponse<PersonInfoBean>) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@UpdateUserInfoActivity, null)
                    t.data?.let { initViewData(it) }
                }

                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(mContext, this@UpdateUserInfoActivity, errorInfo, null)

                }
            })
    }

    /**
     * Builds and sends the profile update. It runs only at the end of the save chain, by which
     * point voiceSign and headIcon hold uploaded names.
     */
    private fun requestUpdateData() {
        mContext.showDialogLoading(true)

        val body = BaseRequestBody.UpdateUserInfo()

        // When LogUtil.DEBUG is set, noCheckHeadPortrait is sent as 1; otherwise it is 0.
        body.noCheckHeadPortrait = if (LogUtil.DEBUG) "1" else "0"
        body.headPortrait = headIcon

        body.photoAlbum = AppUtil.getPhotoRealList(layout_photo_select.getPhoto())

        // The voice field is set only when a signature exists. It is sent as JSON holding name and
        // duration, the same shape initViewData parses.
        if (voiceSign.isNotEmpty()) {
            val updateInfoBean = UpdateInfoJson()
            updateInfoBean.setVoiceSignature(voiceSign)
            updateInfoBean.setVoiceSignatureDuration(voiceSignDuration)

            body.voiceSignature = Gson().toJson(updateInfoBean)
        }




        body.nickName = xingming.contentTextStr
        // sex is sent from optionSex only when the row has text, and null otherwise.
        body.sex = if (xingbie.contentTextStr.isNotEmpty()) optionSex.toString() else null
        body.birthday = shengri.contentTextStr
        body.constellation = xingzuo.contentTextStr
        // Empty height or weight becomes null; otherwise the two-character unit is dropped, so
        // 65kg sends 65.
        body.height = if (shengao.contentTextStr.isEmpty()) null else shengao.contentTextStr.substring(0, shengao.contentTextStr.length - 2)
        body.weight = if (tizhong.contentTextStr.isEmpty()) null else tizhong.contentTextStr.substring(0, tizhong.contentTextStr.length - 2)

        body.location = if (suozaidi.contentTextStr.isEmpty()) null else suozaidi.contentTextStr
        body.educationBackground = xueli.contentTextStr
        body.annualIncome = nianshouru.contentTextStr

        // Empty becomes null, 未购房 or 未购车 sends 0, and any other text sends 1.
        body.purchaseSituation = if (goufangqingkuang.contentTextStr.isEmpty()) null else if (goufangqingkuang.contentTextStr == "未购房") "0" else "1"
        body.carPurchaseSituation = if (goucheqingkuang.contentTextStr.isEmpty()) null else if (goucheqingkuang.contentTextStr == "未购车") "0" else "1"
        body.personalSignature = sign_edit.text.toString()

        // Self-introduction JSON is sent only when there is text or at least one real image in its
        // grid. Its photo list is taken through AppUtil.getPhotoRealList.
        if (ziwojieshao_edit.text.isNotEmpty() || layout_photo_select_ziwojs.getCurrentRealImgListSize() > 0) {
            val updateInfoBean = UpdateInfoJson()
            updateInfoBean.selfIntroduction = ziwojieshao_edit.text.toString()
            updateInfoBean.photoAlbum = AppUtil.getPhotoRealList(layout_photo_select_ziwojs.getPhoto())

            body.selfIntroduction = Gson().toJson(updateInfoBean)
        }






        // Tags go out as a JSON array of their non-empty names in list order. With no tags the
        // field is still sent, as [].
        val listTemp = ArrayList<String?>()


        for (biaoqianBean in mTagList) {
            if (!biaoqianBean.name.isNullOrEmpty()) {
                listTemp.add(biaoqianBean.name)
            }
        }
        body.label = Gson().toJson(listTemp)


        BaseRequestUtil.requestApiString(BaseRequestUtil.httpApi.updateUserInfo(body), mContext, this,
            object : HttpObserver<String>(mContext) {

                // On success it shows the server message, passes headIcon to setUrl, posts
                // UpdateUserInfoEvent and finishes the activity.
                override fun next(t: BaseResponse<String>) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@UpdateUserInfoActivity, null, 1)

                    mContext.showToastCenterText(t.msg)

                    setUrl(mContext, headIcon)

                    val updateUserInfoEvent = UpdateUserInfoEvent()
                    EventBusUtil.post(updateUserInfoEvent)
                    finish()
                }

                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(mContext, this@UpdateUserInfoActivity, errorInfo, null, 1)
                }
            })
    }

    //选择时间
    private fun changeDate(textView: TextView, textViewXingzuo: TextView) {
        // Birthday picker. The allowed range runs from 1900-01-01 to today minus 18 years. It
        // opens on the last pick, or on 1998-06-15 if there is none; Calendar months count from 0,
        // so 5 is June.
        AppUtil.hideInput(mContext)

        val selectedDate = Calendar.getInstance()//系统当前时间
        selectedDate.set(1998, 5, 15)
        selectDate?.apply {
            selectedDate.time = this
        }

        val startDate = Calendar.getInstance()
        startDate.set(1900, 0, 1)

        val endDate = Calendar.getInstance()
        endDate.add(Calendar.YEAR, -18)

        PickerDialogUtil.initTimePickView(
            mContext,
            object : TimePickerView.OnTimeSelectListener {
                // A pick stores the date, writes it as yyyy-MM-dd and fills the constellation row.
                // Calendar.MONTH is 0-based, so 1 is added: 25 March gives month 3 and day 25 for
                // ChinaDate.getConstellation.
                override fun onTimeSelect(date: Date?, v: View?) {
                    if (date == null) {
                        return
                    }
                    selectDate = date

                    val time = date.time.toYearMonthDayVip("yyyy-MM-dd")
                    LogUtil.show("time：$time", "picker")
                    textView.text = time

                    val calendar = Calendar.getInstance()
                    calendar.timeInMillis = date.time
                    val month = calendar[Calendar.MONTH] + 1
                    val day = calendar[Calendar.DAY_OF_MONTH]
                    LogUtil.show("time：$time" + "  month:" + month + "  day:" + day, "picker")
                    textViewXingzuo.text = ChinaDate.getConstellation(month, day)
                }

                // Supplies the text for the date currently under the wheel, in the same format, or
                // an empty string for null.
                override fun onCurrentTimeSelect(date: Date?): String {
                    if (date == null) {
                        return ""
                    }
                    val time = date.time.toYearMonthDayVip("yyyy-MM-dd")
                    LogUtil.show("time：$time", "picker")
                    return time
                }
            },
            selectedDate,
            startDate,
            endDate, "选择生日"
        )
            .show()
    }


    private val mListSex = ArrayList<String>()
    /**
     * Every string picker below works the same way. Its list is filled once on first use, it opens
     * at the stored option index, and a pick writes back both the label and the index.
     */
    private fun changeSex(textView: TextView) {
        AppUtil.hideInput(mContext)
        if (mListSex.isEmpty()) {
            mListSex.add("男")
            mListSex.add("女")
        }
        PickerDialogUtil.initStringPickerView(
            mContext,
            optionSex,
            mListSex,
            object : OptionsPickerView.OnOptionsSelectListener {
                override fun onOptionsSelect(options1: Int, option2: Int, options3: Int, params: Int, v: View?) {
                    textView.text = mListSex[options1]
                    optionSex = options1
                }
            },
            "选择性别",
            R.color.black
        )
            .show()
    }
    private val mListHeight = ArrayList<String>()
    /**
     * 71 entries, 130cm to 200cm. The default index 40 is 170cm and is set only when the list is
     * first built, so later opens start at the last pick.
     */
    private fun changeHeight(textView: TextView) {
        AppUtil.hideInput(mContext)
        if (mListHeight.isEmpty()) {
            optionHeight = 40
            for (i in 0..70) {
                val item = (i + 130).toString() + "cm"
                mListHeight.add(item)
            }
        }
        PickerDialogUtil.initStringPickerView(
            mContext,
            optionHeight,
            mListHeight,
            object : OptionsPickerView.OnOptionsSelectListener {
                override fun onOptionsSelect(options1: Int, option2: Int, options3: Int, params: Int, v: View?) {
                    textView.text = mListHeight[options1]
                    optionHeight = options1
                }
            },
            "选择身高",
            R.color.black
        )
            .show()
    }
    private val mListTizhong = ArrayList<String>()
    /**
     * i runs from 0 to 165, giving 166 entries from 35kg to 200kg, and all three branches build
     * the same string. The default index 10 is 45kg.
     */
    private fun changeTizhong(textView: TextView) {
        AppUtil.hideInput(mContext)
        if (mListTizhong.isEmpty()) {
            optionTizhong = 10
            for (i in 0..165) {
                val item = if (i == 0) {
                    (i + 35).toString() + "kg"
                } else if (i == 65) {
                    (i + 35).toString() + "kg"
                } else {
                    (i + 35).toString() + "kg"
                }
                mListTizhong.add(item)
            }
        }
        PickerDialogUtil.initStringPickerView(
            mContext,
            optionTizhong,
            mListTizhong,
            object : OptionsPickerView.OnOptionsSelectListener {
                override fun onOptionsSelect(options1: Int, option2: Int, options3: Int, params: Int, v: View?) {
                    textView.text = mListTizhong[options1]
                    optionTizhong = options1
                }
            },
            "选择体重",
            R.color.black
        )
            .show()
    }
    private val mListnXueli = ArrayList<String>()
    /**
     * Seven education levels; the default index 4 is 本科. A picked label is written as is unless it
     * equals 不选, which clears the row.
     */
    private fun changeXueli(textView: TextView) {
        AppUtil.hideInput(mContext)
        if (mListnXueli.isEmpty()) {
            optionXueli = 4
            mListnXueli.add("初中")
            mListnXueli.add("中专")
            mListnXueli.add("高中")
            mListnXueli.add("大专")
            mListnXueli.add("本科")
            mListnXueli.add("硕士")
            mListnXueli.add("博士")
        }
        PickerDialogUtil.initStringPickerView(
            mContext,
            optionXueli,
            mListnXueli,
            object : OptionsPickerView.OnOptionsSelectListener {
                override fun onOptionsSelect(options1: Int, option2: Int, options3: Int, params: Int, v: View?) {
                    textView.text = if (mListnXueli[options1] == "不选") "" else mListnXueli[options1]
                    optionXueli = options1
                }
            },
            "选择学历",
            R.color.black
        )
            .show()
    }
    private val mListnXingzuo = ArrayList<String>()
    /**
     * Twelve constellations starting with 摩羯座, default index 0. A choice here only sets the row
     * text, the same text changeDate writes.
     */
    private fun changeXingzuo(textView: TextView) {
        AppUtil.hideInput(mContext)
        if (mListnXingzuo.isEmpty()) {
            mListnXingzuo.add("摩羯座")
            mListnXingzuo.add("水瓶座")
            mListnXingzuo.add("双鱼座")
            mListnXingzuo.add("白羊座")
            mListnXingzuo.add("金牛座")
            mListnXingzuo.add("双子座")
            mListnXingzuo.add("巨蟹座")
            mListnXingzuo.add("狮子座")
            mListnXingzuo.add("处女座")
            mListnXingzuo.add("天秤座")
            mListnXingzuo.add("天蝎座")
            mListnXingzuo.add("射手座")
        }
        PickerDialogUtil.initStringPickerView(
            mContext,
            optionXingzuo,
            mListnXingzuo,
            object : OptionsPickerView.OnOptionsSelectListener {
                override fun onOptionsSelect(options1: Int, option2: Int, options3: Int, params: Int, v: View?) {
                    textView.text = if (mListnXingzuo[options1] == "不选") "" else mListnXingzuo[options1]
                    optionXingzuo = options1
                }
            },
            "选择星座",
            R.color.black
        )
            .show()
    }
    private val mListNsr = ArrayList<String>()
    /**
     * Seven income bands; the default index 2 is 10万～20万.
     */
    private fun changeNsr(textView: TextView) {
        AppUtil.hideInput(mContext)
        if (mListNsr.isEmpty()) {
            optionNsr = 2
            mListNsr.add("5万以下")
            mListNsr.add("5万～10万")
            mListNsr.add("10万～20万")
            mListNsr.add("20万～30万")
            mListNsr.add("30万～50万")
            mListNsr.add("50万～100万")
            mListNsr.add("100万以上")
        }
        PickerDialogUtil.initStringPickerView(
            mContext,
            optionNsr,
            mListNsr,
            object : OptionsPickerView.OnOptionsSelectListener {
                override fun onOptionsSelect(options1: Int, option2: Int, options3: Int, params: Int, v: View?) {
                    textView.text = if (mListNsr[options1] == "不选") "" else mListNsr[options1]
                    optionNsr = options1
                }
            },
            "选择年收入",
            R.color.black
        )
            .show()
    }
    private val mListGouche = ArrayList<String>()
    /**
     * Index 0 and 1 give the 未购车 and 已购车 wording that requestUpdateData turns into 0 and 1.
     */
    private fun changeGouche(textView: TextView) {
        AppUtil.hideInput(mContext)
        if (mListGouche.isEmpty()) {
            mListGouche.add("未购车")
            mListGouche.add("已购车")
        }
        PickerDialogUtil.initStringPickerView(
            mContext,
            optionGouche,
            mListGouche,
            object : OptionsPickerView.OnOptionsSelectListener {
                override fun onOptionsSelect(options1: Int, option2: Int, options3: Int, params: Int, v: View?) {
                    textView.text = if (mListGouche[options1] == "不选") "" else mListGouche[options1]
                    optionGouche = options1
                }
            },
            "购车情况",
            R.color.black
        )
            .show()
    }

    private val mListGoufang = ArrayList<String>()
    /**
     * Same two-entry pattern for housing, using the 未购房 and 已购房 wording that requestUpdateData
     * relies on.
     */
    private fun changeGoufang(textView: TextView) {
        AppUtil.hideInput(mContext)
        if (mListGoufang.isEmpty()) {
            mListGoufang.add("未购房")
            mListGoufang.add("已购房")
        }
        PickerDialogUtil.initStringPickerView(
            mContext,
            optionGoufang,
            mListGoufang,
            object : OptionsPickerView.OnOptionsSelectListener {
                override fun onOptionsSelect(options1: Int, option2: Int, options3: Int, params: Int, v: View?) {
                    textView.text = if (mListGoufang[options1] == "不选") "" else mListGoufang[options1]
                    optionGoufang = options1
                }
            },
            "购房情况",
            R.color.black
        )
            .show()
    }




    /**
     * Tapping the avatar opens the image picker under requestTypeHeadIcon, so the result lands in
     * the avatar branch of onActivityResult.
     */
    private fun initClickPhoto() {
        header_icon_layout.setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            initPictureSelector(requestTypeHeadIcon)
        }
    }

    /**
     * Routes picker results by request code. Results without data are dropped before the result
     * code is checked. Cropped items use cutPath, and all others use path.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (data == null) {
            return
        }

        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 188) {
                // 图片选择结果回调
                val selectList: List<LocalMedia> = PictureSelector.obtainMultipleResult(data)

                val listPhotoShow = ArrayList<PhotoListBean>()


                for (it in selectList) {
                    val mPic = PhotoListBean()
                    mPic.setPhotoPath(if (it.isCut) it.cutPath else it.path)
                    listPhotoShow.add(mPic)
                }


                // The selected paths are handed to the background grid through setData.
                layout_photo_select.setData(mContext, listPhotoShow, null, false, null)
            } else if (requestCode == requestTypePhotoZiwojs) {
                // 图片选择结果回调
                val selectList: List<LocalMedia> = PictureSelector.obtainMultipleResult(data)

                val listPhotoShow = ArrayList<PhotoListBean>()


                for (it in selectList) {
                    val mPic = PhotoListBean()
                    mPic.setPhotoPath(if (it.isCut) it.cutPath else it.path)
                    listPhotoShow.add(mPic)
                }


                layout_photo_select_ziwojs.setData(mContext, listPhotoShow, null, false, null)
            } else if (requestCode == requestTypeHeadIcon) {
                // 头像选择结果回调
                val selectList: List<LocalMedia> = PictureSelector.obtainMultipleResult(data)

                // Non-image items are skipped. headIcon is set to the picked path before
                // getIsGifWH reports back, and the callback may later swap it for a recompressed
                // copy.
                for (it in selectList) {//最多也就裁剪一个
                    LogUtil.show("it.pictureType:${it.pictureType}  ", "pictureType")

                    if (!it.pictureType.contains("image", true)) {//如果不是图片
                        continue
                    }

                    headIcon = if (it.isCut) it.cutPath else it.path

                    getIsGifWH(mContext, headIcon, object : GifCallBack {
                        override fun gifCallback(isGif: Boolean, width: Int, height: Int) {
                            LogUtil.show("isGif:$isGif   width：$width   height:$height", "GifCallBack")
                            // GIFs are shown unchanged, with circular transformation off, and keep
                            // their original path.
                            if (isGif) {//是gif，那么直接显示成gif
                                //设置圆形图片
                                header_icon.setDisableCircularTransformation(true)
                                header_icon?.setImageURLRound(headIcon, AppUtil.dp2px(8f), true, 0, 0, R.drawable.morentouxiang)

                            } else {
                                //判断图片大小
                                val maxFileSize = 1024 * 1024 * 1
                                val file = File(headIcon)

                                LogUtil.show("大小提示 maxFileSize:${FileUtils.getFormatSize(maxFileSize)}  ", "fileSize")
                                LogUtil.show("压缩前size:${FileUtils.getFormatSize(file)}   headIcon:${headIcon}", "fileSize")

                                val size = FileUtils.getFileSize(file)
                                var imgBitmap: Bitmap
                                // Files over 1 MB are decoded with a sample size of 2, and files
                                // over 5 MB with 4: 3 MB gives 2, 6 MB gives 4. Smaller files are
                                // decoded as they are. maxFileSize only appears in the log.
                                if (size > 1024 * 1024) {
                                    //大于1M

                                    imgBitmap = ImageUtils.getBitmap(headIcon)
                                    //压缩图片
                                    var compressRate = 2
                                    if (size > 5 * 1024 * 1024) {//5M以上
                                        compressRate = 4
                                    }

                                    imgBitmap = ImageUtils.compressBySampleSize(imgBitmap, compressRate, true)
                                } else {
                                    LogUtil.show("不需要压缩:${FileUtils.getFormatSize(file)}", "fileSize")
                                    imgBitmap = ImageUtils.getBitmap(headIcon)
                                }

                                //50的意思是压缩50%
                                val resultBitmap = ImageUtils.compressByQuality(imgBitmap, 50, true)
                                // Every non-GIF then goes through a quality-50 pass and is
                                // re-encoded as PNG at 100. PNG is lossless, so the saved bytes
                                // keep the reduction from the quality pass.
                                val resultByte = ImageUtils.bitmap2Bytes(ImageUtils.bytes2Bitmap(resultBitmap), Bitmap.CompressFormat.PNG, 100)

                                if (resultByte != null) {

                                    LogUtil.show("压缩后size:${FileUtils.getFormatSize(resultByte.size)}", "fileSize")
                                    // The result goes into a photo folder under
                                    // CrashHandler.getIndividualFileDirectoryRoot, named by the
                                    // current millisecond time. headIcon switches to that file
                                    // only if the write succeeds; otherwise it keeps the picked
                                    // path.
                                    val rootFileDir = File(CrashHandler.getIndividualFileDirectoryRoot(mContext), "photo")
                                    if (!rootFileDir.exists()) {
                                        rootFileDir.mkdirs()
                                    }
                                    val photoFile = File(rootFileDir, "${System.currentTimeMillis()}.png")
                                    if (!photoFile.exists()) {
                                        photoFile.createNewFile()
                                    }

                                    val flag = FileIOUtils.writeFileFromBytesByStream(photoFile, resultByte)
                                    if (flag) {//保存成功才赋值

                                        LogUtil.show("新路径:${photoFile.absolutePath}", "fileSize")
                                        headIcon = photoFile.absolutePath
                                    }
                                }

                                //设置圆形图片
                                header_icon.setDisableCircularTransformation(false)
                                // Non-GIF avatars are shown with circular transformation enabled.
                                header_icon?.setImageURLRound(headIcon, AppUtil.dp2px(8f), true, 0, 0, R.drawable.morentouxiang)

                            }
                        }
                    })

                }

            }
        }
    }

    /**
     * Asks for both storage permissions, then opens a single-select image gallery with a camera
     * button, GIF support and free-style cropping, and without the library's own compression. The
     * result returns to onActivityResult under requestCode. Either denial shows the same settings
     * hint.
     */
    private fun initPictureSelector(requestCode: Int) {
        ModuleUtil.requestPermissions(mContext, object : BasePermission {
            override fun grantPermission(name: String) {
                // 进入相册
                PictureSelector.create(mContext)
                    .openGallery(
                        PictureMimeType.ofImage()
                    ) //图片
                    .theme(R.style.picture_QQ_style)
                    .selectionMode(1) //单选
                    .previewImage(true) // 是否可预览图片 true or false
                    .imageSpanCount(3) // 列表每行显示数量
                    .isCamera(true) // 是否显示拍照按钮 true or false
                    .isGif(true) // true or false 是否支持gif
                    .isZoomAnim(true) // 图片列表点击 缩放效果
                    .enableCrop(true) // 是否裁剪 true or false
                    .freeStyleCropEnabled(true) // 裁剪框是否可拖拽 true or false
                    .showCropFrame(true) // 是否显示裁剪矩形边框 圆形裁剪时建议设为false
                    .showCropGrid(false) // 是否显示裁剪矩形网格 圆形裁剪时设为false
                    .compress(false) // 是否压缩
                    .synOrAsy(true) //同步false或异步true 压缩
                    .minimumCompressSize(100) // 小于100kb的图片不压缩
                    .forResult(requestCode)//结果回调onActivityResult code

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
     * Advances the save chain for this instance only. Code 188 from the background grid starts the
     * self-introduction grid's upload, and requestTypePhotoZiwojs leads on to requestUpdateData.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: PhotoSelectEvent) {
        if (event.eventType == mContext.hashCode().toString()) {
            if (event.requestCode == 188) {
                layout_photo_select_ziwojs.requestUploadPhoto(mContext)
            } else if (event.requestCode == requestTypePhotoZiwojs) {
                requestUpdateData()
            }
        }
    }




    /**
     * First step of saving. It shows the loading dialog, and an empty signature or one starting
     * with http (case-insensitive) skips the upload. A local file is uploaded to
     * Constant.DIR_AUDIO, and the returned file name replaces voiceSign before uploadPhoto runs.
     * On failure the dialog is hidden, a toast is shown and the chain stops.
     */
    private fun uploadVoice(voiceUrl: String) {
        showDialogLoading(true)
        if (voiceUrl.isEmpty()) {
            uploadPhoto(headIcon)
            return
        }

        if (voiceUrl.startsWith("http", true)) {
            uploadPhoto(headIcon)
        } else {
            //上传语音
            OSSUploadUtil.uploadOss(
                mContext,
                voiceUrl,
                Constant.DIR_AUDIO,
                object : OSSUploadProgressCallback {
                    override fun onSuccess(fileName: String, filePath: String) {
                        LogUtil.show("====fileName=====" + fileName + "=======filePath=======" + filePath + "========" + Thread.currentThread().name, this@UpdateUserInfoActivity)
                        voiceSign = fileName
                        uploadPhoto(headIcon)
                    }

                    override fun onFail() {
                        LogUtil.show("========" + Thread.currentThread().name, this@UpdateUserInfoActivity)
                        showDialogLoading(false)
                        showToast("上传语音失败")
                    }

                    override fun onUploading(current: Int, currentSize: String, totalSize: String) {
                        //返回上传进度
                        LogUtil.show(
                            "=======current=======" + current + "===========currentSize======" + currentSize + "==========totalSize=======" + totalSize + "========" + Thread.currentThread().name,
                            this@UpdateUserInfoActivity
                        )
                    }
                })
        }
    }


    /**
     * Second step, with the same shape for the avatar into Constant.DIR_IMG. On success headIcon
     * becomes the returned file name and the background grid's upload starts. An empty headIcon
     * goes straight to the grid.
     */
    private fun uploadPhoto(imageUrl: String) {
        showDialogLoading(true)
        if (imageUrl.isEmpty()) {
            layout_photo_select.requestUploadPhoto(mContext)
            return
        }

        if (imageUrl.startsWith("http", true)) {
            layout_photo_select.requestUploadPhoto(mContext)
        } else {
            //上传图片
            OSSUploadUtil.uploadOss(
                mContext,
                imageUrl,
                Constant.DIR_IMG,
                object : OSSUploadProgressCallback {
                    override fun onSuccess(fileName: String, filePath: String) {
                        LogUtil.show("====fileName=====" + fileName + "=======filePath=======" + filePath + "========" + Thread.currentThread().name, this@UpdateUserInfoActivity)
                        headIcon = fileName
                        layout_photo_select.requestUploadPhoto(mContext)

                    }

                    override fun onFail() {
                        LogUtil.show("========" + Thread.currentThread().name, this@UpdateUserInfoActivity)
                        showDialogLoading(false)
                        showToast("上传图片失败")
                    }

                    override fun onUploading(current: Int, currentSize: String, totalSize: String) {
                        //返回上传进度
                        LogUtil.show(
                            "=======current=======" + current + "===========currentSize======" + currentSize + "==========totalSize=======" + totalSize + "========" + Thread.currentThread().name,
                            this@UpdateUserInfoActivity
                        )
                    }
                })
        }
    }

    /**
     * Province and city names from the last pick in showChoose's location branch; county is not
     * written in this class.
     */
    private var province = ""
    private var city = ""
    private var county = ""

    /**
     * Counterparts written only by showChoose when isJiguan is true.
     */
    private var provinceJiguan = ""
    private var cityJiguan = ""
    private var countyJiguan = ""
    //初始化地址数据
    private fun initAddressOption(county: String) {
        // Loads the area lists, then on a background executor walks the three-level tree for the
        // first district whose name equals county; isFind stops all three loops once it is found.
        // The indices go into both option sets, so a match at province 2, city 5, district 1 gives
        // 2/5/1. If no name matches, nothing is written and the pickers keep 0/0/0.
        if (county.isNotEmpty()) {
            OptionData.getAreaList(mContext)

            ExecutorObj.newExecutorService().execute(object : Runnable {
                override fun run() {
                    var isFind = false
                    for (i in OptionData.areaList1.indices) {
                        if (isFind) {
                            break
                        }
                        val areaList1 = OptionData.areaList1[i] as Area

                        for (j in areaList1.child.indices) {
                            if (isFind) {
                                break
                            }
                            val areaList2 = areaList1.child[j] as Area

                            for (k in areaList2.child.indices) {
                                if (isFind) {
                                    break
                                }
                                val areaList3 = areaList2.child[k] as Area

                                if (areaList3.name == county) {
                                    option1 = i
                                    option2 = j
                                    option3 = k

                                    option1Jiguan = i
                                    option2Jiguan = j
                                    option3Jiguan = k

                                    isFind = true

                                }
                            }
                        }
                    }
                }
            })
        }

    }

    //显示地址选择框
    private fun showChoose(textView: TextView, title: String, isJiguan: Boolean) {
        // Shows a two-level province/city picker at the stored indices, with null passed for the
        // third level. The row gets the city name. The province name, city name and first two
        // indices go into the location set or the Jiguan set depending on isJiguan, and the third
        // index stays as it was.
        AppUtil.hideInput(mContext)

        OptionData.getAreaList(mContext)
        PickerDialogUtil.initCityPickView(
            mContext,
            if (isJiguan) option1Jiguan else option1,
            if (isJiguan) option2Jiguan else option2,
            if (isJiguan) option3Jiguan else option3,
            OptionData.areaList1,
            OptionData.areaList2,
            null,
            object : OptionsPickerView.OnOptionsSelectListener {
                override fun onOptionsSelect(options1: Int, options2: Int, options3: Int, params: Int, v: View?) {
                    if (isJiguan) {
                        // areaList2 holds one list of Area per province, so [options1][options2]
                        // is the chosen city.
                        textView.text =
                            (OptionData.areaList2[options1] as ArrayList<*>)[options2].let {
                                it as Area
                                it.name
                            }
                        provinceJiguan = (OptionData.areaList1[options1] as Area).name
                        cityJiguan = (OptionData.areaList2[options1] as ArrayList<*>)[options2].let {
                            it as Area
                            it.name
                        }

                        option1Jiguan = options1
                        option2Jiguan = options2
                    } else {
                        textView.text =
                            (OptionData.areaList2[options1] as ArrayList<*>)[options2].let {
                                it as Area
                                it.name
                            }
                        province = (OptionData.areaList1[options1] as Area).name
                        city = (OptionData.areaList2[options1] as ArrayList<*>)[options2].let {
                            it as Area
                            it.name
                        }

                        option1 = options1
                        option2 = options2
                    }
                }
            },
            title,
            R.color.gray_3
        )
            .show()
    }

}
