/*
 * Reports each external app open: it first classifies the open as First, Hot or Cold, then sends
 * the technical event to slardar, and then, if a tracker is set, sends an app_open product event.
 * Classification uses a persisted first-open flag in the key-value store together with an
 * in-memory per-process flag, and both are read and written under one mutex. The launch type is
 * resolved once per report call and shared by both events, so the two sinks agree. Telemetry
 * failures are swallowed so they never reach the caller.
 */
package com.elroren.launcher

import com.elroren.runtime.kv.CozeKeyValueStore
import com.elroren.runtime.stability.CozeSlardarReporter
import com.elroren.runtime.tracker.CozeTracker
import java.util.concurrent.CancellationException
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

internal class ExternalOpenTechnicalReporter(
    private val store: CozeKeyValueStore,
    private val slardar: CozeSlardarReporter,
    private val tracker: CozeTracker? = null,
    private val currentPath: () -> String = { "" },
) {
    // Makes the store check-and-set and the reportedInProcess update one step, so two concurrent
    // reports cannot both be classified First.
    private val stateMutex = Mutex()
    // Becomes true after the first resolution in this process, which separates Hot opens from Cold
    // ones.
    private var reportedInProcess = false

    /**
     * 上报一次外部唤起的技术事件，并在配置了 tracker 时上报 app_open 产品埋点。
     */
    suspend fun report(openUrl: String, route: String, nativeMessageId: String?) {
        val launchType = resolveLaunchType()
        val technicalEvent = externalOpenTechnicalEvent(
            openUrl = openUrl,
            route = route,
            nativeMessageId = nativeMessageId,
            launchType = launchType,
        )
        // Slardar failures are discarded so the app_open tracking below still runs.
        runCatching {
            slardar.event(
                eventName = "PUSH_PARAMS",
                categories = buildMap {
                    put("launch_type", technicalEvent.launchType.wireValue)
                    put("from", technicalEvent.from)
                    put("route_kind", technicalEvent.routeKind)
                    put("scheme_kind", technicalEvent.schemeKind)
                    put("has_share_id", technicalEvent.hasShareId.toString())
                    put("has_message_id", technicalEvent.hasMessageId.toString())
                },
            )
        }
        reportAppOpenSafely(openUrl, route, nativeMessageId, launchType)
    }

    // Any exception thrown by slardar.error is swallowed, so callers can report from their own
    // error handlers without a second failure.
    fun reportFailure(phase: String, error: Throwable) {
        val errorType = error.privacySafeTelemetryErrorType()
        runCatching {
            slardar.error(
                message = "Error occurred",
                error = error.toPrivacySafeTelemetryError(),
                categories = mapOf(
                    "module" to "global_init",
                    "scene" to "external_open",
                    "phase" to phase,
                    "error_type" to errorType,
                ),
            )
        }
    }
    private suspend fun resolveLaunchType(): ExternalOpenLaunchType =
        stateMutex.withLock {
            val first = try {
                // A missing key (null) counts as not yet reported.
                val alreadyReported = store.getBoolean(FIRST_OPEN_KEY) == true
                if (!alreadyReported) {
                    store.putBoolean(FIRST_OPEN_KEY, true)
                }
                !alreadyReported
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                false
            }

            // For example, a fresh install reads null, writes true and gets First; a later open in
            // the same process gets Hot; the first open after a restart reads true with
            // reportedInProcess false and gets Cold.
            val launchType =
                if (first) {
                    ExternalOpenLaunchType.First
                } else if (reportedInProcess) {
                    ExternalOpenLaunchType.Hot
                } else {
                    ExternalOpenLaunchType.Cold
                }
            // This is also set after a First open, so the next open in this process is Hot.
            reportedInProcess = true
            launchType
        }

    private suspend fun reportAppOpenSafely(
        openUrl: String,
        route: String,
        nativeMessageId: String?,
        launchType: ExternalOpenLaunchType,
    ) {
        // Nothing is tracked when there is no tracker or when the property builder returns null.
        val activeTracker = tracker ?: return
        val properties = externalOpenProductTrackingProperties(
            openUrl = openUrl,
            route = route,
            currentPath = currentPath(),
            nativeMessageId = nativeMessageId,
            launchType = launchType,
        ) ?: return

        // Only cancellation escapes here.
        runCatching {
            activeTracker.track(event = "app_open", properties = properties)
        }.onFailure { error ->
            if (error is CancellationException) throw error
            // Tracking failures other than cancellation are swallowed.
        }
    }

    private companion object {
        /**
         * This flag persists in the store across processes and marks that a first external open
         * has been recorded.
         */
        const val FIRST_OPEN_KEY = "external_open.first_reported"
    }
}
