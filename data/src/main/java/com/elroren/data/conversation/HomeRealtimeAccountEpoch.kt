/*
 * Reads the account epoch carried by a scoped home realtime delta.
 */
package com.elroren.data.conversation

internal object HomeRealtimeAccountEpoch {
    fun get(delta: ScopedHomeConversationRealtimeDelta): Long = delta.accountEpoch
}
