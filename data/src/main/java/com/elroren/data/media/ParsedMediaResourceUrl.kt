/*
 * Holds a media URL with its path and query parameters.
 */
package com.elroren.data.media

/**
 * The query map keeps one value per parameter name.
 */
internal data class ParsedMediaResourceUrl(
    val absoluteUrl: String,
    val path: String,
    val query: Map<String, String>,
)
