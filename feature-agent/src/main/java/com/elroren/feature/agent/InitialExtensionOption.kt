/*
 * Describes one extension offered during initial agent setup. InitialExtensionSelection matches
 * its key against the chosen keys, then sends its requestId in the list that its kind picks.
 */
package com.elroren.feature.agent

import com.elroren.domain.extension.ExtensionCapabilityTag
import com.elroren.domain.extension.ExtensionScope
import com.elroren.domain.extension.ExtensionSummary

data class InitialExtensionOption(
    val key: String,
    val requestId: String,
    val detailId: String = requestId,
    val kind: InitialExtensionKind,
    val scope: ExtensionScope,
    val name: String,
    val description: String,
    val iconUrl: String,
    val sourceLabel: String,
    val capabilityTags: List<ExtensionCapabilityTag> = emptyList(),
    val installed: Boolean = false,
    val agentCount: Int = 0,
    val connected: Boolean = false,
    val connectionRequired: Boolean = false,
    val isSkillPackage: Boolean = false,
    val isDataset: Boolean = false,
    val free: Boolean = true,
    val limitedFree: Boolean = false,
    val benefitProduct: ExtensionSummary? = null
)
