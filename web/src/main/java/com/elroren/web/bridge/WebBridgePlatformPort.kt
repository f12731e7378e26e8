/*
 * Abstracts platform actions behind suspend calls: reading surface metrics, showing a toast and
 * opening an external scheme, the last two reporting success as a Boolean.
 */
package com.elroren.web.bridge

interface WebBridgePlatformPort {
    suspend fun surfaceInfo(context: AnnieXBridgeHandlerContext): WebBridgeSurfaceInfo

    suspend fun showToast(request: WebBridgeToastRequest): Boolean

    suspend fun openExternalScheme(schema: String): Boolean

    /**
     * Fallback that does nothing: default metrics and false for both actions.
     */
    data object Unavailable : WebBridgePlatformPort {
        override suspend fun surfaceInfo(context: AnnieXBridgeHandlerContext): WebBridgeSurfaceInfo = WebBridgeSurfaceInfo()

        override suspend fun showToast(request: WebBridgeToastRequest): Boolean = false

        override suspend fun openExternalScheme(schema: String): Boolean = false
    }
}
