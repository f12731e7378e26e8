package com.elroren.feature.files

import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap

suspend fun tocScroll(
    previewPolicy: FilePreviewProductPolicy,
    item: FileViewerTocItem,
    previewScrollState: ScrollState,
    tocAnchorOffsets: SnapshotStateMap<Int, Int>,
    markdownContent: String,
    tocAnchorLead: Int,
    hostedContentControllerState: MutableState<FileViewerHostedContentController?>
) {
    // Web documents scroll inside the hosted content; other previews scroll the native container.
    if (previewPolicy.type == FilePreviewProductType.WebDocument) {
        // Items with an anchorId jump to that anchor; otherwise the title is searched with
        // isResolvedId false. A null controller skips the jump.
        hostedContentControllerState.value?.anchorToContent(
            value = item.anchorId ?: item.title,
            isResolvedId = item.anchorId != null
        )
    } else {
        // A measured anchor offset wins. The estimate from content length and scroll range is used
        // only when that index has no measured offset.
        val offset = tocAnchorOffsets[item.anchorIndex]
            ?: resolveScrollOffset(
                item,
                markdownContent.length,
                previewScrollState.maxValue,
                tocAnchorLead
            )
        previewScrollState.animateScrollTo(offset)
    }
}

/**
 * Where a heading with no measured offset most likely sits: its share of the source text applied
 * to the scroll range, less the lead kept above headings, within the range.
 */
internal fun resolveScrollOffset(
    item: FileViewerTocItem,
    contentLength: Int,
    maxScroll: Int,
    anchorLead: Int,
): Int {
    if (contentLength <= 0 || maxScroll <= 0) return 0
    val fraction = item.sourceOffset.coerceIn(0, contentLength).toDouble() / contentLength
    return ((fraction * maxScroll).toInt() - anchorLead).coerceIn(0, maxScroll)
}
