/*
 * Pairs a pending-body presentation with two renderer flags in one immutable value.
 */
package com.elroren.feature.email

data class EmailHtmlContentRenderPlan(
    val pendingPresentation: EmailHtmlPendingPresentation,
    val hideRendererUntilReady: Boolean,
    val renderRenderer: Boolean
)
