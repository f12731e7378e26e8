/*
 * Sets the caller's action-id ref first, then persists the scope's environment. getOrThrow
 * rethrows a failed update, leaving the ref already set.
 */
package com.elroren.feature.chat

import com.elroren.domain.device.ConversationExecutionEnvironment
import kotlin.jvm.internal.Ref

private suspend fun ChatExecutionEnvironmentCoordinator.selectResult(
    actionId: Ref.ObjectRef<String?>,
    scopeKey: String,
    environment: ConversationExecutionEnvironment,
    value: String
) {
    actionId.element = value
    sources.updateEnvironment(scopeKey, environment).getOrThrow()
}
