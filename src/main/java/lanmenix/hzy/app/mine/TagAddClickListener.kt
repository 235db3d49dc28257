/*
 * Opens a one-line input dialog and, on confirm, appends a KindInfoBean to the owning
 * UpdateUserInfoActivity's mTagList, then has the activity rebuild its tag views through
 * initBiaoqianData.
 */
package lanmenix.hzy.app.mine

import android.view.View
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import lanmenix.hzy.app.common.InputContentDialogFragment

/**
 * 添加标签：输入标签名（最多 8 个字），不为空时加到标签最后
 */
internal class TagAddClickListener(private val activity: UpdateUserInfoActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (AppUtil.isFastClick()) return
        val dialog = InputContentDialogFragment.newInstance("添加标签", "输入标签", "", 8, false, false, false, false, 1)
        dialog.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick(content: String) {
                // Blank or whitespace-only input adds nothing, and kept names are trimmed.
                if (content.isBlank()) return
                val bean = KindInfoBean()
                // The new id is one above the largest existing id, so ids stay unique in the list.
                // An empty list gives 1, and ids 3 and 7 give 8.
                bean.id = (activity.mTagList.maxOfOrNull { it.id } ?: 0) + 1
                bean.name = content.trim()
                activity.mTagList.add(bean)
                activity.initBiaoqianData()
            }
        }
        dialog.show(activity.supportFragmentManager, InputContentDialogFragment::class.java.name)
    }
}
