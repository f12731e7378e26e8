package com.elroren.feature.coding

import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.text.style.TextOverflow
import com.elroren.domain.coding.CodingProjectType
import com.elroren.ui.theme.CozeTheme
import java.util.concurrent.CancellationException

@Composable
internal fun PreviewLoadingArtworkToFit(
    modifier: Modifier = Modifier,
) {
    BoxWithConstraints(
        modifier = modifier.clipToBounds(),
        contentAlignment = Alignment.Center,
    ) {
        PreviewLoadingArtwork()
    }
}

internal fun shouldPollCodingProjectPreview(
    pageActive: Boolean,
    projectId: String,
): Boolean {
    return pageActive && projectId.isNotBlank()
}

internal fun shouldActivateCodingProjectPreviewRealtime(
    pageActive: Boolean,
    projectId: String,
    conversationId: String,
): Boolean {
    return pageActive && projectId.isNotBlank() && conversationId.isNotBlank()
}

internal fun shouldRenderCodingPreviewInput(
    projectId: String,
    projectType: CodingProjectType?,
): Boolean {
    return projectId.isNotBlank() && projectType != null
}

internal fun previewFailureMessageOrThrow(
    error: Throwable,
    fallback: String,
): String {
    error.throwIfPreviewLifecycleCancellation()
    return error.message ?: fallback
}

private fun Throwable.throwIfPreviewLifecycleCancellation() {
    // Cancellation is rethrown so the coroutine stops instead of showing a failure message; every
    // other error becomes its message, or the fallback when the message is null.
    if (this is CancellationException) throw this
}

internal fun canShowCodingProjectShare(
    accessLoading: Boolean,
    access: CodingProjectShareAccess?,
): Boolean {
    // Share stays hidden while access is loading, when access is null, or when it has no tabs.
    return !accessLoading && access?.availableTabs?.isNotEmpty() == true
}

@Composable
private fun PreviewShareUrlText(
    text: String,
    color: Color,
    style: TextStyle,
    modifier: Modifier = Modifier,
) {
    // Plain text is ellipsized by the layout; URLs are shortened to the measured width instead.
    if (!text.isCodingPreviewShareUrl()) {
        Text(
            text = text,
            modifier = modifier,
            color = color,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = style,
        )
        return
    }
    val textMeasurer = rememberTextMeasurer()
    BoxWithConstraints(modifier = modifier) {
        val maxWidthPx = constraints.maxWidth
        // Keyed on the width so the shortened text is recomputed whenever the available space
        // changes.
        val displayText = remember(text, style, maxWidthPx, textMeasurer) {
            codingPreviewLinkDisplayText(text, maxWidthPx) { candidate ->
                textMeasurer.measure(
                    text = AnnotatedString(candidate),
                    style = style,
                    overflow = TextOverflow.Clip,
                    softWrap = false,
                    maxLines = 1,
                ).size.width
            }
        }
        Text(
            text = displayText,
            modifier = Modifier.fillMaxWidth(),
            color = color,
            overflow = TextOverflow.Clip,
            softWrap = false,
            maxLines = 1,
            style = style,
        )
    }
}

internal fun resolveCodingScaleUpUpgradeDialogState(
    selectedSpec: PreviewScaleSpec,
    content: CodingScaleUpDialogContent?,
): CodingScaleUpUpgradeDialogState? {
    // Content without a target level produces no upgrade dialog.
    return content?.takeIf { it.targetLevel != null }?.let {
        CodingScaleUpUpgradeDialogState(
            selectedSpec = selectedSpec,
            content = it,
        )
    }
}

private fun PreviewServerStatus.canShowPreviewFrame(
    previewUrl: String,
): Boolean {
    // An Error status still shows the frame, as long as a preview URL is present.
    val usableStatus = this == PreviewServerStatus.Ready || this == PreviewServerStatus.Error
    return usableStatus && previewUrl.isNotBlank()
}

internal fun codingPreviewInputEnabled(
    sending: Boolean,
    conversationId: String,
    muted: Boolean,
    readOnly: Boolean,
    running: Boolean,
): Boolean {
    return !sending &&
        conversationId.isNotBlank() &&
        !muted &&
        !readOnly &&
        !running
}

internal fun codingPreviewLinkDisplayText(
    text: String,
    availableWidthPx: Int,
    measureTextWidthPx: (String) -> Int,
): String {
    if (!text.isCodingPreviewShareUrl()) return text
    // A width of zero or less returns the full text unshortened; the layout then clips it.
    if (availableWidthPx <= 0 ||
        measureTextWidthPx(text) <= availableWidthPx
    ) {
        return text
    }

    val ellipsis = "..."
    // When even the bare ellipsis is too wide, nothing is shown rather than an overflowing
    // fragment.
    if (measureTextWidthPx(ellipsis) > availableWidthPx) return ""

    // Binary search for the longest prefix that still fits together with the ellipsis.
    var visibleCount = 0
    var hiddenCount = text.length
    while (visibleCount < hiddenCount) {
        // Rounding up means each pass moves a bound; with visible 3 and hidden 4 the candidate is
        // 4, so the loop still ends.
        val candidateCount = (visibleCount + hiddenCount + 1) / 2
        val candidate = text.substring(0, candidateCount) + ellipsis
        if (measureTextWidthPx(candidate) <= availableWidthPx) {
            visibleCount = candidateCount
        } else {
            hiddenCount = candidateCount - 1
        }
    }
    return text.substring(0, visibleCount) + ellipsis
}

private fun String.isCodingPreviewShareUrl(): Boolean {
    return startsWith("http://") || startsWith("https://")
}

@get:Composable
private val previewShareControlBackground: Color
    get() = CozeTheme.colorScheme.input
