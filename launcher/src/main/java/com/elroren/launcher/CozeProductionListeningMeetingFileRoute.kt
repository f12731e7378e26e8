package com.elroren.launcher

import com.elroren.feature.listening.listeningMinuteRoute

/** Builds the listening minute route that carries a meeting's file into chat. */
internal fun cozeListeningMeetingFileRoute(
    meetingId: String,
    carrierSessionId: String? = null,
): String = listeningMinuteRoute(
    "meeting-file-$meetingId",
    meetingId,
    carrierSessionId = carrierSessionId,
)
