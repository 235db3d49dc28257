/*
 * Lets the user write text and pick up to nine images or one video, then publishes them. Picks go
 * through a storage permission request into PictureSelector. They come back in onActivityResult as
 * local paths in mList, and refreshPhoto redraws the three-column grid and the add button. On
 * publish, fabu checks the text, uploadFile sends each path to OSS one after another, and
 * requestFabu posts the returned names with the text to the server. isVideo is shared by all these
 * steps and decides the upload directory, the request fields and whether the play badge shows.
 */
package lanmenix.hzy.app.faxian

import android.Manifest
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.luck.picture.lib.PictureSelector
import cn.luck.picture.lib.config.PictureConfig
import cn.luck.picture.lib.config.PictureMimeType
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.PublishSuccessEvent
import hzy.app.networklibrary.base.BasePermission
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.Constant
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.MinganciUtil
import hzy.app.networklibrary.util.PermissionUtil
import hzy.app.networklibrary.util.getCityLocation
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.networklibrary.util.showToast
import hzy.app.osslibrary.OSSUploadProgressCallback
import hzy.app.osslibrary.OSSUploadUtil
import kotlinx.android.synthetic.main.faxian_activity_fabu_photo_vod.*
import lanmenix.hzy.app.R
import lanmenix.hzy.app.base.AppBaseActivity
import lanmenix.hzy.app.util.ModuleUtil

/**
 * 发布动态：文字加最多 9 张图片，或一段视频；图片、视频先传到 OSS，再发布
 */
class FabuPhotoVodActivity : AppBaseActivity() {

    companion object {
        fun newInstance(mContext: Context) {
            mContext.startActivity(Intent(mContext, FabuPhotoVodActivity::class.java))
        }
    }

    /**
     * Request code given to PictureSelector.forResult and checked again in onActivityResult.
     */
    private val requestCodePhoto = 1001
    /**
     * Once mList reaches this size the add button is hidden, so no more images can be picked.
     */
    private val maxPhotoNum = 9
    /**
     * Local file paths picked so far. This is also the adapter's backing list, so every change
     * needs refreshPhoto before it shows.
     */
    private val mList = ArrayList<String>()
    /**
     * True while mList holds a video, and reset to false when the last item is deleted.
     */
    private var isVideo = false

    override fun getLayoutId(): Int = R.layout.faxian_activity_fabu_photo_vod

    override fun getEmptyLayout(): View = root_layout

