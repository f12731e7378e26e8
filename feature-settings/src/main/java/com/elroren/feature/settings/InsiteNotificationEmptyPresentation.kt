/*
 * Title and message pair for presenting an empty notification state.
 */
package com.elroren.feature.settings

internal data class InsiteNotificationEmptyPresentation(
    val title: String,
    val message: String,
)
