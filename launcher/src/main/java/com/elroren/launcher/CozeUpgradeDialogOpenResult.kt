/*
 * Models the four outcomes of opening the upgrade dialog; only Opened carries a route, and Failed
 * keeps the thrown error.
 */
package com.elroren.launcher

import com.elroren.domain.commerce.UpgradeUnavailableReason

sealed interface CozeUpgradeDialogOpenResult {
    data class Opened(val route: String) : CozeUpgradeDialogOpenResult
    data class Unavailable(val reason: UpgradeUnavailableReason) : CozeUpgradeDialogOpenResult
    data object Stale : CozeUpgradeDialogOpenResult
    data class Failed(val error: Throwable) : CozeUpgradeDialogOpenResult
}
