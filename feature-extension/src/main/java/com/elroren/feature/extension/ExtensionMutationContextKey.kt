/*
 * Data-class key whose value equality compares all four fields, so any change gives a distinct
 * key.
 */
package com.elroren.feature.extension

import com.elroren.domain.extension.ExtensionKind
import com.elroren.domain.extension.ExtensionScope

internal data class ExtensionMutationContextKey(
    val accountGeneration: Long,
    val kind: ExtensionKind,
    val scope: ExtensionScope,
    val currentAgentId: String?,
)
