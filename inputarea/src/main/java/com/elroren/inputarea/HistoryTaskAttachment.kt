/*
 * Holds one attachment's name and uri, plus a url that may be absent.
 */
package com.elroren.inputarea

data class HistoryTaskAttachment(
    val name: String,
    val uri: String,
    val url: String?,
)
