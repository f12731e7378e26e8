/*
 * Carries one source string together with the claw flag and share id.
 */
package com.elroren.feature.podcast

data class PodcastDetailRepositoryRequest(
    val source: String,
    val isClaw: Boolean,
    val shareId: String,
)
