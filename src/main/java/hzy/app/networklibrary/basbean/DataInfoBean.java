/*
 * Carries the server's data payload for many features in one flat bean: scalar fields, nested
 * beans, lists and paged lists, each behind a getter and setter. fastjson maps JSON onto it
 * through @JSONField and Gson through @SerializedName. Several fields accept alternate keys, so
 * differently named server fields end up in the same place, and both libraries write the primary
 * name back out. Many getters of nested objects and lists, and a few string getters, replace a
 * null or empty value with a default (a new empty instance, "0" or "0.00") and keep it, so the
 * field is no longer null after the first read. The other getters return the raw field and can
 * give null, while getUserId, getUrl and getPhoto fall back to id or to the url and photo of
 * informationInfo.
 */
package hzy.app.networklibrary.basbean;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * @desc: 原样返回的服务器 data 数据 自行解析
 */
public class DataInfoBean extends BaseDataBean {


    //用户在房间身份(0,用户,1,房主,2,管理,3,3号麦位)
    private int isHost;

    /**
     * Returns the stored code unchanged; a response without this key leaves the int at 0, which
     * the field note lists as an ordinary user, so a missing role reads the same as a plain
     * member.
     */
    public int getIsHost() {
        return isHost;
    }

    public void setIsHost(int isHost) {
        this.isHost = isHost;
    }

    /**
     * No initializer, so this reads 0 until the response or setIsCanJoin supplies a value; the
     * setter stores any integer without a range check.
     */
    private int isCanJoin;

    public int getIsCanJoin() {
        return isCanJoin;
    }

    public void setIsCanJoin(int isCanJoin) {
        this.isCanJoin = isCanJoin;
    }

    /**
     * An absent key leaves 0, the "not an admin" value in the getter's note; values other than 0
     * and 1 are stored as given.
     */
    private int isAdmin;

    /**
     * 是否是麦秀房管理(0否,1是)
     *
     * @return
     */
    public int getIsAdmin() {
        return isAdmin;
    }

    /**
     * 是否是麦秀房管理(0否,1是)
     **/
    public void setIsAdmin(int isAdmin) {
        this.isAdmin = isAdmin;
    }

    /**
     * Reads 0 until the response or setIsEmcee fills it; there is no default other than the Java
     * int default.
     */
    private int isEmcee;

    public int getIsEmcee() {
        return isEmcee;
    }

    public void setIsEmcee(int isEmcee) {
        this.isEmcee = isEmcee;
    }

    //是否属于在排麦用户和房主(0否1是)
    private int isWheatServing;

    //是否属于在排麦用户和房主(0否1是)
    public int getIsWheatServing() {
        return isWheatServing;
    }

    //是否属于在排麦用户和房主(0否1是)
    public void setIsWheatServing(int heatServing) {
        // Stores the argument as given; nothing limits it to the two values named above.
        isWheatServing = heatServing;
    }

    //是否被禁言(0否 1是)
    private int isBannedToPost;

    /**
     * A response that omits this key leaves 0, so an unknown mute state reads the same as "not
     * muted".
     */
    public int getIsBannedToPost() {
        return isBannedToPost;
    }

    public void setIsBannedToPost(int bannedToPost) {
        isBannedToPost = bannedToPost;
    }

    //是否被踢处房间(0否 1是)
    private int isKickOut;

    /**
     * As with the mute flag, an absent key leaves 0, which reads as "not kicked out".
     */
    public int getIsKickOut() {
        return isKickOut;
    }

    public void setIsKickOut(int kickOut) {
        isKickOut = kickOut;
    }

    //是否加入房间中(0否 1是)
    private int isJoin;

    /**
     * An absent key leaves 0, which reads as "not in the room" even when the server simply sent
     * nothing.
     */
    public int getIsJoin() {
        return isJoin;
    }

    public void setIsJoin(int join) {
        isJoin = join;
    }

    //房间详情
    private DataInfoBean chatRoomDetails;

    //房间详情
    public DataInfoBean getChatRoomDetails() {
        // Builds and keeps an empty DataInfoBean when the response carried no room details, so
        // callers can chain getChatRoomDetails().getX() without a null check; the empty bean
        // reports field defaults (0, null, or -1 for the fields initialised that way).
        if (chatRoomDetails == null) {
            chatRoomDetails = new DataInfoBean();
        }
        return chatRoomDetails;
    }

    //房间详情
    public void setChatRoomDetails(DataInfoBean chatRoomDetails) {
        // Accepts null; the next getChatRoomDetails call then builds a fresh empty bean in its
        // place.
        this.chatRoomDetails = chatRoomDetails;
    }

    //包裹id
    private int backpackId;

    /**
     * Reads 0 when absent; 0 is also what a caller sees for a bean built empty by one of the lazy
     * getters.
     */
    public int getBackpackId() {
        return backpackId;
    }

    public void setBackpackId(int backpackId) {
        this.backpackId = backpackId;
    }

    //送礼物总个数
    private int sumNum;

    /**
     * Plain int count with no bound; 0 when the server omits it.
     */
    public int getSumNum() {
        return sumNum;
    }

    public void setSumNum(int sumNum) {
        this.sumNum = sumNum;
    }

    //是否使用中(0否,1是)
    private int isUseIn;

    /**
     * An absent key leaves 0, the "not in use" value in the field note.
     */
    public int getIsUseIn() {
        return isUseIn;
    }

    public void setIsUseIn(int isUseIn) {
        this.isUseIn = isUseIn;
    }

    //商品id
    private int goodsId;

    /**
     * 0 when absent, so an item with no goodsId reads as id 0.
     */
    public int getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(int goodsId) {
        this.goodsId = goodsId;
    }

    //商品名称
    private String goodsName;

    /**
     * Null when the response has no name; unlike getId this getter has no fallback, so callers
     * must handle null.
     */
    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    //石榴价格
    private double masonryPrice;

    /**
     * Kept as a double, so a fractional price such as 9.9 arrives intact; an absent price reads
     * 0.0.
     */
    public double getMasonryPrice() {
        return masonryPrice;
    }

    public void setMasonryPrice(double masonryPrice) {
        this.masonryPrice = masonryPrice;
    }

    //礼物图片
    private String goodsImgUrl;

    /**
     * Returns null when no image was sent; unlike getPhoto there is no fallback to
     * informationInfo.
     */
    public String getGoodsImgUrl() {
        return goodsImgUrl;
    }

    public void setGoodsImgUrl(String goodsImgUrl) {
        this.goodsImgUrl = goodsImgUrl;
    }

    //礼物gif图片
    private String goodsGifImgUrl;

    /**
     * Kept separately from goodsImgUrl; nothing here picks one when the other is missing.
     */
    public String getGoodsGifImgUrl() {
        return goodsGifImgUrl;
    }

    public void setGoodsGifImgUrl(String goodsGifImgUrl) {
        this.goodsGifImgUrl = goodsGifImgUrl;
    }

    //销量
    private int sales;

    /**
     * 0 when absent; not computed from any other field.
     */
    public int getSales() {
        return sales;
    }

    public void setSales(int sales) {
        this.sales = sales;
    }


    //是否是好友(0否,1是)(送她礼物使用,用到了is_present)
    private int isFriend;

    /**
     * An absent key leaves 0, the "not a friend" value.
     */
    public int getIsFriend() {
        return isFriend;
    }

    public void setIsFriend(int friend) {
        isFriend = friend;
    }

    //是否已关注(0否,1是)
    private int isPresentUser;

    /**
     * An absent key leaves 0, the "not followed" value.
     */
    public int getIsPresentUser() {
        return isPresentUser;
    }

    public void setIsPresentUser(int isPresentUser) {
        this.isPresentUser = isPresentUser;
    }

    //查看次数
    private int pageView;

    /**
     * 0 when absent; stored as received.
     */
    public int getPageView() {
        return pageView;
    }

    public void setPageView(int pageView) {
        this.pageView = pageView;
    }

    //创建时间(2020-01-01类型)
    private String createTime;

    /**
     * Kept as the server's text and never parsed here; createTimeLong holds a separate numeric
     * time.
     */
    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    //今日领取状态（0,未领取，1，已领取）
    private int toDayReceiveStatus;

    /**
     * An absent key leaves 0, the "not yet claimed" value.
     */
    public int getToDayReceiveStatus() {
        return toDayReceiveStatus;
    }

    public void setToDayReceiveStatus(int toDayReceiveStatus) {
        this.toDayReceiveStatus = toDayReceiveStatus;
    }

    /**
     * 邀请阈值
     **/
    private int sysConfigInviteNumberCondition;

    /**
     * Stored as received; nothing in this class compares it with toDayPromotionCount or any other
     * count.
     */
    public int getSysConfigInviteNumberCondition() {
        return sysConfigInviteNumberCondition;
    }

    public void setSysConfigInviteNumberCondition(int sysConfigInviteNumberCondition) {
        this.sysConfigInviteNumberCondition = sysConfigInviteNumberCondition;
    }

    /**
     * 奖励points
     **/
    private double sysConfigInviteNumberGetSolicitIntegral;

    /**
     * Double, so a fractional reward such as 0.5 is kept; 0.0 when absent.
     */
    public double getSysConfigInviteNumberGetSolicitIntegral() {
        return sysConfigInviteNumberGetSolicitIntegral;
    }

    public void setSysConfigInviteNumberGetSolicitIntegral(double sysConfigInviteNumberGetSolicitIntegral) {
        this.sysConfigInviteNumberGetSolicitIntegral = sysConfigInviteNumberGetSolicitIntegral;
    }

    /**
     * 用于只统计“今日推广”的人数
     **/
    private int toDayPromotionCount;

    /**
     * 0 when absent; the class does not add to or reset it.
     */
    public int getToDayPromotionCount() {
        return toDayPromotionCount;
    }

    public void setToDayPromotionCount(int toDayPromotionCount) {
        this.toDayPromotionCount = toDayPromotionCount;
    }

    //    获取商家审核中数量（userId）
    private int pendingCount;

    /**
     * 0 when absent; stored exactly as the server sends it.
     */
    public int getPendingCount() {
        return pendingCount;
    }

    public void setPendingCount(int pendingCount) {
        this.pendingCount = pendingCount;
    }

    /**
     * No initializer, so it reads 0 until the response or setShowFuheTip supplies a value.
     */
    private int showFuheTip;

    public int getShowFuheTip() {
        return showFuheTip;
    }

    public void setShowFuheTip(int showFuheTip) {
        this.showFuheTip = showFuheTip;
    }

    /**
     * No initializer, so it reads 0 until set.
     */
    private int showLastPageTip;

    public int getShowLastPageTip() {
        return showLastPageTip;
    }

    public void setShowLastPageTip(int showLastPageTip) {
        this.showLastPageTip = showLastPageTip;
    }

    /**
     * 公告
     **/
    private DataInfoBean notice;

    public DataInfoBean getNotice() {
        // Creates and keeps an empty DataInfoBean when no notice was sent, so getNotice never
        // returns null.
        if (notice == null) {
            notice = new DataInfoBean();
        }
        return notice;
    }

    /**
     * Passing null makes the next getNotice call build a new empty bean.
     */
    public void setNotice(DataInfoBean notice) {
        this.notice = notice;
    }

    /**
     * 0 when absent; stored without a range check.
     */
    private int isEnhance;

    public int getIsEnhance() {
        return isEnhance;
    }

    public void setIsEnhance(int isEnhance) {
        this.isEnhance = isEnhance;
    }

    /**
     * 房主邀请记录表id（本人App记录投放，拒绝邀请后调用投放，服务端可判别）
     **/
    private int inviteId;

    /**
     * 0 when absent; stored as received and returned unchanged.
     */
    public int getInviteId() {
        return inviteId;
    }

    public void setInviteId(int inviteId) {
        this.inviteId = inviteId;
    }


    //Json数据
    private String labelJson;

    //Json数据
    public String getLabelJson() {
        // Returned as raw JSON text; this bean never parses it, so callers decode it themselves
        // and must handle null.
        return labelJson;
    }

    //Json数据
    public void setLabelJson(String labelJson) {
        this.labelJson = labelJson;
    }

    //更多记录
    private BasePageInfoBean<DataInfoBean> pageInfo;

    //更多房间记录
    public BasePageInfoBean<DataInfoBean> getPageInfo() {
        // Builds and keeps an empty BasePageInfoBean when none was sent, so list screens can read
        // it without a null check; the matching setter sits further down.
        if (pageInfo == null) {
            pageInfo = new BasePageInfoBean<>();
        }
        return pageInfo;
    }

    //结束时间
    private String endTime;

    /**
     * Kept as text and not parsed; null when absent.
     */
    public String getEndTime() {
        return endTime;
    }

    //结束时间
    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    /**
     * Held as a double, so a whole count such as 3 comes back as 3.0.
     */
    private double bindCount;

    public double getBindCount() {
        return bindCount;
    }

    public void setBindCount(double bindCount) {
        this.bindCount = bindCount;
    }

    //总收益
    private double earningsCount;

    //总收益(金额) 徒弟
    public double getEarningsCount() {
        // 0.0 when absent; not derived from any other revenue field here.
        return earningsCount;
    }

    //总收益(金额) 徒弟
    public void setEarningsCount(double earningsCount) {
        this.earningsCount = earningsCount;
    }

    /**
     * 红娘总收益
     **/
    private double totalRevenueMatchmaker;

    /**
     * This and the next three matchmaker and single totals are independent doubles taken straight
     * from the response; the class keeps no relation between revenue and contribution.
     */
    public double getTotalRevenueMatchmaker() {
        return totalRevenueMatchmaker;
    }

    public void setTotalRevenueMatchmaker(double totalRevenueMatchmaker) {
        this.totalRevenueMatchmaker = totalRevenueMatchmaker;
    }

    /**
     * 红娘总贡献
     **/
    private double totalContributionMatchmaker;

    public double getTotalContributionMatchmaker() {
        return totalContributionMatchmaker;
    }

    public void setTotalContributionMatchmaker(double totalContributionMatchmaker) {
        this.totalContributionMatchmaker = totalContributionMatchmaker;
    }

    /**
     * 单身总收益
     **/
    private double totalRevenueSingle;

    public double getTotalRevenueSingle() {
        return totalRevenueSingle;
    }

    public void setTotalRevenueSingle(double totalRevenueSingle) {
        this.totalRevenueSingle = totalRevenueSingle;
    }

    /**
     * 单身总贡献
     **/
    private double totalContributionSingle;

    public double getTotalContributionSingle() {
        return totalContributionSingle;
    }

    public void setTotalContributionSingle(double totalContributionSingle) {
        this.totalContributionSingle = totalContributionSingle;
    }

    /**
     * 官方会交易编号
     */
    private String thirdId;

    /**
     * Null when absent; kept as a String, so no numeric conversion is applied to it.
     */
    public String getThirdId() {
        return thirdId;
    }

    public void setThirdId(String thirdId) {
        this.thirdId = thirdId;
    }

    /**
     * 总充值
     **/
    private double totalTopUpGoldNum;

