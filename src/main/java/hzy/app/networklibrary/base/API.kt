/*
 * Declares the app's server endpoints as a Retrofit service. Retrofit generates an implementation
 * of this interface at runtime and turns each call into an HTTP request. The path comes from the
 * @GET or @POST annotation and is relative to the base URL, because none starts with a slash.
 * Annotated parameters supply the query string, the JSON body from @Body, the form fields
 * (@FormUrlEncoded with @Field) or a {orderId} path segment. Every method returns an RxJava 1
 * Observable of BaseResponse around its payload type, and the request is sent only once something
 * subscribes. List endpoints share a page-plus-size shape whose size defaults come from the
 * companion object. A null given to a @Query parameter drops that key from the URL, which is how
 * searchPersonList leaves out any of its twenty optional filters.
 */
package hzy.app.networklibrary.base

import hzy.app.networklibrary.basbean.ChatInfoBean
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.GiftListInfoBean
import hzy.app.networklibrary.basbean.JPushBean
import hzy.app.networklibrary.basbean.JueweiInfoBean
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.basbean.LoginInfoBean
import hzy.app.networklibrary.basbean.NotifyListInfoBean
import hzy.app.networklibrary.basbean.PayInfoBean
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.basbean.RedPacketInfo
import hzy.app.networklibrary.basbean.ResultBean
import hzy.app.networklibrary.basbean.UpgradeInfoBean
import hzy.app.networklibrary.bean.CardInfoBean

import java.text.DecimalFormat
import java.util.ArrayList

import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

import rx.Observable

/**
 * 接口方法
 */
interface API {


    /**
     * 获取banner
     */
    @GET("app/api/common/getBannerList/v1_0_0")
    fun getBannerList(): Observable<BaseResponse<ArrayList<KindInfoBean>>>

    /**
     * 获取聊天室背景列表
     */
    @GET("app/api/chatRoom/getChatRoomBackgroundList/v1_0_0")
    fun roomBgList(): Observable<BaseResponse<ArrayList<String>>>

    /**
     * 登录
     */
    @POST("app/auth/toLogin/v1_0_0")
    fun login(@Body login: BaseRequestBody.LoginBody): Observable<BaseResponse<LoginInfoBean>>



    /**
     * 绑定手机号
     */
    @POST("app/api/user/bindingPhone/v1_0_0")
    fun bindPhone(@Body vo: BaseRequestBody.BindPhoneBody): Observable<BaseResponse<LoginInfoBean>>

    /**
     * 注销账号
     */
    @POST("app/api/user/cancelAccount/v1_0_0")
    fun zhuxiaoAccount(@Body vo: BaseRequestBody.BindPhoneBody): Observable<BaseResponse<String>>
    /**
     * 注册
     */
    @POST("app/auth/toRegister/v1_0_0")
    fun register(@Body vo: BaseRequestBody.RegisterBody): Observable<BaseResponse<LoginInfoBean>>

    /**
     * 发送验证码
     */
    @POST("app/api/common/sendSmsCode/v1_0_0")
    fun sendCode(@Body vo: BaseRequestBody.SendCodeBody): Observable<BaseResponse<String>>

    /**
     * 更改手机号，原手机发送验证码
     */
    @POST("app/api/user/toOldPhoneSendUpdPhoneCheckCode/v1_0_0")
    fun sendCodeYuanshouji(): Observable<BaseResponse<String>>

    /**
     * 更换绑定手机号
     */
    @POST("app/api/user/updBindingPhone/v1_0_0")
    fun updateBindPhone(@Body vo: BaseRequestBody.BindPhoneBody): Observable<BaseResponse<LoginInfoBean>>

    /**
     * 退出登录
     */
    @POST("app/api/logout/toLogout/v1_0_0")
    fun tuichudenglu(): Observable<BaseResponse<String>>

    /**
     * 修改密码
     */
    @POST("app/auth/toUpdPassword/v1_0_0")
    fun updatePwd(@Body vo: BaseRequestBody.RegisterBody): Observable<BaseResponse<LoginInfoBean>>

    /**
     * 绑定邀请码
     */
    @POST("app/api/invite/bindReCode/v1_0_0")
    fun bindYaoqingma(@Body vo: BaseRequestBody.GuanzhuInfo): Observable<BaseResponse<Any>>

    /**
     * 关注或取消关注用户
     */
    @POST("app/api/user/followOrCancelFollow/v1_0_0")
    fun careUser(@Body vo: BaseRequestBody.GuanzhuInfo): Observable<BaseResponse<ResultBean>>

    /**
     * 通过familyId获取家族信息
     */
    @GET("app/api/family/getFamilyDetails/v1_0_0")
    fun jiazuInfo(@Query("familyId") familyId: Int): Observable<BaseResponse<DataInfoBean>>

    /**
     * 更新家族信息
     */
    @POST("app/api/family/updFamilyInfo/v1_0_0")
    fun updateJiazu(@Body vo: BaseRequestBody.JiazuInfo): Observable<BaseResponse<Int>>

    /**
     * 创建家族
     */
    @POST("app/api/family/createFamily/v1_0_0")
    fun createJiazu(@Body vo: BaseRequestBody.JiazuInfo): Observable<BaseResponse<Int>>


    /**
     * 搜索用户
     */
    @GET("app/api/user/searchUser/v1_0_0")
    fun searchPersonList(
            @Query("page") page: Int?,
            @Query("size") pageSize: Int? = PAGE_SIZE,
            @Query("keyword")  keyword:String? = null,
            @Query("queryType") queryType:String? = null,
            @Query("latitude") latitude:String? = null,
            @Query("longitude") longitude:String? = null,
            @Query("sex") sex:String? = null,
            @Query("authStatus") authStatus:String? = null,
            @Query("location")  location:String? = null,
            @Query("ageMin")  ageMin:String? = null,
            @Query("ageMax")  ageMax:String? = null,
            @Query("educationBackground")  educationBackground:String? = null,
            @Query("heightMin")  heightMin:String? = null,
            @Query("heightMax")  heightMax:String? = null,
            @Query("weightMin")  weightMin:String? = null,
            @Query("weightMax")  weightMax:String? = null,
            @Query("annualIncomeMin")  annualIncomeMin:String? = null,
            @Query("annualIncomeMax")  annualIncomeMax:String? = null,
            @Query("homeTown")  homeTown:String? = null,
            @Query("carPurchaseSituation")  carPurchaseSituation:String? = null,
            @Query("purchaseSituation")  purchaseSituation:String? = null
    ): Observable<BaseResponse<ArrayList<PersonInfoBean>>>

    /**
     * 放弃家族，申请退出家族
     */
    @POST("app/api/family/quitFamily/v1_0_0")
    fun tuichuJiesanJiazu(@Body vo: BaseRequestBody.JiazuInfo): Observable<BaseResponse<DataInfoBean>>

    /**
     * 获取热门家族列表
     */
    @GET("app/api/family/getHotFamilyList/v1_0_0")
    fun remenJiazuList(
            @Query("page") page: Int?,
            @Query("size") pageSize: Int? = PAGE_SIZE
    ): Observable<BaseResponse<ArrayList<DataInfoBean>>>

    /**
     * 加入家族，申请加入家族
     */
    @POST("app/api/family/applyJoinFamily/v1_0_0")
    fun jiaruJiazu(@Body vo: BaseRequestBody.JiazuInfo): Observable<BaseResponse<DataInfoBean>>

    /**
     * 审核加入者申请，拒绝或同意
     */
    @POST("app/api/family/handleFriendApply/v1_0_0")
    fun shenheJiarujiazu(@Body vo: BaseRequestBody.JiazuInfo): Observable<BaseResponse<DataInfoBean>>

    /**
     * 获取家族最新待审核申请列表
     */
    @GET("app/api/family/getFamilyJoinApplyList/v1_0_0")
    fun jiazuDaishenhePersonList(
            @Query("page") page: Int?,
            @Query("size") pageSize: Int? = PAGE_SIZE
    ): Observable<BaseResponse<ArrayList<PersonInfoBean>>>

