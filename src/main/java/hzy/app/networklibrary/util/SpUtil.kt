/*
 * Persists login state, profile fields, display switches, reminder times, location text and
 * socket-close flags in the private SharedPreferences file "app_info". Each setter writes one key
 * (setLocationAddress writes four) with apply, which updates memory at once and writes to disk
 * later, so a read right after a set sees the new value. Getters return a fixed default for a
 * missing key: empty text, 0, false, or true or 1 for the switches that default to on. setUserInfo
 * spreads one PersonInfoBean over the separate keys and also keeps it whole as JSON.
 */
package hzy.app.networklibrary.util

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import hzy.app.networklibrary.basbean.PersonInfoBean

/**
 * 本地存储
 */
private fun sp(context: Context): SharedPreferences =
    context.getSharedPreferences("app_info", Context.MODE_PRIVATE)

/**
 * Each helper opens its own editor, so several helpers in a row are separate apply calls, not one
 * atomic write.
 */
private fun putString(context: Context, key: String, value: String?) = sp(context).edit().putString(key, value).apply()

private fun putInt(context: Context, key: String, value: Int) = sp(context).edit().putInt(key, value).apply()

private fun putLong(context: Context, key: String, value: Long) = sp(context).edit().putLong(key, value).apply()

private fun putBoolean(context: Context, key: String, value: Boolean) = sp(context).edit().putBoolean(key, value).apply()

/**
 * A missing key reads as empty text; the null fallback only satisfies the nullable return type.
 */
private fun readString(context: Context, key: String): String = sp(context).getString(key, "") ?: ""

/**
 * Empty text means no token is stored.
 */
fun getToken(context: Context): String = sp(context).getString("token", "") ?: ""

/**
 * Passing null removes the key, after which getToken returns empty text.
 */
fun setToken(context: Context, token: String?) = sp(context).edit().putString("token", token).apply()

fun getUserId(context: Context): Int = sp(context).getInt("userId", 0)

fun setUserId(context: Context, userId: Int) = sp(context).edit().putInt("userId", userId).apply()

/** 首次启动：同意隐私提示前不加载第三方 SDK */
fun getFirstResumeApp(context: Context): Boolean = sp(context).getBoolean("firstResumeApp", true)

/**
 * getFirstResumeApp reads true until this stores false, so a fresh install counts as a first
 * start.
 */
fun setFirstResumeApp(context: Context, isFirst: Boolean) = putBoolean(context, "firstResumeApp", isFirst)

fun getHttpUrlLocal(context: Context): Boolean = sp(context).getBoolean("httpUrlLocal", false)

fun setHttpUrlLocal(context: Context, isLocal: Boolean) = putBoolean(context, "httpUrlLocal", isLocal)

/** 服务器地址（host:port），设置后接口与 WebSocket 都连到这里 */
fun getHttpServerAddress(context: Context): String = sp(context).getString("httpServerAddress", "") ?: ""

/**
 * Stored as given, with no format check; storing empty text reads the same as never set.
 */
fun setHttpServerAddress(context: Context, address: String) =
    sp(context).edit().putString("httpServerAddress", address).apply()

/** 保存登录用户的资料 */
fun setUserInfo(context: Context, info: PersonInfoBean) {
    // A null nickname, avatar or invite code is stored as empty text, so the matching getters
    // return empty rather than null.
    setUserId(context, info.userId)
    setName(context, info.nickname ?: "")
    setUrl(context, info.headIcon ?: "")
    setUserSex(context, info.sex)
    setBanlance(context, info.goldBalance)
    setZhenrenrenzheng(context, info.isRealPersonAuth)
    setYaoqingmaMine(context, info.recodeCode ?: "")
    // A new Gson is built on each call; this JSON copy is written only here, so later single-field
    // setters such as setName do not change it.
    setUserInfoJsonStr(context, Gson().toJson(info))
}

fun setUserInfoJsonStr(context: Context, json: String) = putString(context, "userInfoJsonStr", json)

fun Context.getName(): String = readString(this, "name")

fun setName(context: Context, name: String) = putString(context, "name", name)

/** 头像 */
fun Context.getUrl(): String = readString(this, "url")

fun setUrl(context: Context, url: String) = putString(context, "url", url)

fun setPhone(context: Context, phone: String) = putString(context, "phone", phone)

/** 登录页输入过的手机号 */
fun setInputPhone(context: Context, phone: String) = putString(context, "inputPhone", phone)

fun setUserSex(context: Context, sex: Int) = putInt(context, "userSex", sex)

/** 0 非vip，1 vip */
fun setVipStatus(context: Context, status: Int) = putInt(context, "vipStatus", status)

fun setHasBaseInfo(context: Context, hasBaseInfo: Int) = putInt(context, "hasBaseInfo", hasBaseInfo)

fun setHasSetPassword(context: Context, hasSetPassword: Int) = putInt(context, "hasSetPassword", hasSetPassword)

/** 真人认证 */
fun setZhenrenrenzheng(context: Context, status: Int) = putInt(context, "zhenrenrenzheng", status)

/** 实名认证，0 未认证 */
fun getshimingrenzheng(context: Context): Int = sp(context).getInt("shimingrenzheng", 0)

@JvmName("getshimingrenzhengOf")
fun Context.getshimingrenzheng(): Int = getshimingrenzheng(this)

fun setshimingrenzheng(context: Context, status: Int) = putInt(context, "shimingrenzheng", status)

/** 金币余额 */
fun getBanlance(context: Context): Double = readString(context, "banlance").toDoubleOrNull() ?: 0.0

