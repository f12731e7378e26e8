package com.elroren.feature.ratingprompt

/** Entry points that publish a rating prompt candidate, with their wire value and failure log message. */
enum class RatingPromptPublishSource(
    val wireValue: String,
    val failureMessage: String,
) {
    /**
     * Wire values are separate strings, so renaming a constant leaves its wire value unchanged.
     */
    VideoPreview(
        wireValue = "video_preview",
        failureMessage = "[VideoPreviewModal] publish rating prompt candidate failed",
    ),
    VideoProject(
        wireValue = "video_project",
        failureMessage = "[VideoProject] publish rating prompt candidate failed",
    ),
}
