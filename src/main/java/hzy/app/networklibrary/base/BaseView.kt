/*
 * The two outcomes that a page shows when a request finishes.
 */
package hzy.app.networklibrary.base

/**
 * 页面：请求结束后恢复内容或显示失败
 */
interface BaseView {

    fun showContentView()

    fun showEmptyErrorView(errorInfo: String?)
}
