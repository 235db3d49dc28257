/*
 * Holds one flat record that a JSON library such as Gson or fastjson fills by field name from many
 * kinds of server payloads: category trees, red packets, priced goods, membership offers, jump
 * targets and display flags. Some fields carry annotations that also accept alternate JSON keys,
 * so differently named responses can land in the same field. Getters for the lists and for the
 * sender's PersonInfoBean create and store an empty object when the field is null. Getters for
 * name, nameTitle and categoryName turn empty text into "", and getters for min and max turn it
 * into "-1", writing that value back. The picker widget reads the item's label through
 * getPickerViewText, and a Bitmap can ride along in memory only.
 */
package hzy.app.networklibrary.basbean;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.annotations.SerializedName;

import hzy.app.pickerview.model.IPickerViewData;

import java.util.ArrayList;

/**
 * <pre>
 *      公共类型（类别列表+key+值）
 * </pre>
 */
public class KindInfoBean extends BaseDataBean implements IPickerViewData {


    public String getH5Url() {
        return h5Url;
    }

    public void setH5Url(String h5Url) {
        this.h5Url = h5Url;
    }

    private String h5Url;//h5Url

    public int getDays() {
        return days;
    }

    public void setDays(int days) {
        this.days = days;
    }

    private int days;//天数

    public GiftListInfoBean.GiftListBean getPendant() {
        return pendant;
    }

    public void setPendant(GiftListInfoBean.GiftListBean pendant) {
        this.pendant = pendant;
    }

    /**
     * This field and the five decoration fields after it share the GiftListInfoBean.GiftListBean
     * type. None of them is lazily created, so unlike sendUserInfo their getters return null when
     * the response had no such key. Callers must null-check them before reading.
     */
    private GiftListInfoBean.GiftListBean pendant;//挂件

    public GiftListInfoBean.GiftListBean getMicFrame() {
        return micFrame;
    }

    public void setMicFrame(GiftListInfoBean.GiftListBean micFrame) {
        this.micFrame = micFrame;
    }

    private GiftListInfoBean.GiftListBean micFrame;//麦位框

    public GiftListInfoBean.GiftListBean getFamousBrand() {
        return famousBrand;
    }

    public void setFamousBrand(GiftListInfoBean.GiftListBean famousBrand) {
        this.famousBrand = famousBrand;
    }

    private GiftListInfoBean.GiftListBean famousBrand;//铭牌

    public GiftListInfoBean.GiftListBean getColorNickName() {
        return colorNickName;
    }

    public void setColorNickName(GiftListInfoBean.GiftListBean colorNickName) {
        this.colorNickName = colorNickName;
    }

    private GiftListInfoBean.GiftListBean colorNickName;//彩色昵称

    public GiftListInfoBean.GiftListBean getMount() {
        return mount;
    }

    public void setMount(GiftListInfoBean.GiftListBean mount) {
        this.mount = mount;
    }

    private GiftListInfoBean.GiftListBean mount;//座驾

    public GiftListInfoBean.GiftListBean getChatFrame() {
        return chatFrame;
    }

    public void setChatFrame(GiftListInfoBean.GiftListBean chatFrame) {
        this.chatFrame = chatFrame;
    }

    private GiftListInfoBean.GiftListBean chatFrame;//聊天框

    public int getBtn1() {
        return btn1;
    }

    public void setBtn1(int btn1) {
        this.btn1 = btn1;
    }

    /**
     * btn1 to btn6 are primitive ints, so a response that omits the key leaves them at 0. For btn1
     * to btn4 that is the same as the documented "0" state, not bought or not worn. Code reading
     * these flags therefore cannot tell a missing key from an explicit 0.
     */
    private int btn1;//买按钮//1已购买、0未购买

    public int getBtn2() {
        return btn2;
    }

    public void setBtn2(int btn2) {
        this.btn2 = btn2;
    }