    override fun initView() {
        AppUtil.setFullScreenAndMarginImmersion(immersionBar(), mContext, layout_header, true)
        layout_header.setTitle("发布动态")
        layout_header.fabiaoText.visibility = View.VISIBLE
        layout_header.fabiaoText.text = "发布"
        layout_header.fabiaoText.setOnClickListener {
            // The fast-click guard stops a double tap from starting two upload chains.
            if (!AppUtil.isFastClick()) fabu()
        }
        recycler_view_photo.layoutManager = GridLayoutManager(mContext, 3)
        recycler_view_photo.adapter = object : BaseRecyclerAdapter<String>(R.layout.faxian_item_fabu_photo, mList) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder = MainViewHolder(view)

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                holder.itemView.findViewById<ImageView>(R.id.image_view).setImageURLRound(mList[position], AppUtil.dp2px(4f), true, 0, 0, R.drawable.default_placeholder)
                holder.itemView.findViewById<ImageView>(R.id.play_tip_img).visibility = if (isVideo) View.VISIBLE else View.GONE
                holder.itemView.findViewById<ImageView>(R.id.delete_tip_img).setOnClickListener {
                    // bindingAdapterPosition is read at click time, so after earlier deletions the
                    // item at its current index is removed.
                    mList.removeAt(holder.bindingAdapterPosition)
                    if (mList.isEmpty()) isVideo = false
                    refreshPhoto()
                }
            }
        }
        add_photo_img.setOnClickListener {
            if (!AppUtil.isFastClick()) initPictureSelector()
        }
    }

    private fun refreshPhoto() {
        recycler_view_photo.adapter?.notifyDataSetChanged()
        // Example: nine images or one video hide the add button, while eight images leave it
        // visible.
        add_photo_img.visibility = if (isVideo || mList.size >= maxPhotoNum) View.GONE else View.VISIBLE
    }

    private fun initPictureSelector() {
        ModuleUtil.requestPermissions(mContext, object : BasePermission {
            override fun grantPermission(name: String) {
                // Single selection mode, so each round trip through the picker adds one item.
                PictureSelector.create(mContext)
                    .openGallery(PictureMimeType.ofAll())
                    .selectionMode(PictureConfig.SINGLE)
                    .forResult(requestCodePhoto)
            }

            override fun deniedAskPermission(name: String) {
                PermissionUtil.showPermissionDialog(mContext, getString(R.string.duxie_quxian_jujue_tip_text))
            }

            override fun deniedNoAskPermission(name: String) {
                PermissionUtil.showPermissionDialog(mContext, getString(R.string.duxie_quxian_jujue_tip_text))
            }
        }, "选择图片、视频，需要访问 \"手机存储权限\"", Manifest.permission.READ_EXTERNAL_STORAGE)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled picks and results for other request codes are ignored.
        if (data == null || resultCode != RESULT_OK || requestCode != requestCodePhoto) return
        for (localMedia in PictureSelector.obtainMultipleResult(data)) {
            // The match ignores case, so a type such as video/mp4 counts as a video.
            val video = localMedia.pictureType.contains("video", true)
            // A video replaces whatever was picked; an image replaces a picked video.
            if (video || isVideo) mList.clear()
            // Example: with [a.jpg, b.jpg], a picked video leaves [v.mp4] and sets isVideo to
            // true. A later image then leaves only that image.
            isVideo = video
            mList.add(localMedia.path)
        }
        refreshPhoto()
    }

    private fun fabu() {
        val content = content_edit.text.toString().trim()
        // Text alone, files alone or both may be published, and only the case where both are empty
        // is rejected.
        if (content.isEmpty() && mList.isEmpty()) {
            mContext.showToast("请输入内容或选择图片、视频")
            return
        }
        if (MinganciUtil.isContainMinganci(mContext, content)) {
            mContext.showToast("含违禁内容请重新输入")
            return
        }
        // The loading dialog stays up through the whole upload chain. It is closed by an upload
        // failure, by the publish result or by its error.
        showDialogLoading(true)
        // Starts at index 0 with a fresh list, so a retry after a failure uploads every file
        // again.
        uploadFile(0, ArrayList())
    }

    /** 依次上传 mList 里的文件，全部上传后发布 */
    private fun uploadFile(index: Int, urls: ArrayList<String>) {
        // Reached after the last upload. When nothing was picked it is reached at once, and an
        // empty list of names is published.
        if (index >= mList.size) {
            requestFabu(urls)
            return
        }
        OSSUploadUtil.uploadOss(mContext, mList[index], if (isVideo) Constant.DIR_VOD else Constant.DIR_IMG, object : OSSUploadProgressCallback {
            override fun onUploading(current: Int, currentSize: String, totalSize: String) {
            }

            override fun onSuccess(fileName: String, filePath: String) {
                // Each upload starts only after the previous one succeeds, so the names stay in
                // mList order.
                urls.add(fileName)
                uploadFile(index + 1, urls)
            }

            // A failure ends the chain, the names already uploaded are dropped and nothing is
            // published.
            override fun onFail() {
                showDialogLoading(false)
                mContext.showToast(if (isVideo) "上传视频失败" else "上传图片失败")
            }
        })
    }

    private fun requestFabu(urls: ArrayList<String>) {
        val info = BaseRequestBody.FabuShequInfo()
        info.content = content_edit.text.toString().trim()
        info.isVideo = if (isVideo) "1" else "0"
        // Example: names [x, y] become "x,y", placed in photo for images or in url for a video.
        if (isVideo) info.url = urls.joinToString(",") else info.photo = urls.joinToString(",")
        info.city = getCityLocation(mContext)
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().fabuShequ(info), mContext, this,
            object : HttpObserver<DataInfoBean>(mContext) {
                override fun next(t: BaseResponse<DataInfoBean>) {
                    showDialogLoading(false)
                    mContext.showToast(t.msg)
                    EventBusUtil.post(PublishSuccessEvent())
                    // PublishSuccessEvent is posted on the event bus before the page closes.
                    finish()
                }

                override fun error(errorInfo: String?) {
                    // On error the page stays open with its picks, so the user can publish again.
                    showDialogLoading(false)
                    mContext.showToast(errorInfo)
                }
            })
    }
}
