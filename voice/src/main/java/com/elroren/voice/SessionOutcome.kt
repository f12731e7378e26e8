package com.elroren.voice

/**
 * How a voice session ended, as the session summary reports it (`outcome`); only the first one
 * set in a session counts, `unknown` until then.
 */
enum class SessionOutcome {
    unknown,
    final,
    cancelled,
    noSpeech,
    timeout,
    engineError,
    startCancelled,
    permissionDenied,
    appInactive,
    unmount,
}