    private int btn2;//送按钮//1已赠送，0未赠送

    public int getBtn3() {
        return btn3;
    }

    public void setBtn3(int btn3) {
        this.btn3 = btn3;
    }

    private int btn3;//穿按钮//1已在穿，0为脱下

    public int getBtn4() {
        return btn4;
    }

    public void setBtn4(int btn4) {
        this.btn4 = btn4;
    }

    private int btn4;//续按钮//1已续，0未续

    public int getBtn5() {
        return btn5;
    }

    public void setBtn5(int btn5) {
        this.btn5 = btn5;
    }

    private int btn5;//过期是否显示

    public int getBtn6() {
        return btn6;
    }

    public void setBtn6(int btn6) {
        this.btn6 = btn6;
    }

    private int btn6;//有效

    public int getInvitePersonNum() {
        return invitePersonNum;
    }

    public void setInvitePersonNum(int invitePersonNum) {
        this.invitePersonNum = invitePersonNum;
    }

    private int invitePersonNum;//邀请人数

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    private String title;//title内容 summary：红包金币、标题

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    private String content;//内容 summary：红包描述

    public int getIsSignIn() {
        return isSignIn;
    }

    public void setIsSignIn(int isSignIn) {
        this.isSignIn = isSignIn;
    }

    private int isSignIn;//是否签到

    /**
     * Stored as a double, so a coin reward such as 0.5 survives parsing. goldNum further down is
     * an int and would not keep a fraction.
     */
    public double getGold() {
        return gold;
    }

    public void setGold(double gold) {
        this.gold = gold;
    }

    private double gold;//奖励金币

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    private String time;//时间

    public double getVideoMinutesGold() {
        return videoMinutesGold;
    }

    public void setVideoMinutesGold(double videoMinutesGold) {
        this.videoMinutesGold = videoMinutesGold;
    }

    private double videoMinutesGold;//视频1分钟多少金币

    public double getVoiceMinutesGold() {
        return voiceMinutesGold;
    }

    public void setVoiceMinutesGold(double voiceMinutesGold) {
        this.voiceMinutesGold = voiceMinutesGold;
    }

    private double voiceMinutesGold;//语音1分钟多少金币

    public int getRedPacketId() {
        return redPacketId;
    }

    public void setRedPacketId(int redPacketId) {
        this.redPacketId = redPacketId;
    }

    private int redPacketId;//红包id

    public int getChatRoomId() {
        return chatRoomId;
    }

    public void setChatRoomId(int chatRoomId) {
        this.chatRoomId = chatRoomId;
    }

    private int chatRoomId;//聊天室id

    public int getSumCount() {
        return sumCount;
    }

    public void setSumCount(int sumCount) {
        this.sumCount = sumCount;
    }

    private int sumCount;//已领取个数

    public int getResidueCount() {
        return residueCount;
    }

    public void setResidueCount(int residueCount) {
        this.residueCount = residueCount;
    }

    private int residueCount;//未领取个数（剩余红包个数）

    public double getSumPrice() {
        return sumPrice;
    }

    public void setSumPrice(double sumPrice) {
        this.sumPrice = sumPrice;
    }

    private double sumPrice;//总金额

    public double getResiduePrice() {
        return residuePrice;
    }

    public void setResiduePrice(double residuePrice) {
        this.residuePrice = residuePrice;
    }

    private double residuePrice;//未领取金额（剩余）

    public int getIsDrawDown() {
        return isDrawDown;
    }

    public void setIsDrawDown(int isDrawDown) {
        this.isDrawDown = isDrawDown;
    }

    /**
     * A missing key leaves this at 0, which the existing comment already names as the default
     * state. A parsed red packet with no such key therefore reads as not yet returned.
     */
    private int isDrawDown;//0=否（红包未退还，default），1=是（红包已退还）

    public double getDrawDownPrice() {
        return drawDownPrice;
    }

