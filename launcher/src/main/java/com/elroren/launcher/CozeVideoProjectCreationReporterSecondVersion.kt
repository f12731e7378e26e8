/*
 * Builds a video project creation reporter whose tracking callbacks forward their arguments to the
 * repositories' tracker and whose warnings go to the runtime's logger.
 */
package com.elroren.launcher

import com.elroren.runtime.CozeRuntimeDepend

/**
 * Each call builds a new reporter with a scope from createServiceScope. Only trackAutoOpen passes
 * notificationEnabled, and trackEvent hands any event and its params to the tracker's generic
 * track.
 */
private fun createVideoProjectCreationReporter(
    service: VideoProjectCreationNotificationService,
    repositories: CozeProductionRepositories,
    depend: CozeRuntimeDepend,
): VideoProjectCreationReporter =
    VideoProjectCreationReporter(
        service = service,
        scope = createServiceScope(),
        trackStart = { status, initialProjectStatus ->
            repositories.tracker.trackVideoCreationQueueStart(status, initialProjectStatus)
        },
        trackQueuedForManual = { sessionId, name, status, initialProjectStatus ->
            repositories.tracker.trackVideoCreationQueuedForManualOpen(
                sessionId = sessionId,
                name = name,
                status = status,
                initialProjectStatus = initialProjectStatus,
            )
        },
        trackAutoOpen = { sessionId, name, status, initialProjectStatus, notificationEnabled ->
            repositories.tracker.trackVideoCreationAutoOpen(
                sessionId = sessionId,
                name = name,
                status = status,
                initialProjectStatus = initialProjectStatus,
                notificationEnabled = notificationEnabled,
            )
        },
        trackEvent = { event, params ->
            repositories.tracker.track(event, params)
        },
        logWarn = { message, error ->
            logWarn(depend, message, error)
        },
    )