/**
 * Renamed on the JVM for the same signature clash with getBanlance(Context).
 */
@JvmName("getBanlanceOf")
fun Context.getBanlance(): Double = getBanlance(this)

/**
 * Stored as text through Double.toString, so 12.5 is saved as "12.5" and getBanlance parses it
 * back; text that cannot be parsed reads as 0.0.
 */
fun setBanlance(context: Context, banlance: Double) = putString(context, "banlance", banlance.toString())

/** 积分余额 */
fun setBanlanceJifen(context: Context, banlance: Double) = putString(context, "banlanceJifen", banlance.toString())

fun getYaoqingmaMine(context: Context): String = readString(context, "yaoqingmaMine")

fun setYaoqingmaMine(context: Context, code: String) = putString(context, "yaoqingmaMine", code)

fun setFamilyId(context: Context, familyId: Int) = putInt(context, "familyId", familyId)

/** 自己所属的公会ID，0 没有公会 */
fun getGonghuiIdMine(context: Context): Int = sp(context).getInt("gonghuiIdMine", 0)

/**
 * Renamed on the JVM to avoid clashing with getGonghuiIdMine(Context).
 */
@JvmName("getGonghuiIdMineOf")
fun Context.getGonghuiIdMine(): Int = getGonghuiIdMine(this)

fun setGonghuiIdMine(context: Context, guildId: Int) = putInt(context, "gonghuiIdMine", guildId)

/** 礼物飘屏开关，0 不显示 */
fun Context.getIsShowPiaoping(): Int = sp(this).getInt("isShowPiaoping", 1)

/**
 * getIsShowPiaoping defaults to 1, so the display stays on until 0 is stored here.
 */
fun setIsShowPiaoping(context: Context, isShow: Int) = putInt(context, "isShowPiaoping", isShow)

/** 全服特效开关，0 不显示 */
fun getIsShowTexiaoquanfu(context: Context): Int = sp(context).getInt("isShowTexiaoquanfu", 1)

fun setIsShowTexiaoquanfu(context: Context, isShow: Int) = putInt(context, "isShowTexiaoquanfu", isShow)

/** 私聊消息提醒 */
fun getMessageNotify(context: Context): Boolean = sp(context).getBoolean("messageNotify", true)

/** 私聊消息浮窗提醒 */
fun getMessageNotifyFloat(context: Context): Boolean = sp(context).getBoolean("messageNotifyFloat", true)

/** 上次弹出签到提示的时间 */
fun getQiandaoDialogTip(context: Context): Long = sp(context).getLong("qiandaoDialogTip", 0)

/**
 * Stores whatever time the caller passes; a getter result of 0 means nothing was stored.
 */
fun setQiandaoDialogTip(context: Context, time: Long) = putLong(context, "qiandaoDialogTip", time)

/** 上次弹出今日缘分的时间 */
fun getJinriyuanfenTip(context: Context): Long = sp(context).getLong("jinriyuanfenTip", 0)

fun setJinriyuanfenTip(context: Context, time: Long) = putLong(context, "jinriyuanfenTip", time)

/** 上次拒绝定位权限的时间 */
fun getJujueQuxianTimeLocation(context: Context): Long = sp(context).getLong("jujueQuxianTimeLocation", 0)

fun setJujueQuxianTimeLocation(context: Context, time: Long) = putLong(context, "jujueQuxianTimeLocation", time)

fun getProvinceLocation(context: Context): String = readString(context, "provinceLocation")

/**
 * Each location getter returns empty text until setLocationAddress runs; a null part passed there
 * removes that key, so it also reads back as empty text.
 */
fun getCityLocation(context: Context): String = readString(context, "cityLocation")

fun getDistrictLocation(context: Context): String = readString(context, "districtLocation")

fun getLocationPoiName(context: Context): String = readString(context, "locationPoiName")

/** 定位到的省、市、区和 POI 名称 */
fun setLocationAddress(context: Context, province: String?, city: String?, district: String?, poiName: String?) =
    sp(context).edit().putString("provinceLocation", province).putString("cityLocation", city)
        .putString("districtLocation", district).putString("locationPoiName", poiName).apply()

/** 私聊 WebSocket 是否由主页主动关闭 */
fun getCloseWebSocketFromMainAct(context: Context): Boolean = sp(context).getBoolean("closeWebSocketFromMainAct", false)

fun setCloseWebSocketFromMainAct(context: Context, isClose: Boolean) = putBoolean(context, "closeWebSocketFromMainAct", isClose)

/**
 * Renamed on the JVM to avoid clashing with the two-argument top-level setter.
 */
@JvmName("setCloseWebSocketFromMainActOf")
fun Context.setCloseWebSocketFromMainAct(isClose: Boolean) = setCloseWebSocketFromMainAct(this, isClose)

/** 聊天室 WebSocket 是否由主页主动关闭 */
fun getCloseWebSocketChatRoomFromMainAct(context: Context): Boolean =
    sp(context).getBoolean("closeWebSocketChatRoomFromMainAct", false)

fun setCloseWebSocketChatRoomFromMainAct(context: Context, isClose: Boolean) =
    putBoolean(context, "closeWebSocketChatRoomFromMainAct", isClose)

/**
 * Renamed on the JVM for the same clash as above.
 */
@JvmName("setCloseWebSocketChatRoomFromMainActOf")
fun Context.setCloseWebSocketChatRoomFromMainAct(isClose: Boolean) = setCloseWebSocketChatRoomFromMainAct(this, isClose)
