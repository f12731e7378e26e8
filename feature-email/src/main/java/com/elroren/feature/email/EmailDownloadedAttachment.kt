/*
 * Pairs an attachment name with its local URI, kept as a plain string.
 */
package com.elroren.feature.email

data class EmailDownloadedAttachment(
    val name: String,
    val localUri: String,
)
