/*
 * Turns choices in the gift-quantity picker into a count written to the num_text view inside
 * withView. Option codes 1–6 write fixed counts, and code 7 opens a text-input dialog whose
 * confirmed value is written back and passed to the gift dialog's calcPrice. The other confirm and
 * dismiss callbacks defer to the interface's defaults, and onDestroy clears num_text's selected
 * flag.
 */
package lanmenix.hzy.app.custom

import android.view.View

import hzy.app.networklibrary.basbean.BaseDataBean
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.view.TextViewApp

import java.util.ArrayList

import lanmenix.hzy.app.R
import lanmenix.hzy.app.common.InputContentDialogFragment

/**
 * withView must contain a TextViewApp with id num_text, because every branch looks it up by that
 * id each time it needs it.
 */
class SendGiftNumDialogListener(private val giftFragment: SendGiftDialogFragment, private val withView: View, private val fragmentNum: SendGiftNumDialogFragment) :
        BaseDialogFragment.OnDismissListener {
    /**
     * Only the Int overload and onDestroy add behaviour; this and the other pass-through overrides
     * keep the inherited defaults.
     */
    override fun onConfirmClick() {
        super.onConfirmClick()
    }
    override fun onConfirmClick(content: String) {
        super.onConfirmClick(content)
    }
    override fun onConfirmClick(content: String, code: Int) {
        super.onConfirmClick(content, code)
    }
    override fun onConfirmClick(content: String, contentNumber: String) {
        super.onConfirmClick(content, contentNumber)
    }
    override fun onConfirmClick(code: Int, content: String, contentYouhui: String) {
        super.onConfirmClick(code, content, contentYouhui)
    }
    override fun onConfirmClick(code: Int, position: Int, content: String, ateId: String, count: Int, bean: PersonInfoBean?) {
        super.onConfirmClick(code, position, content, ateId, count, bean)
    }
    override fun onConfirmClick(info: BaseDataBean, info2: BaseDataBean, content: String) {
        super.onConfirmClick(info, info2, content)
    }
    override fun onConfirmClick(list: ArrayList<PersonInfoBean>) {
        super.onConfirmClick(list)
    }
    override fun onConfirmClick(typeId: Int) {
        // Maps an option code to a count, so typeId 4 writes "188". Codes outside 1–7 match no
        // branch and leave the text unchanged, and codes 1–6 only set the text without
        // recalculating the price.
        when (typeId) {
            1 -> { withView.findViewById<TextViewApp>(R.id.num_text).text = "1" }
            2 -> { withView.findViewById<TextViewApp>(R.id.num_text).text = "10" }
            3 -> { withView.findViewById<TextViewApp>(R.id.num_text).text = "66" }
            4 -> { withView.findViewById<TextViewApp>(R.id.num_text).text = "188" }
            5 -> { withView.findViewById<TextViewApp>(R.id.num_text).text = "520" }
            6 -> { withView.findViewById<TextViewApp>(R.id.num_text).text = "1314" }
            7 -> {
                // Let the user type a custom quantity
                fragmentNum.clearAlpha=false
                val fragment = InputContentDialogFragment.newInstance(
                        "", "自定义数量",
                        withView.findViewById<TextViewApp>(R.id.num_text).text.toString(), 4,
                        true, false, false, true, 1
                )
                fragment.clearAlpha=false
                fragment.setMOnDismissListener(object : BaseDialogFragment.OnDismissListener{
                    override fun onConfirmClick(content: String) {
                        // An empty confirmation falls back to a count of 1, so num_text is never
                        // blank when it is parsed below.
                        if (content.isEmpty()) {
                            withView.findViewById<TextViewApp>(R.id.num_text).text = "1"
                        } else {
                            withView.findViewById<TextViewApp>(R.id.num_text).text = content
                        }
                        // Reads num_text back instead of using content, so the fallback "1" is the
                        // value that gets priced.
                        giftFragment.calcPrice(withView.findViewById<TextViewApp>(R.id.num_text).text.toString().toInt())
                    }
                })
                // Showing the dialog through the gift dialog's child fragment manager makes
                // giftFragment its host, not fragmentNum.
                fragment.show(giftFragment.childFragmentManager, InputContentDialogFragment::class.java.name)
            }
        }
    }
    override fun onConfirmClick(
        code: Int, goodsAttrId: String, goodsAttrName: String, goodsSpecId: String,
        goodsSpecName: String, goodsSpecPrice: String
    ) {
        super.onConfirmClick(
            code, goodsAttrId, goodsAttrName, goodsSpecId,
            goodsSpecName, goodsSpecPrice
        )
    }
    override fun onDismissClick() {
        super.onDismissClick()
    }
    override fun onDestroy() {
        // Resets the flag when the picker is destroyed, whatever option was confirmed.
        withView.findViewById<TextViewApp>(R.id.num_text).isSelected = false
    }
}
