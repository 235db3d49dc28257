package hzy.app.networklibrary.base

import hzy.app.networklibrary.basbean.DataInfoBean

/**
 * 服务器返回数据
 */
class BaseResponse<T> {
    var status: Int = 0
    var msg: String? = null
    var data: T? = null
    var total: Int = 0
    //附加数据
    var appendData: DataInfoBean? = null
}
