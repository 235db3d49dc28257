/*
 * Callback for the outcome of a permission request, reported per permission name.
 */
package hzy.app.networklibrary.base

/**
 * 权限申请结果
 */
interface BasePermission {

    fun grantPermission(name: String)

    /** 拒绝，下次还可以询问 */
    fun deniedAskPermission(name: String)

    /** 拒绝且不再询问 */
    fun deniedNoAskPermission(name: String)
}
