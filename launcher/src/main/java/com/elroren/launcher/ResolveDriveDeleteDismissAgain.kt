/*
 * Makes the same call as resolveDriveDeleteDismiss, answering confirmed false for the snapshot's
 * revision.
 */
package com.elroren.launcher

internal suspend fun resolveDriveDeleteDismissAgain(
    host: CozeProductionPluginSessionHost,
    snapshot: ProductionPluginDriveDeleteConfirmationSnapshot,
) {
    host.resolveDriveDeleteConfirmation(
        revision = snapshot.revision,
        confirmed = false,
    )
}
