/*
 * Announces a trigger start to the store and waits for that action's commit.
 */
package com.elroren.feature.schedule

import com.elroren.ui.architecture.diagnostics.ActionToken
import kotlin.jvm.internal.Ref

internal suspend fun triggerStartBlock(
    actionId: Ref.ObjectRef<String>,
    store: ScheduleDetailStore,
    request: ScheduleTriggerRequest,
    accountGeneration: Long,
    token: ActionToken?
): Unit {
    // The ref is set before sending, so the caller's ref holds the same id as TriggerStarted; it
    // is null when there is no token.
    actionId.element = token?.actionId
    store.sendActionAndAwaitCommit(
        action = ScheduleDetailAction.TriggerStarted(request = request, actionId = actionId.element),
        accountGeneration = accountGeneration
    )
}
