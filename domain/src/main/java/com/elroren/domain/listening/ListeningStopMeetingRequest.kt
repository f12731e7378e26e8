package com.elroren.domain.listening

/** 停止会议请求，携带可选的录音快照。 */
data class ListeningStopMeetingRequest(
    val meetingId: String,
    val recording: ListeningRecordingSnapshot?,
)