    public void setDrawDownPrice(double drawDownPrice) {
        this.drawDownPrice = drawDownPrice;
    }

    private double drawDownPrice;//退还的金额

    public int getIsCanDrawDown() {
        return isCanDrawDown;
    }

    public void setIsCanDrawDown(int isCanDrawDown) {
        this.isCanDrawDown = isCanDrawDown;
    }

    /**
     * Like isDrawDown, an absent key leaves 0 here. That reads as "cannot claim yet" until the
     * server sends 1.
     */
    private int isCanDrawDown;//是否可以领取（24小时之后可以领取）（0=否；1=是）

    /**
     * Lazily creates and stores an empty PersonInfoBean the first time this is read while the
     * field is null. Callers always get a non-null object, and fields set on it stay attached to
     * this bean. Two calls in a row return the same instance.
     */
    public PersonInfoBean getSendUserInfo() {
        if (sendUserInfo == null) {
            sendUserInfo = new PersonInfoBean();
        }
        return sendUserInfo;
    }

    /**
     * Passing null here clears the stored sender. The next getSendUserInfo call then creates a new
     * empty PersonInfoBean instead of returning null.
     */
    public void setSendUserInfo(PersonInfoBean sendUserInfo) {
        this.sendUserInfo = sendUserInfo;
    }

    private PersonInfoBean sendUserInfo;//发送人用户信息

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    private int color;//颜色

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    private int start;//赠送数量范围开始位置（mmb）

    public int getEnd() {
        return end;
    }

    public void setEnd(int end) {
        this.end = end;
    }

    /**
     * start and end are independent ints with no check that start is at most end. Any code that
     * builds a range from them has to handle a reversed or zero pair itself.
     */
    private int end;//赠送数量范围结束位置（mmb）

    public int getRedPacketConfigId() {
        return redPacketConfigId;
    }

    public void setRedPacketConfigId(int redPacketConfigId) {
        this.redPacketConfigId = redPacketConfigId;
    }

    private int redPacketConfigId;//发红包的配置参数id

    public int getRedPacketType() {
        return redPacketType;
    }

    public void setRedPacketType(int redPacketType) {
        this.redPacketType = redPacketType;
    }

    /**
     * Absent from the response, this stays 0, which matches the first listed packet kind. A
     * missing key is therefore read as that kind.
     */
    private int redPacketType;//0=礼物红包，1=现金红包，2=幸运礼物红包

    public int getSlideshowId() {
        return slideshowId;
    }

    public void setSlideshowId(int slideshowId) {
        this.slideshowId = slideshowId;
    }

    private int slideshowId;//id

    public int getJumpType() {
        return jumpType;
    }

    public void setJumpType(int jumpType) {
        this.jumpType = jumpType;
    }

    private int jumpType;//跳转链接类型

    public String getJumpContent() {
        return jumpContent;
    }

    public void setJumpContent(String jumpContent) {
        this.jumpContent = jumpContent;
    }

    private String jumpContent;//跳转链接内容

    public String getIcoUrl() {
        return icoUrl;
    }

    public void setIcoUrl(String icoUrl) {
        this.icoUrl = icoUrl;
    }

    private String icoUrl;//图标url

    public int getUserEmoteId() {
        return userEmoteId;
    }

    public void setUserEmoteId(int userEmoteId) {
        this.userEmoteId = userEmoteId;
    }

    private int userEmoteId;//userEmoteId 用户表情id

    /**
     * Same lazy pattern as getSendUserInfo. When no list was parsed, an empty ArrayList is created
     * and stored, so items added to the returned list persist on this bean. setGoodsList(null)
     * undoes that until the next get.
     */
    public ArrayList<DataInfoBean> getGoodsList() {
        if (goodsList == null) {
            goodsList = new ArrayList<>();
        }
        return goodsList;
    }

    public void setGoodsList(ArrayList<DataInfoBean> goodsList) {
        this.goodsList = goodsList;
    }

