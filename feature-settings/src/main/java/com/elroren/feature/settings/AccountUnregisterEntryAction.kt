/*
 * Pairs a busy flag with a no-argument callback for the unregister entry point.
 */
package com.elroren.feature.settings

class AccountUnregisterEntryAction(
    val checking: Boolean,
    val open: () -> Unit,
)
