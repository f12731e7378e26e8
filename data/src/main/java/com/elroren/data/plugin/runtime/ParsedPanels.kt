/*
 * Groups parsed runtime panels with the package issues found while parsing them.
 */
package com.elroren.data.plugin.runtime

import com.elroren.domain.plugin.runtime.PluginPackageIssue
import com.elroren.domain.plugin.runtime.PluginRuntimePanel

internal data class ParsedPanels(
    val panels: List<PluginRuntimePanel>,
    val issues: List<PluginPackageIssue>,
)
