/*
 * Identifies an initial-extension catalog by its scope and kind, compared by value.
 */
package com.elroren.feature.agent

import com.elroren.domain.extension.ExtensionScope

data class InitialExtensionCatalogKey(
    val scope: ExtensionScope,
    val kind: InitialExtensionKind,
)
