/*
 * Describes one gift category: its id and name, the gifts in it, and a separate list of gifts won
 * in a draw. Each gift is a GiftListBean, one flat set of fields used for list items, owned
 * decorations with day counts and times, and open results. Its openGift, openGiftList and
 * openDressUpList point back to the same type, so results can nest. Both classes extend
 * BaseDataBean, and neither checks which fields are filled.
 */
package hzy.app.networklibrary.basbean;

import java.util.ArrayList;

/**
 * 礼物分类及礼物列表
 */
public class GiftListInfoBean extends BaseDataBean {

    //分类id
    private int categoryId;

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    //分类名称
    private String categoryName;

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    //礼物列表
    private ArrayList<GiftListBean> giftList;

    /**
     * Returns the held list itself, not a copy, so a caller's edits show up in this bean; null
     * until set.
     */
    public ArrayList<GiftListBean> getGiftList() {
        return giftList;
    }

    public void setGiftList(ArrayList<GiftListBean> giftList) {
        this.giftList = giftList;
    }

    //抽中的礼物
    private ArrayList<GiftListBean> prizeDrawGiftList;

    /**
     * Kept apart from giftList; nothing here relates the two lists or removes duplicates.
     */
    public ArrayList<GiftListBean> getPrizeDrawGiftList() {
        return prizeDrawGiftList;
    }

    public void setPrizeDrawGiftList(ArrayList<GiftListBean> prizeDrawGiftList) {
        this.prizeDrawGiftList = prizeDrawGiftList;
    }

    /**
     * Static nested, so it can be built without an outer GiftListInfoBean instance.
     */
    public static class GiftListBean extends BaseDataBean {

        //礼物id
        private int giftId;

        public int getGiftId() {
            return giftId;
        }

        public void setGiftId(int giftId) {
            this.giftId = giftId;
        }

        //商品id
        private int goodsId;

        /**
         * goodsId and giftId are separate ids with no link kept between them; both read 0 until
         * set.
         */
        public int getGoodsId() {
            return goodsId;
        }

        public void setGoodsId(int goodsId) {
            this.goodsId = goodsId;
        }

        //用户装扮id
        private int userPersonalDressingId;

        public int getUserPersonalDressingId() {
            return userPersonalDressingId;
        }

        public void setUserPersonalDressingId(int userPersonalDressingId) {
            this.userPersonalDressingId = userPersonalDressingId;
        }

        //名称
        private String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        //图片
        private String url;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        //动画
        private String gifUrl;

        public String getGifUrl() {
            return gifUrl;
        }

        public void setGifUrl(String gifUrl) {
            this.gifUrl = gifUrl;
        }

        //彩色昵称颜色值
        private String colorValue;

        /**
         * Stored as raw text with no format check, so code that turns it into a colour must handle
         * null or bad text.
         */
        public String getColorValue() {
            return colorValue;
        }

        public void setColorValue(String colorValue) {
            this.colorValue = colorValue;
        }

        //价格
        private double price;

        public double getPrice() {
            return price;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        //数量
        private int num;

        /**
         * num and sumCount are separate counts; this class keeps no relation between them and does
         * no sums.
         */
        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }

        //数量
        private int sumCount;

        public int getSumCount() {
            return sumCount;
        }

        public void setSumCount(int sumCount) {
            this.sumCount = sumCount;
        }

        //有效天数
        private int validDays;

        /**
         * validDays and addDays are plain ints; no expiry is worked out from them here, and
         * expiredTime is its own string.
         */
        public int getValidDays() {
            return validDays;
        }

        public void setValidDays(int validDays) {
            this.validDays = validDays;
        }

        //增加天数
        private int addDays;

        public int getAddDays() {
            return addDays;
        }

        public void setAddDays(int addDays) {
            this.addDays = addDays;
        }

        //到期时间
        private String expiredTime;

        /**
         * Kept as unparsed text, so comparing times needs a parse by the caller; null until set.
         */
        public String getExpiredTime() {
            return expiredTime;
        }

        public void setExpiredTime(String expiredTime) {
            this.expiredTime = expiredTime;
        }

        //获得时间
        private String addTime;

        public String getAddTime() {
            return addTime;
        }

        public void setAddTime(String addTime) {
            this.addTime = addTime;
        }

        //是否使用中(0否,1是)
        private int isUse;

        /**
         * Flags are ints with 0 for no and 1 for yes; an unset flag reads 0, the same as no.
         */
        public int getIsUse() {
            return isUse;
        }

        public void setIsUse(int isUse) {
            this.isUse = isUse;
        }

        //是否是装扮(0否,1是)
        private int isDressUp;

        public int getIsDressUp() {
            return isDressUp;
        }

        public void setIsDressUp(int isDressUp) {
            this.isDressUp = isDressUp;
        }

        //开出的礼物
        private GiftListBean openGift;

        /**
         * Self-typed, so an item can carry another item and that one a further one; code walking
         * the chain stops at null.
         */
        public GiftListBean getOpenGift() {
            return openGift;
        }

        public void setOpenGift(GiftListBean openGift) {
            this.openGift = openGift;
        }

        //开出的礼物列表
        private ArrayList<GiftListBean> openGiftList;

        public ArrayList<GiftListBean> getOpenGiftList() {
            return openGiftList;
        }

        /**
         * Stores the caller's list by reference, so later edits to that list change this bean.
         */
        public void setOpenGiftList(ArrayList<GiftListBean> openGiftList) {
            this.openGiftList = openGiftList;
        }

        //开出的装扮列表
        private ArrayList<GiftListBean> openDressUpList;

        public ArrayList<GiftListBean> getOpenDressUpList() {
            return openDressUpList;
        }

        public void setOpenDressUpList(ArrayList<GiftListBean> openDressUpList) {
            this.openDressUpList = openDressUpList;
        }

    }
}
