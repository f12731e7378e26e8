/*
 * Describes an attachment by cid, name and two file locations; renderUrl returns fileUrl
 * unchanged, so fileUri plays no part in rendering.
 */
package com.elroren.feature.email

data class EmailCidAttachment(
    val cid: String,
    val name: String,
    val fileUrl: String,
    val fileUri: String,
) {
    val renderUrl: String
        get() = fileUrl
}
