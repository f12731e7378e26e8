/*
 * Describes a platform-supplied file; every field except name may be null.
 */
package com.elroren.inputarea

data class ChatInputRawFile(
    val name: String,
    val size: Long? = null,
    val mimeType: String? = null,
    val bytes: ByteArray? = null,
    val uri: String? = null,
    val source: Any? = null,
)
