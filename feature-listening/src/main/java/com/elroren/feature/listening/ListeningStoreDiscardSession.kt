/*
 * Discards a listening session by first ending the server meeting without audio and stopping with
 * a message if that fails. It then stops and deletes the local recording, cancels realtime work
 * and clears recovery data. Finally it resets domain and presentation state and reports whether
 * all local cleanup succeeded.
 */
package com.elroren.feature.listening

import com.elroren.domain.listening.ListeningEvent
import com.elroren.domain.listening.ListeningMeetingRepository
import com.elroren.domain.listening.ListeningSession
import com.elroren.domain.listening.ListeningStopMeetingRequest

internal suspend fun ListeningStore.discardSession(session: ListeningSession) {
        // A blank meeting id counts as no meeting, so the server call is skipped.
        val meetingId = session.meetingId?.takeIf(String::isNotBlank)
        if (meetingId != null) {
            val discardResult =
                monitoredApi("discard_meeting", meetingId) {
                    meetingRepository.discardMeeting(meetingId)
                }
            val discardError = discardResult.exceptionOrNull()
            if (discardError != null) {
                showMessage("放弃录音失败：${discardError.userMessage()}")
                // Returning here leaves the recording, realtime job and recovery data untouched.
                return
            }
        }

        val identity = session.recording?.identity
        val stoppedRecording =
            identity?.let { recordingIdentity ->
                monitoredNative("discard_stop", session.sessionId, meetingId) {
                    recordingRuntime.stop(recordingIdentity)
                }.getOrElse { stopError ->
                    showMessage("服务端已结束旁听，本地录音停止失败：${stopError.userMessage()}")
                    // On stop failure the session's recording is kept, so deletion is still
                    // attempted.
                    session.recording
                }
            }
        // Without a recording identity there is nothing local to delete.
        val deleted =
            (stoppedRecording?.identity ?: identity)
                ?.let { deleteIdentity ->
                    monitoredNative("discard_delete", session.sessionId, meetingId) {
                        recordingRuntime.delete(deleteIdentity)
                    }.isSuccess
                } ?: true
        realtimeJob?.cancel()
        realtimeJob = null
        val cleared = clearRecovery(session.sessionId)
        applyDomain(ListeningEvent.Reset)
        resetSessionPresentation()
        // Both checks must pass for the success message.
        if (deleted && cleared) showMessage("已放弃本次录音")
        else showMessage("已退出旁听，部分本地数据清理失败")
    }

/**
 * The meeting repository has no discard call of its own: the server meeting is ended without
 * audio, so nothing is uploaded for it.
 */
private suspend fun ListeningMeetingRepository.discardMeeting(meetingId: String): Result<Unit> =
    stopMeeting(ListeningStopMeetingRequest(meetingId, null))
