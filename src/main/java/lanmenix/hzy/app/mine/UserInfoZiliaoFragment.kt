/*
 * Loads one user's profile through userInfo(objectId) and fills the page from it: the ID line, the
 * signature, chips for basic facts and for tags, and an introduction text with a three-column
 * photo grid. The root layout is built lazily, either in onCreateView when the page is already
 * visible or later from setUserVisibleHint the first time it becomes visible. initView sizes the
 * grid cells and binds mAdapter to mListPhoto, which initViewData refills in place on every
 * response. An UpdateUserInfoEvent reloads the page only when it shows the signed-in user.
 */
package lanmenix.hzy.app.mine

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.basbean.UpdateUserInfoEvent
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.view.AutoLineLayout
import hzy.app.networklibrary.view.TextViewApp
import kotlin.jvm.internal.Ref
import lanmenix.hzy.app.R
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 主页的资料页：ID（可复制）、签名、基本资料、标签、自我介绍的文字和图片
 */
class UserInfoZiliaoFragment : BaseFragment() {

    companion object {
        fun newInstance(objectId: Int, entryType: Int) = UserInfoZiliaoFragment().apply {
            arguments = Bundle().apply {
                putInt("objectId", objectId)
                putInt("entryType", entryType)
            }
        }
    }

    /**
     * The user whose profile is shown. It is read from arguments in onCreate and is 0 if missing.
     */
    private var objectId = 0
    /**
     * The same list instance is handed to the adapter, so it is cleared and refilled in place
     * rather than replaced.
     */
    private val mListPhoto = ArrayList<String>()
    /**
     * Cell sizes are held in IntRef boxes passed to the adapter, so the values set in initView
     * reach it by reference.
     */
    private val itemWidth = Ref.IntRef()
    private val itemHeight = Ref.IntRef()
    private var mAdapter: ZiwojieshaoRecyclerAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        objectId = arguments?.getInt("objectId") ?: 0
    }

    override fun getLayoutId(): Int = R.layout.mine_fragment_user_info_ziliao

    override fun getEmptyLayout(): View = mView.findViewById(R.id.root_layout_ziliao)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // Builds the root only if the page is visible now. Otherwise setUserVisibleHint builds it
        // later.
        if (isUserVisible()) initRootLayout()
        return mView
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // The isInitRoot check keeps repeated visibility changes from building the root twice.
        if (isInitView() && isUserVisible() && !isInitRoot()) initRootLayout()
    }

    override fun initView(mView: View) {
        // Three square cells share the screen width minus 40dp. For example, a 1080px screen at
        // density 3 gives (1080 - 120) / 3 = 320px per cell.
        itemWidth.element = (AppUtil.getDisplayW() - AppUtil.dp2px(40f)) / 3
        itemHeight.element = itemWidth.element
        val recyclerView = mView.findViewById<RecyclerView>(R.id.ziwojieshao_recycler)
        // With nested scrolling off, the grid moves with its scrolling parent instead of scrolling
        // on its own.
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.layoutManager = GridLayoutManager(mContext, 3)
        mAdapter = ZiwojieshaoRecyclerAdapter(this, mListPhoto, itemWidth, itemHeight, AppUtil.dp2px(6f), R.layout.mine_item_ziwojieshao_photo, mListPhoto)
        mAdapter?.setOnItemClickListener(ZiwojieshaoItemClickListener())
        recyclerView.adapter = mAdapter
    }

    override fun initData() {
        showEmptyLoading()
        requestData()
    }

    override fun retry() = initData()

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: UpdateUserInfoEvent) {
        // Reloads only after the root is built, and only on the signed-in user's own page. Other
        // users' pages ignore the event.
        if (isInitRoot() && objectId == getUserId(mContext)) requestData()
    }

    private fun requestData() {
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.httpApi.userInfo(objectId), mContext, this,
            object : HttpObserver<PersonInfoBean>(mContext, true, this) {
                override fun next(t: BaseResponse<PersonInfoBean>) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@UserInfoZiliaoFragment)
                    // A response without data leaves the views as they were.
                    t.data?.let { initViewData(it) }
                }

                override fun error(errorInfo: String) {
                    BaseRequestUtil.errorInfoCommon(mContext, this@UserInfoZiliaoFragment, errorInfo)
                }
            })
    }

    private fun initViewData(info: PersonInfoBean) {
        val idStr = info.recodeCode ?: ""
        // A non-zero isGoodNumber switches the label prefix. A null recodeCode shows an empty ID,
        // and both copy listeners receive the same string.
        mView.findViewById<TextViewApp>(R.id.id_text_ziliao).text = if (info.isGoodNumber != 0) "靓号：$idStr" else "ID：$idStr"
        mView.findViewById<TextViewApp>(R.id.id_text_ziliao).setOnClickListener(CopyIdClickListener1(idStr, this, info))
        mView.findViewById<TextViewApp>(R.id.copy_id_text).setOnClickListener(CopyIdClickListener2(idStr, this, info))
        // A null or empty signature shows the placeholder text.
        mView.findViewById<TextViewApp>(R.id.sign_text_ziliao).text =
            if (info.personalSignature.isNullOrEmpty()) "这个人很懒，什么都没留下" else info.personalSignature

        // Nine facts in a fixed order. An unknown fact becomes empty or stays null, for example
        // age 0, an empty height, or a purchase code other than "0" or "1". The filter below drops
        // these, so only known facts get a chip.
        val ziliaoList = arrayListOf(
            if (info.age > 0) "${info.age}岁" else "", info.constellation, if (info.height.isNullOrEmpty()) "" else "${info.height}cm",
            if (info.weight.isNullOrEmpty()) "" else "${info.weight}kg", info.location, info.educationBackground, info.annualIncome,
            when (info.purchaseSituation) { "0" -> "未购房"; "1" -> "已购房"; else -> "" },
            when (info.carPurchaseSituation) { "0" -> "未购车"; "1" -> "已购车"; else -> "" }
        )
        val ziliaoLayout = mView.findViewById<AutoLineLayout>(R.id.ziliao_layout)
        // Cleared first so a reload does not append a second set of chips.
        ziliaoLayout.removeAllViews()
        ziliaoList.filterNot { it.isNullOrEmpty() }.forEach {
            val item = UserInfoZiliaoLayout(mContext)
            (item.getChildAt(0) as TextView).text = it
            ziliaoLayout.addView(item)
        }

        val biaoqianLayout = mView.findViewById<AutoLineLayout>(R.id.biaoqian_layout)
        biaoqianLayout.removeAllViews()
        // The label is split by getListString. A null result adds no tags.
        AppUtil.getListString(info.label)?.forEach {
            val tagView = TagLayout(mContext)
            tagView.findViewById<TextViewApp>(R.id.text_item).text = it
            biaoqianLayout.addView(tagView)
        }
        // The tag heading shows only when at least one tag was added.
        mView.findViewById<View>(R.id.biaoqian_tip_text).visibility = if (biaoqianLayout.childCount > 0) View.VISIBLE else View.GONE

        // selfIntroduction is converted by getUpdateInfoBean into a bean with text and a
        // photoAlbum list. A null bean gives the placeholder text and an empty grid.
        val ziwojieshao = AppUtil.getUpdateInfoBean(info.selfIntroduction)
        mView.findViewById<TextViewApp>(R.id.ziwojieshao_text).text =
            if (ziwojieshao?.selfIntroduction.isNullOrEmpty()) "暂无自我介绍" else ziwojieshao?.selfIntroduction
        mListPhoto.clear()
        ziwojieshao?.photoAlbum?.let { mListPhoto.addAll(it) }
        // A full refresh is needed because the whole list was rebuilt.
        mAdapter?.notifyDataSetChanged()
    }
}
