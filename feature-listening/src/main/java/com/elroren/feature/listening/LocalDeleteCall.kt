/*
 * Captures one recording identity, so invoking it later deletes that recording via the store's
 * recording runtime.
 */
package com.elroren.feature.listening

import com.elroren.domain.listening.ListeningRecordingIdentity

internal class LocalDeleteCall(
    private val store: ListeningStore,
    private val deleteIdentity: ListeningRecordingIdentity,
) {
    suspend operator fun invoke(): Result<Unit> = store.recordingRuntime.delete(deleteIdentity)
}
