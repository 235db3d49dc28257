/*
 * Shows the app's about screen. It displays the installed version name and has rows that open
 * agreement screens, a web page, the app market and a contact screen, each guarded against rapid
 * repeat taps. Tapping the version row calls requestUpgrade, which fetches upgrade info and passes
 * any returned data to UpdateAppOperateUtil.checkAndroidO. A failed request shows a toast instead.
 * When started with isFromUpgrade set, the same check runs once on its own after setup, without
 * the loading dialog, and onActivityResult runs it again with the dialog when request 10012
 * returns RESULT_OK.
 */
package lanmenix.hzy.app.mine

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import hzy.app.networklibrary.basbean.UpgradeInfoBean
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.showToast

import kotlinx.android.synthetic.main.mine_activity_about_us.*

import lanmenix.hzy.app.R
import lanmenix.hzy.app.base.AppBaseActivity
import lanmenix.hzy.app.common.UpdateAppOperateUtil
import lanmenix.hzy.app.common.WebViewActivity
import lanmenix.hzy.app.common.XieyiActivity

class AboutUsActivity : AppBaseActivity() {
    companion object{
        fun newInstance(mContext: Context,isFromUpgrade: Boolean = false){
            val intent = Intent(mContext, AboutUsActivity::class.java)
            intent.putExtra("isFromUpgrade",isFromUpgrade)
            mContext.startActivity(intent)
        }
    }
    private var isFromUpgrade: Boolean = false

    override fun getEmptyLayout(): View? = root_layout
    override fun getLayoutId(): Int =
        R.layout.mine_activity_about_us

    override fun onCreate(savedInstanceState: Bundle?) {
        // The extra is read before super.onCreate, so the flag already holds its intent value
        // during the base class's setup. A missing extra keeps false.
        isFromUpgrade = intent.getBooleanExtra("isFromUpgrade",isFromUpgrade)
        super.onCreate(savedInstanceState)
    }

    override fun initView() {
        AppUtil.setFullScreenAndMarginImmersion(immersionBar(),mContext, layout_header, fullScreen = true)
        layout_header.setTitle("关于我们")
        // The version name comes from PackageManager for this package and is shown in two places
        // with a V prefix, so 1.2.0 becomes V1.2.0.
        banben_tip_text.text = "V${packageManager.getPackageInfo(packageName,0).versionName}"
        banben_text.setContentStr("V${packageManager.getPackageInfo(packageName,0).versionName}")
        banben_text.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                if(AppUtil.isFastClick()){
                    return
                }
                requestUpgrade()
            }
        })
        yonghuxieyi.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                if(AppUtil.isFastClick()){
                    return
                }
                // Both agreement rows open XieyiActivity with a numeric type and a title: 1 here
                // and 9 for the recharge agreement below.
                XieyiActivity.newInstance(mContext,1,"用户协议")
            }
        })
        yingsixieyi.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                if(AppUtil.isFastClick()){
                    return
                }
                WebViewActivity.newInstance(mContext,"http://203.0.113.10:8080/ylyy_agreement.html","隐私政策")
            }
        })
        chongzhi_xieyi.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                if(AppUtil.isFastClick()){
                    return
                }
                XieyiActivity.newInstance(mContext,9,"充值协议")
            }
        })
        dafen_text.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                if(AppUtil.isFastClick()){
                    return
                }
                AppUtil.goToMarket(mContext)
            }
        })
        lianxiwomen.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                if(AppUtil.isFastClick()){
                    return
                }
                LianxiwomenActivity.newInstance(mContext)
            }
        })
        if(isFromUpgrade){
            // post queues the check on the view's message queue, so it runs after initView has
            // returned. Passing false skips the loading dialog for this automatic check.
            banben_text.post {
                requestUpgrade(false)
            }
        }
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * isShowDialog only decides whether a loading dialog appears before the request starts. The
     * error path hides the dialog either way.
     */
    private fun requestUpgrade(isShowDialog: Boolean = true){
        if(isShowDialog){
            mContext.showDialogLoading(true)
        }
        BaseRequestUtil.requestApiEntity(
            BaseRequestUtil.getHttpApi().getUpgradeInfo(),
            mContext,this,object : HttpObserver<UpgradeInfoBean>(mContext){
                override fun next(t: BaseResponse<UpgradeInfoBean>) {
                    // On success nextInfoCommon runs first. Then non-null data goes to
                    // checkAndroidO with true, and null data ends the call with nothing more
                    // shown.
                    BaseRequestUtil.nextInfoCommon(mContext,this@AboutUsActivity,null,1)
                    val upgradeInfoBean = t.data
                    if(upgradeInfoBean != null){
                        UpdateAppOperateUtil.checkAndroidO(this@AboutUsActivity,upgradeInfoBean,true)
                    }
                }
                override fun error(errorInfo: String?) {
                    // Every error shows the same latest-version toast after hiding the dialog.
                    mContext.showDialogLoading(false)
                    mContext.showToast("当前已是最新版本")
                }
            }
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Check for an upgrade again when request 10012 comes back with RESULT_OK
        if(resultCode == Activity.RESULT_OK && requestCode == 10012) {
            requestUpgrade()
        }
    }
}
