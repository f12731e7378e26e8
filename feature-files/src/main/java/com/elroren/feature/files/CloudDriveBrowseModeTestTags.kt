/*
 * Holds the test tag string for the cloud drive browse-mode root.
 */
package com.elroren.feature.files

object CloudDriveBrowseModeTestTags {
    const val Root = "cloud-drive-browse-mode"
}
