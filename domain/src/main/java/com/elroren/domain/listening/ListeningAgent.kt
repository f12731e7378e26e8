/*
 * Describes a listening agent by claw id and name, with the avatar URL null by default.
 */
package com.elroren.domain.listening

data class ListeningAgent(
    val clawId: String,
    val name: String,
    val avatarUrl: String? = null
)
