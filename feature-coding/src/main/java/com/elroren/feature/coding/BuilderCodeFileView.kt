/*
 * Carries a file name, its content and the unifiedDiff flag together as one value.
 */
package com.elroren.feature.coding

internal data class BuilderCodeFileView(
    val fileName: String,
    val content: String,
    val unifiedDiff: Boolean
)
