/*
 * Runs a voice chat room as one ChatRoomFragment inside a ViewPager, built from the objectId and
 * entryType that the launching Intent carries. Entry goes through the companion newInstance, which
 * starts the activity only after microphone permission is granted. Back presses go to the fragment
 * first. An onNewIntent that carries a different objectId finishes this room and reopens through
 * newInstance. Each onResume restarts the WebSocket service.
 */
package lanmenix.hzy.app.chatroom

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout

import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BasePermission
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.PermissionUtil
import hzy.app.networklibrary.util.setCloseWebSocketFromMainAct

import kotlinx.android.synthetic.main.chatroom_activity_chatroom_info.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import lanmenix.hzy.app.R
import lanmenix.hzy.app.base.App
import lanmenix.hzy.app.base.AppBaseActivity
import lanmenix.hzy.app.util.ModuleUtil

/**
 * 聊天界面
 */
class ChatRoomActivity : AppBaseActivity() {

    private var objectId = 0
    private var entryType = 0
    private val mList = arrayListOf<BaseFragment>()
    private lateinit var mAdapter: FragmentAdapter
    private lateinit var mFragment: ChatRoomFragment

    /**
     * Each press closes at most one thing: the more-info panel, then the shenmao panel, then
     * whatever the fragment consumes when isBackPressShouqi returns true. Only when none apply
     * does the default back behaviour finish the activity.
     */
    override fun onBackPressed() {
        if (mFragment.isShowMoreInfoLayout()) {
            mFragment.hideOrShowMoreInfoLayout(View.INVISIBLE)
            return
        }
        if (mFragment.isShowShenmaoInfoLayout()) {
            mFragment.hideOrShowShenmaoInfoLayout(View.INVISIBLE)
            return
        }
        if (mFragment.isBackPressShouqi()) {
            return
        }
        super.onBackPressed()
    }

    override fun getLayoutId(): Int {
        return R.layout.chatroom_activity_chatroom_info
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: RefreshVolumeEvent) {

    }

    class RefreshVolumeEvent {
        var volume = 0//当前音量
    }

    override fun getEmptyLayout(): View? {
        return findViewById<LinearLayout>(R.id.root_layout)
    }

    //******************************************************************************************************************
    override fun onCreate(savedInstanceState: Bundle?) {
        // The extras are read before super.onCreate, so objectId and entryType are already set if
        // the base class builds the view during that call. A missing extra keeps the current
        // value, 0.
        objectId = intent.getIntExtra("objectId", objectId)
        entryType = intent.getIntExtra("entryType", entryType)
        super.onCreate(savedInstanceState)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (intent != null) {
            // If the extra is missing, 0 is used. For example, a new intent for room 5 while room
            // 3 is shown finishes room 3 and opens room 5. An intent for room 3 changes nothing.
            val tempObjectId = intent.getIntExtra("objectId", 0)
            val tempEntryType = intent.getIntExtra("entryType", 0)
            LogUtil.show("生命周期--onNewIntent objectId：${tempObjectId}  this@ChatRoomActivity.objectId:${objectId} objectId != this@ChatRoomActivity.objectId:${tempObjectId != objectId}", "onNewIntent")
            if (tempObjectId != objectId) {
                // Only entryType 2 sets fache on the fragment, and this happens before
                // finishCurrentToNext runs.
                if (tempEntryType == 2) {
                    mFragment.setFache(true)
                }
                mFragment.finishCurrentToNext()
                destroyActOnPause(true)//强制销毁这个activity
                finish()
                // This goes through the permission request again, so if the microphone is denied,
                // the old room is already finished and no new room opens.
                newInstance(mContext, tempObjectId, tempEntryType)//关闭当前房间，重新打开新的房间
            }
        }
    }


    override fun onResume() {
        super.onResume()
        // This runs on every resume, including the return from the permission dialog. It first
        // passes false to setCloseWebSocketFromMainAct and then starts the service.
        startWebSocketService()
    }

    override fun onPause() {
        super.onPause()
        if (isFinishing) {
            // The receiver is unregistered as soon as the activity is finishing. Setting it to
            // null keeps onDestroy from unregistering it a second time.
            if (mVolumeChangeReceiver != null) {
                unregisterReceiver(mVolumeChangeReceiver)
                mVolumeChangeReceiver = null
            }
        }
        destroyActOnPause()
    }

    override fun isDestroyActOnPause(): Boolean {
        return false
    }

    override fun onDestroy() {
        super.onDestroy()
        if (mVolumeChangeReceiver != null) {
            unregisterReceiver(mVolumeChangeReceiver)
            mVolumeChangeReceiver = null
        }
    }

    private var mVolumeChangeReceiver: VolumeChangeReceiver? = null
    //******************************************************************************************************************

    /**
     * 开启WebSocket服务
     */
    private fun startWebSocketService() {
        setCloseWebSocketFromMainAct(this, false)
        // The service is started only when the application object is an App. Otherwise the call is
        // skipped.
        if (application is App) {
            (application as App).startWebSocketService()
        }
    }

    override fun initView() {
        AppUtil.setFullScreenImmersion(immersionBar(), mContext, true, isBlackFont(), R.color.white, false)
        // With ADJUST_NOTHING the soft keyboard overlays the room instead of resizing or panning
        // the layout.
        mContext.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)

        initData()
        initViewpager()
    }

    private fun isBlackFont(): Boolean {
        return false
    }

    private fun initViewpager() {
        mList.clear()
        mFragment = ChatRoomFragment.newInstance(objectId, entryType)
        mList.add(mFragment)
        // The limit equals the page count, which is 1 here, so every page is kept alive.
        viewpager.offscreenPageLimit = mList.size
        mAdapter = FragmentAdapter(supportFragmentManager, mList)
        viewpager.adapter = mAdapter
    }

    private fun initData() {

    }

    companion object {
        /**
         * entryType defaults to 0. RECORD_AUDIO is requested, and the activity starts with both
         * extras only on grant. Both denial paths show the same dialog, which points the user to
         * the app's permission settings.
         */
        fun newInstance(mContext: BaseActivity, objectId: Int, entryType: Int = 0) {
            ModuleUtil.requestPermissions(
                mContext,
                object : BasePermission {
                    override fun grantPermission(name: String) {
                        mContext.startActivity(
                            Intent(mContext, ChatRoomActivity::class.java)
                                .putExtra("entryType", entryType)
                                .putExtra("objectId", objectId)
                        )
                    }

                    override fun deniedAskPermission(name: String) {
                        PermissionUtil.showPermissionDialog(mContext, "需要允许请求 \"麦克风\"权限, 请到 \"应用信息 -> 权限\" 中设置！")
                    }

                    override fun deniedNoAskPermission(name: String) {
                        PermissionUtil.showPermissionDialog(mContext, "需要允许请求 \"麦克风\"权限, 请到 \"应用信息 -> 权限\" 中设置！")
                    }
                },
                "进入语音房间，需要访问 \"麦克风权限\"",
                Manifest.permission.RECORD_AUDIO
            )
        }
    }
}
