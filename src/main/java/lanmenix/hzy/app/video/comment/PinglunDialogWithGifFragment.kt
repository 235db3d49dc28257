/*
 * A bottom dialog for writing a comment or reply with emoji, GIF/photo and @-mention input, whose
 * results go back to the caller through mOnDismissListener. newInstance packs the target ids and
 * flags into the arguments and posts any user to mention as a sticky event; onCreate reads the
 * arguments back. initView then wires the edit box, the EmojiFragment panel hosted in flAction,
 * and the send button. Keyboard reports arrive in showKeyBoard, which stores the keyboard height
 * through StringUtil so flAction can be sized to the same height and the panel can stand in for
 * the keyboard. Sending checks the text, then requestSendCommentReply hands the ids, text and
 * mention ids to the listener and dismisses; onDestroyAct also reports the unsent draft.
 */
package lanmenix.hzy.app.video.comment

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowManager

import hzy.app.chatlibrary.chat.EmojiFragment
import hzy.app.chatlibrary.chat.PublishEvent
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EditTextUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.ExecutorObj
import hzy.app.networklibrary.util.ExecutorObjInstance
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.MinganciUtil
import hzy.app.networklibrary.util.StringUtil
import hzy.app.networklibrary.util.TimerUtil
import hzy.app.networklibrary.util.keyboard.KeyBoardUtil
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.view.MsgEditText

import kotlinx.android.synthetic.main.comment_item_comment_bot_with_gif.view.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import lanmenix.hzy.app.R
import lanmenix.hzy.app.util.isNoLoginToLogin

class PinglunDialogWithGifFragment : BaseDialogFragment() {
    /**
     * Set in onPause so that the next showKeyBoard callback is ignored once; showKeyBoard clears
     * it again.
     */
    private var isPause = false
    var mFragment: EmojiFragment? = null
    private var keyBoardUtil: KeyBoardUtil? = null
    private var isDismissByHideKeyboard = false
    private var timerUtilTime: TimerUtil? = null
    private var objectType = 0
    private var objectId = 0
    private var replyId = 0
    /**
     * When false, the back key is swallowed, and touches outside the dialog or on
     * view_temp_comment do not dismiss it; the default of true matches newInstance.
     */
    private var isCancel: Boolean = true
    private var contentHint: String = ""
    private var contentComment: String = ""
    /**
     * Filled in requestSendCommentReply from comment_edit.userIdString and normalised to an empty
     * string when there is no mention.
     */
    private var ateId: String = ""
    private var isAteClick = false
    /**
     * Both are 100 ms, so once startTimeUtil runs, root_layout is first re-laid out after 100 ms
     * and then every 100 ms until cancelTimeUtil.
     */
    private val requestTimeDelayDuration = 100L
    private val requestTimePeriodDuration = 100L
    private var isShowKeyBoard = false
    /**
     * Received from the sticky AteUserInfoEvent. When set, initView inserts an @ span for it, and
     * it is passed to the listener only if the sent text still carries mention ids.
     */
    private var userInfo: PersonInfoBean? = null
    private var needAte = false
    private var isFromGuangbo = false
    /**
     * Holds the delayed hide of the video layout started by loadDelayKeyboard; destroy() drops a
     * pending hide when a panel is opened or the dialog is torn down.
     */
    var executorObjInstanceKeyboard: ExecutorObjInstance? = null


    override fun getEmptyLayout(): View? {
        return mView.root_layout
    }

    /**
     * Keys missing from the Bundle read as false or 0, and null strings become "". Without
     * arguments, the field defaults above stay in place.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            isCancel = arguments!!.getBoolean("isCancel")
            clearAlpha=arguments!!.getBoolean("isClearAlpha")
            contentComment = arguments!!.getString("content") ?: ""
            contentHint = arguments!!.getString("contentHint") ?: ""
            objectType = arguments!!.getInt("objectType")
            objectId = arguments!!.getInt("objectId")
            replyId = arguments!!.getInt("replyId")
            needAte = arguments!!.getBoolean("needAte")
            isFromGuangbo = arguments!!.getBoolean("isFromGuangbo")
        }
    }

    /**
     * Carries the user to mention from newInstance to the new instance through EventBus, because
     * PersonInfoBean is not put into the Bundle.
     */
    class AteUserInfoEvent {
        var userInfo: PersonInfoBean? = null
    }



