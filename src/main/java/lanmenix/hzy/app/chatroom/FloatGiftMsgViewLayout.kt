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

        // With this as root, inflate returns this FrameLayout, so view is the layout itself and
        // the children are its descendants.
        view = LayoutInflater.from(mContext).inflate(R.layout.chatroom_item_float_gift_msg_view, this)
        // Sets this layout's own params to full width and content height. Adding it to a parent
        // with explicit params replaces these.
        view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    /**
     * Every getter repeats findViewById on each call. Results are not cached.
     */
    fun getFloatImageView(): CircleImageView {
        return view.findViewById(R.id.float_view_msg)
    }

    fun getFloatNameText(): TextView {
        return view.findViewById<TextViewApp>(R.id.name_text_float_msg)
    }

    fun getFloatJueweiImage(): ImageView {
        return view.findViewById(R.id.juewei_tip_img_float)
    }

    /**
     * Looked up as TextViewApp but returned as a plain TextView. The text view with the _room id
     * below is a separate view.
     */
    fun getFloatContentText(): TextView {
        return view.findViewById<TextViewApp>(R.id.content_text_float_msg)
    }
    fun getFloatContentTextRoom(): TextView {
        return view.findViewById<TextViewApp>(R.id.content_text_float_msg_room)
    }

    fun getFloatLayout(): FrameLayout {
        return view.findViewById(R.id.float_view_msg_layout)
    }

    fun getGiftFloatImage(): ImageView {
        return view.findViewById(R.id.gift_img_float_msg)
    }

    fun getGiftNumFloatText(): TextView {
        return view.findViewById<TextViewApp>(R.id.gift_num_text_float_msg)
    }
}
