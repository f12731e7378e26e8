/*
 * Test tag that locates the upload action button's root node.
 */
package com.elroren.feature.files

internal object CloudDriveUploadActionButtonTestTags {
    const val Root = "cloud-drive-upload-action-button"
}
