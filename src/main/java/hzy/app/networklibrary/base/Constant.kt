/*
 * Holds app-wide constants that callers compare against server or intent data. These cover
 * verification-code purposes, entry screens, chat room, notification, gift, payment, review and
 * pay statuses, plus upload directories, filter ranges and extra key names. Most members are
 * compile-time const values. CHAT_ROOM_GUANFANG_ID, KEFU_PHONE, the three YAOQING income values
 * and YAOQING_SHARE_URL are var fields that any code can overwrite at runtime, so readers see
 * whatever was last assigned.
 */
package hzy.app.networklibrary.base

/**
 * 文件名称：Constant
 */
object Constant {
    /** 默认头像url*/
    const val DEFAULT_HEAD_URL = "http://storage.example/webStorage/web_17086558602127889.png"
    const val DEFAULT_DIAOYU_SVGA_URL = "http://storage.example/webStorage/web_17129801527003584.svga"
    /** 是否头像动画*/
    const val HEADER_PHOTO_GIF = true
    /**        验证码操作*/
    /** 注册*/
    const val CODE_REGISTER = 0
    /**  绑定手机号*/
    const val CODE_BIND_PHONE = 1
    /** 忘记密码*/
    const val CODE_FORGET_PWD = 2
    /** 登录*/
    const val CODE_LOGIN = 3

    /**     是否点赞*/
    /** 视频*/
    const val LIKE_TYPE_VOD = 0
    /** 评论*/
    const val LIKE_TYPE_COMMENT = 1
    /**     是否收藏*/
    /** 视频*/
    const val COLLECT_TYPE_VOD = 0


    /**     登录方式*/
    /** 绑定手机号*/
    const val ENTRY_TYPE_BIND_PHONE = 5
    /** 登录*/
    const val ENTRY_TYPE_LOGIN_BY_CODE = 1
    /** 登录*/
    const val ENTRY_TYPE_LOGIN_BY_PWD = 2
    /** 注册*/
    const val ENTRY_TYPE_REGISTER = 3
    /** 忘记密码 修改密码*/
    const val ENTRY_TYPE_UPDATE_PWD = 4
    /** 绑定手机号 更新*/
    const val ENTRY_TYPE_BIND_PHONE_UPDATE = 6
    /** set base info*/
    const val ENTRY_TYPE_SET_BASE_INFO = 7
    /** input code*/
    const val ENTRY_TYPE_INPUT_CODE = 8
    /** input code  ZHUXIAO*/
    const val ENTRY_TYPE_INPUT_CODE_ZHUXIAO = 9


    /**  用户类型 0 单身 1 红娘*/
    const val USER_INFO_TYPE_DANSHEN = 0
    const val USER_INFO_TYPE_HONGNIANG = 1


    /**     appjpush 接收*/
    const val ACTION_JPUSH = 0

    /**     chatRoom  Info */
    var CHAT_ROOM_GUANFANG_ID = 21

    /**     聊天室类型*/
    const val CHATROOM_TYPE_JIAOYOU_NVSHENG = 1
    /**
     * Room-type numbers are not unique across this group, so a when over the room type cannot
     * always tell two names apart.
     */
    const val CHATROOM_TYPE_XIANGQIN_NANSHENG = 2
    /**
     * Defined as an alias rather than its own number, so it always equals
     * CHATROOM_TYPE_XIANGQIN_NANSHENG (2) and follows any change to it.
     */
    const val CHATROOM_TYPE_DIANTAI = CHATROOM_TYPE_XIANGQIN_NANSHENG
    const val CHATROOM_TYPE_YOUXI_DIANCHANG = 3
    /**
     * Same value as CHATROOM_TYPE_YOUXI_DIANCHANG (3), so a when on room type takes whichever of
     * the two branches is listed first.
     */
    const val CHATROOM_TYPE_YINYUE = 3
    const val CHATROOM_TYPE_CHEDUI = 4
    const val CHATROOM_TYPE_KUOLIE_GEREN = 5
    const val CHATROOM_TYPE_REMEN = 6
    const val CHATROOM_TYPE_JIAOYOU = 7
    const val CHATROOM_TYPE_PAIDAN = 8
    /**
     * Same value as CHATROOM_TYPE_JIAOYOU_NVSHENG (1), but written as a literal, so changing one
     * leaves the other as it was.
     */
    const val CHATROOM_TYPE_PAIDUI = 1


