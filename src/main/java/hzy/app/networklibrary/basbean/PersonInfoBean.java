/*
 * Holds one user's data as a flat set of fields used for profile, relations, room seats, calls,
 * balances and equipped decorations. Most flags are ints with 0 for no and 1 for yes, and some
 * profile values that look numeric are kept as strings. Decorations reuse
 * GiftListInfoBean.GiftListBean. A few fields are transient or record what the client last played,
 * so local state sits next to the other data. subjoinParameter and userInfo are again
 * PersonInfoBean, so a user can nest another, and the bean enforces no rules between fields.
 */
package hzy.app.networklibrary.basbean;

import java.util.ArrayList;

/**
 * 用户信息
 */
public class PersonInfoBean extends BaseDataBean {

    private int id;

    /**
     * id and userId are separate ints with no link kept here; both read 0 until set, so a 0 can't
     * be told from a missing id.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    //用户id
    private int userId;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    //昵称
    private String nickname;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    //头像
    private String headIcon;

    public String getHeadIcon() {
        return headIcon;
    }

    public void setHeadIcon(String headIcon) {
        this.headIcon = headIcon;
    }

    //用户ID(靓号)
    private String recodeCode;

    /**
     * recodeCode is a String while userId is an int; the two are not kept in step, and
     * isGoodNumber is its own flag.
     */
    public String getRecodeCode() {
        return recodeCode;
    }

    public void setRecodeCode(String recodeCode) {
        this.recodeCode = recodeCode;
    }

    //是否是靓号(0否,1是)
    private int isGoodNumber;

    public int getIsGoodNumber() {
        return isGoodNumber;
    }

    public void setIsGoodNumber(int isGoodNumber) {
        this.isGoodNumber = isGoodNumber;
    }

    //性别(0男,1女)
    private int sex;

    /**
     * Since an unset int is 0, a user whose sex was never set reads the same as 0.
     */
    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    //年龄
    private int age;

    /**
     * age, birthday and constellation are stored separately; none is derived from another here, so
     * updating one leaves the others as they were.
     */
    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    //生日
    private String birthday;

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    //星座
    private String constellation;

    public String getConstellation() {
        return constellation;
    }

    public void setConstellation(String constellation) {
        this.constellation = constellation;
    }

    //身高
    private String height;

    /**
     * height and weight are strings, so no unit or range is checked and any maths needs a parse
     * that can fail.
     */
    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    //体重
    private String weight;

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    //所在地
    private String location;

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    //学历
    private String educationBackground;

    public String getEducationBackground() {
        return educationBackground;
    }

    public void setEducationBackground(String educationBackground) {
        this.educationBackground = educationBackground;
    }

    //年收入
    private String annualIncome;

    public String getAnnualIncome() {
        return annualIncome;
    }

    public void setAnnualIncome(String annualIncome) {
        this.annualIncome = annualIncome;
    }

    //购房情况(0未购房,1已购房)
    private String purchaseSituation;

    /**
     * Held as a String despite its 0/1 values, so compare with "1", not 1; null means not set.
     */
    public String getPurchaseSituation() {
        return purchaseSituation;
    }

    public void setPurchaseSituation(String purchaseSituation) {
        this.purchaseSituation = purchaseSituation;
    }

    //购车情况(0未购车,1已购车)
    private String carPurchaseSituation;

    public String getCarPurchaseSituation() {
        return carPurchaseSituation;
    }

    public void setCarPurchaseSituation(String carPurchaseSituation) {
        this.carPurchaseSituation = carPurchaseSituation;
    }

    //个性签名
    private String personalSignature;

    public String getPersonalSignature() {
        return personalSignature;
    }

    public void setPersonalSignature(String personalSignature) {
        this.personalSignature = personalSignature;
    }

    //标签Json
    private String label;

    /**
     * label, selfIntroduction and voiceSignature hold JSON text, not parsed objects; callers parse
     * them and must handle null or bad JSON.
     */
    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    //自我介绍Json
    private String selfIntroduction;

    public String getSelfIntroduction() {
        return selfIntroduction;
    }

    public void setSelfIntroduction(String selfIntroduction) {
        this.selfIntroduction = selfIntroduction;
    }

    //语音签名Json
    private String voiceSignature;

    public String getVoiceSignature() {
        return voiceSignature;
    }

    public void setVoiceSignature(String voiceSignature) {
        this.voiceSignature = voiceSignature;
    }

    //相册
    private ArrayList<String> photoAlbum;

    /**
     * Returns the stored list itself, so edits through it change this bean; null until set.
     */
    public ArrayList<String> getPhotoAlbum() {
        return photoAlbum;
    }

    public void setPhotoAlbum(ArrayList<String> photoAlbum) {
        this.photoAlbum = photoAlbum;
    }

