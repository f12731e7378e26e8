/*
 * Turns markdown formulas and other rich content into rendered images, using a capability taken
 * from a composition local, and exposes the results as Compose state. Both composables first build
 * a normalized request with chatMarkdownRichRenderRequest. They then check the capability's
 * synchronous cache during composition, and start a coroutine render only for misses. Block
 * content gets one state value that moves from Loading to Ready or Failed. Inline formulas share
 * one observable map, keyed by formula text, that fills in as renders finish.
 */
package com.elroren.feature.chat

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope

/**
 * Unavailable means there is no capability or no valid request; Failed means the render threw or
 * returned null.
 */
sealed interface ChatMarkdownRichRenderState {
    data class Ready(val image: ChatMarkdownRichRenderImage) : ChatMarkdownRichRenderState

    data object Loading : ChatMarkdownRichRenderState

    data object Unavailable : ChatMarkdownRichRenderState

    data object Failed : ChatMarkdownRichRenderState
}

/**
 * The cache lookup and the render coroutine are keyed on capability and request, so any input
 * change restarts the work and cancels an older render.
 */
@Composable
fun rememberChatMarkdownRichRenderState(
    kind: ChatMarkdownRichContentKind,
    source: String,
    maxWidthPx: Int,
    foreground: Color,
    pageBackground: Color
): ChatMarkdownRichRenderState {
    val capability = LocalChatMarkdownRichRenderCapability.current
    val request = remember(kind, source, maxWidthPx, foreground, pageBackground) {
        chatMarkdownRichRenderRequest(
            kind = kind,
            source = source,
            maxWidthPx = maxWidthPx,
            foreground = foreground,
            pageBackground = pageBackground
        )
    }
    val cachedImage = remember(capability, request) {
        if (capability == null || request == null) {
            null
        } else {
            // Cache errors are swallowed, so a failing lookup falls back to rendering instead of
            // breaking composition.
            runCatching { capability.cached(request) }.getOrNull()
        }
    }
    // A cache hit yields Ready in the very first frame, with no Loading flash.
    val initialState = when {
        cachedImage != null -> ChatMarkdownRichRenderState.Ready(cachedImage)
        capability != null && request != null -> ChatMarkdownRichRenderState.Loading
        else -> ChatMarkdownRichRenderState.Unavailable
    }
    // initialValue is only used the first time, so after a key change the old value stays until
    // the block sets a new one; that is why the block repeats the same precedence.
    val state by produceState(
        initialValue = initialState,
        capability,
        request,
        cachedImage
    ) {
        if (capability == null || request == null) {
            value = ChatMarkdownRichRenderState.Unavailable
            return@produceState
        }
        if (cachedImage != null) {
            value = ChatMarkdownRichRenderState.Ready(cachedImage)
            return@produceState
        }
        value = runCatching {
            // A render that gives no image counts as failed.
            ChatMarkdownRichRenderState.Ready(checkNotNull(capability.render(request)))
        }.getOrElse {
            // Rethrowing lets the coroutine stop when keys change or the composable leaves,
            // instead of recording Failed.
            if (it is CancellationException) throw it
            ChatMarkdownRichRenderState.Failed
        }
    }
    return state
}

/**
 * Returns a state-backed map from formula text to image; formulas that are pending, failed or
 * rejected are simply absent, so callers must handle missing keys.
 */