    /**
     * 获取家族成员列表
     */
    @GET("app/api/family/getFamilyMemberList/v1_0_0")
    fun jiazuPersonList(
            @Query("familyId") familyId: Int?,
            @Query("keyword") keyword: String?
    ): Observable<BaseResponse<ArrayList<PersonInfoBean>>>

    /**
     * 获取当前用户创建的家族ID
     */
    @GET("app/api/family/getPresentUserCreateFamilyId/v1_0_0")
    fun getFamilyIdCreate(): Observable<BaseResponse<Int>>

    /**
     * 通过userId查看动态
     */
    @GET("app/api/community/getUserNewCommunityPostImgList/v1_0_0")
    fun dongtaiInfoByUserId(@Query("viewUserId") userId: Int?): Observable<BaseResponse<DataInfoBean>>

    /**
     * 获取动态详情
     */
    @GET("app/api/community/getCommunityPostDetails/v1_0_0")
    fun shequInfo(@Query("postId") postId: Int?): Observable<BaseResponse<DataInfoBean>>

    /**
     * 获取动态列表
     */
    @GET("app/api/community/getCommunityPostList/v1_0_0")
    fun shequList(
            @Query("page") page: Int?,
            @Query("size") pageSize: Int? = PAGE_SIZE
    ): Observable<BaseResponse<ArrayList<DataInfoBean>>>

    /**
     * 获取关注用户的动态列表
     */
    @GET("app/api/community/getFollowUserPostList/v1_0_0")
    fun shequListByCare(
            @Query("page") page: Int?,
            @Query("size") pageSize: Int? = PAGE_SIZE
    ): Observable<BaseResponse<ArrayList<DataInfoBean>>>

    /**
     * 获取某用户发布的动态列表
     */
    @GET("app/api/community/getUserReleasePostList/v1_0_0")
    fun shequListByUserId(
            @Query("viewUserId") viewUserId: Int?,
            @Query("page") page: Int?,
            @Query("size") pageSize: Int? = PAGE_SIZE
    ): Observable<BaseResponse<ArrayList<DataInfoBean>>>

    /**
     * 房间列表
     */
    @GET("app/api/chatRoom/getChatRoomList/v1_0_0")
    fun roomList(
            @Query("queryType") queryType: Int?,
            @Query("keyWord") keyWord: String?,
            @Query("page") page: Int,
            @Query("size") pageSize: Int = PAGE_SIZE
    ): Observable<BaseResponse<ArrayList<DataInfoBean>>>


    /**
     * 访客列表
     */
    @GET("app/api/user/getViewUserRecordsList/v1_0_0")
    fun fangkeList(
            @Query("queryType") queryType: Int?,
            @Query("page") page: Int?,
            @Query("size") pageSize: Int? = PAGE_SIZE
    ): Observable<BaseResponse<ArrayList<PersonInfoBean>>>

    /**
     * 查看好友
     */
    @GET("app/api/user/getUserFriendList/v1_0_0")
    fun friendList(): Observable<BaseResponse<ArrayList<PersonInfoBean>>>

    /**
     * 好友申请列表
     */
    @GET("app/api/message/getFriendApplyList/v1_0_0")
    fun newFriendList(
            @Query("page") page: Int?,
            @Query("size") pageSize: Int? = PAGE_SIZE
    ): Observable<BaseResponse<ArrayList<PersonInfoBean>>>

    /**
     * 处理好友申请
     */
    @POST("app/api/message/handleFriendApply/v1_0_0")
    fun shenheHaoyou(@Body vo: BaseRequestBody.ChatRoomInfo): Observable<BaseResponse<JPushBean>>

    /**
     * 删除好友
     */
    @POST("app/api/message/delFriend/v1_0_0")
    fun deleteHaoyou(@Body vo: BaseRequestBody.ChatRoomInfo): Observable<BaseResponse<JPushBean>>

    /**
     * 点击头像弹出用户信息
     */
    @GET("app/api/user/viewUserInformation/v1_0_0")
    fun userInfo(@Query("viewUserId") viewUserId: Int, @Query("isAddViewRecords") isAddViewRecords: Int? = 0): Observable<BaseResponse<PersonInfoBean>>

    /**
     * 获取当前登录用户信息
     */
    @GET("app/api/user/getPresentUserInfo/v1_0_0")
    fun userInfoMine(): Observable<BaseResponse<PersonInfoBean>>

    /**
     * 获取守护列表
     */
    @GET("app/api/user/getUserProtectionResultList/v1_0_0")
    fun shouhushenList(@Query("viewUserId") viewUserId: Int?): Observable<BaseResponse<ArrayList<PersonInfoBean>>>

    /**
     * 获取聊天室在线用户列表
     */
    @GET("app/api/chatRoom/getChatRoomOnlineUserList/v1_0_0")
    fun userListByRoomId(
            @Query("chatRoomId") roomId: Int?,
            @Query("queryType") queryType: Int?,
            @Query("page") page: Int,
            @Query("size") pageSize: Int = PAGE_SIZE
    ): Observable<BaseResponse<ArrayList<PersonInfoBean>>>

    /**
     * 通过房间ID查看房间信息
     */
    @GET("app/api/chatRoom/getChatRoomDetails/v1_0_0")
    fun roomInfo(@Query("chatRoomId") roomId: Int): Observable<BaseResponse<DataInfoBean>>

    /**
     * 查看室内用户信息
     */
    @GET("app/api/chatRoom/getChatRoomUserDetails/v1_0_0")
    fun userInfoByChatRoom(@Query("chatRoomId") roomId: Int, @Query("toUserId") userId:Int): Observable<BaseResponse<PersonInfoBean>>

    /**
     * 查看上次创建的房间信息
     */
    @GET("app/api/chatRoom/getUserLastCreateChatRoomInfo/v1_0_0")
    fun roomInfoLast(): Observable<BaseResponse<DataInfoBean>>


    /**
     * 通过房间ID查看房间密码
     */
    @GET("app/api/chatRoom/getChatRoomPassword/v1_0_0")
    fun roomInfoGetPassword(@Query("chatRoomId") roomId: Int): Observable<BaseResponse<String>>

    /**
     * 创建房间
     */
    @POST("app/api/chatRoom/creatPersonage/v1_0_0")
    fun createRoom(@Body vo: BaseRequestBody.ChatRoomInfo): Observable<BaseResponse<String>>

    /**
     * 关闭房间
     */
    @POST("app/api/chatRoom/closeChatRoom/v1_0_0")
    fun guanbiRoom(@Body vo: BaseRequestBody.ChatRoomInfo): Observable<BaseResponse<JPushBean>>

    /**
     * 退出房间
     */
    @POST("app/api/chatRoom/quitChatRoom/v1_0_0")
    fun tuichuRoom(@Body vo: BaseRequestBody.ChatRoomInfo): Observable<BaseResponse<Any>>

    /**
     * 踢出房间
     */
    @POST("app/api/chatRoom/kickOutChatRoom/v1_0_0")
    fun tichuFangjian(@Body vo: BaseRequestBody.ChatRoomInfo): Observable<BaseResponse<JPushBean>>

    /**
     * 房间背景音乐列表
     */
    @GET("app/api/chatRoom/getChatRoomMusicList/v1_0_0")
    fun roomMusicList(): Observable<BaseResponse<ArrayList<DataInfoBean>>>

    /**
     * 公共 - 获取用户提交问题反馈，问题类型列表
     */
    @GET("app/api/common/getProblemTypeList/v1_0_0")
    fun getFankuiTypeList(): Observable<BaseResponse<ArrayList<KindInfoBean>>>


    /**
     * 公共 - 通过问题类型获取问题列表
     */
    @GET("app/api/common/getProblemListByType/v1_0_0")
    fun fankuiListByType(@Query("type") type: Int?): Observable<BaseResponse<ArrayList<KindInfoBean>>>


    /**
     * 公共 - 获取问题举报分类名称集合
     */
    @GET("app/api/common/getReportCategoryNameList/v1_0_0")
    fun getJubaoList(): Observable<BaseResponse<ArrayList<String>>>

