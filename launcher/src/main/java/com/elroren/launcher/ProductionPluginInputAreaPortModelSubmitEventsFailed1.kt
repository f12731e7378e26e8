/*
 * Forwards a submit-failure payload to a channel as a Failed outcome, ignoring other payload types
 * and drafts that are suppressed.
 */
package com.elroren.launcher

import com.elroren.inputarea.SubmitErrorPayload
import com.elroren.plugin.runtime.service.PluginSubmitEvent
import com.elroren.plugin.runtime.service.PluginSubmitOutcome
import kotlinx.coroutines.channels.ProducerScope

internal suspend fun ProductionPluginInputAreaPort.sendFailedSubmit(
    payload: Any?,
    channel: ProducerScope<PluginSubmitEvent>,
) {
    val failed = payload as? SubmitErrorPayload ?: return
    if (isSuppressed(failed.draft)) return
    // A null or blank error message is replaced by a fixed fallback text.
    channel.trySend(
        PluginSubmitEvent(
            PluginSubmitOutcome.Failed(
                snapshot = snapshotFromDraft(failed.draft),
                reason = failed.error.message?.takeIf { it.isNotBlank() }
                    ?: "\u6d88\u606f\u53d1\u9001\u5931\u8d25",
            ),
        ),
    )
}
