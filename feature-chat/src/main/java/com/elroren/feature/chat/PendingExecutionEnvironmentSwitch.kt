/*
 * Value record of an environment switch request, holding the source and target environments, a
 * success message and an optional volume id.
 */
package com.elroren.feature.chat

import com.elroren.domain.device.ConversationExecutionEnvironment

data class PendingExecutionEnvironmentSwitch(
    val requestId: Long,
    val source: ConversationExecutionEnvironment,
    val target: ConversationExecutionEnvironment,
    val successMessage: String,
    val volumeId: String?,
)
