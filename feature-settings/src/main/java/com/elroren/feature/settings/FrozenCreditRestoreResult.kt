/*
 * Sealed outcome type whose three variants, Succeeded, Cancelled and Failed, carry identical
 * fields, so only the type tells them apart and a when over them is exhaustive.
 */
package com.elroren.feature.settings

sealed interface FrozenCreditRestoreResult {
    val creditId: String?
    val requestToken: String

    data class Succeeded(
        val targetLevel: Int,
        override val creditId: String? = null,
        override val requestToken: String = "",
    ) : FrozenCreditRestoreResult

    data class Cancelled(
        val targetLevel: Int,
        override val creditId: String? = null,
        override val requestToken: String = "",
    ) : FrozenCreditRestoreResult

    data class Failed(
        val targetLevel: Int,
        override val creditId: String? = null,
        override val requestToken: String = "",
    ) : FrozenCreditRestoreResult
}
