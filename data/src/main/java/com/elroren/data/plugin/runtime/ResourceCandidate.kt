/*
 * Holds one resource entry being evaluated; every field is nullable, so an entry may carry a
 * descriptor, an issue reason, both or neither.
 */
package com.elroren.data.plugin.runtime

import com.elroren.domain.plugin.runtime.PluginPackageIssueReason
import com.elroren.domain.plugin.runtime.PluginResourceDescriptor

internal data class ResourceCandidate(
    val id: String?,
    val uri: String?,
    val descriptor: PluginResourceDescriptor?,
    val issue: PluginPackageIssueReason?,
)
