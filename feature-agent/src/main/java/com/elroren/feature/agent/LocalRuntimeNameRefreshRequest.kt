/*
 * Carries a runtime id, framework, and generation, revision and serial numbers for one name
 * refresh.
 */
package com.elroren.feature.agent

import com.elroren.domain.device.NewAgentFramework

data class LocalRuntimeNameRefreshRequest(
    val runtimeId: String,
    val framework: NewAgentFramework,
    val generation: Long,
    val revision: Long,
    val serial: Long,
)