    /**  种类类型*/
    const val KIND_TYPE_JUBAO_TYPE = 0
    /**
     * KIND_TYPE values run 0 to 6 without gaps, so each number maps to exactly one name in this
     * group.
     */
    const val KIND_TYPE_ZHENGGAO_YAOQIU_TYPE = 1
    const val KIND_TYPE_ZHENGGAO_JUJUE_TYPE = 2
    const val KIND_TYPE_HUATI_WENDA = 3
    const val KIND_TYPE_YULU_SHIPIN = 4
    const val KIND_TYPE_ZIJIAN_SHIPIN = 5
    const val KIND_TYPE_HONGNIANGJIYU = 6


    /**  上传视频类型*/
    const val UPLOAD_VOD_TYPE_KOUBO = 0
    const val UPLOAD_VOD_TYPE_XINGXIANG_PEIYUE = 1

    /**  上传视频对象类型*/
    const val UPLOAD_VOD_OBJECT_TYPE_HUATI_WENDA = 0
    /**
     * Each object type here is numerically the KIND_TYPE of the same name minus 3 (ZIJIAN_SHIPIN
     * is 2 here and 5 there), so the two sets must not be compared with each other.
     */
    const val UPLOAD_VOD_OBJECT_TYPE_YULU_SHIPIN = 1
    const val UPLOAD_VOD_OBJECT_TYPE_ZIJIAN_SHIPIN = 2


    /**     通知type*/
    /** 系统通知*/
    const val NOTIFY_TYPE_SYS = 0
    /** 礼物通知*/
    const val NOTIFY_TYPE_LIWU = 1
    /** 点赞*/
    const val NOTIFY_TYPE_DIANZAN = 3

    /** 收藏*/
    const val NOTIFY_TYPE_SHOUCANG = 5

    /** 评论*/
    const val NOTIFY_TYPE_PINGLUN = 100
    /** 回复*/
    const val NOTIFY_ENTITY_TYPE_HUIFU = 101
    /** 评论*/
    const val NOTIFY_ENTITY_TYPE_PINGLUN = 100

    /**     系统通知type*/
    const val SYS_NOTIFY_TYPE_JUBAO = 3
    /**
     * The system notice numbers skip 4, so a value of 4 matches none of these names.
     */
    const val SYS_NOTIFY_TYPE_XIAZAI = 5
    const val SYS_NOTIFY_TYPE_XITONG = 6
    const val SYS_NOTIFY_TYPE_GUANFANG = 7

    /** 宝箱礼物ID*/
    const val GIFT_ID_QINGTONGBAOXIANG = 119
    const val GIFT_ID_BAIYINBAOXIANG = 120
    const val GIFT_ID_HUANGJINBAOXIANG = 121 // 黄金宝箱ID
    /** 背包宝箱礼物ID*/
    const val GIFT_ID_QINGTONGBAOXIANG_BAOGUO = 79
    /**
     * The backpack IDs are separate numbers from the chest IDs above (79 against 119), so a check
     * against one set does not match the other.
     */
    const val GIFT_ID_BAIYINBAOXIANG_BAOGUO = 80
    const val GIFT_ID_HUANGJINBAOXIANG_BAOGUO = 81
    /**
     * These IDs do not follow the 79 to 81 or 119 to 121 runs, so each must be listed on its own
     * in any ID check.
     */
    const val GIFT_ID_BAIYIN_NEW = 316
    const val GIFT_ID_HUANGJIN_NEW = 317
    const val GIFT_ID_BAIYIN_NEW_BAOGUO = 318
    const val GIFT_ID_HUANGJIN_NEW_BAOGUO = 319
    const val GIFT_ID_BAIBAOXIANG_NEW_BAOGUO = 408

    /**     分类*/
    const val CATEGORY_ID_LIWU_BAOXIANG = 12
    /**
     * Category IDs are separate numbers from the gift IDs and can coincide with them in value, so
     * compare them only with category fields.
     */
    const val CATEGORY_ID_LIWU_NORMAL = 13
    const val CATEGORY_ID_LIWU_BEIBAO = 17


