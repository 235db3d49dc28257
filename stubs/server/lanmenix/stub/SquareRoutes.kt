// Stands in for the app's back end: the square (banners, posts, likes, comments and replies).
package lanmenix.stub

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.File
import java.text.SimpleDateFormat
import java.util.Locale
import okhttp3.mockwebserver.MockResponse

/**
 * Serves the square's routes from the shared store's "post", "postComment", "postLike" and
 * "commentLike" tables, with banners read once from a JSON file. Each list route hands its rows to
 * page, which skips (page - 1) * size rows (page 1 and size 10 when not given) and reports the
 * full row count as total. Posts and top comments are listed newest first, and replies in the
 * order they were added. The post and comment helpers answer deep copies with the author's profile
 * fields, counts and the caller's own flags added, so the stored rows stay as written. A reply to
 * a reply is filed under the same top comment, and a like on the same id by the same user a second
 * time removes the first.
 */
object SquareRoutes {
    private val banners by lazy { JsonParser.parseString(File("stubs/server/data/banners.json").readText()) }
    private val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)

    fun register(routes: Routes) {
        routes.get("app/api/common/getBannerList/v1_0_0") { ok(banners) }
        routes.get("app/api/community/getCommunityPostList/v1_0_0") { page(posts().reversed().map { post(it) }) }
        routes.get("app/api/community/getFollowUserPostList/v1_0_0") {
            val followed = store.table("follow").filter { it.int("userId") == user!!.userId }.map { it.int("followUserId") }
            page(posts().filter { it.int("userId") in followed }.reversed().map { post(it) })
        }
        routes.get("app/api/community/getUserReleasePostList/v1_0_0") {
            page(posts().filter { it.text("userId") == arg("viewUserId") }.reversed().map { post(it) })
        }
        routes.post("app/api/community/releasePost/v1_0_0") {
            if (arg("content").isNullOrEmpty() && arg("photo").isNullOrEmpty() && arg("url").isNullOrEmpty())
                return@post fail(400, "请输入内容或选择图片、视频")
            val row = JsonObject()
            row.addProperty("postId", store.nextId())
            row.addProperty("userId", user!!.userId)
            for (key in listOf("content", "photo", "url", "city")) row.addProperty(key, arg(key) ?: "")
            row.addProperty("isVideo", arg("isVideo")?.toInt() ?: 0)
            row.addProperty("createTime", format.format(System.currentTimeMillis()))
            row.addProperty("pageView", 0)
            row.add("atInfo", mentions())
            posts().add(row)
            ok(post(row), msg = "发布成功")
        }
        routes.post("app/api/community/giveLikePost/v1_0_0") { toggleLike("postLike", "postId") }
        routes.post("app/api/community/delCircle/v1_0_0") {
            val post = posts().find { it.text("postId") == arg("postId") } ?: return@post fail(400, "动态不存在")
            if (post.int("userId") != user!!.userId) return@post fail(400, "只能删除自己的动态")
            posts().remove(post)
            comments().removeAll { it.int("postId") == post.int("postId") }
            ok(msg = "删除成功")
        }
        routes.get("app/api/community/getPostCommentList/v1_0_0") {
            val father = arg("fatherCommentId")?.toInt() ?: 0
            val list = comments().filter { it.text("postId") == arg("postId") && it.int("fatherCommentId") == father }
            page((if (father == 0) list.reversed() else list).map { comment(it) })
        }
        routes.post("app/api/community/submitPostComment/v1_0_0") {
            val post = posts().find { it.text("postId") == arg("postId") } ?: return@post fail(400, "动态不存在")
            val repliedTo = comments().find { it.text("commentId") == arg("fatherCommentId") }
            if (arg("content").isNullOrEmpty()) return@post fail(400, "请输入评论内容")
            val row = JsonObject()
            row.addProperty("commentId", store.nextId())
            row.add("postId", post["postId"])
            // A reply to a reply goes under the same top comment, addressed to the reply's author.
            row.addProperty("fatherCommentId", repliedTo?.let { if (it.int("fatherCommentId") == 0) it.int("commentId") else it.int("fatherCommentId") } ?: 0)
            row.addProperty("replyUserId", repliedTo?.int("userId") ?: 0)
            row.addProperty("userId", user!!.userId)
            row.addProperty("content", arg("content"))
            row.addProperty("createTime", format.format(System.currentTimeMillis()))
            row.add("atInfo", mentions())
            comments().add(row)
            ok(comment(row), msg = "评论成功")
        }
        routes.post("praise/praiseComment") { toggleLike("commentLike", "commentId") }
        routes.post("app/api/community/delPostComment/v1_0_0") {
            val comment = comments().find { it.text("commentId") == arg("commentId") } ?: return@post fail(400, "评论不存在")
            val postAuthor = posts().find { it.int("postId") == comment.int("postId") }?.int("userId")
            if (comment.int("userId") != user!!.userId && postAuthor != user!!.userId) return@post fail(400, "只能删除自己的评论")
            comments().removeAll { it === comment || it.int("fatherCommentId") == comment.int("commentId") }
            ok(msg = "删除成功")
        }
    }

    private fun Call.posts() = store.table("post")

    private fun Call.comments() = store.table("postComment")

    /** A post as the feed shows it: the author's profile fields beside the post's, and the caller's own view of it. */
    private fun Call.post(row: JsonObject): JsonObject {
        val postId = row.int("postId")
        val author = row.int("userId")
        val info = store.users[author]?.info ?: JsonObject()
        return row.deepCopy().apply {
            for (key in listOf("nickname", "headIcon", "sex", "isRealPersonAuth", "currentIcoUrl", "useInColorNickName"))
                info[key]?.let { add(key, it) }
            info["age"]?.let { add("userAge", it) }
            info["city"]?.let { add("userCity", it) }
            info["location"]?.let { add("userLocation", it) }
            addProperty("commentNum", comments().count { it.int("postId") == postId })
            addProperty("praiseNum", store.table("postLike").count { it.int("postId") == postId })
            addProperty("isPraise", if (store.table("postLike").any { it.int("postId") == postId && it.int("userId") == user!!.userId }) 1 else 0)
            addProperty("isPresentUser", if (author == user!!.userId) 1 else 0)
            val greeted = store.table("chatMsg").any { it.int("sendUserId") == user!!.userId && it.int("toUserId") == author }
            addProperty("chatBtnType", if (greeted) 1 else 0)
        }
    }

    /** A comment with its author, the author replied to, its likes and, for a top comment, how many replies it has. */
    private fun Call.comment(row: JsonObject): JsonObject {
        val commentId = row.int("commentId")
        val info = store.users[row.int("userId")]?.info ?: JsonObject()
        return row.deepCopy().apply {
            for (key in listOf("nickname", "headIcon")) info[key]?.let { add(key, it) }
            add("userInfo", info.deepCopy())
            store.users[row.int("replyUserId")]?.let { add("replyUserInfo", it.info.deepCopy()) }
            addProperty("praiseNum", store.table("commentLike").count { it.int("commentId") == commentId })
            addProperty("isPraise", if (store.table("commentLike").any { it.int("commentId") == commentId && it.int("userId") == user!!.userId }) 1 else 0)
            addProperty("childCount", comments().count { it.int("fatherCommentId") == commentId })
            add("commentList", JsonArray())
        }
    }

    /** A like the first time, taking it back the second time. */
    private fun Call.toggleLike(table: String, key: String): MockResponse {
        val likes = store.table(table)
        val id = arg(key)?.toInt() ?: 0
        if (likes.removeIf { it.int(key) == id && it.int("userId") == user!!.userId }) return ok(msg = "已取消点赞")
        val row = JsonObject()
        row.addProperty(key, id)
        row.addProperty("userId", user!!.userId)
        likes.add(row)
        return ok(msg = "点赞成功")
    }

    /** The users named with @ (atUserIds, comma separated): PersonInfoBean entries, the user's own fields (as comments read them) and userInfo (as posts read them). */
    private fun Call.mentions() = JsonArray().apply {
        for (id in (arg("atUserIds") ?: "").split(",").mapNotNull { it.trim().toIntOrNull() }) {
            store.users[id]?.let { add(it.info.deepCopy().apply { add("userInfo", it.info.deepCopy()) }) }
        }
    }

    private fun Call.page(rows: List<JsonObject>): MockResponse {
        val size = arg("size")?.toInt() ?: 10
        return ok(rows.drop(((arg("page")?.toInt() ?: 1) - 1) * size).take(size), rows.size)
    }

    private fun JsonObject.int(name: String) = this[name]?.takeUnless { it.isJsonNull }?.asInt ?: 0

    private fun JsonObject.text(name: String) = this[name]?.takeUnless { it.isJsonNull }?.asString ?: ""
}