    /**
     * Sticky delivery lets this receive the event even though newInstance posted it before this
     * instance subscribed.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun eventInfo(event: PinglunDialogWithGifFragment.AteUserInfoEvent) {
        userInfo = event.userInfo
    }


    /**
     * Builds the root layout lazily the first time the fragment becomes visible, and only if the
     * view exists but the root has not been built yet.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView()) {
            return
        }
        if (isUserVisible() && !isInitRoot()) {
            initRootLayout()
            initData()
        }
    }
    /**
     * Creates the KeyBoardUtil only once and registers this fragment as the listener; visibility
     * and height changes then come back through showKeyBoard.
     */
    private fun addOnSoftKeyBoardVisibleListener(rootView: View) {
        if (keyBoardUtil == null) {
            keyBoardUtil = KeyBoardUtil()
        }
        keyBoardUtil?.addOnSoftKeyBoardVisibleListener(mContext!!, rootView, this@PinglunDialogWithGifFragment)
    }
    /**
     * Only a shown keyboard changes the layout. The dialog goes full height, the height is stored,
     * and flAction takes that height; for example, a report of 800 px makes flAction 800 px tall.
     * A hidden keyboard only updates isShowKeyBoard.
     */
    override fun showKeyBoard(isShow: Boolean, height: Int) {
        LogUtil.show("onKeyboardHeightChanged===isShow:${isShow}===height:${height}", "软键盘")
        if (isPause) {
            isPause = false
            return
        }
        isShowKeyBoard = isShow
        if (isShow) {
            setHeightFull()
            StringUtil.setKeyboardHeight(height)
            setHeightEmoji()
            mView.emoji_img.isSelected = false
        }
    }

