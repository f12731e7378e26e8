/*
 * Immutable file entry that carries both a url and a uri string.
 */
package com.elroren.domain.share

data class ShareTaskFile(
    val id: String,
    val name: String,
    val url: String,
    val uri: String
)
