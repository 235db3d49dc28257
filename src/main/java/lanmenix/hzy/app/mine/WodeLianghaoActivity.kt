/*
 * Screen showing the user's special number. initView sets up the header, then shows a loading
 * state and fetches the current user's info. On success the views switch on isGoodNumber, and on
 * failure errorInfoCommon handles the error. retry repeats the same loading-then-request steps.
 */
package lanmenix.hzy.app.mine

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.view.LayoutHeader
import hzy.app.networklibrary.view.TextViewApp
import lanmenix.hzy.app.R
import lanmenix.hzy.app.base.AppBaseActivity

//我的靓号
class WodeLianghaoActivity : AppBaseActivity() {

    companion object {

        /**
         * Starts the screen from any Context.
         */
        fun newInstance(mContext: Context) {
            mContext.startActivity( Intent(mContext, WodeLianghaoActivity::class.java))
        }
    }

    override fun getEmptyLayout(): View? {
        return findViewById<LinearLayout>(R.id.root_layout)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)


    }

    override fun initView() {

        AppUtil.setFullScreenAndMarginImmersion(immersionBar(),mContext, findViewById<LayoutHeader>(R.id.layout_header),true)

        findViewById<LayoutHeader>(R.id.layout_header).setTitle("我的靓号")


        // This button only shows when the user has no special number, and it just closes the
        // screen.
        findViewById<LinearLayout>(R.id.confirm_text_layout).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                if(AppUtil.isFastClick())return
                finish()
            }
        })


        initData()
    }



    override fun onResume() {
        super.onResume()


    }


    private fun initData() {
        // Shows the loading state before the request, so the later success or error handling
        // replaces it.
        this.showEmptyLoading()
        this.requestData()

    }

    override fun retry() {
        this.showEmptyLoading()
        this.requestData()
    }


    private fun requestData() {
        val mObservable = BaseRequestUtil.httpApi.userInfoMine()
        BaseRequestUtil.requestApiEntity(mObservable,mContext, this, object : HttpObserver<PersonInfoBean>(mContext) {
            override fun next(t:BaseResponse<PersonInfoBean>){
                // Common success handling runs first; the views update only when data is non-null.
                BaseRequestUtil.nextInfoCommon(mContext, this@WodeLianghaoActivity, null)
                val info = t.data
                if (info != null) {
                    this@WodeLianghaoActivity.initViewData(info)
                }
            }

            override fun error(errorInfo:String?){
                BaseRequestUtil.errorInfoCommon(mContext, this@WodeLianghaoActivity, errorInfo, null)
            }

        })
    }


    private fun initViewData(info: PersonInfoBean) {

        // If isGoodNumber is 1, the name shows recodeCode and the time line shows with the tip and
        // button hidden; if 0, the name is empty, the time line is hidden, and the tip and button
        // show.
        findViewById<TextViewApp>(R.id.name_text).text=if(info.isGoodNumber!=0)info.recodeCode else ""
        findViewById<TextViewApp>(R.id.time_text).text="靓号时效：永久"
        findViewById<TextViewApp>(R.id.time_text).visibility=if(info.isGoodNumber!=0)View.VISIBLE else View.GONE

        findViewById<TextViewApp>(R.id.no_data_tip_text).text="暂未拥有属于您的靓号，去商城看看吧~"
        findViewById<TextViewApp>(R.id.no_data_tip_text).visibility=if(info.isGoodNumber!=0)View.GONE else View.VISIBLE

        findViewById<LinearLayout>(R.id.confirm_text_layout).visibility=if(info.isGoodNumber!=0)View.GONE else View.VISIBLE

    }


    override fun getLayoutId(): Int {
        return R.layout.mine_activity_wode_lianghao
    }

}
