/*
 * Holds one image URL, which may be null.
 */
package lanmenix.hzy.app.chatroom

/**
 * 大图查看的一张图片
 */
class ImgBean {
    var url: String? = null
}
