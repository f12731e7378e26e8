/*
 * Value record of a stream whose observed sequence differs from the expected one.
 */
package com.elroren.runtime.realtime

data class RealtimeRecoveryNeeded(
    val streamKey: String,
    val expectedSequence: Long,
    val observedSequence: Long,
    val serviceId: Int,
    val event: String,
    val observedAtMillis: Long,
)
