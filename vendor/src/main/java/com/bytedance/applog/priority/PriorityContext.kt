/*
 * Groups the Android context, config, logger, database directory and default report host and path
 * in one value.
 */
package com.bytedance.applog.priority

import android.content.Context

import com.bytedance.applog.log.AbsLogger

data class PriorityContext(
    val context: Context,
    val config: PriorityConfig,
    val logger: AbsLogger,
    val dbDir: String,
    val defaultReportHost: String,
    val defaultReportPath: String
)
