/*
 * Holds a selected skill's id together with its preload flag.
 */
package com.elroren.domain.coding

data class CodingChatSelectedSkill(
    val id: String,
    val preload: Boolean,
)
