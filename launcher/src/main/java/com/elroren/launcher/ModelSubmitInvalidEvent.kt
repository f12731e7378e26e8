/*
 * Converts a rejected-submit payload into an Empty or Blocked outcome and offers it to the
 * channel, unless the payload has another type or its draft is suppressed.
 */
package com.elroren.launcher

import com.elroren.inputarea.SubmitInvalidPayload
import com.elroren.plugin.runtime.service.PluginSubmitEvent
import com.elroren.plugin.runtime.service.PluginSubmitOutcome
import kotlinx.coroutines.channels.ProducerScope

internal suspend fun ProductionPluginInputAreaPort.sendInvalidEvent(
    scope: ProducerScope<PluginSubmitEvent>,
    value: Any?,
) {
    val payload = value as? SubmitInvalidPayload ?: return
    if (isSuppressed(payload.draft)) {
        return
    }
    // A submit rejected only for being empty is reported as Empty, anything else as Blocked.
    val outcome = if (payload.issues.isNotEmpty() && payload.issues.all { it.code == "empty" }) {
        PluginSubmitOutcome.Empty
    } else {
        // Messages are trimmed and blank ones dropped; if none remain, including when issues is
        // empty, the fixed fallback text is used.
        PluginSubmitOutcome.Blocked(payload.issues.map { it.message.trim() }.filter { it.isNotEmpty() }
            .joinToString("；").ifEmpty { "消息提交被输入框阻止" })
    }
    scope.trySend(PluginSubmitEvent(outcome))
}
