/*
 * Data-class key whose equality covers all four fields, so keys differ whenever any field differs.
 */
package com.elroren.feature.extension

import com.elroren.domain.extension.ExtensionKind
import com.elroren.domain.extension.ExtensionScope

internal data class ExtensionCatalogCacheKey(
    val accountGeneration: Long,
    val kind: ExtensionKind,
    val scope: ExtensionScope,
    val currentAgentId: String?,
)
