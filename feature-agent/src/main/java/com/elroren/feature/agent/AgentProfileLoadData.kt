/*
 * Bundles a profile, the current user id, an optional model config, an optional model error and a
 * deleted flag into one value; nothing here ties the two nullable fields together.
 */
package com.elroren.feature.agent

import com.elroren.domain.device.AgentModelConfig
import com.elroren.domain.device.AgentProfile

data class AgentProfileLoadData(
    val profile: AgentProfile,
    val currentUserId: String,
    val modelConfig: AgentModelConfig?,
    val modelError: Throwable?,
    val becameDeleted: Boolean,
)
