/*
 * Groups text input limits: line mode, line range and character cap.
 */
package com.elroren.feature.settings

data class ProjectProfileEditPresentation(
    val singleLine: Boolean,
    val minLines: Int,
    val maxLines: Int,
    val maxLength: Int,
)
