/*
 * A photo grid whose selected pictures live in mList. initData must run first: it stores the
 * limits, sizes square cells and installs the adapter. Every add or removal goes through
 * notifyPhotoChanged, which updates the count text and redraws the grid. requestUploadPhoto walks
 * mList in order, one photo at a time, and each success starts the next.
 */
package hzy.app.networklibrary.view.imagepick

import android.Manifest
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.luck.picture.lib.PictureSelector
import cn.luck.picture.lib.config.PictureMimeType
import hzy.app.networklibrary.basbean.PhotoListBean
import hzy.app.networklibrary.basbean.PhotoSelectEvent
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.Constant
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.networklibrary.util.showToast
import hzy.app.osslibrary.OSSUploadProgressCallback
import hzy.app.osslibrary.OSSUploadUtil

/**
 * 选图宫格：已选的图片加一个"添加"格（addImgRes），点添加打开图片选择，结果由页面的 onActivityResult 交给 setData 追加；
 * 点图片移除它。requestUploadPhoto 把本地图片逐张上传，完成后发 PhotoSelectEvent(页面 hashCode, requestCode)
 */
class LayoutPhotoSelect @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : RecyclerView(context, attrs) {

    private val mList = ArrayList<PhotoListBean>()
    private var maxNum = 0
    private var requestCode = 0
    private var numTipText: TextView? = null
    private var itemSize = 0
    private var addImgRes = 0
    private var isMoreChoice = false
    private var isShowCameraInList = false

    fun initData(
        mContext: BaseActivity, maxNum: Int, requestCode: Int, numTipText: TextView?, displayW: Int, spanCount: Int, addImgRes: Int,
        addClickListener: OnClickListener?, isShowDeleteIcon: Boolean, isCameraPhote: Boolean, isVideo: Boolean, isMoreChoice: Boolean,
        isCustomCompress: Boolean, isShowCameraInList: Boolean
    ) {
        this.maxNum = maxNum
        this.requestCode = requestCode
        this.numTipText = numTipText
        this.addImgRes = addImgRes
        this.isMoreChoice = isMoreChoice
        this.isShowCameraInList = isShowCameraInList
        // Integer division. For example, displayW 1080, 30 px padding on each side and 4 columns
        // give (1080 - 60) / 4 = 255 px cells with 255 / 20 = 12 px inner padding.
        itemSize = (displayW - paddingLeft - paddingRight) / spanCount
        isNestedScrollingEnabled = false
        layoutManager = GridLayoutManager(context, spanCount)
        adapter = object : Adapter<ViewHolder>() {
            // The add cell exists only while below the limit. With maxNum 9 and 3 photos there are
            // 4 cells and the add cell sits at position 3; with 9 photos there are 9 cells and no
            // add cell.
            override fun getItemCount(): Int = if (mList.size < maxNum) mList.size + 1 else mList.size

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
                val imageView = ImageView(context)
                imageView.layoutParams = LayoutParams(itemSize, itemSize)
                imageView.setPadding(itemSize / 20, itemSize / 20, itemSize / 20, itemSize / 20)
                return object : ViewHolder(imageView) {}
            }

            override fun onBindViewHolder(holder: ViewHolder, position: Int) {
                val imageView = holder.itemView as ImageView
                // The add cell is always the one after the last photo, so position == mList.size
                // identifies it.
                if (position == mList.size) {
                    imageView.setImageResource(addImgRes)
                    // A caller-supplied listener replaces opening the gallery.
                    imageView.setOnClickListener(addClickListener ?: OnClickListener { openGallery(mContext) })
                } else {
                    imageView.setImageURLRound(mList[position].photoPath, itemSize / 20)
                    imageView.setOnClickListener {
                        // This reads the holder's position at tap time, not the position it was
                        // bound with.
                        mList.removeAt(holder.bindingAdapterPosition)
                        notifyPhotoChanged()
                    }
                }
            }
        }
        notifyPhotoChanged()
    }

    private fun openGallery(mContext: BaseActivity) {
        PictureSelector.create(mContext)
            .openGallery(PictureMimeType.ofImage())
            .selectionMode(if (isMoreChoice) 2 else 1)
            .isCamera(isShowCameraInList)
            .forResult(requestCode)
    }

    /** 追加图片，超过上限的不要 */
    fun setData(mContext: BaseActivity, list: List<PhotoListBean>, videoPath: String?, isVideo: Boolean, videoCover: String?) {
        // Keeps only as many as still fit. For example, with maxNum 9, 7 photos held and 5
        // offered, 2 are added.
        list.take(maxNum - mList.size).forEach { mList.add(it) }
        notifyPhotoChanged()
    }

    private fun notifyPhotoChanged() {
        // Replaces each "digits/" in the tip with the current count, so "3/9" becomes "5/9" after
        // two are added. A tip without that pattern is left unchanged.
        numTipText?.let { it.text = it.text.toString().replace(Regex("\\d+/"), "${mList.size}/") }
        adapter?.notifyDataSetChanged()
    }

    /** 图片地址，逗号分隔 */
    fun getPhoto(): String = mList.joinToString(",") { it.photoPath ?: "" }

    fun getCurrentRealImgListSize(): Int = mList.size

    fun requestUploadPhoto(mContext: BaseActivity) = upload(mContext, 0)

    /** 从 index 起上传还不是网络地址的图片 */
    private fun upload(mContext: BaseActivity, index: Int) {
        // Photos whose path starts with "http" in any case are skipped. For example, with [http,
        // local, http, local] index 1 is uploaded first, the search resumes at 2 and finds 3, and
        // after that none is left, so the event is posted.
        val position = (index until mList.size).firstOrNull { !(mList[it].photoPath ?: "").startsWith("http", true) }
        if (position == null) {
            EventBusUtil.post(PhotoSelectEvent().apply {
                // The event carries the page's hashCode and this grid's requestCode, so a receiver
                // can tell which page and which grid finished.
                eventType = mContext.hashCode().toString()
                requestCode = this@LayoutPhotoSelect.requestCode
            })
            return
        }
        OSSUploadUtil.uploadOss(mContext, mList[position].photoPath ?: "", Constant.DIR_IMG, object : OSSUploadProgressCallback {
            override fun onSuccess(fileName: String, filePath: String) {
                // The returned name replaces the local path. getPhoto then returns it, and a later
                // upload skips it.
                mList[position].photoPath = fileName
                upload(mContext, position + 1)
            }

            override fun onFail() {
                // The chain stops here and no event is posted. Photos already uploaded keep their
                // new names, so calling requestUploadPhoto again resumes at the first photo still
                // local.
                mContext.showDialogLoading(false)
                mContext.showToast("上传图片失败")
            }

            override fun onUploading(current: Int, currentSize: String, totalSize: String) {
            }
        })
    }
}
