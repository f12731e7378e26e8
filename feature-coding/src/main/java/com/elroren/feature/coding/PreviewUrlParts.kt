/*
 * Holds five non-null strings: a URL's scheme, authority, path, query and fragment.
 */
package com.elroren.feature.coding

internal data class PreviewUrlParts(
    val scheme: String,
    val authority: String,
    val path: String,
    val query: String,
    val fragment: String,
)
