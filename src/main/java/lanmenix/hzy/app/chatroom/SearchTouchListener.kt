/*
 * Passes each touch event, along with the fragment's context and the container's search_edit
 * field, to setRect, then returns false so the event is not consumed and the touched view still
 * handles it.
 */
package lanmenix.hzy.app.chatroom

import android.view.MotionEvent
import android.view.View

import hzy.app.networklibrary.util.setRect
import hzy.app.networklibrary.view.EditTextApp

import lanmenix.hzy.app.R

internal class SearchTouchListener constructor(private val container: View, private val fragment: ChatRoomListFragment) : View.OnTouchListener {
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        setRect(fragment.mContext, container.findViewById<EditTextApp>(R.id.search_edit), event)
        return false
    }
}
