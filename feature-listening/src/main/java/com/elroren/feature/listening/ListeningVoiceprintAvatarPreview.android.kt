/*
 * Decodes image bytes into a Compose ImageBitmap, giving null until the decode has run or when it
 * fails; decoding reruns only when a different array instance is passed.
 */
package com.elroren.feature.listening

import android.graphics.BitmapFactory
import androidx.compose.runtime.produceState
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap

@androidx.compose.runtime.Composable
internal fun rememberListeningVoiceprintAvatarBitmap(
    content: ByteArray,
): ImageBitmap? =
    produceState<ImageBitmap?>(initialValue = null, content) {
        // Decoding failures leave the preview empty instead of crashing.
        value = runCatching {
            // BitmapFactory returns null for unrecognized data, so that case also yields null.
            BitmapFactory.decodeByteArray(content, 0, content.size)?.asImageBitmap()
        }.getOrNull()
    }.value
