/*
 * Binds chat-room seat entries into recycled item views through three paths. A full bind fills the
 * avatar, nickname, badges, gift total and mute icon, or a placeholder when the seat is empty.
 * Partial binds, keyed by payload strings, refresh only the voice state or the avatar frame. The
 * frame is an SVGA animation whose last loaded URL is kept on the item as lastSvgaUrl. The payload
 * path and onViewAttachedToWindow share that field, so a frame already playing the same URL is not
 * reloaded.
 */
package lanmenix.hzy.app.chatroom

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import com.opensource.svgaplayer.SVGAImageView

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.util.image.setImageURL
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.TextViewApp

import lanmenix.hzy.app.R
import lanmenix.hzy.app.util.ModuleUtil

/**
 * Two lists are passed in: datas goes to the base adapter, but every item lookup here indexes
 * list, so list must line up with the positions the base adapter binds.
 */
class ChatRoomMainAdapter(val fragment: ChatRoomFragment, val list: ArrayList<PersonInfoBean>, mLayout: Int, datas: List<PersonInfoBean>) : BaseRecyclerAdapter<PersonInfoBean>(mLayout, datas) {


    override fun getViewHolder(view: View): RecyclerView.ViewHolder {

        return MainViewHolder(view)
    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        LogUtil.show("payloads:${payloads.size}  position:${position} ", "onBindViewHolder")
        //payloads 为空时完整绑定，否则按 payload 局部刷新
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
        } else {
            // A position outside list's bounds skips the partial refresh entirely instead of
            // throwing.
            var localPosition = getRealPosition(holder)
            if (localPosition >= 0 && localPosition <= list.size - 1) {
                var view = holder.itemView
                var item = list[localPosition]
                // RecyclerView can merge several queued notifications into one payload list, so
                // each entry is handled in turn. Strings other than the two below are ignored.
                payloads.forEach {
                    LogUtil.show("payloadsItem:${it}", "onBindViewHolder")
                    // A voice payload only hands the view and item to the fragment; nothing else
                    // in the row is rebound.
                    if (it == "voiceAnim") {
                        fragment.initRoomListDataVoice(view, item)
                    } else if (it == "personList") {
                        LogUtil.show("onBindViewHolder header_icon_img_room:${view.findViewById<CircleImageView>(R.id.header_icon_img_room)}", "刷新")
                        // A missing frame or an empty gifUrl hides the frame view and resets
                        // lastSvgaUrl to "". The reset means a frame assigned later will not match
                        // the stored URL and will be loaded.
                        if ((item!!.userInfo.avatarFrameInfo == null)
                                || (item!!.userInfo.avatarFrameInfo.gifUrl.isNullOrEmpty())) {
                            item!!.lastSvgaUrl = ""
                            view.findViewById<SVGAImageView>(R.id.header_icon_img_txk_room).stopAnimation(true)
                            view.findViewById<SVGAImageView>(R.id.header_icon_img_txk_room).clear()
                            view.findViewById<SVGAImageView>(R.id.header_icon_img_txk_room).visibility = View.INVISIBLE
                        } else {
                            view.findViewById<SVGAImageView>(R.id.header_icon_img_txk_room).visibility = View.VISIBLE
                            // The frame is reloaded only when the URL changed or playback stopped.
                            // Example: with lastSvgaUrl "a" and gifUrl "a" still animating,
                            // nothing happens; if gifUrl becomes "b", the old animation is stopped
                            // and cleared before "b" is loaded.
                            if (item!!.lastSvgaUrl != item!!.userInfo.avatarFrameInfo.gifUrl || !view.findViewById<SVGAImageView>(R.id.header_icon_img_txk_room).isAnimating) {
                                view.findViewById<SVGAImageView>(R.id.header_icon_img_txk_room).stopAnimation(true)
                                view.findViewById<SVGAImageView>(R.id.header_icon_img_txk_room).clear()
                                ModuleUtil.loadGiftAnimation(fragment.mContext,
                                        item!!.userInfo.avatarFrameInfo.gifUrl,
                                        "",
                                        view.findViewById(R.id.header_icon_img_txk_room),
                                )
                            }

                            // Recording the URL after the load check is what lets the next refresh
                            // with the same URL skip reloading.
                            item!!.lastSvgaUrl = item!!.userInfo.avatarFrameInfo.gifUrl ?: ""
                        }

                        // After the frame is settled, the whole row is rebound through the
                        // two-argument bind for the same position.
                        onBindViewHolder(holder, position)
                    }

                }
            }


        }

    }


    /**
     * Reattaching a recycled view repeats the payload path's frame check, so a frame that stopped
     * animating while off screen is started again.
     */
    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        if (holder is MainViewHolder) {
            var view = holder.itemView
            // adapterPosition is RecyclerView.NO_POSITION (-1) while an update is pending; the
            // bounds check below skips that case.
            var localPosition = holder.adapterPosition
            LogUtil.show("holder.adapterPosition:${localPosition}", "onViewAttachedToWindow")
            if (localPosition >= 0 && localPosition < list.size) {
                var item = list[localPosition]
                LogUtil.show("onViewAttachedToWindow header_icon_img_room:${view.findViewById<CircleImageView>(R.id.header_icon_img_room)}", "刷新")
                if ((item!!.userInfo.avatarFrameInfo == null)
                        || (item!!.userInfo.avatarFrameInfo.gifUrl.isNullOrEmpty())) {
                    item!!.lastSvgaUrl = ""
                    view.findViewById<SVGAImageView>(R.id.header_icon_img_txk_room).stopAnimation(true)
                    view.findViewById<SVGAImageView>(R.id.header_icon_img_txk_room).clear()
                    view.findViewById<SVGAImageView>(R.id.header_icon_img_txk_room).visibility = View.INVISIBLE
                } else {
                    view.findViewById<SVGAImageView>(R.id.header_icon_img_txk_room).visibility = View.VISIBLE
                    if (item!!.lastSvgaUrl != item!!.userInfo.avatarFrameInfo.gifUrl || !view.findViewById<SVGAImageView>(R.id.header_icon_img_txk_room).isAnimating) {
                        view.findViewById<SVGAImageView>(R.id.header_icon_img_txk_room).stopAnimation(true)
                        view.findViewById<SVGAImageView>(R.id.header_icon_img_txk_room).clear()
                        ModuleUtil.loadGiftAnimation(fragment.mContext,
                                item!!.userInfo.avatarFrameInfo.gifUrl,
                                "",
                                view.findViewById(R.id.header_icon_img_txk_room),
                        )
                    }

                    item!!.lastSvgaUrl = item!!.userInfo.avatarFrameInfo.gifUrl ?: ""
                }

            }
        }
    }

    /**
     * Fills one seat view from list[position]. Unlike the other paths, position is used without a
     * bounds check, so it must be a valid index into list.
     */
    override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is MainViewHolder) {
            var view = holder.itemView
            var item = list[position]
            // Voice state is applied first, for both empty and occupied seats.
            fragment.initRoomListDataVoice(view, item!!)
            // A non-zero isEmpty marks an empty seat. The frame is torn down and lastSvgaUrl
            // cleared, so a user who takes the seat later gets their frame loaded fresh.
            if (item.isEmpty != 0) {
                item.lastSvgaUrl = ""
                view.findViewById<SVGAImageView>(R.id.header_icon_img_txk_room).stopAnimation(true)
                view.findViewById<SVGAImageView>(R.id.header_icon_img_txk_room).clear()
                view.findViewById<SVGAImageView>(R.id.header_icon_img_txk_room).visibility = View.INVISIBLE
                view.findViewById<CircleImageView>(R.id.header_icon_img_room).visibility = View.VISIBLE
                view.findViewById<CircleImageView>(R.id.header_icon_img_room).setDisableCircularTransformation(false)
                // The placeholder drawable serves as both the image and its fallback.
                view.findViewById<CircleImageView>(R.id.header_icon_img_room).setCircleImageUrl((R.drawable.yyf_kongwei), R.drawable.yyf_kongwei)
                view.findViewById<TextViewApp>(R.id.guanliyuan_tip_text_room).visibility = View.GONE
                view.findViewById<TextViewApp>(R.id.fangzhu_tip_text_room).visibility = View.GONE
                view.findViewById<TextViewApp>(R.id.name_text_room).visibility = View.GONE
                view.findViewById<ImageView>(R.id.juewei_tip_img_room).visibility = View.GONE
                view.findViewById<ImageView>(R.id.jingyin_tip_img_room).visibility = View.GONE
                view.findViewById<TextViewApp>(R.id.dianji_shangmai_tip_text).visibility = View.VISIBLE
                view.findViewById<LinearLayout>(R.id.gift_tip_text_room_layout).visibility = View.GONE
            } else {
                view.findViewById<ImageView>(R.id.jingyin_tip_img_room).visibility = if (item!!.isBlanking != 0) View.VISIBLE else View.GONE
                // The occupied branch never touches the frame view; that is left to the payload
                // and attach paths.
                view.findViewById<CircleImageView>(R.id.header_icon_img_room).visibility = View.VISIBLE
                view.findViewById<CircleImageView>(R.id.header_icon_img_room).setDisableCircularTransformation(true)
                // The placeholder is passed as the fallback for headIcon.
                view.findViewById<CircleImageView>(R.id.header_icon_img_room).setCircleImageUrl(item!!.userInfo.headIcon, R.drawable.yyf_kongwei)
                // The fragment's isCloseMaishangJinbi flag hides the gift total for every occupied
                // seat at once.
                view.findViewById<LinearLayout>(R.id.gift_tip_text_room_layout).visibility = if (fragment.isCloseMaishangJinbi) View.GONE else View.VISIBLE
                view.findViewById<TextViewApp>(R.id.gift_tip_text_room).text = AppUtil.formatPrice(item!!.giftGoldSum)
                // The label depends on isEmcee, but this view and the next one are set to GONE
                // right after their text is assigned.
                view.findViewById<TextViewApp>(R.id.guanliyuan_tip_text_room).text = "${if (item!!.isEmcee != 0) "主持人" else "管理员"}"
                view.findViewById<TextViewApp>(R.id.guanliyuan_tip_text_room).visibility = View.GONE
                view.findViewById<TextViewApp>(R.id.fangzhu_tip_text_room).text = "房主"
                view.findViewById<TextViewApp>(R.id.fangzhu_tip_text_room).visibility = View.GONE
                // The icon is shown only for a non-empty currentIcoUrl, though the URL is handed
                // to setImageURL either way.
                view.findViewById<ImageView>(R.id.juewei_tip_img_room).visibility = if (item!!.userInfo.currentIcoUrl.isNullOrEmpty()) View.GONE else View.VISIBLE
                view.findViewById<ImageView>(R.id.juewei_tip_img_room).setImageURL(item!!.userInfo.currentIcoUrl)
                view.findViewById<TextViewApp>(R.id.name_text_room).text = item!!.userInfo.nickname
                view.findViewById<TextViewApp>(R.id.name_text_room).visibility = View.VISIBLE
                // Without a colour setting, the nickname falls back to plain white. This also
                // resets a colour left on the view by an earlier bind.
                if (item!!.userInfo.useInColorNickName != null) {
                    AppUtil.setNichengYanse(fragment.mContext as Context, item!!.userInfo.useInColorNickName.colorValue, view.findViewById<TextViewApp>(R.id.name_text_room), R.color.white)
                } else {
                    view.findViewById<TextViewApp>(R.id.name_text_room).setTextColor(view.resources.getColor(R.color.white))
                }
                // The prompt shown on empty seats is hidden again, since this view may have been
                // recycled from an empty seat.
                view.findViewById<TextViewApp>(R.id.dianji_shangmai_tip_text).visibility = View.GONE
            }

        }
    }


}
