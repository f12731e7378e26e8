/*
 * Shared constants for reporting video session initialization problems, plus a reporter that does
 * nothing when called.
 */
package com.elroren.feature.video

/**
 * Callers that need a reporter but have nothing to report to can pass this one.
 */
val noopVideoSessionInitializationTechnicalReporter: VideoSessionInitializationTechnicalReporter =
    VideoSessionInitializationTechnicalReporter { }

const val LegacyVideoInitMessagesRefreshMessage = "[legacyVideoInitMessages] refresh"
const val LegacyVideoInitSessionInvariantEvent = "BIZ_INVARIANT_VIOLATION"
const val LegacyVideoInitSessionScene = "legacy_video_init_session_info"
