/*
 * Limits read-only legacy messages to expanding details and opening files, images and external
 * links; every other interaction is refused.
 */
package com.elroren.feature.task

object LegacyTaskReadOnlyInteractionPolicy {
    private val allowedInteractions = setOf(
        LegacyTaskMessageInteraction.ExpandDetails,
        LegacyTaskMessageInteraction.OpenFile,
        LegacyTaskMessageInteraction.OpenImage,
        LegacyTaskMessageInteraction.OpenExternalLink,
    )

    fun allows(interaction: LegacyTaskMessageInteraction): Boolean = interaction in allowedInteractions
}
