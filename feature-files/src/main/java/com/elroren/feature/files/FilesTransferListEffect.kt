package com.elroren.feature.files

/** One-off messages the transfer list shows: plain feedback or an error. */
sealed interface FilesTransferListEffect {
    data class Feedback(val message: String) : FilesTransferListEffect

    data class Error(val message: String) : FilesTransferListEffect
}
