package lanmenix.hzy.app.chatroom

import android.view.View

/**
 * Click listener that does nothing.
 */
internal object EmptyClickListener : View.OnClickListener {
    /**
     * One shared instance for places that need a listener but should do nothing on click.
     */
    override fun onClick(v: View?) {

    }
}
