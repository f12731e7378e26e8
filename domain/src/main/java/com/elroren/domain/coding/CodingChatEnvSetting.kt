/*
 * Bundles five string settings, each defaulting to empty, so it can be built without arguments.
 */
package com.elroren.domain.coding

data class CodingChatEnvSetting(
    val authType: String = "",
    val allowedDomain: String = "",
    val platformOAuthName: String = "",
    val credentialName: String = "",
    val resultJson: String = "",
)
