/*
 * Deletes a recovered recording, taking its identity from the given snapshot first and the
 * recovery session second.
 */
package com.elroren.feature.listening

import com.elroren.domain.listening.ListeningOperationException
import com.elroren.domain.listening.ListeningRecordingSnapshot
import com.elroren.domain.listening.ListeningRecoverySnapshot

internal suspend fun ListeningStore.deleteRecoveredRecording(
    recording: ListeningRecordingSnapshot?,
    snapshot: ListeningRecoverySnapshot
): Result<Unit> =
    recordingRuntime.delete(
        recording?.identity
            ?: snapshot.session.recording?.identity
            ?: throw ListeningOperationException(
                "recording_delete",
                "LISTENING_RECORDING_IDENTITY_MISSING",
                "恢复录音缺少完整所有权，不能删除"
            )
    )
