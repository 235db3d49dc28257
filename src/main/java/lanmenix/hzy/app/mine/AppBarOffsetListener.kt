package lanmenix.hzy.app.mine

import android.graphics.Color
import android.view.View
import android.widget.LinearLayout
import com.google.android.material.appbar.AppBarLayout
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil
import lanmenix.hzy.app.R

/**
 * Restyles the header between expanded (transparent background, white text) and collapsed (white
 * background, gray text).
 */
class AppBarOffsetListener(private val rootView: View,
                           private val toolbarHeight: Int,
                           private val titleHeight: Int,
                           private val fragment: UserInfoFragment)
    : AppBarLayout.OnOffsetChangedListener {
    override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        LogUtil.show("=======verticalOffset=====$verticalOffset"+"===toolbarHeight:"+toolbarHeight+"====appBarLayout.totalScrollRange:"
                +appBarLayout.totalScrollRange,"offset")
        // verticalOffset runs from 0 down to -totalScrollRange. The header counts as collapsed
        // within titleHeight of the end. With range 600 and titleHeight 150, any offset at or past
        // -450 collapses it.
        if (Math.abs(verticalOffset) >= appBarLayout.totalScrollRange - titleHeight) {
            // isExpand makes the restyling run once per state change, not on every offset
            // callback.
            if (fragment.isExpand){
                fragment.isExpand = false
                LogUtil.show("完全折叠","expand")
                rootView.findViewById<LinearLayout>(R.id.header_parent_layout).setBackgroundColor(rootView.resources.getColor(R.color.main_white_color))
                rootView.findViewById<UserInfoHeader>(R.id.layout_header).setBlackFont()
                // With a colored nickname set, that color goes to the title with gray_3 passed
                // along. Otherwise the title is plain gray_3.
                if (fragment.userInfo?.useInColorNickName != null){
                    AppUtil.setNichengYanse(fragment.mContext, fragment.userInfo!!.useInColorNickName.colorValue,rootView.findViewById<UserInfoHeader>(R.id.layout_header).getTitle(),R.color.gray_3)
                }else{
                    rootView.findViewById<UserInfoHeader>(R.id.layout_header).getTitle().setTextColor(rootView.resources.getColor(R.color.gray_3)) // 标题
                }
                rootView.findViewById<UserInfoHeader>(R.id.layout_header).getFabiaoText().setTextColor(rootView.resources.getColor(R.color.gray_3)) // 发布标签
                rootView.findViewById<UserInfoHeader>(R.id.layout_header).getMoreImg().setBackgroundResource(R.drawable.ic_more_title) // 更多
                // 设置透明顶部栏
                AppUtil.setFullScreenImmersion(fragment.mContext.immersionBar(),fragment.mContext,true,true)
            }
        } else {
            // The same guard as above, so expanding restyles only once.
            if (!fragment.isExpand){
                fragment.isExpand = true
                LogUtil.show("展开","expand")
                rootView.findViewById<LinearLayout>(R.id.header_parent_layout).setBackgroundColor(Color.TRANSPARENT)
                rootView.findViewById<UserInfoHeader>(R.id.layout_header).setWhiteFont()
                if (fragment.userInfo?.useInColorNickName != null){
                    AppUtil.setNichengYanse(fragment.mContext, fragment.userInfo!!.useInColorNickName.colorValue,rootView.findViewById<UserInfoHeader>(R.id.layout_header).getTitle(),R.color.white)
                }else{
                    rootView.findViewById<UserInfoHeader>(R.id.layout_header).getTitle().setTextColor(rootView.resources.getColor(R.color.white)) // 标题
                }
                rootView.findViewById<UserInfoHeader>(R.id.layout_header).getFabiaoText().setTextColor(rootView.resources.getColor(R.color.white)) // 发布标签
                rootView.findViewById<UserInfoHeader>(R.id.layout_header).getMoreImg().setBackgroundResource(R.drawable.gengduo_b) // 更多
                // 设置透明顶部栏
                AppUtil.setFullScreenImmersion(fragment.mContext.immersionBar(),fragment.mContext,true,false)
            }
        }
    }
}
