/*
 * Holds three string keys naming a file part, its file name and content type.
 */
package com.elroren.api.adapter

data class BamMultipartBodySpec(
    val filePartKey: String,
    val fileNameKey: String,
    val fileContentTypeKey: String,
)
