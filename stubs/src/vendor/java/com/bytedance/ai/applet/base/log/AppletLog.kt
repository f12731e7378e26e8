// Stand-in for the AI applet SDK's log front (com.bytedance.ai.applet.base.log.AppletLog): each level is written
// through android.util.Log under the caller's tag.
package com.bytedance.ai.applet.base.log

import android.util.Log

object AppletLog : AppletLogger {
    override fun d(tag: String, msg: String) {
        Log.d(tag, msg)
    }

    override fun e(tag: String, msg: String, tr: Throwable?) {
        Log.e(tag, msg, tr)
    }

    override fun v(tag: String, msg: String) {
        Log.v(tag, msg)
    }

    override fun i(tag: String, msg: String) {
        Log.i(tag, msg)
    }

    override fun w(tag: String, msg: String, tr: Throwable?) {
        Log.w(tag, msg, tr)
    }
}
