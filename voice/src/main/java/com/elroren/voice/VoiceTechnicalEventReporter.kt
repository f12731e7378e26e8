/*
 * Single-method callback that receives each VoiceTechnicalEvent; as a fun interface it can be
 * implemented with a lambda.
 */
package com.elroren.voice

fun interface VoiceTechnicalEventReporter {
    fun report(event: VoiceTechnicalEvent)
}
