package com.elroren.ui.components.commerce

import com.elroren.ui.image.CozeImageCacheScope

// Revision tag of the upgrade dialog's image cache scope.
private const val UpgradeDialogImageCacheRevision = "upgrade-dialog-default-v20260831"

/**
 * Each call builds a new scope object with the same revision tag.
 */
internal fun upgradeDialogImageCacheScope(): CozeImageCacheScope =
    CozeImageCacheScope(UpgradeDialogImageCacheRevision)
