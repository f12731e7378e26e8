/*
 * Recognizer driven by the engine: startRecognition reports success as a Boolean, and results,
 * volume, errors and start cancellation are pushed to registered listeners.
 */
package com.elroren.voice.asr

interface AsrManager {
    suspend fun prepare(): Boolean = true
    suspend fun startRecognition(reqParams: String): Boolean
    suspend fun stopRecognition()
    suspend fun destroy()

    val isListening: Boolean

    fun addResultListener(listener: (AsrResult) -> Unit)
    fun addVolumeLevelListener(listener: (AsrVolumeLevel) -> Unit)
    fun addErrorListener(listener: (String) -> Unit)
    fun addStartCancelledListener(listener: () -> Unit)
}
