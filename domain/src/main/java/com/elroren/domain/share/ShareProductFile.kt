/*
 * Describes a file to share by name and uri, with url defaulting to empty.
 */
package com.elroren.domain.share

data class ShareProductFile(
    val name: String,
    val uri: String,
    val url: String = ""
)
