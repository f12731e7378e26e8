/*
 * Pairs the composer's input segments with the reference cards submitted alongside them.
 */
package com.elroren.inputarea

internal data class PluginComposerReferenceSubmission(
    val contentSegments: List<InputSegment>,
    val referenceCards: List<ClawConversationReferenceCard>,
)
