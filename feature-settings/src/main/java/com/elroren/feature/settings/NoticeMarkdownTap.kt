package com.elroren.feature.settings

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.waitForUpOrCancellation
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextLayoutResult

// Resolves a completed tap to a text offset and dispatches any link found there.
internal suspend fun AwaitPointerEventScope.detectNoticeMarkdownTap(
    text: AnnotatedString,
    onOpenUrl: (String) -> Unit,
    textLayoutResult: MutableState<TextLayoutResult?>,
) {
    // Also takes a down that another handler already consumed.
    awaitFirstDown(requireUnconsumed = false)
    // A cancelled gesture dispatches nothing.
    val upEvent = waitForUpOrCancellation() ?: return
    // With no text layout yet there is no offset to resolve, so the tap is dropped.
    val layout = textLayoutResult.value ?: return
    val offset = layout.getOffsetForPosition(upEvent.position)
    dispatchNoticeMarkdownLinkClick(
        text = text,
        offset = offset,
        onOpenUrl = onOpenUrl,
    )
}

/**
 * Opens the link under offset: a URL link annotation first, else the first string annotation
 * there (its item is the URL). No link there dispatches nothing.
 */
internal fun dispatchNoticeMarkdownLinkClick(
    text: AnnotatedString,
    offset: Int,
    onOpenUrl: (String) -> Unit,
) {
    val url = text.getLinkAnnotations(offset, offset)
        .firstNotNullOfOrNull { (it.item as? androidx.compose.ui.text.LinkAnnotation.Url)?.url }
        ?: text.getStringAnnotations(offset, offset).firstOrNull()?.item
    url?.takeIf { it.isNotBlank() }?.let(onOpenUrl)
}
