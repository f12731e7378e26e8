/*
 * Tells recordApplied whether a reconciliation came from a snapshot or realtime.
 */
package com.elroren.data.conversation

internal enum class ConversationMessageIdentityReconciliationSource {
    Snapshot,
    Realtime,
}