    /**     邀约*/
    const val YAOYUE_TYPE_LIAOTIAN = 0
    const val YAOYUE_TYPE_YUEJIAN = 1
    const val YAOYUE_TYPE_BENXIAN = 2

    /**     支付方式*/
    const val ZHIFU_TYPE_WX = 1
    /**
     * Payment codes start at 1, so 0 matches none of these names.
     */
    const val ZHIFU_TYPE_ZFB = 2
    const val ZHIFU_TYPE_JIFEN = 3
    const val ZHIFU_TYPE_YUE = 4
    const val ZHIFU_TYPE_WX_JINGXIU = 5
    const val ZHIFU_TYPE_ZFB_JINGXIU = 6

    /**     处理状态*/
    const val DEAL_TYPE_TO_NORMAL = 1
    /**
     * Only two deal states are named; any other number matches neither.
     */
    const val DEAL_TYPE_TO_FINISH_ALL = 2


    /** 图片地址判断*/
    const val URL_WX_LOGO = "thirdwx.qlogo.cn"
    /**
     * Being just the scheme text, a prefix or contains test with it also matches https addresses.
     */
    const val URL_IMAGE_LOAD_OSS = "http"


    /** 腾讯IM SDKAppID*/
    const val TX_SDKAPPID = 0

    /** vip*/
    /** 1 白银*/
    const val VIP_TYPE_BAIYINI = 1
    /** 2 黄金*/
    const val VIP_TYPE_HUANGJIN = 2
    /** 3 黑卡*/
    const val VIP_TYPE_HEIKA = 3

    /** 审核状态*/
    const val SHENHE_STATUS_ZHONG = 0
    /**
     * Review statuses run 0 to 4 without gaps.
     */
    const val SHENHE_STATUS_TONGGUO = 1
    const val SHENHE_STATUS_JUJUE = 2
    const val SHENHE_STATUS_WEIHUIFU = 3
    const val SHENHE_STATUS_XIAJIA = 4
    /**     刷新SVGA*/
    const val SVGA_LOAD_DELAY_TIME = 1000L
    /**
     * String key rather than a number, so comparisons with it must use string equality.
     */
    const val REFRESH_SVGA_VIEW = "refreshSVGAView"

    /**     付款状态*/
    const val PAY_STATUS_WEIZHIFU = 0
    const val PAY_STATUS_YIZHIFU = 1


    /** 上传目录*/
    val DIR_IMG = "android/image"
    /**
     * Plain val rather than const, so these directory strings are read at runtime instead of being
     * inlined into callers.
     */
    val DIR_VOD = "android/video"
    val DIR_AUDIO= "android/audio"

    /** 最小年龄*/
    const val AGE_MIN = 16F
    /**
     * Every range bound here is a Float (F suffix), so integer values must be converted before
     * comparing; for example, ages span 16F to 70F.
     */
    const val AGE_MAX = 70F
    /** 最小距离*/
    const val DISTANCE_MIN = 1F
    const val DISTANCE_MAX = 300F
    /** 最小身高*/
    const val SHENGAO_MIN = 100F
    const val SHENGAO_MAX = 200F
    /** 最小体重*/
    const val TIZHONG_MIN = 30F
    const val TIZHONG_MAX = 150F
    /** 最小分数*/
    const val FENSHU_MIN = 1F
    const val FENSHU_MAX = 100F

    /**
     * Mutable, so code that reads it gets whatever value was last assigned.
     */
    var KEFU_PHONE = "0000-00000000"


    /**
     * These income values are Double vars, so whatever a runtime assignment sets replaces these
     * defaults.
     */
    var YAOQING_CHONGZHI_SHOUYI = 12.0
    var YAOQING_LIWU_SHOUYI = 15.0
    var YAOQING_JINBI_SHOUYI = 88.0

    /**
     * Starts empty, so code that reads it before any assignment gets an empty string.
     */
    var YAOQING_SHARE_URL = ""

    /** 关键字*/
    const val KEY_ACTION_TYPE = "action"
    /**
     * Keys for passing an action and its message between components; both sides must use the same
     * strings.
     */
    const val KEY_ACTION_MESSAGE = "actionmessage"
    const val KEY_ACTION_MESSAGE_TYPE = "actionmessagetype"





}
