package com.elroren.feature.extension

import com.elroren.domain.extension.ExtensionSummary

/**
 * Maps an extension summary to its id string, unchanged.
 */
private fun ExtensionCatalogContentIdGetter(summary: ExtensionSummary): String = summary.id
