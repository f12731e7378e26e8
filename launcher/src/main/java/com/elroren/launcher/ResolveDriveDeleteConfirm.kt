/*
 * Answers a drive-delete confirmation with confirmed set to true, identified by the snapshot's
 * revision.
 */
package com.elroren.launcher

internal suspend fun resolveDriveDeleteConfirm(
    host: CozeProductionPluginSessionHost,
    snapshot: ProductionPluginDriveDeleteConfirmationSnapshot,
) {
    host.resolveDriveDeleteConfirmation(
        revision = snapshot.revision,
        confirmed = true,
    )
}
