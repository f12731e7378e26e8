/*
 * Quick reply entry: a name plus optional preview and animated images.
 */
package com.elroren.inputarea

data class QuickReplyConfigItem(
    val name: String,
    val previewImage: String? = null,
    val animatedImage: String? = null,
)
