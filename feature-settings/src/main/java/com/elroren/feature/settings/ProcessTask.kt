/*
 * Holds what one process task row shows and allows: title and meta text, avatar images, a status
 * with text and progress, a composable icon with tint and background colors, and action flags.
 */
package com.elroren.feature.settings

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import com.elroren.domain.process.BackgroundProcessTask

/**
 * Defaults leave detailKind and sourceTask null and detailId empty, and allow viewing but not
 * terminating or showing actions.
 */
data class ProcessTask(
    val id: String,
    val clawId: String,
    val title: String,
    val meta: String,
    val avatarUrl: String,
    val avatarFallbackUrl: String,
    val typeKey: String,
    val status: ProcessTaskStatusKind,
    val statusText: String,
    val progress: Float = 0f,
    val icon: @Composable () -> ImageVector,
    val iconTint: Color,
    val iconBackground: Color,
    val avatarBackground: Color,
    val detailKind: ProcessTaskDetailKind? = null,
    val detailId: String = "",
    val canView: Boolean = true,
    val canTerminate: Boolean = false,
    val canShowActions: Boolean = false,
    val sourceTask: BackgroundProcessTask? = null,
)
