/*
 * Bundles one file-panel request's session, optional conversation, category, search word, page and
 * generation.
 */
package com.elroren.feature.video

/**
 * As a data class, equality covers all six fields, so requests differing only in generation are
 * unequal.
 */
internal data class VideoProjectFilePanelRequest(
    val sessionId: String,
    val conversationId: String?,
    val category: VideoProjectFileCategory,
    val searchWord: String,
    val page: Int,
    val generation: Long
)
