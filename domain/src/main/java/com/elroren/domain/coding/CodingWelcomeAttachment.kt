/*
 * Holds an attachment's file name, file path and URL as immutable values.
 */
package com.elroren.domain.coding

data class CodingWelcomeAttachment(
    val fileName: String,
    val filePath: String,
    val url: String,
)
