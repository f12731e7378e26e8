/*
 * Enumerates four delete-confirmation outcomes: confirmed, cancelled, busy and closed.
 */
package com.elroren.launcher

internal enum class ProductionPluginDriveDeleteConfirmationResult {
    CONFIRMED,
    CANCELLED,
    BUSY,
    CLOSED,
}