    private ArrayList<DataInfoBean> goodsList;

    public int getGiveNum() {
        return giveNum;
    }

    public void setGiveNum(int giveNum) {
        this.giveNum = giveNum;
    }

    private int giveNum;//赠送数量

    public int getGoldNum() {
        return goldNum;
    }

    public void setGoldNum(int goldNum) {
        this.goldNum = goldNum;
    }

    private int goldNum;//赠送金币（mmb）

    public double getGoldBalance() {
        return goldBalance;
    }

    public void setGoldBalance(double goldBalance) {
        this.goldBalance = goldBalance;
    }

    private double goldBalance;//余额

    public int getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(int goodsId) {
        this.goodsId = goodsId;
    }

    private int goodsId;//goodsId

    public int getMasonryNum() {
        return masonryNum;
    }

    public void setMasonryNum(int masonryNum) {
        this.masonryNum = masonryNum;
    }

    private int masonryNum;//钻石数量

    public int getIsXitong() {
        return isXitong;
    }

    public void setIsXitong(int isXitong) {
        this.isXitong = isXitong;
    }

    private int isXitong;//是否系统（1：一级，3：二级）

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    private int textColor;//字体颜色

    public int getVipType() {
        return vipType;
    }

    public void setVipType(int vipType) {
        this.vipType = vipType;
    }

    private int vipType;//vipType

    public int getValidDays() {
        return validDays;
    }

    public void setValidDays(int validDays) {
        this.validDays = validDays;
    }

    private int validDays;//有效天数

    public int getIsOpen() {
        return isOpen;
    }

    public void setIsOpen(int isOpen) {
        this.isOpen = isOpen;
    }

    private int isOpen;//是否开通

