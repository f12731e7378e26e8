/*
 * Converts any state type into a dialog model, or null for none.
 */
package com.elroren.feature.settings

fun interface UpgradeRefundDecisionDialogMapper<State> {
    fun map(state: State): UpgradeRefundDecisionDialogModel?
}
