/*
 * Defines a suspend call that downloads a URL as raw bytes.
 */
package com.elroren.ui.components.avatar

interface CozeSvgNetworkFetcher {
    suspend fun fetch(url: String): ByteArray
}
