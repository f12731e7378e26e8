/*
 * Supplies string key-value pairs on demand; None always supplies no pairs.
 */
package com.elroren.web.bridge

interface WebBridgeCommonParameters {
    suspend fun values(): Map<String, String>

    data object None : WebBridgeCommonParameters {
        override suspend fun values(): Map<String, String> = emptyMap()
    }
}
