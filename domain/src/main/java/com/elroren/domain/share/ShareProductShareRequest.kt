/*
 * Holds one product share request; extraParams defaults to empty when callers omit it.
 */
package com.elroren.domain.share

data class ShareProductShareRequest(
    val taskId: String,
    val shareId: String,
    val secret: String,
    val isClaw: Boolean,
    val files: List<ShareProductFile>,
    val extraParams: String = "",
)
