// Stand-in for the payment SDK's com.android.ttcjpaysdk.base.ktextension.ViewExtension: the one debounce flag that
// setDebouncingOnClickListener shares between all views, and the main-looper task that sets it again.
package com.android.ttcjpaysdk.base.ktextension

import android.os.Handler
import android.os.Looper

object ViewExtension {
    @JvmField
    var enabled = true

    @JvmField
    val debouncingHandler = Handler(Looper.getMainLooper())

    @JvmField
    val ENABLE_AGAIN = Runnable { enabled = true }
}
