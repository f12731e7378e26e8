/*
 * States CozeQrCode moves through while encoding; only Ready carries an image.
 */
package com.elroren.ui.components.qrcode

import androidx.compose.ui.graphics.ImageBitmap

internal sealed interface CozeQrCodeState {
    data object Loading : CozeQrCodeState

    data class Ready(
        val image: ImageBitmap,
    ) : CozeQrCodeState

    data object Error : CozeQrCodeState
}
