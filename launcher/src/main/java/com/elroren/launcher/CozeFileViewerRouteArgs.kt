/*
 * Bundles thirteen required values and four optional rating strings into one data class with
 * read-only properties that compares by value.
 */
package com.elroren.launcher

import com.elroren.domain.file.FileArtifactKind

/**
 * Only the rating fields default to empty strings, so callers may omit them.
 */
data class CozeFileViewerRouteArgs(
    val fileUri: String,
    val fileName: String,
    val from: String,
    val taskKey: String,
    val taskId: String,
    val fileUrl: String,
    val sessionId: String,
    val projectId: String,
    val messageId: String,
    val isSessionShare: Boolean,
    val isClaw: Boolean,
    val shareId: String,
    val artifactKind: FileArtifactKind,
    val ratingSessionId: String = "",
    val ratingClawId: String = "",
    val ratingPrePage: String = "",
    val ratingPreComponent: String = "",
)
