package com.elroren.voice.asr

/** Result of trying to start an ASR session. */
sealed interface StartSessionResult {
    /**
     * This is true only for Success and false for every Failure.
     */
    val ok: Boolean

    data object Success : StartSessionResult {
        override val ok = true
    }

    data class Failure(val reason: StartSessionFailureReason) : StartSessionResult {
        override val ok = false
    }
}
