package com.elroren.launcher

import com.elroren.inputarea.SubmitErrorPayload
import com.elroren.plugin.runtime.service.PluginSubmitEvent
import com.elroren.plugin.runtime.service.PluginSubmitOutcome
import kotlinx.coroutines.channels.ProducerScope

/** The listener for the input area's "submit.error" event, reporting a failed submit. */
internal fun ProductionPluginInputAreaPort.submitFailedCallback(
    scope: ProducerScope<PluginSubmitEvent>,
): suspend (Any?) -> Any? = { value -> sendFailedEvent(scope, value) }

internal suspend fun ProductionPluginInputAreaPort.sendFailedEvent(
    scope: ProducerScope<PluginSubmitEvent>,
    value: Any?,
) {
    val payload = value as? SubmitErrorPayload ?: return
    // Suppressed drafts produce no event at all.
    if (isSuppressed(payload.draft)) {
        return
    }
    // The error's own message is the reason; a blank one falls back to a fixed text.
    val reason = payload.error.message?.trim().orEmpty().ifEmpty { "消息提交失败" }
    scope.trySend(PluginSubmitEvent(PluginSubmitOutcome.Failed(snapshotFromDraft(payload.draft), reason)))
}
