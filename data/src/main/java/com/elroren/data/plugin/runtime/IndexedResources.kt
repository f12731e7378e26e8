/*
 * Groups resource candidates looked up two ways, by id and by uri, with string-keyed resource
 * descriptors and a list of package issues.
 */
package com.elroren.data.plugin.runtime

import com.elroren.domain.plugin.runtime.PluginPackageIssue
import com.elroren.domain.plugin.runtime.PluginResourceDescriptor

internal data class IndexedResources(
    val byId: Map<String, ResourceCandidate>,
    val byUri: Map<String, ResourceCandidate>,
    val descriptors: Map<String, PluginResourceDescriptor>,
    val issues: List<PluginPackageIssue>,
)
