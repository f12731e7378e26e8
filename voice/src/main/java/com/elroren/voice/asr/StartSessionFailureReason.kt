/*
 * Enumerates three start-failure reasons, with constants named in lowercase.
 */
package com.elroren.voice.asr

enum class StartSessionFailureReason {
    permission,
    engine,
    preempted,
}
