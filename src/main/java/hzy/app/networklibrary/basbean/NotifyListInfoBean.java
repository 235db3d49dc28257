/*
 * Holds four separate unread counts as ints: private chat, visitors, greetings and system
 * messages. They default to 0 and are never summed here, so a badge total has to add them.
 */
package hzy.app.networklibrary.basbean;

/**
 * 消息未读数
 */
public class NotifyListInfoBean {

    //私聊未读数
    private int chatUnreadCount;

    public int getChatUnreadCount() {
        return chatUnreadCount;
    }

    public void setChatUnreadCount(int chatUnreadCount) {
        this.chatUnreadCount = chatUnreadCount;
    }

    //访客未读数
    private int toViewRecordsUnreadCount;

    public int getToViewRecordsUnreadCount() {
        return toViewRecordsUnreadCount;
    }

    public void setToViewRecordsUnreadCount(int toViewRecordsUnreadCount) {
        this.toViewRecordsUnreadCount = toViewRecordsUnreadCount;
    }

    //打招呼未读数
    private int greetUnreadCount;

    public int getGreetUnreadCount() {
        return greetUnreadCount;
    }

    public void setGreetUnreadCount(int greetUnreadCount) {
        this.greetUnreadCount = greetUnreadCount;
    }

    //系统消息未读数
    private int sysMsgNoReadCount;

    /**
     * Spelled NoRead rather than Unread like the other three, so search for both spellings when
     * adding a count.
     */
    public int getSysMsgNoReadCount() {
        return sysMsgNoReadCount;
    }

    public void setSysMsgNoReadCount(int sysMsgNoReadCount) {
        this.sysMsgNoReadCount = sysMsgNoReadCount;
    }
}
