/*
 * Cache key; two keys are equal only when generation, kind and item id all match.
 */
package com.elroren.feature.extension

import com.elroren.domain.extension.ExtensionKind

internal data class ExtensionAgentCacheKey(
    val accountGeneration: Long,
    val kind: ExtensionKind,
    val itemId: String,
)
