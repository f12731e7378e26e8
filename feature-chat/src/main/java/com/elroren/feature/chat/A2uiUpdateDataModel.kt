/*
 * Carries a data-model update for an optional surface and derives two flags from its object
 * fields. Each flag accepts either camelCase or snake_case keys.
 */
package com.elroren.feature.chat

data class A2uiUpdateDataModel(
  val surfaceId: String?,
  val value: SimpleJsonValue.ObjectValue,
) {
  val hasCompleteMinuteValue: Boolean
    get() = value.firstText("meetingId", "meeting_id") != null

  /**
   * True when the surface id looks like a listening one or a minute id is found. It is also true
   * when a meeting id comes with any status, title, summary, recording-session or audio field.
   */
  val isExplicitListeningFallback: Boolean
    get() =
      surfaceId.isLikelyListeningSurfaceId() ||
        value.firstText("minuteId", "minute_id") != null ||
        (
          hasCompleteMinuteValue &&
            value.hasAnyField(
              "postStatus",
              "post_status",
              "meetingTitle",
              "meeting_title",
              "summaryTodo",
              "summary_todo",
              "recordingSessionId",
              "recording_session_id",
              "audioUrl",
              "audio_url",
              "meetingAudioUrl",
              "meeting_audio_url",
            )
          )
}