    //是否实名认证(0否,1是)
    private int isRealPersonAuth;

    public int getIsRealPersonAuth() {
        return isRealPersonAuth;
    }

    public void setIsRealPersonAuth(int isRealPersonAuth) {
        this.isRealPersonAuth = isRealPersonAuth;
    }

    //是否在线(0否,1是)
    private int isOnline;

    public int getIsOnline() {
        return isOnline;
    }

    public void setIsOnline(int isOnline) {
        this.isOnline = isOnline;
    }

    //是否是好友(0否,1是)
    private int isFriend;

    public int getIsFriend() {
        return isFriend;
    }

    public void setIsFriend(int isFriend) {
        this.isFriend = isFriend;
    }

    //是否已关注(0否,1是)
    private int isCare;

    /**
     * isCare and isFollowMy cover the two directions of following; isFriend is a separate flag and
     * is not worked out from them here.
     */
    public int getIsCare() {
        return isCare;
    }

    public void setIsCare(int isCare) {
        this.isCare = isCare;
    }

    //是否关注了我(0否,1是)
    private int isFollowMy;

    public int getIsFollowMy() {
        return isFollowMy;
    }

    public void setIsFollowMy(int isFollowMy) {
        this.isFollowMy = isFollowMy;
    }

    //是否拉黑(0否,1是)
    private int isShield;

    public int getIsShield() {
        return isShield;
    }

    public void setIsShield(int isShield) {
        this.isShield = isShield;
    }

    //是否是房主
    private boolean isHouse;

    /**
     * A boolean, unlike the other flags, with accessors isHouse() and setHouse(); accessor-based
     * mapping sees the property as house while the field is named isHouse.
     */
    public boolean isHouse() {
        return isHouse;
    }

    public void setHouse(boolean house) {
        isHouse = house;
    }

    //是否置顶(0否,1是)
    private int isTop;

    public int getIsTop() {
        return isTop;
    }

    public void setIsTop(int isTop) {
        this.isTop = isTop;
    }

    //是否是主持人(0否,1是)
    private int isEmcee;

    /**
     * isEmcee, isBlanking, isEmpty and isVoiceing describe a user's seat in a room; each is a 0/1
     * int that reads as no when unset.
     */
    public int getIsEmcee() {
        return isEmcee;
    }

    public void setIsEmcee(int isEmcee) {
        this.isEmcee = isEmcee;
    }

    //是否闭麦(0否,1是)
    private int isBlanking;

    public int getIsBlanking() {
        return isBlanking;
    }

    public void setIsBlanking(int isBlanking) {
        this.isBlanking = isBlanking;
    }

    //是否是空麦位(0否)
    private int isEmpty;

    /**
     * Only the meaning of 0 is noted for isEmpty; this class defines no other value.
     */
    public int getIsEmpty() {
        return isEmpty;
    }

    public void setIsEmpty(int isEmpty) {
        this.isEmpty = isEmpty;
    }

    //是否在说话(0否,1是)
    private int isVoiceing;

    public int getIsVoiceing() {
        return isVoiceing;
    }

    public void setIsVoiceing(int isVoiceing) {
        this.isVoiceing = isVoiceing;
    }

    //说话提示计时
    private transient Object executorObjInstanceVoice;

    /**
     * Typed Object so any timer or task handle fits, and callers cast it back; transient keeps it
     * out of Java serialization.
     */
    public Object getExecutorObjInstanceVoice() {
        return executorObjInstanceVoice;
    }

    public void setExecutorObjInstanceVoice(Object executorObjInstanceVoice) {
        this.executorObjInstanceVoice = executorObjInstanceVoice;
    }

    private int status;

    /**
     * status is an int with no meaning given in this class; 0 until set.
     */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    //创建时间
    private String createTime;

    /**
     * Kept as unparsed text.
     */
    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    //房间名称
    private String chatRoomName;

    /**
     * Same name as JPushBean.chatRoomName; the two beans are filled separately and not synced.
     */
    public String getChatRoomName() {
        return chatRoomName;
    }

    public void setChatRoomName(String chatRoomName) {
        this.chatRoomName = chatRoomName;
    }

    //粉丝数
    private int vermicelliCount;

    /**
     * vermicelliCount, followCount, friendCount and beViewCount are separate ints; none is worked
     * out from the relation flags above.
     */
    public int getVermicelliCount() {
        return vermicelliCount;
    }

    public void setVermicelliCount(int vermicelliCount) {
        this.vermicelliCount = vermicelliCount;
    }

    //关注数
    private int followCount;

    public int getFollowCount() {
        return followCount;
    }

    public void setFollowCount(int followCount) {
        this.followCount = followCount;
    }

    //好友数
    private int friendCount;

