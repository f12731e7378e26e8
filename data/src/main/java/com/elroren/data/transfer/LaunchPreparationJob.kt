/*
 * Runs a preparation block and, whether it returns or throws, passes the recorded preparation job
 * to the repository's finishPreparation.
 */
package com.elroren.data.transfer

import kotlinx.coroutines.Job
import kotlin.jvm.internal.Ref

private class LaunchPreparationJob(
    private val block: suspend () -> Unit,
    private val repository: CloudDriveFileTransferRepository,
    private val preparationJob: Ref.ObjectRef<Job?>,
) {
    suspend operator fun invoke() {
        try {
            block()
        } finally {
            repository.finishPreparation(requireNotNull(preparationJob.element))
        }
    }
}
