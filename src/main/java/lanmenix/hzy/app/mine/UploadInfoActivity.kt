/*
 * Verifies one photo in three chained steps. The user picks a gallery image, its file goes to OSS,
 * the returned file name is submitted through getZhenrenRenzheng, and getRenlianResult is then
 * fetched. Each step starts only from the success callback of the step before, so a failure
 * anywhere stops the chain. photoPath is the only state shared between the picker result and the
 * upload. A failed upload closes the loading dialog itself, while the network failures go to
 * errorInfoCommon.
 */
package lanmenix.hzy.app.mine

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.widget.ImageView
import cn.luck.picture.lib.PictureSelector
import cn.luck.picture.lib.config.PictureMimeType
import hzy.app.networklibrary.basbean.UpdateUserInfoEvent
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.Constant
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.bean.CardInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.view.LayoutHeader
import hzy.app.osslibrary.OSSUploadProgressCallback
import hzy.app.osslibrary.OSSUploadUtil
import lanmenix.hzy.app.R
import lanmenix.hzy.app.base.AppBaseActivity

/**
 * 上传认证照片：选一张本人照片，上传后提交真人认证，再取认证结果，通过后关闭
 */
class UploadInfoActivity : AppBaseActivity() {

    companion object {
        /**
         * Used both to launch the picker and to match its result in onActivityResult.
         */
        private const val REQUEST_PHOTO = 34

        fun newInstance(mContext: Context, title: String) {
            mContext.startActivity(Intent(mContext, UploadInfoActivity::class.java).putExtra("title", title))
        }
    }

    /**
     * Local path of the picked image. It stays empty until a picture is chosen, and while empty
     * the confirm button only shows a toast.
     */
    private var photoPath = ""

    override fun getLayoutId(): Int = R.layout.mine_activity_upload_info

    override fun initView() {
        AppUtil.setFullScreenAndMarginImmersion(immersionBar(), mContext, findViewById(R.id.layout_header), true)
        // A missing title extra gives an empty header title.
        findViewById<LayoutHeader>(R.id.layout_header).setTitle(intent.getStringExtra("title") ?: "")
        findViewById<ImageView>(R.id.photo_img).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            PictureSelector.create(this).openGallery(PictureMimeType.ofImage()).selectionMode(1).forResult(REQUEST_PHOTO)
        }
        findViewById<android.view.View>(R.id.confirm_text).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            if (photoPath.isEmpty()) {
                mContext.showToast("请上传本人照片")
                return@setOnClickListener
            }
            uploadPhoto()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Other request codes, cancelled picks and a null intent are ignored, so photoPath keeps
        // its last value.
        if (requestCode != REQUEST_PHOTO || resultCode != Activity.RESULT_OK || data == null) return
        // Only the first selected item is used. An empty result leaves both photoPath and the
        // preview unchanged.
        PictureSelector.obtainMultipleResult(data).firstOrNull()?.let {
            photoPath = it.path
            findViewById<ImageView>(R.id.photo_img).setImageURLRound(photoPath, AppUtil.dp2px(8f))
        }
    }

    private fun uploadPhoto() {
        // The loading dialog stays up across the upload and both requests that follow it.
        showDialogLoading(true)
        OSSUploadUtil.uploadOss(this, photoPath, Constant.DIR_IMG, object : OSSUploadProgressCallback {
            override fun onSuccess(fileName: String, filePath: String) {
                // fileName, not the local filePath, is the value passed on for submission.
                requestRenzheng(fileName)
            }

            override fun onFail() {
                showDialogLoading(false)
                mContext.showToast("上传图片失败")
            }

            // Upload progress is not shown.
            override fun onUploading(current: Int, currentSize: String, totalSize: String) {
            }
        })
    }

    private fun requestRenzheng(url: String) {
        val info = BaseRequestBody.UpdateUserInfo()
        // The uploaded file name travels in the headPortrait field of the request body.
        info.headPortrait = url
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.httpApi.getZhenrenRenzheng(info), mContext, this, object : HttpObserver<CardInfoBean>(mContext) {
            override fun next(t: BaseResponse<CardInfoBean>) {
                // The submit response body is not read. Its success alone triggers the result
                // query.
                requestResult()
            }

            override fun error(errorInfo: String) {
                BaseRequestUtil.errorInfoCommon(mContext, this@UploadInfoActivity, errorInfo, null, 1)
            }
        })
    }

    private fun requestResult() {
        // The result query sends an empty UpdateUserInfo body.
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.httpApi.getRenlianResult(BaseRequestBody.UpdateUserInfo()), mContext, this,
            object : HttpObserver<CardInfoBean>(mContext) {
                override fun next(t: BaseResponse<CardInfoBean>) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@UploadInfoActivity, null, 1)
                    // On any successful response, the server message is shown and an
                    // UpdateUserInfoEvent is posted so subscribers such as the profile page
                    // reload. The screen then closes.
                    mContext.showToastCenterText(t.msg)
                    EventBusUtil.post(UpdateUserInfoEvent())
                    finish()
                }

                override fun error(errorInfo: String) {
                    BaseRequestUtil.errorInfoCommon(mContext, this@UploadInfoActivity, errorInfo, null, 1)
                }
            })
    }
}
