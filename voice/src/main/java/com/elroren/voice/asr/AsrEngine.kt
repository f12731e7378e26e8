/*
 * Contract for a speech recognition engine: sessions are started and stopped through suspend
 * calls, and results arrive through typed event subscriptions.
 */
package com.elroren.voice.asr

import com.elroren.voice.managers.WaveManager

/**
 * ASR 引擎（录音 / 识别 / 取消）。
 */
interface AsrEngine {
    suspend fun startSession(reqParams: String, meta: SessionMeta? = null): StartSessionResult?
    fun forceAbort()
    suspend fun stop()

    /**
     * Default disposal only aborts; implementations may override it.
     */
    fun dispose() {
        forceAbort()
    }

    fun <T> on(event: AsrEngineEvent<T>, listener: (T) -> Unit): () -> Unit

    val waveManager: WaveManager
}
