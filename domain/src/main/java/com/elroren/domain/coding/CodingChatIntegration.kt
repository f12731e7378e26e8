/*
 * Integration entry whose four string fields all default to empty, allowing a no-argument
 * instance.
 */
package com.elroren.domain.coding

data class CodingChatIntegration(
    val id: String = "",
    val displayName: String = "",
    val description: String = "",
    val iconUrl: String = "",
)