    /**
     * 0.0 when absent; stored as received.
     */
    public double getTotalTopUpGoldNum() {
        return totalTopUpGoldNum;
    }

    public void setTotalTopUpGoldNum(double totalTopUpGoldNum) {
        this.totalTopUpGoldNum = totalTopUpGoldNum;
    }

    /**
     * Pairs with getPageInfo above; passing null makes the next getPageInfo call build a new empty
     * page bean.
     */
    public void setPageInfo(BasePageInfoBean<DataInfoBean> pageInfo) {
        this.pageInfo = pageInfo;
    }

    //总贡献(没显示)
    private double totalContribution;

    //总贡献(没显示)
    public double getTotalContribution() {
        // 0.0 when absent; not summed from the other contribution totals.
        return totalContribution;
    }

    //总贡献(没显示)
    public void setTotalContribution(double totalContribution) {
        this.totalContribution = totalContribution;
    }

    //非公会人数
    private double notInGroup;

    /**
     * A head count stored as a double as the server supplies it, so 3 arrives as 3.0.
     */
    public double getNotInGroup() {
        return notInGroup;
    }

    public void setNotInGroup(double notInGroup) {
        this.notInGroup = notInGroup;
    }

    //读书帖总收益
    private double totalRevenue;

    //总收益
    public double getTotalRevenue() {
        // Separate from totalIncome and earningsCount; none of them is computed from another here.
        return totalRevenue;
    }

    //总收益
    public void setTotalRevenue(double totalRevenue) {
        this.totalRevenue = totalRevenue;
    }

    //总收益(积分)
    private double totalIncome;

    //总收益(积分)
    public double getTotalIncome() {
        // 0.0 when absent; stored as received.
        return totalIncome;
    }

    //总收益(积分)
    public void setTotalIncome(double totalIncome) {
        this.totalIncome = totalIncome;
    }

    /**
     * 贡献值不满足
     **/
    private int contributionNotSatisfied = -1;

    /**
     * 贡献值不满足
     **/
    public int getContributionNotSatisfied() {
        // Starts at -1 from the field initializer, and both JSON libraries create the bean through
        // its no-argument constructor, so -1 survives when the key is absent and lets callers tell
        // "not sent" from 0.
        return contributionNotSatisfied;
    }

    /**
     * 贡献值不满足
     **/
    public void setContributionNotSatisfied(int contributionNotSatisfied) {
        this.contributionNotSatisfied = contributionNotSatisfied;
    }

    /**
     * 贡献值
     **/
    private double contribution;

    /**
     * 贡献值
     **/
    public double getContribution() {
        // 0.0 when absent; not checked against contributionNotSatisfied.
        return contribution;
    }

    /**
     * 贡献值
     **/
    public void setContribution(double contribution) {
        this.contribution = contribution;
    }

    /**
     * 礼物数量
     **/
    private int giftNum;

    /**
     * 礼物数量
     **/
    public int getGiftNum() {
        // 0 when absent; stored without a bound.
        return giftNum;
    }

    /**
     * 礼物数量
     **/
    public void setGiftNum(int giftNum) {
        this.giftNum = giftNum;
    }

    //打开聊天的方式(1:充值2:贡献)
    private int chatBtnType = -1;

    //打开聊天的方式(1:充值2:贡献)
    public int getChatBtnType() {
        // Keeps -1 when the key is absent, a value outside the two listed choices, so callers can
        // detect that no mode was sent.
        return chatBtnType;
    }

    //打开聊天的方式(1:充值2:贡献)
    public void setChatBtnType(int chatBtnType) {
        this.chatBtnType = chatBtnType;
    }

    /**
     * 坐骑/头像框特权bean
     **/
    private GiftListInfoBean.GiftListBean propertyInfo;

    /**
     * 坐骑/头像框特权bean
     **/
    public GiftListInfoBean.GiftListBean getPropertyInfo() {
        // Returns null when no property bean was sent; unlike the lazily filled getters, callers
        // must check before use.
        return propertyInfo;
    }

    /**
     * 坐骑/头像框特权bean
     **/
    public void setPropertyInfo(GiftListInfoBean.GiftListBean propertyInfo) {
        this.propertyInfo = propertyInfo;
    }

    /**
     * 气泡使用(0否,1是)
     **/
    @JSONField(alternateNames = "useInChatFrame", name = "bubbleInfo")
    @SerializedName(value = "bubbleInfo", alternate = "useInChatFrame")
    private GiftListInfoBean.GiftListBean bubbleInfo;

    /**
     * 气泡使用(0否,1是)
     **/
    public GiftListInfoBean.GiftListBean getBubbleInfo() {
        // Filled from either the "bubbleInfo" or the "useInChatFrame" key and written back as
        // "bubbleInfo"; null when neither is present.
        return bubbleInfo;
    }

    /**
     * 气泡使用(0否,1是)
     **/
    public void setBubbleInfo(GiftListInfoBean.GiftListBean bubbleInfo) {
        this.bubbleInfo = bubbleInfo;
    }

    /**
     * 头像框使用(0否,1是)
     **/
    @JSONField(alternateNames = "useInMicFrame", name = "avatarFrameInfo")
    @SerializedName(value = "avatarFrameInfo", alternate = "useInMicFrame")
    private GiftListInfoBean.GiftListBean avatarFrameInfo;

    /**
     * 头像框使用(0否,1是)
     **/
    public GiftListInfoBean.GiftListBean getAvatarFrameInfo() {
        // Filled from "avatarFrameInfo" or "useInMicFrame" and written back as "avatarFrameInfo";
        // returns null when neither key is present.
        return avatarFrameInfo;
    }

    /**
     * 头像框使用(0否,1是)
     **/
    public void setAvatarFrameInfo(GiftListInfoBean.GiftListBean avatarFrameInfo) {
        this.avatarFrameInfo = avatarFrameInfo;
    }

    /**
     * vfx特效使用(0否,1是)
     **/
    private GiftListInfoBean.GiftListBean vfxInfo;

    /**
     * vfx特效使用(0否,1是)
     **/
    public GiftListInfoBean.GiftListBean getVfxInfo() {
        // Has no alternate key and no lazy default, so it is null unless the response holds
        // "vfxInfo".
        return vfxInfo;
    }

    /**
     * vfx特效使用(0否,1是)
     **/
    public void setVfxInfo(GiftListInfoBean.GiftListBean vfxInfo) {
        this.vfxInfo = vfxInfo;
    }

    /**
     * 座驾使用(0否,1是)
     **/
    @JSONField(alternateNames = "useInMount", name = "mountInfo")
    @SerializedName(value = "mountInfo", alternate = "useInMount")
    private GiftListInfoBean.GiftListBean mountInfo;

    /**
     * 座驾使用(0否,1是)
     **/
    public GiftListInfoBean.GiftListBean getMountInfo() {
        // Filled from "mountInfo" or "useInMount"; null when neither key is present.
        return mountInfo;
    }

    /**
     * 座驾使用(0否,1是)
     **/
    public void setMountInfo(GiftListInfoBean.GiftListBean mountInfo) {
        this.mountInfo = mountInfo;
    }

    /**
     * 会员发送的消息可使用独特标签(0否,1是)
     **/
    private GiftListInfoBean.GiftListBean memberOnlyInfo;

    /**
     * 会员发送的消息可使用独特标签(0否,1是)
     **/
    public GiftListInfoBean.GiftListBean getMemberOnlyInfo() {
        // Returns null when not sent; no alternate key applies.
        return memberOnlyInfo;
    }

    /**
     * 会员发送的消息可使用独特标签(0否,1是)
     **/
    public void setMemberOnlyInfo(GiftListInfoBean.GiftListBean memberOnlyInfo) {
        this.memberOnlyInfo = memberOnlyInfo;
    }

    //apk 文件信息
    @JSONField(alternateNames = {"downloadInfo"}, name = "mdownloadInfo")
    @SerializedName(value = "mdownloadInfo", alternate = {"downloadInfo"})
    private DataInfoBean mdownloadInfo;

    //apk 文件信息
    public DataInfoBean getMdownloadInfo() {
        // Filled from "mdownloadInfo" or "downloadInfo"; when neither was sent, an empty
        // DataInfoBean is created here and kept.
        if (mdownloadInfo == null) {
            mdownloadInfo = new DataInfoBean();
        }
        return mdownloadInfo;
    }

    //apk 文件信息
    public void setMdownloadInfo(DataInfoBean mdownloadInfo) {
        this.mdownloadInfo = mdownloadInfo;
    }


    //	式号
    private int infoId;

    //	式号
    public int getInfoId() {
        // 0 when absent; stored as received.
        return infoId;
    }

    //	式号
    public void setInfoId(int infoId) {
        this.infoId = infoId;
    }


    //推荐码
    private String recodeCode;

    //推荐码
    public String getRecodeCode() {
        // Null when absent; returned without a fallback.
        return recodeCode;
    }

    //推荐码
    public void setRecodeCode(String recodeCode) {
        this.recodeCode = recodeCode;
    }


    //Points ID
    private int solicitationId;

    //Points ID
    public int getSolicitationId() {
        // 0 when absent; stored as received.
        return solicitationId;
    }

    //Points ID
    public void setSolicitationId(int solicitationId) {
        this.solicitationId = solicitationId;
    }

    //当前回复信息
    private DataInfoBean investmentDto;

    //当前信息
    public DataInfoBean getInvestmentDto() {
        // Creates and keeps an empty DataInfoBean when none was sent, so getInvestmentDto never
        // returns null.
        if (investmentDto == null) {
            investmentDto = new DataInfoBean();
        }
        return investmentDto;
    }

    //当前信息
    public void setInvestmentDto(DataInfoBean investmentDto) {
        this.investmentDto = investmentDto;
    }


    //	父级id(无父级id则为0)
    private int fatherId;

    /**
     * Because an absent key also leaves 0, a response that omits fatherId looks the same as a
     * top-level item.
     */
    public int getFatherId() {
        return fatherId;
    }

    public void setFatherId(int fatherId) {
        this.fatherId = fatherId;
    }


    //历史信息
    private ArrayList<DataInfoBean> historyInvestment;

    //历史信息
    public ArrayList<DataInfoBean> getHistoryInvestment() {
        // Returns the stored list itself, so adding to it changes this bean; an empty ArrayList is
        // created and kept when none was sent.
        if (historyInvestment == null) {
            historyInvestment = new ArrayList<>();
        }
        return historyInvestment;
    }

    //历史
    public void setHistoryInvestment(ArrayList<DataInfoBean> historyInvestment) {
        // Takes the caller's list as is; passing null makes the next getter call create a new
        // empty list.
        this.historyInvestment = historyInvestment;
    }

    //信息列表
    private BasePageInfoBean<DataInfoBean> investmentDtoList;

    //信息列表
    public BasePageInfoBean<DataInfoBean> getInvestmentDtoList() {
        // Builds and keeps an empty BasePageInfoBean when none was sent.
        if (investmentDtoList == null) {
            investmentDtoList = new BasePageInfoBean<>();
        }
        return investmentDtoList;
    }

    //信息列表
    public void setInvestmentDtoList(BasePageInfoBean<DataInfoBean> investmentDtoList) {
        this.investmentDtoList = investmentDtoList;
    }


    //input信息
    private DataInfoBean solicitationInfo;

    //input信息
    public DataInfoBean getSolicitationInfo() {
        // Creates and keeps an empty DataInfoBean when no input info was sent.
        if (solicitationInfo == null) {
            solicitationInfo = new DataInfoBean();
        }
        return solicitationInfo;
    }

    //input信息
    public void setSolicitationInfo(DataInfoBean solicitationInfo) {
        this.solicitationInfo = solicitationInfo;
    }

    /**
     * 0 when absent; stored as received.
     */
    private int videoId;

    public int getVideoId() {
        return videoId;
    }

    public void setVideoId(int videoId) {
        this.videoId = videoId;
    }


    //子评论数量
    private int childCount;

    //子评论数量
    public int getChildCount() {
        // 0 when absent; not computed from commentList, so the two can disagree.
        return childCount;
    }

    //子评论数量
    public void setChildCount(int childCount) {
        this.childCount = childCount;
    }


    //坐骑等级（1：1号，2：2号，3：3 号，4：4 号）
    private int grade;

    /**
     * An absent key leaves 0, which is outside the listed 1 to 4 range.
     */
    public int getGrade() {
        return grade;
    }

    public void setGrade(int grade) {
        this.grade = grade;
    }


    //	位置
    private String location;

