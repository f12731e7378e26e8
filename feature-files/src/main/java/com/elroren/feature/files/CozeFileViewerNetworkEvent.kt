/*
 * Events in a file viewer network response: status headers, body byte chunks, a failure, or
 * completion.
 */
package com.elroren.feature.files

sealed interface CozeFileViewerNetworkEvent {
    data class Headers(val statusCode: Int) : CozeFileViewerNetworkEvent

    data class Chunk(val bytes: ByteArray) : CozeFileViewerNetworkEvent
    data class Failure(val cause: Exception) : CozeFileViewerNetworkEvent
    data object Complete : CozeFileViewerNetworkEvent
}
