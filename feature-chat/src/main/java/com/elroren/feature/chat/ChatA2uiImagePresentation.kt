/*
 * Describes an image by URL, description, fit and variant; aspect defaults to "auto" and
 * borderRadius to "none".
 */
package com.elroren.feature.chat

internal data class ChatA2uiImagePresentation(
    val url: String,
    val description: String,
    val fit: String,
    val variant: String,
    val aspect: String = "auto",
    val borderRadius: String = "none",
)
