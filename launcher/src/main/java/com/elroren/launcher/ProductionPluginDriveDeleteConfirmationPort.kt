package com.elroren.launcher

/**
 * Gives a caller one-time confirmation requests. After release, confirm returns CLOSED.
 */
internal interface ProductionPluginDriveDeleteConfirmationPort {
    suspend fun confirm(
        request: ProductionPluginDriveDeleteConfirmationRequest,
    ): ProductionPluginDriveDeleteConfirmationResult

    suspend fun release()
}
