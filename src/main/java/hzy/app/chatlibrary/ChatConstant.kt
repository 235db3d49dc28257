/*
 * Holds a fixed greeting text and three emoji lists of 20 entries each. The lists are mutable
 * ArrayLists shared through the object, so a change made by any caller is seen by all.
 */
package hzy.app.chatlibrary

/**
 * 聊天常量
 */
object ChatConstant {

    /** 打招呼时发送的消息 */
    const val dazhaohuMsg = "你好呀，很高兴认识你~"

    /** 表情面板的三页表情 */
    val mListEmoji1 = arrayListOf(
        "😀", "😁", "😂", "🤣", "😃", "😄", "😅", "😆", "😉", "😊",
        "😋", "😎", "😍", "😘", "🥰", "😗", "🙂", "🤗", "🤩", "🤔"
    )

    val mListEmoji2 = arrayListOf(
        "😐", "😑", "😶", "🙄", "😏", "😣", "😥", "😮", "😯", "😪",
        "😫", "😴", "😌", "😛", "😜", "😝", "😒", "😓", "😔", "😕"
    )

    val mListEmoji3 = arrayListOf(
        "🙃", "😲", "🙁", "😖", "😞", "😟", "😤", "😢", "😭", "😦",
        "😧", "😨", "😩", "😬", "😰", "😱", "😳", "😵", "😡", "👍"
    )
}