    /**
     * Null when absent; no default text is supplied.
     */
    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }


    //礼物
    private DataInfoBean gift;

    //礼物
    public DataInfoBean getGift() {
        // Creates and keeps an empty DataInfoBean when no gift was sent, so chained reads such as
        // getGift().getGoodsName() do not throw.
        if (gift == null) {
            gift = new DataInfoBean();
        }
        return gift;
    }

    //礼物
    public void setGift(DataInfoBean gift) {
        this.gift = gift;
    }

    //	挂件使用(0否,1是)
    private GiftListInfoBean.GiftListBean useInPendant;

    //	挂件使用(0否,1是)
    public GiftListInfoBean.GiftListBean getUseInPendant() {
        // Returns null when not sent; callers must check before use.
        return useInPendant;
    }

    //	挂件使用(0否,1是)
    public void setUseInPendant(GiftListInfoBean.GiftListBean useInPendant) {
        this.useInPendant = useInPendant;
    }

    //	名牌使用(0否,1是)
    private GiftListInfoBean.GiftListBean useInFamousBrand;

    //	名牌使用(0否,1是)
    public GiftListInfoBean.GiftListBean getUseInFamousBrand() {
        // Returns null when not sent; no lazy default applies.
        return useInFamousBrand;
    }

    //	名牌使用(0否,1是)
    public void setUseInFamousBrand(GiftListInfoBean.GiftListBean useInFamousBrand) {
        this.useInFamousBrand = useInFamousBrand;
    }

    //商品信息
    private DataInfoBean giftInfo;

    //商品信息
    public DataInfoBean getGiftInfo() {
        // Creates and keeps an empty DataInfoBean when no goods info was sent.
        if (giftInfo == null) {
            giftInfo = new DataInfoBean();
        }
        return giftInfo;
    }

    //商品信息
    public void setGiftInfo(DataInfoBean giftInfo) {
        this.giftInfo = giftInfo;
    }

    //列表数据
    private BasePageInfoBean<DataInfoBean> giftInfoList;

    //列表数据
    public BasePageInfoBean<DataInfoBean> getGiftInfoList() {
        // Builds and keeps an empty BasePageInfoBean when no list was sent.
        if (giftInfoList == null) {
            giftInfoList = new BasePageInfoBean<>();
        }
        return giftInfoList;
    }

    //列表数据
    public void setGiftInfoList(BasePageInfoBean<DataInfoBean> giftInfoList) {
        this.giftInfoList = giftInfoList;
    }

    //是否是房主(家族成员)
    private boolean isFache;

    //是否是房主(家族成员)
    public boolean isFache() {
        // Java's false default applies until the response or setFache sets it.
        return isFache;
    }

    //是否是房主(家族成员)
    public void setFache(boolean fache) {
        isFache = fache;
    }

    //帖子数
    private int postCount;

    //帖子数
    public int getPostCount() {
        // 0 when absent; not counted from any list in this bean.
        return postCount;
    }

    //帖子数
    public void setPostCount(int postCount) {
        this.postCount = postCount;
    }

    //    商家列表
    private ArrayList<DataInfoBean> list;

    //    商家列表
    public ArrayList<DataInfoBean> getList() {
        // Returns the stored list itself; an empty ArrayList is created and kept when none was
        // sent.
        if (list == null) {
            list = new ArrayList<>();
        }
        return list;
    }

    //    商家列表
    public void setList(ArrayList<DataInfoBean> list) {
        this.list = list;
    }

    //(0:开启 1:隐藏)
    private int isHideGiftGold;

    //(0:开启 1:隐藏)
    public int getIsHideGiftGold() {
        // An absent key leaves 0, which the note lists as the "shown" state.
        return isHideGiftGold;
    }

    //(0:开启 1:隐藏)
    public void setIsHideGiftGold(int hideGiftGold) {
        isHideGiftGold = hideGiftGold;
    }

    //    消息类型javabean
    @JSONField(alternateNames = {"issueInvitationInfo"}, name = "issueInvitation")
    @SerializedName(value = "issueInvitation", alternate = {"issueInvitationInfo"})
    private DataInfoBean issueInvitation;

    //    消息类型javabean
    public DataInfoBean getIssueInvitation() {
        // Filled from "issueInvitation" or "issueInvitationInfo"; an empty DataInfoBean is created
        // and kept when neither key was sent.
        if (issueInvitation == null) {
            issueInvitation = new DataInfoBean();
        }
        return issueInvitation;
    }

    //    消息类型javabean
    public void setIssueInvitation(DataInfoBean issueInvitation) {
        this.issueInvitation = issueInvitation;
    }


    /**
     * No initializer, so it reads 0 until set.
     */
    private int isShowTopicGuide;

    public int getIsShowTopicGuide() {
        return isShowTopicGuide;
    }

    /**
     * Stores the argument unchanged; no mapping or check is applied.
     */
    public void setIsShowTopicGuide(int leaveNumber) {
        this.isShowTopicGuide = leaveNumber;
    }

    /**
     * 车队聊天间类型(1:默认,2:听歌,3:王者)
     **/
    private int motorcadeType;

    /**
     * 车队聊天间类型(1:默认,2:听歌,3:王者)
     **/
    public int getMotorcadeType() {
        // An absent key leaves 0, which is outside the three listed types.
        return motorcadeType;
    }

    /**
     * 车队聊天间类型(1:默认,2:听歌,3:王者)
     **/
    public void setMotorcadeType(int motorcadeType) {
        this.motorcadeType = motorcadeType;
    }

    /**
     * 非车队聊天间用户(如广场的群聊)所在地
     **/
    private String userLocation;

    /**
     * 非车队聊天间用户(如广场的群聊)所在地
     **/
    public String getUserLocation() {
        // Null when absent; kept apart from location, userCity and the other place fields.
        return userLocation;
    }

    /**
     * 非车队聊天间用户(如广场的群聊)所在地
     **/
    public void setUserLocation(String userLocation) {
        this.userLocation = userLocation;
    }

    //入群(配对？)：0否 1是
    private int joinGroup;

    //入群(配对？)：0否 1是
    public int getJoinGroup() {
        // An absent key leaves 0, the "no" value.
        return joinGroup;
    }

    //入群(配对？)：0否 1是
    public void setJoinGroup(int joinGroup) {
        this.joinGroup = joinGroup;
    }

    //    谁是卧底医院开启匹配(0否,1是)
    private int hasMatchInfo;

    //    谁是卧底医院开启匹配(0否,1是)
    public int getHasMatchInfo() {
        // An absent key leaves 0, the "matching off" value.
        return hasMatchInfo;
    }

    //    谁是卧底医院开启匹配(0否,1是)
    public void setHasMatchInfo(int hasMatchInfo) {
        this.hasMatchInfo = hasMatchInfo;
    }

    //    本周明星聊天间数据
    private DataInfoBean weeksStarChatRoomInfo;

    //    本周明星聊天间数据
    public DataInfoBean getWeeksStarChatRoomInfo() {
        // Returns null when not sent; unlike most nested beans here there is no lazy default.
        return weeksStarChatRoomInfo;
    }

    //    本周明星聊天间数据
    public void setWeeksStarChatRoomInfo(DataInfoBean weeksStarChatRoomInfo) {
        this.weeksStarChatRoomInfo = weeksStarChatRoomInfo;
    }

    //    本日明星聊天间数据
    private ArrayList<DataInfoBean> toDayStarChatRoomList;

    //    本日明星聊天间数据
    public ArrayList<DataInfoBean> getToDayStarChatRoomList() {
        // Returns null when absent, unlike the other list getters in this bean, which create an
        // empty list.
        return toDayStarChatRoomList;
    }

    //    本日明星聊天间数据
    public void setToDayStarChatRoomList(ArrayList<DataInfoBean> toDayStarChatRoomList) {
        this.toDayStarChatRoomList = toDayStarChatRoomList;
    }

    //视频数
    private int videoCount;

    //视频数
    public int getVideoCount() {
        // 0 when absent; stored as received.
        return videoCount;
    }

    //视频数
    public void setVideoCount(int videoCount) {
        this.videoCount = videoCount;
    }

    //    是否有更多信息(云圈使用)(0否 1是)
    private int hasMoreInfo;

    //    是否有更多信息(云圈使用)(0否 1是)
    public int getHasMoreInfo() {
        // An absent key leaves 0, the "no more" value.
        return hasMoreInfo;
    }

    //    是否有更多信息(云圈使用)(0否 1是)
    public void setHasMoreInfo(int moreInfo) {
        hasMoreInfo = moreInfo;
    }

    /**
     * No initializer, so it reads 0 until set.
     */
    private int isDel;

    //是否已删除
    public int getIsDel() {
        return isDel;
    }

    //是否已删除
    public void setIsDel(int isDel) {
        this.isDel = isDel;
    }

    /**
     * 约会商品价格
     **/
    private double coinNum;

    /**
     * 约会商品价格
     **/
    public double getCoinNum() {
        // Double, so a fractional price is kept; 0.0 when absent.
        return coinNum;
    }

    /**
     * 约会商品价格
     **/
    public void setCoinNum(double coinNum) {
        this.coinNum = coinNum;
    }

    //约会地址
    private String appointmentAddr;

    //约会地址
    public String getAppointmentAddr() {
        // Null when absent; stored as received.
        return appointmentAddr;
    }

    //约会地址
    public void setAppointmentAddr(String appointmentAddr) {
        this.appointmentAddr = appointmentAddr;
    }

    /**
     * 是否是新手任务
     **/
    private boolean beginnerTask;

    /**
     * 是否是新手任务
     **/
    public boolean isBeginnerTask() {
        // Java's false default applies when the key is absent.
        return beginnerTask;
    }

    /**
     * 是否是新手任务
     **/
    public void setBeginnerTask(boolean beginnerTask) {
        this.beginnerTask = beginnerTask;
    }

    /**
     * 积分
     **/
    private double points;

    /**
     * 积分
     **/
    public double getPoints() {
        // 0.0 when absent; kept separately from integralNum.
        return points;
    }

    /**
     * 积分
     **/
    public void setPoints(double points) {
        this.points = points;
    }


    /**
     * No initializer, so it reads 0 until set.
     */
    private int isComplete;

    public int getIsComplete() {
        return isComplete;
    }

    public void setIsComplete(int complete) {
        isComplete = complete;
    }

    //    答题结果(0答题未完成 1正确 2错误)
    private String result;

    //    答题结果(0答题未完成 1正确 2错误)
    public String getResult() {
        // Stored as a String even though the note lists numeric codes, so callers compare with
        // "1", not 1; null when absent, which differs from "0".
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    /**
     * Null when absent; not validated as a URL here.
     */
    private String explainUrl;

    public String getExplainUrl() {
        return explainUrl;
    }

    public void setExplainUrl(String explainUrl) {
        this.explainUrl = explainUrl;
    }

    /**
     * Its setter sits further down the class; null when absent.
     */
    private String infoFront;

    public String getInfoFront() {
        return infoFront;
    }

    /**
     * 名字颜色标签
     **/
    private GiftListInfoBean.GiftListBean useInColorNickName;

    /**
     * 名字颜色标签
     **/
    public GiftListInfoBean.GiftListBean getUseInColorNickName() {
        // Returns null when not sent; callers must check before use.
        return useInColorNickName;
    }

    /**
     * 名字颜色标签
     **/
    public void setUseInColorNickName(GiftListInfoBean.GiftListBean useInColorNickName) {
        this.useInColorNickName = useInColorNickName;
    }

    /**
     * 头衔
     **/
    private JueweiInfoBean userTitleNobility;

    /**
     * 头衔
     **/
    public JueweiInfoBean getUserTitleNobility() {
        // Returns null when no title was sent; no lazy default applies.
        return userTitleNobility;
    }

    /**
     * 头衔
     **/
    public void setUserTitleNobility(JueweiInfoBean userTitleNobility) {
        this.userTitleNobility = userTitleNobility;
    }

    /**
     * 当前图标
     **/
    private String currentIcoUrl;

    /**
     * 当前图标
     **/
    public String getCurrentIcoUrl() {
        // Null when absent; kept apart from icoUrl and titleIco.
        return currentIcoUrl;
    }

    /**
     * 当前图标
     **/
    public void setCurrentIcoUrl(String currentIcoUrl) {
        this.currentIcoUrl = currentIcoUrl;
    }

    /**
     * Pairs with getInfoFront above; stores the value unchanged.
     */
    public void setInfoFront(String infoFront) {
        this.infoFront = infoFront;
    }

    //未要求对方
    @JSONField(alternateNames = {"singleInfoDto"}, name = "singleInfo")
    @SerializedName(value = "singleInfo", alternate = {"singleInfoDto"})
    private PersonInfoBean singleInfo;

    //将别人邀请到单身联系页面数据
    public PersonInfoBean getSingleInfo() {
        // Filled from "singleInfo" or "singleInfoDto"; an empty PersonInfoBean is created and kept
        // when neither key was sent.
        if (singleInfo == null) {
            singleInfo = new PersonInfoBean();
        }
        return singleInfo;
    }

    //将别人邀请到单身联系页面数据
    public void setSingleInfo(PersonInfoBean singleInfo) {
        this.singleInfo = singleInfo;
    }

    //是否有单身信息
    private int hasSingleInfo;

    //是否有单身信息(0无1有)
    public int getHasSingleInfo() {
        // An absent key leaves 0, the "none" value.
        return hasSingleInfo;
    }

    //是否有单身信息(0无1有)
    public void setHasSingleInfo(int hasSingleInfo) {
        this.hasSingleInfo = hasSingleInfo;
    }

    //是否发布过邀请
    private int hasIssueInvitation;

    //是否发布过邀请(0无1有)
    public int getHasIssueInvitation() {
        // An absent key leaves 0, the "none" value.
        return hasIssueInvitation;
    }

    //是否发布过邀请(0无1有)
    public void setHasIssueInvitation(int hasIssueInvitation) {
        this.hasIssueInvitation = hasIssueInvitation;
    }

    //是否设置过头像
    private int hasHeadIcon;

    //是否设置过头像(0无1有)
    public int getHasHeadIcon() {
        // An absent key leaves 0, the "not set" value.
        return hasHeadIcon;
    }

    //是否设置过头像(0无1有)
    public void setHasHeadIcon(int hasHeadIcon) {
        this.hasHeadIcon = hasHeadIcon;
    }

    /**
     * html 富文本
     **/
    private String htmlContent;

    /**
     * html 富文本
     **/
    public String getHtmlContent() {
        // Stored as received; this class neither parses nor alters the markup.
        return htmlContent;
    }

    /**
     * html 富文本
     **/
    public void setHtmlContent(String htmlContent) {
        this.htmlContent = htmlContent;
    }

    /**
     * 司机配置投放信息
     **/
    private DataInfoBean investmentInfo;

    /**
     * 司机配置投放信息
     **/
    public DataInfoBean getInvestmentInfo() {
        // Creates and keeps an empty DataInfoBean when none was sent.
        if (investmentInfo == null) {
            investmentInfo = new DataInfoBean();
        }
        return investmentInfo;
    }

    /**
     * 司机配置投放信息
     **/
    public void setInvestmentInfo(DataInfoBean investmentInfo) {
        this.investmentInfo = investmentInfo;
    }

    /**
     * 司机配置投放所在地品分类名列表
     **/
    private ArrayList<String> cateGoryNames;

    /**
     * 司机配置投放所在地品分类名列表
     **/
    public ArrayList<String> getCateGoryNames() {
        // Returns the stored list itself; an empty ArrayList is created and kept when none was
        // sent.
        if (cateGoryNames == null) {
            cateGoryNames = new ArrayList<>();
        }
        return cateGoryNames;
    }

    /**
     * 司机配置投放所在地品分类名列表
     **/
    public void setCateGoryNames(ArrayList<String> cateGoryNames) {
        this.cateGoryNames = cateGoryNames;
    }

    /*用户经度*/
    private String userLongitude;

    /*用户经度*/
    public String getUserLongitude() {
        // A null or empty longitude is replaced by "0.00" and kept, so callers parsing it to a
        // double get 0.0 rather than an exception on null.
        if (TextUtils.isEmpty(userLongitude)) {
            userLongitude = "0.00";
        }
        return userLongitude;
    }

    /*用户经度*/
    public void setUserLongitude(String userLongitude) {
        this.userLongitude = userLongitude;
    }


    /*用户纬度*/
    private String userLatitude;

    /*用户纬度*/
    public String getUserLatitude() {
        // Same rule as the longitude getter: null or empty becomes "0.00" and is stored.
        if (TextUtils.isEmpty(userLatitude)) {
            userLatitude = "0.00";
        }
        return userLatitude;
    }

    /*用户纬度*/
    public void setUserLatitude(String userLatitude) {
        this.userLatitude = userLatitude;
    }

    /**
     * Null when absent; unlike userLongitude it gets no default.
     */
    private String userProvince;

    public String getUserProvince() {
        return userProvince;
    }

    public void setUserProvince(String userProvince) {
        this.userProvince = userProvince;
    }

    /**
     * Null when absent; kept separately from city.
     */
    private String userCity;

    public String getUserCity() {
        return userCity;
    }

    public void setUserCity(String userCity) {
        this.userCity = userCity;
    }

    /**
     * Null when absent; kept separately from county.
     */
    private String userArea;

    public String getUserArea() {
        return userArea;
    }

    public void setUserArea(String userArea) {
        this.userArea = userArea;
    }

    /**
     * 积分
     **/
    @JSONField(alternateNames = {"integral"}, name = "integralNum")
    @SerializedName(value = "integralNum", alternate = {"integral"})
    private double integralNum;

    /**
     * 积分
     **/
    public double getIntegralNum() {
        // Filled from "integralNum" or "integral"; with Gson, a payload holding both keys keeps
        // the one read last.
        return integralNum;
    }

    /**
     * 积分
     **/
    public void setIntegralNum(double integralNum) {
        this.integralNum = integralNum;
    }

    /**
     * 年龄段
     **/
    private String ageGroup;

    /**
     * 年龄段
     **/
    public String getAgeGroup() {
        // Kept as text, so ranges are not parsed into numbers here.
        return ageGroup;
    }

    /**
     * 年龄段
     **/
    public void setAgeGroup(String ageGroup) {
        this.ageGroup = ageGroup;
    }


    /**
     * 等待结束时间
     **/
    private double waitTime;

    /**
     * 等待结束时间
     **/
    public double getWaitTime() {
        // Double, 0.0 when absent; nothing here turns it into a date or countdown.
        return waitTime;
    }

    /**
     * 等待结束时间
     **/
    public void setWaitTime(double waitTime) {
        this.waitTime = waitTime;
    }

    /**
     * One String, not a list; this class does not split it into separate ids.
     */
    private String categoryIds;

    public String getCategoryIds() {
        return categoryIds;
    }

    public void setCategoryIds(String categoryIds) {
        this.categoryIds = categoryIds;
    }

    /**
     * 红娘uid
     **/
    @JSONField(alternateNames = {"matchMakerInfo", "matchMaker"}, name = "matchmakerInfo")
    @SerializedName(value = "matchmakerInfo", alternate = {"matchMakerInfo", "matchMaker"})
    private PersonInfoBean matchmakerInfo;

    /**
     * 红娘uid
     **/
    public PersonInfoBean getMatchmakerInfo() {
        // Filled from "matchmakerInfo", "matchMakerInfo" or "matchMaker"; an empty PersonInfoBean
        // is created and kept when none of them was sent.
        if (matchmakerInfo == null) {
            matchmakerInfo = new PersonInfoBean();
        }
        return matchmakerInfo;
    }

    /**
     * 红娘uid
     **/
    public void setMatchmakerInfo(PersonInfoBean matchmakerInfo) {
        this.matchmakerInfo = matchmakerInfo;
    }

    //私信需要
    //未读
    private int unReadNum;

    //私信需要
    //未读
    public int getUnReadNum() {
        // 0 when absent; nothing here decrements or resets it.
        return unReadNum;
    }

    //私信需要
    //未读
    public void setUnReadNum(int unReadNum) {
        this.unReadNum = unReadNum;
    }

    //(1/480p,2/720p,3/1080p)
    private int bitRateIndex;

    //码率
    public int getBitRateIndex() {
        // An absent key leaves 0, which is outside the listed 1 to 3 choices.
        return bitRateIndex;
    }

    //码率
    public void setBitRateIndex(int bitRateIndex) {
        this.bitRateIndex = bitRateIndex;
    }

    /**
     * 显示单身相性测试更多好友(0否1是)
     **/
    private int isShowMoreFriend;

    /**
     * 显示单身相性测试更多好友(0否1是)
     **/
    public int getIsShowMoreFriend() {
        // An absent key leaves 0, the "hide" value.
        return isShowMoreFriend;
    }

    /**
     * 显示单身相性测试更多好友(0否1是)
     **/
    public void setIsShowMoreFriend(int isShowMoreFriend) {
        this.isShowMoreFriend = isShowMoreFriend;
    }


    /**
     * 是否要居中切图
     **/
    private int isCenterCrop = -1;

    /**
     * 是否要居中切图
     **/
    public int getIsCenterCrop() {
        // Keeps -1 when the key is absent, so callers can tell "not specified" from an explicit 0.
        return isCenterCrop;
    }

    /**
     * 是否要居中切图
     **/
    public void setIsCenterCrop(int isCenterCrop) {
        this.isCenterCrop = isCenterCrop;
    }

    //图片宽
    private int imgWidth;

    //图片宽
    public int getImgWidth() {
        // 0 when absent; a caller dividing imgWidth by imgHeight must guard the 0 case, since int
        // division by 0 throws.
        return imgWidth;
    }

    //图片宽
    public void setImgWidth(int imgWidth) {
        this.imgWidth = imgWidth;
    }

    //图片高
    private int imgHeight;

    //图片高
    public int getImgHeight() {
        // 0 when absent; pairs with imgWidth for size calculations done elsewhere.
        return imgHeight;
    }

    //图片高
    public void setImgHeight(int imgHeight) {
        this.imgHeight = imgHeight;
    }

    //石榴赠送单价(任务)
    private double presentMasonryPrice;

    //石榴赠送单价(任务)
    public double getPresentMasonryPrice() {
        // Double, 0.0 when absent; kept apart from masonryPrice.
        return presentMasonryPrice;
    }

    //石榴赠送单价(任务)
    public void setPresentMasonryPrice(double presentMasonryPrice) {
        this.presentMasonryPrice = presentMasonryPrice;
    }

    /**
     * 热度(创建聊天间)
     **/
    private int heat = -1;

    /**
     * 热度(创建聊天间)
     **/
    public int getHeat() {
        // Keeps -1 when the key is absent, so "not sent" differs from a real heat of 0.
        return heat;
    }

    /**
     * 热度(创建聊天间)
     **/
    public void setHeat(int heat) {
        this.heat = heat;
    }

    //    业务唯一id(个人商品)
    private String id;

    //    业务唯一id(个人商品)
    public String getId() {
        // A null or empty id is replaced by "0" and stored, so getId never returns null; getUserId
        // parses this value as its fallback.
        if (TextUtils.isEmpty(id)) {
            id = "0";
        }
        return id;
    }

    //    业务唯一id(个人商品)
    public void setId(String id) {
        this.id = id;
    }

    //标签类型(0服务标签1技能标签2其他标签)
    private int labelType;

    //标签类型(0服务标签1技能标签2其他标签)
    public int getLabelType() {
        // An absent key leaves 0, the first type in the note.
        return labelType;
    }

    //标签类型(0服务标签1技能标签2其他标签)
    public void setLabelType(int labelType) {
        this.labelType = labelType;
    }

    //手续费
    private double serviceCharge;

    //手续费
    public double getServiceCharge() {
        // Double, 0.0 when absent; not derived from amount or actualAmount here.
        return serviceCharge;
    }

    //手续费
    public void setServiceCharge(double serviceCharge) {
        this.serviceCharge = serviceCharge;
    }

    //实得金额(税前)
    private double actualAmount;

    //实得金额(税前)
    public double getActualAmount() {
        // Double, 0.0 when absent; not computed from serviceCharge here.
        return actualAmount;
    }

    //实得金额(税前)
    public void setActualAmount(double actualAmount) {
        this.actualAmount = actualAmount;
    }

    //使用递减积分倍率
    private double withdrawPoints;

    //使用递减积分倍率
    public double getWithdrawPoints() {
        // Double, 0.0 when absent; stored as received.
        return withdrawPoints;
    }

    //使用递减积分倍率
    public void setWithdrawPoints(double withdrawPoints) {
        this.withdrawPoints = withdrawPoints;
    }

    //商品类别id
    private int categoryId;

    //商品类别id
    public int getCategoryId() {
        // 0 when absent; kept apart from the String categoryIds.
        return categoryId;
    }

    //商品类别id
    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    //类型 1:节目 2：主播 3:体验区 4:qq， 核酸预约页面需判断
    private int objectType;

    //类型 1:节目 2：主播 3:体验区 4:qq， 核酸预约页面需判断
    public int getObjectType() {
        // An absent key leaves 0, which is outside the listed 1 to 4 types.
        return objectType;
    }

    //类型 1:节目 2：主播 3:体验区 4:qq， 核酸预约页面需判断
    public void setObjectType(int objectType) {
        this.objectType = objectType;
    }

    //音乐文件
    private String musicUrl;

    //音乐文件
    public String getMusicUrl() {
        // Null when absent; not validated here.
        return musicUrl;
    }

    //音乐文件
    public void setMusicUrl(String musicUrl) {
        this.musicUrl = musicUrl;
    }

    /**
     * 歌手
     **/
    private String singer;

    /**
     * 歌手
     **/
    public String getSinger() {
        // Null when absent; stored as received.
        return singer;
    }

    /**
     * 歌手
     **/
    public void setSinger(String singer) {
        this.singer = singer;
    }

    /**
     * 帖子id
     **/
    private int postId;

    /**
     * 帖子id
     **/
    public int getPostId() {
        // 0 when absent; kept apart from objectId and entityId.
        return postId;
    }

    /**
     * 帖子id
     **/
    public void setPostId(int postId) {
        this.postId = postId;
    }

    private int objectId;

    /**
     * No initializer, so it reads 0 until set.
     */
    public int getObjectId() {
        return objectId;
    }

    public void setObjectId(int objectId) {
        this.objectId = objectId;
    }

    /**
     * 父评论id   (仅服务端使用)
     **/
    @JSONField(alternateNames = {"fatherCommentId"}, name = "fatherObjectId")
    @SerializedName(value = "fatherObjectId", alternate = {"fatherCommentId"})
    private int fatherObjectId;

    /**
     * 父评论id   (仅服务端使用)
     **/
    public int getFatherObjectId() {
        // Filled from "fatherObjectId" or "fatherCommentId"; 0 when neither key is present.
        return fatherObjectId;
    }

    /**
     * 父评论id   (仅服务端使用)
     **/
    public void setFatherObjectId(int fatherObjectId) {
        this.fatherObjectId = fatherObjectId;
    }

    /**
     * 评论id
     **/
    private int commentId;

    /**
     * 评论id
     **/
    public int getCommentId() {
        // 0 when absent; stored as received.
        return commentId;
    }

    /**
     * 评论id
     **/
    public void setCommentId(int commentId) {
        this.commentId = commentId;
    }

    private KindInfoBean category;

    public KindInfoBean getCategory() {
        // Creates and keeps an empty KindInfoBean when no category was sent, so getCategory never
        // returns null.
        if (category == null) {
            category = new KindInfoBean();
        }
        return category;
    }

    public void setCategory(KindInfoBean category) {
        this.category = category;
    }

    private String targetId;

    public String getTargetId() {
        // A null or empty targetId is replaced by "0" and stored, so callers always get a non-null
        // String.
        if (TextUtils.isEmpty(targetId)) {
            targetId = "0";
        }
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    private int isRealPersonAuth;

    /**
     * This and the next two verification flags read 0 when absent; they are independent of one
     * another.
     */
    public int getIsRealPersonAuth() {
        return isRealPersonAuth;
    }

    public void setIsRealPersonAuth(int isRealPersonAuth) {
        this.isRealPersonAuth = isRealPersonAuth;
    }

    private int isRealNameAuth;

    public int getIsRealNameAuth() {
        return isRealNameAuth;
    }

    public void setIsRealNameAuth(int isRealNameAuth) {
        this.isRealNameAuth = isRealNameAuth;
    }

    private int isPhoneAuth;

    public int getIsPhoneAuth() {
        return isPhoneAuth;
    }

    public void setIsPhoneAuth(int isPhoneAuth) {
        this.isPhoneAuth = isPhoneAuth;
    }

    /**
     * Filled from "userId", "uid" or "commentUserId"; with Gson, a payload holding several of them
     * keeps the one read last.
     */
    @JSONField(alternateNames = {"uid", "commentUserId"}, name = "userId")
    @SerializedName(value = "userId", alternate = {"uid", "commentUserId"})
    private int userId;

    //未返回userId时用id代替
    public int getUserId() {
        // A real userId of 0 can't be told apart from a missing one, so it also takes the id
        // fallback; a parsed non-zero result is stored and reused, while an id that gives 0 is
        // parsed again on every call.
        if (userId == 0) {
            // Integer.parseInt throws NumberFormatException when id is anything other than an
            // optional sign and decimal digits, or is outside int range; such an id gives 0. getId
            // has already turned an empty or null id into "0", so a missing id gives 0 too. For
            // example, id "1234" gives userId 1234.
            try {
                userId = Integer.parseInt(getId());
            } catch (NumberFormatException e) {
                userId = 0;
            }
        }
        return userId;
    }

    /**
     * Java's false default applies when the key is absent.
     */
    private boolean isCheduiRoom;

    public boolean isCheduiRoom() {
        return isCheduiRoom;
    }

    public void setCheduiRoom(boolean isCheduiRoom) {
        this.isCheduiRoom = isCheduiRoom;
    }

    private boolean isJoinChedui;

    public boolean isJoinChedui() {
        return isJoinChedui;
    }

    public void setJoinChedui(boolean isJoinChedui) {
        this.isJoinChedui = isJoinChedui;
    }

    /**
     * 0 when absent; kept apart from chatRoomId and familyId.
     */
    private int cheduiId;

    public int getCheduiId() {
        return cheduiId;
    }

    public void setCheduiId(int cheduiId) {
        this.cheduiId = cheduiId;
    }

    private boolean isCheduiOwner;

    public boolean isCheduiOwner() {
        return isCheduiOwner;
    }

    public void setCheduiOwner(boolean isCheduiOwner) {
        this.isCheduiOwner = isCheduiOwner;
    }

    /**
     * Setting 0 makes the next getUserId call fall back to parsing id again.
     */
    public void setUserId(int userId) {
        this.userId = userId;
    }

    /**
     * 0 when absent; an int, unlike the String topicId.
     */
    private int tagId;

    public int getTagId() {
        return tagId;
    }

    public void setTagId(int tagId) {
        this.tagId = tagId;
    }

    /**
     * Kept as a String with no default, so it can be null, unlike getTargetId.
     */
    private String topicId;

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    private String topicName;

    public String getTopicName() {
        return topicName;
    }

    public void setTopicName(String topicName) {
        this.topicName = topicName;
    }

    /**
     * 0 when absent; not counted from any list here.
     */
    private int receiveGiftSumCount;

    public int getReceiveGiftSumCount() {
        return receiveGiftSumCount;
    }

    public void setReceiveGiftSumCount(int receiveGiftSumCount) {
        this.receiveGiftSumCount = receiveGiftSumCount;
    }

    private String tagName;

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    private String address;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * Filled from "categoryName" or "cateGoryName"; null when neither key is present.
     */
    @JSONField(alternateNames = {"cateGoryName"}, name = "categoryName")
    @SerializedName(value = "categoryName", alternate = {"cateGoryName"})
    private String categoryName;

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    /**
     * Kept as text and not parsed into a duration here.
     */
    private String delayTime;

    public String getDelayTime() {
        return delayTime;
    }

    public void setDelayTime(String delayTime) {
        this.delayTime = delayTime;
    }

    /**
     * 0 when absent; stored as received.
     */
    private int musicId;

    public int getMusicId() {
        return musicId;
    }

    public void setMusicId(int musicId) {
        this.musicId = musicId;
    }

    private String musicName;

    public String getMusicName() {
        return musicName;
    }

    public void setMusicName(String musicName) {
        this.musicName = musicName;
    }

    /**
     * No initializer, so it reads 0 until set.
     */
    private int isHot;

    public int getIsHot() {
        return isHot;
    }

    public void setIsHot(int isHot) {
        this.isHot = isHot;
    }

    /**
     * No initializer, so it reads 0 until set.
     */
    private int entityType;

    public int getEntityType() {
        return entityType;
    }

    public void setEntityType(int entityType) {
        this.entityType = entityType;
    }

    /**
     * Paired with maxProgressMusic; nothing here keeps the progress at or below the maximum, or
     * the maximum above 0.
     */
    private int progressMusic;

    public int getProgressMusic() {
        return progressMusic;
    }

    public void setProgressMusic(int progressMusic) {
        this.progressMusic = progressMusic;
    }

    private int maxProgressMusic;

    public int getMaxProgressMusic() {
        return maxProgressMusic;
    }

    public void setMaxProgressMusic(int maxProgressMusic) {
        this.maxProgressMusic = maxProgressMusic;
    }

    /**
     * Paired with maxProgress; neither value is bounded or checked against the other in this
     * class.
     */
    private int progress;

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    private int maxProgress;

    public int getMaxProgress() {
        return maxProgress;
    }

    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
    }

    /**
     * Filled from "replyUserId" or "superiorCommentUserId"; 0 when neither key is present.
     */
    @JSONField(alternateNames = {"superiorCommentUserId"}, name = "replyUserId")
    @SerializedName(value = "replyUserId", alternate = {"superiorCommentUserId"})
    private int replyUserId;

    public int getReplyUserId() {
        return replyUserId;
    }

    public void setReplyUserId(int replyUserId) {
        this.replyUserId = replyUserId;
    }

    /**
     * 0 when absent; kept apart from userId and the user id inside createUserInfo.
     */
    private int createUserId;

    public int getCreateUserId() {
        return createUserId;
    }

    public void setCreateUserId(int createUserId) {
        this.createUserId = createUserId;
    }

    private PersonInfoBean createUserInfo;

    /**
     * Returns null when not sent; there is no lazy default, unlike getUserInfo.
     */
    public PersonInfoBean getCreateUserInfo() {
        return createUserInfo;
    }

    public void setCreateUserInfo(PersonInfoBean createUserInfo) {
        this.createUserInfo = createUserInfo;
    }

    /**
     * Null when absent; stored as received.
     */
    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    private String password;

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * Kept separately from content; nothing here joins the two.
     */
    private String greyContent;

    public String getGreyContent() {
        return greyContent;
    }

    public void setGreyContent(String greyContent) {
        this.greyContent = greyContent;
    }

    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * 0 when absent; stored as received.
     */
    private int masonryBillId;

    public int getMasonryBillId() {
        return masonryBillId;
    }

    public void setMasonryBillId(int masonryBillId) {
        this.masonryBillId = masonryBillId;
    }

    /**
     * 0 when absent; kept apart from billTypeName, which carries its own text.
     */
    private int billType;

    public int getBillType() {
        return billType;
    }

    public void setBillType(int billType) {
        this.billType = billType;
    }

    private String billTypeName;

    public String getBillTypeName() {
        return billTypeName;
    }

    public void setBillTypeName(String billTypeName) {
        this.billTypeName = billTypeName;
    }

    /**
     * Double, 0.0 when absent; the sign is kept as sent.
     */
    private double amount;

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    /**
     * Filled from "url" or "videoUrl" and written back as "url".
     */
    @JSONField(alternateNames = {"videoUrl"}, name = "url")
    @SerializedName(value = "url", alternate = {"videoUrl"})
    private String url;

    //为空时取信息数据中的url
    public String getUrl() {
        // When url is null or empty, copies informationInfo's url field into this bean;
        // getInformationInfo creates an empty bean if needed, so this cannot throw, but it can
        // still return null.
        if (TextUtils.isEmpty(url)) {
            // Reads the nested bean's field directly rather than its getUrl, so the fallback goes
            // only one level down; once a non-empty value is stored, later changes to
            // informationInfo are not seen.
            url = getInformationInfo().url;
        }
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * 0 when absent; kept apart from the URL fields.
     */
    private int imgResources;

    public int getImgResources() {
        return imgResources;
    }

    public void setImgResources(int imgResources) {
        this.imgResources = imgResources;
    }

    /**
     * Filled from "photo", "videoFront" or "pictureUrl"; with Gson, several of them in one payload
     * leave the one read last.
     */
    @JSONField(alternateNames = {"videoFront", "pictureUrl"}, name = "photo")
    @SerializedName(value = "photo", alternate = {"videoFront", "pictureUrl"})
    private String photo;

    //为空时取信息数据中的图片
    public String getPhoto() {
        // When photo is null or empty, falls back to the photo field of informationInfo, creating
        // that bean if missing.
        if (TextUtils.isEmpty(photo)) {
            // Like getUrl, this reads the nested field directly and stores the result, so a
            // non-empty copy is kept even if informationInfo later changes, and a null copy is
            // looked up again next call.
            photo = getInformationInfo().photo;
        }
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    /**
     * A String, not an int index; compare with pos, which is numeric.
     */
    private String position;

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    /**
     * Java's false default applies until setExpand is called.
     */
    private boolean isExpand;

    public boolean isExpand() {
        return isExpand;
    }

    public void setExpand(boolean isExpand) {
        this.isExpand = isExpand;
    }

    /**
     * No initializer, so it reads 0 until set.
     */
    private int noData;

    public int getNoData() {
        return noData;
    }

    public void setNoData(int noData) {
        this.noData = noData;
    }

    /**
     * 0 when absent; stored as received.
     */
    private int itemType;

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    /**
     * Double, so a fractional length such as 12.5 is kept.
     */
    private double duration;

    public double getDuration() {
        return duration;
    }

    public void setDuration(double duration) {
        this.duration = duration;
    }

    /**
     * forwardType, forwardId and forwardNum are independent ints that read 0 when absent.
     */
    private int forwardType;

    public int getForwardType() {
        return forwardType;
    }

    public void setForwardType(int forwardType) {
        this.forwardType = forwardType;
    }

    private int forwardId;

    public int getForwardId() {
        return forwardId;
    }

    public void setForwardId(int forwardId) {
        this.forwardId = forwardId;
    }

    private int forwardNum;

    public int getForwardNum() {
        return forwardNum;
    }

    public void setForwardNum(int forwardNum) {
        this.forwardNum = forwardNum;
    }

    /**
     * Filled from "praiseNum", "praiseCount" or "giveLikeSumCount"; with Gson, a payload carrying
     * both "praiseCount": 5 and "praiseNum": 7 gives whichever was read last.
     */
    @JSONField(alternateNames = {"praiseCount", "giveLikeSumCount"}, name = "praiseNum")
    @SerializedName(value = "praiseNum", alternate = {"praiseCount", "giveLikeSumCount"})
    private int praiseNum;

    public int getPraiseNum() {
        return praiseNum;
    }

    public void setPraiseNum(int praiseNum) {
        this.praiseNum = praiseNum;
    }

    /**
     * 0 when absent; kept apart from pageView.
     */
    private int viewNum;

    public int getViewNum() {
        return viewNum;
    }

    public void setViewNum(int viewNum) {
        this.viewNum = viewNum;
    }

    /**
     * Double, 0.0 when absent, so a missing distance reads the same as zero distance.
     */
    private double distance;

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    /**
     * 0 when absent; stored as received.
     */
    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Filled from "isPraise" or "isGiveLike"; 0 when neither key is present.
     */
    @JSONField(alternateNames = {"isGiveLike"}, name = "isPraise")
    @SerializedName(value = "isPraise", alternate = {"isGiveLike"})
    private int isPraise;

    public int getIsPraise() {
        return isPraise;
    }

    public void setIsPraise(int isPraise) {
        this.isPraise = isPraise;
    }

    /**
     * Filled from "isCare" or "isAttention"; 0 when neither key is present.
     */
    @JSONField(alternateNames = {"isAttention"}, name = "isCare")
    @SerializedName(value = "isCare", alternate = {"isAttention"})
    private int isCare;

    public int getIsCare() {
        return isCare;
    }

    public void setIsCare(int isCare) {
        this.isCare = isCare;
    }

    /**
     * This and the following int flags read 0 when the key is absent.
     */
    private int isShield;

    public int getIsShield() {
        return isShield;
    }

    public void setIsShield(int isShield) {
        this.isShield = isShield;
    }

    private int isPrivate;

    public int getIsPrivate() {
        return isPrivate;
    }

    public void setIsPrivate(int isPrivate) {
        this.isPrivate = isPrivate;
    }

    /**
     * 0 when absent, so a missing age reads as 0.
     */
    private int userAge;

    public int getUserAge() {
        return userAge;
    }

    public void setUserAge(int userAge) {
        this.userAge = userAge;
    }

    private int isTop;

    public int getIsTop() {
        return isTop;
    }

    public void setIsTop(int isTop) {
        this.isTop = isTop;
    }

    private int isPopularize;

    public int getIsPopularize() {
        return isPopularize;
    }

    public void setIsPopularize(int isPopularize) {
        this.isPopularize = isPopularize;
    }

    private int isAuthor;

    public int getIsAuthor() {
        return isAuthor;
    }

    public void setIsAuthor(int isAuthor) {
        this.isAuthor = isAuthor;
    }

    /**
     * Null when absent; kept apart from currentIcoUrl and titleIco.
     */
    private String icoUrl;

    public String getIcoUrl() {
        return icoUrl;
    }

    public void setIcoUrl(String icoUrl) {
        this.icoUrl = icoUrl;
    }

    /**
     * titleNobilityId and titleNobilityName are stored separately; nothing here keeps them in
     * step.
     */
    private int titleNobilityId;

    public int getTitleNobilityId() {
        return titleNobilityId;
    }

    public void setTitleNobilityId(int titleNobilityId) {
        this.titleNobilityId = titleNobilityId;
    }

    private String titleNobilityName;

    public String getTitleNobilityName() {
        return titleNobilityName;
    }

    public void setTitleNobilityName(String titleNobilityName) {
        this.titleNobilityName = titleNobilityName;
    }

    /**
     * Double, 0.0 when absent; stored as received.
     */
    private double withdrawAmount;

    public double getWithdrawAmount() {
        return withdrawAmount;
    }

    public void setWithdrawAmount(double withdrawAmount) {
        this.withdrawAmount = withdrawAmount;
    }

    /**
     * Double, 0.0 when absent; not summed from other totals here.
     */
    private double sumEarnings;

    public double getSumEarnings() {
        return sumEarnings;
    }

    public void setSumEarnings(double sumEarnings) {
        this.sumEarnings = sumEarnings;
    }

    /**
     * A ratio held as a double; nothing here applies it to withdrawAmount or serviceCharge.
     */
    private double withdrawServiceChargeScale;

    public double getWithdrawServiceChargeScale() {
        return withdrawServiceChargeScale;
    }

    public void setWithdrawServiceChargeScale(double withdrawServiceChargeScale) {
        this.withdrawServiceChargeScale = withdrawServiceChargeScale;
    }

    /**
     * 0 when absent; kept apart from the effect URLs below.
     */
    private int isSpecialEffects;

    public int getIsSpecialEffects() {
        return isSpecialEffects;
    }

    public void setIsSpecialEffects(int isSpecialEffects) {
        this.isSpecialEffects = isSpecialEffects;
    }

    private ArrayList<String> avatarList;

    public ArrayList<String> getAvatarList() {
        // Returns the stored list itself; an empty ArrayList is created and kept when none was
        // sent.
        if (avatarList == null) {
            avatarList = new ArrayList<>();
        }
        return avatarList;
    }

    public void setAvatarList(ArrayList<String> avatarList) {
        this.avatarList = avatarList;
    }

    /**
     * Null when absent; kept separately from specialEffectsGifUrl.
     */
    private String specialEffectsUrl;

    public String getSpecialEffectsUrl() {
        return specialEffectsUrl;
    }

    public void setSpecialEffectsUrl(String specialEffectsUrl) {
        this.specialEffectsUrl = specialEffectsUrl;
    }

    private String specialEffectsGifUrl;

    public String getSpecialEffectsGifUrl() {
        return specialEffectsGifUrl;
    }

    public void setSpecialEffectsGifUrl(String specialEffectsGifUrl) {
        this.specialEffectsGifUrl = specialEffectsGifUrl;
    }

    /**
     * 0 when absent; stored as received.
     */
    private int gradeCount;

    public int getGradeCount() {
        return gradeCount;
    }

    public void setGradeCount(int gradeCount) {
        this.gradeCount = gradeCount;
    }

    /**
     * Starts at -1, which survives when the key is absent, so callers can tell "not sent" from 0.
     */
    private int isHasMore = -1;

    public int getIsHasMore() {
        return isHasMore;
    }

    public void setIsHasMore(int isHasMore) {
        this.isHasMore = isHasMore;
    }

    /**
     * 0 when absent; stored as received.
     */
    private int status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Held in a long, so a timestamp above 2,147,483,647 (int's maximum) is kept whole.
     */
    private long updateTimeLong;

    public long getUpdateTimeLong() {
        return updateTimeLong;
    }

    public void setUpdateTimeLong(long updateTimeLong) {
        this.updateTimeLong = updateTimeLong;
    }

    /**
     * Long for the same reason as updateTimeLong; 0 when absent.
     */
    private long createTimeLong;

    public long getCreateTimeLong() {
        return createTimeLong;
    }

    public void setCreateTimeLong(long createTimeLong) {
        this.createTimeLong = createTimeLong;
    }

    /**
     * Null when absent; kept apart from userCity and city.
     */
    private String localCity;

    public String getLocalCity() {
        return localCity;
    }

    public void setLocalCity(String localCity) {
        this.localCity = localCity;
    }

    /**
     * Double, 0.0 when absent; stored as received.
     */
    private double pointsPrice;

    public double getPointsPrice() {
        return pointsPrice;
    }

    public void setPointsPrice(double pointsPrice) {
        this.pointsPrice = pointsPrice;
    }

    /**
     * Double, 0.0 when absent; stored as received.
     */
    private double goldNum;

    public double getGoldNum() {
        return goldNum;
    }

    public void setGoldNum(double goldNum) {
        this.goldNum = goldNum;
    }

    /*经度*/
    @JSONField(alternateNames = {"longitude"}, name = "lon")
    @SerializedName(value = "lon", alternate = {"longitude"})
    private String lon;

    /*经度*/
    public String getLon() {
        // Filled from "lon" or "longitude"; a null or empty value becomes "0.00" and is stored, so
        // the getter never returns null.
        if (TextUtils.isEmpty(lon)) {
            lon = "0.00";
        }
        return lon;
    }

    /*经度*/
    public void setLon(String lon) {
        this.lon = lon;
    }

    /**
     * Kept separately from price; neither is derived from the other here.
     */
    private double sellPrice;

    public double getSellPrice() {
        return sellPrice;
    }

    public void setSellPrice(double sellPrice) {
        this.sellPrice = sellPrice;
    }

    /**
     * Double, 0.0 when absent; stored as received.
     */
    private double price;

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    /*纬度*/
    @JSONField(alternateNames = {"latitude"}, name = "lat")
    @SerializedName(value = "lat", alternate = {"latitude"})
    private String lat;

    /*纬度*/
    public String getLat() {
        // Filled from "lat" or "latitude"; null or empty becomes "0.00" and is stored.
        if (TextUtils.isEmpty(lat)) {
            lat = "0.00";
        }
        return lat;
    }

    /*纬度*/
    public void setLat(String lat) {
        this.lat = lat;
    }

    /**
     * Filled from any of "headIcon", "userHeadIcon", "userHeadPortrait", "headPortrait" or
     * "avatar"; a payload with "avatar": "a.png" makes getHeadIcon return "a.png", and it is
     * written back as "headIcon".
     */
    @JSONField(alternateNames = {"userHeadIcon", "userHeadPortrait", "headPortrait", "avatar"}, name = "headIcon")
    @SerializedName(value = "headIcon", alternate = {"userHeadIcon", "userHeadPortrait", "headPortrait", "avatar"})
    private String headIcon;

    public String getHeadIcon() {
        return headIcon;
    }

    public void setHeadIcon(String headIcon) {
        this.headIcon = headIcon;
    }

    /**
     * Filled from "nickname", "nickName" or "userNickName"; null when none of them is present.
     */
    @JSONField(alternateNames = {"nickName", "userNickName"}, name = "nickname")
    @SerializedName(value = "nickname", alternate = {"nickName", "userNickName"})
    private String nickname;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    /**
     * Null when absent; kept apart from headIcon.
     */
    private String createByAvatar;

    public String getCreateByAvatar() {
        return createByAvatar;
    }

    public void setCreateByAvatar(String createByAvatar) {
        this.createByAvatar = createByAvatar;
    }

    private String createByName;

    public String getCreateByName() {
        return createByName;
    }

    public void setCreateByName(String createByName) {
        this.createByName = createByName;
    }

    /**
     * Null when absent; stored as received.
     */
    private String titleIco;

    public String getTitleIco() {
        return titleIco;
    }

    public void setTitleIco(String titleIco) {
        this.titleIco = titleIco;
    }

    /**
     * Filled from "sex" or "userSex"; 0 when neither key is present.
     */
    @JSONField(alternateNames = {"userSex"}, name = "sex")
    @SerializedName(value = "sex", alternate = {"userSex"})
    private int sex;

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    /**
     * The popularize fields are independent; 0 or null when absent.
     */
    private String popularizeLogo;

    public String getPopularizeLogo() {
        return popularizeLogo;
    }

    public void setPopularizeLogo(String popularizeLogo) {
        this.popularizeLogo = popularizeLogo;
    }

    private String popularizeName;

    public String getPopularizeName() {
        return popularizeName;
    }

    public void setPopularizeName(String popularizeName) {
        this.popularizeName = popularizeName;
    }

    private String popularizeUrl;

    public String getPopularizeUrl() {
        return popularizeUrl;
    }

    public void setPopularizeUrl(String popularizeUrl) {
        this.popularizeUrl = popularizeUrl;
    }

    private int popularizeId;

    public int getPopularizeId() {
        return popularizeId;
    }

    public void setPopularizeId(int popularizeId) {
        this.popularizeId = popularizeId;
    }

    /**
     * 私信消息
     **/
    @JSONField(alternateNames = {"greeting"}, name = "greetingText")
    @SerializedName(value = "greetingText", alternate = {"greeting"})
    private String greetingText;

    /**
     * Filled from "greetingText" or "greeting"; null when neither key is present.
     */
    public String getGreetingText() {
        return greetingText;
    }

    public void setGreetingText(String greetingText) {
        this.greetingText = greetingText;
    }

    /**
     * 私信消息
     **/
    private String noticeText;

    /**
     * 私信消息
     **/
    public String getNoticeText() {
        // Null when absent; kept separately from greetingText.
        return noticeText;
    }

    /**
     * 私信消息
     **/
    public void setNoticeText(String noticeText) {
        this.noticeText = noticeText;
    }

    /**
     * 中置图片
     **/
    private String avatarUrl;

    /**
     * 中置图片
     **/
    public String getAvatarUrl() {
        // Kept apart from headIcon, so one does not fill in for the other.
        return avatarUrl;
    }

    /**
     * 中置图片
     **/
    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    /**
     * 车队背景
     **/
    private String backgroundUrl;

    /**
     * 车队背景
     **/
    public String getBackgroundUrl() {
        // Null when absent; stored as received.
        return backgroundUrl;
    }

    /**
     * 车队背景
     **/
    public void setBackgroundUrl(String backgroundUrl) {
        this.backgroundUrl = backgroundUrl;
    }

    /**
     * 直播开始时间(时间格式字符串)
     **/
    private String startTime;

    /**
     * 直播开始时间(时间格式字符串)
     **/
    public String getStartTime() {
        // Kept as text and not parsed here.
        return startTime;
    }

    /**
     * 直播开始时间(时间格式字符串)
     **/
    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    /**
     * 聊天间类型(1:旧的车队，100:老车队（主页面上新增））
     **/
    private int chatRoomType;

    /**
     * 聊天间类型(1:旧的车队，100:老车队（主页面上新增））
     **/
    public int getChatRoomType() {
        // An absent key leaves 0, which is neither of the two listed values.
        return chatRoomType;
    }

    /**
     * 聊天间类型(1:旧的车队，100:老车队（主页面上新增））
     **/
    public void setChatRoomType(int chatRoomType) {
        this.chatRoomType = chatRoomType;
    }

    /**
     * 车队Type类型名
     **/
    private String chatRoomTypeName;

    /**
     * 车队Type类型名
     **/
    public String getChatRoomTypeName() {
        // Null when absent; not looked up from chatRoomType here.
        return chatRoomTypeName;
    }

    /**
     * 车队Type类型名
     **/
    public void setChatRoomTypeName(String chatRoomTypeName) {
        this.chatRoomTypeName = chatRoomTypeName;
    }


    /**
     * 剩余麦克风数量
     **/
    private int residueMicrophoneCount;

    /**
     * 剩余麦克风数量
     **/
    public int getResidueMicrophoneCount() {
        // No check keeps this at or below sumMicrophoneCount; both arrive independently.
        return residueMicrophoneCount;
    }

    /**
     * 剩余麦克风数量
     **/
    public void setResidueMicrophoneCount(int residueMicrophoneCount) {
        this.residueMicrophoneCount = residueMicrophoneCount;
    }

    /**
     * 总麦克风数量
     **/
    private int sumMicrophoneCount;

    /**
     * 总麦克风数量
     **/
    public int getSumMicrophoneCount() {
        // 0 when absent; stored as received.
        return sumMicrophoneCount;
    }

    /**
     * 总麦克风数量
     **/
    public void setSumMicrophoneCount(int sumMicrophoneCount) {
        this.sumMicrophoneCount = sumMicrophoneCount;
    }

    /**
     * 是否跟圈(本人未参加服务状态)
     **/
    private int isFollowHouse;

    /**
     * 是否跟圈(本人未参加服务状态)
     **/
    public int getIsFollowHouse() {
        // An absent key leaves 0.
        return isFollowHouse;
    }

    /**
     * 是否跟圈(本人未参加服务状态)
     **/
    public void setIsFollowHouse(int isFollowHouse) {
        this.isFollowHouse = isFollowHouse;
    }

    /**
     * 车队id
     **/
    private int familyId;

    /**
     * 车队id
     **/
    public int getFamilyId() {
        // 0 when absent; kept apart from chatRoomId and cheduiId.
        return familyId;
    }

    /**
     * 车队id
     **/
    public void setFamilyId(int familyId) {
        this.familyId = familyId;
    }

    /**
     * 当前数量
     **/
    private int peopleNum;

    /**
     * 当前数量
     **/
    public int getPeopleNum() {
        // Not checked against maxPeopleNum; both are stored as sent.
        return peopleNum;
    }

    /**
     * 当前数量
     **/
    public void setPeopleNum(int peopleNum) {
        this.peopleNum = peopleNum;
    }

    /**
     * 车队一级群人数最大数量
     **/
    private int maxPeopleNum;

    /**
     * 车队一级群人数最大数量
     **/
    public int getMaxPeopleNum() {
        // 0 when absent, so a caller comparing peopleNum against it must handle a maximum of 0.
        return maxPeopleNum;
    }

    public void setMaxPeopleNum(int maxPeopleNum) {
        this.maxPeopleNum = maxPeopleNum;
    }

    /**
     * 车队一级群聊天间(车队聊天间)群号
     **/
    private String groupNumber;

    /**
     * 车队一级群聊天间(车队聊天间)群号
     **/
    public String getGroupNumber() {
        // A String, so leading zeros in the number are kept.
        return groupNumber;
    }

    public void setGroupNumber(String groupNumber) {
        this.groupNumber = groupNumber;
    }

    private String familyName;

    /**
     * Null when absent; kept apart from guildName.
     */
    public String getFamilyName() {
        return familyName;
    }

    public void setFamilyName(String familyName) {
        this.familyName = familyName;
    }

    /**
     * redPacketId(int)
     * 24, 红包值（文档只能查看）
     **/
    private int redPacketId;

    /**
     * redPacketId(int)
     * 24, 红包值（文档只能查看）
     **/
    public int getRedPacketId() {
        // 0 when absent; stored as received.
        return redPacketId;
    }

    /**
     * redPacketId(int)
     * 24, 红包值（文档只能查看）
     **/
    public void setRedPacketId(int redPacketId) {
        this.redPacketId = redPacketId;
    }

    /**
     * 在线用户数量（用来判断车队 一开始别人是否加入）
     **/
    private int onlineUserCount;

    /**
     * 0 when absent; not counted from onlineUserList, so the two can differ.
     */
    public int getOnlineUserCount() {
        return onlineUserCount;
    }

    public void setOnlineUserCount(int onlineUserCount) {
        this.onlineUserCount = onlineUserCount;
    }

    /**
     * 上麦类型(0正常上麦 1:强制上麦)
     **/
    private int wheatServingType;

    /**
     * 上麦类型(0正常上麦 1:强制上麦)
     **/
    public int getWheatServingType() {
        // An absent key leaves 0, the first value in the note.
        return wheatServingType;
    }

    /**
     * 上麦类型(0正常上麦 1:强制上麦)
     **/
    public void setWheatServingType(int wheatServingType) {
        this.wheatServingType = wheatServingType;
    }

    /**
     * 是否空麦(0否 1是)
     **/
    private int isBlanking;

    /**
     * 是否空麦(0否 1是)
     **/
    public int getIsBlanking() {
        // An absent key leaves 0, the "not empty" value.
        return isBlanking;
    }

    /**
     * 是否空麦(0否 1是)
     **/
    public void setIsBlanking(int isBlanking) {
        this.isBlanking = isBlanking;
    }

    /**
     * 麦上用户信息
     **/
    private ArrayList<PersonInfoBean> microphoneUserList;

    /**
     * 麦上用户信息
     **/
    public ArrayList<PersonInfoBean> getMicrophoneUserList() {
        // Returns the stored list itself; an empty ArrayList is created and kept when none was
        // sent.
        if (microphoneUserList == null) {
            microphoneUserList = new ArrayList<>();
        }
        return microphoneUserList;
    }

    /**
     * 麦上用户信息
     **/
    public void setMicrophoneUserList(ArrayList<PersonInfoBean> microphoneUserList) {
        this.microphoneUserList = microphoneUserList;
    }

    /**
     * 房主信息
     **/
    private PersonInfoBean hostUserInfo;

    /**
     * 房主信息
     **/
    public PersonInfoBean getHostUserInfo() {
        // Returns null when not sent; no lazy default applies.
        return hostUserInfo;
    }

    /**
     * 房主信息
     **/
    public void setHostUserInfo(PersonInfoBean hostUserInfo) {
        this.hostUserInfo = hostUserInfo;
    }

    /**
     * 用于上麦界面显示麦位情况
     **/
    private ArrayList<PersonInfoBean> currentMaiweiPersonList;

    /**
     * 用于上麦界面显示麦位情况
     **/
    public ArrayList<PersonInfoBean> getCurrentMaiweiPersonList() {
        // Returns the stored list itself; an empty ArrayList is created and kept when none was
        // sent.
        if (currentMaiweiPersonList == null) {
            currentMaiweiPersonList = new ArrayList<>();
        }
        return currentMaiweiPersonList;
    }

    /**
     * 用于上麦界面显示麦位情况
     **/
    public void setCurrentMaiweiPersonList(ArrayList<PersonInfoBean> currentMaiweiPersonList) {
        this.currentMaiweiPersonList = currentMaiweiPersonList;
    }

    /**
     * 在线用户信息(上麦时使用)
     **/
    private ArrayList<PersonInfoBean> onlineUserList;

    /**
     * 在线用户信息(上麦时使用)
     **/
    public ArrayList<PersonInfoBean> getOnlineUserList() {
        // Returns the stored list itself; an empty ArrayList is created and kept when none was
        // sent.
        if (onlineUserList == null) {
            onlineUserList = new ArrayList<>();
        }
        return onlineUserList;
    }

    /**
     * 在线用户信息(上麦时使用)
     **/
    public void setOnlineUserList(ArrayList<PersonInfoBean> onlineUserList) {
        this.onlineUserList = onlineUserList;
    }

    /**
     * 用于记录用户邀请麦位的具体哪个
     **/
    private JPushBean inviteWheatServingRecords;

    /**
     * 用于记录用户邀请麦位的具体哪个
     **/
    public JPushBean getInviteWheatServingRecords() {
        // Creates and keeps an empty JPushBean when none was sent.
        if (inviteWheatServingRecords == null) {
            inviteWheatServingRecords = new JPushBean();
        }
        return inviteWheatServingRecords;
    }

    /**
     * 用于记录用户邀请麦位的具体哪个
     **/
    public void setInviteWheatServingRecords(JPushBean inviteWheatServingRecords) {
        this.inviteWheatServingRecords = inviteWheatServingRecords;
    }

    /**
     * 用于申请麦位
     **/
    private JPushBean applyWheatServingRecords;

    /**
     * 用于申请麦位
     **/
    public JPushBean getApplyWheatServingRecords() {
        // Creates and keeps an empty JPushBean when none was sent, separate from the invite
        // record.
        if (applyWheatServingRecords == null) {
            applyWheatServingRecords = new JPushBean();
        }
        return applyWheatServingRecords;
    }

    /**
     * 用于申请麦位
     **/
    public void setApplyWheatServingRecords(JPushBean applyWheatServingRecords) {
        this.applyWheatServingRecords = applyWheatServingRecords;
    }

    /**
     * 用于结算信息
     **/
    private DataInfoBean chatRoomUserCurrentRecordsInfo;

    /**
     * 用于结算信息
     **/
    public DataInfoBean getChatRoomUserCurrentRecordsInfo() {
        // Creates and keeps an empty DataInfoBean when none was sent.
        if (chatRoomUserCurrentRecordsInfo == null) {
            chatRoomUserCurrentRecordsInfo = new DataInfoBean();
        }
        return chatRoomUserCurrentRecordsInfo;
    }

    /**
     * 用于结算信息
     **/
    public void setChatRoomUserCurrentRecordsInfo(DataInfoBean chatRoomUserCurrentRecordsInfo) {
        this.chatRoomUserCurrentRecordsInfo = chatRoomUserCurrentRecordsInfo;
    }

    /**
     * 车队ID
     **/
    private int chatRoomId;

    /**
     * 车队ID
     **/
    public int getChatRoomId() {
        // 0 when absent; stored as received.
        return chatRoomId;
    }

    /**
     * 车队ID
     **/
    public void setChatRoomId(int chatRoomId) {
        this.chatRoomId = chatRoomId;
    }

    /**
     * 单身用户id
     **/
    private int objectUserId;

    /**
     * 0 when absent; stored as received.
     */
    public int getObjectUserId() {
        return objectUserId;
    }

    public void setObjectUserId(int objectUserId) {
        this.objectUserId = objectUserId;
    }


    /**
     * 回复对方评论时，文本内容,格式：回复用户昵称：回复内容
     **/
    private String replyUserComment;

    /**
     * 回复对方评论时，文本内容,格式：回复用户昵称：回复内容
     **/
    public String getReplyUserComment() {
        // Stored as one string; nothing here splits the nickname from the reply text.
        return replyUserComment;
    }

    /**
     * 回复对方评论时，文本内容,格式：回复用户昵称：回复内容
     **/
    public void setReplyUserComment(String replyUserComment) {
        this.replyUserComment = replyUserComment;
    }

    /**
     * 房间视频 作者
     **/
    private int videoUserId;

    /**
     * 房间视频 作者
     **/
    public int getVideoUserId() {
        // 0 when absent; kept apart from userId.
        return videoUserId;
    }

    /**
     * 房间视频 作者
     **/
    public void setVideoUserId(int videoUserId) {
        this.videoUserId = videoUserId;
    }

    /**
     * 私信 是否开启检测
     **/
    private int isOne;

    /**
     * 私信 是否开启检测
     **/
    public int getIsOne() {
        // 0 when absent; stored as received.
        return isOne;
    }

    /**
     * 私信 是否开启检测
     **/
    public void setIsOne(int isOne) {
        this.isOne = isOne;
    }

    /**
     * 自身本人关系(是否匹配)(1:关注 2:粉丝 3:互相关注 若为 -1,默认则不显示开启状态)
     **/
    private int relation = -1;

    /**
     * 自身本人关系(是否匹配)(1:关注 2:粉丝 3:互相关注 若为 -1,默认则不显示开启状态)
     **/
    public int getRelation() {
        // Values pass through unchanged; only an absent key keeps the -1 start value.
        return relation;
    }

    /**
     * 自身本人关系(是否匹配)(1:关注 2:粉丝 3:互相关注 若为 -1,默认则不显示开启状态)
     **/
    public void setRelation(int relation) {
        this.relation = relation;
    }

    /**
     * 信息id
     **/
    private int informationId;

    /**
     * 信息id
     **/
    public int getInformationId() {
        // 0 when absent; kept apart from the id inside informationInfo.
        return informationId;
    }

    /**
     * 信息id
     **/
    public void setInformationId(int informationId) {
        this.informationId = informationId;
    }

    /**
     * 列表更新状态使用
     **/
    private boolean isLoading;

    /**
     * 房间真实人数(即与房间上传人数对应的实际人数，不包含假人)
     **/
    private int realPeople;

    /**
     * 房间真实人数(即与房间上传人数对应的实际人数，不包含假人)
     **/
    public int getRealPeople() {
        // 0 when absent; not derived from peopleNum or onlineUserCount.
        return realPeople;
    }

    /**
     * 房间真实人数(即与房间上传人数对应的实际人数，不包含假人)
     **/
    public void setRealPeople(int realPeople) {
        this.realPeople = realPeople;
    }

    /**
     * (0:真实除去假人,1:假人,2:真实)
     **/
    private int isVirtual;

    /**
     * (0:真实除去假人,1:假人,2:真实)
     **/
    public int getIsVirtual() {
        // An absent key leaves 0, the first of the listed values.
        return isVirtual;
    }

    /**
     * (0:真实除去假人,1:假人,2:真实)
     **/
    public void setIsVirtual(int isVirtual) {
        this.isVirtual = isVirtual;
    }

    /**
     * 列表更新状态使用
     **/
    public boolean isLoading() {
        // Java's false default applies until setLoading is called.
        return isLoading;
    }

    /**
     * 列表更新状态使用
     **/
    public void setLoading(boolean loading) {
        isLoading = loading;
    }

    /**
     * 点赞状态 0没点 1点了
     **/
    private int isClickPause;

    /**
     * 点赞状态 0没点 1点了
     **/
    public int getIsClickPause() {
        // An absent key leaves 0, the "not clicked" value.
        return isClickPause;
    }

    /**
     * 点赞状态 0没点 1点了
     **/
    public void setIsClickPause(int clickPause) {
        isClickPause = clickPause;
    }

    /**
     * 房间号
     **/
    private String goodNumber;

    /**
     * 房间号
     **/
    public String getGoodNumber() {
        // A String, so leading zeros in the room number are kept.
        return goodNumber;
    }

    /**
     * 房间号
     **/
    public void setGoodNumber(String goodNumber) {
        this.goodNumber = goodNumber;
    }

    /**
     * 是否有视频
     **/
    private int isVideo;

    /**
     * 是否有视频
     **/
    public int getIsVideo() {
        // 0 when absent; stored as received.
        return isVideo;
    }

    /**
     * 是否有视频
     **/
    public void setIsVideo(int isVideo) {
        this.isVideo = isVideo;
    }

    /**
     * 有效期天数
     **/
    private int validDays;

    //添加天数
    private int addDays;

    /**
     * Independent of validDays; nothing here adds one to the other.
     */
    public int getAddDays() {
        return addDays;
    }

    public void setAddDays(int addDays) {
        this.addDays = addDays;
    }

    /**
     * 有效期天数
     **/
    public int getValidDays() {
        // 0 when absent; stored as received.
        return validDays;
    }

    public void setValidDays(int validDays) {
        this.validDays = validDays;
    }

    /**
     * 颜色值
     **/
    private String colorValue;

    /**
     * 颜色值
     **/
    public String getColorValue() {
        // Kept as text and not parsed into a color here.
        return colorValue;
    }

    /**
     * 颜色值
     **/
    public void setColorValue(String colorValue) {
        this.colorValue = colorValue;
    }

    /**
     * 过期时间
     **/
    private String expiredTime;

    /**
     * 过期时间
     **/
    public String getExpiredTime() {
        // Kept as text and not compared with isExpired here.
        return expiredTime;
    }

    /**
     * 过期时间
     **/
    public void setExpiredTime(String expiredTime) {
        this.expiredTime = expiredTime;
    }

    /**
     * 是否过期(1:主动失效过期 0 标识有效)
     **/
    private int isExpired;

    /**
     * 是否过期(1:主动失效过期 0 标识有效)
     **/
    public int getIsExpired() {
        // An absent key leaves 0, the "valid" value.
        return isExpired;
    }

    /**
     * 是否过期(1:主动失效过期 0 标识有效)
     **/
    public void setIsExpired(int isExpired) {
        this.isExpired = isExpired;
    }

    /**
     * 是否收藏(度友)
     **/
    private int isCollect;

    /**
     * 是否收藏(度友)
     **/
    public int getIsCollect() {
        // 0 when absent; not kept in step with collectNum.
        return isCollect;
    }

    /**
     * 是否收藏(度友)
     **/
    public void setIsCollect(int isCollect) {
        this.isCollect = isCollect;
    }

    /**
     * 收藏总数(度友使用)
     **/
    private int collectNum;

    /**
     * 收藏总数(度友使用)
     **/
    public int getCollectNum() {
        // 0 when absent; stored as received.
        return collectNum;
    }

    /**
     * 收藏总数(度友使用)
     **/
    public void setCollectNum(int collectNum) {
        this.collectNum = collectNum;
    }

    /**
     * 第几页
     **/
    private int pageNum;

    /**
     * 第几页
     **/
    public int getPageNum() {
        // 0 when absent; stored as received.
        return pageNum;
    }

    /**
     * 第几页
     **/
    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    /**
     * 离线时间(时间戳)
     **/
    private long offlineTimeLong;

    /**
     * 离线时间(时间戳)
     **/
    public long getOfflineTimeLong() {
        // Long, so a timestamp beyond int range is kept whole.
        return offlineTimeLong;
    }

    /**
     * 离线时间(时间戳)
     **/
    public void setOfflineTimeLong(long offlineTimeLong) {
        this.offlineTimeLong = offlineTimeLong;
    }

    /**
     * 消息发布时间(时间戳)
     **/
    private long appointmentTimeLong;

    /**
     * 消息发布时间(时间戳)
     **/
    public long getAppointmentTimeLong() {
        // Long, 0 when absent; stored as received.
        return appointmentTimeLong;
    }

    /**
     * 消息发布时间(时间戳)
     **/
    public void setAppointmentTimeLong(long appointmentTimeLong) {
        this.appointmentTimeLong = appointmentTimeLong;
    }

    /**
     * 取消原因
     **/
    private String reason;


    /**
     * 提现时间
     **/
    private String time;

    /**
     * 消费金额(差价)
     **/
    private double money;

    /**
     * 消费描述
     **/
    private String description;

    /**
     * 一度点数等于人币
     */
    private double onePointsEqRmb;

    /**
     * 一度点数等于人币
     */
    public double getOnePointsEqRmb() {
        // A rate held as a double; nothing in this class multiplies points by it.
        return onePointsEqRmb;
    }

    /**
     * 一度点数等于人币
     */
    public void setOnePointsEqRmb(double onePointsEqRmb) {
        this.onePointsEqRmb = onePointsEqRmb;
    }

    /**
     * 最小可提现点数
     */
    private double minWithdrawPoints;

    /**
     * 最小可提现点数
     */
    public double getMinWithdrawPoints() {
        // Double, 0.0 when absent; nothing here compares it with withdrawAmount.
        return minWithdrawPoints;
    }

    /**
     * 最小可提现点数
     */
    public void setMinWithdrawPoints(double minWithdrawPoints) {
        this.minWithdrawPoints = minWithdrawPoints;
    }

    /**
     * Null when absent; stored as received.
     */
    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    /**
     * Kept as text and not parsed here.
     */
    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * Double, so a fractional amount is kept; 0.0 when absent.
     */
    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    /**
     * Null when absent; stored as received.
     */
    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }


    /**
     * 手机号
     **/
    private String phone;

    /**
     * 手机号
     **/
    public String getPhone() {
        // Kept as a String, so leading zeros and a plus sign survive.
        return phone;
    }

    /**
     * 手机号
     **/
    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * 省
     **/
    private String province;

    /**
     * 省
     **/
    public String getProvince() {
        // This and the city and county fields are separate from userProvince, userCity and
        // userArea.
        return province;
    }

    /**
     * 省
     **/
    public void setProvince(String province) {
        this.province = province;
    }

    /**
     * 地市
     **/
    private String city;

    /**
     * 地市
     **/
    public String getCity() {
        return city;
    }

    /**
     * 地市
     **/
    public void setCity(String city) {
        this.city = city;
    }

    /**
     * 地区
     **/
    private String county;

    /**
     * 地区
     **/
    public String getCounty() {
        return county;
    }

    /**
     * 地区
     **/
    public void setCounty(String county) {
        this.county = county;
    }

    /**
     * 本人关联实体id(剧目id等)
     **/
    private int entityId;

    /**
     * 本人关联实体id
     * 视频id，冰雷状态使用这
     **/
    public int getEntityId() {
        // 0 when absent; kept apart from entityType.
        return entityId;
    }

    /**
     * 本人关联实体id
     * 视频id，冰雷状态使用这
     **/
    public void setEntityId(int entityId) {
        this.entityId = entityId;
    }

    /**
     * 视频名称
     **/
    private String name;

    /**
     * 视频名称
     **/
    public String getName() {
        // Null when absent; stored as received.
        return name;
    }

    /**
     * 视频名称
     **/
    public void setName(String name) {
        this.name = name;
    }

    /**
     * 用户信息
     */
    @JSONField(alternateNames = {"user", "userCommonInfo"}, name = "userInfo")
    @SerializedName(value = "userInfo", alternate = {"user", "userCommonInfo"})
    private PersonInfoBean userInfo;

    /**
     * 用户信息
     */
    public PersonInfoBean getUserInfo() {
        // Filled from "userInfo", "user" or "userCommonInfo"; an empty PersonInfoBean is created
        // and kept when none of them was sent.
        if (userInfo == null) {
            userInfo = new PersonInfoBean();
        }
        return userInfo;
    }

    /**
     * 用户信息
     */
    public void setUserInfo(PersonInfoBean userInfo) {
        this.userInfo = userInfo;
    }

    /**
     * 用户信息
     */
    @JSONField(alternateNames = {"superiorUserCommonInfo"}, name = "replyUserInfo")
    @SerializedName(value = "replyUserInfo", alternate = {"superiorUserCommonInfo"})
    private PersonInfoBean replyUserInfo;

    /**
     * 用户信息
     */
    public PersonInfoBean getReplyUserInfo() {
        // Filled from "replyUserInfo" or "superiorUserCommonInfo"; an empty PersonInfoBean is
        // created and kept when neither key was sent.
        if (replyUserInfo == null) {
            replyUserInfo = new PersonInfoBean();
        }
        return replyUserInfo;
    }

    public void setReplyUserInfo(PersonInfoBean replyUserInfo) {
        this.replyUserInfo = replyUserInfo;
    }

    /**
     * 信息人用户信息
     */
    private PersonInfoBean informationUserInfo;

    /**
     * 信息人用户信息
     */
    public PersonInfoBean getInformationUserInfo() {
        // Creates and keeps an empty PersonInfoBean when none was sent.
        if (informationUserInfo == null) {
            informationUserInfo = new PersonInfoBean();
        }
        return informationUserInfo;
    }

    /**
     * 信息人用户信息
     */
    public void setInformationUserInfo(PersonInfoBean informationUserInfo) {
        this.informationUserInfo = informationUserInfo;
    }

    /**
     * 视频信息
     */
    private DataInfoBean videoCommentInfo;

    /**
     * 视频信息
     */
    public DataInfoBean getVideoCommentInfo() {
        // Creates and keeps an empty DataInfoBean when none was sent.
        if (videoCommentInfo == null) {
            videoCommentInfo = new DataInfoBean();
        }
        return videoCommentInfo;
    }

    /**
     * 视频信息
     */
    public void setVideoCommentInfo(DataInfoBean videoCommentInfo) {
        this.videoCommentInfo = videoCommentInfo;
    }

    /**
     * 信息数据
     */
    @JSONField(alternateNames = {"information", "objectInfo", "informationDto"}, name = "informationInfo")
    @SerializedName(value = "informationInfo", alternate = {"information", "objectInfo", "informationDto"})
    private DataInfoBean informationInfo;

    /**
     * 信息数据
     */
    public DataInfoBean getInformationInfo() {
        // Filled from "informationInfo", "information", "objectInfo" or "informationDto"; an empty
        // DataInfoBean is created and kept when none was sent, which is what lets getUrl and
        // getPhoto read its fields without a null check.
        if (informationInfo == null) {
            informationInfo = new DataInfoBean();
        }
        return informationInfo;
    }

    /**
     * 信息数据
     */
    public void setInformationInfo(DataInfoBean informationInfo) {
        this.informationInfo = informationInfo;
    }

    /**
     * 用户名(好姿)
     */
    private String username;

    /**
     * 用户名(好姿)
     */
    public String getUsername() {
        // Null when absent; kept apart from nickname.
        return username;
    }

    /**
     * 用户名(好姿)
     */
    public void setUsername(String username) {
        this.username = username;
    }

    //评论数
    @JSONField(alternateNames = {"commentSumCount"}, name = "commentNum")
    @SerializedName(value = "commentNum", alternate = {"commentSumCount"})
    private int commentNum;

    //评论数
    public int getCommentNum() {
        // Filled from "commentNum" or "commentSumCount"; not computed from commentList.
        return commentNum;
    }

    //评论数
    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    /**
     * Filled from "commentList" or "childList"; each entry is a DataInfoBean, so a comment can
     * carry its own nested commentList.
     */
    @JSONField(alternateNames = {"childList"}, name = "commentList")
    @SerializedName(value = "commentList", alternate = {"childList"})
    private ArrayList<DataInfoBean> commentList;

    /**
     * Returns the stored list itself; an empty ArrayList is created and kept when none was sent.
     */
    public ArrayList<DataInfoBean> getCommentList() {
        if (commentList == null) {
            commentList = new ArrayList<>();
        }
        return commentList;
    }

    public void setCommentList(ArrayList<DataInfoBean> commentList) {
        this.commentList = commentList;
    }

    //@用户 数据
    @JSONField(alternateNames = {"atList"}, name = "atInfo")
    @SerializedName(value = "atInfo", alternate = {"atList"})
    private ArrayList<PersonInfoBean> atInfo;

    //@用户 数据
    public ArrayList<PersonInfoBean> getAtInfo() {
        // Filled from "atInfo" or "atList"; an empty list is created and kept when neither key was
        // sent.
        if (atInfo == null) {
            atInfo = new ArrayList<>();
        }
        return atInfo;
    }

    //@用户 数据
    public void setAtInfo(ArrayList<PersonInfoBean> atInfo) {
        this.atInfo = atInfo;
    }

    //    图片ID集合
    private ArrayList<String> photoList;

    //    图片ID集合
    public ArrayList<String> getPhotoList() {
        // Returns the stored list itself; an empty ArrayList is created and kept when none was
        // sent.
        if (photoList == null) {
            photoList = new ArrayList<>();
        }
        return photoList;
    }

    //    图片ID集合
    public void setPhotoList(ArrayList<String> photoList) {
        this.photoList = photoList;
    }

    //车队列表
    @JSONField(alternateNames = {"goodsCateGoryList"}, name = "categoryList")
    @SerializedName(value = "categoryList", alternate = {"goodsCateGoryList"})
    private ArrayList<KindInfoBean> categoryList;

    //车队列表
    public ArrayList<KindInfoBean> getCategoryList() {
        // Filled from "categoryList" or "goodsCateGoryList"; an empty list is created and kept
        // when neither key was sent.
        if (categoryList == null) {
            categoryList = new ArrayList<>();
        }
        return categoryList;
    }

    //车队列表
    public void setCategoryList(ArrayList<KindInfoBean> categoryList) {
        this.categoryList = categoryList;
    }

    /**
     * 车队聊天间Bean
     **/
    private DataInfoBean motorcadeChatRoom;

    /**
     * 车队聊天间Bean
     **/
    public DataInfoBean getMotorcadeChatRoom() {
        // Returns null when not sent; no lazy default applies.
        return motorcadeChatRoom;
    }

    /**
     * 车队聊天间Bean
     **/
    public void setMotorcadeChatRoom(DataInfoBean motorcadeChatRoom) {
        this.motorcadeChatRoom = motorcadeChatRoom;
    }

    /**
     * No initializer, so it reads 0 until set.
     */
    private int commentLoadingType;

    public int getCommentLoadingType() {
        return commentLoadingType;
    }

    public void setCommentLoadingType(int commentLoadingType) {
        this.commentLoadingType = commentLoadingType;
    }

    //	点赞用户列表
    @JSONField(alternateNames = {"praiseUserList"}, name = "praiseList")
    @SerializedName(value = "praiseList", alternate = {"praiseUserList"})
    private ArrayList<PersonInfoBean> praiseList;

    //	点赞用户列表
    public ArrayList<PersonInfoBean> getPraiseList() {
        // Filled from "praiseList" or "praiseUserList"; an empty list is created and kept when
        // neither key was sent.
        if (praiseList == null) {
            praiseList = new ArrayList<>();
        }
        return praiseList;
    }

    //	点赞用户列表
    public void setPraiseList(ArrayList<PersonInfoBean> praiseList) {
        this.praiseList = praiseList;
    }

    /**
     * No initializer, so it reads 0 until set; kept apart from the String position.
     */
    private int pos;

    public int getPos() {
        return pos;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    /**
     * No initializer, so it reads 0 until set.
     */
    private int updHeadCount;

    public int getUpdHeadCount() {
        return updHeadCount;
    }

    public void setUpdHeadCount(int updHeadCount) {
        this.updHeadCount = updHeadCount;
    }

    //    话题列表
    private ArrayList<DataInfoBean> topicList;

    //    话题列表
    public ArrayList<DataInfoBean> getTopicList() {
        // Returns the stored list itself; an empty ArrayList is created and kept when none was
        // sent.
        if (topicList == null) {
            topicList = new ArrayList<>();
        }
        return topicList;
    }

    //    话题列表
    public void setTopicList(ArrayList<DataInfoBean> topicList) {
        this.topicList = topicList;
    }

    //多文件下载已读未读记录
    private int notRead;

    //    多文件下载已读未读记录
    public int getNotRead() {
        // 0 when absent; stored as received.
        return notRead;
    }

    //    多文件下载已读未读记录
    public void setNotRead(int notRead) {
        this.notRead = notRead;
    }

    //    家族id
    private int guildId;

    //    家族id
    public int getGuildId() {
        // 0 when absent; kept apart from familyId.
        return guildId;
    }

    //    家族id
    public void setGuildId(int guildId) {
        this.guildId = guildId;
    }

    //    家族名称
    private String guildName;

    //    家族名称
    public String getGuildName() {
        // Null when absent; stored as received.
        return guildName;
    }

    //    家族名称
    public void setGuildName(String guildName) {
        this.guildName = guildName;
    }

    //    公会简介
    private String intro;

    //    公会简介
    public String getIntro() {
        // Null when absent; stored as received.
        return intro;
    }

    //    公会简介
    public void setIntro(String intro) {
        this.intro = intro;
    }

    //    家族号码
    private String guildNumber;

    //    家族号码
    public String getGuildNumber() {
        // A String, so leading zeros are kept.
        return guildNumber;
    }

    //    家族号码
    public void setGuildNumber(String guildNumber) {
        this.guildNumber = guildNumber;
    }

    //    是否是族长(0不是、1是)
    private int isGuildLeader;

    //    是否是族长(0不是、1是)
    public int getIsGuildLeader() {
        // An absent key leaves 0, the "not leader" value.
        return isGuildLeader;
    }

    //    是否是族长(0不是、1是)
    public void setIsGuildLeader(int isGuildLeader) {
        this.isGuildLeader = isGuildLeader;
    }

    //家族人数
    private int memberNumber;

    //家族人数
    public int getMemberNumber() {
        // 0 when absent; not counted from any list here.
        return memberNumber;
    }

    //家族人数
    public void setMemberNumber(int memberNumber) {
        this.memberNumber = memberNumber;
    }

    //会长信息
    private PersonInfoBean guildLeaderUserInfo;

    //会长信息
    public PersonInfoBean getGuildLeaderUserInfo() {
        // Creates and keeps an empty PersonInfoBean when none was sent.
        if (guildLeaderUserInfo == null) {
            guildLeaderUserInfo = new PersonInfoBean();
        }
        return guildLeaderUserInfo;
    }

    //会长信息
    public void setGuildLeaderUserInfo(PersonInfoBean guildLeaderUserInfo) {
        this.guildLeaderUserInfo = guildLeaderUserInfo;
    }

    //    公会收益管理界面的红色按钮文字
    private KindInfoBean adminGuildBtnInfo;

    //    公会收益管理界面的红色按钮文字
    public KindInfoBean getAdminGuildBtnInfo() {
        // Creates and keeps an empty KindInfoBean when none was sent.
        if (adminGuildBtnInfo == null) {
            adminGuildBtnInfo = new KindInfoBean();
        }
        return adminGuildBtnInfo;
    }

    //    公会收益管理界面的红色按钮文字
    public void setAdminGuildBtnInfo(KindInfoBean adminGuildBtnInfo) {
        this.adminGuildBtnInfo = adminGuildBtnInfo;
    }

    //统计数据
    private DataInfoBean tongjiInfo;

    //统计数据
    public DataInfoBean getTongjiInfo() {
        // Returns null when not sent; no lazy default applies.
        return tongjiInfo;
    }

    //统计数据
    public void setTongjiInfo(DataInfoBean tongjiInfo) {
        this.tongjiInfo = tongjiInfo;
    }

    //    家族收益管理
    private double chatRoomSum;

    //家族收益管理
    public double getChatRoomSum() {
        // Double, 0.0 when absent; not summed from the other guild totals.
        return chatRoomSum;
    }

    //家族收益管理
    public void setChatRoomSum(double chatRoomSum) {
        this.chatRoomSum = chatRoomSum;
    }

    //会长总收益
    private double guildSum;

    //会长总收益
    public double getGuildSum() {
        // Double, 0.0 when absent; stored as received.
        return guildSum;
    }

    //会长总收益
    public void setGuildSum(double guildSum) {
        this.guildSum = guildSum;
    }

    //非家族收益
    private double noGuildSum;

    //非家族收益
    public double getNoGuildSum() {
        // Not derived from chatRoomSum or guildSum here.
        return noGuildSum;
    }

    //非家族收益
    public void setNoGuildSum(double noGuildSum) {
        this.noGuildSum = noGuildSum;
    }

    //消费数
    private int consumptionNumber;

    //消费数
    public int getConsumptionNumber() {
        // This and the following counts are independent ints that read 0 when absent.
        return consumptionNumber;
    }

    //消费数
    public void setConsumptionNumber(int consumptionNumber) {
        this.consumptionNumber = consumptionNumber;
    }

    //收礼数
    private int receiveGiftsNumber;

    //收礼数
    public int getReceiveGiftsNumber() {
        return receiveGiftsNumber;
    }

    //收礼数
    public void setReceiveGiftsNumber(int receiveGiftsNumber) {
        this.receiveGiftsNumber = receiveGiftsNumber;
    }

    //齿轮数量
    private int gearNumber;

    //齿轮数量
    public int getGearNumber() {
        return gearNumber;
    }

    //齿轮数量
    public void setGearNumber(int gearNumber) {
        this.gearNumber = gearNumber;
    }

    //今日
    private int directNumber;

    //今日
    public int getDirectNumber() {
        return directNumber;
    }

    //今日
    public void setDirectNumber(int directNumber) {
        this.directNumber = directNumber;
    }

    //    今日新增客户数
    private DataInfoBean toDayInfo;

    /**
     * Returns null when not sent; unlike the lazily created beans, callers must check before use.
     */
    public DataInfoBean getToDayInfo() {
        return toDayInfo;
    }

    public void setToDayInfo(DataInfoBean toDayInfo) {
        this.toDayInfo = toDayInfo;
    }

    //    本周新增客户数
    private DataInfoBean currentWeekInfo;

    //    本周新增客户数
    public DataInfoBean getCurrentWeekInfo() {
        // Returns null when not sent; no lazy default applies.
        return currentWeekInfo;
    }

    //    本周新增客户数
    public void setCurrentWeekInfo(DataInfoBean currentWeekInfo) {
        this.currentWeekInfo = currentWeekInfo;
    }

    //    本月新增客户数
    private DataInfoBean currentMonthInfo;

    //    本月新增客户数
    public DataInfoBean getCurrentMonthInfo() {
        // Returns null when not sent; no lazy default applies.
        return currentMonthInfo;
    }

    //    本月新增客户数
    public void setCurrentMonthInfo(DataInfoBean currentMonthInfo) {
        this.currentMonthInfo = currentMonthInfo;
    }

    //    上周新增客户数
    private DataInfoBean lastWeekInfo;

    //    上周新增客户数
    public DataInfoBean getLastWeekInfo() {
        // Returns null when not sent; no lazy default applies.
        return lastWeekInfo;
    }

    //    上周新增客户数
    public void setLastWeekInfo(DataInfoBean lastWeekInfo) {
        this.lastWeekInfo = lastWeekInfo;
    }

    /**
     * 登陆次数
     **/
    private int loginNumber;

    /**
     * 登陆次数
     **/
    public int getLoginNumber() {
        // 0 when absent; stored as received.
        return loginNumber;
    }

    /**
     * 登陆次数
     **/
    public void setLoginNumber(int loginNumber) {
        this.loginNumber = loginNumber;
    }

    /**
     * 礼物总值
     **/
    private double guildGiftSum;

    /**
     * 礼物总值
     **/
    public double getGuildGiftSum() {
        // Double, 0.0 when absent; stored as received.
        return guildGiftSum;
    }

    /**
     * 礼物总值
     **/
    public void setGuildGiftSum(double guildGiftSum) {
        this.guildGiftSum = guildGiftSum;
    }

    /**
     * 家族总收益
     **/
    private double guildEarnings;

    /**
     * 家族总收益
     **/
    public double getGuildEarnings() {
        // Not computed from guildGiftSum or guildChatRoomSum here.
        return guildEarnings;
    }

    /**
     * 家族总收益
     **/
    public void setGuildEarnings(double guildEarnings) {
        this.guildEarnings = guildEarnings;
    }

    /**
     * 家族内总收益
     **/
    private double guildChatRoomSum;

    /**
     * 家族内总收益
     **/
    public double getGuildChatRoomSum() {
        // Double, 0.0 when absent; stored as received.
        return guildChatRoomSum;
    }

    /**
     * 家族内总收益
     **/
    public void setGuildChatRoomSum(double guildChatRoomSum) {
        this.guildChatRoomSum = guildChatRoomSum;
    }
}
