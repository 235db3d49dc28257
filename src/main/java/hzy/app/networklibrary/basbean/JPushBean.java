/*
 * Carries one push message: an int pushType, title and content, room id and name, the ChatInfoBean
 * details, the sender and the mentioned user, photo data and gift open results. Three Drawable
 * fields are marked transient: they hold images loaded on the device and are skipped by Java
 * serialization. No field depends on another, so which ones are filled for a given pushType is
 * left to whoever builds and reads the bean.
 */
package hzy.app.networklibrary.basbean;

import android.graphics.drawable.Drawable;
import java.util.ArrayList;

/**
 * 推送消息
 */
public class JPushBean {

    //推送类型
    private int pushType;

    public int getPushType() {
        return pushType;
    }

    public void setPushType(int pushType) {
        this.pushType = pushType;
    }

    //标题
    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    //内容
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    //房间id
    private String chatRoomId;

    /**
     * The room id is a String here, not an int, so compare it with equals.
     */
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

    //详情
    private ChatInfoBean details;

    public ChatInfoBean getDetails() {
        return details;
    }

    public void setDetails(ChatInfoBean details) {
        this.details = details;
    }

    //发送人
    private PersonInfoBean sendUserInfo;

    /**
     * Sender and mentioned user share PersonInfoBean, so each brings its own nested user fields;
     * either may be null.
     */
    public PersonInfoBean getSendUserInfo() {
        return sendUserInfo;
    }

    public void setSendUserInfo(PersonInfoBean sendUserInfo) {
        this.sendUserInfo = sendUserInfo;
    }

    //被@的人
    private PersonInfoBean ateUserInfo;

    public PersonInfoBean getAteUserInfo() {
        return ateUserInfo;
    }

    public void setAteUserInfo(PersonInfoBean ateUserInfo) {
        this.ateUserInfo = ateUserInfo;
    }

    //照片信息
    private DataInfoBean photoInfo;

    public DataInfoBean getPhotoInfo() {
        return photoInfo;
    }

    public void setPhotoInfo(DataInfoBean photoInfo) {
        this.photoInfo = photoInfo;
    }

    //开出的礼物
    private GiftListInfoBean.GiftListBean openGift;

    /**
     * Same item type as GiftListBean.openGift, so an open result can be passed between the two
     * beans without conversion.
     */
    public GiftListInfoBean.GiftListBean getOpenGift() {
        return openGift;
    }

    public void setOpenGift(GiftListInfoBean.GiftListBean openGift) {
        this.openGift = openGift;
    }

    //开出的礼物列表
    private ArrayList<GiftListInfoBean.GiftListBean> openGiftList;

    public ArrayList<GiftListInfoBean.GiftListBean> getOpenGiftList() {
        return openGiftList;
    }

    public void setOpenGiftList(ArrayList<GiftListInfoBean.GiftListBean> openGiftList) {
        this.openGiftList = openGiftList;
    }

    //开出的装扮列表
    private ArrayList<GiftListInfoBean.GiftListBean> openDressUpList;

    public ArrayList<GiftListInfoBean.GiftListBean> getOpenDressUpList() {
        return openDressUpList;
    }

    public void setOpenDressUpList(ArrayList<GiftListInfoBean.GiftListBean> openDressUpList) {
        this.openDressUpList = openDressUpList;
    }

    //礼物图片
    private transient Drawable liwuDrawable;

    /**
     * transient: left out of Java serialization, so after such a round trip it is null and must be
     * set again.
     */
    public Drawable getLiwuDrawable() {
        return liwuDrawable;
    }

    public void setLiwuDrawable(Drawable liwuDrawable) {
        this.liwuDrawable = liwuDrawable;
    }

    //开出的礼物图片
    private transient Drawable liwuDrawableOpen;

    public Drawable getLiwuDrawableOpen() {
        return liwuDrawableOpen;
    }

    public void setLiwuDrawableOpen(Drawable liwuDrawableOpen) {
        this.liwuDrawableOpen = liwuDrawableOpen;
    }

    //聊天气泡
    private transient Drawable drawableNine;

    /**
     * Also transient; this class only stores what a caller sets and never fills it itself.
     */
    public Drawable getDrawableNine() {
        return drawableNine;
    }

    public void setDrawableNine(Drawable drawableNine) {
        this.drawableNine = drawableNine;
    }
}
