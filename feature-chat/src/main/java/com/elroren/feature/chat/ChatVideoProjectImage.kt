/*
 * Plain value holding one image's uri, url, nullable size, media status, error text and credit.
 */
package com.elroren.feature.chat

data class ChatVideoProjectImage(
    val uri: String,
    val url: String,
    val width: Int?,
    val height: Int?,
    val status: ChatVideoProjectMediaStatus,
    val errorMessage: String,
    val credit: Double,
)
