/*
 * Its one flag is true while an unregister check is in progress.
 */
package com.elroren.feature.settings

data class AccountUnregisterEntryUiState(
    val checking: Boolean = false,
)
