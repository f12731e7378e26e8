/*
 * Keeps builtin and custom model options apart; modelListBanner is optional and null by default.
 */
package com.elroren.domain.coding

data class CodingChatModelCatalog(
    val builtin: List<CodingChatModelOption>,
    val custom: List<CodingChatModelOption>,
    val modelListBanner: String? = null
)