    public String getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }

    private String expireTime;//过期时间summary: 开通会员的到期时间

    public int getVipId() {
        return vipId;
    }

    public void setVipId(int vipId) {
        this.vipId = vipId;
    }

    private int vipId;//vipId

    public int getUserCount() {
        return userCount;
    }

    public void setUserCount(int userCount) {
        this.userCount = userCount;
    }

    private int userCount;//推荐的用户数量

    public int getSendMsg() {
        return sendMsg;
    }

    public void setSendMsg(int sendMsg) {
        this.sendMsg = sendMsg;
    }

    private int sendMsg;//私聊是否需要开通超级会员后才能向对方发送（1=需要，0=不需要）

    public double getNum() {
        return num;
    }

    public void setNum(double num) {
        this.num = num;
    }

    private double num;

    /**
     * transient keeps this Bitmap out of Java serialization and out of Gson's default output and
     * input. It exists only in memory after setBitmap and is not restored when a bean is rebuilt
     * from JSON.
     */
    private transient Bitmap bitmap;//图片

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public int getIsLive() {
        return isLive;
    }

    public void setIsLive(int isLive) {
        this.isLive = isLive;
    }

    private int isLive;

    public int getMmb() {
        return mmb;
    }

    public void setMmb(int mmb) {
        this.mmb = mmb;
    }

    private int mmb;

    public int getSelectType() {
        return selectType;
    }

    public void setSelectType(int selectType) {
        this.selectType = selectType;
    }

    /**
     * Three states share one int field. An absent key yields 0, the unselected state, so freshly
     * parsed items start unselected unless the server sends 1 or 2.
     */
    private int selectType;//选中状态（1选中0未选中2锁定）

    public int getSkipType() {
        return skipType;
    }

    public void setSkipType(int skipType) {
        this.skipType = skipType;
    }

    private int skipType;//跳转类型

    public int getSkipId() {
        return skipId;
    }

    public void setSkipId(int skipId) {
        this.skipId = skipId;
    }

    private int skipId;//跳转id

    public String getBlackUrl() {
        return blackUrl;
    }

    public void setBlackUrl(String blackUrl) {
        this.blackUrl = blackUrl;
    }

    private String blackUrl;//黑色图片

    public int getEnterpriseId() {
        return enterpriseId;
    }

    public void setEnterpriseId(int enterpriseId) {
        this.enterpriseId = enterpriseId;
    }

    private int enterpriseId;

    public boolean isVideo() {
        return isVideo;
    }

    public void setVideo(boolean video) {
        isVideo = video;
    }

    private boolean isVideo;

    public int getImgResourcesBg() {
        return imgResourcesBg;
    }

    public void setImgResourcesBg(int imgResourcesBg) {
        this.imgResourcesBg = imgResourcesBg;
    }

    private int imgResourcesBg;

    public boolean isClickSelectAll() {
        return isClickSelectAll;
    }

    public void setClickSelectAll(boolean clickSelectAll) {
        isClickSelectAll = clickSelectAll;
    }

    private boolean isClickSelectAll;//是否点击了一键选中

    public String getAsc() {
        return asc;
    }

    public void setAsc(String asc) {
        this.asc = asc;
    }

    private String asc;//描述

    public double getInviteGiveGiftScale() {
        return inviteGiveGiftScale;
    }

    public void setInviteGiveGiftScale(double inviteGiveGiftScale) {
        this.inviteGiveGiftScale = inviteGiveGiftScale;
    }

    private double inviteGiveGiftScale;//	邀请码-赠送礼物伯乐分成

    public double getInviteGold() {
        return inviteGold;
    }

    public void setInviteGold(double inviteGold) {
        this.inviteGold = inviteGold;
    }

    private double inviteGold;//	邀请码-越用越多伯乐分成

    public double getInviteTopupScale() {
        return inviteTopupScale;
    }

    public void setInviteTopupScale(double inviteTopupScale) {
        this.inviteTopupScale = inviteTopupScale;
    }

    private double inviteTopupScale;//	邀请码-充值伯乐金额

    public String getRecodeCode() {
        return recodeCode;
    }

    public void setRecodeCode(String recodeCode) {
        this.recodeCode = recodeCode;
    }

    private String recodeCode;//邀请码

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    private String desc;//默认描述

    public int getSortType() {
        return sortType;
    }

    public void setSortType(int sortType) {
        this.sortType = sortType;
    }

    private int sortType;//sortType 排序类型；1=发布时间从晚到早（默认）；2=价格从高到低；3=热度；4=价格从低到高；5=发布时间从早到晚

    /**
     * TextUtils.isEmpty is true for null and for a zero-length string, and the getter then stores
     * "" back into the field. After the first read, a null from the response has become "" and
     * will be serialized that way. A string of only spaces is not empty and is returned unchanged.
     */
    public String getCategoryName() {
        if (TextUtils.isEmpty(categoryName)) {
            categoryName = "";
        }
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    /**
     * On parsing, either the key "categoryName" or "cateName" fills this field. On serialization
     * only "categoryName" is written. For example, {"cateName":"Books"} makes getCategoryName
     * return "Books".
     */
    @JSONField(name = "categoryName", alternateNames = "cateName")
    @SerializedName(value = "categoryName", alternate = "cateName")
    private String categoryName;//分类名称

    public String getIdStr() {
        return idStr;
    }

    public void setIdStr(String idStr) {
        this.idStr = idStr;
    }

    private String idStr;//idStr

    public int getOption() {
        return option;
    }

    public void setOption(int option) {
        this.option = option;
    }

    private int option;//选项（0否1是）

    public int getIsFirstVip() {
        return isFirstVip;
    }

    public void setIsFirstVip(int isFirstVip) {
        this.isFirstVip = isFirstVip;
    }

    private int isFirstVip;//首次开通VIP

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    private int categoryId;//id

    public int getUrlType() {
        return urlType;
    }

    public void setUrlType(int urlType) {
        this.urlType = urlType;
    }

    private int urlType;//跳转类型

    public int getSpanCount() {
        return spanCount;
    }

    public void setSpanCount(int spanCount) {
        this.spanCount = spanCount;
    }

    private int spanCount;//跨越行数默认1；0=不加载更多了1=有更多

    public int getCollectNum() {
        return collectNum;
    }

    public void setCollectNum(int collectNum) {
        this.collectNum = collectNum;
    }

    private int collectNum;//总收藏量

    public int getIsCollect() {
        return isCollect;
    }

    public void setIsCollect(int isCollect) {
        this.isCollect = isCollect;
    }

    private int isCollect;//0点赞 1取消赞

    public String getParentName() {
        return parentName;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    private String parentName;//父名称

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Accepts the JSON key "val" as well as "value", for both Gson and fastjson. Output always
     * uses "value".
     */
    @JSONField(name = "value", alternateNames = "val")
    @SerializedName(value = "value", alternate = "val")
    private String value;//值

    public boolean isVod() {
        return isVod;
    }

    public void setVod(boolean vod) {
        isVod = vod;
    }

    private boolean isVod;//是否点播(0不是1是)

    public int getIsContainVod() {
        return isContainVod;
    }

    public void setIsContainVod(int isContainVod) {
        this.isContainVod = isContainVod;
    }

    private int isContainVod;//是否包含点播商品(0无1有）

    public double getPriceOld() {
        return priceOld;
    }

    public void setPriceOld(double priceOld) {
        this.priceOld = priceOld;
    }

    private double priceOld;//老价格

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    private double lon;//经度

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    private double lat;//纬度

    public double getSellPrice() {
        return sellPrice;
    }

    public void setSellPrice(double sellPrice) {
        this.sellPrice = sellPrice;
    }

    private double sellPrice;//现价

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    /**
     * Three different response keys map to this one field: "price", "vipPrice" and "masonryPrice".
     * A membership payload and a diamond-priced payload can therefore both be read through
     * getPrice. Serializing writes the value back under "price" only.
     */
    @JSONField(name = "price", alternateNames = {"vipPrice", "masonryPrice"})
    @SerializedName(value = "price", alternate = {"vipPrice", "masonryPrice"})
    private double price;//原价//vip价格//钻石价格

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    private double amount;//查看和下载金额

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    private String shareUrl;//分享地址

    /**
     * Returns "-1" when the stored text is null or empty, and writes that "-1" into the field. For
     * example, a range with only max set to "100" gives getMin "-1" and getMax "100". Code parsing
     * these strings must treat "-1" as the marker for an unset bound.
     */
    public String getMin() {
        if (TextUtils.isEmpty(min)) {
            min = "-1";
        }
        return min;
    }

    public void setMin(String min) {
        this.min = min;
    }

    private String min;//最小值

    /**
     * Mirrors getMin. An empty or null max becomes and stays "-1", so callers never receive null
     * from this getter.
     */
    public String getMax() {
        if (TextUtils.isEmpty(max)) {
            max = "-1";
        }
        return max;
    }

    public void setMax(String max) {
        this.max = max;
    }

    private String max;//最大值

    public int getImgResources() {
        return imgResources;
    }

    public void setImgResources(int imgResources) {
        this.imgResources = imgResources;
    }

    private int imgResources;//图片来源id

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    private int id;//类别id

    /**
     * Normalizes a null or empty name to "" and stores it. Unlike getPickerViewText, this getter
     * never returns null.
     */
    public String getName() {
        if (TextUtils.isEmpty(name)) {
            name = "";
        }
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Membership payloads that send "vipName" fill the same field as payloads that send "name".
     * Serialization always emits "name".
     */
    @JSONField(name = "name", alternateNames = "vipName")
    @SerializedName(value = "name", alternate = "vipName")
    private String name;//类别名称

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Image responses using "imgUrl" and ones using "url" both populate this field. Output uses
     * "url".
     */
    @JSONField(name = "url", alternateNames = "imgUrl")
    @SerializedName(value = "url", alternate = "imgUrl")
    private String url;//图片

    public int getParentId() {
        return parentId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    private int parentId;//父id

    public int getGoodsNum() {
        return goodsNum;
    }

    public void setGoodsNum(int goodsNum) {
        this.goodsNum = goodsNum;
    }

    private int goodsNum;//商品数

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    private int type;//类型（1，2，3，4。。）

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    private String description;//简介

    public String getSkipHtml() {
        return skipHtml;
    }

    public void setSkipHtml(String skipHtml) {
        this.skipHtml = skipHtml;
    }

    private String skipHtml;//跳转图片url

    public int getIsAdvert() {
        return isAdvert;
    }

    public void setIsAdvert(int isAdvert) {
        this.isAdvert = isAdvert;
    }

    private int isAdvert;//是否是广告1是0不是

    /**
     * Holds child KindInfoBean entries, so one bean can be the root of a nested category tree.
     * Each child has its own lazily created items list. As with the other list getters, the first
     * read on a null field creates and stores an empty ArrayList, so walking the tree never meets
     * a null child list.
     */
    public ArrayList<KindInfoBean> getItems() {
        if (items == null) {
            items = new ArrayList<>();
        }
        return items;
    }

    public void setItems(ArrayList<KindInfoBean> items) {
        this.items = items;
    }

    /**
     * The primary JSON key is "categoryList", not the field name "items", with "items" and "list"
     * accepted as alternates on input. For example, {"list":[{"id":3}]} yields one child whose
     * getId returns 3. Serializing writes the children back under "categoryList".
     */
    @JSONField(name = "categoryList", alternateNames = {"items", "list"})
    @SerializedName(value = "categoryList", alternate = {"items", "list"})
    private ArrayList<KindInfoBean> items;//items

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    private String createTime;//创建时间

    public int getIsAlreadyJoin() {
        return isAlreadyJoin;
    }

    public void setIsAlreadyJoin(int isAlreadyJoin) {
        this.isAlreadyJoin = isAlreadyJoin;
    }

    private int isAlreadyJoin;//是否已经加入

    public int getImgResourcesLeft() {
        return imgResourcesLeft;
    }

    public void setImgResourcesLeft(int imgResourcesLeft) {
        this.imgResourcesLeft = imgResourcesLeft;
    }

    private int imgResourcesLeft;

    /**
     * Same empty-to-"" normalization as getName. The replacement is stored, so a later
     * serialization sends "" instead of omitting the key.
     */
    public String getNameTitle() {
        if (TextUtils.isEmpty(nameTitle)) {
            nameTitle = "";
        }
        return nameTitle;
    }

    public void setNameTitle(String nameTitle) {
        this.nameTitle = nameTitle;
    }

    private String nameTitle;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    private String code;//验证码

    public double getRadio() {
        return radio;
    }

    public void setRadio(double radio) {
        this.radio = radio;
    }

    private double radio;//钻石加勒比兑换金币额度 1:10000

    /**
     * Lazily creates and stores an empty photo list when none was parsed. Callers can add photos
     * to the returned list directly, and those additions stay on this bean.
     */
    public ArrayList<PhotoListBean> getPhotoList() {
        if (photoList == null) {
            photoList = new ArrayList<>();
        }
        return photoList;
    }

    public void setPhotoList(ArrayList<PhotoListBean> photoList) {
        this.photoList = photoList;
    }

    private ArrayList<PhotoListBean> photoList;


    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    private int position;//position


    /**
     * Supplies the label that the picker view shows for this entry. It reads the name field
     * directly rather than through getName, so it skips the empty-to-"" step. It returns null if
     * name was never set or parsed and getName has not run yet.
     */
    @Override
    public String getPickerViewText() {
        return name;
    }


}
