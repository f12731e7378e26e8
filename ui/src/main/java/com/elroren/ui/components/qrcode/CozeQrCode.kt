/*
 * Renders a string as a QR code in Compose. The first CozeQrCode runs encodeCozeQrCode inside
 * produceState, using the background dispatcher and optional platform PNG encoder taken from
 * composition locals. Its state moves from Loading to Ready or Error, and the Box shows a
 * skeleton, the image or red error text for each. The second overload wraps it at a fixed size,
 * adds caller-driven loading and error states with tap-to-retry, and can overlay extra content.
 * rememberCozeQrCodePngEncoder hands the PNG path to code that runs outside composition.
 */
package com.elroren.ui.components.qrcode

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.produceState
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.elroren.ui.components.skeleton.SkeletonBox
import com.elroren.ui.coroutines.LocalCozeBackgroundDispatcher
import com.elroren.ui.theme.CozeTokens

/** Optional platform PNG encoder; `null` unless one is provided. */
val LocalCozeQrCodePngEncoder: ProvidableCompositionLocal<CozeQrCodePngEncoder?> =
    staticCompositionLocalOf { null }

/**
 * Returns a function that encodes content into QR-code PNG bytes, remembered
 * for the current background dispatcher and platform encoder.
 */
@Composable
fun rememberCozeQrCodePngEncoder(): suspend (String) -> Result<ByteArray> {
    val backgroundDispatcher = LocalCozeBackgroundDispatcher.current
    val platformPngEncoder = LocalCozeQrCodePngEncoder.current
    // Keyed on both locals, so the returned lambda is replaced whenever either changes and never
    // calls a stale dispatcher or encoder.
    return remember<suspend (String) -> Result<ByteArray>>(backgroundDispatcher, platformPngEncoder) {
        { content: String ->
            encodeCozeQrCodePng(content, backgroundDispatcher, platformPngEncoder)
        }
    }
}

/**
 * Fills the Box with the image scaled by ContentScale.Fit, drawn over the background colour and
 * inset by padding.
 */
@Composable
fun CozeQrCode(
    content: String,
    contentDescription: String,
    modifier: Modifier = Modifier,
    errorText: String = "二维码生成失败",
    padding: Dp = CozeTokens.Spacing.s2,
    background: Color = CozeTokens.Palette.Base.background,
) {
    val backgroundDispatcher = LocalCozeBackgroundDispatcher.current
    val pngEncoder = LocalCozeQrCodePngEncoder.current
    // Changing content, dispatcher or encoder restarts the producer, but the value is not reset,
    // so the previous image or error stays until the new result arrives.
    val qrCode by produceState<CozeQrCodeState>(
        initialValue = CozeQrCodeState.Loading,
        key1 = content,
        key2 = backgroundDispatcher,
        key3 = pngEncoder,
    ) {
        // Blank input such as "  " goes straight to Error without calling either encoder.
        if (content.isBlank()) {
            value = CozeQrCodeState.Error
            return@produceState
        }

        val encodeResult = encodeCozeQrCode(
            content,
            backgroundDispatcher,
            pngEncoder,
        )

        // Any failure collapses to Error and its exception is dropped, so the UI cannot tell
        // causes apart.
        value = when {
            encodeResult.isSuccess ->
                CozeQrCodeState.Ready(encodeResult.getOrThrow())

            else -> CozeQrCodeState.Error
        }
    }

    Box(
        modifier = modifier
            .background(background)
            .padding(padding),
        contentAlignment = Alignment.Center,
    ) {
        // Copied into a local so the delegated state can be smart-cast to Ready.
        when (val state = qrCode) {
            CozeQrCodeState.Loading -> {
                SkeletonBox(Modifier.fillMaxSize())
            }

            is CozeQrCodeState.Ready -> {
                Image(
                    bitmap = state.image,
                    contentDescription = contentDescription,
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Fit,
                )
            }

            CozeQrCodeState.Error -> {
                Text(
                    text = errorText,
                    color = CozeTokens.Palette.Chromatic.Red.red3,
                    style = CozeTokens.Typography.xs12,
                    textAlign = TextAlign.Center,
                )
            }
        }
    }
}

/**
 * Shows value as a QR image sizeCssPx wide with content (a logo) over its centre: a skeleton while
 * loading, and errorText (tap to retry) when it is set or value is blank.
 */
@Composable
fun CozeQrCode(
    value: String,
    sizeCssPx: Int,
    label: String,
    onRetry: () -> Unit,
    modifier: Modifier = Modifier,
    loading: Boolean = false,
    errorText: String? = null,
    content: (@Composable () -> Unit)? = null,
) {
    // sizeCssPx goes through CozeTokens.Spacing.app before it is used as a Dp size.
    Box(modifier = modifier.size(CozeTokens.Spacing.app(sizeCssPx)), contentAlignment = Alignment.Center) {
        when {
            loading -> SkeletonBox(Modifier.fillMaxSize())
            // Example: errorText "" with value "abc" renders the QR code, while errorText "" with
            // value "" shows the default text; a non-blank errorText always wins unless loading is
            // true.
            !errorText.isNullOrBlank() || value.isBlank() -> Text(
                text = errorText?.takeIf { it.isNotBlank() } ?: "二维码生成失败",
                modifier = Modifier.clickable(onClick = onRetry),
                color = CozeTokens.Palette.Chromatic.Red.red3,
                style = CozeTokens.Typography.xs12,
                textAlign = TextAlign.Center,
            )
            else -> {
                // padding is 0.dp so the image fills the outer size box; content is composed
                // afterwards, so the centred Box stacks it on top of the image.
                CozeQrCode(content = value, contentDescription = label, modifier = Modifier.fillMaxSize(), padding = 0.dp)
                content?.invoke()
            }
        }
    }
}
