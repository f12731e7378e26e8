/*
 * Names each phase a voice session can occupy, idle through errored.
 */
package com.elroren.voice

enum class VoiceSessionState {
    idle,
    starting,
    recording,
    cancelled,
    awaitingFinal,
    finalReceived,
    editFlush,
    errored
}
