/*
 * Maps each lazy-list key to its category string and to its extension summary.
 */
package com.elroren.feature.extension

import com.elroren.domain.extension.ExtensionSummary

internal data class PluginCategoryLazyKeyIndex(
    val categoryByKey: Map<String, String>,
    val itemByKey: Map<String, ExtensionSummary>,
)
