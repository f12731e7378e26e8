/*
 * Holds a speaker's id, display name and optional avatar URL.
 */
package com.elroren.domain.listening

data class ListeningSpeaker(
    val speakerId: String,
    val name: String,
    val avatarUrl: String? = null,
)
