/*
 * Models the two outcomes of resolving a dialog, so callers can branch exhaustively with when.
 */
package com.elroren.domain.commerce

sealed interface UpgradeDialogResolution {
    data class Resolved(val dialog: ResolvedUpgradeDialog) : UpgradeDialogResolution

    data class Unavailable(val unavailable: UpgradeUnavailable) : UpgradeDialogResolution
}
