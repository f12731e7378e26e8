/*
 * Offers a Submitted outcome holding the draft's snapshot, skipping other payload types and
 * suppressed drafts.
 */
package com.elroren.launcher

import com.elroren.inputarea.SubmitSuccessPayload
import com.elroren.plugin.runtime.service.PluginSubmitEvent
import com.elroren.plugin.runtime.service.PluginSubmitOutcome
import kotlinx.coroutines.channels.ProducerScope

internal suspend fun ProductionPluginInputAreaPort.sendSuccessEvent(
    scope: ProducerScope<PluginSubmitEvent>,
    value: Any?,
) {
    val payload = value as? SubmitSuccessPayload ?: return
    if (isSuppressed(payload.draft)) {
        return
    }
    // trySend does not suspend; a full or closed channel drops the event.
    scope.trySend(PluginSubmitEvent(PluginSubmitOutcome.Submitted(snapshotFromDraft(payload.draft))))
}