    /**
     * Back presses inside the MsgEditText arrive as this event and close the dialog, but only once
     * the root layout exists.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: MsgEditText.BackPressedEvent) {
        if (!isInitRoot()) {
            return
        }
        dismiss()
    }

    /**
     * ADJUST_NOTHING on both the activity window and the dialog window keeps either from resizing
     * or panning for the keyboard. The visible flAction_parent, sized by setHeightEmoji, reserves
     * that space instead.
     */
    private fun setHeightFull() {
        setDialogHeight(AppUtil.getDisplayH())
        mView.flAction_parent.visibility = View.VISIBLE
        mContext?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)

        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
    }
    /**
     * Stops the layout timer, the pending delayed hide and the keyboard listener. If the root
     * exists, it reads the current text into contentComment and reports it through the
     * single-string onConfirmClick, so the caller receives the draft.
     */
    override fun onDestroyAct() {
        cancelTimeUtil()
        executorObjInstanceKeyboard?.destroy()
        keyBoardUtil?.removeListener()
        if (isInitRoot()) {
            contentComment = mView.comment_edit?.text?.toString() ?: ""
            mOnDismissListener?.onConfirmClick(contentComment)
        }
    }

    /**
     * Builds the layout right away. setUserVisibleHint builds again only while isInitRoot is
     * false.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        initData()
        return mView
    }

    /**
     * Type 6 inserts a mention span built from ateValue, ateName and ateId. The one-shot global
     * layout listener waits for the next layout pass, then reopens the keyboard after 100 ms and
     * schedules the video-layout hide.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateInfo(event: PublishEvent) {
        if (event.type == 6) {
            mView.comment_edit .addAtSpan(
                event.ateValue,
                event.ateName,
                event.ateId.toString()
            )
            mView.comment_edit.viewTreeObserver.addOnGlobalLayoutListener(object :
                ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    mView.emoji_img.isSelected = false
                    mView.comment_edit.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    mView.comment_edit.postDelayed({
                        EditTextUtil.showSoft(mContext as Context, mView.comment_edit)
                    }, 100L)
                    loadDelayKeyboard()
                }
            })
        }
    }

    /**
     * The executor and the timer are created first because loadDelayKeyboard and onResume use
     * them. flAction is pre-sized from any keyboard height stored by an earlier dialog.
     */
    override fun initView(mView: View) {
        executorObjInstanceKeyboard = ExecutorObjInstance()

        initTimeUtil()

        addOnSoftKeyBoardVisibleListener(mView.root_layout)
        setHeightEmojiInit()
        dialog?.setCanceledOnTouchOutside(isCancel)
        dialog?.setOnKeyListener(object : DialogInterface.OnKeyListener {
            override fun onKey(p0: DialogInterface?, p1: Int, p2: KeyEvent?): Boolean {
                // Returning true consumes the back key so a non-cancellable dialog stays open;
                // false leaves the default handling in place.
                if (p1 == KeyEvent.KEYCODE_BACK && isCancel.not()) {
                    return true
                }
                return false
            }
        })
        mView.view_temp_comment.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(p0: View?, event: MotionEvent?): Boolean {
                // A touch-down on the empty area above the input closes the dialog when it is
                // cancellable. Returning false does not consume the touch.
                if (event?.action == MotionEvent.ACTION_DOWN) {
                    if (isCancel) {
                        dismiss()
                    }
                }
                return false
            }
        })
        mView.title_text.text = if (isFromGuangbo) "发广播" else "说点什么"

        mView.cancel_text.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick()) {
                    return
                }
                dismiss()
            }
        })

        mView.comment_edit.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // At 500 or more characters this only shows a toast; this watcher does not cut the
                // text.
                if (s != null && s.length >= 500) {
                    mContext.showToast("最多输入500字")
                }

                LogUtil.show("afterTextChanged正则匹配  comment_edit.text：${mView.comment_edit.text}")
                // All ForegroundColorSpans are removed first and then reapplied by
                // setMatchContentLimitNum in red_f0, so highlights from earlier text do not linger
                // after an edit.
                if (s != null && mView.comment_edit.text != null && mView.comment_edit.text!!.isNotEmpty()) {
                    val spans = mView.comment_edit.text!!.getSpans(
                        0, mView.comment_edit.text!!.length,
                        ForegroundColorSpan::class.java
                    )
                    if (spans != null && spans.isNotEmpty()) {
                        spans.forEach {
                            mView.comment_edit.text!!.removeSpan(it)
                        }
                    }
                    AppUtil.setMatchContentLimitNum(
                        mContext as Context,
                        mView.comment_edit.text,
                        s,
                        R.color.red_f0
                    )
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (needAte && count == 1 && s[mView.comment_edit.selectionEnd - 1] == "@"[0]) {
                }
            }
        })
        // Restores the draft passed in through newInstance and places the cursor at its end.
        if (contentComment.length > 0) {
            mView.comment_edit.setText(contentComment)
            mView.comment_edit.setSelection(contentComment.length)
        }
        mView.comment_edit.hint = contentHint

        mView.ate_comment.visibility = View.GONE
        mView.ate_comment.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                if (AppUtil.isFastClick()) {
                    return
                }
                isAteClick = true
            }
        })

        // The panel's callbacks edit comment_edit at the cursor or forward a chosen item to the
        // listener.
        mFragment = EmojiFragment.newInstance(false, true, true)
        mFragment?.setOnEmojiClick(object : EmojiFragment.OnEmojiClick {
            override fun emojiClick(emoji: String) {
                val et = mView.comment_edit
                val editable = et.editableText
                editable.insert(et.selectionStart, emoji)
                et.setSelection(et.selectionStart)
            }

            // Sends KEYCODE_DEL to the edit box, so deletion goes through the edit box's own key
            // handling rather than editing the Editable here.
            override fun emojiDelete() {
                //模拟发送删除按键事件
                val keyEventDown = KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL)
                val keyEventUp = KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL)
                mView.comment_edit.onKeyUp(KeyEvent.KEYCODE_DEL, keyEventDown)
                mView.comment_edit.onKeyDown(KeyEvent.KEYCODE_DEL, keyEventUp)

            }

            // A picked photo or GIF is sent through the two-argument onConfirmClick with 0 and
            // closes the dialog; the typed text is not sent with it.
            override fun clickPhoto(info: KindInfoBean) {
                mOnDismissListener?.onConfirmClick(0, info)
                dismiss()
            }

            override fun clickItem(position: Int) {
            }

        })
        // commitNowAllowingStateLoss adds the panel synchronously, so the visibility getters used
        // by the emoji and photo buttons work right away. It does not throw if state has already
        // been saved.
        childFragmentManager.beginTransaction()
            .add(R.id.flAction, mFragment!!, EmojiFragment::class.java.name)
            .commitNowAllowingStateLoss()

        // Each touch-down schedules the video-layout hide. Returning false lets the edit box still
        // take focus and place the cursor.
        mView.comment_edit.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(p0: View?, event: MotionEvent?): Boolean {
                if (event?.action == MotionEvent.ACTION_DOWN) {
                    loadDelayKeyboard()
                }
                return false
            }

        })

        // If none of the photo, changyongyu or shipin layouts is visible, the tap only toggles the
        // keyboard and schedules the hide. If any of them is visible, it drops the pending hide,
        // sizes flAction, closes the keyboard and hides the video layout.
        mView.emoji_img.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                if (AppUtil.isFastClick()) {
                    return
                }
                mFragment ?: return
                if (mFragment?.getPhotoInfoVisibility() == View.VISIBLE
                    || mFragment?.getChangyongyuVisibility() == View.VISIBLE
                    || mFragment?.getShipinVisibility() == View.VISIBLE
                ) {
                } else {
                    EditTextUtil.toggleSoft(mContext as Context)
                    loadDelayKeyboard()
                    return
                }
                executorObjInstanceKeyboard?.destroy()
                setHeightEmoji()
                EditTextUtil.hideSoft(mContext as Context, mView.comment_edit)
                AppUtil.hideInput(mContext)
                mFragment?.setShipinLayoutGone()

            }
        })
        // Works as a toggle: when the photo layout is hidden, the keyboard closes and the photo
        // layout opens in flAction; when it is already visible, the keyboard is toggled back.
        mView.gif_photo_img.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                if (AppUtil.isFastClick()) {
                    return
                }
                mFragment ?: return
                if (mFragment?.getPhotoInfoVisibility() != View.VISIBLE) {
                    executorObjInstanceKeyboard?.destroy()
                    setHeightEmoji()
                    EditTextUtil.hideSoft(mContext as Context, mView.comment_edit)
                    AppUtil.hideInput(mContext)
                    mFragment?.setPhotoInfoLayoutVisible()
                } else {
                    EditTextUtil.toggleSoft(mContext as Context)
                    loadDelayKeyboard()
                }
            }
        })
        // A user from the sticky event is inserted as "@" plus nickname with the userId, 100 ms
        // after initView, and the keyboard is then opened.
        userInfo?.let {
            mView.comment_layout_real.postDelayed({
                mView.emoji_img.isSelected = false
                mView.comment_edit .addAtSpan("@",
                    it.nickname,
                    it.userId.toString()
                )
                EditTextUtil.showSoft(mContext as Context, mView.comment_edit)

                loadDelayKeyboard()
            }, 100L)
        }

        // Checks run in order: sensitive words, then empty text, then a true result from
        // setMatchContentLimitNum, which the toast reports as four or more consecutive digits.
        // Only text that passes all three reaches requestSendCommentReply.
        mView.send_comment.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                if (AppUtil.isFastClick()) {
                    return
                }
                val contentStr = mView.comment_edit.text.toString()
                if (MinganciUtil.isContainMinganci(mContext, contentStr)) {
                    mContext.showToast("含违禁内容请重新输入")
                    return
                }
                if (TextUtils.isEmpty(contentStr)) {
                    mContext.showToast("内容不能为空")
                    return
                }
                if (AppUtil.setMatchContentLimitNum(
                        mContext as Context,
                        mView.comment_edit.text,
                        mView.comment_edit.editableText,
                        R.color.red_f0
                    )
                ) {
                    mContext.showToast("不允许连续出现4位及以上数字，请修改")
                    return
                }
                requestSendCommentReply(contentStr)
            }
        })

    }

     /**
      * Does nothing before the root exists. The 300 ms delay runs on executorObjInstanceKeyboard,
      * so destroy() on that instance drops it.
      */
     fun loadDelayKeyboard() {
        if (!isInitRoot()) {
            return
        }
        // Hide the video panel once the keyboard has settled
        executorObjInstanceKeyboard?.delayInvoke(
            mContext,
            300,
            object : ExecutorObj.DelayCallBack {
                override fun callBack() {
                    mFragment?.setShipinLayoutGone()
                }
            }
        )
    }

    /**
     * Each timer tick requests a layout of root_layout, but only while the root exists.
     */
    private fun initTimeUtil() {
        timerUtilTime = TimerUtil(object : TimerUtil.TimerListener {
            override fun periodTime() {
                if (isInitRoot()) {
                    LogUtil.show("mView.root_layout.requestLayout", "keyboardHeight")
                    mView.root_layout.requestLayout()
                }
            }

        })
    }

    /**
     * 定时操作
     */
    private fun startTimeUtil() {
        // Cancelling first keeps a restart in onResume from running two timers at once.
        cancelTimeUtil()
        timerUtilTime?.startTimer(
            mContext,
            requestTimeDelayDuration, requestTimePeriodDuration
        )
    }

    private fun cancelTimeUtil() {
        timerUtilTime?.cancelTime()
    }

    override fun isDestroyActOnPause(): Boolean {
        return false
    }

    /**
     * Clearing every sticky event here stops an AteUserInfoEvent from being delivered again to a
     * later dialog. The height returns to WRAP_CONTENT until showKeyBoard expands it.
     */
    override fun onStart() {
        super.onStart()
        EventBusUtil.removeAllSticky()
        setDialogHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    /**
     * Stops the periodic relayout and sets isPause before destroyActOnPause runs.
     */
    override fun onPause() {
        super.onPause()
        if (!isInitRoot()) {
            return
        }
        cancelTimeUtil()
        LogUtil.show("onPause====", "location")
        isPause = true
        destroyActOnPause()
    }

    /**
     * 100 ms after resuming, the keyboard is reopened, the video-layout hide is scheduled and the
     * periodic relayout restarts.
     */
    override fun onResume() {
        super.onResume()
        if (!isInitRoot()) {
            return
        }
        LogUtil.show("onResume====", "location")

        mView.comment_layout_real.postDelayed({
            mView.emoji_img.isSelected = false
            EditTextUtil.showSoft(mContext as Context, mView.comment_edit)
            loadDelayKeyboard()
            startTimeUtil()
        }, 100)
    }

    override fun getLayoutId(): Int {
        return R.layout.comment_item_comment_bot_with_gif
    }


    override fun retry() {
        super.retry()

    }


    fun requestSendCommentReply(contentStr: String) {
        // Returns without sending when isNoLoginToLogin reports false.
        if (!(mContext as Context).isNoLoginToLogin()) {
            return
        }
        ateId = mView.comment_edit.userIdString
        if (TextUtils.isEmpty(ateId)) {
            ateId = ""
            LogUtil.show("============没有ate")
        } else {
            LogUtil.show("============$ateId")
        }
        // userInfo goes along only when ateId is non-empty; otherwise null is passed even if a
        // user was set.
        mOnDismissListener?.onConfirmClick(objectId, replyId, contentStr, ateId, objectType, if (ateId.isNullOrEmpty().not()) userInfo else null)
        dismiss()
    }

    /**
     * A stored height of 0 means no keyboard has been measured yet, and flAction is left
     * unchanged. A stored 720 makes flAction visible and 720 px tall.
     */
    fun setHeightEmoji() {
        val keyBoardHeight = StringUtil.getKeyBoardHeight()
        if (keyBoardHeight != 0) {
            mView.flAction.visibility = View.VISIBLE
            val layoutParams = mView.flAction.layoutParams
            layoutParams.height = keyBoardHeight
            mView.flAction.layoutParams = layoutParams
        }
    }


    /**
     * Called once from initView, before any keyboard report arrives, using the height stored by an
     * earlier keyboard.
     */
    private fun setHeightEmojiInit() {
        val keyBoardHeight = StringUtil.getKeyBoardHeight()
        if (keyBoardHeight != 0) {
            mView.flAction.visibility = View.VISIBLE
            val layoutParams = mView.flAction.layoutParams
            layoutParams.height = keyBoardHeight
            mView.flAction.layoutParams = layoutParams
        }
    }

    private fun initData() {
    }

    companion object {
        /**
         * ateUserInfo travels as a sticky AteUserInfoEvent rather than in the Bundle. The other
         * values go into Bundle keys that onCreate reads back.
         */
        fun newInstance(
            objectType: Int,
            objectId: Int,
            replyId: Int,
            content: String,
            contentHint: String,
            isClearAlpha: Boolean = false,
            ateUserInfo: PersonInfoBean? = null,
            isFromGuangbo: Boolean = false,
            needAte: Boolean = false,
            isCancel: Boolean = true
        ): PinglunDialogWithGifFragment {
            if (ateUserInfo != null) {
                val obj = PinglunDialogWithGifFragment.AteUserInfoEvent()
                obj.userInfo = ateUserInfo
                EventBusUtil.postSticky(obj)
            }
            val fragment = PinglunDialogWithGifFragment()
            val bundle = Bundle()
            bundle.putInt("objectType", objectType)
            bundle.putInt("objectId", objectId)
            bundle.putInt("replyId", replyId)
            bundle.putString("contentHint", contentHint)
            bundle.putString("content", content)
            bundle.putBoolean("isClearAlpha", isClearAlpha)
            bundle.putBoolean("needAte", needAte)
            bundle.putBoolean("isCancel", isCancel)
            bundle.putBoolean("isFromGuangbo", isFromGuangbo)
            fragment.arguments = bundle
            return fragment
        }
    }
}
