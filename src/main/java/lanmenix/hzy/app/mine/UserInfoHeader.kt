package lanmenix.hzy.app.mine

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.RelativeLayout
import android.widget.TextView
import com.opensource.svgaplayer.SVGAImageView
import hzy.app.networklibrary.view.TextViewApp
import lanmenix.hzy.app.R

class UserInfoHeader constructor(
    mContext: Context, attributeSet: AttributeSet? = null
) : FrameLayout(mContext, attributeSet) {

    /**是否字白色*/
    private var isWhite = true

    private lateinit var view: View

    init {
        // This runs in the constructor, so view is set before any getter or setter can be called.
        this.init(mContext, attributeSet)
    }

    private fun init(mContext: Context, attributeSet: AttributeSet?) {
        mContext.obtainStyledAttributes(attributeSet, R.styleable.LayoutHeader).apply {
            // Index 0 is the first attribute of the LayoutHeader styleable. When it is absent, the
            // header starts with white text. The array is recycled once the value is read.
            this@UserInfoHeader.isWhite = getBoolean(0, true)
            recycle()
        }
        // With this header passed as root, inflate attaches the layout and returns the header
        // itself, so view is this FrameLayout rather than the layout's top child.
        view = LayoutInflater.from(mContext).inflate(R.layout.mine_userinfo_header_activity, this)
        this.view.layoutParams =
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, resources.getDimensionPixelSize(R.dimen.dp_48))
        // The selected state carries the font colour: selected means white text, unselected means
        // black.
        this.view.isSelected = this.isWhite
    }

    fun setSelect(isSelected: Boolean) {
        // This changes only the shown state and leaves isWhite unchanged.
        this.view.isSelected = isSelected
    }

    fun setWhiteFont() {
        this.isWhite = true
        this.view.isSelected = this.isWhite
    }

    fun setBlackFont() {
        this.isWhite = false
        this.view.isSelected = this.isWhite
    }

    fun getTitle(): TextView {
        return findViewById<TextViewApp>(R.id.biaoti_text)
    }

    fun geMingpaiSvga(): SVGAImageView {
        return findViewById(R.id.mingpai_tip_img)
    }

    fun getGuajianSvga(): SVGAImageView {
        return findViewById(R.id.guanjian_tip_img)
    }

    fun getTitleBot(): TextView {
        return findViewById<TextViewApp>(R.id.biaoti_text_bot)
    }

    fun getBackImg(): ImageButton {
        return findViewById(R.id.back_img_layout)
    }

    fun getBackText(): TextView {
        return findViewById<TextViewApp>(R.id.back_text_layout)
    }

    fun getHeadLayout(): RelativeLayout {
        return findViewById(R.id.header_layout)
    }

    fun getBianjiImg(): ImageButton {
        return findViewById(R.id.bianji_img)
    }

    fun getSearchImg(): ImageButton {
        return findViewById(R.id.search_img)
    }

    /**
     * 更多
     */
    fun getMoreImg(): TextView {
        return findViewById(R.id.more_img)
    }

    fun getFabiaoText(): TextView {
        return findViewById<TextViewApp>(R.id.fabiao_text)
    }
    fun getFabiaoTextBg(): TextView {
        return findViewById<TextViewApp>(R.id.fabiao_text_bg)
    }
    fun getFabiaoText2(): TextView {
        return findViewById<TextViewApp>(R.id.fabiao_text2)
    }

    /**有阴影分割线*/
    fun getViewLineShade(): View {
        return this.findViewById(R.id.view_line_title)
    }

    /**无阴影分割线*/
    fun getViewLine(): View {
        return this.findViewById(R.id.view_line_title_line)
    }
    /** 展开时背景透明，收起时为主色（isTransparent 为 false） */
    fun setBgIsTransparent(isTransparent: Boolean, bgAlpha: Int, from: String) {
        this.view.setBackgroundColor(if (isTransparent) Color.TRANSPARENT else resources.getColor(R.color.main_color))
    }

    fun setTitle(title: String?) {
        findViewById<TextViewApp>(R.id.biaoti_text).run {
            // A null title clears the text.
            text = title ?: ""
        }
    }
}
