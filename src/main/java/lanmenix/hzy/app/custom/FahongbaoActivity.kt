/*
 * Collects a coin amount and, in group chats, a packet count, then sends it as a red-packet chat
 * message. The intent extras fill the conversation fields, and initView wires the inputs: both
 * text watchers feed dealTextWatch, which updates the amount preview. Confirm runs
 * initContentIsRight and then requestFahongbao. On success the screen posts events and closes. A
 * server error containing 不足 opens the recharge dialog, and onResume refreshes the balance shown
 * after a trip to the wallet page.
 */
package lanmenix.hzy.app.custom

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout

import hzy.app.networklibrary.basbean.PaySuccessEvent
import hzy.app.networklibrary.basbean.RedPacketInfo
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.getBanlance
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.view.EditTextApp
import hzy.app.networklibrary.view.LayoutHeader
import hzy.app.networklibrary.view.TextViewApp

import java.text.DecimalFormat

import kotlin.math.min

import lanmenix.hzy.app.R
import lanmenix.hzy.app.base.AppBaseActivity
import lanmenix.hzy.app.common.ViewPagerListActivity

class FahongbaoActivity : AppBaseActivity() {


    /**
     * Gives the base activity the root LinearLayout as the view to use for its empty-state
     * handling.
     */
    override fun getEmptyLayout(): View? {
        return findViewById<LinearLayout>(R.id.root_layout)
    }

    /**
     * Held so that a dialog already showing is not stacked again; the dialog's onDestroy callback
     * resets it to null.
     */
    private var mFragmentChongzhiTip: ChongzhiTipDialogFragment? = null

    companion object {
        /**
         * A null conversationId is sent as an empty string, so the "0" fallback in onCreate only
         * applies when the extra is absent altogether. groupMemberSize defaults to 0, which later
         * hides the member-count text and sets the count limit to 100.
         */
        fun newInstance(
            mContext: Context,
            conversationId: String?,
            eventType: String,
            isGroup: Boolean = false,
            groupMemberSize: Int = 0
        ) {
            mContext.startActivity(
                Intent(
                    mContext,
                    FahongbaoActivity::class.java
                )
                    .putExtra("conversationId", conversationId ?: "")
                    .putExtra("eventType", eventType)
                    .putExtra("groupMemberSize", groupMemberSize)
                    .putExtra("isGroup", isGroup)
            )
        }
    }

