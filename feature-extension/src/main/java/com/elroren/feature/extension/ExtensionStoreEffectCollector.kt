/*
 * Consumes store effects one at a time as a flow collector. Each callback is read from its State
 * at emit time, so the latest lambdas are used. Feedback and successful installs both go to the
 * feedback callback, and installs also send a tracking event. Agent use is forwarded with no extra
 * argument. Desktop-connection effects are only stored as the surface UI state's alert item.
 */
package com.elroren.feature.extension

import androidx.compose.runtime.State
import kotlinx.coroutines.flow.FlowCollector

import com.elroren.domain.extension.ExtensionSummary

/** Handles one-off store effects: feedback, install tracking, agent use and desktop connection alerts. */
internal class ExtensionStoreEffectCollector(
    private val surfaceUi: ExtensionSurfaceUiState,
    private val currentShowFeedback: State<(Boolean, String) -> Unit>,
    private val currentTrackingReporter: State<ExtensionStoreTrackingReporter>,
    private val trackingFromPositionOverride: String?,
    private val currentUseAgent: State<(String, ExtensionSummary, ExtensionCapability, String?) -> Unit>,
) : FlowCollector<ExtensionStoreEffect> {
    override suspend fun emit(value: ExtensionStoreEffect) {
        when (value) {
                is ExtensionStoreEffect.Feedback -> currentShowFeedback.value(value.isError, value.message)
                is ExtensionStoreEffect.InstallSucceeded -> {
                    currentShowFeedback.value(false, value.message)
                    // Reporting failures are caught and dropped, so a tracking error does not stop
                    // effect collection; the success feedback has already been shown by then.
                    runCatching {
                        // An explicit from-position override takes priority over the position
                        // derived from the effect's scope.
                        currentTrackingReporter.value.report(
                            ExtensionStoreTrackingEvent(
                                "install_success",
                                "install_popup",
                                value.message,
                                value.capability,
                                value.item.extensionTrackingId(),
                                trackingFromPositionOverride
                                    ?: value.scope.extensionStoreFromPosition(),
                            ),
                        )
                    }
                }
                is ExtensionStoreEffect.UseAgent -> currentUseAgent.value(
                    value.agentId,
                    value.item,
                    value.capability,
                    null,
                )
                is ExtensionStoreEffect.DesktopConnectionRequired -> {
                    // Overwrites any earlier pending item, so only the latest one is kept.
                    surfaceUi.desktopConnectionAlertItem = value.item
                }
            }
    }
}
