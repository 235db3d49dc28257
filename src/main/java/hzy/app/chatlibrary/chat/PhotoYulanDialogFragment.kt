/*
 * Shows one image in a dialog placed by margins passed through newInstance. The values live in the
 * fragment arguments: initView reads the url, and onStart reads the margins to size and place the
 * window.
 */
package hzy.app.chatlibrary.chat

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import hzy.app.chatlibrary.R
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.image.setImageURL

/**
 * 长按表情时的大图预览，显示在屏幕的 (leftMargin, topMargin) 处，背景不变暗
 */
class PhotoYulanDialogFragment : BaseDialogFragment() {

    companion object {
        fun newInstance(leftMargin: Int, topMargin: Int, url: String): PhotoYulanDialogFragment = PhotoYulanDialogFragment().apply {
            arguments = Bundle().apply {
                putInt("leftMargin", leftMargin)
                putInt("topMargin", topMargin)
                putString("url", url)
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.chat_fragment_dialog_photo_yulan

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        return mView
    }

    override fun initView(mView: View) {
        // A missing url argument passes null to setImageURL.
        mView.findViewById<ImageView>(R.id.photo_img).setImageURL(arguments?.getString("url"))
    }

    override fun onStart() {
        super.onStart()
        // Placement happens in onStart, once the dialog window exists. Missing arguments place it
        // at 0, 0, with wrap-content size.
        setDialogHeight(ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP or Gravity.START, ViewGroup.LayoutParams.WRAP_CONTENT, 0,
            arguments?.getInt("leftMargin") ?: 0, arguments?.getInt("topMargin") ?: 0, false)
    }
}
