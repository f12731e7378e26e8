/*
 * Provides a composition-local reporter, no-op by default, and a modifier that reports the page's
 * content type after its first drawn frame, once per remembered signal.
 */
package com.elroren.ui.architecture.diagnostics

import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.drawWithContent

val LocalPageMeaningfulContentReporter =
    compositionLocalOf<PageMeaningfulContentReporter> { NoOpPageMeaningfulContentReporter }

/**
 * Marks the first complete content frame, not merely composition.
 */
fun Modifier.pageMeaningfulContent(
    type: PageMeaningfulContentType = PageMeaningfulContentType.CONTENT
): Modifier = composed {
    val reporter = LocalPageMeaningfulContentReporter.current
    // Keyed on the reporter, so swapping in a new reporter creates a fresh signal that reports
    // again.
    val signal = remember(reporter) { PageMeaningfulContentDrawSignal(reporter) }
    drawWithContent {
        // Content draws first, so the report comes after a complete frame.
        drawContent()
        signal.onDraw(type)
    }
}
