/*
 * Passes one deployment panel target from put to a UI observing pendingTarget. A target matches
 * only its own session and only for a short time, and the UI clears it with consume once handled.
 */
package com.elroren.launcher

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.datetime.Clock
import kotlinx.serialization.json.JsonElement

const val DeploymentPanelManifestName = "coze-deploy"
/**
 * With createdAtMillis 1000, a target still matches at 9000 and expires from 9001.
 */
private const val DeploymentPanelTargetTtlMillis: Long = 8_000L
val LocalDeploymentPanelNavigation: ProvidableCompositionLocal<DeploymentPanelNavigation?> =
    compositionLocalOf { null }

class DeploymentPanelNavigation(
    private val currentTimeMillis: () -> Long = {
        Clock.System.now().toEpochMilliseconds()
    },
) {
    private val mutablePendingTarget = MutableStateFlow<DeploymentPanelTarget?>(null)
    internal val pendingTarget: StateFlow<DeploymentPanelTarget?> = mutablePendingTarget.asStateFlow()
    private var nextRequestId = 0L

    fun put(
        sessionId: String,
        activationPayload: JsonElement? = null,
        activationKey: String? = null,
    ): Boolean {
        if (sessionId.isBlank()) return false
        // Each put gets a fresh id, so consume can tell which target it is clearing.
        nextRequestId += 1L
        // A newer put replaces any unconsumed target; a blank activation key is stored as null.
        mutablePendingTarget.value = DeploymentPanelTarget(
            requestId = nextRequestId,
            sessionId = sessionId,
            createdAtMillis = currentTimeMillis(),
            activationPayload = activationPayload,
            activationKey = activationKey?.trim()?.takeIf(String::isNotEmpty),
        )
        return true
    }

    internal fun activeTarget(
        sessionId: String,
        pending: DeploymentPanelTarget? = pendingTarget.value,
    ): DeploymentPanelTarget? {
        if (pending == null) return null
        if (pending.sessionId != sessionId) return null
        if (currentTimeMillis() - pending.createdAtMillis > DeploymentPanelTargetTtlMillis) {
            return null
        }
        return pending
    }

    fun consume(requestId: Long) {
        val current = pendingTarget.value ?: return
        if (current.requestId == requestId) {
            // compareAndSet leaves in place a target that put replaced in the meantime.
            mutablePendingTarget.compareAndSet(current, null)
        }
    }
}
