package com.elroren.launcher

/**
 * Strongly-typed arguments for the video detail route.
 */
data class CozeVideoDetailRouteArgs(
    val fileUri: String,
    val fileUrl: String,
    val fileName: String,
    val taskId: String,
    val from: String,
    val trackingSessionId: String = "",
    val trackingMessageId: String = "",
    val shareId: String,
    val ratingSessionId: String = "",
    val ratingClawId: String = "",
    val ratingPrePage: String = "",
    val ratingPreComponent: String = ""
)
