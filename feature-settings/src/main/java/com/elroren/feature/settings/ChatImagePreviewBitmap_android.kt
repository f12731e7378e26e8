/*
 * Decodes raw image bytes into a Compose bitmap inside produced state, so callers see null until
 * decoding finishes or whenever it fails.
 */
package com.elroren.feature.settings

import android.graphics.BitmapFactory
import androidx.compose.runtime.Composable
import androidx.compose.runtime.produceState
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap

@Composable
internal fun rememberChatImagePreviewBitmap(content: ByteArray): ImageBitmap? =
    produceState<ImageBitmap?>(initialValue = null, content) {
        // Keyed on the array reference, so passing a new array restarts decoding; a null decode
        // result and a thrown exception both leave the value null.
        value = runCatching {
            BitmapFactory.decodeByteArray(content, 0, content.size)?.asImageBitmap()
        }.getOrNull()
    }.value
