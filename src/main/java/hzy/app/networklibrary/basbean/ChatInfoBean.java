/*
 * Holds one chat message or conversation entry as plain fields with getters and setters.
 * ChatRecyclerDataCustom reads id, msgType, content, sendTime, messageStatus, sendUserId and
 * sendUserHeadIcon, and it caches parsed extension data in chatInfoExtBean. Number fields default
 * to 0 and references to null until set.
 */
package hzy.app.networklibrary.basbean;

import java.util.ArrayList;

/**
 * 聊天消息
 */
public class ChatInfoBean {

    private int id;

    /**
     * The list adapter compares this with the id of the message whose voice was last started, to
     * decide between pausing and playing.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    //消息类型
    private int msgType;

    /**
     * In the list adapter, any value outside 1 to 5 shows content as plain text.
     */
    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    //消息内容
    private String content;

    /**
     * Holds plain text, an image url or JSON, depending on msgType. For type 5 the list adapter
     * parses it once and caches the result in chatInfoExtBean.
     */
    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    //发送时间
    private String sendTime;

    /**
     * The list compares and shows only the first 16 characters, and it treats null as empty.
     */
    public String getSendTime() {
        return sendTime;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    //发送状态
    private int messageStatus;

    /**
     * The value 1 on an own message shows the resend text, and other values hide it.
     */
    public int getMessageStatus() {
        return messageStatus;
    }

    public void setMessageStatus(int messageStatus) {
        this.messageStatus = messageStatus;
    }

    //发送人id
    private int sendUserId;

    /**
     * Compared with the current user id to pick the side, and with -888 to mark a notice row.
     */
    public int getSendUserId() {
        return sendUserId;
    }

    public void setSendUserId(int sendUserId) {
        this.sendUserId = sendUserId;
    }

    //接收人id
    private int toUserId;

    public int getToUserId() {
        return toUserId;
    }

    public void setToUserId(int toUserId) {
        this.toUserId = toUserId;
    }

    //发送人昵称
    private String sendUserNickname;

    public String getSendUserNickname() {
        return sendUserNickname;
    }

    public void setSendUserNickname(String sendUserNickname) {
        this.sendUserNickname = sendUserNickname;
    }

    //发送人头像
    private String sendUserHeadIcon;

    /**
     * Used only for the other side's avatar, because own messages show the stored user picture.
     */
    public String getSendUserHeadIcon() {
        return sendUserHeadIcon;
    }

    public void setSendUserHeadIcon(String sendUserHeadIcon) {
        this.sendUserHeadIcon = sendUserHeadIcon;
    }

    //发送人
    private PersonInfoBean sendUserInfo;

    /**
     * Set on its own, with no link to sendUserId in this class.
     */
    public PersonInfoBean getSendUserInfo() {
        return sendUserInfo;
    }

    public void setSendUserInfo(PersonInfoBean sendUserInfo) {
        this.sendUserInfo = sendUserInfo;
    }

    //接收人
    private PersonInfoBean toUserInfo;

    public PersonInfoBean getToUserInfo() {
        return toUserInfo;
    }

    public void setToUserInfo(PersonInfoBean toUserInfo) {
        this.toUserInfo = toUserInfo;
    }

    //对方资料
    private PersonInfoBean userInfo;

    public PersonInfoBean getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(PersonInfoBean userInfo) {
        this.userInfo = userInfo;
    }

    //content解析出的扩展信息
    private ChatInfoExtBean chatInfoExtBean;

    /**
     * Starts null and is filled by the list adapter on the first bind of a type 5 message. A
     * failed parse leaves it null.
     */
    public ChatInfoExtBean getChatInfoExtBean() {
        return chatInfoExtBean;
    }

    public void setChatInfoExtBean(ChatInfoExtBean chatInfoExtBean) {
        this.chatInfoExtBean = chatInfoExtBean;
    }

    //通话id
    private int communicateTelephoneId;

    public int getCommunicateTelephoneId() {
        return communicateTelephoneId;
    }

    public void setCommunicateTelephoneId(int communicateTelephoneId) {
        this.communicateTelephoneId = communicateTelephoneId;
    }

    //房间id
    private String chatRoomId;

    public String getChatRoomId() {
        return chatRoomId;
    }

    public void setChatRoomId(String chatRoomId) {
        this.chatRoomId = chatRoomId;
    }

    //房间名称
    private String chatRoomName;

    public String getChatRoomName() {
        return chatRoomName;
    }

    public void setChatRoomName(String chatRoomName) {
        this.chatRoomName = chatRoomName;
    }

    //是否全服(0否)
    private int isFromAll;

    public int getIsFromAll() {
        return isFromAll;
    }

    public void setIsFromAll(int isFromAll) {
        this.isFromAll = isFromAll;
    }

    //礼物数量
    private int num;

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    //礼物
    private GiftListInfoBean.GiftListBean giftInfo;

    public GiftListInfoBean.GiftListBean getGiftInfo() {
        return giftInfo;
    }

    public void setGiftInfo(GiftListInfoBean.GiftListBean giftInfo) {
        this.giftInfo = giftInfo;
    }

    //开出的礼物
    private GiftListInfoBean.GiftListBean openGift;

    public GiftListInfoBean.GiftListBean getOpenGift() {
        return openGift;
    }

    public void setOpenGift(GiftListInfoBean.GiftListBean openGift) {
        this.openGift = openGift;
    }

    //开出的礼物列表
    private ArrayList<GiftListInfoBean.GiftListBean> openGiftList;

    /**
     * Returns the stored list itself, so changes made through it change this bean.
     */
    public ArrayList<GiftListInfoBean.GiftListBean> getOpenGiftList() {
        return openGiftList;
    }

    public void setOpenGiftList(ArrayList<GiftListInfoBean.GiftListBean> openGiftList) {
        this.openGiftList = openGiftList;
    }

    //礼物列表
    private ArrayList<GiftListInfoBean.GiftListBean> giftInfoList;

    /**
     * Returns the stored list itself, so changes made through it change this bean.
     */
    public ArrayList<GiftListInfoBean.GiftListBean> getGiftInfoList() {
        return giftInfoList;
    }

    public void setGiftInfoList(ArrayList<GiftListInfoBean.GiftListBean> giftInfoList) {
        this.giftInfoList = giftInfoList;
    }

    //车队信息
    private DataInfoBean motorcadeInfo;

    public DataInfoBean getMotorcadeInfo() {
        return motorcadeInfo;
    }

    public void setMotorcadeInfo(DataInfoBean motorcadeInfo) {
        this.motorcadeInfo = motorcadeInfo;
    }

    //头条消息
    private ChatInfoBean msgInfoVo;

    /**
     * Nests another ChatInfoBean, with all the same fields.
     */
    public ChatInfoBean getMsgInfoVo() {
        return msgInfoVo;
    }

    public void setMsgInfoVo(ChatInfoBean msgInfoVo) {
        this.msgInfoVo = msgInfoVo;
    }

    //头条房间id
    private int frontPageChatRoomId;

    public int getFrontPageChatRoomId() {
        return frontPageChatRoomId;
    }

    public void setFrontPageChatRoomId(int frontPageChatRoomId) {
        this.frontPageChatRoomId = frontPageChatRoomId;
    }

    //头条房间类型
    private int frontPageChatRoomType;

    public int getFrontPageChatRoomType() {
        return frontPageChatRoomType;
    }

    public void setFrontPageChatRoomType(int frontPageChatRoomType) {
        this.frontPageChatRoomType = frontPageChatRoomType;
    }

    //是否是群打招呼总消息
    private int isFamily;

    public int getIsFamily() {
        return isFamily;
    }

    public void setIsFamily(int isFamily) {
        this.isFamily = isFamily;
    }

    //群id
    private int familyId;

    public int getFamilyId() {
        return familyId;
    }

    public void setFamilyId(int familyId) {
        this.familyId = familyId;
    }

    //群名称
    private String familyName;

    public String getFamilyName() {
        return familyName;
    }

    public void setFamilyName(String familyName) {
        this.familyName = familyName;
    }

    //群头像
    private String familyHeadIcon;

    public String getFamilyHeadIcon() {
        return familyHeadIcon;
    }

    public void setFamilyHeadIcon(String familyHeadIcon) {
        this.familyHeadIcon = familyHeadIcon;
    }

    //群里最新发言人昵称
    private String familySendMsgUserNicknameNew;

    public String getFamilySendMsgUserNicknameNew() {
        return familySendMsgUserNicknameNew;
    }

    public void setFamilySendMsgUserNicknameNew(String familySendMsgUserNicknameNew) {
        this.familySendMsgUserNicknameNew = familySendMsgUserNicknameNew;
    }

    //会话的未读消息数
    private int unReadNum;

    public int getUnReadNum() {
        return unReadNum;
    }

    public void setUnReadNum(int unReadNum) {
        this.unReadNum = unReadNum;
    }
}
