/*
 * Holds one command permission prompt; every field defaults to empty or false, so partial data
 * still builds.
 */
package com.elroren.domain.coding

data class CodingChatPermission(
    val command: String = "",
    val message: String = "",
    val riskLevel: String = "",
    val dangerousSub: String = "",
    val commandPrefix: String = "",
    val canWhitelist: Boolean = false,
    val result: String = "",
)
