/*
 * Bundles an optional project mode and optional wizard and agent-tool flag maps.
 */
package com.elroren.inputarea

import com.elroren.api.ide_api.ProjectProjectMode

data class BatchSettingChange(
    val mode: ProjectProjectMode? = null,
    val wizards: Map<String, Boolean>? = null,
    val agentTools: Map<String, Boolean>? = null,
)
