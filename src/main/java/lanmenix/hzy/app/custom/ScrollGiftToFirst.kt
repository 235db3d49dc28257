/*
 * Written as a Runnable so it can be posted; each run looks up the gift list by its id and scrolls
 * it to the top.
 */
package lanmenix.hzy.app.custom

import androidx.recyclerview.widget.RecyclerView
import lanmenix.hzy.app.R

/**
 * 礼物列表滚动到最前面
 */
internal class ScrollGiftToFirst(private val fragment: SendGiftDialogFragment) : Runnable {
    override fun run() {
        fragment.mView.findViewById<RecyclerView>(R.id.recycler_view_gift).scrollToPosition(0)
    }
}