    /**
     * 公共 - 问题反馈
     */
    @POST("app/api/common/submitFeedback/v1_0_0")
    fun fankui(@Body vo: BaseRequestBody.JubaoBody): Observable<BaseResponse<String>>

    /**
     * 公共 - 举报
     */
    @POST("app/api/common/submitReport/v1_0_0")
    fun jubao(@Body vo: BaseRequestBody.JubaoBody): Observable<BaseResponse<String>>

    /**
     * 公共 - 错误日志提交
     */
    @POST("app/api/common/submitLog/v1_0_0")
    fun uploadError(@Body clientLog: BaseRequestBody.ErrorInfo): Observable<BaseResponse<String>>

    /**
     * 公共 - 获取用户协议
     */
    @GET("app/api/common/getHtmlContentByType/v1_0_0")
    fun getXieyi(@Query("type")type: Int): Observable<BaseResponse<String>>

    /**
     * 公共 - 获取APP最新版本信息
     */
    @GET("app/api/common/getAPPNewVersions")
    fun getUpgradeInfo(@Query("type")type: Int? = 1): Observable<BaseResponse<UpgradeInfoBean>>

    /**
     * 公共 - 获取客服用户ID
     */
    @GET("app/api/message/getServiceUserId/v1_0_0")
    fun getKefuPersonId(): Observable<BaseResponse<String>>

    /**
     * 礼物列表包含分类
     */
    @GET("app/api/gitf/getGiftAndCategoryList/v1_0_0")
    fun getGiftListAndKindListMessage(@Query("chatRoomId") chatRoomId: Int?=null):  Observable<BaseResponse<ArrayList<GiftListInfoBean>>>

    /**
     * 礼物列表包含分类
     */
    @GET("app/api/chatRoom/getGiftAndCategoryList/v1_0_0")
    fun getGiftListAndKindListChatRoom():  Observable<BaseResponse<ArrayList<GiftListInfoBean>>>

    /**是否显示飘屏
     *
     */
    @GET("app/api/gitf/getSHowFloatingScreen/v1_0_0")
    fun getIsShowPiaopingXiangzi():  Observable<BaseResponse<Int>>
    /**
     * 是否显示全服特效
     */
    @GET("app/api/gitf/getShowAllFloatingScreen/v1_0_0")
    fun getIsShowQuanfuTexiao():  Observable<BaseResponse<Int>>

    /**
     * 获取礼物奖池
     */
    @GET("app/api/gitf/getPrizePoolList/v1_0_0")
    fun getJiangchiList(@Query("giftId") giftId: Int?=null):  Observable<BaseResponse<ArrayList<GiftListInfoBean.GiftListBean>>>

    /**
     * 获取装扮奖池
     */
    @GET("app/api/gitf/getDressUpPrizePoolList/v1_0_0")
    fun getJiangchiListZhuanban(@Query("giftId") giftId: Int?=null):  Observable<BaseResponse<ArrayList<GiftListInfoBean.GiftListBean>>>

    /**
     * 红包配置表
     */
    @GET("app/api/chatRoom/getRedPacketConfigList/v1_0_0")
    fun getHongbaoListAndKindList():  Observable<BaseResponse<ArrayList<KindInfoBean>>>

    /**
     * 获取红包详情
     */
    @GET("app/api/chatRoom/getRedPacketDetails/v1_0_0")
    fun getHongbaoInfo(@Query("redPacketId")redPacketId:Int):  Observable<BaseResponse<KindInfoBean>>

    /**
     * 获取红包详情
     */
    @GET("app/api/message/getRedPacketDetails/v1_0_0")
    fun getHongbaoInfoMsg(@Query("redPacketId")redPacketId:Int):  Observable<BaseResponse<RedPacketInfo>>


    /**
     * 获取聊天室在线用户数
     */
    @GET("app/api/chatRoom/getChatRoomOnlineUserCount/v1_0_0")
    fun getChatRoomZaixianPersonNum(@Query("chatRoomId") chatRoomId: Int):  Observable<BaseResponse<String>>

    /**
     * 获取用户在线状态
     */
    @GET("app/api/user/getUserOnlineStatus/v1_0_0")
    fun getUserIsOnLine(@Query("viewUserId") viewUserId: Int):  Observable<BaseResponse<Int>>


    /**
     * 送礼物
     */
    @POST("app/api/gitf/giveGifts/v1_0_0")
    fun sendGiftChatRoom(@Body vo: BaseRequestBody.ChatRoomInfo):  Observable<BaseResponse<JPushBean>>
    /**
     * 送礼物
     */
    @POST("app/api/gitf/giveGiftsByBackpack/v1_0_0")
    fun sendGiftMessageByBeibao(@Body vo: BaseRequestBody.ChatRoomInfo):  Observable<BaseResponse<JPushBean>>

    /**
     * 送礼物
     */
    @POST("app/api/gitf/openChest/v1_0_0")
    fun sendGiftMessageByBaoxiang(@Body vo: BaseRequestBody.ChatRoomInfo):  Observable<BaseResponse<JPushBean>>

    /**
     * 送礼物
     */
    @POST("app/api/gitf/giveGifts/v1_0_0")
    fun sendGiftMessage(@Body vo: BaseRequestBody.ChatRoomInfo):  Observable<BaseResponse<JPushBean>>

    /**
     * 发送红包
     */
    @POST("app/api/chatRoom/sendRedPacket/v1_0_0")
    fun sendHongbaoChatRoom(@Body vo: BaseRequestBody.ChatRoomInfo):  Observable<BaseResponse<JPushBean>>


    /**
     * 获取聊天记录
     */
    @GET("app/api/message/getChattingRecordsList/v1_0_0")
    fun chatJiluList(@Query("receiveUserId") receiveUserId:String,@Query("page") page: Int, @Query("size") pageSize: Int?=PAGE_SIZE):Observable<BaseResponse<ArrayList<ChatInfoBean>>>

    /**
     * 获取家族聊天记录
     */
    @GET("app/api/message/getFamilyChattingRecordsList/v1_0_0")
    fun chatJiluListByFamilyId(@Query("familyId") familyId:String,@Query("page") page: Int, @Query("size") pageSize: Int?=PAGE_SIZE):Observable<BaseResponse<ArrayList<ChatInfoBean>>>

    /**
     * 获取我的聊天列表
     */
    @GET("app/api/message/getPrivateLetterList/v1_0_0")
    fun chatList(@Query("page") page: Int, @Query("size") pageSize: Int?=PAGE_SIZE):Observable<BaseResponse<ArrayList<ChatInfoBean>>>

    /**
     * 获取我的临时聊天列表
     */
    @GET("app/api/message/getTemporarilyPrivateLetterList/v1_0_0")
    fun chatListLinshi(@Query("page") page: Int, @Query("size") pageSize: Int?=PAGE_SIZE):Observable<BaseResponse<ArrayList<ChatInfoBean>>>

    /**
     * 发送私信
     */
    @POST("app/api/message/sendMsg/v1_0_0")
    fun sendChatContent(@Body vo: BaseRequestBody.DeleteChatInfo):Observable<BaseResponse<ChatInfoBean>>

    /**
     * 更新聊天记录
     */
    @POST("privateLetter/updateChattingRecords")
    fun updateChatContent(@Body vo: BaseRequestBody.DeleteChatInfo):Observable<BaseResponse<ChatInfoBean>>

    /**
     * 将某条消息变成已读
     */
    @POST("app/api/message/setMsgRead")
    fun setChatYidu(@Body vo: BaseRequestBody.DeleteChatInfo):Observable<BaseResponse<String>>

    /**
     * 将所有消息变成已读
     */
    @POST("privateLetter/setAllMsgRead")
    fun setChatYiduAll():Observable<BaseResponse<String>>

    /**
     * 处理通话邀请状态
     */
    @POST("app/api/message/handleCommunicateTelephoneInvite/v1_0_0")
    fun chuliTonghuaStatus(@Body vo: BaseRequestBody.DeleteChatInfo):Observable<BaseResponse<ChatInfoBean>>

