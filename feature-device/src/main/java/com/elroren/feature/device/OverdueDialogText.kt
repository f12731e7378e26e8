/*
 * Groups the title, description and confirm-button text for one dialog.
 */
package com.elroren.feature.device

internal data class OverdueDialogText(
    val title: String,
    val description: String,
    val confirmText: String,
)
