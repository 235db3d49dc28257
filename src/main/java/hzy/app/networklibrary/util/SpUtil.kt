package hzy.app.networklibrary.util

import android.content.Context
import android.content.SharedPreferences

/**
 * 本地存储
 */
private fun sp(context: Context): SharedPreferences =
    context.getSharedPreferences("app_info", Context.MODE_PRIVATE)

fun getToken(context: Context): String = sp(context).getString("token", "") ?: ""

fun setToken(context: Context, token: String?) = sp(context).edit().putString("token", token).apply()

fun getUserId(context: Context): Int = sp(context).getInt("userId", 0)

fun setUserId(context: Context, userId: Int) = sp(context).edit().putInt("userId", userId).apply()

/** 首次启动：同意隐私提示前不加载第三方 SDK */
fun getFirstResumeApp(context: Context): Boolean = sp(context).getBoolean("firstResumeApp", true)

fun getHttpUrlLocal(context: Context): Boolean = sp(context).getBoolean("httpUrlLocal", false)

/** 服务器地址（host:port），设置后接口与 WebSocket 都连到这里 */
fun getHttpServerAddress(context: Context): String = sp(context).getString("httpServerAddress", "") ?: ""

fun setHttpServerAddress(context: Context, address: String) =
    sp(context).edit().putString("httpServerAddress", address).apply()