    /**
     * 发起结束通话申请
     */
    @POST("app/api/message/finishCommunicateTelephone/v1_0_0")
    fun jieshuTonghua(@Body vo: BaseRequestBody.DeleteChatInfo):Observable<BaseResponse<ChatInfoBean>>

    /**
     * 取消通话邀请
     */
    @POST("app/api/message/cancelInitiateCommunicateTelephone/v1_0_0")
    fun quxiaoTonghua(@Body vo: BaseRequestBody.DeleteChatInfo):Observable<BaseResponse<ChatInfoBean>>

    /**
     * 获取某人的通话设置
     */
    @GET("app/api/message/getUserCommunicateTelephoneConfig/v1_0_0")
    fun getTonghuaConfig(@Query("viewUserId") viewUserId:Int):Observable<BaseResponse<PersonInfoBean>>

    /**
     * 获取通话记录详情
     */
    @GET("app/api/message/getCommunicateTelephoneDetails/v1_0_0")
    fun tonghuaInfo(@Query("communicateTelephoneId") communicateTelephoneId: Int): Observable<BaseResponse<ChatInfoBean>>

    /**
     * 发起通话
     */
    @POST("app/api/message/initiateCommunicateTelephone/v1_0_0")
    fun faqitonghua(@Body vo: BaseRequestBody.DeleteChatInfo):Observable<BaseResponse<ChatInfoBean>>


    /**
     * 修改用户通话设置
     */
    @POST("app/api/user/updUserCommunicateTelephoneConfig/v1_0_0")
    fun updateTonghuaConfig(@Body vo: BaseRequestBody.UpdateUserInfo): Observable<BaseResponse<PersonInfoBean>>

    /**
     * 修改聊天室信息
     */
    @POST("app/api/chatRoom/updateChatRoomInfo/v1_0_0")
    fun updateRoom(@Body vo: BaseRequestBody.ChatRoomInfo): Observable<BaseResponse<String>>

    /**
     * 修改用户信息
     */
    @POST("app/api/user/updUserInfo/v1_0_0")
    fun updateUserInfo(@Body vo: BaseRequestBody.UpdateUserInfo): Observable<BaseResponse<String>>

    /**
     * 修改麦序类型
     */
    @POST("app/api/chatRoom/updWheatServingType/v1_0_0")
    fun updateShangmaiMoshi(@Body vo: BaseRequestBody.ChatRoomInfo): Observable<BaseResponse<JPushBean>>

    /**
     * 申请上麦
     */
    @POST("app/api/chatRoom/oneselfWheatServing/v1_0_0")
    fun shenqingShangmai(@Body vo: BaseRequestBody.ChatRoomInfo): Observable<BaseResponse<JPushBean>>

    /**
     * 审核上麦申请
     */
    @POST("app/api/chatRoom/agreeOrRefuseUserWheatServingApply/v1_0_0")
    fun shangmaiShenhe(@Body vo: BaseRequestBody.ChatRoomInfo): Observable<BaseResponse<JPushBean>>

    /**
     * 同意或拒绝上麦邀请
     */
    @POST("app/api/chatRoom/userAgreeOrRefuseWheatServing/v1_0_0")
    fun shangmaiTongyiJujue(@Body vo: BaseRequestBody.ChatRoomInfo): Observable<BaseResponse<JPushBean>>

    /**
     * 邀请上麦
     */
    @POST("app/api/chatRoom/inviteWheatServing/v1_0_0")
    fun yaoqingShangmai(@Body vo: BaseRequestBody.ChatRoomInfo): Observable<BaseResponse<JPushBean>>

    /**
     * 下麦
     */
    @POST("app/api/chatRoom/oneselfThreshing/v1_0_0")
    fun xiamai(@Body vo: BaseRequestBody.ChatRoomInfo): Observable<BaseResponse<JPushBean>>

    /**
     * 切换麦位
     */
    @POST("app/api/chatRoom/switchoverWheatBit/v1_0_0")
    fun qiehuanmaiwei(@Body vo: BaseRequestBody.ChatRoomInfo): Observable<BaseResponse<String>>

    /**
     * 禁言用户
     */
    @POST("app/api/chatRoom/bannedToPostUser/v1_0_0")
    fun jinyanYonghu(@Body vo: BaseRequestBody.ChatRoomInfo): Observable<BaseResponse<JPushBean>>

    /**
     * 解除禁言
     */
    @POST("app/api/chatRoom/relieveBannedToPostUser/v1_0_0")
    fun jiechuyinyan(@Body vo: BaseRequestBody.ChatRoomInfo): Observable<BaseResponse<JPushBean>>

    /**
     * 发送聊天室消息
     */
    @POST("app/api/chatRoom/chatRoomSendMsg/v1_0_0")
    fun sendChatRoomMsg(@Body vo: BaseRequestBody.ChatRoomInfo): Observable<BaseResponse<JPushBean>>

    /**
     * 修改聊天室公告
     */
    @POST("app/api/chatRoom/updNotice/v1_0_0")
    fun updateRoomGonggao(@Body vo: BaseRequestBody.ChatRoomInfo): Observable<BaseResponse<JPushBean>>

    /**
     * 获取分类礼物列表
     */
    @GET("app/api/mall/getMallGoodsByCategoryId/v1_0_0")
    fun getGoodListByCategoryId(@Query("categoryId") categoryId: Int,@Query("page") page: Int, @Query("size") pageSize: Int=PAGE_SIZE):Observable<BaseResponse<ArrayList<DataInfoBean>>>

    /**
     * 清屏
     */
    @POST("app/api/chatRoom/clearScreen/v1_0_0")
    fun updateRoomQingping(@Body vo: BaseRequestBody.ChatRoomInfo): Observable<BaseResponse<String>>

    /**
     * 新建或修改车队信息
     */
    @POST("app/api/chatRoom/createMotorcade/v1_0_0")
    fun chuangjianUpdateChendui(@Body vo: BaseRequestBody.ChatRoomInfo): Observable<BaseResponse<String>>

    /**
     * 获取车队列表
     */
    @GET("app/api/chatRoom/getChatRoomMotorcadeList/v1_0_0")
    fun cheduiList(
            @Query("chatRoomId") familyId: Int?,
            @Query("keyWord") keyWord: String?,
            @Query("page") page: Int,
            @Query("size") pageSize: Int=PAGE_SIZE):  Observable<BaseResponse<ArrayList<DataInfoBean>>>

    /**
     * 获取最近创建的车队信息
     */
    @GET("app/api/chatRoom/getLastCreateMotorcadeInfo/v1_0_0")
    fun cheduiInfo(@Query("chatRoomId") chatRoomId: Int):  Observable<BaseResponse<DataInfoBean>>

    /**
     * 获取用户进行中的车队信息
     */
    @GET("app/api/chatRoom/getUserUnderWayMotorcadeInfo/v1_0_0")
    fun cheduiInfoJoining(@Query("chatRoomId") chatRoomId: Int):  Observable<BaseResponse<DataInfoBean>>

    /**
     * 发车
     */
    @POST("app/api/chatRoom/depart/v1_0_0")
    fun cheduiFache(@Body vo: BaseRequestBody.ChatRoomInfo): Observable<BaseResponse<Any>>

    /**
     * 车队加入
     */
    @POST("app/api/chatRoom/joinMotorcade/v1_0_0")
    fun cheduiJiaru(@Body vo: BaseRequestBody.ChatRoomInfo): Observable<BaseResponse<Any>>

    /**
     * 解散车队
     */
    @POST("app/api/chatRoom/dissolveMotorcade/v1_0_0")
    fun cheduiJiesan(@Body vo: BaseRequestBody.ChatRoomInfo): Observable<BaseResponse<Any>>

    /**
     * 查看黑名单
     */
    @GET("app/api/user/getUserBlackList/v1_0_0")
    fun laheiList(@Query("page") page: Int, @Query("size") pageSize: Int = PAGE_SIZE): Observable<BaseResponse<ArrayList<PersonInfoBean>>>

    /**
     * 拉黑人
     */
    @POST("app/api/user/shieldUser/v1_0_0")
    fun laheiPerson(@Body vo: BaseRequestBody.ChatRoomInfo): Observable<BaseResponse<JPushBean>>

