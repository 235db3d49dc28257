/*
 * Shows whether the user has passed real-person verification and opens the upload screen when they
 * have not. The status is fetched in onResume, not in initView. This means it loads on first
 * display and again each time the user returns, for example after UploadInfoActivity closes. The
 * click handler reads the stored flag to decide whether to act. retry repeats the fetch behind the
 * loading view.
 */
package lanmenix.hzy.app.mine

import android.content.Context
import android.content.Intent
import android.view.View
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.view.LayoutHeader
import hzy.app.networklibrary.view.LayoutTextWithContent
import lanmenix.hzy.app.R
import lanmenix.hzy.app.base.AppBaseActivity

/**
 * 认证中心：真人认证的状态，未认证时点击去认证
 */
class RenzhengInfoActivity : AppBaseActivity() {

    companion object {
        fun newInstance(mContext: Context) {
            mContext.startActivity(Intent(mContext, RenzhengInfoActivity::class.java))
        }
    }

    /**
     * Starts at 0 and is replaced on each load. Zero means not verified, and any other value means
     * verified.
     */
    private var isRealPersonAuth = 0

    override fun getLayoutId(): Int = R.layout.mine_activity_renzheng_info

    override fun getEmptyLayout(): View = findViewById(R.id.root_layout)

    override fun initView() {
        AppUtil.setFullScreenAndMarginImmersion(immersionBar(), mContext, findViewById(R.id.layout_header), true)
        findViewById<LayoutHeader>(R.id.layout_header).setTitle("认证中心")
        findViewById<View>(R.id.zhenren_renzheng_text).setOnClickListener {
            // Once the flag is nonzero the row does nothing, so a verified user cannot start
            // verification again. Before the first load finishes, the flag is still 0 and the tap
            // goes through.
            if (AppUtil.isFastClick() || isRealPersonAuth != 0) return@setOnClickListener
            UploadInfoActivity.newInstance(mContext, "真人认证")
        }
    }

    override fun onResume() {
        super.onResume()
        // Fetching here refreshes the row after the user comes back from the upload screen.
        requestData()
    }

    override fun retry() {
        showEmptyLoading()
        requestData()
    }

    private fun requestData() {
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.httpApi.userInfoMine(), mContext, this, object : HttpObserver<PersonInfoBean>(mContext) {
            override fun next(t: BaseResponse<PersonInfoBean>) {
                BaseRequestUtil.nextInfoCommon(mContext, this@RenzhengInfoActivity)
                // A missing body or field counts as not verified.
                isRealPersonAuth = t.data?.isRealPersonAuth ?: 0
                findViewById<LayoutTextWithContent>(R.id.zhenren_renzheng_text).setContentStr(if (isRealPersonAuth != 0) "已认证" else "去认证")
            }

            override fun error(errorInfo: String) {
                BaseRequestUtil.errorInfoCommon(mContext, this@RenzhengInfoActivity, errorInfo)
            }
        })
    }
}
