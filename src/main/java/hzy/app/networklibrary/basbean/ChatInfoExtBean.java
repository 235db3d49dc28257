/*
 * Holds the decoded extension payload of a chat message: an int msgType plus optional parts for
 * text, a call id, a gift, a RedPacketInfo and a location. Each part is a plain field with no
 * cross-checks, so any mix can be set at once, and callers choose which part to read.
 */
package hzy.app.networklibrary.basbean;

/**
 * 聊天消息扩展信息(content的Json)
 */
public class ChatInfoExtBean {

    //消息类型
    private int msgType;

    /**
     * Returns the raw int as stored; this class maps no values to meanings and checks no other
     * part against it.
     */
    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    //消息内容
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    //通话id
    private int communicateTelephoneId;

    public int getCommunicateTelephoneId() {
        return communicateTelephoneId;
    }

    public void setCommunicateTelephoneId(int communicateTelephoneId) {
        this.communicateTelephoneId = communicateTelephoneId;
    }

    //礼物
    private GiftListInfoBean.GiftListBean giftInfo;

    /**
     * Reuses the gift list item type, so a gift inside a message has the same fields as one in a
     * category list.
     */
    public GiftListInfoBean.GiftListBean getGiftInfo() {
        return giftInfo;
    }

    public void setGiftInfo(GiftListInfoBean.GiftListBean giftInfo) {
        this.giftInfo = giftInfo;
    }

    //红包
    private RedPacketInfo redPacketInfo;

    public RedPacketInfo getRedPacketInfo() {
        return redPacketInfo;
    }

    public void setRedPacketInfo(RedPacketInfo redPacketInfo) {
        this.redPacketInfo = redPacketInfo;
    }

    //位置
    private AddressInfo addressInfo;

    public AddressInfo getAddressInfo() {
        return addressInfo;
    }

    public void setAddressInfo(AddressInfo addressInfo) {
        this.addressInfo = addressInfo;
    }

    /**
     * A bare coordinate pair of doubles; both default to 0.0, so an unset location reads as 0,0
     * rather than as missing.
     */
    public static class AddressInfo {

        //纬度
        private double latitude;

        public double getLatitude() {
            return latitude;
        }

        public void setLatitude(double latitude) {
            this.latitude = latitude;
        }

        //经度
        private double longitude;

        public double getLongitude() {
            return longitude;
        }

        public void setLongitude(double longitude) {
            this.longitude = longitude;
        }

    }
}
