/*
 * Shows a screen for entering a code and reacts to each edit: at 10 or more characters a tip and a
 * membership-type label appear, and below that they hide again. The confirm button ignores rapid
 * repeat taps and shows a toast when the field is empty. Otherwise it closes the screen.
 * newInstance starts the screen from any Context, and the view wiring is set up in initView.
 */
package lanmenix.hzy.app.main

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.view.View

import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.view.LayoutTextWithContent

import kotlinx.android.synthetic.main.main_activity_duihuan_vip.*

import lanmenix.hzy.app.R
import lanmenix.hzy.app.base.AppBaseActivity

class VipDuihuanActivity: AppBaseActivity(){
    companion object{
        /**
         * A Context that is not an Activity may need FLAG_ACTIVITY_NEW_TASK for startActivity, and
         * none is added here.
         */
        fun newInstance(mContext: Context){
            mContext.startActivity(Intent(mContext,VipDuihuanActivity::class.java))
        }
    }
    override fun getEmptyLayout(): View? = root_layout
    override fun getLayoutId(): Int
        = R.layout.main_activity_duihuan_vip

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun initView() {
        AppUtil.setFullScreenAndMarginImmersion(immersionBar(),mContext,
            layout_header, fullScreen = true)
        layout_header.setTitle("兑换码")
        // INVISIBLE rather than GONE keeps their space in the layout, so the screen does not shift
        // when typing crosses the threshold.
        youxiao_duihuanma_tip_text.visibility= View.INVISIBLE
        huiyuan_type_text.visibility= View.INVISIBLE
        duihuanma_edit.addTextChangedListener(
            object : LayoutTextWithContent.LayoutTextWatch(duihuanma_edit,true){
                override fun afterTextChanged(s: Editable?) {
                    // The base watcher's own handling runs first, and then the visibility is
                    // decided from the current text.
                    super.afterTextChanged(s)
                    // A code of at least 10 characters shows the membership type
                    if(s != null && s.length >= 10){
                        youxiao_duihuanma_tip_text.visibility= View.VISIBLE
                        huiyuan_type_text.visibility= View.VISIBLE
                        huiyuan_type_text.text = "1个月全能会员"
                    }else{
                        youxiao_duihuanma_tip_text.visibility= View.INVISIBLE
                        huiyuan_type_text.visibility= View.INVISIBLE
                    }
                }
            }
        )

        confirm_text.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                // A tap that isFastClick flags is dropped, so a double tap cannot run the checks
                // twice.
                if(AppUtil.isFastClick()){
                    return
                }
                // isNullOrEmpty lets text made only of spaces through to finish().
                if(duihuanma_edit.text.isNullOrEmpty()){
                    mContext.showToast("请输入兑换码")
                    return
                }
                finish()
            }
        })
    }

    override fun onResume() {
        super.onResume()
    }
}
