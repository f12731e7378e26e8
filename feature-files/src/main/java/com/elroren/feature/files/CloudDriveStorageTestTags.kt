/*
 * Holds three fixed string constants naming the row, quota notice and info button.
 */
package com.elroren.feature.files

object CloudDriveStorageTestTags {
    const val Row = "cloud-drive-storage-row"
    const val QuotaNotice = "cloud-drive-quota-notice"
    const val InfoButton = "cloud-drive-storage-info-button"
}