    /**
     * 解除拉黑人
     */
    @POST("app/api/user/relieveShield/v1_0_0")
    fun jiechuLahei(@Body vo: BaseRequestBody.ChatRoomInfo): Observable<BaseResponse<JPushBean>>

    /**
     * 开宝箱
     */
    @POST("app/api/gitf/openChestByContinuous/v1_0_0")
    fun kaiBaoxiangNum(@Body vo: BaseRequestBody.ChatRoomInfo): Observable<BaseResponse<JPushBean>>

    /**
     * 开宝箱
     */
    @POST("app/api/gitf/openDressUpChest/v1_0_0")
    fun kaiBaoxiangNumZhuanban(@Body vo: BaseRequestBody.ChatRoomInfo): Observable<BaseResponse<JPushBean>>

    /**
     * 开麦闭麦
     */
    @POST("app/api/chatRoom/oneselfOpenMicOrBlanking/v1_0_0")
    fun kaimaibimai(@Body vo: BaseRequestBody.ChatRoomInfo): Observable<BaseResponse<String>>


    /**
     * 抽奖礼物列表
     */
    @GET("app/api/Turntable/getTurntableConfigInfo/v1_0_0")
    fun getChoujiangConfig(): Observable<BaseResponse<GiftListInfoBean>>

    /**
     * 抽奖
     */
    @POST("app/api/Turntable/toPrizeDraw/v1_0_0")
    fun choujiang(@Body vo: BaseRequestBody.ChoujiangInfo):  Observable<BaseResponse<GiftListInfoBean>>


    /**
     * 获取广播配置
     */
    @GET("app/api/chatRoom/getBroadcastConfig/v1_0_0")
    fun getGuangboConfig():  Observable<BaseResponse<KindInfoBean>>

    /**
     * 发送广播
     */
    @POST("app/api/chatRoom/sendBroadcast/v1_0_0")
    fun sendGuangboMsg(@Body vo: BaseRequestBody.ChatRoomInfo): Observable<BaseResponse<JPushBean>>

    /**
     * 获取广播列表
     */
    @GET("app/api/chatRoom/getBroadcastList/v1_0_0")
    fun getGuangboList(@Query("page")page:Int,@Query("size")size:Int):  Observable<BaseResponse<ArrayList<JPushBean>>>

    /**
     * 是否显示钓鱼
     */
    @GET("app/api/Turntable/getIsShow/v1_0_0")
    fun getShowDiaoyuConfig(): Observable<BaseResponse<Int>>

    /**
     * 获取首充奖励配置
     */
    @GET("app/api/buy/getOneTopUpRewardsConfig/v1_0_0")
    fun getShouchongConfig():  Observable<BaseResponse<KindInfoBean>>

    /**
     * 获取VIP配置列表
     */
    @GET("app/api/buy/getVipConfigList/v1_0_0")
    fun vipList():  Observable<BaseResponse<ArrayList<KindInfoBean>>>

    /**
     * 获取用户爵位信息
     */
    @GET("app/api/titleNobility/getUserTitleNobilityInfo/v1_0_0")
    fun jueweiList():  Observable<BaseResponse<JueweiInfoBean>>

    /**
     * 获取签到列表
     */
    @GET("app/api/user/getSignInWeeklyCalendarList/v1_0_0")
    fun renwuQiandaoList():  Observable<BaseResponse<ArrayList<KindInfoBean>>>

    /**
     * 获取任务列表
     */
    @GET("app/api/user/getTaskCentreList/v1_0_0")
    fun renwuList():  Observable<BaseResponse<ArrayList<DataInfoBean>>>

    /**
     * 充值
     */
    @POST("app/api/buy/submitOrder/v1_0_0")
    fun chongzhiVip(@Body vo: BaseRequestBody.ChongzhiVipInfo): Observable<BaseResponse<PayInfoBean>>

    /**
     * 查询订单状态
     */
    @GET("app/api/buy/submitOrderByIos/{orderId}v1_0_0")
    fun getOrderStatus(@Path("orderId") orderId: String): Observable<BaseResponse<Int>>

    /**
     * 获取支付渠道
     */
    @GET("app/api/buy/getPayChannelList/v1_0_0")
    fun getZhifuqudaoList():  Observable<BaseResponse<ArrayList<KindInfoBean>>>

    /**
     * 钻石账单
     */
    @GET("app/api/user/getUserMasonryBillList/v1_0_0")
    fun zuanshizhangdanList(@Query("page") page: Int, @Query("size") size: Int=PAGE_SIZE):  Observable<BaseResponse<ArrayList<DataInfoBean>>>

    /**
     * 金币账单
     */
    @GET("app/api/user/getUserGoldBillList/v1_0_0")
    fun jinbizhangdanList(@Query("page") page: Int, @Query("size") size: Int=PAGE_SIZE):  Observable<BaseResponse<ArrayList<DataInfoBean>>>

    /**
     * 积分账单
     */
    @GET("app/api/user/getUserPointsBillList/v1_0_0")
    fun jifenzhangdanList(@Query("page") page: Int, @Query("size") size: Int=PAGE_SIZE):  Observable<BaseResponse<ArrayList<DataInfoBean>>>

    /**
     * 获取金币充值配置列表
     */
    @GET("app/api/buy/getGoldTopupConfigList/v1_0_0")
    fun jinbiChongzhiConfigList():  Observable<BaseResponse<ArrayList<KindInfoBean>>>

    /**
     * 积分兑换金币设置列表
     */
    @GET("app/api/pointsWithdraw/getPointsBuyGoldConfigList/v1_0_0")
    fun jifenDuihuanJinbiList(@Query("page") page: Int?,
                              @Query("size") pageSize: Int?=PAGE_SIZE):  Observable<BaseResponse<ArrayList<DataInfoBean>>>

    /**
     * 积分兑换金币
     */
    @POST("app/api/pointsWithdraw/toPointsBuyGold/v1_0_0")
    fun jifenDuihuanJinbi(@Body vo: BaseRequestBody.TixianInfo): Observable<BaseResponse<DataInfoBean>>

    /**
     * 积分提现
     */
    @POST("app/api/pointsWithdraw/toWithdraw/v1_0_0")
    fun jifentixian(@Body vo: BaseRequestBody.TixianInfo): Observable<BaseResponse<DataInfoBean>>

    /**
     * 积分提现设置获取
     */
    @GET("app/api/pointsWithdraw/getConfigInfo/v1_0_0")
    fun jifentixianConfig(): Observable<BaseResponse<DataInfoBean>>

    /**
     * 积分提现预览
     */
    @GET("app/api/pointsWithdraw/getWithdrawExpenseInfo/v1_0_0")
    fun jifentixianInfo(@Query("withdrawPoints")jinbiChongzhiConfigId:String): Observable<BaseResponse<DataInfoBean>>

    /**
     * 谁看过我列表
     */
    @GET("app/api/message/getUserBeViewRecordsList/v1_0_0")
    fun shuikanguowoList(@Query("page") page: Int, @Query("size") pageSize: Int =PAGE_SIZE):  Observable<BaseResponse<ArrayList<PersonInfoBean>>>

    /**
     * 清空看过我的
     */
    @POST("app/api/message/clearUserBeViewRecords/v1_0_0")
    fun clearKanguowoList(): Observable<BaseResponse<String>>

    /**
     * 领取红包
     */
    @POST("app/api/message/drawDownRedPacket/v1_0_0")
    fun lingquHongbaoChatMsg(@Body vo: BaseRequestBody.ChatRoomInfo):  Observable<BaseResponse<RedPacketInfo>>

    /**
     * 领取红包
     */
    @POST("app/api/chatRoom/drawDownRedPacket/v1_0_0")
    fun lingquHongbaoChatRoom(@Body vo: BaseRequestBody.ChatRoomInfo):  Observable<BaseResponse<JPushBean>>

    /**
     * 发送红包
     */
    @POST("app/api/message/sendRedPacket")
    fun sendHongbaoChatMsg(@Body vo: BaseRequestBody.ChatRoomInfo):  Observable<BaseResponse<RedPacketInfo>>

