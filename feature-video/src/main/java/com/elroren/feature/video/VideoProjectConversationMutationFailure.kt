/*
 * Failure details handed to the reporter, with the mutation's error attached.
 */
package com.elroren.feature.video

data class VideoProjectConversationMutationFailure(
    val message: String,
    val api: String,
    val operation: String,
    val error: Throwable,
)
