package com.elroren.launcher

import com.elroren.runtime.CozeRuntimeDepend
import com.elroren.runtime.logger.CozeLogLevel

/**
 * Info and Warn both use the "CozeProductionRoute" tag; only the level differs.
 */
internal fun CozeRuntimeDepend.logInfo(message: String) {
    logger.log(
        CozeLogLevel.Info,
        tag = "CozeProductionRoute",
        message = message
    )
}

internal fun CozeRuntimeDepend.logWarn(message: String) {
    logger.log(
        CozeLogLevel.Warn,
        tag = "CozeProductionRoute",
        message = message
    )
}

internal fun CozeRuntimeDepend.logProcessRenderDiagnostic(message: String) {
    logger.log(
        CozeLogLevel.Info,
        tag = "CozeProcessRender",
        message = message
    )
}

internal fun CozeRuntimeDepend.logScheduleRenderDiagnostic(message: String) {
    // Writes to the Android log as well as the runtime logger, both under the tag
    // "CozeScheduleRender".
    logScheduleRenderDiagnosticToPlatform(message)
    logger.log(
        CozeLogLevel.Info,
        tag = "CozeScheduleRender",
        message = message
    )
}
