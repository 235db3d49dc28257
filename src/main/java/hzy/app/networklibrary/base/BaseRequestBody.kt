/*
 * Groups the JSON bodies sent to the server as nested classes. Every field is a nullable var, so a
 * caller sets only the fields one call needs. Values are Strings even when they hold numbers or
 * flags, such as status, isAgree, num or sex, so callers convert numbers to text first. Each body
 * is turned into JSON by the request converter of CustomGsonConverterFactory, and field names
 * become JSON keys, so renaming a field changes what is sent.
 */
package hzy.app.networklibrary.base

/**
 * 请求体
 */
class BaseRequestBody {

    /**
     * One body serves several login styles, and which fields are filled depends on loginType.
     */
    class LoginBody {
        var thirdOpenId: String? = null
        var loginType: String? = null
        var phone: String? = null
        var code: String? = null
        var password: String? = null
    }

    class BindPhoneBody {
        var phone: String? = null
        var code: String? = null
    }

    class RegisterBody {
        var phone: String? = null
        var code: String? = null
        var password: String? = null
    }

    class SendCodeBody {
        var phone: String? = null
    }

    class GuanzhuInfo {
        var recodeCode: String? = null
        /** 关注或取消关注的用户 */
        var toUserId: String? = null
    }

    /**
     * guildId names the group, while id and status are used together when an application is
     * approved or rejected.
     */
    class JiazuInfo {
        var guildId: String? = null
        /** 审批的申请与结果（1 同意，2 拒绝） */
        var id: String? = null
        var status: String? = null
    }

    /**
     * A shared body for many chat room calls. Each call fills its own subset, for example giftId,
     * num and amount for a gift, or redPacketId for a red packet.
     */
    class ChatRoomInfo {
        var id: String? = null
        var chatRoomId: String? = null
        var toUserId: String? = null
        var name: String? = null
        var noticeText: String? = null
        var greetingText: String? = null
        var password: String? = null
        var chatRoomType: String? = null
        var avatarUrl: String? = null
        var backgroundUrl: String? = null
        var motorcadeType: String? = null
        var labelJson: String? = null
        var giftId: String? = null
        var num: String? = null
        var amount: String? = null
        var redPacketId: String? = null
        var url: String? = null
        var content: String? = null
        /** 同意（1）或拒绝（0）上麦申请、邀请 */
        var isAgree: String? = null
        var wheatServingType: String? = null
        var userEmoteIds: String? = null
        var userPersonalDressingId: String? = null
    }

    class JubaoBody {
        /** 被举报的对象（用户、房间等），type 为对象类型 */
        var objectId: String? = null
        var type: String? = null
        var categoryName: String? = null
        var content: String? = null
    }

    /**
     * Has no fields, so it serialises to an empty JSON object.
     */
    class ErrorInfo {
    }

    class DeleteChatInfo {
        var receiveUserId: String? = null
        var familyId: String? = null
        var msgType: String? = null
        var content: String? = null
        var type: String? = null
        var status: String? = null
        var communicateTelephoneId: String? = null
    }

    /**
     * The location fields and isUpdateLocation travel together with the profile fields. photoAlbum
     * is the only list and is sent as a JSON array of strings.
     */
    class UpdateUserInfo {
        var latitude: String? = null
        var longitude: String? = null
        var province: String? = null
        var city: String? = null
        var area: String? = null
        var isUpdateLocation: String? = null
        var noCheckHeadPortrait: String? = null
        var headPortrait: String? = null
        var photoAlbum: ArrayList<String>? = null
        var voiceSignature: String? = null
        var nickName: String? = null
        var sex: String? = null
        var birthday: String? = null
        var constellation: String? = null
        var height: String? = null
        var weight: String? = null
        var location: String? = null
        var educationBackground: String? = null
        var annualIncome: String? = null
        var purchaseSituation: String? = null
        var carPurchaseSituation: String? = null
        var personalSignature: String? = null
        var selfIntroduction: String? = null
        var label: String? = null
    }

    /**
     * Order body for a purchase: which goods, how many, the payment channel and the order kind.
     */
    class ChongzhiVipInfo {
        var goodsId: String? = null
        var payChannelType: String? = null
        var buyNum: String? = null
        var orderType: String? = null
    }

    class ChoujiangInfo {
        var chatRoomId: String? = null
        var num: String? = null
    }

    /**
     * Has no fields, so it is sent as an empty JSON object.
     */
    class TixianInfo {
    }

    /**
     * Used for both posts and comments: postId, commentId and fatherCommentId point at the target
     * and the parent comment of a reply.
     */
    class FabuShequInfo {
        var postId: String? = null
        var commentId: String? = null
        var fatherCommentId: String? = null
        var content: String? = null
        var photo: String? = null
        var url: String? = null
        var isVideo: String? = null
        var city: String? = null
        var atUserIds: String? = null
    }

    /**
     * Holds only the receiver id of the gift.
     */
    class SendGiftInfo {
        var objectId: String? = null
    }
}
