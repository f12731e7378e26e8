/*
 * Wraps a page monitor handle as a function, so it can be passed wherever a meaningful-content
 * callback is expected.
 */
package com.elroren.launcher

internal class MeaningfulContentReporter(
    private val handle: CozeStabilityPageMonitorHandle,
) : (CozePageMeaningfulContent) -> Unit {
    override fun invoke(content: CozePageMeaningfulContent) {
        handle.reportMeaningfulContent(content)
    }
}
