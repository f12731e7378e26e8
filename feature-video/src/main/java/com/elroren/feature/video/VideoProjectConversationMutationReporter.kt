/*
 * Single-method callback that invokeMutation calls with failed mutation details.
 */
package com.elroren.feature.video

fun interface VideoProjectConversationMutationReporter {
    fun report(failure: VideoProjectConversationMutationFailure)
}