@Composable
fun rememberChatMarkdownInlineFormulaImages(
    inlines: List<ChatMarkdownInline>,
    maxSize: Dp,
    foreground: Color,
    pageBackground: Color,
    widthPx: (Dp) -> Int
): Map<String, ChatMarkdownRichRenderImage> {
    val capability = LocalChatMarkdownRichRenderCapability.current
    // Example: math inlines "x", "x" and " " yield just ["x"], because blanks are dropped and
    // duplicates collapse before the cap of 24.
    val formulas = remember(inlines) {
        inlines.asSequence()
            .filter { it.style.isMath && it.text.isNotBlank() }
            .map { it.text }
            .distinct()
            .take(MaxInlineFormulaCount)
            .toList()
    }
    // An unbounded or undefined size yields a zero width, so no request is built.
    val imageMaxWidthPx = remember(maxSize) {
        if (maxSize.value.isFinite()) {
            // Clamping to 1 dp keeps a zero or negative size from producing a non-positive width.
            widthPx(maxSize.coerceAtLeast(1.dp))
        } else {
            0
        }
    }
    val requests = remember(formulas, imageMaxWidthPx, foreground, pageBackground) {
        // Formulas whose request is null, because they are too long or the width is zero, are
        // dropped here.
        formulas.mapNotNull { formula ->
            chatMarkdownRichRenderRequest(
                kind = ChatMarkdownRichContentKind.FormulaInline,
                source = formula,
                maxWidthPx = imageMaxWidthPx,
                foreground = foreground,
                pageBackground = pageBackground
            )?.let { formula to it }
        }
    }
    // A fresh map, seeded from the cache, is made whenever capability or requests change, so
    // cached formulas appear on the first composition.
    val renderedImages = remember(capability, requests) {
        mutableStateMapOf<String, ChatMarkdownRichRenderImage>().apply {
            if (capability != null) {
                for ((formula, request) in requests) {
                    runCatching { capability.cached(request) }
                        .getOrNull()
                        ?.let { put(formula, it) }
                }
            }
        }
    }
    // Misses render in parallel, but results are written only after all of them finish, so the
    // slowest render delays the whole batch; a failed render just leaves its formula out.
    LaunchedEffect(capability, requests) {
        if (capability == null || requests.isEmpty()) return@LaunchedEffect
        coroutineScope {
            requests
                .filterNot { (formula, _) -> renderedImages.containsKey(formula) }
                .map { (formula, request) ->
                    async {
                        runCatching { capability.render(request) }
                            .getOrNull()
                            ?.let { formula to it }
                    }
                }
                .awaitAll()
                .filterNotNull()
                .forEach { (formula, image) ->
                    renderedImages[formula] = image
                }
        }
    }
    return renderedImages
}

/**
 * Returns null when the trimmed source is empty, the source exceeds 64 * 1024 chars, or the width
 * is not positive. Widths above 2048 are clamped down. darkTheme is true when the background
 * luminance is below 0.5: black (0) counts as dark, white (1) as light.
 */
fun chatMarkdownRichRenderRequest(
    kind: ChatMarkdownRichContentKind,
    source: String,
    maxWidthPx: Int,
    foreground: Color,
    pageBackground: Color
): ChatMarkdownRichRenderRequest? {
    // The trimmed text is both validated and stored, so sources that differ only in surrounding
    // whitespace make equal requests.
    val cleanSource = source.trim()
    if (
        cleanSource.isEmpty() ||
        cleanSource.length > MaxRichRenderSourceChars ||
        maxWidthPx <= 0
    ) {
        return null
    }
    return ChatMarkdownRichRenderRequest(
        kind = kind,
        source = cleanSource,
        maxWidthPx = maxWidthPx.coerceAtMost(MaxRichRenderWidthPx),
        foregroundCssColor = foreground.toCssColor(),
        darkTheme = pageBackground.luminance() < DarkThemeLuminanceThreshold
    )
}

// Formats the color as CSS #RRGGBBAA.
private fun Color.toCssColor(): String {
    // toArgb packs the bytes as alpha, red, green, blue; the shifts reorder them to RRGGBBAA.
    // Example: opaque red 0xFFFF0000 becomes "#ff0000ff".
    val argb = toArgb()
    val red = argb.ushr(16) and 0xFF
    val green = argb.ushr(8) and 0xFF
    val blue = argb and 0xFF
    val alpha = argb.ushr(24) and 0xFF
    return "#${red.hexByte()}${green.hexByte()}${blue.hexByte()}${alpha.hexByte()}"
}

/**
 * Pads to two lowercase hex digits, e.g. 10 becomes "0a".
 */
private fun Int.hexByte(): String =
    toString(16).padStart(2, '0')

private const val DarkThemeLuminanceThreshold = 0.5f
private const val MaxInlineFormulaCount = 24
private const val MaxRichRenderSourceChars = 64 * 1024
private const val MaxRichRenderWidthPx = 2048
