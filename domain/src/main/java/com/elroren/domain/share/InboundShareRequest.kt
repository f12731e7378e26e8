/*
 * Groups an inbound share's id, requested action, text and attached files.
 */
package com.elroren.domain.share

data class InboundShareRequest(
    val id: Int,
    val action: InboundShareAction,
    val text: String,
    val files: List<InboundShareFile>
)
