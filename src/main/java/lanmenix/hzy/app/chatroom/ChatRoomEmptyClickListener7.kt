/*
 * Singleton click handler whose onClick does nothing when tapped.
 */
package lanmenix.hzy.app.chatroom

import android.view.View

object ChatRoomEmptyClickListener7 : View.OnClickListener {
    override fun onClick(v: View?) {
    }
}
