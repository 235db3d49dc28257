/*
 * Shows one guild's profile, fetched by objectId, inside a pull-to-refresh scroll view.
 * newInstance puts objectId and entryType in the arguments, and onCreate reads them back. initView
 * offsets the header and wires refresh and load-more to requestData. initData and retry show the
 * loading state, then call the same request. The success callback passes the returned DataInfoBean
 * to initViewData, which fills every field and sets up the copy-ID and open-leader click handlers.
 */
package lanmenix.hzy.app.gonghui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginLinear
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.util.image.setImageURLRound
import kotlinx.android.synthetic.main.gonghui_fragment_gonghui_info_jieshao.view.*
import lanmenix.hzy.app.R
import lanmenix.hzy.app.mine.UserInfoActivity

/**
 * 功能：公会介绍详情界面组件
 */
class GonghuiInfoJieshaoFragment : BaseFragment() {
    override fun getLayoutId(): Int {
        return R.layout.gonghui_fragment_gonghui_info_jieshao
    }

    private var entryType = 0
    /**
     * Sent to gonghuiInfo on every request; it is 0 if the arguments lack "objectId".
     */
    private var objectId = 0//公会id
    override fun getEmptyLayout(): View {
        return mView.root_layout
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            objectId = it.getInt("objectId")
            entryType = it.getInt("entryType")
        }
    }

    companion object {
        fun newInstance(objectId: Int, entryType: Int = 0): GonghuiInfoJieshaoFragment {
            val cf = GonghuiInfoJieshaoFragment()
            val b = Bundle()
            b.putInt("entryType", entryType)
            b.putInt("objectId", objectId)
            cf.arguments = b
            return cf
        }
    }

    override fun initView(mView: View) {
        //初始化导航
        mView.layout_header.viewSetLayoutParamsMarginLinear(0, AppUtil.getStatusHeight(mContext), 0, 0)
        mView.layout_header.setTitle("公会信息")

        ViewUtil.initSrlNestScroll(mView.srl, mView.nest_scroll_view, false, false)
        // Pull-down and pull-up both refetch the same single record; neither pages through a list.
        mView.srl.setOnRefreshListener { _ ->
            requestData(true)
        }
        mView.srl.setOnLoadmoreListener { _ ->
            requestData(false)
        }
    }

    private var isFirstResume = true
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        return mView
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Skips root setup when the view does not exist yet, because a pager may call this before
        // onCreateView.
        if (!isInitView) {
            return
        }
        if (isUserVisible() && !isInitRoot) {
            //可见，还未初始化初始化
            initRootLayout()
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!isInitView) {
            return
        }
        if (isUserVisible() && !isInitRoot) {
            //可见，还未初始化初始化
            initRootLayout()
        }
    }

    override fun initData() {
        // The loading state goes up before the request; retry does the same, so a failed load can
        // be run again the same way.
        showEmptyLoading()
        requestData()
    }

    override fun retry() {
        showEmptyLoading()
        requestData()
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot) {
            //还未初始化
            return
        }
        isFirstResume = false
    }

    private fun requestData(isFirst: Boolean = true) {
        // On both success and error, the shared BaseRequestUtil helpers get this fragment and
        // mView.srl, and on success they run before any view is filled.
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().gonghuiInfo(objectId), mContext, this, object : HttpObserver<DataInfoBean>(mContext) {
            override fun next(t: BaseResponse<DataInfoBean>) {
                BaseRequestUtil.nextInfoCommon(mContext, this@GonghuiInfoJieshaoFragment, mView.srl)
                // If data is null, initViewData is skipped and the views keep what they showed
                // before.
                t.data?.let { info ->
                    initViewData(info)
                }
            }

            override fun error(errorInfo: String) {
                BaseRequestUtil.errorInfoCommon(mContext, this@GonghuiInfoJieshaoFragment, errorInfo, mView.srl)
            }
        })
    }

    private fun initViewData(info: DataInfoBean) {
        //展示公会信息
        mView.apply {
            name_text_gonghui.text = info.guildName
            // With guildNumber "12345" the label reads "公会ID：12345", but a tap copies only the raw
            // number; isFastClick drops fast repeat taps.
            id_tip_text_gonghui.text = "公会ID：${info.guildNumber}"
            id_tip_text_gonghui.setOnClickListener {
                if (AppUtil.isFastClick()) return@setOnClickListener
                AppUtil.copy(mContext, info.guildNumber, "已复制")
            }
            chengyuan_tip_text_gonghui.text = "成员：${info.memberNumber}人"
            time_tip_text_gonghui.text = "创建时间：${info.createTime}"
            name_text_huizhang.text = info.guildLeaderUserInfo.nickname
            header_icon_img_huizhang.setCircleImageUrl(info.guildLeaderUserInfo.headIcon, R.drawable.morentouxiang)
            // The corner radius is 10dp, turned into pixels for the current screen density.
            header_icon_img_gonghui.setImageURLRound(info.headIcon, AppUtil.dp2px(10f))

            // Both a null and an empty intro show "未填写", so the text is never left blank.
            content_text.text = if (info.intro.isNullOrEmpty()) "未填写" else info.intro
            huizhang_info_layout.setOnClickListener {
                if (AppUtil.isFastClick()) return@setOnClickListener
                // Opens the leader's profile by guildLeaderUserInfo.userId, taken from the same
                // response that filled the header.
                UserInfoActivity.newInstance(mContext, info.guildLeaderUserInfo.userId)
            }
        }
    }
}
