/*
 * Invoking it stops the captured recording through the store's recording runtime. It returns a
 * Result whose snapshot may be null.
 */
package com.elroren.feature.listening

import com.elroren.domain.listening.ListeningRecordingIdentity
import com.elroren.domain.listening.ListeningRecordingSnapshot

internal class StopRecordingCall(
    private val store: ListeningStore,
    private val originalIdentity: ListeningRecordingIdentity,
) {
    suspend operator fun invoke(): Result<ListeningRecordingSnapshot?> {
        return store.recordingRuntime.stop(originalIdentity)
    }
}
