/*
 * Handles taps on the device-info privacy toggle, using the toggle image's selected state as the
 * on/off flag. When selected, it opens this app's system settings page; otherwise it requests
 * READ_PHONE_STATE, and the callback selects the toggle only on grant.
 */
package lanmenix.hzy.app.mine

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.view.View
import android.widget.ImageView

import hzy.app.networklibrary.base.BasePermission
import hzy.app.networklibrary.util.PermissionUtil

import lanmenix.hzy.app.R
import lanmenix.hzy.app.util.ModuleUtil

internal class ShebeiOnClickListener(private val activity: YinsiSettingActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        val open = activity.findViewById<ImageView>(R.id.shebei_biaoshifu)
        if (open.isSelected) {
            // Already granted: send the user to the app's system settings page
            val intent = Intent()
            intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            intent.addCategory(Intent.CATEGORY_DEFAULT)
            // The package: URI points the settings screen at this app's own details page.
            intent.data = Uri.parse("package:${activity.mContext.packageName}")
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // NO_HISTORY and EXCLUDE_FROM_RECENTS keep the settings screen out of the back stack
            // and the recents list.
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
            intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
            activity.mContext.startActivity(intent)
        } else {
            ModuleUtil.requestPermissions(activity.mContext,PermissionCallback(),"记录登录设备信息，需要访问 \"设备信息权限\"",Manifest.permission.READ_PHONE_STATE)
        }
    }
    /**
     * Declared inner so its callbacks can reach the outer activity and update the toggle.
     */
    inner class PermissionCallback:BasePermission{
        override fun grantPermission(name: String) {
            val open = activity.findViewById<ImageView>(R.id.shebei_biaoshifu)
            open.isSelected = true
        }

        /**
         * Both denial paths show the same dialog and leave the toggle unselected.
         */
        override fun deniedAskPermission(name: String) {
            PermissionUtil.showPermissionDialog(activity.mContext, "需要访问 \"设备信息权限\", 请到 \"应用信息 -> 权限\" 中设置！")
        }

        override fun deniedNoAskPermission(name: String) {
            PermissionUtil.showPermissionDialog(activity.mContext, "需要访问 \"设备信息权限\", 请到 \"应用信息 -> 权限\" 中设置！")
        }
    }
}
