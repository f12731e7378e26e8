/*
 * Pairs an industry category with its plugin content state, defaulting to NotRequested.
 */
package com.elroren.feature.extension

import com.elroren.domain.extension.ExtensionIndustryCategory

data class ExtensionPluginCategorySection(
    val category: ExtensionIndustryCategory,
    val content: ExtensionPluginCategoryContent = ExtensionPluginCategoryContent.NotRequested,
)
