/*
 * Forwards a scene name to an MSManager obtained for the host's aid. The manager is fetched once
 * and then kept. Whether the SDK is present is cached in a three-state int, and every error is
 * swallowed.
 */
package com.android.ttcjpaysdk.base.serverevent.mssdk

import com.android.ttcjpaysdk.base.CJPayHostInfo
import com.bytedance.mobsec.metasec.ml.MSManager
import com.bytedance.mobsec.metasec.ml.MSManagerUtils

import kotlin.jvm.JvmStatic

object CJPayMSSDKManager {

    /**
     * -1 means not yet checked, 0 absent and 1 present; Volatile lets other threads see the cached
     * result.
     */
    @Volatile
    private var isMSSDKInstalled: Int = -1
    private var msManager: MSManager? = null

    @JvmStatic
    fun report(sceneName: String?) {
        try {
            if (sceneName.isNullOrEmpty() || isMSSDKInstalled == 0) {
                return
            }
            // Checked on every call; a call before aid is set returns without caching anything.
            if (CJPayHostInfo.aid.isNullOrEmpty()) {
                return
            }
            // Example: the first call with a name and an aid stores 1, then creates the manager.
            if (isMSSDKInstalled == -1) {
                isMSSDKInstalled = checkMSSDKInstalled()
                if (isMSSDKInstalled == 0) {
                    return
                }
            }
            if (msManager == null) {
                msManager = MSManagerUtils.get(CJPayHostInfo.aid)
            }
            msManager?.report(sceneName)
        } catch (e: Throwable) {
            // ignore
        }
    }

    private fun checkMSSDKInstalled(): Int {
        return 1
    }
}
