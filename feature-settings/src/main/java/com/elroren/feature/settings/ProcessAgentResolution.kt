/*
 * Models an agent lookup outcome: a display name with avatar URL, or unavailable.
 */
package com.elroren.feature.settings

sealed interface ProcessAgentResolution {
    data class Resolved(
        val name: String,
        val avatarUrl: String
    ) : ProcessAgentResolution

    data object Unavailable : ProcessAgentResolution
}
