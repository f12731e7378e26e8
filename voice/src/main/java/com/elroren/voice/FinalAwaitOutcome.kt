package com.elroren.voice

/** Outcomes that could end the final-await window. */
sealed interface FinalAwaitOutcome {
    /** `onFinal` arrived — its stringified result. */
    data class Final(val text: String) : FinalAwaitOutcome

    /**
     * Layer 2 saw speech and stopped the recorder, but the engine signalled a
     * no-match instead of a final result (no authoritative text). Host should
     * keep any partial + `noSpeech`.
     */
    data object ShortFlushEnd : FinalAwaitOutcome

    /** `onEnd` before any `onSpeechStart` → `noSpeech`. */
    data object NoSpeech : FinalAwaitOutcome

    /** Capability check or `start()` failed during `preparing`. */
    data object StartCancelled : FinalAwaitOutcome

    /** The final-await window elapsed without another outcome. */
    data object Timeout : FinalAwaitOutcome

    /** `onError` mid-session with no usable text. */
    data class EngineError(val message: String) : FinalAwaitOutcome
}
