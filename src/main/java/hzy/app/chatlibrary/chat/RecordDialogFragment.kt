package hzy.app.chatlibrary.chat

import android.media.MediaRecorder
import android.os.Bundle
import android.os.SystemClock
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import hzy.app.chatlibrary.R
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.view.TextViewApp
import java.io.File

/**
 * 录音：按住说话，松开后发出 RecordEvent（eventType 为打开页面的 hashCode），不足 1 秒不发送
 */
class RecordDialogFragment : BaseDialogFragment() {

    class RecordEvent {
        var eventType = ""
        var audioFilePath = ""
        var audioSeconds = 0
    }

    companion object {
        fun newInstance(): RecordDialogFragment = RecordDialogFragment()
    }

    private var mRecorder: MediaRecorder? = null
    private var audioFile: File? = null
    private var startTime = 0L

    override fun getLayoutId(): Int = R.layout.chat_fragment_dialog_record

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        return mView
    }

    override fun initView(mView: View) {
        val recordText = mView.findViewById<TextViewApp>(R.id.record_text)
        recordText.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> startRecord(recordText)
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> stopRecord()
            }
            true
        }
    }

    private fun startRecord(recordText: TextViewApp) {
        val file = File(mContext.cacheDir, "record_${System.currentTimeMillis()}.aac")
        try {
            mRecorder = MediaRecorder().apply {
                setAudioSource(MediaRecorder.AudioSource.MIC)
                setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS)
                setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
                setOutputFile(file.absolutePath)
                prepare()
                start()
            }
        } catch (e: Exception) {
            mRecorder?.release()
            mRecorder = null
            mContext.showToast("录音失败")
            return
        }
        audioFile = file
        startTime = SystemClock.elapsedRealtime()
        recordText.text = "松开 结束"
    }

    private fun stopRecord() {
        val recorder = mRecorder ?: return
        mRecorder = null
        try {
            recorder.stop()
        } catch (e: Exception) {
        }
        recorder.release()
        val seconds = ((SystemClock.elapsedRealtime() - startTime) / 1000).toInt()
        if (seconds < 1) {
            audioFile?.delete()
            mContext.showToast("说话时间太短")
            mView.findViewById<TextViewApp>(R.id.record_text).text = "按住 说话"
            return
        }
        EventBusUtil.post(RecordEvent().apply {
            eventType = mContext.hashCode().toString()
            audioFilePath = audioFile?.absolutePath ?: ""
            audioSeconds = seconds
        })
        dismiss()
    }

    override fun onDestroyAct() {
        mRecorder?.release()
        mRecorder = null
    }

    override fun onStart() {
        super.onStart()
        setDialogHeight(ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM)
    }
}
