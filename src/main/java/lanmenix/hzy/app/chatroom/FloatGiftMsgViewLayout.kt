/*
 * A floating gift-message banner view that inflates its layout into itself when constructed. Its
 * getters give callers the sender's avatar, name, rank image, two content texts, the gift image
 * and the gift count, so they can fill in one message.
 */
package lanmenix.hzy.app.chatroom

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.TextViewApp

import lanmenix.hzy.app.R

class FloatGiftMsgViewLayout(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    private lateinit var view: View

    init {
        init(context)
    }

    private fun init(mContext: Context) {

        // Because this is passed as the root, the return value is this layout. The params set here
        // give it full width and a height that wraps its content.
        view = LayoutInflater.from(mContext).inflate(R.layout.chatroom_item_float_gift_msg_view, this)
        view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    /**
     * Every getter looks its view up again on each call, so callers that touch a view often may
     * want to keep the result.
     */
    val floatImageView: CircleImageView get() {
        return view.findViewById(R.id.float_view_msg)
    }

    val floatNameText: TextView get() {
        return view.findViewById<TextViewApp>(R.id.name_text_float_msg)
    }

    val floatJueweiImage: ImageView get() {
        return view.findViewById(R.id.juewei_tip_img_float)
    }

    val floatContentText: TextView get() {
        return view.findViewById<TextViewApp>(R.id.content_text_float_msg)
    }
    /**
     * A second content field in the same layout, separate from content_text_float_msg. Callers
     * choose which one to fill.
     */
    val floatContentTextRoom: TextView get() {
        return view.findViewById<TextViewApp>(R.id.content_text_float_msg_room)
    }

    val floatLayout: FrameLayout get() {
        return view.findViewById(R.id.float_view_msg_layout)
    }

    val giftFloatImage: ImageView get() {
        return view.findViewById(R.id.gift_img_float_msg)
    }

    /**
     * Looked up as TextViewApp but exposed as TextView, so callers only get the plain TextView
     * API.
     */
    val giftNumFloatText: TextView get() {
        return view.findViewById<TextViewApp>(R.id.gift_num_text_float_msg)
    }
}