    public int getFriendCount() {
        return friendCount;
    }

    public void setFriendCount(int friendCount) {
        this.friendCount = friendCount;
    }

    //被查看数
    private int beViewCount;

    public int getBeViewCount() {
        return beViewCount;
    }

    public void setBeViewCount(int beViewCount) {
        this.beViewCount = beViewCount;
    }

    //金币余额
    private double goldBalance;

    /**
     * Balance-like values are doubles; this class does no rounding or formatting, so display code
     * picks the scale.
     */
    public double getGoldBalance() {
        return goldBalance;
    }

    public void setGoldBalance(double goldBalance) {
        this.goldBalance = goldBalance;
    }

    //魅力值
    private double charmValue;

    public double getCharmValue() {
        return charmValue;
    }

    public void setCharmValue(double charmValue) {
        this.charmValue = charmValue;
    }

    //礼物金币总数
    private double giftGoldSum;

    /**
     * giftGoldSum and charmValue are stored as set; neither is derived from the other or from
     * goldBalance.
     */
    public double getGiftGoldSum() {
        return giftGoldSum;
    }

    public void setGiftGoldSum(double giftGoldSum) {
        this.giftGoldSum = giftGoldSum;
    }

    //亲密度
    private double intimacyValue;

    public double getIntimacyValue() {
        return intimacyValue;
    }

    public void setIntimacyValue(double intimacyValue) {
        this.intimacyValue = intimacyValue;
    }

    //视频通话每分钟金币
    private double videoMinutesGold;

    /**
     * Per-minute rates for video and voice calls; a cost would be rate times timeTotal/60, for
     * example 10 a minute over 90 seconds gives 15, but no such sum is done here.
     */
    public double getVideoMinutesGold() {
        return videoMinutesGold;
    }

    public void setVideoMinutesGold(double videoMinutesGold) {
        this.videoMinutesGold = videoMinutesGold;
    }

    //语音通话每分钟金币
    private double voiceMinutesGold;

    public double getVoiceMinutesGold() {
        return voiceMinutesGold;
    }

    public void setVoiceMinutesGold(double voiceMinutesGold) {
        this.voiceMinutesGold = voiceMinutesGold;
    }

    //通话类型
    private int entryType;

    /**
     * entryType, communicateTelephoneId and timeTotal describe one call; timeTotal 125 means 2
     * minutes 5 seconds.
     */
    public int getEntryType() {
        return entryType;
    }

    public void setEntryType(int entryType) {
        this.entryType = entryType;
    }

    //通话id
    private int communicateTelephoneId;

    public int getCommunicateTelephoneId() {
        return communicateTelephoneId;
    }

    public void setCommunicateTelephoneId(int communicateTelephoneId) {
        this.communicateTelephoneId = communicateTelephoneId;
    }

    //通话时长(秒)
    private int timeTotal;

    public int getTimeTotal() {
        return timeTotal;
    }

    public void setTimeTotal(int timeTotal) {
        this.timeTotal = timeTotal;
    }

    //爵位图标
    private String currentIcoUrl;

    /**
     * A second copy of the title icon url beside userTitleNobility.getCurrentIcoUrl(); neither
     * setter updates the other.
     */
    public String getCurrentIcoUrl() {
        return currentIcoUrl;
    }

    public void setCurrentIcoUrl(String currentIcoUrl) {
        this.currentIcoUrl = currentIcoUrl;
    }

    //爵位
    private JueweiInfoBean userTitleNobility;

    public JueweiInfoBean getUserTitleNobility() {
        return userTitleNobility;
    }

    public void setUserTitleNobility(JueweiInfoBean userTitleNobility) {
        this.userTitleNobility = userTitleNobility;
    }

    //头像框
    private GiftListInfoBean.GiftListBean avatarFrameInfo;

    /**
     * The equipped decorations reuse GiftListBean, so each carries url, gifUrl and its own times;
     * each is null until set.
     */
    public GiftListInfoBean.GiftListBean getAvatarFrameInfo() {
        return avatarFrameInfo;
    }

    public void setAvatarFrameInfo(GiftListInfoBean.GiftListBean avatarFrameInfo) {
        this.avatarFrameInfo = avatarFrameInfo;
    }

    //坐骑
    private GiftListInfoBean.GiftListBean mountInfo;

    public GiftListInfoBean.GiftListBean getMountInfo() {
        return mountInfo;
    }

    public void setMountInfo(GiftListInfoBean.GiftListBean mountInfo) {
        this.mountInfo = mountInfo;
    }

    //铭牌
    private GiftListInfoBean.GiftListBean useInFamousBrand;

    public GiftListInfoBean.GiftListBean getUseInFamousBrand() {
        return useInFamousBrand;
    }