    /**
     * 发布动态
     */
    @POST("app/api/community/releasePost/v1_0_0")
    fun fabuShequ(@Body vo: BaseRequestBody.FabuShequInfo): Observable<BaseResponse<DataInfoBean>>

    /**
     * 发送头条
     */
    @POST("app/api/chatRoom/sendFrontPage/v1_0_0")
    fun sendToutiaoMsg(@Body vo: BaseRequestBody.ChatRoomInfo): Observable<BaseResponse<JPushBean>>

    /**
     * 获取抽奖记录
     */
    @GET("app/api/Turntable/getUserWinningRecord/v1_0_0")
    fun choujiangJiluList(@Query("page") page: Int, @Query("size") size: Int=PAGE_SIZE):  Observable<BaseResponse<ArrayList<GiftListInfoBean.GiftListBean>>>

    /**
     * 获取收到的礼物列表
     */
    @GET("app/api/gitf/getUserReceiveGiftList/v1_0_0")
    fun shoudaoGiftList(@Query("viewUserId")viewUserId:Int?,@Query("page") page: Int?,
                        @Query("size") size: Int?=PAGE_SIZE):  Observable<BaseResponse<ArrayList<GiftListInfoBean.GiftListBean>>>

    /**
     *
     * 获取首页头条
     */
    @GET("app/api/chatRoom/getNewFrontPageInfo/v1_0_0")
    fun getToutiaoInfo(): Observable<BaseResponse<JPushBean>>

    /**
     * 获取首页头条配置Id
     */
    @GET("app/api/chatRoom/getFrontPageConfig/v1_0_0")
    fun getToutiaoConfig():  Observable<BaseResponse<KindInfoBean>>

    /**
     * 商城分类列表
     */
    @GET("app/api/mall/getMallGoodsCategoryList/v1_0_0")
    fun getCategoryListGood(@Query("queryGoods")queryGoods:Boolean):  Observable<BaseResponse<ArrayList<KindInfoBean>>>

    /**
     * 商城通过category获取礼物列表
     */
    @GET("app/api/mall/getMallGoodsByCategoryId/v1_0_0")
    fun getShangchengTabListByCategoryId(@Query("categoryId")categoryId:Int?,
                                       @Query("page")page:Int,
                                       @Query("size")size:Int =PAGE_SIZE):  Observable<BaseResponse<ArrayList<GiftListInfoBean.GiftListBean>>>

    /**
     * 通过category获取个性化装扮
     */
    @GET("app/api/personalDressing/getUserPersonalDressingList/v1_0_0")
    fun getGexinghuaListByCategoryId(@Query("categoryId")categoryId:Int?,
                                     @Query("page")page:Int,
                                     @Query("size")size:Int =PAGE_SIZE):  Observable<BaseResponse<ArrayList<GiftListInfoBean.GiftListBean>>>

    /**
     * 获取个性化分类
     */
    @GET("app/api/personalDressing/getPersonalDressingCategoryList/v1_0_0")
    fun getGexinghuaListKind():  Observable<BaseResponse<ArrayList<KindInfoBean>>>


    /**
     * 靓号列表
     */
    @GET("app/api/mall/getGoodNumberList/v1_0_0")
    fun getLianghaoList(@Query("page")page:Int,@Query("size")size:Int=PAGE_SIZE):  Observable<BaseResponse<ArrayList<DataInfoBean>>>

    /**
     * 获取关注列表
     */
    @GET("app/api/user/getUserFollowList/v1_0_0")
    fun guanzhuList(@Query("page")page:Int,@Query("size")size:Int=PAGE_SIZE):  Observable<BaseResponse<ArrayList<PersonInfoBean>>>

    /**
     * 获取粉丝列表
     */
    @GET("app/api/user/getUserVermicelliList/v1_0_0")
    fun fensiList(@Query("page")page:Int,@Query("size")size:Int=PAGE_SIZE):  Observable<BaseResponse<ArrayList<PersonInfoBean>>>

    /**
     * 获取亲密度列表
     */
    @GET("app/api/user/getUserIntimacyList/v1_0_0")
    fun qinmiList(@Query("page")page:Int,@Query("size")size:Int=PAGE_SIZE):  Observable<BaseResponse<ArrayList<PersonInfoBean>>>


    /**
     * 获取榜单列表
     */
    @GET("app/api/leaderboard/getLeaderboardList/v1_0_0")
    fun bangdanList(@Query("chatRoomId")chatRoomId:Int?,
                    @Query("dateQueryType")dateQueryType:Int?,
                    @Query("queryType")queryType:Int?
                    ):  Observable<BaseResponse<ArrayList<PersonInfoBean>>>

    /**
     * 使用个性化装扮
     */
    @POST("app/api/personalDressing/usePersonalDressing/v1_0_0")
    fun shiyongGexinghua(@Body vo: BaseRequestBody.ChatRoomInfo):Observable<BaseResponse<GiftListInfoBean.GiftListBean>>

    //不使用个性化装扮
    @POST("app/api/personalDressing/notUsePersonalDressing/v1_0_0")
    fun bushiyongDaoju(@Body vo: BaseRequestBody.ChatRoomInfo):Observable<BaseResponse<GiftListInfoBean.GiftListBean>>


    /**
     * 获取邀请配置
     */
    @GET("app/api/invite/getInviteConfigInfo/v1_0_0")
    fun yaoqingConfig():  Observable<BaseResponse<KindInfoBean>>

    /**
     * 获取邀请收益记录
     */
    @GET("app/api/invite/getUserInviteEarningsList/v1_0_0")
    fun yaoqingShouyiList(@Query("page") page: Int, @Query("size") pageSize: Int =PAGE_SIZE):  Observable<BaseResponse<ArrayList<PersonInfoBean>>>

    /**
     * 获取邀请礼物收益记录
     */
    @GET("app/api/invite/getUserInviteGiftEarningsList/v1_0_0")
    fun liwuShouyiList(@Query("page") page: Int, @Query("size") pageSize: Int =PAGE_SIZE):  Observable<BaseResponse<ArrayList<PersonInfoBean>>>

    /**
     * 获取邀请充值收益记录
     */
    @GET("app/api/invite/getUserInviteTopUpEarningsList/v1_0_0")
    fun chongzhiShouyiList(@Query("page") page: Int, @Query("size") pageSize: Int =PAGE_SIZE):  Observable<BaseResponse<ArrayList<PersonInfoBean>>>

    /**
     * 获取我的邀请记录
     */
    @GET("app/api/invite/getUserRecordsUserList/v1_0_0")
    fun wodeyaoqingList(@Query("page") page: Int, @Query("size") pageSize: Int =PAGE_SIZE):  Observable<BaseResponse<ArrayList<PersonInfoBean>>>

    /**
     * 用户签到
     */
    @POST("app/api/user/toSignIn/v1_0_0")
    fun qiandao():  Observable<BaseResponse<Int>>

    /**
     * 申请添加好友
     */
    @POST("app/api/message/applyAddFriend/v1_0_0")
    fun addHaoyou(@Body vo: BaseRequestBody.ChatRoomInfo):  Observable<BaseResponse<JPushBean>>

    /**
     * 删除动态评论
     */
    @POST("app/api/community/delPostComment/v1_0_0")
    fun deleteComment(@Body vo: BaseRequestBody.FabuShequInfo): Observable<BaseResponse<String>>

    /**
     * 删除私信聊天记录
     */
    @POST("app/api/message/deletePrivateLetter/v1_0_0")
    fun deleteChat(@Body vo: BaseRequestBody.DeleteChatInfo): Observable<BaseResponse<String>>

    /**
     * 删除某个人的私信聊天记录
     */
    @POST("app/api/message/deletePrivateLetterByTargetId/v1_0_0")
    fun deleteChatByTargetId(@Body vo: BaseRequestBody.DeleteChatInfo): Observable<BaseResponse<String>>


    /**
     * 获取未读消息数量
     */
    @GET("app/api/message/getMsgUnreadCount/v1_0_0")
    fun xitongxiaoxiUnreadNum(): Observable<BaseResponse<NotifyListInfoBean>>

