/*
 * Records microphone audio to an AAC file in the cache directory between two taps on the same
 * button. A non-null mediaRecorder means a recording is running and decides what the next tap
 * does. startTime gives the length, and stopRecord releases and clears the recorder. On finish, an
 * event is posted only if the file still exists, and then the dialog closes.
 */
package hzy.app.chatlibrary.chat

import android.media.MediaRecorder
import android.os.Bundle
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import hzy.app.chatlibrary.R
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.EventBusUtil
import java.io.File

/**
 * 录音：点击开始，再点击完成，录音文件和秒数以 RecordEvent 发出（eventType 为所在页面的 hashCode）
 */
class RecordDialogFragment : BaseDialogFragment() {

    /** 录音结果 */
    class RecordEvent(val eventType: String, val audioFilePath: String, val audioSeconds: Int)

    companion object {
        fun newInstance(): RecordDialogFragment = RecordDialogFragment()
    }

    private var mediaRecorder: MediaRecorder? = null
    private var audioFile: File? = null
    private var startTime = 0L

    override fun getLayoutId(): Int = R.layout.chatlibrary_dialog_record

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        return mView
    }

    override fun initView(mView: View) {
        mView.findViewById<View>(R.id.chatlibrary_record_cancel_text).setOnClickListener { dismiss() }
        mView.findViewById<TextView>(R.id.chatlibrary_record_text).setOnClickListener {
            // If startRecord failed, mediaRecorder stays null and the labels stay unchanged, so
            // the next tap tries again.
            if (mediaRecorder == null) {
                startRecord()
                if (mediaRecorder == null) return@setOnClickListener
                mView.findViewById<TextView>(R.id.chatlibrary_record_tip_text).text = "录音中，点击完成"
                (it as TextView).text = "完成"
            } else {
                // The length is measured before stopping. Integer division truncates, so 2,900 ms
                // gives 2 seconds.
                val seconds = ((SystemClock.elapsedRealtime() - startTime) / 1000).toInt()
                stopRecord()
                // stopRecord deletes the file when stop fails, so a failed recording posts no
                // event.
                if (audioFile!!.exists()) EventBusUtil.post(RecordEvent(mContext.hashCode().toString(), audioFile!!.absolutePath, seconds))
                dismiss()
            }
        }
    }

    private fun startRecord() {
        // A timestamped name gives each recording its own file.
        audioFile = File(mContext.cacheDir, "record_${System.currentTimeMillis()}.m4a")
        val recorder = MediaRecorder()
        try {
            // MediaRecorder requires this order: source, output format, encoder, output file, then
            // prepare and start.
            recorder.apply {
                setAudioSource(MediaRecorder.AudioSource.MIC)
                setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
                setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
                setOutputFile(audioFile!!.absolutePath)
                prepare()
                start()
            }
        } catch (e: Exception) {
            // A failed setup releases the recorder and leaves mediaRecorder null.
            recorder.release()
            return
        }
        mediaRecorder = recorder
        // elapsedRealtime does not jump when the wall clock changes.
        startTime = SystemClock.elapsedRealtime()
    }

    private fun stopRecord() {
        try {
            mediaRecorder?.stop()
        } catch (e: RuntimeException) {
            // MediaRecorder.stop throws a RuntimeException when no valid audio was captured, for
            // example after a very short recording.
            audioFile?.delete()
        }
        mediaRecorder?.release()
        mediaRecorder = null
    }

    override fun onStart() {
        super.onStart()
        setDialogHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun onDestroyAct() {
        stopRecord()
    }
}
