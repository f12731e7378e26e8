/*
 * Wraps one callback that requests images, given how many slots remain.
 */
package com.elroren.feature.chat

data class ProjectReportImagePickerActions(
    val requestImages: (remainingCount: Int) -> Unit,
)