    /**
     * 获取APP系统消息列表
     */
    @GET("app/api/message/getAppSysMsgList/v1_0_0")
    fun xitongxiaoxiList(@Query("page") page: Int, @Query("size") pageSize: Int =PAGE_SIZE):  Observable<BaseResponse<ArrayList<NotifyListInfoBean>>>

    /**
     * 获取APP系统消息详情
     */
    @GET("app/api/message/getAppSysMsgDetails/v1_0_0")
    fun xitongxiaoxiInfo(@Query("msgId") msgId: Int): Observable<BaseResponse<NotifyListInfoBean>>

    /**
     * 公会最新待审核申请列表
     */
    @GET("app/api/guild/getGuildApplyList/v1_0_0")
    fun gonghuiDaishenhePersonList(
            @Query("guildId") familyId: Int?,
            @Query("queryHistory") queryHistory: Int?,
            @Query("page") page: Int?,
            @Query("size") pageSize: Int? = PAGE_SIZE
    ): Observable<BaseResponse<ArrayList<PersonInfoBean>>>

    /**
     * 审核加入者申请，拒绝或同意
     */
    @POST("app/api/guild/handleJoinApply/v1_0_0")
    fun shenheJiaruGonghui(@Body vo: BaseRequestBody.JiazuInfo): Observable<BaseResponse<Any>>


    /**
     * 申请加入公会
     */
    @POST("app/api/guild/applyJoin/v1_0_0")
    fun jiaruGonghui(@Body vo: BaseRequestBody.JiazuInfo): Observable<BaseResponse<Any>>

    /**
     * 退出公会
     */
    @POST("app/api/guild/quitGuild/v1_0_0")
    fun tuichuGonghui(@Body vo: BaseRequestBody.JiazuInfo): Observable<BaseResponse<Any>>

    /**
     * 获取公会信息
     */
    @GET("app/api/guild/getGuildInfo/v1_0_0")
    fun gonghuiInfo(@Query("guildId") familyId: Int): Observable<BaseResponse<DataInfoBean>>

    /**
     * 获取自己创建的公会信息
     */
    @GET("app/api/guild/getMyGuildInfo/v1_0_0")
    fun gonghuiInfoMine(): Observable<BaseResponse<DataInfoBean>>

    /**
     * 获取公会列表
     */
    @GET("app/api/guild/getGuildList/v1_0_0")
    fun gonghuiList(
            @Query("keyword") keyword: String?,
            @Query("page") page: Int,
            @Query("size") pageSize: Int = PAGE_SIZE
    ): Observable<BaseResponse<ArrayList<DataInfoBean>>>


    /**
     * 获取公会前10分类信息
     */
    @GET("app/api/guild/getGoodsGuildList/v1_0_0")
    fun gonghuiListTop10(): Observable<BaseResponse<ArrayList<DataInfoBean>>>

    /**
     * 获取公会房间列表
     */
    @GET("app/api/guild/getGuildChatRoomList/v1_0_0")
    fun gonghuiRoomList(
            @Query("guildId") gongId:Int,
            @Query("page") page: Int,
            @Query("size") size: Int =PAGE_SIZE
    ): Observable<BaseResponse<ArrayList<DataInfoBean>>>


    /**
     * 获取聊天室上周魅力榜
     */
    @GET("app/api/guild/getChatRoomLastWeekCharmLeaderboard/v1_0_0")
    fun gonghuiMeiliListShangzhou(@Query("chatRoomId") chatRoomId: Int): Observable<BaseResponse<ArrayList<PersonInfoBean>>>

    /**
     * 获取公会成员列表
     */
    @GET("app/api/guild/getGuildMemberList/v1_0_0")
    fun gonghuiPersonList(
            @Query("guildId") familyId: Int,
            @Query("keyword") keyword: String?,
            @Query("page") page: Int,
            @Query("size") pageSize: Int = PAGE_SIZE
    ): Observable<BaseResponse<ArrayList<PersonInfoBean>>>

    /**
     * 获取公会主播成员列表
     */
    @GET("app/api/guild/getGuildHostMemberList/v1_0_0")
    fun gonghuiPersonListFangzhu(
            @Query("guildId") familyId: Int,
            @Query("keyword") keyword: String?,
            @Query("page") page: Int,
            @Query("size") pageSize: Int = PAGE_SIZE
    ): Observable<BaseResponse<ArrayList<PersonInfoBean>>>

    /**
     * 获取公会成员统计信息
     */
    @GET("app/api/guild/getGuildMemberStatisticsInfo/v1_0_0")
    fun gonghuiTongjiPersonInfo(@Query("guildId") familyId: Int): Observable<BaseResponse<DataInfoBean>>

    /**
     * 获取公会房间统计列表
     */
    @GET("app/api/guild/getGuildChatRoomStatisticsList/v1_0_0")
    fun gonghuiTongjiRoomList(
            @Query("guildId") familyId: Int,
            @Query("page") page: Int,
            @Query("size") pageSize: Int = PAGE_SIZE
    ): Observable<BaseResponse<ArrayList<DataInfoBean>>>

    /**
     * 获取公会优质房间列表
     */
    @GET("app/api/guild/getGuildGoodChatRoomList/v1_0_0")
    fun gonghuiYouzhiRoomList(
            @Query("page") page: Int,
            @Query("size") pageSize: Int = PAGE_SIZE
    ): Observable<BaseResponse<ArrayList<DataInfoBean>>>

    /**
     * 获取公会退回账单
     */
    @GET("app/api/guild/getGuildReturnRecordsList/v1_0_0")
    fun tuihuiList(
            @Query("guildId") familyId: Int,
            @Query("page") page: Int,
            @Query("size") pageSize: Int = PAGE_SIZE
    ): Observable<BaseResponse<ArrayList<DataInfoBean>>>

    /**
     * 获取会长统计具体某一个房间信息
     */
    @GET("app/api/guild/getGuildChatRoomStatisticsInfo/v1_0_0")
    fun gonghuiTongjiRoomInfo(@Query("guildId") guildId: Int, @Query("chatRoomId") chatRoomId: Int): Observable<BaseResponse<DataInfoBean>>

    /**
     * 获取公会营收统计信息
     */
    @GET("app/api/guild/getGuildRevenueStatisticsInfo/v1_0_0")
    fun gonghuiTongjiYingshouInfo(@Query("guildId") guildId: Int): Observable<BaseResponse<DataInfoBean>>

    /**
     * 新增加公会成员列表
     */
    @GET("app/api/guild/getWeekNewAddMemberList/v1_0_0")
    fun getXinzengPersonListBenzhou(
            @Query("guildId") familyId: Int,
            @Query("page") page: Int,
            @Query("size") pageSize: Int = PAGE_SIZE
    ): Observable<BaseResponse<ArrayList<PersonInfoBean>>>

    /**
     *  活跃成员列表
     */
    @GET("app/api/guild/getWeekDynamicMemberList/v1_0_0")
    fun getHuoyuePersonListBenzhou(
            @Query("guildId") familyId: Int,
            @Query("page") page: Int,
            @Query("size") pageSize: Int = PAGE_SIZE
    ): Observable<BaseResponse<ArrayList<PersonInfoBean>>>

    /**
     *  参与真人认证
     */
    @POST("app/api/user/realPersonAuth/v1_0_0")
    fun getZhenrenRenzheng(@Body vo: BaseRequestBody.UpdateUserInfo): Observable<BaseResponse<CardInfoBean>>

    /**
     *  获取3个用户信息
     */
    @GET("app/api/user/randomGetThreeUserList/v1_0_0")
    fun
            /**
             * Takes no arguments, so the request carries nothing beyond the path. The number of
             * users returned is set by the server, not here: the ArrayList of PersonInfoBean is
             * handed to the subscriber as received, with no check on its length. Kotlin allows the
             * name to sit on the line after the fun keyword, so this is an ordinary declaration
             * despite the split.
             */
            dazhaohuListRandom(): Observable<BaseResponse<ArrayList<PersonInfoBean>>>

