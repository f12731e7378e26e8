/*
 * File-private value holding an image's address, URI, name, thumbnail and nullable keyword.
 */
package com.elroren.feature.task

private data class LegacyTaskImage(
    val url: String,
    val uri: String,
    val name: String,
    val thumbnailUrl: String,
    val keyword: String?,
)
