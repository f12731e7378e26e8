/*
 * Sends each page data failure to the stability service as a diagnostic custom event, tagged with
 * the current recovery wave and network flags. When no stability instance is present, the method
 * returns before even reading the recovery state.
 */
package com.elroren.launcher

import com.elroren.runtime.appstate.CozeAppRecoveryState
import com.elroren.runtime.stability.CozeStability
import com.elroren.runtime.stability.StabilityCustomEvent
import com.elroren.runtime.stability.StabilityStream
import com.elroren.ui.components.error.PageFailureDiagnostic
import com.elroren.ui.components.error.PageFailureReporter

internal class CozePageFailureReporter(
    private val stability: CozeStability?,
    private val recoveryState: () -> CozeAppRecoveryState,
) : PageFailureReporter {
    companion object {
        const val PAGE_DATA_FAILURE_EVENT = "page_data_failure"
        /**
         * Maximum length of the scene label attached to a reported page failure.
         */
        private const val MAX_SCENE_LENGTH = 64
    }

    override fun report(diagnostic: PageFailureDiagnostic) {
        val stability = stability ?: return
        val recovery = recoveryState()
        /**
         * Reporting is best-effort: any exception raised while building or sending the event is ignored.
         */
        try {
            // The sampling key joins the truncated scene, the failure id (or the recovery wave
            // when the id is null) and the lowercased phase. For example, scene "feed", no failure
            // id, wave 2 and a phase named LOAD give "feed:2:load". Category values must be
            // strings, so the booleans are stringified.
            stability.reportEvent(
                StabilityCustomEvent(
                    name = PAGE_DATA_FAILURE_EVENT,
                    stream = StabilityStream.DIAGNOSTIC,
                    samplingKey = "${diagnostic.scene.take(MAX_SCENE_LENGTH)}:" +
                        "${diagnostic.failureId ?: recovery.recoveryWave}:${diagnostic.phase.name.lowercase()}",
                    metrics = mapOf("recovery_wave" to recovery.recoveryWave),
                    categories = mapOf(
                        "event_version" to "1",
                        "scene" to diagnostic.scene.take(MAX_SCENE_LENGTH),
                        "phase" to diagnostic.phase.name.lowercase(),
                        "failure_kind" to diagnostic.kind.name.lowercase(),
                        "has_data" to diagnostic.hasData.toString(),
                        "network_observed" to recovery.hasNetworkObservation.toString(),
                        "network_available" to recovery.isNetworkAvailable.toString(),
                    ),
                ),
            )
        } catch (e: Exception) {
        }
    }
}
