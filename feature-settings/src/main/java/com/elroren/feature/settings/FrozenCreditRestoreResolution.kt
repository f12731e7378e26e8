/*
 * A restore resolves to either a ready request or an unavailable reason; sealing keeps `when`
 * checks exhaustive.
 */
package com.elroren.feature.settings

sealed interface FrozenCreditRestoreResolution {
    data class Ready(
        val request: FrozenCreditRestoreRequest
    ) : FrozenCreditRestoreResolution

    data class Unavailable(
        val reason: FrozenCreditRestoreUnavailableReason
    ) : FrozenCreditRestoreResolution
}
