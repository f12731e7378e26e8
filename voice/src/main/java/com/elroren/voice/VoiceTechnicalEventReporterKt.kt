/*
 * Exposes a composition-local reporter that defaults to a no-op, so composables can report events
 * without a provider.
 */
@file:JvmName("VoiceTechnicalEventReporterKt")

package com.elroren.voice

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf

/** Reporter that discards every event; used when none is provided. */
val NoopVoiceTechnicalEventReporter: VoiceTechnicalEventReporter = VoiceTechnicalEventReporter { }

/**
 * Static local: replacing the reporter recomposes the whole provided subtree, not only the
 * composables that read it.
 */
val LocalVoiceTechnicalEventReporter: ProvidableCompositionLocal<VoiceTechnicalEventReporter> =
    staticCompositionLocalOf<VoiceTechnicalEventReporter> {
        NoopVoiceTechnicalEventReporter
    }
