/*
 * Wraps a page's content in a full-size box whose draw pass reports to the entry, after the
 * content is drawn, that its first frame is complete and, when allowed, that meaningful content
 * was drawn.
 */
package com.elroren.launcher

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent

@Composable
private fun CozePageBoxContent(
    entry: CozeProductionNavEntry,
    meaningfulContentVisible: Boolean,
    onMeaningfulContentDrawn: (CozePageMeaningfulContent) -> Unit,
    pageContent: @Composable () -> Unit
) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .drawWithContent {
                drawContent()
                entry.completeFirstFrame(entry.requestedFirstFrameGeneration)
                if (meaningfulContentVisible) {
                    // The callback runs only while meaningfulContentVisible is true and only when
                    // recordMeaningfulContentDrawn returns a non-null value.
                    entry.recordMeaningfulContentDrawn()?.let(onMeaningfulContentDrawn)
                }
            },
        contentAlignment = Alignment.TopStart,
    ) {
        pageContent()
    }
}
