/*
 * Maps a route string to the set of image actions a screen permits. It also marks which screen
 * adds an AI watermark.
 */
package com.elroren.feature.settings

/**
 * Each routeValue is distinct, so fromRouteValue matches at most one entry.
 */
enum class ClawImageActionPolicy(
    val routeValue: String,
    val canDownload: Boolean,
    val canShare: Boolean,
    val canFavorite: Boolean,
    val canQuote: Boolean,
    val canEdit: Boolean,
) {
    Editor(
        routeValue = "editor",
        canDownload = false,
        canShare = true,
        canFavorite = false,
        canQuote = false,
        canEdit = true,
    ),
    Chat(
        routeValue = "chat",
        canDownload = true,
        canShare = true,
        canFavorite = true,
        canQuote = false,
        canEdit = true,
    ),
    ProjectChat(
        routeValue = "project_chat",
        canDownload = true,
        canShare = true,
        canFavorite = true,
        canQuote = false,
        canEdit = false,
    ),
    VideoProjectChat(
        routeValue = "video_project_chat",
        canDownload = true,
        canShare = true,
        canFavorite = true,
        canQuote = false,
        canEdit = false,
    ),
    SessionShare(
        routeValue = "session_share",
        canDownload = true,
        canShare = false,
        canFavorite = false,
        canQuote = false,
        canEdit = false,
    ),
    CloudDrive(
        routeValue = "cloud_drive",
        canDownload = true,
        canShare = false,
        canFavorite = false,
        canQuote = false,
        canEdit = false,
    ),
    WorkspaceFiles(
        routeValue = "workspace_files",
        canDownload = true,
        canShare = false,
        canFavorite = false,
        canQuote = false,
        canEdit = false,
    ),
    /**
     * TaskHistory turns off every action.
     */
    TaskHistory(
        routeValue = "task_history",
        canDownload = false,
        canShare = false,
        canFavorite = false,
        canQuote = false,
        canEdit = false,
    ),
    ;

    /**
     * True only for VideoProjectChat, although ProjectChat has identical action flags.
     */
    val showsAiWatermark: Boolean
        get() = this == VideoProjectChat

    companion object {
        /**
         * Any unmatched string, including an empty one, falls back to Editor, which permits share
         * and edit but not download.
         */
        fun fromRouteValue(value: String): ClawImageActionPolicy =
            entries.firstOrNull { it.routeValue == value } ?: Editor
    }
}
