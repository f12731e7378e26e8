/*
 * A factory that returns a new VoiceInputStore on each call.
 */
package com.elroren.inputarea

fun createVoiceInputStore(): VoiceInputStore {
    return VoiceInputStore()
}
