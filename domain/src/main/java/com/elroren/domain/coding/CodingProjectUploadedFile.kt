/*
 * An uploaded file's name, path and URL, plus an optional size that defaults to null.
 */
package com.elroren.domain.coding

data class CodingProjectUploadedFile(
    val name: String,
    val path: String,
    val url: String,
    val size: Long? = null,
)
