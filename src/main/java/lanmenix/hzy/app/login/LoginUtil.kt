/*
 * Manages the local login session. setLoginInfo first stops each floating overlay and clears the
 * chat data it holds, then stores the token and the two profile flags. dealLoginData routes the
 * user on the isPerfectInfo value, which setLoginInfo also stores. clearLoginInfo performs the
 * same overlay teardown, calls the private IM logout hook, and resets every stored user field to
 * an empty string or zero.
 */
package lanmenix.hzy.app.login

import android.content.Context

import hzy.app.networklibrary.basbean.LoginInfoBean
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.util.setBanlance
import hzy.app.networklibrary.util.setBanlanceJifen
import hzy.app.networklibrary.util.setFamilyId
import hzy.app.networklibrary.util.setGonghuiIdMine
import hzy.app.networklibrary.util.setHasBaseInfo
import hzy.app.networklibrary.util.setHasSetPassword
import hzy.app.networklibrary.util.setName
import hzy.app.networklibrary.util.setPhone
import hzy.app.networklibrary.util.setToken
import hzy.app.networklibrary.util.setUrl
import hzy.app.networklibrary.util.setUserId
import hzy.app.networklibrary.util.setUserInfoJsonStr
import hzy.app.networklibrary.util.setUserSex
import hzy.app.networklibrary.util.setVipStatus
import hzy.app.networklibrary.util.setYaoqingmaMine
import hzy.app.networklibrary.util.setZhenrenrenzheng
import hzy.app.networklibrary.util.setshimingrenzheng

import lanmenix.hzy.app.MainActivity
import lanmenix.hzy.app.chatcall.FloatChatCallUtil
import lanmenix.hzy.app.chatroom.FloatBaoxiangUtil
import lanmenix.hzy.app.chatroom.FloatGiftMsgUtil
import lanmenix.hzy.app.custom.FloatMsgUtil
import lanmenix.hzy.app.float_.FloatUtil

object LoginUtil {

    /**
     * 处理登录后的数据
     */
    fun dealLoginData(mContext: BaseActivity, info: LoginInfoBean) {
        // Any nonzero isPerfectInfo, for example 1, opens MainActivity; only 0 opens
        // LoginDealActivity with the title "完善资料" and the arguments 7 and 1.
        if (info.isPerfectInfo != 0) {
            // mContext is not finished here, so closing the login screens is left to the
            // activities that are started.
            MainActivity.newInstance(mContext)
        } else {
            //完善资料
            LoginDealActivity.newInstance(mContext, "完善资料", 7, 1)
        }
    }

    /**
     * 设置登录数据
     */
    fun setLoginInfo(mContext: BaseActivity, info: LoginInfoBean) {
        //清除缓存数据
        FloatUtil.setChatRoomInfo(null)
        // Each overlay's data is set to null before its view is stopped, so nothing from the
        // previous session stays on screen after a new login.
        FloatUtil.stopFloatView()
        FloatChatCallUtil.setCallPersonInfo(null)
        FloatChatCallUtil.stopFloatView()
        FloatMsgUtil.setChatInfo(null)
        FloatMsgUtil.stopFloatView()
        FloatGiftMsgUtil.chatInfo = null
        FloatGiftMsgUtil.stopFloatView()
        FloatBaoxiangUtil.chatInfo = null
        FloatBaoxiangUtil.stopFloatView()

        //登录成功信息
        setToken(mContext, info.token ?: "")
        //基础信息
        setHasBaseInfo(mContext, info.isPerfectInfo)
        //设置密码
        setHasSetPassword(mContext, info.isSetPassword)
    }

    /**
     * 退出登录
     */
    fun clearLoginInfo(mContext: Context) {
        //清除缓存数据
        FloatUtil.setChatRoomInfo(null)
        // This repeats the teardown in setLoginInfo; it takes a plain Context so that logout can
        // also run where no BaseActivity is available.
        FloatUtil.stopFloatView()
        FloatChatCallUtil.setCallPersonInfo(null)
        FloatChatCallUtil.stopFloatView()
        FloatMsgUtil.setChatInfo(null)
        FloatMsgUtil.stopFloatView()
        FloatGiftMsgUtil.chatInfo = null
        FloatGiftMsgUtil.stopFloatView()
        FloatBaoxiangUtil.chatInfo = null
        FloatBaoxiangUtil.stopFloatView()

        //腾讯IM
        clearIMLoginTencent(mContext)

        //清除数据
        //是否真人认证
        setZhenrenrenzheng(mContext, 0)
        //是否实名认证
        setshimingrenzheng(mContext, 0)
        //是否vip 0非vip，1是vip
        setVipStatus(mContext, 0)
        // The 0 written by setHasBaseInfo below matches the value that dealLoginData treats as an
        // incomplete profile.
        setToken(mContext, "")
        setPhone(mContext, "")
        setUserId(mContext, 0)
        setUserSex(mContext, 0)
        setFamilyId(mContext, 0)
        setUrl(mContext, "")
        setHasBaseInfo(mContext, 0)
        setHasSetPassword(mContext, 0)
        setName(mContext, "")
        //邀请码
        setYaoqingmaMine(mContext, "")
        //账户余额
        setBanlance(mContext, 0.0)
        // Both balances are reset to 0.0, a Double, unlike the Int zeros used for ids and flags.
        setBanlanceJifen(mContext, 0.0)
        //个人信息Json字符串
        setUserInfoJsonStr(mContext, "")
        //自己所属的公会ID
        setGonghuiIdMine(mContext, 0)
    }

    /** 腾讯IM登录 */
    fun loginIMTencent(mContext: BaseActivity, info: PersonInfoBean?) {
    }

    /**
     * 腾讯IM更新自己的个人信息
     */
    fun setUserInfoIMTencent(mContext: BaseActivity, info: PersonInfoBean?) {
    }

    /** 腾讯IM登出 */
    private fun clearIMLoginTencent(mContext: Context) {

    }

}