    private var conversationId = ""
    var eventType = ""
    private var isGroup = false
    private var groupMemberSize = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        // The extras are read before super.onCreate so the fields already hold their values when
        // the base class setup runs.
        conversationId = intent.getStringExtra("conversationId") ?: "0"
        eventType = intent.getStringExtra("eventType") ?: ""
        isGroup = intent.getBooleanExtra("isGroup", isGroup)
        groupMemberSize = intent.getIntExtra("groupMemberSize", groupMemberSize)
        super.onCreate(savedInstanceState)
    }

    override fun getLayoutId(): Int {
        return R.layout.custom_chat_activity_fahongbao
    }

    override fun initView() {
        AppUtil.setFullScreenAndMarginImmersion(
            immersionBar(), getMContext(), findViewById(R.id.layout_header), true
        )

        findViewById<LayoutHeader>(R.id.layout_header).setTitle("发金币")

        // The amount field is limited to numeric input; the 11 is passed through to AppUtil as
        // given.
        AppUtil.setNumberEdittext(findViewById<EditTextApp>(R.id.content_edit), 11)
        // Only group packets use a count, so the count row is shown only for groups. The
        // member-count text also needs a positive size: a group opened with size 0 shows the row
        // but not the text.
        if (isGroup) {
            findViewById<LinearLayout>(R.id.number_tip_layout).visibility = View.VISIBLE
            findViewById<TextViewApp>(R.id.group_num_text).text =
                "本群共${groupMemberSize}人"
            findViewById<TextViewApp>(R.id.group_num_text).visibility =
                if (groupMemberSize > 0) View.VISIBLE else View.GONE
        } else {
            findViewById<LinearLayout>(R.id.number_tip_layout).visibility = View.GONE
            findViewById<TextViewApp>(R.id.group_num_text).visibility = View.GONE
        }

        val df2 = DecimalFormat("0.00")
        // This starts as "0.00", but once either field changes dealTextWatch rewrites it with
        // pattern "0", so it then shows no decimals.
        findViewById<TextViewApp>(R.id.money_tip_text).text = df2.format(0.00)

        // The upper bound for the packet count is the member count capped at 100. For example, 30
        // members gives 30, 250 members gives 100, and 0 members also gives 100.
        AppUtil.setFloatPriceEdit(
            getMContext(), findViewById<EditTextApp>(R.id.number_edit) as EditText, 1,
            if (groupMemberSize > 0) min(
                groupMemberSize,
                100
            ).toDouble() else 100.0, 3, 4, true
        )

        /*
         * 监听内容的输入
         * */
        findViewById<EditTextApp>(R.id.number_edit).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Edits to the count call the same handler as edits to the amount, so the
                // per-packet check runs again when either field changes.
                dealTextWatch()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

        findViewById<EditTextApp>(R.id.content_edit).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                dealTextWatch()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })

        // Reads the locally stored balance; onResume repeats this so the value is current after
        // returning from the wallet page.
        findViewById<TextViewApp>(R.id.yue_tip_text).text = AppUtil.formatPrice(getBanlance(getMContext()))

        /*
          *充值按钮
          * */
        findViewById<TextViewApp>(R.id.chongzhi_text).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View) {
                // Drops rapid repeat taps so the wallet page is not opened twice.
                if (AppUtil.isFastClick()) {
                    return
                }

                AppUtil.hideInput(this@FahongbaoActivity)

                ViewPagerListActivity.newInstance(
                    getMContext(),
                    17,
                    "钱包"
                )
            }

        })

        findViewById<TextViewApp>(R.id.confirm_text).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (AppUtil.isFastClick()) {
                    return
                }

                AppUtil.hideInput(this@FahongbaoActivity)

                // Only the amount field is validated here; the count is sent as typed.
                if (!initContentIsRight(
                        findViewById<EditTextApp>(R.id.content_edit),
                        "请输入正确的金币数量"
                    )
                ) {
                    return
                }

                requestFahongbao()
            }

        })
    }

    /**
     * 监听内容的变化
     * */
    private fun dealTextWatch() {
        // The "0" pattern rounds to a whole number for the preview. DecimalFormat rounds half-even
        // by default, so "12.6" shows 13 and "2.5" shows 2.
        val df2 = DecimalFormat("0")
        val content = findViewById<EditTextApp>(R.id.content_edit).text
        if (content.isNullOrEmpty()) {
            findViewById<TextViewApp>(R.id.money_tip_text).text = df2.format(0.00)
        } else {
            val number = findViewById<EditTextApp>(R.id.content_edit).text.toString()
            findViewById<TextViewApp>(R.id.money_tip_text).text =
                df2.format(findViewById<EditTextApp>(R.id.content_edit).text.toString().toDouble())

            // The division is skipped while the amount is partial (ending in "."), exactly "0", or
            // formats to "0". For example, amount 1 with count 200 gives 0.005 per packet, which
            // is below 0.01 and triggers the toast. A count of 0 divides a double by zero, giving
            // Infinity, so no toast appears.
            if (isGroup) {
                if (!findViewById<EditTextApp>(R.id.number_edit).text.isNullOrEmpty()
                    && !number.endsWith(".")
                    && number != "0"
                    && AppUtil.formatPrice(number.toDouble()) != "0"
                ) {
                    val allMomeny = number.toDouble()
                    val singleMoney =
                        allMomeny / findViewById<EditTextApp>(R.id.number_edit).text.toString().toInt()
                    if (singleMoney < 0.01) {
                        showToast(getMContext(), "单个红包金额不可低于0.01元")
                    }
                }
            }
        }
    }

    /*
    * 发金币请求
    * */
    private fun requestFahongbao() {
        // The loading dialog is expected to be closed by the common next and error handlers below.
        getMContext().showDialogLoading(true)
        // The amount is read once here, and the same string is later parsed into the event, so
        // edits made during the request do not change what is reported.
        val s = findViewById<EditTextApp>(R.id.content_edit).text.toString()
        // The request carries the conversation id and the amount, and in a group the packet count.
        val param = BaseRequestBody.ChatRoomInfo().apply {
            id = conversationId
            amount = s
            if (isGroup) num = findViewById<EditTextApp>(R.id.number_edit).text.toString()
        }
        BaseRequestUtil.requestApiEntity(
            BaseRequestUtil.getHttpApi().sendHongbaoChatMsg(param),
            getMContext(), this, object : HttpObserver<RedPacketInfo>(
                getMContext()
            ) {
                override fun next(t: BaseResponse<RedPacketInfo>) {
                    // Runs the shared success handling before this screen adds its own events.
                    BaseRequestUtil.nextInfoCommon(getMContext(), this@FahongbaoActivity, null, 1)

                    val event: ChatActivityCustom.SendHongbaoEvent =
                        ChatActivityCustom.SendHongbaoEvent()
                    // The event carries back the eventType that the caller passed in, along with
                    // type 0 and the sent amount. This lets the chat screen that opened this page
                    // handle the result.
                    event.setEvenType(eventType)
                    event.setType(0)
                    val newInfo = RedPacketInfo()
                    newInfo.setMoney(s.toDouble())
                    event.setInfo(newInfo)
                    EventBusUtil.post(event)

                    // A separate payment event is posted so that other listeners can react to the
                    // spent coins.
                    EventBusUtil.post(PaySuccessEvent())

                    finish()
                }

                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(getMContext(), this@FahongbaoActivity, errorInfo, null, 1)
                    // The only error that gets special handling is a message containing 不足, which
                    // leads to the recharge prompt; all other errors get only the common handling.
                    if (!errorInfo.isNullOrEmpty() && errorInfo.contains("不足")) {
                        openChongzhiJinbiDialog()
                    }
                }
            }
        )
    }

    /**
     * 打开充值金币提示弹窗
     */
    fun openChongzhiJinbiDialog() {
        // Returns early if this screen's dialog is already visible, so a repeated
        // insufficient-balance error does not open a second copy.
        if (mFragmentChongzhiTip?.getDialog() != null && mFragmentChongzhiTip!!.dialog!!.isShowing()) {
            return
        }
        LogUtil.show("openChongzhiJinbiDialog", "openChongzhiJinbiDialog")
        mFragmentChongzhiTip = ChongzhiTipDialogFragment.newInstance()
        if (mFragmentChongzhiTip != null) {
            mFragmentChongzhiTip!!.setMOnDismissListener(object :
                BaseDialogFragment.OnDismissListener {
                // Confirming opens the same wallet page as the recharge link (type 17).
                override fun onConfirmClick() {
                    ViewPagerListActivity.newInstance(
                        getMContext(),
                        17,
                        "钱包"
                    )
                }

                override fun onDestroy() {
                    // Clearing the reference lets the next call build a new dialog instead of
                    // reusing a destroyed one.
                    mFragmentChongzhiTip = null
                }
            })
        }
        if (mFragmentChongzhiTip != null) {
            mFragmentChongzhiTip!!.show(
                getMContext().supportFragmentManager,
                ChongzhiTipDialogFragment::class.java.name
            )
        }
    }

    /**
     * The check rejects an empty string, a trailing "." and the exact text "0", then accepts
     * anything that parses as a Double. For example, "0.0" is not equal to "0" and parses, so it
     * returns true. A parse failure shows the same hint toast and returns false.
     */
    private fun initContentIsRight(content_edit: EditText, hintText: String): Boolean {
        if (content_edit.text.isNullOrEmpty()) {
            showToast(getMContext(), hintText)
            return false
        }
        val numbers = content_edit.text.toString()

        return if (numbers.endsWith(".") || numbers == "0") {
            showToast(getMContext(), hintText)
            false
        } else {
            try {
                val number = numbers.toDouble()
                LogUtil.show("number：${number}", "数据")
                true
            } catch (throwable: Exception) {
                throwable.printStackTrace()
                showToast(getMContext(), hintText)
                false
            }
        }
    }

    override fun onResume() {
        super.onResume()

        // Refreshes the balance on each return to the screen, such as coming back from the wallet
        // page after a recharge.
        findViewById<TextViewApp>(R.id.yue_tip_text).text = AppUtil.formatPrice(getBanlance(getMContext()))
    }
}
