/*
 * Platform hook that turns content into PNG bytes, or null.
 */
package com.elroren.ui.components.qrcode

interface CozeQrCodePngEncoder {
    suspend fun encode(content: String): ByteArray?
}
