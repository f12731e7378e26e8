// Stand-in for the deep-link SDK's global context (com.bytedance.ug.sdk.deeplink.GlobalContext), not in the tree and not
// served by any registry: the application ZlinkApi.registerLifeCycle was given, or null before it.
package com.bytedance.ug.sdk.deeplink

import android.app.Application

object GlobalContext {
    @JvmField
    @Volatile
    var sApplication: Application? = null

    val application: Application?
        get() = sApplication
}
