package com.elroren.runtime.debug

/** Surface of an optional Any Door debug plugin. */
interface CozeAnyDoorService {
    val isAvailable: Boolean
    val isEnabled: Boolean

    fun open(): Boolean
    fun close(): Boolean
}

/**
 * Performs a best-effort toggle of the optional plugin.
 */
fun toggleCozeAnyDoor(service: CozeAnyDoorService): CozeAnyDoorToggleResult {
    // This holds the current state, not the next one. When it is true, close() is called.
    val nextIsEnabled = service.isEnabled
    val isSuccess = if (nextIsEnabled) service.close() else service.open()
    // Failure is checked first, so a failed close reports Failed, not Closed.
    return when {
        !isSuccess -> CozeAnyDoorToggleResult.Failed
        nextIsEnabled -> CozeAnyDoorToggleResult.Closed
        else -> CozeAnyDoorToggleResult.Opened
    }
}
