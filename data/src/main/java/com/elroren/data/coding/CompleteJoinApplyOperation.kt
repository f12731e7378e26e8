/*
 * Settles a join-apply operation, cancelling it when a cancellation exception is given and
 * finishing it normally otherwise.
 */
package com.elroren.data.coding

import com.elroren.domain.coding.CodingProjectJoinApplyScope

import java.util.concurrent.CancellationException

internal suspend fun CozeCodingProjectRepository.completeJoinApplyOperation(
    scope: CodingProjectJoinApplyScope,
    identity: CozeCodingProjectRepository.ProjectJoinApplyOperationIdentity,
    cancellation: CancellationException?,
) {
    // Only the cancel path needs the scope; finishing uses the identity alone.
    if (cancellation != null) {
        cancelProjectJoinApplyOperation(scope, identity)
    } else {
        finishProjectJoinApplyOperation(identity)
    }
}
