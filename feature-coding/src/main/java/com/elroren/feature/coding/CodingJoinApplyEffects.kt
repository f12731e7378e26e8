/*
 * Immutable bundle of optional texts and boolean flags; every field defaults to null or false.
 */
package com.elroren.feature.coding

internal data class CodingJoinApplyEffects(
    val toastText: String? = null,
    val errorText: String? = null,
    val clearOwner: Boolean = false,
    val closeDialog: Boolean = false,
    val refreshMembers: Boolean = false,
)
