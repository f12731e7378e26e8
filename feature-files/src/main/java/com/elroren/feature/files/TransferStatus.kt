/*
 * Seven states a file transfer can be in, from Pending through Cancelled.
 */
package com.elroren.feature.files

enum class TransferStatus {
    Pending,
    Uploading,
    Downloading,
    Paused,
    Completed,
    Failed,
    Cancelled,
}