    public void setUseInFamousBrand(GiftListInfoBean.GiftListBean useInFamousBrand) {
        this.useInFamousBrand = useInFamousBrand;
    }

    //挂件
    private GiftListInfoBean.GiftListBean useInPendant;

    public GiftListInfoBean.GiftListBean getUseInPendant() {
        return useInPendant;
    }

    public void setUseInPendant(GiftListInfoBean.GiftListBean useInPendant) {
        this.useInPendant = useInPendant;
    }

    //彩色昵称
    private GiftListInfoBean.GiftListBean useInColorNickName;

    /**
     * For this item, GiftListBean.colorValue holds the colour text.
     */
    public GiftListInfoBean.GiftListBean getUseInColorNickName() {
        return useInColorNickName;
    }

    public void setUseInColorNickName(GiftListInfoBean.GiftListBean useInColorNickName) {
        this.useInColorNickName = useInColorNickName;
    }

    //聊天气泡
    private GiftListInfoBean.GiftListBean bubbleInfo;

    public GiftListInfoBean.GiftListBean getBubbleInfo() {
        return bubbleInfo;
    }

    public void setBubbleInfo(GiftListInfoBean.GiftListBean bubbleInfo) {
        this.bubbleInfo = bubbleInfo;
    }

    //上次播放的头像框地址
    private String lastSvgaUrl;

    /**
     * lastSvgaUrl and the three fields after it record what the client last played; nothing here
     * updates them when the matching decoration changes, so callers keep each pair in step.
     */
    public String getLastSvgaUrl() {
        return lastSvgaUrl;
    }

    public void setLastSvgaUrl(String lastSvgaUrl) {
        this.lastSvgaUrl = lastSvgaUrl;
    }

    //上次播放的铭牌地址
    private String lastSvgaUrlMingpai;

    public String getLastSvgaUrlMingpai() {
        return lastSvgaUrlMingpai;
    }

    public void setLastSvgaUrlMingpai(String lastSvgaUrlMingpai) {
        this.lastSvgaUrlMingpai = lastSvgaUrlMingpai;
    }

    //上次播放的挂件地址
    private String lastSvgaUrlGuajian;

    public String getLastSvgaUrlGuajian() {
        return lastSvgaUrlGuajian;
    }

    public void setLastSvgaUrlGuajian(String lastSvgaUrlGuajian) {
        this.lastSvgaUrlGuajian = lastSvgaUrlGuajian;
    }

    //上次播放的坐骑地址
    private String lastSvgaUrlMount;

    public String getLastSvgaUrlMount() {
        return lastSvgaUrlMount;
    }

    public void setLastSvgaUrlMount(String lastSvgaUrlMount) {
        this.lastSvgaUrlMount = lastSvgaUrlMount;
    }

    //公会信息
    private DataInfoBean guildVoInfo;

    /**
     * guildVoInfo, joinCharRoom and chatRoomUserCurrentRecordsInfo share DataInfoBean, so their
     * contents are read through that type; each is null until set.
     */
    public DataInfoBean getGuildVoInfo() {
        return guildVoInfo;
    }

    public void setGuildVoInfo(DataInfoBean guildVoInfo) {
        this.guildVoInfo = guildVoInfo;
    }

    //所在房间
    private DataInfoBean joinCharRoom;

    public DataInfoBean getJoinCharRoom() {
        return joinCharRoom;
    }

    public void setJoinCharRoom(DataInfoBean joinCharRoom) {
        this.joinCharRoom = joinCharRoom;
    }

    //用户在房间的当前记录
    private DataInfoBean chatRoomUserCurrentRecordsInfo;

    public DataInfoBean getChatRoomUserCurrentRecordsInfo() {
        return chatRoomUserCurrentRecordsInfo;
    }

    public void setChatRoomUserCurrentRecordsInfo(DataInfoBean chatRoomUserCurrentRecordsInfo) {
        this.chatRoomUserCurrentRecordsInfo = chatRoomUserCurrentRecordsInfo;
    }

    //附加参数
    private PersonInfoBean subjoinParameter;

    /**
     * Self-typed, like userInfo below, so a user can carry another user; code that walks these
     * links stops at null, since a bean set to hold itself would loop.
     */
    public PersonInfoBean getSubjoinParameter() {
        return subjoinParameter;
    }

    public void setSubjoinParameter(PersonInfoBean subjoinParameter) {
        this.subjoinParameter = subjoinParameter;
    }

    //用户信息
    private PersonInfoBean userInfo;

    /**
     * Lets a full user sit inside another record; this class does not fix whether the outer fields
     * or the nested ones are filled.
     */
    public PersonInfoBean getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(PersonInfoBean userInfo) {
        this.userInfo = userInfo;
    }
}
