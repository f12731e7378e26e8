/*
 * A suspending sink for subscription events, so a lambda can implement it.
 */
package com.elroren.feature.settings

fun interface StorageExpansionSubscriptionReporter {
    suspend fun report(event: StorageExpansionSubscriptionActionEvent)
}
