/*
 * Turns the result of speech-recognition preparation into a technical telemetry event, and reports
 * nothing when preparation succeeded.
 */
package com.elroren.inputarea

import com.elroren.voice.VoiceTechnicalEvent
import com.elroren.voice.VoiceTechnicalEventKind
import com.elroren.voice.VoiceTechnicalEventReporter

internal fun reportVoiceAsrPreparation(
    prepared: Boolean,
    reporter: VoiceTechnicalEventReporter,
) {
    // A successful preparation stays silent, so only a failure produces a single ERROR event.
    if (prepared) {
        return
    }

    reporter.report(
        VoiceTechnicalEvent(
            name = "voice-input-v2:asr-init",
            kind = VoiceTechnicalEventKind.ERROR,
            error = IllegalStateException("ASR preparation failed"),
        ),
    )
}
