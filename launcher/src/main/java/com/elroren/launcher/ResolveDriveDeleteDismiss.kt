/*
 * Answers a drive-delete confirmation with confirmed set to false, identified by the snapshot's
 * revision.
 */
package com.elroren.launcher

internal suspend fun resolveDriveDeleteDismiss(
    host: CozeProductionPluginSessionHost,
    snapshot: ProductionPluginDriveDeleteConfirmationSnapshot,
) {
    host.resolveDriveDeleteConfirmation(
        revision = snapshot.revision,
        confirmed = false,
    )
}
