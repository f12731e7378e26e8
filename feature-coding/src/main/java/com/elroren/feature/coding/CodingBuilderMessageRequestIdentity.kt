/*
 * Keys a request by project, conversation and generation number.
 */
package com.elroren.feature.coding

data class CodingBuilderMessageRequestIdentity(
    val projectId: String,
    val conversationId: String,
    val generation: Long,
)
