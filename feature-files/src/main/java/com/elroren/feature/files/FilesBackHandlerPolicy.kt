/*
 * Gates two back handlers: each one needs a visible page, an open folder and unlocked cloud
 * navigation, and the cloud-drive one also needs no visible overlay.
 */
package com.elroren.feature.files

internal fun shouldEnableCloudDriveSystemBackHandler(
    pageVisible: Boolean,
    showDriveFolder: Boolean,
    cloudOverlayVisible: Boolean,
    cloudNavigationLocked: Boolean,
): Boolean = pageVisible && showDriveFolder && !cloudOverlayVisible && !cloudNavigationLocked

internal fun shouldEnableFilesInternalBackHandler(
    pageVisible: Boolean,
    showFolder: Boolean,
    cloudNavigationLocked: Boolean,
): Boolean = pageVisible && showFolder && !cloudNavigationLocked
