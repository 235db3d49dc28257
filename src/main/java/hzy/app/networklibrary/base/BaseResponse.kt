/*
 * The reply from the server: a status code, a message, a typed data payload, a total count and
 * extra appendData.
 */
package hzy.app.networklibrary.base

import hzy.app.networklibrary.basbean.DataInfoBean

/**
 * 服务器返回数据
 */
class BaseResponse<out T> {
    val status: Int = 0
    val msg: String? = null
    val data: T? = null
    val total: Int = 0
    //附加数据
    val appendData: DataInfoBean? = null
}
