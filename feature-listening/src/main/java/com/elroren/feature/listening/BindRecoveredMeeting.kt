/*
 * Binds a recovered recording to a meeting: it takes the ownership identity from the live
 * recording first, then from the saved snapshot, and throws ListeningOperationException rather
 * than returning a failed Result when neither has one.
 */
package com.elroren.feature.listening

import com.elroren.domain.listening.ListeningOperationException
import com.elroren.domain.listening.ListeningRecordingRuntime
import com.elroren.domain.listening.ListeningRecordingSnapshot
import com.elroren.domain.listening.ListeningRecoverySnapshot

/**
 * 恢复时只用当前录音或快照中录音的完整身份绑定 meeting，两者都缺失时直接失败。
 */
internal suspend fun bindRecoveredMeeting(
    recording: ListeningRecordingSnapshot?,
    snapshot: ListeningRecoverySnapshot,
    runtime: ListeningRecordingRuntime,
    meetingId: String,
): Result<Unit> {
    val identity = recording?.identity
        ?: snapshot.session.recording?.identity
        ?: throw ListeningOperationException(
            operation = "recording_bind_meeting",
            code = "LISTENING_RECORDING_IDENTITY_MISSING",
            message = "恢复录音缺少完整所有权，不能绑定 meeting",
        )
    // The runtime's Result, success or failure, goes back to the caller unchanged.
    return runtime.bindMeeting(identity, meetingId)
}
