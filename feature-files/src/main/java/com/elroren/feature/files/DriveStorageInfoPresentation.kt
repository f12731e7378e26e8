/*
 * Strings for a storage info message with a linked notice and a confirm label.
 */
package com.elroren.feature.files

internal data class DriveStorageInfoPresentation(
    val title: String,
    val message: String,
    val noticeText: String,
    val noticeUrl: String,
    val confirmText: String
)
