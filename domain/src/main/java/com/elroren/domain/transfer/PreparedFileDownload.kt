/*
 * Pairs a download's name with its URL, both required strings.
 */
package com.elroren.domain.transfer

data class PreparedFileDownload(
    val name: String,
    val url: String,
)
