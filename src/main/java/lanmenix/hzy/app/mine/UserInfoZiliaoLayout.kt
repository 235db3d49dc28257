/*
 * Custom view that inflates the user info text item layout into itself when it is built, from code
 * or from XML through the two-argument constructor.
 */
package lanmenix.hzy.app.mine

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import lanmenix.hzy.app.R

//个人信息
class UserInfoZiliaoLayout constructor(context: Context, attrs:AttributeSet?=null) : FrameLayout(context, attrs){

    init {
        this.init(context)
    }

    private fun init(context: Context) {
        val view = LayoutInflater.from(context).inflate(R.layout.mine_item_user_info_text, this)
        // With a non-null root, inflate attaches the layout and returns that root, so this sets
        // this FrameLayout's own params to wrap content.
        view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)

    }
}
