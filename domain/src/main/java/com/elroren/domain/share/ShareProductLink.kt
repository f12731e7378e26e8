/*
 * Holds a generated share url together with the shareId it belongs to.
 */
package com.elroren.domain.share

data class ShareProductLink(
    val url: String,
    val shareId: String
)
