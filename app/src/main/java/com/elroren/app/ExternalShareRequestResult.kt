package com.elroren.app

import android.content.Context
import android.content.Intent
import com.elroren.launcher.CozeExternalShareRequest

/** 将 external-share intent 解析为 [Result]，失败时携带原异常。 */
internal fun readExternalShareRequestResult(
    context: Context,
    intent: Intent?,
    externalLaunchRequestId: Int,
): Result<CozeExternalShareRequest?> = runCatching {
    // Any Throwable thrown while parsing becomes a failure Result instead of propagating to the
    // caller; no intent, like an empty share, gives null.
    intent?.let {
        context.readExternalShareRequest(
            it,
            externalLaunchRequestId,
        )
    }
}
