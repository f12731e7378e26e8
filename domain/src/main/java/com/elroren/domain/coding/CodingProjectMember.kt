/*
 * Immutable value holding one project member's identity, avatar and owner and confirmation flags.
 */
package com.elroren.domain.coding

data class CodingProjectMember(
    val id: String,
    val name: String,
    val avatarUrl: String,
    val owner: Boolean,
    val needConfirm: Boolean,
)
