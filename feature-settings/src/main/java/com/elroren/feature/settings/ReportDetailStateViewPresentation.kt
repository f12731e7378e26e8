/*
 * Holds the title, description and optional action label for a report detail state view.
 */
package com.elroren.feature.settings

data class ReportDetailStateViewPresentation(
    val title: String,
    val description: String,
    val actionText: String?,
)
