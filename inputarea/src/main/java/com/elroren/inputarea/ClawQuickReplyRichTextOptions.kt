/*
 * Only name is required; the image strings default to null and imageSize to 92.
 */
package com.elroren.inputarea

data class ClawQuickReplyRichTextOptions(
    val animatedImage: String? = null,
    val imageSize: Int = 92,
    val name: String,
    val previewImage: String? = null
)
