package lanmenix.hzy.app.chatcall

import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseActivity

/**
 * 通话进行中时离开通话页，显示的通话悬浮窗
 */
object FloatChatCallUtil {

    /** 正在通话的对方，null 为没有通话 */
    @set:JvmName("callPersonInfoValue")
    var callPersonInfo: PersonInfoBean? = null

    fun setCallPersonInfo(callPersonInfo: PersonInfoBean?) {
        this.callPersonInfo = callPersonInfo
    }

    private var isShipinTonghua = false

    fun isFromShipinTonghua(): Boolean = isShipinTonghua

    fun startFloatView(activity: BaseActivity) {
    }

    fun stopFloatView() {
    }
}
