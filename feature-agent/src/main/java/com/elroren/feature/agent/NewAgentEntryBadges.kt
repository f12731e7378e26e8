/*
 * Holds an optional badge for each of three entries (template, cloud and local), each defaulting
 * to null.
 */
package com.elroren.feature.agent

data class NewAgentEntryBadges(
    val template: NewAgentEntryBadge? = null,
    val cloud: NewAgentEntryBadge? = null,
    val local: NewAgentEntryBadge? = null,
)
