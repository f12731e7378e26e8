/*
 * Shared holder for the context, config and logger that init sets. The context is held weakly, and
 * a logger is created only when logging is enabled.
 */
package com.bytedance.applog.map.api

import android.content.Context
import com.bytedance.applog.log.AbsLogger
import java.lang.ref.WeakReference
import unnamed.MapLog

object MapContext {
    var context: WeakReference<Context>? = null

    var config: MapConfig? = null

    var logger: AbsLogger? = null

    fun init(context: Context, config: MapConfig) {
        this.context = WeakReference(context)
        this.config = config
        if (config.logEnabled) {
            logger = MapLog()
        }
    }
}
