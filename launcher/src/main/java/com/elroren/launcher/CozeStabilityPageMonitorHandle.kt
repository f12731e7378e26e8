package com.elroren.launcher

import androidx.compose.ui.Modifier

/**
 * Page-level instrumentation handle.
 */
public class CozeStabilityPageMonitorHandle internal constructor(
    public val modifier: Modifier,
    private val onMeaningfulContent: (CozePageMeaningfulContent) -> Unit,
) {
    /**
     * Forwards [event] to the meaningful-content callback.
     */
    public fun reportMeaningfulContent(event: CozePageMeaningfulContent) {
        // Each report is passed straight through; repeated events are not filtered here.
        onMeaningfulContent(event)
    }
}