    /**
     *
     * 获取实名认证结果
     */
    @POST("app/api/user/realNameAuthCallback/v1_0_0")
    fun getRenlianResult(@Body vo: BaseRequestBody.UpdateUserInfo): Observable<BaseResponse<CardInfoBean>>

    /**
     * 获取实名验证
     */
    @GET("app/api/user/getCertifyId")
    fun getRenlianshibieToken(@Query("cretName") cretName:String,
                              @Query("cretNo") cretNo:String,
                              @Query("metaInfo") metaInfo:String): Observable<BaseResponse<CardInfoBean>>
    /**
     *  添加私信用户表情
     *
     */
    @POST("app/api/emote/addEmote/v1_0_0")
    fun addBiaoqing(@Body vo: BaseRequestBody.ChatRoomInfo):Observable<BaseResponse<Any>>
    /**
     *  获取用户自定义表情
     *
     */
    @GET("app/api/emote/getUserEmoteList/v1_0_0")
    fun getBiaoqingListUser():Observable<BaseResponse<ArrayList<KindInfoBean>>>


    /**
     *  获取系统自定义表情
     *
     */
    @GET("app/api/emote/getSysEmoteList/v1_0_0")
    fun getBiaoqingListXitong():Observable<BaseResponse<ArrayList<String>>>

    /**
     *  删除用户自定义表情
     *
     */
    @POST("app/api/emote/delEmote/v1_0_0")
    fun deleteBiaoqing(@Body vo: BaseRequestBody.ChatRoomInfo):Observable<BaseResponse<Any>>
    /**
     *  添加管理员
     *
     */
    @POST("app/api/chatRoom/addAdmin/v1_0_0")
    fun addGuanliyuan(@Body vo: BaseRequestBody.ChatRoomInfo): Observable<BaseResponse<JPushBean>>
    /**
     *  移除管理员
     *
     */
    @POST("app/api/chatRoom/delAdmin/v1_0_0")
    fun removeGuanliyuan(@Body vo: BaseRequestBody.ChatRoomInfo): Observable<BaseResponse<JPushBean>>

    /**
     * 获取动态评论列表
     */
    @GET("app/api/community/getPostCommentList/v1_0_0")
    fun vodCommentList(@Query("fatherCommentId") fatherCommentId:Int?,@Query("postId") videoId:Int, @Query("page") page:Int, @Query("size") size:Int= PAGE_SIZE):  Observable<BaseResponse<ArrayList<DataInfoBean>>>

    /**
     * 获取评论的回复列表
     */
    @GET("app/api/community/getPostCommentList/v1_0_0")
    fun vodReplyList(@Query("postId") postId:Int, @Query("fatherCommentId") fatherCommentId:Int, @Query("page") page:Int, @Query("size") size:Int= PAGE_SIZE_SEVEN):  Observable<BaseResponse<ArrayList<DataInfoBean>>>

    /**
     * VOD 转发
     */
    @FormUrlEncoded
    @POST("user/forwardUser")
    fun vodZhuanfa(@Field("userId") userId:Int?): Observable<BaseResponse<String>>

    /**
     * 评论点赞
     */
    @FormUrlEncoded
    @POST("praise/praiseComment")
    fun likeComment(@Field("commentId") commentId:Int):  Observable<BaseResponse<ResultBean>>

    /**
     * 动态点赞
     */
    @POST("app/api/community/giveLikePost/v1_0_0")
    fun likeVod(@Body vo: BaseRequestBody.FabuShequInfo):  Observable<BaseResponse<ResultBean>>

    /**
     * 发表动态评论
     */
    @POST("app/api/community/submitPostComment/v1_0_0")
    fun addComment(@Body vo: BaseRequestBody.FabuShequInfo): Observable<BaseResponse<DataInfoBean>>

    /**
     * 获取腾讯云IM用户签名
     */
    @POST("app/api/chatRoom/createTencentCloudImUserSig/v1_0_0")
    fun getUserSig():  Observable<BaseResponse<String>>

    /**
     * 删除动态
     */
    @POST("app/api/community/delCircle/v1_0_0")
    fun deleteShequ(@Body vo: BaseRequestBody.FabuShequInfo): Observable<BaseResponse<String>>

    /**
     * 收藏
     */
    @FormUrlEncoded
    @POST("collect/collectVideo")
    fun collectVod(@Field("userId") userId:Int,@Field("objectId") objectId:Int,@Field("objectType") objectType:Int): Observable<BaseResponse<ResultBean>>


    /**
     * An interface cannot hold backing fields, so the shared numbers live in this companion and
     * are reached from outside as API.PAGE_SIZE, API.formatLatLon and so on. The methods above
     * name them unqualified in their default arguments. Each const val is a compile-time constant
     * whose value is copied into the code that uses it, including every default argument. A
     * changed value only takes effect in code that is rebuilt. formatLatLon is not const: it is a
     * single object created when the companion is initialized.
     */
    companion object {
        // A shared formatter whose pattern forces exactly six digits after the decimal point and
        // at least one before it. For example, 116.4 becomes "116.400000", 0.5 becomes "0.500000",
        // and 39.90423456 rounds to "39.904235" because the dropped digits 56 are above half.
        // Negative values keep their sign, so -0.1234567 gives "-0.123457". DecimalFormat built
        // from a pattern alone takes its symbols from the default locale, so the decimal separator
        // follows the device locale and is a comma in some locales.
        val formatLatLon: DecimalFormat = DecimalFormat("0.000000")
        // One record per request. No method here uses it as a default, so it only applies when a
        // caller passes it as the size argument. For example, shequList(1, API.PAGE_SIZE_ONE)
        // sends page=1&size=1.
        const val PAGE_SIZE_ONE: Int = 1
        // Two records per request. As with the other sizes not used as defaults, the caller passes
        // it explicitly. Which records a page number maps to is decided by the server, not here.
        const val PAGE_SIZE_TWO: Int = 2
        // Three records per request. Because it is an Int, it fits both the non-null Int size
        // parameters, such as roomList, and the nullable Int? ones, such as shequList.
        const val PAGE_SIZE_THREE: Int = 3
        // The default size for vodReplyList, which fetches replies under one comment. Unless the
        // caller overrides it, each page of replies sends size=7, while vodCommentList on the same
        // path uses PAGE_SIZE and sends size=10. It has no declared type, but the literal 7 makes
        // it an Int, which matches the Int size parameter it fills.
        const val PAGE_SIZE_SEVEN = 7
        // Four records per request. It is never the default of a method here, so any endpoint
        // returns four items per page only when the caller passes this value in place of the
        // method's default.
        const val PAGE_SIZE_FOUR: Int = 4
        // Six records per request. It is an explicit override like the other small sizes. A method
        // with a nullable size also accepts null in its place, which drops size from the URL so
        // the server's own default applies.
        const val PAGE_SIZE_SIX: Int = 6
        // Five records per request. It is passed explicitly by callers, and the request then
        // carries size=5 next to whatever page number the caller gives.
        const val PAGE_SIZE_FIVE:Int = 5
        // Fifteen records per request. It works like the other sizes, as a value a caller may put
        // in a size or pageSize argument to override that method's default of PAGE_SIZE.
        const val PAGE_SIZE_15:Int = 15
        // A hundred records per request. It has no declared type, but the literal makes it an Int.
        // Passed as the size argument, it makes the request carry size=100.
        const val PAGE_SIZE_HUNDRED = 100
        // The default page size for most list endpoints. For example, shequList(2) sends
        // getCommunityPostList/v1_0_0?page=2&size=10, with query keys in parameter order. Where
        // the size parameter is Int?, as in shequList or fangkeList, passing null explicitly
        // overrides this default and Retrofit omits size entirely. Where it is plain Int, as in
        // roomList or gonghuiList, a size is always sent. getGuangboList has no default, so its
        // callers must always supply a size.
        const val PAGE_SIZE: Int = 10

        // A compile-time Int of 100, reachable as API.DURATION. Like the page sizes it is a const
        // val, so callers compile its value into their own code and must be rebuilt to see a
        // change.
        const val DURATION: Int =100
    }
}
